/*
 * Finds the drawer layout and the drawer-menu views of a BaseActivity inside a given source,
 * stores them in the activity's fields, and wires each clickable row to the activity's matching
 * handler. `inject` must run after the layout holding these ids has been inflated, because every
 * lookup is a required one. `reset` later clears the stored fields. The listeners stay attached to
 * the views, since `reset` only touches the target's fields.
 */
package com.mibevan.dolboming.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.mibevan.dolboming.R;

public class BaseActivity$$ViewInjector {
  /**
   * Each lookup uses `findRequiredView`, which throws instead of returning null when the id is
   * absent from `source`. The quoted description ends up in that exception's message, so a layout
   * without, say, `menu_logout` fails right here, not later in `onPostCreate`.
   */
  public static void inject(ButterKnife.Finder finder, final com.mibevan.dolboming.ui.activities.BaseActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    // The cast fixes the element type the layout must use for this id. A different widget class at
    // `drawer_layout` causes a `ClassCastException` during injection.
    target.mDrawerLayout = (android.support.v4.widget.DrawerLayout) view;
    view = finder.findRequiredView(source, R.id.menu_user_photo, "field 'menuUserPhoto' and method 'onUserPhotoClick'");
    target.menuUserPhoto = (android.widget.ImageView) view;
    // `DebouncingOnClickListener` drops a click that arrives before the previous one has been
    // re-enabled. A fast double tap therefore calls the handler once, instead of queuing two
    // delayed screen launches.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onUserPhotoClick();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_user_account, "field 'menuUserName' and method 'onUserAccontClick'");
    target.menuUserName = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onUserAccontClick();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_home, "field 'menuHome' and method 'onMenuHomeClick'");
    // Plain menu rows are stored as untyped `View`s because the activity only changes their
    // visibility and receives their clicks.
    target.menuHome = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMenuHomeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_history, "field 'menuHistory' and method 'onMenuHistoryClick'");
    target.menuHistory = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMenuHistoryClick();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_nannies_favorite, "field 'menuFavorite' and method 'onMenuFavoriteClick'");
    target.menuFavorite = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMenuFavoriteClick();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_intro, "field 'menuIntro' and method 'onMenuIntroClick'");
    target.menuIntro = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMenuIntroClick();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_help, "field 'menuHelp' and method 'onMenuHelpClick'");
    target.menuHelp = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMenuHelpClick();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_settings, "field 'menuSettings' and method 'onMenuSettingsClick'");
    target.menuSettings = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMenuSettingsClick();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_login, "field 'menuLogin' and method 'onMenuLoginClick'");
    target.menuLogin = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMenuLoginClick();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_signup, "field 'menuSignup' and method 'onMenuSignupClick'");
    target.menuSignup = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMenuSignupClick();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_logout, "field 'menuLogout' and method 'onMenuLogoutClick'");
    target.menuLogout = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMenuLogoutClick();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_dev, "field 'menuDev' and method 'onMenuExportClick'");
    target.menuDev = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMenuExportClick();
        }
      });
    // This id gets a click handler but no field, so `reset` has nothing to clear for it. The
    // activity cannot change the row's visibility from code.
    view = finder.findRequiredView(source, R.id.menu_back_account, "method 'onMenuBankAccountClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMenuBankAccountClick();
        }
      });
  }

  /**
   * Nulls exactly the thirteen fields that `inject` assigned, so the activity holds no view
   * references once this is called. Any method that reads these fields afterwards would hit a
   * `NullPointerException`.
   */
  public static void reset(com.mibevan.dolboming.ui.activities.BaseActivity target) {
    target.mDrawerLayout = null;
    target.menuUserPhoto = null;
    target.menuUserName = null;
    target.menuHome = null;
    target.menuHistory = null;
    target.menuFavorite = null;
    target.menuIntro = null;
    target.menuHelp = null;
    target.menuSettings = null;
    target.menuLogin = null;
    target.menuSignup = null;
    target.menuLogout = null;
    target.menuDev = null;
  }
}
