/*
 * Keeps locally stored metadata tables in step with the server. checkMetaVersion fetches the
 * server's version list and, for each entry NannyDBManager reports as updated, getLatestMeta
 * downloads that table, flattens it into a NannyMeta key/value map and stores it with replaceMeta.
 * All work happens in Retrofit callbacks, and the singleton holds no state of its own. A table
 * named "config" is also mirrored into preferences, and the REST client is reconfigured after it
 * is stored.
 */
package com.mibevan.dolboming.controller;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mibevan.dolboming.data.NannyMeta;
import com.mibevan.dolboming.data.NannyMetaVersion;
import com.mibevan.dolboming.data.NannyMetaVersions;
import com.mibevan.dolboming.data.NannyResponse;
import com.mibevan.dolboming.database.NannyDBManager;
import com.mibevan.dolboming.network.NannyRestClient;
import com.mibevan.dolboming.utils.Utils;

import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MetaHandler {
    private static final String LOG_TAG = "MetaHandler";
    /**
     * Eagerly created at class load; getInstance hands out this same object.
     */
    public static MetaHandler INSTANCE = new MetaHandler();

    public static MetaHandler getInstance() {
        return INSTANCE;
    }

    private MetaHandler(){

    }

    public void checkMetaVersion() {
        Utils.logUser("Check Meta Version");
        NannyRestClient.getClient().getMetaVersion(new Callback<NannyResponse<NannyMetaVersions>>() {
            @Override
            public void success(NannyResponse<NannyMetaVersions> versionResponse, Response response) {
                NannyMetaVersions listNannyMetaVersion = versionResponse.getResponse();
                Utils.logDebug(LOG_TAG, "size:" + listNannyMetaVersion.getVersions().size());
                for (NannyMetaVersion metaVersion : listNannyMetaVersion.getVersions()) {
                    // Each updated table gets its own request, so downloads can finish in any
                    // order.
                    if (NannyDBManager.getInstance().isVersionUpdated(metaVersion)) {
                        getLatestMeta(metaVersion);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.logError(LOG_TAG, "getMetaVersion failure:" + error);
                Utils.logUser("Check Meta Version Got Error");
            }
        });
    }

    public void getLatestMeta(final NannyMetaVersion metaVersion) {
        Utils.logUser("Check");
        NannyRestClient.getClient().getMeta(metaVersion.getName(), new Callback<NannyResponse<JsonElement>>() {
            @Override
            public void success(NannyResponse<JsonElement> nannyResponse, Response response) {
                JsonElement body = nannyResponse.getResponse();
                JsonObject result = null;
                // A null body leaves result null, so nothing is stored for this table.
                if (body != null) {
                    result = body.getAsJsonObject();
                }
                NannyMeta meta = new NannyMeta();
                if (result != null) {
                    // Expected shape: {"version": 3, "config": [{"key":"a","value":"b"}]} yields
                    // version 3, name "config" and the pair a to b. Every entry other than
                    // "version" must be an array of objects, or getAsJsonArray throws; with
                    // several such entries, the last one processed sets the name, while all their
                    // pairs go into the same map.
                    for (Map.Entry<String, JsonElement> entry : result.entrySet()) {
                        String name = entry.getKey();
                        if ("version".equals(name)) {
                            meta.setVersion(entry.getValue().getAsInt());
                            continue;
                        }
                        meta.setName(name);
                        JsonArray array = entry.getValue().getAsJsonArray();
                        for(JsonElement pairElement : array) {
                            JsonObject pairObject = pairElement.getAsJsonObject();
                            // In each object, "code", "type" or "key" supplies the key and "name",
                            // "url" or "value" supplies the value; if two fields of one group
                            // appear, the later one in iteration order wins.
                            String key = "";
                            String value="";
                            for (Map.Entry<String, JsonElement> pair : pairObject.entrySet()) {
                                String _key = pair.getKey();
                                String _value = pair.getValue().getAsString();
                                if ("code".equals(_key) || "type".equals(_key) || "key".equals(_key)) {
                                    key = _value;
                                }
                                else if ("name".equals(_key) || "url".equals(_key) || "value".equals(_key)) {
                                    value = _value;
                                }
                            }
                            // Objects with no non-empty key are skipped, while a missing value is
                            // stored as an empty string.
                            if (!TextUtils.isEmpty(key)) {
                                meta.putValue(key, value);
                                if ("config".equals(meta.getName())) {
                                    // Config entries are also written to preferences under
                                    // "PREFIX" plus the key, so key "timeout" becomes preference
                                    // "PREFIXtimeout".
                                    Utils.setPrefString("PREFIX" + key, value);
                                }
                            }
                        }
                    }
                    Utils.logDebug(LOG_TAG, meta.toString());
                    // The stored version comes from the version list entry, not from the "version"
                    // field parsed out of the body.
                    NannyDBManager.getInstance().replaceMeta(meta, metaVersion.getVersion());

                    // Reconfiguration runs only after the preferences and the database have both
                    // been written.
                    if ("config".equals(meta.getName())) {
                        NannyRestClient.getInstance().reConfigurate();
                    }
                }
            }

            // Failures are ignored, so the stored table stays as it was.
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }
}
