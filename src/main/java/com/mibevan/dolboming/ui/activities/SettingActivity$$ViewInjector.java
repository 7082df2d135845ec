/*
 * Binds the settings screen's views to fields of a SettingActivity and wires its clickable rows to
 * the activity's handler methods. inject first runs the BaseActivity binding. It then looks up
 * each view by id in source through the finder, stores five of them in fields and attaches a click
 * listener to nine. reset undoes only the field assignments, base class first, so it pairs with an
 * earlier inject on the same target.
 */
package com.mibevan.dolboming.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mibevan.dolboming.R;

public class SettingActivity$$ViewInjector {
  /**
   * The single view variable is reused for every lookup. findRequiredView throws when an id is
   * absent from source, and the quoted string names the field or method in that error, so a layout
   * lacking any of these ids stops binding at that lookup.
   */
  public static void inject(ButterKnife.Finder finder, final SettingActivity target, Object source) {
    // Binding the superclass first means fields declared in BaseActivity are set before this
    // screen's own views.
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.settings_personal, "field 'personalArea'");
    target.personalArea = view;
    target.tvNameValue = (TextView) finder.findRequiredView(source, R.id.settings_personal_name_value, "field 'tvNameValue'");
    view = finder.findRequiredView(source, R.id.settings_personal_phone_value, "field 'tvPhoneValue'");
    target.tvPhoneValue = (TextView) view;
    // One lookup serves both the btPassword field and the password click handler, so the view
    // stored in the field is the same one that carries the listener.
    view = finder.findRequiredView(source, R.id.settings_change_password, "field 'btPassword' and method 'onChangePasswordClick'");
    target.btPassword = (TextView) view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap calls the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onChangePasswordClick();
        }
      });
    target.tvVersion = (TextView) finder.findRequiredView(source, R.id.settings_version, "field 'tvVersion'");
    // From here on, rows are bound for clicks only and no field keeps them. The name and phone
    // handlers receive the clicked view, while the others take no argument.
    view = finder.findRequiredView(source, R.id.settings_personal_name, "method 'onPersonalNameClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onPersonalNameClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.settings_personal_phone, "method 'onPersonalPhoneClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onPersonalPhoneClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.settings_change_additional, "method 'onAdditionalInfoClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onAdditionalInfoClick();
        }
      });
    view = finder.findRequiredView(source, R.id.settings_email, "method 'onSendEmailClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onSendEmailClick();
        }
      });
    view = finder.findRequiredView(source, R.id.settings_rate, "method 'onRateClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onRateClick();
        }
      });
    view = finder.findRequiredView(source, R.id.settings_facebook, "method 'onFacebookLikeClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onFacebookLikeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.settings_terms, "method 'onTermsClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onTermsClick();
        }
      });
    view = finder.findRequiredView(source, R.id.settings_privacy, "method 'onPrivacyClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onPrivacyClick();
        }
      });
  }

  /**
   * Clears the five view fields, base class first. The click listeners that inject set stay
   * attached to their views.
   */
  public static void reset(SettingActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.personalArea = null;
    target.tvNameValue = null;
    target.tvPhoneValue = null;
    target.btPassword = null;
    target.tvVersion = null;
  }
}
