/*
 * Supplies a three-page pager in which each page is a list fragment for one request type:
 * distance, career, then birth. The order of requestTypes fixes each page's position, its title
 * resource and the id handed to the fragment. As a FragmentStatePagerAdapter, it may destroy pages
 * and build them again through getItem.
 */
package com.mibevan.dolboming.ui.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mibevan.dolboming.data.NannyRequestType;
import com.mibevan.dolboming.ui.fragments.NannyV2ListFragment;
import com.mibevan.dolboming.utils.Utils;

public class NannyV2PagerAdapter extends FragmentStatePagerAdapter {

	private static final String LOG_TAG = "NannyV2PagerAdapter";

	private Context ctx;

	/**
	 * The index is the page position, so adding an entry adds a page.
	 */
	NannyRequestType[] requestTypes = { 
			NannyRequestType.DISTANCE,
			NannyRequestType.CAREER, 
			NannyRequestType.BIRTH
	};

	public NannyV2PagerAdapter(FragmentManager fm, Context ctx) {
		super(fm);
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		return requestTypes.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return ctx.getResources().getString(requestTypes[position].getTitleRes());
	}

	@Override
	public Fragment getItem(int position) {
		Utils.logDebug(ctx, LOG_TAG, "getItem #" + position);
		return NannyV2ListFragment.newInstance(requestTypes[position].getId());
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

}
