/*
 * Binds SplashActivity's layout to the activity. Two views are stored in its fields, and the
 * login, register and demo buttons get debounced click listeners that call the matching handler.
 * Each findRequiredView throws when its id is absent from source, and the quoted string names the
 * member in that error. reset clears only the two stored fields.
 */
package com.mibevan.dolboming.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mibevan.dolboming.R;

public class SplashActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SplashActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.splash_menu, "field 'splashMenu'");
    target.splashMenu = view;
    view = finder.findRequiredView(source, R.id.splash_copyright, "field 'splashCopy'");
    target.splashCopy = view;
    view = finder.findRequiredView(source, R.id.splash_login, "method 'onLoginClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onLoginClick();
        }
      });
    view = finder.findRequiredView(source, R.id.splash_register, "method 'onRegisterClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onRegisterClick();
        }
      });
    view = finder.findRequiredView(source, R.id.splash_demo, "method 'onDemoClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDemoClick();
        }
      });
  }

  /**
   * The button listeners are not removed here, so they stay attached to their views.
   */
  public static void reset(SplashActivity target) {
    target.splashMenu = null;
    target.splashCopy = null;
  }
}
