/*
 * Binds the list screen's views: after the base class bindings, it finds the pager, tab strip,
 * list container and no-connection view by id and stores each one in the target's fields. A click
 * on the no-connection view calls onNoConnectionClick through a debouncing listener. reset runs
 * the base reset and then clears the same four fields.
 */
package com.mibevan.dolboming.ui.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.ui.views.SlidingTabLayout;

public class NannyListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NannyListActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // The description string names the field in the error raised when the view is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'mSlidingTabLayout'");
    target.mSlidingTabLayout = (SlidingTabLayout) view;
    view = finder.findRequiredView(source, R.id.list_pager, "field 'listPager'");
    target.listPager = view;
    view = finder.findRequiredView(source, R.id.list_no_connection, "field 'listNoConnection' and method 'onNoConnectionClick'");
    target.listNoConnection = view;
    // The listener is attached before inject returns, so the retry click works as soon as the
    // activity is bound.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.onNoConnectionClick();
        }
      });
  }

  public static void reset(NannyListActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.mViewPager = null;
    target.mSlidingTabLayout = null;
    target.listPager = null;
    target.listNoConnection = null;
  }
}
