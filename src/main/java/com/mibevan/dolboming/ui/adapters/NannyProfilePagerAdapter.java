/*
 * Supplies a fixed number of profile pages, each a NannyProfilePagerFragment created for its
 * position.
 */
package com.mibevan.dolboming.ui.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;

import com.mibevan.dolboming.ui.fragments.NannyProfilePagerFragment;

public class NannyProfilePagerAdapter extends FragmentStatePagerAdapter {
    private final String LOG_TAG = "NannyPhotoPagerAdapter";
    private LayoutInflater inflater;

    private Context context;
    private int mSize;

    public NannyProfilePagerAdapter(Context ctx, FragmentManager fm, int size) {
        super(fm);
        inflater = LayoutInflater.from(ctx);
        mSize = size;
    }

    @Override
    public int getCount() {
        // The page count is the size given to the constructor and never changes afterwards.
        return mSize;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are just the position as text, so the first page is titled "0".
        return "" + position;
    }

    @Override
    public Fragment getItem(int position) {
        return NannyProfilePagerFragment.newInstance(position);
    }
}
