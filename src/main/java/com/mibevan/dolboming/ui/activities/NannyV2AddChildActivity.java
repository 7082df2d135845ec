/*
 * Lets the user edit the children part of a nanny search filter and hands it back to the caller.
 * onCreate unwraps the filter from the "nannyFilter" extra, and prepareFilter draws the twins
 * buttons and one row per child from it. The click handlers change the twins value and add rows.
 * onFilterSave reads the rows back into the filter and finishes with RESULT_OK, returning the
 * filter wrapped under the same key.
 */
package com.mibevan.dolboming.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.data.NannyV2Filter;
import com.mibevan.dolboming.ui.views.NannyAddChildView;
import com.mibevan.dolboming.utils.Utils;

import org.parceler.Parcels;

public class NannyV2AddChildActivity extends ParentActivity {

	private final String LOG_TAG = "NannyAddChildActivity";
	private NannyV2Filter filter;

	@InjectView(R.id.filter_child)
	ViewGroup vuChild;

	@InjectViews({
			R.id.filter_twins_yes, R.id.filter_twins_no
	})
	protected View[] filterTwins;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nanny_add_child);
		ButterKnife.inject(this);

		Bundle recv = getIntent().getExtras();

		// Without extras or a wrapped filter, the screen shows an error and closes. The returns
		// keep prepareFilter from running with a null filter.
		if (recv == null) {
			Utils.showToast(R.string.error_request);
			finish();
			return;
		}

		filter = Parcels.unwrap(recv.getParcelable("nannyFilter"));
		if (filter == null) {
			Utils.showToast(R.string.error_request);
			finish();
			return;
		}

		prepareFilter();
	}

	private void prepareFilter() {
		ButterKnife.findById(this, R.id.filter_twins_yes).setSelected(filter.getTwins() == 1);
		ButterKnife.findById(this, R.id.filter_twins_no).setSelected(filter.getTwins() != 1);

		// Rows are cleared first so that calling this again, as the clean menu item does, rebuilds
		// them instead of appending to them.
		vuChild.removeAllViews();
		if (!TextUtils.isEmpty(filter.getBaby())){
			String[] arrBaby = filter.getBaby().split("&");  // 3:12&2:1
			for (int i=0;i<arrBaby.length;i++) {
				String[] entity = arrBaby[i].split(":");
				// Each entry is a gender and a month count split at the colon. The month part must
				// parse as an integer.
				NannyAddChildView child = new NannyAddChildView(entity[0], Integer.parseInt(entity[1]), this);
				vuChild.addView(child);
			}
		}

		// A blank row is added only while there are fewer than three rows, the same limit
		// onFilterAddChild keeps.
		if (vuChild.getChildCount() < 3) {
			vuChild.addView(new NannyAddChildView(this));
		}
	}

	@OnClick({R.id.filter_twins_yes, R.id.filter_twins_no})
	protected void onFilterTwins(View view) {
		int twins = 0;
		switch (view.getId()) {
			case R.id.filter_twins_yes:
				twins = 1;
				break;
			case R.id.filter_twins_no:
				twins = 0;
				break;
			default:return;
		}

		filter.setTwins(twins);
		// With yes at index 0 and no at index 1, picking yes (twins 1) clears index 1, the no
		// button, and picking no (twins 0) clears the yes button.
		filterTwins[twins].setSelected(false);
		view.setSelected(true);
	}

	@OnClick(R.id.filter_child_add)
	protected void onFilterAddChild() {
		if (vuChild != null) {
			if (vuChild.getChildCount() < 3) {
				vuChild.addView(new NannyAddChildView(this));
			}
		}
	}

	@OnClick(R.id.filter_saved)
	protected void onFilterSave() {
		int age = 0;
		String gender;
		String children = "";
		for (int i=0;i< vuChild.getChildCount();i++) {
			View child = vuChild.getChildAt(i);
			// Rows with zero months are skipped. Rows of gender g at 12 months and h at 3 months
			// give "g:12&h:3&", which is trimmed below to "g:12&h:3". babyAge changes only when
			// the first row has more than zero months.
			if (child != null && child instanceof NannyAddChildView && ((NannyAddChildView) child).getMonthOfAge() > 0) {
				age = ((NannyAddChildView) child).getMonthOfAge();
				gender = ((NannyAddChildView) child).getGender();
				children += gender + ":" + age + "&";

				// 첫 번째 항목의 age가 필터의 babyAge 항목 셋팅
				if (i ==0)
					filter.setBabyAge(age);
			}
		}

		if (!TextUtils.isEmpty(children) && (children.length() > 1)){
			children = children.substring(0, children.length()-1);
		}
		filter.setBaby(children);

		Bundle bundle= new Bundle();
		bundle.putParcelable("nannyFilter", Parcels.wrap(filter));

		Intent intent = new Intent();
		intent.putExtras(bundle);

		setResult(RESULT_OK, intent);
		finish();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_nanny_filter, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case R.id.clean_filter:
				// Only twins and babyAge are reset here. prepareFilter then redraws the buttons
				// and rows from the filter.
				filter.setTwins(0);
				filter.setBabyAge(0);
				prepareFilter();
				break;
		}

		return super.onOptionsItemSelected(item);
	}


}
