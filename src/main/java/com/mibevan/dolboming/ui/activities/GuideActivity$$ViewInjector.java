/*
 * Binds GuideActivity's pager, its circle indicator and the close image by id, and routes
 * debounced clicks on the close image to onCloseClick. reset clears the three fields. No parent
 * binding is run.
 */
package com.mibevan.dolboming.ui.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mibevan.dolboming.R;
import com.viewpagerindicator.CirclePageIndicator;

public class GuideActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GuideActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_pager, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.guide_indicator, "field 'indicator'");
    target.indicator = (CirclePageIndicator) view;
    view = finder.findRequiredView(source, R.id.guide_close, "field 'btClose' and method 'onCloseClick'");
    target.btClose = (ImageView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCloseClick();
      }
    });
  }

  public static void reset(GuideActivity target) {
    target.viewPager = null;
    target.indicator = null;
    target.btClose = null;
  }
}
