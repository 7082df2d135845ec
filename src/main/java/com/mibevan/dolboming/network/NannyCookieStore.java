package com.mibevan.dolboming.network;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cookie store kept across restarts: every change is written to a preferences file, with each
 * cookie's absolute expiry, and read back on the first getInstance().
 */
public class NannyCookieStore implements CookieStore {
    private static final String PREF_NAME = "NannyCookies";
    private static final String KEY_COOKIES = "cookies";
    private static NannyCookieStore INSTANCE;

    private final CookieStore store = new CookieManager().getCookieStore();
    private final Map<HttpCookie, Entry> entries = new HashMap<HttpCookie, Entry>();
    private final SharedPreferences prefs;

    private static class Entry {
        final URI uri;
        final long expiresAt;

        Entry(URI uri, long expiresAt) {
            this.uri = uri;
            this.expiresAt = expiresAt;
        }
    }

    public static synchronized NannyCookieStore getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new NannyCookieStore(context);
        }
        return INSTANCE;
    }

    private NannyCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        try {
            JSONArray saved = new JSONArray(prefs.getString(KEY_COOKIES, "[]"));
            long now = System.currentTimeMillis();
            for (int i = 0; i < saved.length(); i++) {
                JSONObject o = saved.getJSONObject(i);
                long expiresAt = o.getLong("expiresAt");
                if (expiresAt > now) {
                    HttpCookie cookie = new HttpCookie(o.getString("name"), o.getString("value"));
                    cookie.setDomain(o.optString("domain", null));
                    cookie.setPath(o.optString("path", null));
                    cookie.setMaxAge((expiresAt - now) / 1000);
                    URI uri = o.isNull("uri") ? null : URI.create(o.getString("uri"));
                    store.add(uri, cookie);
                    entries.put(cookie, new Entry(uri, expiresAt));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True when no cookie of that name is stored for the uri, or when it has expired.
     */
    public boolean isCookieExpired(URI uri, String name) {
        for (HttpCookie cookie : store.get(uri)) {
            if (cookie.getName().equals(name) && !cookie.hasExpired()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        store.add(uri, cookie);
        entries.remove(cookie);
        if (cookie.getMaxAge() > 0) {
            entries.put(cookie, new Entry(uri, System.currentTimeMillis() + cookie.getMaxAge() * 1000));
        }
        save();
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return store.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return store.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return store.getURIs();
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        boolean removed = store.remove(uri, cookie);
        entries.remove(cookie);
        save();
        return removed;
    }

    @Override
    public synchronized boolean removeAll() {
        boolean removed = store.removeAll();
        entries.clear();
        save();
        return removed;
    }

    /**
     * Only cookies with a max age are kept; session cookies end with the process.
     */
    private void save() {
        JSONArray saved = new JSONArray();
        try {
            for (Map.Entry<HttpCookie, Entry> e : entries.entrySet()) {
                HttpCookie cookie = e.getKey();
                JSONObject o = new JSONObject();
                o.put("uri", e.getValue().uri == null ? JSONObject.NULL : e.getValue().uri.toString());
                o.put("name", cookie.getName());
                o.put("value", cookie.getValue());
                o.put("domain", cookie.getDomain());
                o.put("path", cookie.getPath());
                o.put("expiresAt", e.getValue().expiresAt);
                saved.put(o);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        prefs.edit().putString(KEY_COOKIES, saved.toString()).apply();
    }
}
