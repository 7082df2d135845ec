package com.mibevan.dolboming.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of reviews plus the server's total. reviewCount is the total over all pages, not the
 * size of the list; a missing "reviews" key leaves the list null.
 */
public class NannyReviews {
    @SerializedName("reviews")
    private ArrayList<NannyReview> reviewList;
    @SerializedName("reviewCount")
    private int reviewCount;

    public ArrayList<NannyReview> getReviewList() {
        return reviewList;
    }

    public int getReviewCount() {
        return reviewCount;
    }
}
