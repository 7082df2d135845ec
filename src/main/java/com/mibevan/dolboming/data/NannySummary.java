/*
 * Holds the short form of a nanny shown in list pages, read by Gson from the JSON keys on each
 * field. Besides plain getters and setters, it derives a masked display name and converts the 0/1
 * favorite number to a boolean. The favorite and review counts come from the "favorites" and
 * "reviews" keys under different field names.
 */
package com.mibevan.dolboming.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class NannySummary {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("birth")
    private String birth;
    @SerializedName("careerYear")
    private int careerYear;
    /**
     * The JSON key is matched exactly as written here, so this field is filled only if the server
     * uses that same spelling.
     */
    @SerializedName("descrptionExcerpt")
    private String descriptionExcerpt;
    @SerializedName("serviceType")
    private int serviceType;
    @SerializedName("address")
    private String address;
    @SerializedName("religion")
    private int religion;
    @SerializedName("rate")
    private float rate;
    @SerializedName("profileImgThumb")
    private String profileImgThumb;
    @SerializedName("profileImgThumbBlur")
    private String profileImgThumbBlur;
    @SerializedName("isFavorite")
    private int isFavorite; // 0 or 1
    @SerializedName("favorites")
    private int countFavorites;
    @SerializedName("reviews")
    private int countReviews;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /**
     * Keeps the first character and replaces each remaining character with "O", so "ABCD" gives
     * "AOOO"; a null, empty or one-character name returns an empty string.
     */
    public String getMakedName() {
        String makedName = "";
        if (!TextUtils.isEmpty(name) && name.length() > 1) {
            makedName = name.substring(0, 1);
            // restName only supplies the count of characters to hide; its content is not used.
            String restName = name.substring(1);
            for (int i = 0; i < restName.length(); i++) {
                makedName += "O";
            }
        }
        return makedName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public int getCareerYear() {
        return careerYear;
    }

    public void setCareerYear(int careerYear) {
        this.careerYear = careerYear;
    }

    public String getDescriptionExcerpt() {
        return descriptionExcerpt;
    }

    public void setDescriptionExcerpt(String descriptionExcerpt) {
        this.descriptionExcerpt = descriptionExcerpt;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getReligion() {
        return religion;
    }

    public void setReligion(int religion) {
        this.religion = religion;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public String getProfileImgThumb() {
        return profileImgThumb;
    }

    public void setProfileImgThumb(String profileImgThumb) {
        this.profileImgThumb = profileImgThumb;
    }

    public String getProfileImgThumbBlur() {
        return profileImgThumbBlur;
    }

    public void setProfileImgThumbBlur(String profileImgThumbBlur) {
        this.profileImgThumbBlur = profileImgThumbBlur;
    }

    /**
     * Only exactly 1 reads as favorite; 0, a missing key or any other number returns false.
     */
    public boolean isFavorite() {
        return (isFavorite == 1) ? true : false;
    }

    public void setFavorite(boolean myFavorite) {
        this.isFavorite = (myFavorite) ? 1 : 0;
    }

    /**
     * Returns the count from the "favorites" key, not whether this nanny is a favorite, which
     * isFavorite answers.
     */
    public int getFavoritesCount() {
        return countFavorites;
    }

    public void setFavoritesCount(int countFavorites) {
        this.countFavorites = countFavorites;
    }

    /**
     * This is the count from the "reviews" key; unlike NannyDetail, where "reviews" is an object,
     * here it is a number.
     */
    public int getReviewsCount() {
        return countReviews;
    }

    public void setReviewsCount(int countReviews) {
        this.countReviews = countReviews;
    }
}
