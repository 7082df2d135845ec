/*
 * Binds the three password text fields of ChangePasswordActivity by id and routes debounced clicks
 * on the action view to onChangePasswordClick. reset clears only the three fields, because the
 * action view is never stored in a field. No parent binding is run first, unlike the list and
 * developer screens.
 */
package com.mibevan.dolboming.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mibevan.dolboming.R;

public class ChangePasswordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChangePasswordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.change_password_old, "field 'password_old'");
    target.password_old = (TextView) view;
    view = finder.findRequiredView(source, R.id.change_password_new, "field 'password_new'");
    target.password_new = (TextView) view;
    view = finder.findRequiredView(source, R.id.change_password_retry, "field 'password_retry'");
    target.password_retry = (TextView) view;
    view = finder.findRequiredView(source, R.id.change_password_action, "method 'onChangePasswordClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onChangePasswordClick();
      }
    });
  }

  public static void reset(ChangePasswordActivity target) {
    target.password_old = null;
    target.password_new = null;
    target.password_retry = null;
  }
}
