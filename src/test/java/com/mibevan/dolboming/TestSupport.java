package com.mibevan.dolboming;

import android.content.Context;
import android.net.Uri;

import com.mibevan.dolboming.database.NannyDBManager;
import com.mibevan.dolboming.network.NannyCookieStore;
import com.mibevan.dolboming.network.NannyRestClient;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Robolectric gives every test a new application but keeps static fields: this drops the
 * singletons that hold the old application's database or files. Picasso is rebuilt for the new
 * application with a downloader that reaches the backend replacement on 127.0.0.1 only, so no
 * test loads an outside picture (the agency's static map).
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static void resetSingletons() {
        setStatic(NannyDBManager.class, "INSTANCE", null);
        setStatic(NannyCookieStore.class, "INSTANCE", null);
        setStatic(NannyRestClient.class, "cookieManager", null);
        Context context = RuntimeEnvironment.getApplication();
        final Downloader local = new UrlConnectionDownloader(context);
        setStatic(Picasso.class, "singleton", new Picasso.Builder(context).downloader(new Downloader() {
            @Override
            public Response load(Uri uri, int networkPolicy) throws IOException {
                if (!"127.0.0.1".equals(uri.getHost())) {
                    throw new IOException("outside address in a test: " + uri);
                }
                return local.load(uri, networkPolicy);
            }

            @Override
            public void shutdown() {
                local.shutdown();
            }
        }).build());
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
