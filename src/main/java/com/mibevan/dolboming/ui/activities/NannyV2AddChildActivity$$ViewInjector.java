/*
 * Binds the add-child screen's views and clicks to its activity. inject looks up each view by id,
 * stores the child container and the two twins buttons in the target's fields, and attaches click
 * listeners that call the target's handlers. reset clears the stored fields.
 */
package com.mibevan.dolboming.ui.activities;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mibevan.dolboming.R;

public class NannyV2AddChildActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NannyV2AddChildActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.filter_child, "field 'vuChild'");
    target.vuChild = (ViewGroup) view;
    // Both twins buttons go to the same handler and pass the clicked view, so the handler tells
    // yes from no by the view id.
    view = finder.findRequiredView(source, R.id.filter_twins_yes, "method 'onFilterTwins'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFilterTwins(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.filter_twins_no, "method 'onFilterTwins'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFilterTwins(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.filter_child_add, "method 'onFilterAddChild'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFilterAddChild();
        }
      });
    view = finder.findRequiredView(source, R.id.filter_saved, "method 'onFilterSave'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFilterSave();
        }
      });
    // Yes goes at index 0 and no at index 1. onFilterTwins indexes this array by the twins value,
    // 1 or 0, to clear the other button.
    target.filterTwins = ButterKnife.Finder.arrayOf(finder.findRequiredView(source, R.id.filter_twins_yes, "filterTwins"), finder.findRequiredView(source, R.id.filter_twins_no, "filterTwins"));
  }

  public static void reset(NannyV2AddChildActivity target) {
    target.vuChild = null;
    target.filterTwins = null;
  }
}
