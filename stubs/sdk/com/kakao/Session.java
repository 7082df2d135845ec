// Stand-in for the Kakao SDK 1 Session, which cannot be had here: Kakao sign-in is a remote
// service and is not rebuilt. A click on widget.LoginButton opens the one current session at once
// (no login screen, no network); the callbacks and the "me" answer are posted to the main looper.
//
// The setting: the SharedPreferences file "signin_standin", read through the LoginButton's
// Context each time it opens the session. Values may be stored as strings or with their own types
// (putBoolean, putLong); they are read as text.
//   kakao.id     the user's numeric id (digits only)    (default "1000000001")
//   kakao.name   the user's nickname                    (default "Kakao Tester")
//   kakao.token  the session's access token             (default "standin-kakao-token-<id>")
//   kakao.fail   unset or "false": everything succeeds;
//                "true": opening reports onSessionClosed with a KakaoException;
//                "me": the session opens, but UserManagement.requestMe reports onFailure.
// A test sets it with
//   context.getSharedPreferences("signin_standin", Context.MODE_PRIVATE).edit()
//          .putString("kakao.id", "42").putString("kakao.name", "Lee").commit();
// Two different ids give two different users; the same id gives the same user again.
package com.kakao;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.kakao.exception.KakaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Session {

    static final String SETTING_FILE = "signin_standin";

    private static final Session CURRENT = new Session();

    private final List<SessionCallback> callbacks = new ArrayList<>();
    private boolean opened;
    private String accessToken;
    // The user requestMe answers with, and whether it answers with a failure instead; both fixed
    // when the session opens.
    UserProfile profile;
    boolean meFails;

    private Session() {
    }

    public static Session getCurrentSession() {
        return CURRENT;
    }

    public void addCallback(SessionCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(SessionCallback callback) {
        callbacks.remove(callback);
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** The stand-in starts no login screen, so no result is its own. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    boolean isOpened() {
        return opened;
    }

    /**
     * Opens the session at once as the setting says; every callback is told onSessionOpening,
     * then onSessionOpened, or onSessionClosed with an exception when kakao.fail is "true".
     * Public only for widget.LoginButton, which calls it when clicked.
     */
    public void open(Context context) {
        Map<String, ?> setting = context.getSharedPreferences(SETTING_FILE, Context.MODE_PRIVATE).getAll();
        String fail = read(setting, "kakao.fail", "false");
        final KakaoException failure;
        if ("true".equalsIgnoreCase(fail)) {
            opened = false;
            accessToken = null;
            profile = null;
            failure = new KakaoException("Kakao sign-in failed (stand-in setting kakao.fail=true)");
        } else {
            String id = read(setting, "kakao.id", "1000000001");
            long numericId;
            try {
                numericId = Long.parseLong(id);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Stand-in setting kakao.id must be digits: " + id, e);
            }
            profile = new UserProfile(numericId, read(setting, "kakao.name", "Kakao Tester"));
            accessToken = read(setting, "kakao.token", "standin-kakao-token-" + numericId);
            meFails = "me".equalsIgnoreCase(fail);
            opened = true;
            failure = null;
        }
        final List<SessionCallback> told = new ArrayList<>(callbacks);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SessionCallback callback : told) {
                    callback.onSessionOpening();
                }
                for (SessionCallback callback : told) {
                    if (failure == null) {
                        callback.onSessionOpened();
                    } else {
                        callback.onSessionClosed(failure);
                    }
                }
            }
        });
    }

    private static String read(Map<String, ?> setting, String key, String defaultValue) {
        Object value = setting.get(key);
        return value != null && !String.valueOf(value).isEmpty() ? String.valueOf(value) : defaultValue;
    }
}
