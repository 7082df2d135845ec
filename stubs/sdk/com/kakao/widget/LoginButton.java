// Stand-in for the Kakao SDK 1 LoginButton, which cannot be had here (see com.kakao.Session for the
// setting): a button that, when clicked (performClick, as the screens do with it hidden), opens the
// current Kakao session at once through its Context.
package com.kakao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.kakao.Session;

public class LoginButton extends Button {
    public LoginButton(Context context) {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        Session.getCurrentSession().open(getContext());
        return true;
    }
}
