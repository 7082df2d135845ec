/*
 * Binds the call-request dialog's title, subtitle, body, button container, button icon and button
 * label to DialogCallRequest fields, and routes the close view's click to onClose.
 */
package com.mibevan.dolboming.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mibevan.dolboming.R;

public class DialogCallRequest$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DialogCallRequest target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cr_title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.cr_subtitle, "field 'sub'");
    target.sub = (TextView) view;
    view = finder.findRequiredView(source, R.id.cr_body, "field 'body'");
    target.body = (TextView) view;
    view = finder.findRequiredView(source, R.id.cr_button, "field 'button'");
    target.button = view;
    view = finder.findRequiredView(source, R.id.cr_button_image, "field 'btImage'");
    target.btImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.cr_button_text, "field 'btText'");
    target.btText = (TextView) view;
    // The close view is looked up only to attach the debounced listener; it is not stored on the
    // target.
    view = finder.findRequiredView(source, R.id.cr_close, "method 'onClose'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClose();
        }
      });
  }

  /**
   * reset nulls the six stored views but leaves the close listener attached, so it still calls
   * onClose on the old target.
   */
  public static void reset(DialogCallRequest target) {
    target.title = null;
    target.sub = null;
    target.body = null;
    target.button = null;
    target.btImage = null;
    target.btText = null;
  }
}
