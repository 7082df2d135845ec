package com.mibevan.dolboming.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mibevan.dolboming.data.NannyResponse;
import com.mibevan.dolboming.database.NannyDBManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers: preferences in one file, toasts, logs, JSON and the small text and time rules
 * the screens share.
 */
public class Utils {
    private static final String PREF_NAME = "NannyPrefs";
    private static final String LOG_TAG_USER = "NannyUser";
    /**
     * Office hours of the agencies' call centre: weekdays from 9 to 18 o'clock.
     */
    private static final int OFFICE_HOUR_START = 9, OFFICE_HOUR_END = 18;

    private static final Gson gson = new Gson();

    private Utils() {
    }

    private static SharedPreferences getPrefs() {
        return App.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getPrefString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public static void setPrefString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public static int getPrefInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public static void setPrefInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public static void setPrefBool(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public static void setPrefObject(String key, Object value) {
        setPrefString(key, gson.toJson(value));
    }

    /**
     * Null when nothing is stored under the key.
     */
    public static <T> T getPrefObject(String key, Class<T> type) {
        String json = getPrefString(key, "");
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, type);
    }

    public static void showToast(int resId) {
        showToast(App.getAppContext().getString(resId));
    }

    public static void showToast(String message) {
        showToast(App.getAppContext(), message);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logDebug(Context context, String tag, String message) {
        logDebug(tag, context.getClass().getSimpleName() + ": " + message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    /**
     * One line of the user's trail through the app.
     */
    public static void logUser(String message) {
        Log.i(LOG_TAG_USER, message);
    }

    /**
     * Reads member key of the response object as type; null when the body or the member is absent.
     */
    public static <T> T getObjectFromJson(NannyResponse<JsonElement> nannyResponse, String key, Class<T> type) {
        JsonElement body = nannyResponse == null ? null : nannyResponse.getResponse();
        if (body == null || !body.isJsonObject() || !body.getAsJsonObject().has(key)) {
            return null;
        }
        return gson.fromJson(body.getAsJsonObject().get(key), type);
    }

    /**
     * Korean age: this year minus the birth year plus one. The birth starts with its year.
     */
    public static int getKoreanAgeFromBirth(String birth) {
        if (TextUtils.isEmpty(birth) || birth.length() < 4) {
            return 0;
        }
        return Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birth.substring(0, 4)) + 1;
    }

    /**
     * Pads with leading zeros to the width: (24, 3) gives "024".
     */
    public static String getZeroedNum(int value, int width) {
        return String.format(Locale.US, "%0" + width + "d", value);
    }

    public static float getPxFromDp(float dp) {
        return dp * App.getAppContext().getResources().getDisplayMetrics().density;
    }

    /**
     * The first two words of an address of more than two words.
     */
    public static String getShortAddress(String address) {
        String shortAddress = "";
        if (!TextUtils.isEmpty(address)) {
            shortAddress = address;
            String[] addressWords = address.split(" ");
            if (addressWords.length > 2)
                shortAddress = addressWords[0] + " " + addressWords[1];
        }
        return shortAddress;
    }

    /**
     * Keeps the first letter and puts the mask in place of each other letter.
     */
    public static String getMaskedName(String name, String mask) {
        String maskedName = "";
        if (!TextUtils.isEmpty(name) && name.length() > 1) {
            maskedName = name.substring(0, 1);
            for (int i = 1, l = name.length(); i < l; i ++)
                maskedName += mask;
        }
        return maskedName;
    }

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Index of the value in the array, 0 when absent.
     */
    public static int getIndexFromArray(String[] array, String value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(value)) {
                return i;
            }
        }
        return 0;
    }

    public static String getPhoneNumber() {
        return getPhoneNumber(App.getAppContext());
    }

    /**
     * The device's line number, "" when it is unknown or may not be read.
     */
    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            return number == null ? "" : number.replace("+82", "0").replaceAll("[^0-9]", "");
        } catch (SecurityException e) {
            return "";
        }
    }

    public static boolean isLsiOfficeHour() {
        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.DAY_OF_WEEK);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        return day != Calendar.SATURDAY && day != Calendar.SUNDAY
                && hour >= OFFICE_HOUR_START && hour < OFFICE_HOUR_END;
    }

    /**
     * Formats a time given in seconds since the epoch.
     */
    public static String getSpecificDateTime(int seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.KOREA).format(new Date(seconds * 1000L));
    }

    public static String getSpecificDateTime(String seconds, String pattern) {
        return TextUtils.isEmpty(seconds) ? "" : getSpecificDateTime(Integer.parseInt(seconds), pattern);
    }

    /**
     * "HH:mm" as "오전 7시" or "오후 7시 30분".
     */
    public static String getFormatTime(String time) {
        if (TextUtils.isEmpty(time) || time.length() < 5) {
            return "";
        }
        int h = Integer.parseInt(time.substring(0, 2));
        int m = Integer.parseInt(time.substring(3, 5));
        return (getAmPm(h) == 0 ? "오전 " : "오후 ") + getAmPmHour(h) + "시" + (m == 0 ? "" : " " + m + "분");
    }

    /**
     * 0 for 오전 (hours 0 to 11), 1 for 오후.
     */
    public static int getAmPm(int hour24) {
        return hour24 < 12 ? 0 : 1;
    }

    /**
     * The hour on a 12-hour clock, 1 to 12.
     */
    public static int getAmPmHour(int hour24) {
        int h = hour24 % 12;
        return h == 0 ? 12 : h;
    }

    /**
     * The 24-hour hour of an am/pm index (0 오전, 1 오후) and a 12-hour hour (1 to 12).
     */
    public static int get24Hour(int ampm, int hour12) {
        return hour12 % 12 + (ampm == 1 ? 12 : 0);
    }

    public static void setWrapWheelOrNot(NumberPicker picker) {
        picker.setWrapSelectorWheel(false);
    }

    /**
     * Copies the NannyDB file to the app's external files folder and returns the copy's path.
     */
    public static String backupDatabase() throws IOException {
        Context context = App.getAppContext();
        File db = context.getDatabasePath(NannyDBManager.DATABASE_NAME);
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        File backup = new File(dir != null ? dir : context.getFilesDir(), NannyDBManager.DATABASE_NAME + ".db");
        InputStream in = new FileInputStream(db);
        OutputStream out = new FileOutputStream(backup);
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        in.close();
        out.close();
        return backup.getAbsolutePath();
    }
}
