/*
 * Binds the first sign-up screen to a SignupStartActivity. inject stores the hidden Kakao
 * LoginButton in its field and attaches a debounced click listener to each of five buttons. Each
 * listener forwards the tap to the activity's handler for the demo start, sign-in, email, Facebook
 * or Kakao sign-up. It must run after the layout is inflated, since every lookup is required.
 * reset clears only the LoginButton field; the listeners stay on their views.
 */
package com.mibevan.dolboming.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.kakao.widget.LoginButton;
import com.mibevan.dolboming.R;

public class SignupStartActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SignupStartActivity target, Object source) {
    View view;
    // The SDK LoginButton sits behind a hidden view id. The visible Kakao button, bound below,
    // reaches it through the activity handler, which clicks this one.
    view = finder.findRequiredView(source, R.id.register_kakao_hidden, "field 'kakaoLogin'");
    target.kakaoLogin = (LoginButton) view;
    view = finder.findRequiredView(source, R.id.register_start_demo, "method 'onStartDemo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onStartDemo();
        }
      });
    view = finder.findRequiredView(source, R.id.register_start_login, "method 'onStartLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onStartLogin();
        }
      });
    view = finder.findRequiredView(source, R.id.register_with_email, "method 'onRegisterWithEmail'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onRegisterWithEmail();
        }
      });
    view = finder.findRequiredView(source, R.id.register_with_facebook, "method 'onClickFacebook'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClickFacebook();
        }
      });
    view = finder.findRequiredView(source, R.id.register_with_kakao, "method 'onRegisterWithKako'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onRegisterWithKako();
        }
      });
  }

  public static void reset(SignupStartActivity target) {
    target.kakaoLogin = null;
  }
}
