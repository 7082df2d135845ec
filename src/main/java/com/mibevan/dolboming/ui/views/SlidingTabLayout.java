/*
 * Builds a horizontally scrolling row of text tabs from a ViewPager's adapter, one per page, and
 * keeps it in step with the pager in both directions. A tap on a tab moves the pager to that page,
 * and a page change recolours the tabs through selectTab. setDistributeEvenly has to be called
 * before setViewPager, because the layout params are fixed when the tabs are built. Calling
 * setViewPager again rebuilds the tabs.
 */
package com.mibevan.dolboming.ui.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibevan.dolboming.R;

/**
 * Tab strip over a ViewPager: one tab per page titled by the adapter's getPageTitle. A tap selects
 * the page; the tab of the current page shows in the primary colour.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The only child of this scroll view; its children are the tab TextViews, in page order.
     */
    private final LinearLayout tabStrip;
    /**
     * Read when a tab is clicked, so a click always goes to the pager last passed to setViewPager.
     */
    private ViewPager viewPager;
    private boolean distributeEvenly;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the view's width when the tabs are narrower, which gives weighted
        // tabs the whole width to share.
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * With true every tab takes an equal share of the width; call it before setViewPager.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Builds the tabs from the pager's adapter and follows its page changes.
     */
    public void setViewPager(ViewPager pager) {
        // Clearing first keeps a second call from adding a second set of tabs after the first.
        tabStrip.removeAllViews();
        viewPager = pager;
        // With no pager or no adapter the strip stays empty, but the field still takes the new
        // value.
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        PagerAdapter adapter = pager.getAdapter();
        // 14 dp turned into pixels for the current screen, for example 28 px at a density of 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy of the index, so each click listener keeps its own page number.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, padding, padding, padding);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the strip's width equally; otherwise each tab is as
            // wide as its title and padding.
            LinearLayout.LayoutParams lp = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tabStrip.addView(tab, lp);
        }
        // The listener reports only later changes, so the page that is current now is highlighted
        // here.
        selectTab(pager.getCurrentItem());
    }

    /**
     * Selects and colours the tab at the position and resets every other tab; a position outside
     * the tabs leaves none selected.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tab = (TextView) tabStrip.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(getResources().getColor(i == position ? R.color.primary : R.color.text_default));
        }
    }
}
