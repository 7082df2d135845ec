/*
 * Binds the request screen's views to the activity's fields, wires the request button, and clears
 * the fields again on reset. inject looks up each view in source by id, casts it to TextView and
 * stores it on target. The quoted string names the field or method, so a missing view fails with a
 * readable message.
 */
package com.mibevan.dolboming.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.mibevan.dolboming.R;

public class NannyV2OnlineRequestActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.mibevan.dolboming.ui.activities.NannyV2OnlineRequestActivity target, Object source) {
    View view;
    // findRequiredView throws rather than returning null, so every field assigned here is non-null
    // once inject returns.
    view = finder.findRequiredView(source, R.id.online_header, "field 'tvHeader'");
    target.tvHeader = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.online_name, "field 'tvName'");
    target.tvName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.online_contact, "field 'tvContact'");
    target.tvContact = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.online_address, "field 'tvAddress'");
    target.tvAddress = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.online_home_size, "field 'tvHomeSize'");
    target.tvHomeSize = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.online_pet, "field 'tvPet'");
    target.tvPet = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.online_select_nanny, "field 'tvNannyName'");
    target.tvNannyName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.online_nanny_type, "field 'tvNannyType'");
    target.tvNannyType = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.online_commute_type, "field 'tvNannyCommute'");
    target.tvNannyCommute = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.online_memo, "field 'tvMemo'");
    target.tvMemo = (android.widget.TextView) view;
    // The request button gets no field and only forwards clicks; the debouncing listener drops
    // rapid repeat taps, so a double tap does not post the request twice.
    view = finder.findRequiredView(source, R.id.online_request, "method 'onOnlineRequestClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onOnlineRequestClick();
        }
      });
  }

  /**
   * Nulls the ten view fields so the activity no longer holds its views; the click listener set in
   * inject stays attached to the button.
   */
  public static void reset(com.mibevan.dolboming.ui.activities.NannyV2OnlineRequestActivity target) {
    target.tvHeader = null;
    target.tvName = null;
    target.tvContact = null;
    target.tvAddress = null;
    target.tvHomeSize = null;
    target.tvPet = null;
    target.tvNannyName = null;
    target.tvNannyType = null;
    target.tvNannyCommute = null;
    target.tvMemo = null;
  }
}
