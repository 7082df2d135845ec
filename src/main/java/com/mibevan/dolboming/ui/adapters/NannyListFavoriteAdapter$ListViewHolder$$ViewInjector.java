/*
 * Binds each view field of the favorite list's row holder to the view with the matching id in a
 * row layout, and clears those fields again. inject runs when the holder's constructor calls
 * ButterKnife.inject, and reset sets every field back to null so the holder no longer refers to
 * the row's views.
 */
package com.mibevan.dolboming.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mibevan.dolboming.R;

public class NannyListFavoriteAdapter$ListViewHolder$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a missing id makes ButterKnife throw with the quoted
   * field name in its message rather than leave a null field. Each cast assumes the view has the
   * widget type of its field.
   */
  public static void inject(ButterKnife.Finder finder, final NannyListFavoriteAdapter.ListViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_thumb_photo, "field 'thumbPhoto'");
    target.thumbPhoto = (ImageView) view;
    view = finder.findRequiredView(source, R.id.list_header, "field 'header'");
    target.header = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_career, "field 'career'");
    target.career = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_religion, "field 'religion'");
    target.religion = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_description, "field 'description'");
    target.description = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_counter_like, "field 'counterFavorite'");
    target.counterFavorite = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_counter_review, "field 'counterReview'");
    target.counterReview = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_body, "field 'listBody'");
    // listBody stays a plain View because the adapter only uses it as a click target.
    target.listBody = view;
  }

  public static void reset(NannyListFavoriteAdapter.ListViewHolder target) {
    target.thumbPhoto = null;
    target.header = null;
    target.career = null;
    target.religion = null;
    target.description = null;
    target.counterFavorite = null;
    target.counterReview = null;
    target.listBody = null;
  }
}
