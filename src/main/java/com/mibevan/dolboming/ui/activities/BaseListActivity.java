/*
 * Shared base for screens that page through a list of nannies. onCreate sets the layout, binds the
 * views, attaches the subclass's adapter and asks getNannies for the first 50 items. Subclasses
 * call refreshDataSet, checkNoResult and checkNetworkError from their load results to switch
 * between the list, the empty-result panel and the no-connection panel. Tapping the no-connection
 * panel hides it and reloads from offset 0. The activity is registered with the event bus only
 * between onResume and onPause.
 */
package com.mibevan.dolboming.ui.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.BusProvider;
import com.mibevan.dolboming.utils.Utils;

import retrofit.RetrofitError;

public abstract class BaseListActivity extends BaseActivity {
	private final String LOG_TAG = "BaseListActivity";
	@InjectView(R.id.pager_nanny_list)
	protected ListView nannyListView;

	@InjectView(R.id.pager_no_result_text)
	protected TextView tvNoResult;
	@InjectView(R.id.pager_no_result)
	protected View noResult;

	@InjectView(R.id.pager_no_connection)
	protected View noConnection;

	protected abstract ListAdapter generateAdapter();
	/**
	 * Both onCreate and the retry tap call this with skip 0 and limit 50.
	 */
	public abstract void getNannies(int skip, int limit);
	/**
	 * Subclasses override this to use another layout. It runs before ButterKnife.inject, so the
	 * layout must hold all four bound ids, or the required-view lookup fails.
	 */
	protected void setContentView() {
		setContentView(R.layout.activity_nanny_list_no_tab);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		ButterKnife.inject(this);
		if (nannyListView != null){
			nannyListView.setAdapter(generateAdapter());
		}
		getNannies(0,50);
	}

	/**
	 * The cast assumes the adapter on lv is a BaseAdapter. With no adapter the notify is skipped,
	 * but the list is still made visible, which undoes the GONE set by checkNetworkError.
	 */
	protected void refreshDataSet(ListView lv){
		if(lv.getAdapter()!=null){
			((BaseAdapter)lv.getAdapter()).notifyDataSetChanged();
			Utils.logDebug(LOG_TAG,"refreshDataSet count="+((BaseAdapter) lv.getAdapter()).getCount());
		}
		lv.setVisibility(View.VISIBLE);
	}

	/**
	 * The panel shows only for a first page that reported no more data. For example, skip=0 with
	 * noMore=true shows noticeText, while skip=50 with noMore=true leaves the panel hidden so
	 * earlier items stay on screen. noticeText is a string resource id.
	 */
	protected void checkNoResult(int skip, boolean noMore, int noticeText){
		if(skip==0 && noMore){
			tvNoResult.setText(noticeText);
			noResult.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only a NETWORK-kind failure swaps the list for the no-connection panel. A null error and any
	 * other error kind change nothing here.
	 */
	protected void checkNetworkError(RetrofitError error){
		if(error!=null) {
			if(error.getKind() == RetrofitError.Kind.NETWORK) {
				noConnection.setVisibility(View.VISIBLE);
				nannyListView.setVisibility(View.GONE);
			}
		}
	}

	@OnClick(R.id.pager_no_connection)
	protected void onNoConnectionClick(){
		noConnection.setVisibility(View.GONE);
		getNannies(0,50);
	}

	@Override
	protected String getCurrentActivityName() {
		return getClass().getName();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Turning progress on hides the empty-result panel, shows the bar and locks the drawer.
	 * Turning it off waits 1000 ms before dismissing the bar and unlocking the drawer, so a fast
	 * load still shows the bar briefly.
	 */
	@Override
	public void setProgressable(boolean enable) {
		if(enable) {
			if(noResult!=null){
				noResult.setVisibility(View.GONE);
			}
			if(getProgressBar()!=null) {
				getProgressBar().show();
			}
			drawerMenuLock();
		}else{
			getDefaultHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(getProgressBar()!=null) {
						getProgressBar().dismiss();
					}
					drawerMenuUnlock();
				}
			},1000L);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Utils.logDebug(LOG_TAG,"onPause()");
		BusProvider.getInstance().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Utils.logDebug(LOG_TAG, "onResume()");
		BusProvider.getInstance().register(this);
	}
}
