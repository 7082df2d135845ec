/*
 * Binds the four guide-page views of an inflated layout onto a NannyGuideFragment and clears them
 * again. inject looks up each id in source through the finder and casts the view to the field's
 * widget type. reset sets the same four fields back to null.
 */
package com.mibevan.dolboming.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mibevan.dolboming.R;

public class NannyGuideFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.mibevan.dolboming.ui.fragments.NannyGuideFragment target, Object source) {
    View view;
    // findRequiredView fails when the layout lacks the id, and the quoted text names the field in
    // that error message.
    view = finder.findRequiredView(source, R.id.guide_background, "field 'guideBackground'");
    target.guideBackground = (ImageView) view;
    view = finder.findRequiredView(source, R.id.guide_icon, "field 'guideIcon'");
    target.guideIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.guide_title, "field 'guideTitle'");
    target.guideTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.guide_content, "field 'guideContent'");
    target.guideContent = (TextView) view;
  }

  public static void reset(com.mibevan.dolboming.ui.fragments.NannyGuideFragment target) {
    target.guideBackground = null;
    target.guideIcon = null;
    target.guideTitle = null;
    target.guideContent = null;
  }
}
