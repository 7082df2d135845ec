/*
 * Shows nannies grouped into tabs, one NannyPageSet per tab, in a ViewPager with a sliding tab
 * strip. onCreate loads every tab in one request, and later getNanniesByTabId calls refill or
 * extend one tab's list in place. Each completed load posts NannyLoadCompleteEvent so the
 * fragments can refresh from getNannySet. The filter and detail screens report back through
 * onActivityResult, which starts a filtered reload or changes a favorite count locally. Network
 * failures replace the list with a no-connection view, and clicking it retries the initial load.
 */
package com.mibevan.dolboming.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.BusProvider;
import com.mibevan.dolboming.controller.MetaHandler;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.data.NannyFilter;
import com.mibevan.dolboming.data.NannyPageSet;
import com.mibevan.dolboming.data.NannyResponse;
import com.mibevan.dolboming.data.NannySummary;
import com.mibevan.dolboming.network.NannyRestClient;
import com.mibevan.dolboming.ui.adapters.NannyListAdapter;
import com.mibevan.dolboming.ui.adapters.NannyPagerAdapter;
import com.mibevan.dolboming.ui.fragments.NannyListFragment;
import com.mibevan.dolboming.ui.views.SlidingTabLayout;
import com.mibevan.dolboming.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 유모 목록 액티비티
 * NannyListFragment의 컨테이너로서, ViewPager를 통해 각각의 프래그먼트를 제어한다.
 */
public class NannyListActivity extends BaseActivity implements NannyListFragment.NannyListSync, NannyListAdapter.NannyListNext
{
	public static final int	REQ_FILTER		= 1;
	public static final int	REQ_DETAIL		= 2;

	public static final int	MSG_SUCCESS		= 0;
	public static final int	MSG_FAILURE		= 1;
	public static final int	MSG_RETRY		= 2;

	@InjectView(R.id.viewpager)
	protected ViewPager						mViewPager;

	@InjectView(R.id.sliding_tabs)
	protected SlidingTabLayout				mSlidingTabLayout;

	protected NannyPagerAdapter				mPagerAdapter;

	@InjectView(R.id.list_pager)
	protected View							listPager;

	/**
	 * Stays null until the initial load succeeds; the adapter is built while it is still null and
	 * gets the list later through notifyDataSetChanged.
	 */
	private ArrayList<NannyPageSet>			pageSets;

	@InjectView(R.id.list_no_connection)
	protected View							listNoConnection;

	private final String					LOG_TAG			= "NannyListActivity";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nanny_list);
		ButterKnife.inject(this);

		// sliding tab
		mSlidingTabLayout.setDistributeEvenly(true);
		mPagerAdapter = new NannyPagerAdapter(getSupportFragmentManager(), NannyListActivity.this, pageSets);
		mViewPager.setAdapter(mPagerAdapter);

		// 메타 데이터
		MetaHandler.getInstance().checkMetaVersion();

		// GET 유모 정보 (tabId = 0), limit = 50(개수 제한)
		getNanniesInitial();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_nanny_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.search_search:
			Intent intent = new Intent(this, NannyFilterActivity.class);
			// The current pager index selects the tab; before the first load the filter screen
			// opens with no tabId.
			if (pageSets != null)
				intent.putExtra("tabId", pageSets.get(mViewPager.getCurrentItem()).getTabId());
			startActivityForResult(intent, REQ_FILTER);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode)
		{
		case REQ_FILTER:
			if (resultCode == RESULT_OK)
			{
				// A missing tabId reads as 0 and triggers nothing; any other tab reloads from its
				// first page using the filter saved for it.
				int tabId = 0;
				// fetch parameters from intent data
				if (data != null)
					tabId = data.getIntExtra("tabId", 0);

				if (tabId != 0)
					getNanniesByTabId(tabId, 0, true);
			}
			break;
		case REQ_DETAIL:
			// favoriteCount is applied as an increment: +1 marks the nanny as a favorite and adds
			// one, -1 clears the mark and subtracts one, and 0 is ignored. The event is posted 500
			// ms later with noMore false so the tab redraws.
			if (resultCode == RESULT_OK && data != null)
			{
				int tabId = data.getIntExtra("tabId", 0);
				int nannyId = data.getIntExtra("nannyId", 0);
				int favoriteCount = data.getIntExtra("favoriteCount", 0);
				if (nannyId != 0 && favoriteCount != 0)
				{
					setFavoriteCount(tabId, nannyId, favoriteCount);
					getDefaultHandler().postDelayed(new Runnable() {
						@Override
						public void run()
						{
							BusProvider.getInstance().post(new NannyListFragment.NannyLoadCompleteEvent(tabId, false));
						}
					}, 500);
				}
			}
			break;
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		Utils.logDebug(LOG_TAG, "onPause()");
		BusProvider.getInstance().unregister(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Utils.logDebug(LOG_TAG, "onResume()");
		BusProvider.getInstance().register(this);
	}

	@Override
	public NannyPageSet getNannySet(int tabId)
	{
		// Returns the first set with a matching tab id, or null before the first load or for an
		// unknown tab.
		if (pageSets != null)
		{
			for (NannyPageSet nannySet : pageSets)
			{
				if (nannySet.getTabId() == tabId)
					return nannySet;
			}
		}
		return null;
	}

	/**
	 * 해당 탭의 유모 찜 개수를 increment 만큼 변경
	 */
	private void setFavoriteCount(int tabId, int nannyId, int increment)
	{
		if (pageSets != null)
		{
			for (NannyPageSet nannySet : pageSets)
			{
				if (nannySet.getTabId() == tabId)
				{
					for (NannySummary n : nannySet.getNannies())
					{
						if (n.getId() == nannyId)
						{
							// Every nanny in the tab with a matching id is updated, and the sign
							// of the increment alone sets the favorite flag.
							n.setFavoritesCount(n.getFavoritesCount() + increment);
							n.setFavorite(increment > 0);
						}
					}
				}
			}
		}
	}

	/**
	 * GET 유모 정보 (tabId = 0), limit = 50(개수 제한)
	 */
	private void getNanniesInitial()
	{
		setProgressable(true);
		// Retrofit 결과 신호로 부터 필요 데이터 호출
		NannyRestClient.getClient().getAllNannies(new HashMap<String, String>() {
			{
				// The query map is filled in an instance initializer; userId is sent only for a
				// logged-in user.
				put("tabId", "0");
				put("limit", String.valueOf(50));
				if (SessionHandler.isLogedIn())
					put("userId", SessionHandler.getId());
			}
		}, new Callback<NannyResponse<ArrayList<NannyPageSet>>>() {
			@Override
			public void success(final NannyResponse<ArrayList<NannyPageSet>> nannyResponse, final Response response)
			{
				Utils.logUser("Success - Listing Nannies");
				// The server list replaces pageSets; tabs are bound to the pager only after the
				// adapter has the data, so both show the same pages.
				pageSets = nannyResponse.getResponse();
				mPagerAdapter.notifyDataSetChanged(pageSets);
				mSlidingTabLayout.setViewPager(mViewPager);
				BusProvider.getInstance().post(new NannyListFragment.NannyLoadCompleteEvent());
				setProgressable(false);
				listPager.setVisibility(View.VISIBLE);
			}

			@Override
			public void failure(final RetrofitError error)
			{
				Utils.logUser("Failure - Listing Nannies");
				Utils.logDebug(LOG_TAG, "Error : " + error);
				// Only network-kind errors show the no-connection view; any other failure just
				// hides the progress bar and leaves the list hidden.
				if (error != null && error.getKind() == RetrofitError.Kind.NETWORK)
					onNetworkError();
				setProgressable(false);

			}
		});
	}

	/**
	 * The filter's dates, times, commute type, week days and 원더우먼 as the list queries send them.
	 */
	public static void putFilterQuery(Map<String, String> query, NannyFilter filter)
	{
		// Empty strings are skipped, commuteType is sent only when positive and servicePeriodic
		// only when nonzero, while isWonderWoman is always sent as "1" or "0".
		if (!TextUtils.isEmpty(filter.getServiceDateStart()))
			query.put("serviceDateStart", filter.getServiceDateStart());
		if (!TextUtils.isEmpty(filter.getServiceDateEnd()))
			query.put("serviceDateEnd", filter.getServiceDateEnd());
		if (!TextUtils.isEmpty(filter.getServiceTimeStart()))
			query.put("serviceTimeStart", filter.getServiceTimeStart());
		if (!TextUtils.isEmpty(filter.getServiceTimeEnd()))
			query.put("serviceTimeEnd", filter.getServiceTimeEnd());
		if (filter.getCommuteType() > 0)
			query.put("commuteType", String.valueOf(filter.getCommuteType()));
		if (filter.getServicePeriodic() != 0)
			query.put("servicePeriodic", String.valueOf(filter.getServicePeriodic()));
		query.put("isWonderWoman", filter.isWonderWoman() ? "1" : "0");
	}

	@Override
	public void getNanniesByTabId(final int tabId, final int skip, boolean filtered)
	{
		// The filter is read from preferences under "nannyFilter" plus the tab id, so tab 3 uses
		// "nannyFilter3"; when filtered is false, no filter is applied.
		final NannyFilter filter = filtered ? Utils.getPrefObject("nannyFilter" + tabId, NannyFilter.class) : null;

		// skip 0 means the first page: the progress bar is shown, and on success the tab's list is
		// cleared before new entries are added.
		if (skip == 0)
			setProgressable(true);

		NannyRestClient.getClient().getNannies(new HashMap<String, String>() {
			{
				put("tabId", String.valueOf(tabId));
				// skip is left out of the query for the first page.
				if (skip != 0)
					put("skip", String.valueOf(skip));
				put("limit", String.valueOf(50));
				if (SessionHandler.isLogedIn())
					put("userId", SessionHandler.getId());
				if (filter != null)
				{
					// The city takes precedence, and the state is sent only when the city is
					// empty.
					if (!TextUtils.isEmpty(filter.getServiceAddressCity()))
						put("serviceAddress", filter.getServiceAddressCity());
					else if (!TextUtils.isEmpty(filter.getServiceAddressState()))
						put("serviceAddress", filter.getServiceAddressState());
					putFilterQuery(this, filter);
				}
			}
		}, new Callback<NannyResponse<NannyPageSet>>() {
			@Override
			public void success(final NannyResponse<NannyPageSet> nannyResponse, final Response response)
			{
				Utils.logUser("Success - Listing Nannies with filter");
				boolean noMore = false;
				// Only the matching tab changes; an empty or missing page sets noMore, so skip 50
				// returning 0 entries reports the end of the list.
				for (NannyPageSet pageSet : pageSets)
				{
					if (pageSet.getTabId() == tabId)
					{
						if (filter != null)
							pageSet.setFiltered(true);
						if (skip == 0)
							pageSet.getNannies().clear();
						ArrayList<NannySummary> nannies = nannyResponse.getResponse().getNannies();
						if (nannies != null)
							pageSet.getNannies().addAll(nannies);
						if (nannies == null || nannies.size() == 0)
							noMore = true;
						break;
					}
				}
				BusProvider.getInstance().post(new NannyListFragment.NannyLoadCompleteEvent(tabId, noMore));
				if (skip == 0)
					setProgressable(false);
				listPager.setVisibility(View.VISIBLE);
			}

			@Override
			public void failure(final RetrofitError error)
			{
				Utils.logUser("Failure - Listing Nannies with filter");
				// Failures of later pages are ignored, so a failed append leaves the list as it
				// was.
				if (skip == 0)
				{
					if (error != null && error.getKind() == RetrofitError.Kind.NETWORK)
						onNetworkError();
					setProgressable(false);
				}
			}
		});
	}

	@Override
	protected String getCurrentActivityName()
	{
		return getClass().getName();
	}

	@Override
	public void setProgressable(boolean enable)
	{
		// Showing locks the drawer; hiding waits one second before dismissing the bar and
		// unlocking the drawer.
		if (enable)
		{
			if (getProgressBar() != null)
				getProgressBar().show();
			drawerMenuLock();
		}
		else
		{
			getDefaultHandler().postDelayed(new Runnable() {
				@Override
				public void run()
				{
					if (getProgressBar() != null)
						getProgressBar().dismiss();
					drawerMenuUnlock();
				}
			}, 1000);
		}
	}

	/**
	 * Network Error Handling
	 */
	private void onNetworkError()
	{
		// The pager is hidden so that only the retry view remains on screen.
		listNoConnection.setVisibility(View.VISIBLE);
		listPager.setVisibility(View.GONE);
	}

	/**
	 * No Connection Event on Click
	 */
	@OnClick(R.id.list_no_connection)
	protected void onNoConnectionClick()
	{
		// Retrying repeats the full load of all tabs, not just the current one.
		listNoConnection.setVisibility(View.GONE);
		getNanniesInitial();
	}
}
