/*
 * Describes one contract as Gson parses it, with each field filled from the JSON key in its
 * SerializedName and plain getters and setters. Every scalar value is held as an int, including
 * the three dates, amount, status and review, so any date or status formatting happens elsewhere.
 * The nested nanny object is parsed into a NannySummary, kept alongside the separate nannyId
 * number.
 */
package com.mibevan.dolboming.data;

import com.google.gson.annotations.SerializedName;

public class UserContract {

    @SerializedName("id")
    private int id;

    @SerializedName("nannyId")
    private int nannyId;

    /**
     * The dates are stored as plain ints, so a JSON number outside int range makes Gson's parse
     * fail.
     */
    @SerializedName("contractDate")
    private int contractDate;

    @SerializedName("serviceDateStart")
    private int serviceDateStart;

    @SerializedName("serviceDateEnd")
    private int serviceDateEnd;

    @SerializedName("serviceType")
    private int serviceType;

    @SerializedName("commuteType")
    private int commuteType;

    @SerializedName("status")
    private int status;

    @SerializedName("amount")
    private int amount;

    @SerializedName("review")
    private int review;

    /**
     * JSON key nanny holds a nested object. If it is missing or null, this field stays null and
     * getNannySummary returns null.
     */
    @SerializedName("nanny")
    private NannySummary nannySummary;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNannyId() {
        return nannyId;
    }

    public void setNannyId(int nannyId) {
        this.nannyId = nannyId;
    }

    public int getContractDate() {
        return contractDate;
    }

    public void setContractDate(int contractDate) {
        this.contractDate = contractDate;
    }

    public int getServiceDateStart() {
        return serviceDateStart;
    }

    public void setServiceDateStart(int serviceDateStart) {
        this.serviceDateStart = serviceDateStart;
    }

    public int getServiceDateEnd() {
        return serviceDateEnd;
    }

    public void setServiceDateEnd(int serviceDateEnd) {
        this.serviceDateEnd = serviceDateEnd;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public int getCommuteType() {
        return commuteType;
    }

    public void setCommuteType(int commuteType) {
        this.commuteType = commuteType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getReview() {
        return review;
    }

    public void setReview(int review) {
        this.review = review;
    }

    public NannySummary getNannySummary() {
        return nannySummary;
    }

    public void setNannySummary(NannySummary nannySummary) {
        this.nannySummary = nannySummary;
    }
}
