package com.mibevan.dolboming.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.mibevan.dolboming.R;
import com.mibevan.dolboming.data.NannyResponse;
import com.mibevan.dolboming.network.NannyRestClient;
import com.mibevan.dolboming.ui.Screens;
import com.mibevan.dolboming.ui.activities.PostCodeActivity;
import com.mibevan.dolboming.utils.App;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Shared steps of the account tests: forms, dialogs, toasts, the sign-in stand-ins, registration. */
public class Accounts {
    private Accounts() {
    }

    public static Intent intent(Class<?> screen) {
        return new Intent(App.getAppContext(), screen);
    }

    public static String text(int id, Object... args) {
        return App.getAppContext().getString(id, args);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Stores key/value pairs in the sign-in stand-ins' setting (see com.facebook.Session). */
    public static void standIn(String... keyValues) {
        SharedPreferences.Editor editor = App.getAppContext()
                .getSharedPreferences("signin_standin", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < keyValues.length; i += 2) {
            editor.putString(keyValues[i], keyValues[i + 1]);
        }
        editor.commit();
    }

    /** Runs the main looper until a toast shows, and gives its text. */
    public static String toast() {
        Screens.waitFor(() -> ShadowToast.getLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    /** Waits until the activity has started a screen, and gives its intent. */
    public static Intent awaitNext(Activity from) {
        final Intent[] next = new Intent[1];
        Screens.waitFor(() -> (next[0] = Screens.next(from)) != null);
        return next[0];
    }

    /** The class name of the screen the activity starts next. */
    public static String nextName(Activity from) {
        return awaitNext(from).getComponent().getClassName();
    }

    /** Asserts that the activity starts the screen of that class, and opens it. */
    public static <T extends Activity> T follow(Screens screens, Activity from, Class<T> type) {
        Intent next = awaitNext(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return screens.open(next);
    }

    /** Types into the latest dialog (forgotten password, name) and confirms it. */
    public static void confirmDialog(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.update_content)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    /** The address page's script picks an address through the "Android" bridge; the caller gets it. */
    public static void pickAddress(Screens screens, Activity caller, String post1, String post2, String address) {
        Intent request = Screens.next(caller);
        assertEquals(PostCodeActivity.class.getName(), request.getComponent().getClassName());
        PostCodeActivity page = screens.open(request);
        Object bridge = shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("Android");
        ((PostCodeActivity.WebAppInterface) bridge).onAddressClick(post1, post2, address);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, shadowOf(page).getResultIntent());
    }

    /** Registers an account on the server directly, as an earlier sign-up would have. */
    public static void register(String... fields) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            form.put(fields[i], fields[i + 1]);
        }
        final boolean[] done = {false};
        NannyRestClient.getClient().postRegister(form, new Callback<NannyResponse<JsonElement>>() {
            @Override
            public void success(NannyResponse<JsonElement> body, Response response) {
                done[0] = true;
            }

            @Override
            public void failure(RetrofitError error) {
                throw new AssertionError(error);
            }
        });
        Screens.waitFor(() -> done[0]);
    }
}
