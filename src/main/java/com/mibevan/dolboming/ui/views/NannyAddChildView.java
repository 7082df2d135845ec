/*
 * A removable form row for one child, with a gender spinner, an age-unit spinner and an age text
 * field inflated from a layout, plus a button that removes the row from its parent. One
 * constructor prefills the row from a gender code and an age in months, and getGender and
 * getMonthOfAge turn the current inputs back into those values. Whole-year ages of three years or
 * more are shown in the second unit with a plus-one offset, which the reader reverses.
 */
package com.mibevan.dolboming.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.mibevan.dolboming.R;

public class NannyAddChildView extends LinearLayout {

    private static int SIZE_ITEM = 16;
    private static int SIZE_TAG = 12;
    private static int SIZE_IMG = 30;

    Context mContext;
    Spinner childGender;
    Spinner childAgeType;
    EditText childAge;

    public NannyAddChildView(Context context) {
        this(context, null, 0);
    }

    public NannyAddChildView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NannyAddChildView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        View view = LayoutInflater.from(context).inflate(R.layout.fragment_add_child, null);
        addView(view);

        // Set gender list
        childGender = (Spinner) findViewById(R.id.add_child_gender);
        ArrayAdapter<CharSequence> genderAdapter = ArrayAdapter.createFromResource(mContext, R.array.gender, R.layout.spinner_item);
        genderAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        childGender.setAdapter(genderAdapter);

        // Set age type list
        childAgeType = (Spinner) findViewById(R.id.add_child_age_type);
        ArrayAdapter<CharSequence> ageTypAdapter = ArrayAdapter.createFromResource(mContext, R.array.age_type, R.layout.spinner_item);
        ageTypAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        childAgeType.setAdapter(ageTypAdapter);

        // Set age
        childAge = (EditText) findViewById(R.id.add_child_age);

        // Set action
        ImageView childAction = (ImageView) findViewById(R.id.add_child_action);
        childAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes this row from the ViewGroup holding it; the cast assumes the row has
                // been added to one.
                ViewGroup parent = (ViewGroup) NannyAddChildView.this.getParent();
                parent.removeView(NannyAddChildView.this);
            }
        });
    }

    public NannyAddChildView(String gender, int monthOfAge, Context context) {
        this(context, null, 0);

        // A null or empty gender returns early, leaving the default selections and an empty age
        // field even when monthOfAge is set.
        if (TextUtils.isEmpty(gender))
            return;

        // Set gender label
        if ("M".equals(gender)) {
            // A code other than "M" or "F" keeps the first spinner entry, which getGender then
            // reads back as "M".
            childGender.setSelection(0);
        } else if ("F".equals(gender)) {
            childGender.setSelection(1);
        }

        // Example: 48 months passes both tests, so the second unit is chosen and 48 / 12 + 1 = 5
        // is shown; 30 or 40 months stay in the first unit and show 30 or 40.
        if (monthOfAge >= 36 && monthOfAge % 12 == 0) {
            // Set age type
            childAgeType.setSelection(1);

            // Set age label
            childAge.setText(((monthOfAge / 12) + 1) + "");
        } else {
            // Set age type
            childAgeType.setSelection(0);

            // Set age label
            childAge.setText(monthOfAge + "");
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void draw(Canvas canvas) {
        // Draw child
        super.draw(canvas);
    }

    /**
     * Example: 10 dp on a screen with density 2.0 gives 20 px.
     */
    public float getPxFromDp(float dp) {
        return dp * mContext.getResources().getDisplayMetrics().density;
    }

    /**
     * Maps spinner position 0 to "M" and 1 to "F"; any other position returns the empty string.
     */
    public String getGender() {
        String gender = "";

        if (childGender != null) {
            switch (childGender.getSelectedItemPosition()) {
                case 0:
                    gender = "M";
                    break;

                case 1:
                    gender = "F";
                    break;
            }
        }

        return gender;
    }

    /**
     * Reverses the display rule: with the second unit selected, a shown 5 becomes (5 - 1) * 12 =
     * 48 months. Empty text counts as 0, which gives -12 in that unit, and non-numeric text makes
     * Integer.parseInt throw NumberFormatException.
     */
    public int getMonthOfAge() {
        int age = 0;

        if (childAge != null && childAge.getText() != null) {
            String ageStr = childAge.getText().toString();
            if (!TextUtils.isEmpty(ageStr)) {
                age = Integer.parseInt(childAge.getText().toString());
            }

        }

        if (childAgeType != null) {
            switch (childAgeType.getSelectedItemPosition()) {
                case 0:
                    break;

                case 1:
                    age = (age - 1) * 12;
                    break;
            }
        }

        return age;
    }
}
