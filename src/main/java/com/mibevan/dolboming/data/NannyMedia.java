package com.mibevan.dolboming.data;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the nanny detail's "medium" list. url is relative to the image server. The detail
 * screen keeps only types 2 and 3 as profile photos.
 */
public class NannyMedia {
    @SerializedName("type")
    private int type;
    @SerializedName("url")
    private String url;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
