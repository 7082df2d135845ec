/*
 * Binds the login fragment's two input fields and wires three buttons to its handlers. inject
 * looks up each view by id through the finder and assigns the email and password fields. It also
 * sets click listeners that call onLoginClick, onFacebookRegisterClick and onForgotPasswordClick.
 * reset clears only the two fields and leaves the listeners on their views.
 */
package com.mibevan.dolboming.ui.fragments;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mibevan.dolboming.R;

public class LoginFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.mibevan.dolboming.ui.fragments.LoginFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nanny_login_email, "field 'etEmail'");
    target.etEmail = (EditText) view;
    view = finder.findRequiredView(source, R.id.nanny_login_password, "field 'etPassword'");
    target.etPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.nanny_login_action, "method 'onLoginClick'");
    // DebouncingOnClickListener ignores further clicks until a re-enable posted to the main thread
    // runs, so a quick double tap calls the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onLoginClick();
        }
      });
    view = finder.findRequiredView(source, R.id.nanny_login_facebook, "method 'onFacebookRegisterClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onFacebookRegisterClick();
        }
      });
    view = finder.findRequiredView(source, R.id.nanny_forgot_password, "method 'onForgotPasswordClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onForgotPasswordClick();
        }
      });
  }

  public static void reset(com.mibevan.dolboming.ui.fragments.LoginFragment target) {
    target.etEmail = null;
    target.etPassword = null;
  }
}
