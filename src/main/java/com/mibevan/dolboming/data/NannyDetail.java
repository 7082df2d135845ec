/*
 * Holds one nanny's full detail record as Gson reads it from the API's JSON, grouping the account,
 * info, media list, options, schedule and reviews sections under their JSON keys. Each section is
 * a separate object reached through its getter, and any key absent from the JSON leaves that field
 * null.
 */
package com.mibevan.dolboming.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

//도보밍 Api
public class NannyDetail {
    @SerializedName("account")
    private NannyAccount nannyAccount;
    @SerializedName("info")
    private NannyInfo nannyInfo;
    /**
     * Maps the JSON key "medium" to a list of media entries, which stays null rather than empty
     * when the key is missing.
     */
    @SerializedName("medium")
    private ArrayList<NannyMedia> nannyMedium;
    @SerializedName("options")
    private NannyOptions nannyOptions;
    @SerializedName("schedule")
    private NannySchedule nannySchedule;
    @SerializedName("reviews")
    private NannyReviews reviews;

    public NannyInfo getNannyInfo() {
        return nannyInfo;
    }

    public void setNannyInfo(NannyInfo nannyInfo) {
        this.nannyInfo = nannyInfo;
    }

    public NannyAccount getNannyAccount() {
        return nannyAccount;
    }

    public void setNannyAccount(NannyAccount nannyAccount) {
        this.nannyAccount = nannyAccount;
    }

    public ArrayList<NannyMedia> getNannyMedium() {
        return nannyMedium;
    }

    public void setNannyMedium(ArrayList<NannyMedia> nannyMedium) {
        this.nannyMedium = nannyMedium;
    }

    public NannyOptions getNannyOptions() {
        return nannyOptions;
    }

    public void setNannyOptions(NannyOptions nannyOptions) {
        this.nannyOptions = nannyOptions;
    }

    public NannySchedule getNannySchedule() {
        return nannySchedule;
    }

    public void setNannySchedule(NannySchedule nannySchedule) {
        this.nannySchedule = nannySchedule;
    }

    public NannyReviews getReviews() {
        return reviews;
    }

    public void setReviews(NannyReviews reviews) {
        this.reviews = reviews;
    }
}
