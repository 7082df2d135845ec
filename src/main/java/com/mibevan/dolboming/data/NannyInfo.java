/*
 * Holds the profile section of a nanny's detail record, filled by Gson from the JSON keys named on
 * each field. Categorical traits such as hometown, career type, religion, target service, degree
 * level and commute type arrive as int codes and pass through unchanged. Nationality, descriptions
 * and target locations are plain strings. Only the favorite flag is converted: it is stored as the
 * server's int but exposed as a boolean.
 */
package com.mibevan.dolboming.data;

import com.google.gson.annotations.SerializedName;

public class NannyInfo {
    @SerializedName("nationality")
    private String nationality;
    /**
     * This is a numeric code rather than a place name, and no mapping to text exists in this
     * class.
     */
    @SerializedName("hometown")
    private int hometown;
    @SerializedName("careerYear")
    private int careerYear;
    @SerializedName("careerType")
    private int careerType;
    @SerializedName("religion")
    private int religion;
    @SerializedName("targetService")
    private int targetService;
    @SerializedName("description")
    private String description;
    @SerializedName("descriptionCareer")
    private String descriptionCareer;
    @SerializedName("degreeLevel")
    private int degreeLevel;
    @SerializedName("targetLocation")
    private String targetLocation;
    @SerializedName("targetLocationPrefer")
    private String targetLocationPrefer;
    @SerializedName("commuteType")
    private int commuteType;
    /**
     * Kept as an int because the JSON carries a number here; isFavorite and setFavorite translate
     * it to and from a boolean.
     */
    @SerializedName("isFavorite")
    private int isFavorite;

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public int getHometown() {
        return hometown;
    }

    public void setHometown(int hometown) {
        this.hometown = hometown;
    }

    public int getCareerYear() {
        return careerYear;
    }

    public void setCareerYear(int careerYear) {
        this.careerYear = careerYear;
    }

    public int getCareerType() {
        return careerType;
    }

    public void setCareerType(int careerType) {
        this.careerType = careerType;
    }

    public int getReligion() {
        return religion;
    }

    public void setReligion(int religion) {
        this.religion = religion;
    }

    public int getTargetService() {
        return targetService;
    }

    public void setTargetService(int targetService) {
        this.targetService = targetService;
    }

    public int getDegreeLevel() {
        return degreeLevel;
    }

    public void setDegreeLevel(int degreeLevel) {
        this.degreeLevel = degreeLevel;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescriptionCareer() {
        return descriptionCareer;
    }

    public void setDescriptionCareer(String descriptionCareer) {
        this.descriptionCareer = descriptionCareer;
    }

    public String getTargetLocation() {
        return targetLocation;
    }

    public void setTargetLocation(String targetLocation) {
        this.targetLocation = targetLocation;
    }

    public String getTargetLocationPrefer() {
        return targetLocationPrefer;
    }

    public void setTargetLocationPrefer(String targetLocationPrefer) {
        this.targetLocationPrefer = targetLocationPrefer;
    }

    public int getCommuteType() {
        return commuteType;
    }

    public void setCommuteType(int commuteType) {
        this.commuteType = commuteType;
    }

    /**
     * Only exactly 1 counts as favorite, so 0, a missing key (default 0) or any other number such
     * as 2 all return false.
     */
    public boolean isFavorite() {
        return (isFavorite == 1) ? true : false;
    }

    /**
     * Writes 1 for true and 0 for false, keeping the field in the numeric form that isFavorite
     * reads.
     */
    public void setFavorite(boolean myFavorite) {
        this.isFavorite = (myFavorite) ? 1 : 0;
    }
}
