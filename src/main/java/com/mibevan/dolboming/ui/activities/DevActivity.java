/*
 * Developer screen for choosing the server base URL the app uses and for dumping the database. The
 * choice is kept in the PREFIXCUSTOM preference. prepareRadios reads it to preselect one of four
 * radios, and onUrlSaveClick writes it back, reconfigures the REST client, clears the session and
 * returns home. onUrlChecked is the only thing that keeps a single radio checked at a time.
 */
package com.mibevan.dolboming.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.network.NannyRestClient;
import com.mibevan.dolboming.utils.Utils;

import java.io.IOException;

public class DevActivity extends BaseActivity {

	@InjectView(R.id.dev_url_custom_text)
	EditText etUrlCustom;

	@InjectViews({ R.id.dev_url_live, R.id.dev_url_test, R.id.dev_url_custom, R.id.dev_url_none })
	RadioButton[] radioUrls;

	// keeps the radio buttons mutually exclusive
	CompoundButton.OnCheckedChangeListener onUrlChecked = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
			// Only a check event does anything. Unchecking the others fires this listener again
			// with isChecked false, which returns at once, so the calls do not recurse.
			if(isChecked) {
				for (int i = 0; i < radioUrls.length; i++) {
					if (radioUrls[i] != compoundButton) {
						radioUrls[i].setChecked(false);
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dev);
		ButterKnife.inject(this);

		// Keeps the keyboard closed on entry even though the screen has a text field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		prepareRadios();
	}

	/**
	 * Maps the saved preference to a radio. A value equal to one of the two preset labels selects
	 * that preset, any other non-empty value selects custom, and an empty or missing value selects
	 * none. The custom field always shows the saved value, even when a preset matched.
	 */
	protected void prepareRadios() {
		String customUrl = Utils.getPrefString("PREFIXCUSTOM","");
		for (int i = 0; i < radioUrls.length; i++) {
			// The listeners are attached before the setChecked calls below, so the initial
			// selection also unchecks the other radios.
			radioUrls[i].setOnCheckedChangeListener(onUrlChecked);
		}
		radioUrls[0].setText("http://203.0.113.10");
		radioUrls[1].setText("http://203.0.113.20");
		etUrlCustom.setText(customUrl);
		if("http://203.0.113.10".equals(customUrl)){
			radioUrls[0].setChecked(true);
		}else if("http://203.0.113.20".equals(customUrl)){
			radioUrls[1].setChecked(true);
		}else if(!TextUtils.isEmpty(customUrl)){
			radioUrls[2].setChecked(true);
		}else{
			radioUrls[3].setChecked(true);
		}
	}


	@OnClick(R.id.dev_dump_db)
	protected void onDumpClick(){
		try {
			// The result of backupDatabase is shown as is; an IOException shows its message
			// instead.
			Utils.showToast("Stored : " + Utils.backupDatabase());
		} catch (IOException e) {
			Utils.showToast(e.getMessage());
		}
	}

	@OnClick(R.id.dev_url_save)
	protected void onUrlSaveClick(){
		// Acts on the checked radio by index. Indexes 0 and 1 save their own label text, 2 saves
		// the custom field, and 3 saves an empty prefix. An empty custom field shows a toast and
		// returns before anything is saved or reconfigured.
		for (int i = 0; i < radioUrls.length; i++) {
			if (radioUrls[i].isChecked()) {
				switch (i) {
					case 0:
					case 1:
						Utils.setPrefString("PREFIXCUSTOM", radioUrls[i].getText().toString());
						break;
					case 2:
						String customUrl = etUrlCustom.getText().toString();
						if(!TextUtils.isEmpty(customUrl)) {
							Utils.setPrefString("PREFIXCUSTOM", etUrlCustom.getText().toString());
						}else{
							Utils.showToast("Empty");
							return;
						}
						break;
					case 3:
						Utils.setPrefString("PREFIXCUSTOM", "");
						break;
				}
			}
		}
		// Reached only after a choice was saved. The client is rebuilt from the new prefix, and
		// the session is dropped before going home.
		NannyRestClient.getInstance().reConfigurateDev();
		SessionHandler.clear();
		onMenuHomeClick();
		Utils.showToast("Update Completed! and Session is Cleared!");
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected String getCurrentActivityName() {
		return getClass().getName();
	}
}
