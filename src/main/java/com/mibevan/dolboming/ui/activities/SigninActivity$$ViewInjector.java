/*
 * Wires SigninActivity's views after its layout is set. inject looks up four views, casts them and
 * stores them in the activity's fields, then attaches debouncing click listeners to four more
 * views that forward to the activity's Facebook, Kakao, sign-in and forgot-password handlers.
 * reset nulls only the four fields.
 */
package com.mibevan.dolboming.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.kakao.widget.LoginButton;
import com.mibevan.dolboming.R;

public class SigninActivity$$ViewInjector {
  /**
   * findRequiredView throws if an id is absent from the searched layout, so each id here must
   * exist in activity_signin. The string names the member for that error. source is the object
   * whose views are searched.
   */
  public static void inject(ButterKnife.Finder finder, final SigninActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.signin_email, "field 'signinEmail'");
    // The cast fails at runtime if the layout declares an incompatible widget type under this id.
    target.signinEmail = (EditText) view;
    view = finder.findRequiredView(source, R.id.signin_password, "field 'signinPwd'");
    target.signinPwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.signin_forgot_text, "field 'signinForgot'");
    target.signinForgot = (TextView) view;
    view = finder.findRequiredView(source, R.id.signin_kakao_hidden, "field 'kakaoLogin'");
    target.kakaoLogin = (LoginButton) view;
    // target is final because the anonymous listener keeps it and calls back into it.
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap calls onClickFacebook
    // once.
    view = finder.findRequiredView(source, R.id.signin_with_facebook, "method 'onClickFacebook'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickFacebook();
        }
      });
    view = finder.findRequiredView(source, R.id.signin_with_kakao, "method 'onRegisterWithKako'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRegisterWithKako();
        }
      });
    view = finder.findRequiredView(source, R.id.signin_complete, "method 'onSignInClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSignInClick();
        }
      });
    view = finder.findRequiredView(source, R.id.signin_forgot, "method 'onFindPasswordClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onFindPasswordClick();
        }
      });
  }

  /**
   * Clears the field references only. The click listeners set by inject stay attached to their
   * views.
   */
  public static void reset(SigninActivity target) {
    target.signinEmail = null;
    target.signinPwd = null;
    target.signinForgot = null;
    target.kakaoLogin = null;
  }
}
