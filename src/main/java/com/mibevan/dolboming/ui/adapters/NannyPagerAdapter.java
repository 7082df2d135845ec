/*
 * Supplies one tab page per NannyPageSet, each a NannyListFragment built for that set's tab id and
 * titled with its tab name. The caller swaps in a new list of sets through
 * notifyDataSetChanged(ArrayList), which then refreshes the pager.
 */
package com.mibevan.dolboming.ui.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mibevan.dolboming.data.NannyPageSet;
import com.mibevan.dolboming.ui.fragments.NannyListFragment;
import com.mibevan.dolboming.utils.Utils;

import java.util.ArrayList;

public class NannyPagerAdapter extends FragmentStatePagerAdapter {
    private final static String LOG_TAG = "NannyPagerAdapter";

    private Context ctx;

    private ArrayList<NannyPageSet> pageSets;

    public NannyPagerAdapter(FragmentManager fm, Context ctx, ArrayList<NannyPageSet> pageSets) {
        super(fm);
        this.ctx = ctx;
        this.pageSets = pageSets;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager asks for no titles or items.
        return pageSets != null ? pageSets.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageSets.get(position).getTabName();
    }

    @Override
    public Fragment getItem(int position) {
        Utils.logDebug(ctx, LOG_TAG, "getItem #" +  position);
        return NannyListFragment.newInstance(pageSets.get(position).getTabId());
    }

    @Override
    public int getItemPosition(Object object) {
        // The superclass default reports every page as unchanged, so fragments already created are
        // kept when the set list is replaced.
        return super.getItemPosition(object);
    }

    public void notifyDataSetChanged(ArrayList<NannyPageSet> pageSets) {
        Utils.logDebug(ctx, LOG_TAG, "notifyDataSetChanged");
        this.pageSets = pageSets;
        this.notifyDataSetChanged();
    }

}
