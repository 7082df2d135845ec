/*
 * Binds the sign-up completion screen's views and click handlers to a SignupEndActivity. inject
 * looks up each view by id through the ButterKnife Finder and casts it into the matching field. It
 * also wires two views to the activity's handlers for the postal code lookup and for submission.
 * reset sets the six view fields back to null. inject must run after the layout is inflated,
 * because every lookup is required, and the text passed with each id names the field or method in
 * the Finder's error.
 */
package com.mibevan.dolboming.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.ui.views.NannyEditView;

public class SignupEndActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SignupEndActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_personal_name, "field 'regName'");
    target.regName = (EditText) view;
    view = finder.findRequiredView(source, R.id.input_personal_phone, "field 'regPhone'");
    target.regPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.input_personal_address1, "field 'regAddress1'");
    // The first address field is cast to the app's NannyEditView rather than EditText, so the view
    // at that id in the layout must be of that type or the cast fails.
    target.regAddress1 = (NannyEditView) view;
    view = finder.findRequiredView(source, R.id.input_personal_address2, "field 'regAddress2'");
    target.regAddress2 = (EditText) view;
    view = finder.findRequiredView(source, R.id.input_personal_home_type, "field 'regHomeType'");
    target.regHomeType = (Spinner) view;
    view = finder.findRequiredView(source, R.id.input_personal_home_size, "field 'regHomeSize'");
    target.regHomeSize = (EditText) view;
    // The address row and the address1 text field have separate ids. Taps on the row open the
    // postal code lookup.
    view = finder.findRequiredView(source, R.id.input_personal_address, "method 'onPostCodeClick'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not start the lookup
    // or the submission twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onPostCodeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.register_complete, "method 'onComplete'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onComplete();
        }
      });
  }

  /**
   * Only the six field references are cleared; the click listeners set by inject stay on their
   * views.
   */
  public static void reset(SignupEndActivity target) {
    target.regName = null;
    target.regPhone = null;
    target.regAddress1 = null;
    target.regAddress2 = null;
    target.regHomeType = null;
    target.regHomeSize = null;
  }
}
