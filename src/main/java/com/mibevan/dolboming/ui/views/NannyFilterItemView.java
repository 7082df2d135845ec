/*
 * Shows one filter choice in a vertical, centered LinearLayout: either a title TextView or, when
 * no title is given, an ImageView, with an optional smaller tag TextView below. Attributes supply
 * the title, tag, selected tag, selected color, starting selection and the default and selected
 * images; populateItemView builds the children and setSelected then applies the starting state.
 * Selection is held in bSelected and shown by color: the title, and for image items the tag, take
 * colorSelected when selected and colorItem otherwise, and image items also swap between the two
 * drawables. setTitle, reset and setDefault move between a chosen title and the defaults, and
 * setEnabled dims the item to half opacity.
 */
package com.mibevan.dolboming.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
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

public class NannyFilterItemView extends LinearLayout {

    String defaultTitle;

    String defaultTag;

    /**
     * Tag text shown under the title once setTitle shows a title other than the default.
     */
    String selectedTag;

    /**
     * colorItem is the unselected color of the title and of image-item tags; colorTag colors the
     * tag when it is first built.
     */
    int colorItem;
    int colorTag;
    int colorSelected;

    Drawable defaultImage;
    Drawable selectedImage;

    Context mContext;

    /**
     * True only for items built with a default image and no title; setSelected and setDefault then
     * work on ivIcon.
     */
    boolean bImage = false;

    /**
     * If bSelected is true, the title is shown with the selected color.
     * Otherwise, the default title is shown with the item color.
     */
    boolean bSelected = false;

    ImageView ivIcon;
    TextView tvTitle;
    TextView tvTag;

    /**
     * Title and tag text sizes are in sp, the image width in dp.
     */
    private static int SIZE_ITEM = 16;
    private static int SIZE_TAG = 12;
    private static int SIZE_IMG = 30;

    public NannyFilterItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NannyFilterItemView(Context context) {
        this(context, null, 0);
    }

    public NannyFilterItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        colorItem = getResources().getColor(R.color.text_filter_item);
        colorTag = getResources().getColor(R.color.text_default);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.NannyFilterItemView, defStyle, 0);
        this.defaultTitle = a.getString(R.styleable.NannyFilterItemView_nfiTitle);
        this.defaultTag = a.getString(R.styleable.NannyFilterItemView_nfiTag);
        this.selectedTag = a.getString(R.styleable.NannyFilterItemView_nfiSelectedTag);
        // nfiSelectedColor falls back to the primary color, and nfiSelected gives the starting
        // state, which is applied only after the children exist.
        this.colorSelected = a.getColor(R.styleable.NannyFilterItemView_nfiSelectedColor, getResources().getColor(R.color.primary));
        this.bSelected = a.getBoolean(R.styleable.NannyFilterItemView_nfiSelected, false);

        this.defaultImage = a.getDrawable(R.styleable.NannyFilterItemView_nfiImage);
        this.selectedImage = a.getDrawable(R.styleable.NannyFilterItemView_nfiSelectedImage);

        // A default image without a title makes this an image item (bImage), as the title wins in
        // populateItemView. setCallback lets the drawable invalidate this view, and
        // setWillNotDraw(false) makes the layout run its own drawing.
        if (defaultImage != null && TextUtils.isEmpty(defaultTitle)) {
            bImage = true;
            defaultImage.setCallback(this);
            setWillNotDraw(false);
        }
        a.recycle();
        // populateItemView must come before setSelected, because setSelected uses ivIcon and
        // tvTitle.
        populateItemView(context);
        setSelected(bSelected);
    }

    protected void populateItemView(Context context) {

        // An item with both a title and an image shows only the title, and its images are never
        // displayed.
        if (!TextUtils.isEmpty(defaultTitle)) {
            tvTitle = new TextView(context);
            tvTitle.setText(defaultTitle);
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setTextColor(colorItem);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, SIZE_ITEM);
            addView(tvTitle);
        } else if (defaultImage != null) {
            ivIcon = new ImageView(context);
            // The icon is SIZE_IMG dp wide, e.g. 30dp becomes 90px at density 3.0, while its
            // height follows the drawable.
            ivIcon.setLayoutParams(new ViewGroup.LayoutParams((int) getPxFromDp(SIZE_IMG),
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ivIcon.setImageDrawable(defaultImage);
            addView(ivIcon);
        }

        if (!TextUtils.isEmpty(defaultTag)) {
            tvTag = new TextView(context);
            tvTag.setText(defaultTag);
            tvTag.setGravity(Gravity.CENTER);
            tvTag.setTextColor(colorTag);
            tvTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, SIZE_TAG);
            addView(tvTag);
        }

    }

    public String getTitle() {
        // Needs a title view; image items never create one, so this throws for them.
        return tvTitle.getText().toString();
    }

    public void setTitle(String title) {
        if (tvTitle != null) {
            // Null or empty titles are ignored. With default title "All", setTitle("Age 3") shows
            // "Age 3" in colorSelected, marks the item selected and switches the tag to
            // selectedTag, while setTitle("All") calls reset instead.
            if (!TextUtils.isEmpty(title)) {

                if (!TextUtils.isEmpty(defaultTitle) && defaultTitle.equals(title)) {
                    reset();
                } else {
                    tvTitle.setText(title);
                    tvTitle.setTextColor(colorSelected);
                    bSelected = true;
                    if (tvTag != null)
                        tvTag.setText(selectedTag);
                }
            }
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Changes only colors and images, never the title or tag text, so a title set by setTitle
        // stays in place.
        bSelected = selected;

        // Image items swap the drawable and recolor the tag, when they have one.
        if (bImage) {
            ivIcon.setImageDrawable(bSelected ? selectedImage : defaultImage);
            if (tvTag != null)
                tvTag.setTextColor(bSelected ? colorSelected : colorItem);
        }
        if (tvTitle != null) {
            tvTitle.setTextColor(bSelected ? colorSelected : colorItem);
        }
    }

    public void setDefault() {
        // For text items, setTitle(defaultTitle) ends in reset when the default title is
        // non-empty; image items get the default drawable and the unselected tag color. Both paths
        // clear bSelected.
        if (!bImage) {
            setTitle(defaultTitle);
            if (tvTag != null)
                tvTag.setText(defaultTag);
        } else {
            ivIcon.setImageDrawable(defaultImage);
            if (tvTag != null)
                tvTag.setTextColor(colorItem);
        }
        bSelected = false;
    }

    @Override
    public boolean isSelected() {
        return bSelected;
    }

    /**
     * Restores the default title and tag text and the unselected title color, but leaves an image
     * item's drawable as it is.
     */
    public void reset() {
        if (tvTitle != null) {
            tvTitle.setText(defaultTitle);
            tvTitle.setTextColor(colorItem);
        }
        if (tvTag != null)
            tvTag.setText(defaultTag);
        bSelected = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    public float getPxFromDp(float dp) {
        // Uses the context kept from the constructor.
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return dp * scale;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled items are drawn at half opacity, enabled ones fully opaque.
        setAlpha((enabled) ? 1.0f : 0.5f);
    }
}
