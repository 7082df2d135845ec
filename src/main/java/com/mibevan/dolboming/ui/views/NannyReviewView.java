/*
 * Shows one review by inflating the fragment_review layout into a vertical LinearLayout and
 * keeping references to its photo, name, title, body and date views. The six-argument constructor
 * fills them: the texts are set directly, and the user photo is loaded with Picasso, passed
 * through CircleTransform, with img_review_user shown when loading fails.
 */
package com.mibevan.dolboming.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibevan.dolboming.R;
import com.squareup.picasso.Picasso;

public class NannyReviewView extends LinearLayout {

    ImageView reviewUser;
    TextView reviewName;
    TextView reviewTitle;
    TextView reviewBody;
    TextView reviewDate;

    Context mContext;

    public NannyReviewView(Context context) {
        this(context, null, 0);
    }

    public NannyReviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NannyReviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        // Inflated with a null root, so the layout_* attributes of the layout's root are not
        // applied; the inflated view becomes this layout's only child.
        View v = LayoutInflater.from(context).inflate(R.layout.fragment_review, null);
        addView(v);

        reviewUser = (ImageView) v.findViewById(R.id.review_user);
        reviewName = (TextView) v.findViewById(R.id.review_name);
        reviewTitle = (TextView) v.findViewById(R.id.review_title);
        reviewBody = (TextView) v.findViewById(R.id.review_body);
        reviewDate = (TextView) v.findViewById(R.id.review_date);
    }

    public NannyReviewView(Context context, String userPhoto, String userName, String title, String body, String date) {
        // Chains to the three-argument constructor first, so the child views are found before they
        // are filled.
        this(context, null, 0);

        // Picasso loads the photo asynchronously into reviewUser; the error drawable replaces it
        // if loading fails.
        Picasso.with(context).load(userPhoto).error(R.drawable.img_review_user).transform(new CircleTransform()).into(reviewUser);
        reviewName.setText(userName);
        reviewTitle.setText(title);
        reviewBody.setText(body);
        reviewDate.setText(date);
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
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return dp * scale;
    }
}
