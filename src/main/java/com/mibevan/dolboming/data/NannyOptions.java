/*
 * Holds three yes-or-no agreements from the server as 0/1 ints and turns them into booleans and a
 * localized, numbered text block for display.
 */
package com.mibevan.dolboming.data;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.mibevan.dolboming.R;

public class NannyOptions {
    /**
     * Only this value counts as agreed; any other number, including a missing key's default of 0,
     * reads as not agreed.
     */
    private final int TRUE = 1;

    @SerializedName("cctv")
    int agreeCctv;
    @SerializedName("contactPrejob")
    int agreeContactPrejob;
    @SerializedName("flexibleCommute")
    int agreeFlexibleCommute;

    public NannyOptions() {
        this.agreeCctv = 0;
        this.agreeContactPrejob = 0;
        this.agreeFlexibleCommute = 0;
    }


    public boolean isAgreeCctv() {
        return (agreeCctv == TRUE) ? true : false;
    }

    public boolean isAgreeContactPreJob() {
        return (agreeContactPrejob == TRUE) ? true : false;
    }

    public boolean isAgreeFlexibleCommute() {
        return (agreeFlexibleCommute == TRUE) ? true : false;
    }

    /**
     * Builds three lines, each made of a number prefix, the agree or decline string resource for
     * that option, and a newline, so the result looks like "1) …\n2) …\n3) …\n" with a trailing
     * newline. The context must be non-null because it supplies the resources.
     */
    public String getOptionText(Context context) {
        String options = "";
        // cctv
        options += "1) ";
        if (isAgreeCctv()) {
            options += context.getResources().getString(R.string.content_cctv_ok);
        } else {
            options += context.getResources().getString(R.string.content_cctv_no);
        }
        options += "\n";

        // 사전 연락
        options += "2) ";
        if (isAgreeContactPreJob()) {
            options += context.getResources().getString(R.string.content_contact_prejob_ok);
        } else {
            options += context.getResources().getString(R.string.content_contact_prejob_no);
        }
        options += "\n";

        // 유동근무제
        options += "3) ";
        if (isAgreeFlexibleCommute()) {
            options += context.getResources().getString(R.string.content_flex_commute_ok);
        } else {
            options += context.getResources().getString(R.string.content_flex_commute_no);
        }
        options += "\n";

        return options;
    }
}
