package com.mibevan.dolboming.data;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * One entry of the V2 detail's "agencyMedium" list: 103 is the agency image, 104 and 105 its
 * program images. The fields are package-private for NannyV2Detail$$Parcelable.
 */
@Parcel
public class NannyAgencyMedia {
    @SerializedName("type")
    int type;
    @SerializedName("url")
    String url;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
