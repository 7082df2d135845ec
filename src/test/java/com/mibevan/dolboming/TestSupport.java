package com.mibevan.dolboming;

import com.mibevan.dolboming.database.NannyDBManager;
import com.mibevan.dolboming.network.NannyCookieStore;
import com.mibevan.dolboming.network.NannyRestClient;

import java.lang.reflect.Field;

/**
 * Robolectric gives every test a new application but keeps static fields: this drops the
 * singletons that hold the old application's database or files.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static void resetSingletons() {
        setStatic(NannyDBManager.class, "INSTANCE", null);
        setStatic(NannyCookieStore.class, "INSTANCE", null);
        setStatic(NannyRestClient.class, "cookieManager", null);
        // The Facebook stand-in's active session keeps the old application's context and setting.
        com.facebook.Session.setActiveSession(null);
    }

    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
