/*
 * Builds a text input as a vertical LinearLayout that holds an EditText above a 1dp underline
 * View, both created in code by populateItemView. Text, hint and enabled state come from XML
 * attributes or from the (text, hint) constructor, and are pushed into the EditText once the
 * children exist. A focus listener colors the underline with the primary color while the EditText
 * has focus and with text_default when it loses focus. setText, setHint, getText and getTextStr
 * forward to the EditText, and setEnabled keeps the field and the EditText's enabled, clickable
 * and long-clickable flags in step.
 */
package com.mibevan.dolboming.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mibevan.dolboming.R;

public class NannyEditView extends LinearLayout {

    EditText editView;
    View lineView;

    String text;
    String hint;

    boolean enabled;

    /**
     * Text size in sp, applied with COMPLEX_UNIT_SP so it follows the user's font scale setting.
     */
    private static int DEFAULT_SIZE_TEXT = 16;

    public NannyEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NannyEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // defStyle is passed as the default style attribute, and nevEnabled falls back to true
        // when absent, so an XML view without it starts editable.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.NannyEditView, defStyle, 0);
        this.text = a.getString(R.styleable.NannyEditView_nevText);
        this.hint = a.getString(R.styleable.NannyEditView_nevHint);
        this.enabled = a.getBoolean(R.styleable.NannyEditView_nevEnabled, true);
        populateItemView(context);
    }

    public NannyEditView(Context context) {
        this(context, null, 0);
    }

    public NannyEditView(Context context, String text, String hint) {
        super(context);
        this.text = text;
        this.hint = hint;
        populateItemView(context);
    }

    protected void populateItemView(Context context) {
        int widthWrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        int widthMatch = ViewGroup.LayoutParams.MATCH_PARENT;

        // dp values become pixels through the display density, and the casts truncate; e.g. at
        // density 2.0, 16dp gives 32px, 12dp gives 24px and the 1dp line is 2px tall.
        int paddingSide = (int) getPxFromDp(16);
        int paddingVertical = (int) getPxFromDp(12);
        int paddingTopBottom = (int) getPxFromDp(8);
        int paddingText = (int) getPxFromDp(5);

        int lineHeight = (int) getPxFromDp(1);

        setLayoutParams(new ViewGroup.LayoutParams(widthMatch, widthWrap));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setPadding(paddingSide, paddingTopBottom, paddingSide, paddingTopBottom);

        editView = new EditText(context);
        editView.setLayoutParams(new ViewGroup.LayoutParams(widthMatch, widthMatch));
        editView.setGravity(Gravity.LEFT);
        editView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_SIZE_TEXT);
        editView.setBackgroundColor(0xf);
        editView.setPadding(paddingText, paddingVertical, paddingText, paddingVertical);
        addView(editView);

        lineView = new View(context);
        lineView.setLayoutParams(new ViewGroup.LayoutParams(widthWrap, lineHeight));
        lineView.setBackgroundResource(R.color.text_default);
        addView(lineView);

        // Null or empty text and hint are skipped, so the EditText keeps its own empty defaults.
        if (!TextUtils.isEmpty(text))
            setText(text);
        if (!TextUtils.isEmpty(hint))
            setHint(hint);
        editView.setEnabled(enabled);
        editView.setClickable(enabled);
        editView.setLongClickable(enabled);
        // The underline shows focus: primary color while the EditText is focused, text_default
        // otherwise.
        editView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) lineView.setBackgroundResource(R.color.primary);
                else lineView.setBackgroundResource(R.color.text_default);
            }
        });
    }

    public void setText(String text) {
        // editView is created in populateItemView, and before that these setters do nothing
        // instead of throwing.
        if (editView != null) {
            editView.setText(text);
        }
    }

    public void setHint(String hint) {
        if (editView != null) {
            editView.setHint(hint);
        }
    }

    /**
     * Retrieve EditView's text
     *
     * @return Editable
     */
    public Editable getText() {
        // Returns the live Editable, so changes made to it show in the field; null when there is
        // no EditText yet.
        return (editView != null) ? editView.getText() : null;
    }

    public String getTextStr() {
        // The same content as a String, with an empty string rather than null when there is no
        // EditText.
        return (editView != null) ? editView.getText().toString() : "";
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Unlike the setters, this uses editView without a null check, so it needs
        // populateItemView to have run.
        super.setEnabled(enabled);
        this.enabled = enabled;
        editView.setEnabled(enabled);
        editView.setClickable(enabled);
        editView.setLongClickable(enabled);
    }

    public float getPxFromDp(float dp) {
        // density is the pixels-per-dp factor of the current display metrics.
        final float scale = getResources().getDisplayMetrics().density;
        return dp * scale;
    }
}
