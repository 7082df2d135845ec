/*
 * Builds the local SQLite schema. On first creation it runs every CREATE statement from
 * NannyTables.TABLES in one transaction, then seeds rows by running the raw meta resource line by
 * line. On a version change it drops every listed table or index and repeats that creation, so all
 * stored rows are discarded and reseeded. Errors are printed, not rethrown, so onCreate carries on
 * after a failed step.
 */
package com.mibevan.dolboming.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NannyDBHelper extends SQLiteOpenHelper {
	
	private Context context;
	private final String LOG_TAG = "NannyDBHelper";
	
	public NannyDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
	    Utils.logDebug(LOG_TAG, "NannyDBHelper constructor");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	    Utils.logDebug(LOG_TAG, "onCreate()");
		Utils.logUser("DB initializing");
		createAllTables(db);
		try {
			int count = prepareMeta(db);
			Utils.logDebug(LOG_TAG, "prepareMeta() => " + count);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/*
	 * Drop all tables and re-create them.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    Utils.logDebug(LOG_TAG, "onUpgrade()");
		Utils.logUser("DB Upgrading");
		dropAllTables(db);
		// Recreating through onCreate also reruns the seed file, so the meta rows come back with
		// the bundled values.
		onCreate(db);
	}

	/*
	 * *create tables in sqlite database.
	 */
	private void createAllTables(SQLiteDatabase db) {
        Utils.logDebug(LOG_TAG, "createAllTables");
		try {
			// One transaction covers all creates. If any statement throws,
			// setTransactionSuccessful is skipped and endTransaction rolls back every table.
			db.beginTransaction();
			for (NannyTableStructure dbt : NannyTables.TABLES) {
                db.execSQL(dbt.creator());
			}
			db.setTransactionSuccessful();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			if (db != null) db.endTransaction();
		}
	}

	private void dropAllTables(SQLiteDatabase db) {
        Utils.logDebug(LOG_TAG, "dropAllTables");
		try {
			db.beginTransaction();
			for (NannyTableStructure dbt : NannyTables.TABLES) {
				// The enum constant's name is spliced in, giving statements such as DROP TABLE IF
				// EXISTS META.
				db.execSQL("DROP " + dbt.getTYPE() + " IF EXISTS " + dbt.getName());
			}
			db.setTransactionSuccessful();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			if (db != null) db.endTransaction();
		}
	}
	
	private int prepareMeta (SQLiteDatabase db) throws IOException {
        Utils.logDebug(LOG_TAG, "prepareMeta");
	    InputStream insertsStream = context.getResources().openRawResource(R.raw.meta);
	    BufferedReader insertReader = new BufferedReader(new InputStreamReader(insertsStream));
	    int count = 0;
	    try {
	        String insertStmt;
	        db.beginTransaction();
	        // Each non-blank line runs as one complete SQL statement, so a statement split across
	        // lines would fail.
	        while (insertReader.ready()) {
	            insertStmt = insertReader.readLine();
	            if (insertStmt != null) insertStmt = insertStmt.trim();
                if (!TextUtils.isEmpty(insertStmt)) {
    		        db.execSQL(insertStmt);
    		        count ++;
                }
	        }
	        insertReader.close();
	        // On an SQLException this step is skipped and all seed rows roll back, yet count still
	        // reports the statements run before the failure.
	        db.setTransactionSuccessful();
	    } catch (SQLException e) {
	        e.printStackTrace();
	    } finally {
	        db.endTransaction();
	    }
	    return count;
	}
}
