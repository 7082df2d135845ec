/*
 * Binds the rating dialog's seven views to the fields of NannyListHistoryActivity.RateViewHolder
 * by resource id, casting each to its widget type; reset sets the same fields back to null. Each
 * lookup is required, so a layout that lacks one of these ids fails with the quoted field name in
 * the message.
 */
package com.mibevan.dolboming.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mibevan.dolboming.R;

public class NannyListHistoryActivity$RateViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NannyListHistoryActivity.RateViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rate_user_name, "field 'rateName'");
    target.rateName = (TextView) view;
    view = finder.findRequiredView(source, R.id.rate_user_photo, "field 'ratePhoto'");
    target.ratePhoto = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rate_star, "field 'rateStar'");
    target.rateStar = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.rate_star_text, "field 'rateStarText'");
    target.rateStarText = (TextView) view;
    view = finder.findRequiredView(source, R.id.rate_title, "field 'rateTitle'");
    target.rateTitle = (EditText) view;
    view = finder.findRequiredView(source, R.id.rate_description, "field 'rateDescription'");
    target.rateDescription = (EditText) view;
    view = finder.findRequiredView(source, R.id.rate_completed, "field 'rateCompleted'");
    target.rateCompleted = (Button) view;
  }

  /**
   * Clears the references only; the views themselves and any listeners set on them are left as
   * they are.
   */
  public static void reset(NannyListHistoryActivity.RateViewHolder target) {
    target.rateName = null;
    target.ratePhoto = null;
    target.rateStar = null;
    target.rateStarText = null;
    target.rateTitle = null;
    target.rateDescription = null;
    target.rateCompleted = null;
  }
}
