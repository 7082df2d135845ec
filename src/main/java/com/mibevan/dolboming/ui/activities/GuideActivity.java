/*
 * Shows a five-page guide in a pager with a dot indicator. When started with the initial extra
 * set, the toolbar is hidden and the guide ends in the sign-up start screen: reaching the last
 * page schedules that move after 2 seconds, and back or close goes there at once. Otherwise, close
 * and back simply leave the screen. After creation, on Lollipop and later, the toolbar and close
 * button are pushed down by the saved status bar height.
 */
package com.mibevan.dolboming.ui.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.ui.adapters.NannyGuidePagerAdapter;
import com.mibevan.dolboming.utils.Utils;
import com.viewpagerindicator.CirclePageIndicator;

public class GuideActivity extends ParentActivity {

	@InjectView(R.id.guide_pager)
	protected ViewPager viewPager;

	@InjectView(R.id.guide_indicator)
	protected CirclePageIndicator indicator;

	@InjectView(R.id.guide_close)
	protected ImageView btClose;

	/**
	 * The page count is passed to the adapter and used for the last-page check (index SIZE-1 = 4).
	 */
	public static final int SIZE = 5;
	public boolean initial = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nanny_guide);
		ButterKnife.inject(this);

		Bundle recv = getIntent().getExtras();
		if(recv!=null) {
			// With no extras, initial stays false, so the normal back behaviour applies.
			initial = recv.getBoolean("initial", false);
		}
		NannyGuidePagerAdapter pagerAdapter = new NannyGuidePagerAdapter(this, getSupportFragmentManager(), SIZE);
		viewPager.setAdapter(pagerAdapter);
		indicator.setViewPager(viewPager);

		if(initial){
			getActionToolbar().setVisibility(View.INVISIBLE);
			// on first launch, move on to sign-up shortly after the last page is shown
			indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

				@Override
				public void onPageScrollStateChanged(int state) {}

				@Override
				public void onPageSelected(int position) {
					// Each time page 4 is selected, a move is posted, so swiping away and back
					// posts another one. The first goToLogin to run clears the handler's remaining
					// callbacks.
					if (position == SIZE-1) {
						getDefaultHandler().postDelayed(new Runnable() {
							@Override
							public void run() {
								goToLogin();
							}
						}, 2000);
					}
				}
			});
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		setMarginFromStatusBar();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void setMarginFromStatusBar(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The saved height is passed through a dp-to-px conversion in addMargin. A value of 0
			// skips the margins entirely.
			int statusBarHeight = Utils.getPrefInt("statusHeight", 0);
			if(statusBarHeight!=0){
				addMargin(getActionToolbar(), statusBarHeight);
				addMargin(btClose, statusBarHeight);
			}
		}
	}

	private void addMargin(View target,int height){
		// Assumes the view's layout params are MarginLayoutParams. The top margin is replaced, not
		// added to.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
		lp.topMargin = (int) Utils.getPxFromDp(height);
		target.setLayoutParams(lp);
	}

	@OnClick(R.id.guide_close)
	protected void onCloseClick(){
		onBackPressed();
	}

	@Override
	public void onBackPressed(){
		if(initial) {
			goToLogin();
		}else{
			super.onBackPressed();
		}
	}

	private void goToLogin(){
		// Clearing the shared handler drops any pending 2-second move, so a close tap and a
		// delayed post cannot both start sign-up.
		getDefaultHandler().removeCallbacksAndMessages(null);
		startActivity(new Intent(this, SignupStartActivity.class));
		finish();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
}
