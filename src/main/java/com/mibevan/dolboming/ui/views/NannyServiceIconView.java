/*
 * Shows a service as an icon above a tag label in a vertical, centered LinearLayout that wraps its
 * width and fills its parent's height. The image, tag and tag color come either from XML
 * attributes or from one of the two code constructors, which take a drawable resource id, or a
 * Drawable plus a color resource; each path sets those fields and then calls populateItemView.
 * That method adds only the parts that are present, so a view can hold just an icon, just a tag,
 * both or neither.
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
import com.mibevan.dolboming.utils.Utils;

public class NannyServiceIconView extends LinearLayout {

    String tag;
    int tagColor;

    Drawable image;

    ImageView iconView;
    TextView tagView;

    /**
     * Tag text size in sp.
     */
    private static int SIZE_TAG = 12;

    public NannyServiceIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NannyServiceIconView(Context context) {
        this(context, null, 0);
    }

    public NannyServiceIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.NannyServiceIconView, defStyle, 0);

        tag = a.getString(R.styleable.NannyServiceIconView_nsiTag);
        image = a.getDrawable(R.styleable.NannyServiceIconView_nsiImage);
        // A missing nsiTagColor falls back to text_default.
        tagColor = a.getColor(R.styleable.NannyServiceIconView_nsiTagColor, getResources().getColor(R.color.text_default));

        // Registering this view as the drawable's callback lets the drawable ask for a redraw, and
        // setWillNotDraw(false) keeps the layout's own drawing on.
        if (image != null) {
            image.setCallback(this);
            setWillNotDraw(false);
        }
        a.recycle();
        populateItemView(context);
    }

    public NannyServiceIconView(Context context, int imageRes, String tag) {
        super(context);
        // imageRes is resolved through the Resources, and the tag color is always text_default on
        // this path.
        this.image = getResources().getDrawable(imageRes);
        this.tag = tag;
        this.tagColor = getResources().getColor(R.color.text_default);
        populateItemView(context);
    }

    public NannyServiceIconView(Context context, Drawable image, String tag, int tagColorRes) {
        super(context);
        this.image = image;
        this.tag = tag;
        // tagColorRes is a color resource id, which is resolved to a color value here.
        this.tagColor = getResources().getColor(tagColorRes);
        populateItemView(context);
    }

    protected void populateItemView(Context context) {

        int paddingSide = (int) Utils.getPxFromDp(10);
        int paddingImg = (int) Utils.getPxFromDp(5);

        // The whole view is padded on the sides only; the icon gets padding on all four sides.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setPadding(paddingSide, 0, paddingSide, 0);

        if (image != null) {
            iconView = new ImageView(context);
            iconView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            iconView.setImageDrawable(image);

            iconView.setPadding(paddingImg, paddingImg, paddingImg, paddingImg);
            addView(iconView);
        }
        if (!TextUtils.isEmpty(tag)) {
            tagView = new TextView(context);
            tagView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The tag hugs the top of its space, centered horizontally, right under the icon.
            tagView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            tagView.setText(tag);
            tagView.setTextColor(tagColor);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, SIZE_TAG);
            tagView.setPadding(0, 0, 0, 0);
            // setLines(2) keeps the tag two lines tall whether its text needs one line or two;
            // longer text does not make the view taller.
            tagView.setLines(2);
            addView(tagView);
        }

    }
}
