/*
 * Builds the Retrofit service that getClient returns, taking the API and image base URLs from
 * stored preferences. The API URL is resolved first (stored prefix, then any non-empty custom
 * override), because the endpoint is fixed when the adapter is built. Later URL changes take
 * effect only through the reConfigurate methods, which rebuild the service. The URLs, the service
 * and the cookie manager are static and shared by all callers.
 */
package com.mibevan.dolboming.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mibevan.dolboming.utils.App;
import com.mibevan.dolboming.utils.Utils;
import com.squareup.okhttp.OkHttpClient;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class NannyRestClient {
    private static final String LOG_TAG = "NannyRestClient";
    public static final String URL_LIVE = "https://203.0.113.1";
    public static final String URL_TEST = "http://203.0.113.2";

    private static CookieManager cookieManager;
    private static String BASE_URL = URL_LIVE;
    private static String IMG_URL = "https://storage.example";
    private static NannyRestClient INSTANCE = null;

    private static NannyRestInterface nannyClient;

    /**
     * Creating an instance fills nannyClient from its constructor, so even the first call returns
     * a built service.
     */
    public static NannyRestInterface getClient() {
        if (nannyClient == null) {
            INSTANCE = new NannyRestClient();
        }
        return nannyClient;
    }

    public static NannyRestClient getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NannyRestClient();
        }
        return INSTANCE;
    }

    private NannyRestClient() {
        setBaseURL();
        setDevURL();
        setImgURL();
        populateNannyClient();
    }

    /**
     * Rebuilds the service only when the stored API prefix differs from the current base URL; an
     * image prefix change just updates the image URL.
     */
    public void reConfigurate() {
        String tmpUrl = Utils.getPrefString("PREFIXAPI", BASE_URL);
        String tmpImgUrl = Utils.getPrefString("PREFIXS3", IMG_URL);
        if (!IMG_URL.equals(tmpImgUrl)) {
            setImgURL();
        }
        if (!BASE_URL.equals(tmpUrl)) {
            setBaseURL();
            populateNannyClient();
        }
    }

    /**
     * Restarts from the stored API prefix (the live URL when none is stored), applies any custom
     * override, and always rebuilds.
     */
    public void reConfigurateDev() {
        BASE_URL = Utils.getPrefString("PREFIXAPI", URL_LIVE);
        setDevURL();
        populateNannyClient();
    }

    public static String getBaseURL() {
        return BASE_URL;
    }

    public static String getImgURL() {
        return IMG_URL;
    }

    public static void setImgURL() {
        IMG_URL = Utils.getPrefString("PREFIXS3", IMG_URL);
    }

    private static void setBaseURL() {
        BASE_URL = Utils.getPrefString("PREFIXAPI", BASE_URL);
    }

    public static void setDevURL() {
        String devUrl = Utils.getPrefString("PREFIXCUSTOM", "");
        if (!devUrl.isEmpty()) BASE_URL = devUrl;
    }

    /**
     * Made once and reused by every rebuilt client, so cookies in the store carry over an endpoint
     * change.
     */
    private static CookieManager getCookieManager() {
        if (cookieManager == null) {
            cookieManager = new CookieManager(NannyCookieStore.getInstance(App.getAppContext()), CookiePolicy.ACCEPT_ALL);
        }
        return cookieManager;
    }

    private void populateNannyClient() {
        // Dates are read with milliseconds and a quoted Z, which is matched as literal text rather
        // than as a time zone.
        Gson gson = new GsonBuilder().setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'").create();

        final OkHttpClient client = new OkHttpClient();
        client.setCookieHandler(getCookieManager());
        client.setConnectTimeout(10, TimeUnit.SECONDS);
        client.setReadTimeout(20, TimeUnit.SECONDS);

        RestAdapter.LogLevel logLevel = RestAdapter.LogLevel.NONE;

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(logLevel)
                .setEndpoint(BASE_URL)
                .setConverter(new GsonConverter(gson))
                .setClient(new OkClient(client))
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                    }
                }).build();

        nannyClient = restAdapter.create(NannyRestInterface.class);
    }

}
