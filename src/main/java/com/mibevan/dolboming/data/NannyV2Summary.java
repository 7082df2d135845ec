/*
 * Models one nanny entry parsed by Gson. Each SerializedName maps a JSON key onto a private field,
 * and some keys differ from the field names, such as target_service, career_1, career_2,
 * favorites, reviews and profile_main. Besides plain accessors it derives three display values: a
 * masked name, an active flag from status, and a shortened address via Utils.
 */
package com.mibevan.dolboming.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.mibevan.dolboming.utils.Utils;

public class NannyV2Summary {

    @SerializedName("nid")
    private int nid;

    @SerializedName("aid")
    private int aid;

    @SerializedName("name")
    private String name;

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public String getName() {
        return name;
    }

    /**
     * Keeps the first character and replaces every later character with O, so "ABC" becomes "AOO".
     * A null, empty or one-character name yields an empty string.
     */
    public String getMaskedName() {
        String maskedName = "";
        if (!TextUtils.isEmpty(name) && name.length() > 1) {
            maskedName = name.substring(0, 1);
            String restName = name.substring(1);
            // Runs once per remaining UTF-16 char, so the masked name is as long as the original.
            for (int i = 0, l = restName.length(); i < l; i ++)
                maskedName += "O";
        }
        return maskedName;
    }

    public void setName(String name) {
        this.name = name;
    }

    @SerializedName("birth")
    private String birth;

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    @SerializedName("mobile")
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @SerializedName("distance")
    private int distance;

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    @SerializedName("target_service")
    private int service;

    public int getService() {
        return service;
    }

    public void setService(int service) {
        this.service = service;
    }

    /**
     * career_1 fills the maid career value and career_2 fills the nanny career value.
     */
    @SerializedName("career_1")
    private int careerMaid;

    public int getCareerMaid() {
        return careerMaid;
    }

    public void setCareerMaid(int careerMaid) {
        this.careerMaid = careerMaid;
    }

    @SerializedName("career_2")
    private int careerNanny;

    public int getCareerNanny() {
        return careerNanny;
    }

    public void setCareerNanny(int careerNanny) {
        this.careerNanny = careerNanny;
    }

    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Treats every status except 2 as active, including 0 when status was missing from the JSON.
     */
    public boolean isActive() {
        return status != 2;
    }

    @SerializedName("address")
    private String address;

    public String getAddress() {
        return address;
    }

    /**
     * Passes the raw address to Utils.getShortAddress; it is null if the JSON lacked the key.
     */
    public String getShortAddress() {
        return Utils.getShortAddress(address);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * favorites and reviews arrive as counts and are stored as ints.
     */
    @SerializedName("favorites")
    private int countFavorites;

    public int getCountFavorites() {
        return countFavorites;
    }

    public void setCountFavorites(int countFavorites) {
        this.countFavorites = countFavorites;
    }

    @SerializedName("reviews")
    private int countReviews;

    public int getCountReviews() {
        return countReviews;
    }

    public void setCountReviews(int countReviews) {
        this.countReviews = countReviews;
    }

    @SerializedName("profile_main")
    private String profileImgThumb;

    public String getProfileImgThumb() {
        return profileImgThumb;
    }

    public void setProfileImgThumb(String profileImgThumb) {
        this.profileImgThumb = profileImgThumb;
    }

    @SerializedName("description")
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
