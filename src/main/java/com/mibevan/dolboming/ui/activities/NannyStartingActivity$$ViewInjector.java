/*
 * Binds the starting screen's views and clicks onto NannyStartingActivity. The nanny and maid
 * buttons are stored in prefNanny and prefHouse, and both route their clicks to onSelectPrefNanny
 * with the clicked button. The location label is stored in tvLocation. The location row, close and
 * start views are wired to onSelectLocation, onStartingClose and onSavePreference. Every listener
 * is a DebouncingOnClickListener, which drops a click that comes too soon after another.
 */
package com.mibevan.dolboming.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.ui.views.NannyButtonView;

public class NannyStartingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NannyStartingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_first_nanny, "field 'prefNanny' and method 'onSelectPrefNanny'");
    target.prefNanny = (NannyButtonView) view;
    // The clicked view is passed back cast to NannyButtonView, so onSelectPrefNanny can tell the
    // two buttons apart by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onSelectPrefNanny(
            (com.mibevan.dolboming.ui.views.NannyButtonView) view
          );
        }
      });
    view = finder.findRequiredView(source, R.id.list_first_maid, "field 'prefHouse' and method 'onSelectPrefNanny'");
    target.prefHouse = (NannyButtonView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onSelectPrefNanny(
            (com.mibevan.dolboming.ui.views.NannyButtonView) view
          );
        }
      });
    view = finder.findRequiredView(source, R.id.list_first_location_text, "field 'tvLocation'");
    target.tvLocation = (TextView) view;
    // Only the click is bound for this view; the activity keeps no field for it.
    view = finder.findRequiredView(source, R.id.list_first_location, "method 'onSelectLocation'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onSelectLocation();
        }
      });
    view = finder.findRequiredView(source, R.id.list_first_close, "method 'onStartingClose'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onStartingClose();
        }
      });
    view = finder.findRequiredView(source, R.id.list_first_start, "method 'onSavePreference'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onSavePreference();
        }
      });
  }

  /**
   * Only the three field references are cleared; the click listeners stay on the views.
   */
  public static void reset(NannyStartingActivity target) {
    target.prefNanny = null;
    target.prefHouse = null;
    target.tvLocation = null;
  }
}
