/*
 * Gives app-wide access to NannyDB through a lazily built singleton whose helper and open database
 * sit in static fields. getInstance must run first: it creates the helper, opens the writable
 * database (which makes the helper create or upgrade the schema), and enables foreign keys. The
 * other methods read code/value/type rows from META and keep META_VERSION in step.
 * isVersionUpdated records a newer server version, then replaceMeta swaps in the rows and records
 * the local version.
 */
package com.mibevan.dolboming.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.mibevan.dolboming.data.NannyMeta;
import com.mibevan.dolboming.data.NannyMetaVersion;
import com.mibevan.dolboming.utils.App;
import com.mibevan.dolboming.utils.Utils;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class NannyDBManager {
    // database and version
	public static final String DATABASE_NAME = "NannyDB";
    private static final int DATABASE_VERSION = 1;

    private static final String LOG_TAG = "NannyDBManager";

    private static NannyDBHelper mDBHelper;
    private static SQLiteDatabase mDB;
    private static NannyDBManager INSTANCE;

    NannyDBManager(Context context) {
        Utils.logDebug(LOG_TAG, "NannyDBManager constructor");
        mDBHelper = new NannyDBHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /*
     * create static method to get instance.
     */
    public static synchronized NannyDBManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NannyDBManager(App.getAppContext());
            try {
                mDB = mDBHelper.getWritableDatabase();
                if (mDB != null) {
                    mDB.execSQL("PRAGMA foreign_keys=ON");
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
        return INSTANCE;
    }

    /*
     * Methods related to META table: get meta areas
	 */
    public TreeMap<String, String> getMetaArea(String where, Comparator sortOrder) {
        // The TreeMap orders entries by sortOrder, not by the query's code ASC, and a repeated
        // code keeps only its last value. A null comparator falls back to natural string order.
        TreeMap<String, String> selectableLocation = new TreeMap<String, String>(sortOrder);
        // where is appended after the type condition, so it must be empty or begin with AND.
        Cursor cursor = mDB.query("META", null, "type = ? " + where, new String[] { "area" }, null,
                null, "code ASC");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String num = cursor.getString(cursor.getColumnIndex("code"));
                String area = cursor.getString(cursor.getColumnIndex("value"));
                selectableLocation.put(num, area);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return selectableLocation;
    }

    public TreeMap<String, String> getMetaArea(Comparator sortOrder) {
        return getMetaArea("", sortOrder);
    }

    public TreeMap<String, String> getAreaState(Comparator sortOrder) {
        // Selects codes whose second character is 0, so code 10 counts as a state and 11 does not.
        return getMetaArea("AND substr(code,2,1)='0'", sortOrder);
    }

    /**
     * Matches codes whose first character equals state and whose second character is not 0. State
     * 1 yields 11 and 12 but not 10, and a state longer than one character matches nothing.
     */
    public TreeMap<String, String> getAreaCity(String state, Comparator sortOrder) {
        // escape quotes so the prefix stays a string literal
        return getMetaArea(
                "AND substr(code,1,1)='" + String.valueOf(state).replace("'", "''") + "' AND substr(code,2,1)!='0'",
                sortOrder);
    }

    public String getMeta(int key, String type) {
        return getMeta(String.valueOf(key), type);
    }

    /**
     * Returns the value column of the first matching row, or an empty string when no row matches.
     */
    public String getMeta(String key, String type) {
        Cursor cursor = mDB.query("META", null, "code = ? AND type = ?",
                new String[] { key, type }, null, null, null);
        String value = "";
        if (cursor != null && cursor.moveToFirst()) {
            value = cursor.getString(cursor.getColumnIndex("value"));
        }
        cursor.close();
        return value;
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor getMetas(String type) {
        return mDB.query("META", null, "type = ?", new String[] {type}, null, null, "code ASC");
    }

    public String getLocationName(String code) {
        // The trailing "1" is the orderBy argument, so rows are ordered by the first column and
        // only the first row is read.
        Cursor cursor = mDB.query("META", null, "code = ? AND type = ?",
                new String[] { code, "area" }, null, null, "1");
        String value = "";
        if (cursor != null && cursor.moveToFirst()) {
            value = cursor.getString(cursor.getColumnIndex("value"));
        }
        cursor.close();
        return value;
    }

    /**
     * Removes semicolons and looks up each two-character chunk as an area code, then joins the
     * names found with commas. For "11;23;" it looks up 11 and 23. An odd trailing character is
     * ignored and unknown codes are skipped.
     */
    public String getLocationNames(String code) {
        String result = "";
        if (!TextUtils.isEmpty(code)) {
            code = code.replace(";", "");
            int max = code.length();
            for (int i = 0; i < max; i = i + 2) {
                if (i + 2 <= max) {
                    String region = getLocationName(code.substring(i, i + 2));
                    if (!TextUtils.isEmpty(region)) {
                        result += (TextUtils.isEmpty(result) ? "" : ", ") + region;
                    }
                }
            }
        }
        return result;
    }

    private Cursor rawQuery(String query) {
        return mDB.rawQuery(query, null);
    }

    /**
     * Returns the first column of the first row as an int, or 0 when there are no rows, as with a
     * SELECT COUNT(*) query.
     */
    public int counterQuery(String query) {
        int value = 0;
        Cursor cursor = mDB.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            value = cursor.getInt(0);
        }
        cursor.close();
        return value;
    }

    public void insertMetaVersion(NannyMetaVersion metaVersion) {
        ContentValues content = new ContentValues();
        content.put("name", metaVersion.getName());
        content.put("version", metaVersion.getVersion());
        // Only this insert takes localVersion from the object. Later server versions change
        // version and updateTime but leave localVersion alone.
        content.put("localVersion", metaVersion.getLocalVersion());
        content.put("updateTime", metaVersion.getUpdated_at());
        mDB.insert("META_VERSION", null, content);
    }

    public void updateMetaVersion(NannyMetaVersion metaVersion) {
        ContentValues content = new ContentValues();
        content.put("version", metaVersion.getVersion());
        content.put("updateTime", metaVersion.getUpdated_at());
        mDB.update("META_VERSION", content, "name = ?", new String[] { metaVersion.getName() });
    }

    public void updateMetaLocalVersion(String name, int localVersion) {
        ContentValues content = new ContentValues();
        content.put("localVersion", localVersion);
        mDB.update("META_VERSION", content, "name = ?", new String[] { name });
    }

    public void insertMeta(String key, String value, String type) {
        ContentValues content = new ContentValues();
        content.put("code", key);
        content.put("value", value);
        content.put("type", type);
        mDB.insert("META", null, content);
    }

    /**
     * Compares the incoming version with the stored localVersion. With stored 3 and incoming 4 it
     * returns true and saves 4 as version, but localVersion stays 3, so the check stays true until
     * replaceMeta(meta, 4) runs. A name with no row is inserted and reported as updated. A null
     * object or an empty name returns false.
     */
    public boolean isVersionUpdated(NannyMetaVersion metaVersion) {
        boolean updated = false;
        if (metaVersion != null && !TextUtils.isEmpty((metaVersion.getName()))) {
            Cursor cursor = mDB.query(
                    "META_VERSION",
                    null,
                    "name = ?",
                    new String[] { metaVersion.getName() }, null, null, "1");
            if (cursor != null && cursor.moveToFirst()) {
                int localVersion = cursor.getInt(cursor.getColumnIndex("localVersion"));
                cursor.close();
                updated = metaVersion.getVersion() != localVersion;
                if (updated) updateMetaVersion(metaVersion);
            } else {
                if (cursor != null) cursor.close();
                insertMetaVersion(metaVersion);
                updated = true;
            }
        }
        return updated;
    }

    public synchronized void replaceMeta(NannyMeta meta, int version) {
        try {
            mDB.beginTransaction();
            String type = meta.getName();
            // The delete and the inserts share one transaction, so an SQLException rolls back to
            // the previous rows and local version. The meta name serves as both the META type and
            // the META_VERSION name.
            mDB.delete("META", "type=?", new String[] { type });
            for (Map.Entry<String, String> pair : meta.getValues().entrySet())
                insertMeta(pair.getKey(), pair.getValue(), type);
            updateMetaLocalVersion(type, version);
            mDB.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            mDB.endTransaction();
        }
    }
}
