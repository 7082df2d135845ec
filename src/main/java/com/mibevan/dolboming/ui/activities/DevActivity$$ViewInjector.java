/*
 * Binds the developer screen. After the parent binding, it stores the custom URL text field, wires
 * the dump and save views to onDumpClick and onUrlSaveClick, and collects four radio buttons into
 * radioUrls. The array order (live, test, custom, none) is the index order that DevActivity relies
 * on in prepareRadios and onUrlSaveClick, so reordering these ids changes what each choice saves.
 * reset clears the two fields after the parent's reset.
 */
package com.mibevan.dolboming.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mibevan.dolboming.R;

public class DevActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DevActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.dev_url_custom_text, "field 'etUrlCustom'");
    target.etUrlCustom = (EditText) view;
    view = finder.findRequiredView(source, R.id.dev_dump_db, "method 'onDumpClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onDumpClick();
      }
    });
    view = finder.findRequiredView(source, R.id.dev_url_save, "method 'onUrlSaveClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onUrlSaveClick();
      }
    });
    // Every element is looked up as required, so a layout missing any of the four radios fails
    // injection instead of leaving a null in the array.
    target.radioUrls = ButterKnife.Finder.arrayOf(new RadioButton[] {
        (RadioButton) finder.findRequiredView(source, R.id.dev_url_live, "radioUrls"),
        (RadioButton) finder.findRequiredView(source, R.id.dev_url_test, "radioUrls"),
        (RadioButton) finder.findRequiredView(source, R.id.dev_url_custom, "radioUrls"),
        (RadioButton) finder.findRequiredView(source, R.id.dev_url_none, "radioUrls")
    });
  }

  public static void reset(DevActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.etUrlCustom = null;
    target.radioUrls = null;
  }
}
