/*
 * Connects the layout of the nanny filter screen to a NannyFilterActivity instance: `inject` looks
 * up each view by id, stores it in the activity's field and attaches a listener that forwards
 * events to the activity's handler. `reset` clears those fields again. Every lookup is required,
 * so the layout must contain each of these ids. The seven weekday buttons and the "once" button
 * are also gathered into one array, and its order sets how the activity maps buttons to bits of
 * the saved weekday mask.
 */
package com.mibevan.dolboming.ui.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.ui.views.NannyFilterItemView;

public class NannyFilterActivity$$ViewInjector {
  /**
   * Runs the views in a fixed sequence, reusing the single `view` local for each lookup. Each step
   * casts the found view to the field's declared type, assigns it and only then registers the
   * click or check listener, so each handler can rely on its field already being set. `target` is
   * final because the anonymous listeners capture it and call back into the activity long after
   * this method returns.
   */
  public static void inject(ButterKnife.Finder finder, final com.mibevan.dolboming.ui.activities.NannyFilterActivity target, Object source) {
    View view;
    // The third argument only names what needs the view, so that a failed required lookup can
    // report which field or method was left without a view.
    view = finder.findRequiredView(source, R.id.filter_address_state, "field 'filterAddressState' and method 'onFilterAddressState'");
    target.filterAddressState = (NannyFilterItemView) view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap does not open
    // the same picker dialog twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFilterAddressState();
        }
      });
    view = finder.findRequiredView(source, R.id.filter_address_city, "field 'filterAddressCity' and method 'onFilterAddressCity'");
    target.filterAddressCity = (NannyFilterItemView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFilterAddressCity();
        }
      });
    // The resident and commute items share one handler and pass the clicked view along; the
    // activity tells them apart by id.
    view = finder.findRequiredView(source, R.id.filter_type_resident, "field 'filterTypeResident' and method 'onFilterType'");
    target.filterTypeResident = (NannyFilterItemView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFilterType(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.filter_type_commute, "field 'filterTypeCommute' and method 'onFilterType'");
    target.filterTypeCommute = (NannyFilterItemView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFilterType(p0);
        }
      });
    // The start and end date items share `onFilterDate`; the end item gets an extra "unselected"
    // button there because of its id.
    view = finder.findRequiredView(source, R.id.filter_date_start, "field 'filterDateStart' and method 'onFilterDate'");
    target.filterDateStart = (NannyFilterItemView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFilterDate(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.filter_date_end, "field 'filterDateEnd' and method 'onFilterDate'");
    target.filterDateEnd = (NannyFilterItemView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFilterDate(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.filter_time_start, "field 'filterTimeStart' and method 'onFilterTime'");
    target.filterTimeStart = (NannyFilterItemView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFilterTime(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.filter_time_end, "field 'filterTimeEnd' and method 'onFilterTime'");
    target.filterTimeEnd = (NannyFilterItemView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFilterTime(p0);
        }
      });
    // The "once" button is bound three times: as its own field, to the shared weekday click
    // handler, and as the last element of the `filterPeriodic` array below.
    view = finder.findRequiredView(source, R.id.filter_periodic_once, "field 'filterPeriodicOnce' and method 'onFilterDayOfWeek'");
    target.filterPeriodicOnce = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFilterDayOfWeek(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.filter_wonderwoman, "field 'filterWonderWoman' and method 'onWonderWoman'");
    target.filterWonderWoman = (CheckBox) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        // The checkbox uses a plain checked-change listener rather than a debounced click, so it
        // also fires when the activity calls `setChecked` and the state really changes.
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          // Only the new checked state is passed on; the button argument is dropped.
          target.onWonderWoman(p1);
        }
      });
    // The seven weekday buttons get no field of their own; they are reached only through the
    // `filterPeriodic` array built at the end.
    view = finder.findRequiredView(source, R.id.filter_periodic_mon, "method 'onFilterDayOfWeek'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFilterDayOfWeek(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.filter_periodic_tue, "method 'onFilterDayOfWeek'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFilterDayOfWeek(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.filter_periodic_wed, "method 'onFilterDayOfWeek'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFilterDayOfWeek(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.filter_periodic_thu, "method 'onFilterDayOfWeek'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFilterDayOfWeek(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.filter_periodic_fri, "method 'onFilterDayOfWeek'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFilterDayOfWeek(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.filter_periodic_sat, "method 'onFilterDayOfWeek'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFilterDayOfWeek(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.filter_periodic_sun, "method 'onFilterDayOfWeek'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFilterDayOfWeek(p0);
        }
      });
    // The apply button is wired to a handler but not stored, since the activity never touches that
    // view.
    view = finder.findRequiredView(source, R.id.filter_action, "method 'onFilterAction'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFilterAction();
        }
      });
    // The order is Monday through Sunday, then "once", giving indexes 0 to 7. The activity's
    // bitmask code reads this array from the end, so "once" is bit 0 and Monday is bit 7;
    // reordering these ids changes what stored masks mean.
    target.filterPeriodic = ButterKnife.Finder.arrayOf((TextView) finder.findRequiredView(source, R.id.filter_periodic_mon, "filterPeriodic"), (TextView) finder.findRequiredView(source, R.id.filter_periodic_tue, "filterPeriodic"), (TextView) finder.findRequiredView(source, R.id.filter_periodic_wed, "filterPeriodic"), (TextView) finder.findRequiredView(source, R.id.filter_periodic_thu, "filterPeriodic"), (TextView) finder.findRequiredView(source, R.id.filter_periodic_fri, "filterPeriodic"), (TextView) finder.findRequiredView(source, R.id.filter_periodic_sat, "filterPeriodic"), (TextView) finder.findRequiredView(source, R.id.filter_periodic_sun, "filterPeriodic"), (TextView) finder.findRequiredView(source, R.id.filter_periodic_once, "filterPeriodic"));
  }

  /**
   * Nulls only the injected fields; the listeners stay attached to the views themselves.
   */
  public static void reset(com.mibevan.dolboming.ui.activities.NannyFilterActivity target) {
    target.filterAddressState = null;
    target.filterAddressCity = null;
    target.filterTypeResident = null;
    target.filterTypeCommute = null;
    target.filterDateStart = null;
    target.filterDateEnd = null;
    target.filterTimeStart = null;
    target.filterTimeEnd = null;
    target.filterPeriodicOnce = null;
    target.filterWonderWoman = null;
    target.filterPeriodic = null;
  }
}
