/*
 * Binds the list screen's views onto a BaseListActivity and clears them again. inject first runs
 * the parent binding, then looks up each required view by id, casts it to the field's type and
 * stores it, and sends clicks on the no-connection view to onNoConnectionClick. reset clears the
 * same fields, also after running the parent's reset.
 */
package com.mibevan.dolboming.ui.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mibevan.dolboming.R;

public class BaseListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BaseListActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.pager_nanny_list, "field 'nannyListView'");
    target.nannyListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.pager_no_result_text, "field 'tvNoResult'");
    target.tvNoResult = (TextView) view;
    view = finder.findRequiredView(source, R.id.pager_no_result, "field 'noResult'");
    target.noResult = view;
    view = finder.findRequiredView(source, R.id.pager_no_connection, "field 'noConnection' and method 'onNoConnectionClick'");
    target.noConnection = view;
    // A debouncing listener drops a rapid second tap, so the retry reload is not started twice by
    // one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onNoConnectionClick();
      }
    });
  }

  public static void reset(BaseListActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.nannyListView = null;
    target.tvNoResult = null;
    target.noResult = null;
    target.noConnection = null;
  }
}
