/*
 * Binds the agency detail screen's views and clicks to its activity. inject finds each view by id,
 * casts it to its field's type and stores it in the target. It also attaches click listeners for
 * the like icon, the map link and the three program images. reset nulls every field that inject
 * set. Each lookup is required, so the layout must contain every listed id.
 */
package com.mibevan.dolboming.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mibevan.dolboming.R;

public class NannyV2AgencyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NannyV2AgencyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.agency_contents, "field 'agencyContents'");
    target.agencyContents = view;
    view = finder.findRequiredView(source, R.id.agency_photo, "field 'imgPhoto'");
    target.imgPhoto = (ImageView) view;
    // The like icon is both stored as imgLike and wired to onLikeClick, so the handler changes the
    // same icon that was tapped.
    view = finder.findRequiredView(source, R.id.agency_like, "field 'imgLike' and method 'onLikeClick'");
    target.imgLike = (ImageView) view;
    // DebouncingOnClickListener suppresses taps that come in quick succession. This matters here
    // because each tap sends a like request.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLikeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.agency_tel, "field 'tvAgencyTel'");
    target.tvAgencyTel = (TextView) view;
    view = finder.findRequiredView(source, R.id.agency_bizno, "field 'tvAgencyBizNo'");
    target.tvAgencyBizNo = (TextView) view;
    view = finder.findRequiredView(source, R.id.agency_found, "field 'tvAgencyFoundDate'");
    target.tvAgencyFoundDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.agency_ceo, "field 'tvAgencyCeo'");
    target.tvAgencyCeo = (TextView) view;
    view = finder.findRequiredView(source, R.id.agency_address, "field 'tvAgencyAddress'");
    target.tvAgencyAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.agency_description, "field 'tvAgencyDescription'");
    target.tvAgencyDescription = (TextView) view;
    view = finder.findRequiredView(source, R.id.agency_program, "field 'tvAgencyProgram'");
    target.tvAgencyProgram = (TextView) view;
    view = finder.findRequiredView(source, R.id.agency_map_link, "method 'onAgencyMapClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAgencyMapClick();
        }
      });
    // All three program images share one handler and pass the clicked view, which the handler maps
    // by its id to a page from 0 to 2.
    view = finder.findRequiredView(source, R.id.agency_program_img1, "method 'onAgencyPhotoClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAgencyPhotoClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.agency_program_img2, "method 'onAgencyPhotoClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAgencyPhotoClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.agency_program_img3, "method 'onAgencyPhotoClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAgencyPhotoClick(p0);
        }
      });
    // The order img1, img2, img3 matches the index the activity uses when it loads the i-th
    // program image into programImages[i].
    target.programImages = ButterKnife.Finder.arrayOf((ImageView) finder.findRequiredView(source, R.id.agency_program_img1, "programImages"), (ImageView) finder.findRequiredView(source, R.id.agency_program_img2, "programImages"), (ImageView) finder.findRequiredView(source, R.id.agency_program_img3, "programImages"));
  }

  /**
   * Listeners attached in inject stay on the views; only the field references are cleared.
   */
  public static void reset(NannyV2AgencyActivity target) {
    target.agencyContents = null;
    target.imgPhoto = null;
    target.imgLike = null;
    target.tvAgencyTel = null;
    target.tvAgencyBizNo = null;
    target.tvAgencyFoundDate = null;
    target.tvAgencyCeo = null;
    target.tvAgencyAddress = null;
    target.tvAgencyDescription = null;
    target.tvAgencyProgram = null;
    target.programImages = null;
  }
}
