/*
 * Wires the email sign-up screen: inject finds the email, password and policy views, casts them
 * into the activity's fields and hooks the complete button, and reset later clears those three
 * references.
 */
package com.mibevan.dolboming.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mibevan.dolboming.R;

/**
 * Binds SignupEmailActivity's views. findRequiredView throws when an id is missing from
 * activity_signup_email. The complete button calls onCompleteClick through a debouncing listener.
 */
public class SignupEmailActivity$$ViewInjector {
  /**
   * target is final because the anonymous listener keeps it and calls back into it on each click.
   */
  public static void inject(ButterKnife.Finder finder, final SignupEmailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.signup_email, "field 'signupEmail'");
    target.signupEmail = (EditText) view;
    view = finder.findRequiredView(source, R.id.signup_password, "field 'signupPwd'");
    target.signupPwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.signup_policy, "field 'signupPolicy'");
    // signup_policy must be a TextView or a subclass in the layout, or this cast throws.
    target.signupPolicy = (TextView) view;
    view = finder.findRequiredView(source, R.id.signup_complete, "method 'onCompleteClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCompleteClick();
        }
      });
  }

  /**
   * Only the fields are cleared; the listener stays on signup_complete.
   */
  public static void reset(SignupEmailActivity target) {
    target.signupEmail = null;
    target.signupPwd = null;
    target.signupPolicy = null;
  }
}
