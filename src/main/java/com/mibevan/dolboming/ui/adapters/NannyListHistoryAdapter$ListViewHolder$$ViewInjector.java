/*
 * Binds the history row holder's fields to the views with matching ids in a row layout, and clears
 * them again. inject runs when the holder's constructor calls ButterKnife.inject, and reset nulls
 * every field so the holder drops its views.
 */
package com.mibevan.dolboming.ui.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mibevan.dolboming.R;

public class NannyListHistoryAdapter$ListViewHolder$$ViewInjector {
  /**
   * findRequiredView makes ButterKnife throw, naming the quoted field, when an id is absent from
   * the row. Each cast assumes that widget type.
   */
  public static void inject(ButterKnife.Finder finder, final NannyListHistoryAdapter.ListViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_thumb_photo, "field 'thumbPhoto'");
    target.thumbPhoto = (ImageView) view;
    view = finder.findRequiredView(source, R.id.list_header, "field 'header'");
    target.header = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_description, "field 'description'");
    target.description = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_body, "field 'listBody'");
    target.listBody = view;
    view = finder.findRequiredView(source, R.id.list_service_start, "field 'serviceStart'");
    target.serviceStart = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_review_button, "field 'reviewButton'");
    target.reviewButton = (Button) view;
    view = finder.findRequiredView(source, R.id.list_review_before, "field 'reviewBefore'");
    // The two review views stay plain Views because the adapter only toggles their visibility.
    target.reviewBefore = view;
    view = finder.findRequiredView(source, R.id.list_review_after, "field 'reviewAfter'");
    target.reviewAfter = view;
  }

  public static void reset(NannyListHistoryAdapter.ListViewHolder target) {
    target.thumbPhoto = null;
    target.header = null;
    target.description = null;
    target.listBody = null;
    target.serviceStart = null;
    target.reviewButton = null;
    target.reviewBefore = null;
    target.reviewAfter = null;
  }
}
