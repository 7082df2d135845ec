/*
 * Lists the three sort orders for nanny lists, each tying together a numeric id, the string sent
 * in a request and a title string resource. Lookups go from either the request string or the id
 * back to the constant.
 */
package com.mibevan.dolboming.data;

import com.mibevan.dolboming.R;

public enum NannyRequestType {
    DISTANCE(0, "distance", R.string.title_sortby_distance),
    CAREER(1, "career", R.string.title_sortby_career),
    BIRTH(2, "birth", R.string.title_sortby_birth);

    int id;
    String reqValue;
    int titleRes;

    NannyRequestType(int id, String reqValue, int titleRes) {
        this.id = id;
        this.reqValue = reqValue;
        this.titleRes = titleRes;
    }

    public int getId() {
        return id;
    }

    /**
     * The setters change the shared enum constant itself, so a change is seen everywhere that
     * constant is used.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getReqValue() {
        return reqValue;
    }

    public void setReqValue(String reqValue) {
        this.reqValue = reqValue;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    /**
     * Returns null for an unknown or null value, since equals on a constant's string never matches
     * null.
     */
    public static NannyRequestType getByReqValue(String reqValue) {
        if (DISTANCE.getReqValue().equals(reqValue)) {
            return DISTANCE;
        } else if (CAREER.getReqValue().equals(reqValue)) {
            return CAREER;
        } else if (BIRTH.getReqValue().equals(reqValue)) {
            return BIRTH;
        }
        return null;
    }

    public static NannyRequestType getById(int id) {
        switch (id) {
            case 0:
                return DISTANCE;
            case 1:
                return CAREER;
            case 2:
                return BIRTH;
            default:
                return null;
        }
    }
}
