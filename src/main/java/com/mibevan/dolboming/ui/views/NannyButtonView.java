/*
 * A clickable horizontal button row with an optional icon and an optional single-line white label,
 * built in code rather than from a layout. The constructors only gather the drawable and title,
 * from XML attributes or from arguments, and then call populateItemView, which sets the row's
 * params, padding and background and adds the icon and label children in that order.
 */
package com.mibevan.dolboming.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibevan.dolboming.R;

public class NannyButtonView extends LinearLayout {

    private static int DEFAULT_SIZE_TEXT = 16;

    String title;
    Drawable image;

    ImageView iconView;
    TextView tagView;

    public NannyButtonView(Context context) {
        this(context, null, 0);
    }

    public NannyButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NannyButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Both values are copied out before recycle; a missing attribute yields a null title or
        // image, and that child is then skipped.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NannyButtonView, defStyleAttr, 0);
        title = typedArray.getString(R.styleable.NannyButtonView_nbvTitle);

        image = typedArray.getDrawable(R.styleable.NannyButtonView_nbvImage);
        // Registering as the drawable's callback and turning off willNotDraw lets invalidations
        // from the drawable redraw this view.
        if(image != null) {
            image.setCallback(this);
            setWillNotDraw(false);
        }

        typedArray.recycle();
        populateItemView(context);
    }

    public NannyButtonView(Context context, Drawable image, String tag, int colorRes) {
        super(context);
        this.image = image;
        title = tag;
        populateItemView(context);
    }

    public NannyButtonView(Context context, int imageRes, String tag) {
        super(context);
        image = getResources().getDrawable(imageRes);
        title = tag;
        populateItemView(context);
    }

    /**
     * Paddings are converted from dp at the current density, so dp10 is 20 px at density 2.0; the
     * row matches its parent's width and wraps its height.
     */
    protected void populateItemView(Context context) {
        int dp10 = (int) getPxFromDp(10);
        int dp5 = (int) getPxFromDp(5);
        // Set layout params
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Set orientation
        setOrientation(HORIZONTAL);
        // Set gravity
        setGravity(Gravity.CENTER);
        // Set padding
        setPadding(dp10, 0, dp10, 0);

        // Set clickable
        setClickable(true);

        // Set background selector
        setBackgroundResource(R.drawable.selector_button_custom);

        // Set body image
        if(image != null) {
            // Created only when an image exists, so iconView stays null for a text-only button.
            iconView = new ImageView(context);
            iconView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            iconView.setImageDrawable(image);
            iconView.setPadding(dp5, dp5, dp5, dp5);
            addView(iconView);
        }

        // Set tag label
        if (!TextUtils.isEmpty(title)) {
            // A null or empty title leaves tagView null, giving an icon-only button.
            tagView = new TextView(context);
            tagView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Set gravity
            tagView.setGravity(Gravity.CENTER);

            // Set tag label
            tagView.setText(title);

            // Set tag color
            tagView.setTextColor(getResources().getColor(R.color.white));

            // Set tag size
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_SIZE_TEXT);

            // Set padding
            tagView.setPadding(dp5, 0, 0, 0);

            // Set lines
            tagView.setLines(1);

            // Add tag to content view
            addView(tagView);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    /**
     * Same dp-to-px rule as in the other views, using this view's resources: 5 dp at density 3.0
     * gives 15 px.
     */
    public float getPxFromDp(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }
}
