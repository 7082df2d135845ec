/*
 * Binds the detail screen's layout views to the activity's fields and wires four of them to click
 * handlers, then offers the reverse step of clearing those fields. inject resolves each id through
 * the supplied finder against the source, casts it to the field's declared type and stores it on
 * the target. reset sets the same twenty fields back to null. The two methods must list the same
 * fields, so a view added to one belongs in the other.
 */
package com.mibevan.dolboming.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mibevan.dolboming.R;

public class NannyV2DetailActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners below can call back into it, and source is what the
   * finder searches. The description string passed with each lookup names the field and any bound
   * method, and findRequiredView reports it when the id is absent from the layout.
   */
  public static void inject(ButterKnife.Finder finder, final NannyV2DetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.detail_contents, "field 'detailContents'");
    target.detailContents = view;
    view = finder.findRequiredView(source, R.id.detail_photo, "field 'imgPhoto'");
    // The cast follows the field's declared type, so a view of another class under this id fails
    // here with a ClassCastException.
    target.imgPhoto = (ImageView) view;
    view = finder.findRequiredView(source, R.id.detail_like, "field 'imgLike' and method 'onLikeClick'");
    target.imgLike = (ImageView) view;
    // DebouncingOnClickListener forwards a click to doClick and drops repeat clicks that arrive
    // right after one it has already forwarded, so a quick double tap runs the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onLikeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.detail_age, "field 'tvAge'");
    target.tvAge = (TextView) view;
    view = finder.findRequiredView(source, R.id.detail_nationality, "field 'tvNationality'");
    target.tvNationality = (TextView) view;
    view = finder.findRequiredView(source, R.id.detail_career_year, "field 'tvCareerYear'");
    target.tvCareerYear = (TextView) view;
    view = finder.findRequiredView(source, R.id.detail_home_address, "field 'tvHomeAddress'");
    target.tvHomeAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.detail_visa_type, "field 'tvVisaType'");
    target.tvVisaType = (TextView) view;
    view = finder.findRequiredView(source, R.id.detail_visa_expire, "field 'tvVisaExpire'");
    target.tvVisaExpire = (TextView) view;
    view = finder.findRequiredView(source, R.id.detail_description, "field 'tvDescription'");
    target.tvDescription = (TextView) view;
    view = finder.findRequiredView(source, R.id.detail_options, "field 'tvOptions'");
    target.tvOptions = (TextView) view;
    view = finder.findRequiredView(source, R.id.detail_visa, "field 'vuVisa'");
    // vuVisa, vuHistoryMaid and vuHistoryNanny stay plain View because the activity only toggles
    // their visibility.
    target.vuVisa = view;
    view = finder.findRequiredView(source, R.id.detail_history_maid, "field 'vuHistoryMaid'");
    target.vuHistoryMaid = view;
    view = finder.findRequiredView(source, R.id.detail_history_nanny, "field 'vuHistoryNanny'");
    target.vuHistoryNanny = view;
    view = finder.findRequiredView(source, R.id.detail_agency_map, "field 'mapAgency' and method 'onAgencyClick'");
    target.mapAgency = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onAgencyClick();
        }
      });
    view = finder.findRequiredView(source, R.id.detail_agency_name, "field 'tvAgencyName'");
    target.tvAgencyName = (TextView) view;
    view = finder.findRequiredView(source, R.id.detail_agency_manager, "field 'tvAgencyManager'");
    target.tvAgencyManager = (TextView) view;
    view = finder.findRequiredView(source, R.id.detail_agency_tel, "field 'tvAgencyTel'");
    target.tvAgencyTel = (TextView) view;
    view = finder.findRequiredView(source, R.id.detail_call, "field 'tvServiceCall' and method 'onCallRequest'");
    target.tvServiceCall = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onCallRequest();
        }
      });
    view = finder.findRequiredView(source, R.id.detail_online, "field 'tvServiceOnline' and method 'onOnlineRequest'");
    target.tvServiceOnline = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onOnlineRequest();
        }
      });
  }

  /**
   * Clears only the field references; the click listeners set by inject stay attached to the views
   * themselves.
   */
  public static void reset(NannyV2DetailActivity target) {
    target.detailContents = null;
    target.imgPhoto = null;
    target.imgLike = null;
    target.tvAge = null;
    target.tvNationality = null;
    target.tvCareerYear = null;
    target.tvHomeAddress = null;
    target.tvVisaType = null;
    target.tvVisaExpire = null;
    target.tvDescription = null;
    target.tvOptions = null;
    target.vuVisa = null;
    target.vuHistoryMaid = null;
    target.vuHistoryNanny = null;
    target.mapAgency = null;
    target.tvAgencyName = null;
    target.tvAgencyManager = null;
    target.tvAgencyTel = null;
    target.tvServiceCall = null;
    target.tvServiceOnline = null;
  }
}
