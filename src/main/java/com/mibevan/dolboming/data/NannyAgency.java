package com.mibevan.dolboming.data;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * 소속 업체 ("agency" of the V2 nanny detail). The fields are package-private because
 * NannyV2Detail$$Parcelable reads and writes them directly; their names and types must stay as
 * they are.
 */
@Parcel
public class NannyAgency {
    @SerializedName("id")
    int id;
    @SerializedName("name")
    String name;
    @SerializedName("tel")
    String tel;
    @SerializedName("manager")
    String manager;
    @SerializedName("manager_tel")
    String managerTel;
    @SerializedName("ceo")
    String ceo;
    @SerializedName("biz_no")
    String bizNo;
    @SerializedName("license_no")
    String licenseNo;
    @SerializedName("address")
    String address;
    @SerializedName("description")
    String description;
    @SerializedName("edu_program")
    String eduProgram;
    @SerializedName("image")
    String image;
    /**
     * The int date the server sends; Utils.getSpecificDateTime formats it.
     */
    @SerializedName("created_at")
    int createdAt;
    /**
     * 1 means favourite, anything else not, as in NannyV2Detail.
     */
    @SerializedName("isFavorite")
    int isFavorite;

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getManager() {
        return manager;
    }

    public String getManagerTel() {
        return managerTel;
    }

    public String getCeo() {
        return ceo;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public String getEduProgram() {
        return eduProgram;
    }

    public int getCreatedAt() {
        return createdAt;
    }

    /**
     * Spelled like NannyV2Detail's own. Only exactly 1 counts as true.
     */
    public boolean isFavoirte() {
        return isFavorite == 1;
    }

    public void setFavoirte(boolean favoirte) {
        isFavorite = favoirte ? 1 : 0;
    }
}
