package com.mibevan.dolboming.data;

import com.google.gson.annotations.SerializedName;

/**
 * 후기 한 건. userProfileImg is relative to the image server, and createdAt is the int date the
 * server sends.
 */
public class NannyReview {
    @SerializedName("userName")
    private String userName;
    @SerializedName("userProfileImg")
    private String userProfileImg;
    @SerializedName("title")
    private String title;
    @SerializedName("body")
    private String body;
    @SerializedName("createdAt")
    private int createdAt;

    public String getUserName() {
        return userName;
    }

    public String getUserProfileImg() {
        return userProfileImg;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public int getCreatedAt() {
        return createdAt;
    }
}
