/*
 * Base activity that attaches the toolbar as action bar, sets the recents-screen icon and color,
 * and owns a shared progress spinner. Subclasses call setContentView to get the toolbar set up and
 * toggle the spinner with setProgressable. While the spinner shows, Back and the home button do
 * nothing. The spinner is created in onCreate and dismissed and dropped in onDestroy.
 */
package com.mibevan.dolboming.ui.activities;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.ui.views.CircularProgress;

public abstract class ParentActivity extends ActionBarActivity {
	private Toolbar mActionToolbar;
	private InputMethodManager imm;
	private CircularProgress progressBar;
	protected Handler mHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created before a subclass can call setProgressable; after onDestroy nulls it,
		// setProgressable and isProgressing skip it.
		progressBar = new CircularProgress(this);

		if(mHandler == null) {
			mHandler = new Handler();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (progressBar != null) {
			progressBar.dismiss();
			progressBar = null;
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

		if (hasActionBar()) {
			// The toolbar exists only after super.setContentView has inflated the layout.
			mActionToolbar = ButterKnife.findById(this, R.id.toolbar);
			if (mActionToolbar != null) {
				setSupportActionBar(mActionToolbar);
			}
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			ActivityManager.TaskDescription td = new ActivityManager.TaskDescription(null, bm, getResources().getColor(R.color.taskbar));
			setTaskDescription(td);
			bm.recycle();
		}
	}

	public void setProgressable(boolean enable) {
		if (enable) {
			if (progressBar != null) {
				progressBar.show();
			}
		} else {
			// Hiding waits 500 ms, so a spinner shown and hidden at once stays up for half a
			// second; the runnable rechecks for null because onDestroy may have run by then.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (progressBar != null) {
						progressBar.dismiss();
					}
				}
			}, 500);
		}
	}

	public boolean isProgressing() {
		return (progressBar != null) && progressBar.isShowing();
	}

	public CircularProgress getProgressBar() {
		return progressBar;
	}

	@Override
	public void onBackPressed() {
		// Back is swallowed while the spinner shows, so the screen cannot be left during a pending
		// call.
		if (isProgressing()) {

		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// imm is set only here, so hideKeyboard does nothing before onPostCreate or when no view
		// has focus.
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			//app icon in action bar clicked; go back.
			case android.R.id.home:
				// Routing through onBackPressed means the home button is also ignored while the
				// spinner shows.
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	protected Toolbar getActionToolbar() {
		return mActionToolbar;
	}
	
	/**
	 * Subclasses override this to return false and skip the toolbar setup.
	 */
	protected boolean hasActionBar() {
		return true;
	}
	
	protected void hideKeyboard() {
		View focus = getCurrentFocus();
		if (imm != null && focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	protected Handler getDefaultHandler() {
		if(mHandler == null) mHandler = new Handler();

		return mHandler;
	}
}
