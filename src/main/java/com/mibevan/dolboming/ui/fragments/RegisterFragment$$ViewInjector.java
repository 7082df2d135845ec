/*
 * Binds the register layout's email and password fields onto a RegisterFragment and wires its
 * Facebook and register buttons to the fragment's click methods; inject runs once the view exists,
 * and reset clears the two field references afterwards.
 */
package com.mibevan.dolboming.ui.fragments;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mibevan.dolboming.R;

public class RegisterFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RegisterFragment target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field or method when the id is absent
    // from the given view, so all four ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.nanny_register_email, "field 'etEmail'");
    target.etEmail = (EditText) view;
    view = finder.findRequiredView(source, R.id.nanny_register_password, "field 'etPassword'");
    target.etPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.nanny_facebook_register, "method 'onFacebookRegisterClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFacebookRegisterClick();
        }
      });
    view = finder.findRequiredView(source, R.id.nanny_register_action, "method 'onRegisterClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRegisterClick();
        }
      });
  }

  public static void reset(RegisterFragment target) {
    target.etEmail = null;
    target.etPassword = null;
  }
}
