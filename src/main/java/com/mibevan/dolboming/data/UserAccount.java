package com.mibevan.dolboming.data;

import com.google.gson.annotations.SerializedName;

/**
 * 사용자 계정. Gson fills it from the "account" object of the login, sign-up and account-update
 * answers. The address keys are spelled "address1"/"address2", as the forms send them.
 */
public class UserAccount {
    @SerializedName("userId")
    private int userId;
    @SerializedName("email")
    private String email;
    @SerializedName("name")
    private String name;
    @SerializedName("regType")
    private String regType;
    @SerializedName("facebookId")
    private String facebookId;
    @SerializedName("facebookToken")
    private String facebookToken;
    @SerializedName("kakaoId")
    private String kakaoId;
    @SerializedName("kakaoToken")
    private String kakaoToken;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("address1")
    private String address;
    @SerializedName("address2")
    private String addressDetail;
    @SerializedName("homeType")
    private String homeType;
    /**
     * Kept as text, as the forms send it; Gson also reads a JSON number into it.
     */
    @SerializedName("homeSize")
    private String homeSize;
    /**
     * One entry per child, each a gender letter and a three-digit month count followed by ";",
     * such as "M024;F036;". SetUserInfoActivity writes it in this form.
     */
    @SerializedName("children")
    private String children;
    /**
     * The image path relative to the image server; SessionHandler puts the base in front.
     */
    @SerializedName("profileImg")
    private String profileImg;

    public int getUserId() {
        return userId;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getRegType() {
        return regType;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getFacebookToken() {
        return facebookToken;
    }

    public String getKakaoId() {
        return kakaoId;
    }

    public String getKakaoToken() {
        return kakaoToken;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getHomeType() {
        return homeType;
    }

    public String getHomeSize() {
        return homeSize;
    }

    public String getChildrenStr() {
        return children;
    }

    public String getProfileImgUrl() {
        return profileImg;
    }
}
