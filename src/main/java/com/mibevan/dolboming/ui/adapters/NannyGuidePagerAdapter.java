/*
 * Feeds the guide pager a fixed number of pages, set once in the constructor, each a
 * NannyGuideFragment built from its index. Because FragmentStatePagerAdapter may destroy
 * off-screen pages and call getItem again, each page must be rebuildable from its position alone.
 */
package com.mibevan.dolboming.ui.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;

import com.mibevan.dolboming.ui.fragments.NannyGuideFragment;

public class NannyGuidePagerAdapter extends FragmentStatePagerAdapter {
    private final String LOG_TAG = NannyGuidePagerAdapter.class.getSimpleName();

    private Context context;
    private LayoutInflater inflater;
    private int mSize;

    public NannyGuidePagerAdapter(Context context, FragmentManager fm, int size) {
        super(fm);
        this.context = context;
        inflater = LayoutInflater.from(context);
        mSize = size;
    }

    @Override
    public int getCount() {
        return mSize;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are the bare index, so the third page is titled "2".
        return position + "";
    }

    @Override
    public Fragment getItem(int position) {
        return NannyGuideFragment.newInstance(position);
    }
}
