/*
 * A borderless, transparent, non-cancelable progress dialog whose show and dismiss are skipped
 * when the owning activity has no window or is finishing.
 */
package com.mibevan.dolboming.ui.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.mibevan.dolboming.R;

public class CircularProgress extends Dialog {
    public Context mContext;

    public CircularProgress(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setCancelable(false);

    }

    @Override
    public void show() {
        // mContext must be an Activity; showing a dialog on an activity whose window is gone can
        // throw a bad-token window error.
        if(((Activity) mContext).getWindow() != null && !((Activity) mContext).isFinishing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if(((Activity) mContext).getWindow() != null && !((Activity) mContext).isFinishing()) {
            super.dismiss();
        }
    }
}
