/*
 * Binds the detail screen's views to NannyDetailActivity. inject looks up each required view by
 * layout id in the source and casts it into the matching activity field. It also attaches click
 * listeners that forward to the activity's like, review-more and reservation handlers. reset
 * clears the fields again. inject needs the layout already set, because every lookup is required,
 * and reset undoes only the field assignments, not the listeners.
 */
package com.mibevan.dolboming.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mibevan.dolboming.R;

public class NannyDetailActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with its description text if the id is absent from source, so
   * a layout missing any of these ids stops injection at that point. The casts likewise throw if
   * the layout uses a different widget class. The single local view is reused, so each listener
   * goes onto the view just looked up.
   */
  public static void inject(ButterKnife.Finder finder, final com.mibevan.dolboming.ui.activities.NannyDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.detail_like, "field 'imgLike' and method 'onLikeClick'");
    target.imgLike = (android.widget.ImageView) view;
    // DebouncingOnClickListener drops clicks that arrive right after one it has already delivered.
    // A quick double tap therefore calls onLikeClick once and cannot fire two like requests back
    // to back.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onLikeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.detail_age, "field 'tvAge'");
    target.tvAge = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.detail_photo_empty, "field 'imgPhotoEmpty'");
    target.imgPhotoEmpty = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.detail_degree, "field 'tvDegree'");
    target.tvDegree = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.detail_religion, "field 'tvReligion'");
    target.tvReligion = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.detail_country, "field 'tvCountry'");
    target.tvCountry = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.detail_location_prefer, "field 'tvLocationPrefer'");
    target.tvLocationPrefer = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.detail_description, "field 'tvDescription'");
    target.tvDescription = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.detail_options, "field 'tvOptions'");
    target.tvOptions = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.detail_career_year, "field 'tvCareerYear'");
    target.tvCareerYear = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.detail_avail_service, "field 'viewAvailService'");
    target.viewAvailService = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, R.id.detail_avail_time, "field 'tvAvailTime'");
    target.tvAvailTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.detail_photo_pager, "field 'viewPager'");
    target.viewPager = (android.support.v4.view.ViewPager) view;
    view = finder.findRequiredView(source, R.id.detail_photo_indicator, "field 'indicator'");
    target.indicator = (com.viewpagerindicator.CirclePageIndicator) view;
    view = finder.findRequiredView(source, R.id.detail_contents, "field 'detailContents'");
    target.detailContents = view;
    view = finder.findRequiredView(source, R.id.detail_reviews, "field 'detailReviews'");
    target.detailReviews = view;
    view = finder.findRequiredView(source, R.id.detail_review_count, "field 'detailReviewCount'");
    target.detailReviewCount = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.detail_review_more, "field 'detailReviewMore' and method 'onReviewMoreClick'");
    target.detailReviewMore = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Unlike the other two handlers, onReviewMoreClick takes the clicked view, so the click
          // argument is passed through.
          target.onReviewMoreClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.detail_review_container, "field 'detailReviewContainer'");
    target.detailReviewContainer = (android.view.ViewGroup) view;
    // The reservation button has no field in the activity. It is looked up only to attach its
    // listener, which is why reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.detail_reservation, "method 'onReservationClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onReservationClick();
        }
      });
    // The array order runs Monday to Sunday. setNannyPeriodic relies on this order when it maps
    // schedule bits onto the entries from the last index backwards.
    target.detailPeriodic = ButterKnife.Finder.arrayOf(
        (TextView) finder.findRequiredView(source, R.id.detail_week_mon, "detailPeriodic"),
        (TextView) finder.findRequiredView(source, R.id.detail_week_tue, "detailPeriodic"),
        (TextView) finder.findRequiredView(source, R.id.detail_week_wed, "detailPeriodic"),
        (TextView) finder.findRequiredView(source, R.id.detail_week_thu, "detailPeriodic"),
        (TextView) finder.findRequiredView(source, R.id.detail_week_fri, "detailPeriodic"),
        (TextView) finder.findRequiredView(source, R.id.detail_week_sat, "detailPeriodic"),
        (TextView) finder.findRequiredView(source, R.id.detail_week_sun, "detailPeriodic")
    );
  }

  /**
   * Nulls every injected field, including the weekday array, so the activity drops its view
   * references. Listeners already set on the views are left in place.
   */
  public static void reset(com.mibevan.dolboming.ui.activities.NannyDetailActivity target) {
    target.imgLike = null;
    target.tvAge = null;
    target.imgPhotoEmpty = null;
    target.tvDegree = null;
    target.tvReligion = null;
    target.tvCountry = null;
    target.tvLocationPrefer = null;
    target.tvDescription = null;
    target.tvOptions = null;
    target.tvCareerYear = null;
    target.viewAvailService = null;
    target.tvAvailTime = null;
    target.viewPager = null;
    target.indicator = null;
    target.detailContents = null;
    target.detailReviews = null;
    target.detailReviewCount = null;
    target.detailReviewMore = null;
    target.detailReviewContainer = null;
    target.detailPeriodic = null;
  }
}
