/*
 * Binds one inflated list row into a NannyListBaseAdapter.ListViewHolder. It resolves eight ids
 * through findRequiredView, keeps listBody as a plain View and casts the other seven to ImageView
 * or TextView. The holder's constructor triggers this, so every id must exist in the row layout or
 * the holder is never created. reset drops all eight references by setting them to null.
 */
package com.mibevan.dolboming.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mibevan.dolboming.R;

public class NannyListBaseAdapter$ListViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, NannyListBaseAdapter.ListViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_thumb_photo, "field 'thumbPhoto'");
    // A view with this id of another type throws ClassCastException here.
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
    target.listBody = view;
  }

  public static void reset(NannyListBaseAdapter.ListViewHolder target) {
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
