/*
 * Draws a clickable horizontal button: an optional leading icon, a text that takes all spare
 * width, and an optional trailing icon. Text, icons, text size, text and hint colors and padding
 * come from XML attributes, with defaults of 14dp, text_dark, text_default and 20dp. The text
 * starts as the default text in the hint color; setText shows a chosen value in the text color,
 * and setDefault returns to the default text and the hint color.
 */
package com.mibevan.dolboming.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibevan.dolboming.R;

public class TextImageButtonView extends LinearLayout {

    String defaultText;

    /**
     * Text size in pixels, applied with COMPLEX_UNIT_PX.
     */
    int textSize;

    int textColor;

    int hintColor;

    /**
     * Horizontal padding of the view and of the text (default: 20dp)
     */
    int padding;

    Drawable imageFirst;

    Drawable imageLast;

    ImageView iconFirst;
    ImageView iconLast;
    TextView tvButton;

    private static int SIZE_TEXT = 14;
    private static int SIZE_PADD = 20;

    public TextImageButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextImageButtonView(Context context) {
        this(context, null, 0);
    }

    public TextImageButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TextImageButtonView, defStyle, 0);
        this.defaultText = a.getString(R.styleable.TextImageButtonView_tibText);
        this.imageFirst = a.getDrawable(R.styleable.TextImageButtonView_tibImageFirst);
        this.imageLast = a.getDrawable(R.styleable.TextImageButtonView_tibImageLast);

        // getDimensionPixelSize returns pixels, so the fallback is converted as well; e.g. at
        // density 2.0 the 14dp default is 28px.
        this.textSize = a.getDimensionPixelSize(R.styleable.TextImageButtonView_tibTextSize, (int) getPxFromDp(SIZE_TEXT));
        this.textColor = a.getColor(R.styleable.TextImageButtonView_tibTextColor, getResources().getColor(R.color.text_dark));
        this.hintColor = a.getColor(R.styleable.TextImageButtonView_tibHintColor, getResources().getColor(R.color.text_default));
        // tibPadding is read as a plain int and used as pixels; the default is 20dp converted,
        // e.g. 60px at density 3.0.
        this.padding = a.getInt(R.styleable.TextImageButtonView_tibPadding, (int) getPxFromDp(SIZE_PADD));

        a.recycle();

        populateItemView(context);
    }

    protected void populateItemView(Context context) {

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The same padding is used around the row and again on both sides of the text.
        setPadding(padding, 0, padding, 0);
        setClickable(true);

        if (imageFirst != null) {
            iconFirst = new ImageView(context);
            iconFirst.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            iconFirst.setImageDrawable(imageFirst);

            addView(iconFirst);
        }

        // tvButton always exists, even without a text attribute, as setText, getText and
        // setDefault all rely on it.
        tvButton = new TextView(context);
        // Width 0 with weight 1 gives the text all the width the icons leave over.
        tvButton.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
        tvButton.setText(defaultText);
        tvButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvButton.setPadding(padding, 0, padding, 0);
        tvButton.setTextColor(hintColor);
        // setLines(1) keeps the button one line tall.
        tvButton.setLines(1);

        addView(tvButton);

        if (imageLast != null) {
            iconLast = new ImageView(context);
            iconLast.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            iconLast.setImageDrawable(imageLast);

            addView(iconLast);
        }
    }

    private float getPxFromDp(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return dp * scale;
    }

    /**
     * Any text set here, even the default text, is shown in textColor; only setDefault brings back
     * the hint color.
     */
    public void setText(String text) {
        tvButton.setText(text);
        tvButton.setTextColor(textColor);
    }

    public String getText() {
        // Returns the shown text as a String, or an empty string when the TextView has none.
        return tvButton.getText() != null ? tvButton.getText().toString() : "";
    }

    public String getDefaultText() {
        return defaultText;
    }

    public void setDefault() {
        tvButton.setText(defaultText);
        tvButton.setTextColor(hintColor);
    }
}
