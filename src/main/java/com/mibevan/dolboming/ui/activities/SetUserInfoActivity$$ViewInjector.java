/*
 * Binds the views of SetUserInfoActivity's layout to its fields and click handlers by resource id.
 * inject looks up each required view in the given source and casts it into the matching field. For
 * clickable ids it also attaches a debouncing listener that calls back into the activity, and
 * reset later clears the view fields.
 */
package com.mibevan.dolboming.ui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.ui.views.TextImageButtonView;

public class SetUserInfoActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, whose description string names the field or method
   * the id belongs to. The casts assume the layout holds views of exactly these types at these
   * ids.
   */
  public static void inject(ButterKnife.Finder finder, final SetUserInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_personal_name, "field 'etName'");
    target.etName = (EditText) view;
    view = finder.findRequiredView(source, R.id.input_personal_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.input_personal_child, "field 'viewChildArea'");
    target.viewChildArea = (ViewGroup) view;
    // The post code button and the first address button both open the same post code search, so
    // both listeners call onPostCodeClick.
    view = finder.findRequiredView(source, R.id.input_personal_postcode, "field 'btPostCode' and method 'onPostCodeClick'");
    target.btPostCode = (TextImageButtonView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onPostCodeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.input_personal_address1, "field 'btAddressFirst' and method 'onPostCodeClick'");
    target.btAddressFirst = (TextImageButtonView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onPostCodeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.input_personal_address2, "field 'etAddressDetail'");
    target.etAddressDetail = (EditText) view;
    view = finder.findRequiredView(source, R.id.input_personal_home_type, "field 'spHomeType'");
    target.spHomeType = (Spinner) view;
    view = finder.findRequiredView(source, R.id.input_personal_home_size, "field 'etHomeSize'");
    target.etHomeSize = (EditText) view;
    // The add-child and submit ids get only a click listener and no field, because the activity
    // has no field for either view.
    view = finder.findRequiredView(source, R.id.input_personal_add_child, "method 'onAddChildClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onAddChildClick();
        }
      });
    view = finder.findRequiredView(source, R.id.input_personal_action, "method 'onInputActionClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onInputActionClick();
        }
      });
  }
  /**
   * Clears the eight view fields only; the click listeners set on the views in inject stay
   * attached.
   */
  public static void reset(SetUserInfoActivity target) {
    target.etName = null;
    target.etPhone = null;
    target.viewChildArea = null;
    target.btPostCode = null;
    target.btAddressFirst = null;
    target.etAddressDetail = null;
    target.spHomeType = null;
    target.etHomeSize = null;
  }
}
