/*
 * Wraps the JSON "versions" array as a list of NannyMetaVersion entries; the list is null if the
 * key is absent.
 */
package com.mibevan.dolboming.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NannyMetaVersions {
    @SerializedName("versions")
    ArrayList<NannyMetaVersion> versions;

    public ArrayList<NannyMetaVersion> getVersions() {
        return versions;
    }

    public void setVersions(ArrayList<NannyMetaVersion> versions) {
        this.versions = versions;
    }
}
