/*
 * Binds the list and the empty-result view of NannyListFragment from an inflated layout and wires
 * clicks on the empty-result view to onNoResultClick. reset nulls both fields again.
 */
package com.mibevan.dolboming.ui.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mibevan.dolboming.R;

public class NannyListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.mibevan.dolboming.ui.fragments.NannyListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager_nanny_list, "field 'nannyList'");
    target.nannyList = (ListView) view;
    view = finder.findRequiredView(source, R.id.pager_no_result, "field 'noResult' and method 'onNoResultClick'");
    target.noResult = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one has
    // finished, so one tap opens the filter screen once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onNoResultClick();
        }
      });
  }

  public static void reset(com.mibevan.dolboming.ui.fragments.NannyListFragment target) {
    target.nannyList = null;
    target.noResult = null;
  }
}
