/*
 * A NannyButtonView whose tagView text takes its colors from the selector_button_text color state
 * list, so the text color follows the view's state.
 */
package com.mibevan.dolboming.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.mibevan.dolboming.R;

public class NannyTextButtonView extends NannyButtonView {

    public NannyTextButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public NannyTextButtonView(Context context) {
        this(context, null, 0);
    }

    public NannyTextButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void populateItemView(Context context) {
        // The parent's setup runs first, and tagView is recolored afterwards.
        super.populateItemView(context);

        tagView.setTextColor(getResources().getColorStateList(R.color.selector_button_text));
    }


}
