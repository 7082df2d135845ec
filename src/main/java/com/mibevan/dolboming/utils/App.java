package com.mibevan.dolboming.utils;

import android.app.Application;
import android.content.Context;

/**
 * The application; keeps its context for the classes that have none of their own (database,
 * cookies, preferences).
 */
public class App extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }
}
