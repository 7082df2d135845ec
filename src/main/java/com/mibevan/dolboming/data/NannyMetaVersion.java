/*
 * Describes one versioned data set from the server: its name, remote version and update time, plus
 * a localVersion that starts at 0 for comparing against what the app holds.
 */
package com.mibevan.dolboming.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

//데이터 버전
public class NannyMetaVersion {
    @SerializedName("name")
    String name;
    @SerializedName("version")
    int version;
    @SerializedName("updated_at")
    int updated_at;

    int localVersion;

    public NannyMetaVersion() {
        localVersion = 0;
    }

    /**
     * Keeps only the last non-empty path segment, so "meta/regions" becomes "regions", and index 0
     * is never chosen. The result overwrites the stored name, so later calls return the short
     * form.
     */
    public String getName() {
        if (!TextUtils.isEmpty(name) && name.contains("/")) {
            String[] splittedName = name.split("/");
            for (int i = splittedName.length - 1; i > 0; i--) {
                if (!TextUtils.isEmpty(splittedName[i]) && !splittedName[i].equals("/")) {
                    name = splittedName[i];
                    break;
                }
            }
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(int updated_at) {
        this.updated_at = updated_at;
    }

    public int getLocalVersion() {
        return localVersion;
    }

    public void setLocalVersion(int localVersion) {
        this.localVersion = localVersion;
    }
}
