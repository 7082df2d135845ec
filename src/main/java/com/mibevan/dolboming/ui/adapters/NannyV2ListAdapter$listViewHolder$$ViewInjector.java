/*
 * Binds the eight row widgets of a listViewHolder to views found by id in a source, and clears
 * them again. inject looks up each required view through the finder, casts it to the field's type
 * and stores it on the target. reset nulls the same eight fields, so inject must run again before
 * the holder is used.
 */
package com.mibevan.dolboming.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mibevan.dolboming.R;

public class NannyV2ListAdapter$listViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NannyV2ListAdapter.listViewHolder target, Object source) {
    View view;
    // The quoted text names the field in the error the finder raises when the id is absent from
    // the source.
    view = finder.findRequiredView(source, R.id.list_thumb_photo, "field 'thumbPhoto'");
    target.thumbPhoto = (ImageView) view;
    view = finder.findRequiredView(source, R.id.list_header, "field 'header'");
    target.header = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_career, "field 'career'");
    target.career = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_address, "field 'address'");
    target.address = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_description, "field 'description'");
    target.description = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_counter_like, "field 'counterFavorite'");
    target.counterFavorite = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_distance, "field 'distance'");
    target.distance = (TextView) view;
    // listBody stays an untyped View, as the adapter only sets a click listener on it.
    view = finder.findRequiredView(source, R.id.list_body, "field 'listBody'");
    target.listBody = view;
  }

  public static void reset(NannyV2ListAdapter.listViewHolder target) {
    target.thumbPhoto = null;
    target.header = null;
    target.career = null;
    target.address = null;
    target.description = null;
    target.counterFavorite = null;
    target.distance = null;
    target.listBody = null;
  }
}
