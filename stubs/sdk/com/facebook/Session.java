// Stand-in for the Facebook SDK 3 Session, which cannot be had here: Facebook sign-in is a remote
// service and is not rebuilt. Opening a session succeeds at once (no login screen, no network);
// the state callbacks and the "me" answer are posted to the main looper.
//
// The setting: the SharedPreferences file "signin_standin", read through the Context the session
// was made with, when the session is opened. Values may be stored as strings or with their own
// types (putBoolean, putLong); they are read as text.
//   facebook.id     the user's id                          (default "100000000000001")
//   facebook.name   the user's name                        (default "Facebook Tester")
//   facebook.email  the "email" property of the user       (default "fb<id>@example.com")
//   facebook.token  the session's access token             (default "standin-facebook-token-<id>")
//   facebook.fail   unset or "false": everything succeeds;
//                   "true": opening reports CLOSED_LOGIN_FAILED with an exception;
//                   "me": the session opens, but the "me" request answers with an error and no user.
// A test sets it with
//   context.getSharedPreferences("signin_standin", Context.MODE_PRIVATE).edit()
//          .putString("facebook.id", "42").putString("facebook.name", "Kim").commit();
// Two different ids give two different users; the same id gives the same user again.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Session {

    static final String SETTING_FILE = "signin_standin";

    private static final String SAVED_KEY = "com.facebook.Session.standin";
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

    private static Session activeSession;

    /** Told of every state change of a session it is added to or opened with. */
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    /** What openForRead asks for: the permissions and the callback to tell. */
    public static class OpenRequest {
        private List<String> permissions = Collections.emptyList();
        private StatusCallback callback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions = permissions;
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    /** More read permissions for an open session; the stand-in grants them at once. */
    public static class NewPermissionsRequest {
        private final List<String> permissions;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.permissions = permissions;
        }
    }

    private final Context context;
    private final List<StatusCallback> callbacks = new ArrayList<>();
    private final List<String> permissions = new ArrayList<>();
    private SessionState state = SessionState.CREATED;
    private String accessToken;
    private Date expirationDate;
    // The user the "me" request answers with, and whether it answers with an error instead;
    // both fixed when the session opens.
    String userId;
    String userName;
    String userEmail;
    boolean meFails;

    public Session(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /** Makes a new session the active one and opens it with the given permissions. */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, List<String> permissions,
            StatusCallback callback) {
        Session session = new Session(activity);
        setActiveSession(session);
        session.openForRead(new OpenRequest(activity).setPermissions(permissions).setCallback(callback));
        return session;
    }

    /** Writes the session into the bundle for restoreSession; a null session writes nothing. */
    public static void saveSession(Session session, Bundle bundle) {
        if (session == null || bundle == null) {
            return;
        }
        Bundle saved = new Bundle();
        saved.putString("state", session.state.name());
        saved.putString("token", session.accessToken);
        saved.putLong("expires", session.expirationDate != null ? session.expirationDate.getTime() : -1);
        saved.putStringArrayList("permissions", new ArrayList<>(session.permissions));
        saved.putString("userId", session.userId);
        saved.putString("userName", session.userName);
        saved.putString("userEmail", session.userEmail);
        saved.putBoolean("meFails", session.meFails);
        bundle.putBundle(SAVED_KEY, saved);
    }

    /**
     * The session saveSession wrote into the bundle, with the callback added, or null when the
     * bundle holds none. The stand-in keeps no token cache, so tokenCache is ignored.
     */
    public static Session restoreSession(Context context, Object tokenCache, StatusCallback callback, Bundle bundle) {
        Bundle saved = bundle != null ? bundle.getBundle(SAVED_KEY) : null;
        if (saved == null) {
            return null;
        }
        Session session = new Session(context);
        session.state = SessionState.valueOf(saved.getString("state"));
        session.accessToken = saved.getString("token");
        long expires = saved.getLong("expires", -1);
        session.expirationDate = expires >= 0 ? new Date(expires) : null;
        List<String> savedPermissions = saved.getStringArrayList("permissions");
        if (savedPermissions != null) {
            session.permissions.addAll(savedPermissions);
        }
        session.userId = saved.getString("userId");
        session.userName = saved.getString("userName");
        session.userEmail = saved.getString("userEmail");
        session.meFails = saved.getBoolean("meFails");
        session.addCallback(callback);
        return session;
    }

    public void addCallback(StatusCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    public boolean isOpened() {
        return state == SessionState.OPENED;
    }

    public boolean isClosed() {
        return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
    }

    public List<String> getPermissions() {
        return Collections.unmodifiableList(permissions);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    /**
     * Opens the session at once as the setting says: OPENED with the requested permissions, or
     * CLOSED_LOGIN_FAILED when facebook.fail is "true". The request's callback is added to the
     * session's callbacks, and each callback is told once.
     */
    public void openForRead(OpenRequest request) {
        addCallback(request.callback);
        Map<String, ?> setting = context.getSharedPreferences(SETTING_FILE, Context.MODE_PRIVATE).getAll();
        String fail = read(setting, "facebook.fail", "false");
        if ("true".equalsIgnoreCase(fail)) {
            state = SessionState.CLOSED_LOGIN_FAILED;
            accessToken = null;
            expirationDate = null;
            notifyState(new Exception("Facebook sign-in failed (stand-in setting facebook.fail=true)"));
            return;
        }
        userId = read(setting, "facebook.id", "100000000000001");
        userName = read(setting, "facebook.name", "Facebook Tester");
        userEmail = read(setting, "facebook.email", "fb" + userId + "@example.com");
        accessToken = read(setting, "facebook.token", "standin-facebook-token-" + userId);
        meFails = "me".equalsIgnoreCase(fail);
        expirationDate = new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        permissions.clear();
        permissions.addAll(request.permissions);
        state = SessionState.OPENED;
        notifyState(null);
    }

    /** Grants the permissions at once and reports the session OPENED again. */
    public void requestNewReadPermissions(NewPermissionsRequest request) {
        for (String permission : request.permissions) {
            if (!permissions.contains(permission)) {
                permissions.add(permission);
            }
        }
        notifyState(null);
    }

    /** The stand-in starts no login screen, so no result is its own. */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void closeAndClearTokenInformation() {
        state = SessionState.CLOSED;
        accessToken = null;
        expirationDate = null;
        permissions.clear();
        notifyState(null);
    }

    private void notifyState(final Exception exception) {
        final SessionState reported = state;
        final List<StatusCallback> told = new ArrayList<>(callbacks);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (StatusCallback callback : told) {
                    callback.call(Session.this, reported, exception);
                }
            }
        });
    }

    private static String read(Map<String, ?> setting, String key, String defaultValue) {
        Object value = setting.get(key);
        return value != null && !String.valueOf(value).isEmpty() ? String.valueOf(value) : defaultValue;
    }
}
