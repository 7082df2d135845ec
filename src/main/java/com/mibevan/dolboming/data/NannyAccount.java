package com.mibevan.dolboming.data;

import com.google.gson.annotations.SerializedName;

//돌보미 계정 ("account" of the nanny detail)
public class NannyAccount {
    @SerializedName("name")
    private String name;
    /**
     * The birth date as the server sends it; Utils.getKoreanAgeFromBirth reads it.
     */
    @SerializedName("birth")
    private String birth;

    public String getName() {
        return name;
    }

    public String getBirth() {
        return birth;
    }
}
