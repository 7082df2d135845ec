/*
 * Shows the app's settings screen: the signed-in user's name and phone, a password change entry,
 * the app version, and entries for feedback mail, rating, a social page, terms and privacy.
 * onCreate binds the views with ButterKnife and fills them from SessionHandler. Tapping name or
 * phone opens a dialog whose input a Validator checks. Only on success does it show progress,
 * close the dialog and call makeRequestUpdatePersonal. After a session check through
 * NannyRetryHandler, that method sends the value to the server and, on success, updates the label,
 * the stored preference and the menu name.
 */
package com.mibevan.dolboming.ui.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.controller.Validator;
import com.mibevan.dolboming.data.NannyResponse;
import com.mibevan.dolboming.interfaces.NannyCallback;
import com.mibevan.dolboming.network.NannyRestClient;
import com.mibevan.dolboming.network.NannyRetryHandler;
import com.mibevan.dolboming.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SettingActivity extends BaseActivity {

	@InjectView(R.id.settings_personal)
	protected View personalArea;

	@InjectView(R.id.settings_personal_name_value)
	protected TextView tvNameValue;

	@InjectView(R.id.settings_personal_phone_value)
	protected TextView tvPhoneValue;

	@InjectView(R.id.settings_change_password)
	protected TextView btPassword;

	@InjectView(R.id.settings_version)
	protected TextView tvVersion;

	private final String LOG_TAG = SettingActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nanny_setting);
		// This must follow setContentView, because the views are looked up in the inflated layout
		// and the fields used below are null until then.
		ButterKnife.inject(this);

		if(SessionHandler.isLogedIn()) {
			personalArea.setVisibility(View.VISIBLE);
			tvNameValue.setText(SessionHandler.getName());
			tvPhoneValue.setText(SessionHandler.getMobile());
			// With the constant first, a null registration type gives false, so the password row
			// is hidden for every type other than "email", including when none is stored.
			if(!"email".equals(SessionHandler.getRegType())) {
				btPassword.setVisibility(View.GONE);
			}
		}else{
			personalArea.setVisibility(View.GONE);
		}
		tvVersion.setText("0.9.1");
	}

	@OnClick(R.id.settings_personal_name)
	protected void onPersonalNameClick(View target) {
		// The title resource also selects the validation rules and the server field in the methods
		// below, so it has to match one of their cases.
		updatePersonalInfo(R.string.title_personal_name, tvNameValue);
	}

	@OnClick(R.id.settings_personal_phone)
	protected void onPersonalPhoneClick(View target) {
		updatePersonalInfo(R.string.title_telephone, tvPhoneValue);
	}

	@OnClick(R.id.settings_change_additional)
	protected void onAdditionalInfoClick() {
		Intent intent = new Intent(this, SetUserInfoActivity.class);
		intent.putExtra("mode", SetUserInfoActivity.MODE_UPDATE);
		startActivity(intent);
	}


	/**
	 * Prefills a dialog with the label's current text and configures the validator by title: name
	 * takes bounds 2 to 10, and phone takes 10 to 11 with number type plus a numeric keyboard. Any
	 * other titleRes leaves the validator without these settings.
	 */
	protected void updatePersonalInfo(final int titleRes, final TextView target) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialogView = getLayoutInflater().inflate(R.layout.fragment_update_info, null);
		final EditText etContent = (EditText) dialogView.findViewById(R.id.update_content);
		final Validator validator = new Validator();
		etContent.setText(target.getText());
		switch (titleRes) {
			case R.string.title_personal_name :
				validator.min(2).max(10).in(etContent).title(getResources().getString(titleRes));
				break;
			case R.string.title_telephone :
				validator.min(10).max(11).type(Validator.Type.NUMBER).in(etContent).title(getResources().getString(titleRes));
				etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
				break;
		}
		builder.setView(dialogView);
		builder.setTitle(titleRes);
		// The button is added with no listener and given one after show(). A listener passed here
		// would let AlertDialog dismiss the dialog on every tap, even when validation fails.
		builder.setPositiveButton(R.string.action_confirm, null);
		builder.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		final AlertDialog dialog = builder.create();
		dialog.show();
		// getButton returns the button only once the dialog is shown, which is why this call
		// follows show().
		Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

		if (positiveButton != null) {
			positiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The input is read back from the validator, and progress is shown before the
					// dialog closes and the request starts.
					validator.validate(new Validator.Callback() {
						@Override
						public void success() {
							setProgressable(true);
							dialog.dismiss();
							makeRequestUpdatePersonal(target, titleRes, validator.getInput());
						}

						@Override
						public void failure(Validator validator, Validator.Error error) {
							// Each error shows a toast built from the validator's title; MIN and
							// MAX also include the limit, so a one-letter name gives the MIN
							// message with 2. Focus is then requested on the settings label passed
							// as target.
							switch (error) {
								case EMPTY :
									Utils.showToast(validator.getTitle() + "을(를) 입력해주세요.");
									break;
								case MIN :
									Utils.showToast(validator.getTitle() + "은(는) 최소 " + validator.getMin() + "자 이상 입력해야합니다.");
									break;
								case MAX :
									Utils.showToast(validator.getTitle() + "은(는) 최대 " + validator.getMax() + "자까지 입력가능합니다.");
									break;
								case NO_MATCH :
									Utils.showToast("올바른 " + validator.getTitle() + " 형식을 입력해주세요.");
									break;
							}
							if (target != null) target.requestFocus();
						}
					});
				}
			});
		}
	}

	/**
	 * Maps the title to a server field and a preference key: name gives "name" and "userName",
	 * phone gives "mobile" and "userMobile". Any other title leaves both empty, and no request is
	 * made.
	 */
	protected void makeRequestUpdatePersonal(final TextView target, final int titleRes, final String value) {
		String targetTitle = "";
		String targetPref = "";
		switch (titleRes) {
			case R.string.title_personal_name :
				targetTitle = "name";
				targetPref = "userName";
				break;
			case R.string.title_telephone :
				targetTitle = "mobile";
				targetPref = "userMobile";
				break;
		}
		if(!TextUtils.isEmpty(targetTitle)) {
			// Final copies let the anonymous callbacks below capture these values.
			final String keyName = targetTitle;
			final String prefName = targetPref;
			// The retry handler is started with the login-check message. Its success callback
			// sends the update, and its failure callback shows a session error and hides progress.
			new NannyRetryHandler(new NannyCallback() {
				@Override
				public void success(Handler handler) {
					NannyRestClient.getClient().updateAccountInfo(SessionHandler.getId(),
							new HashMap<String, String>() {{
								put(keyName, value);
							}}, new retrofit.Callback<NannyResponse<JsonElement>>() {
						@Override
						public void success(NannyResponse<JsonElement> nannyResponse, Response response) {
							Utils.showToast(getResources().getString(R.string.notice_update_success,
									getResources().getString(titleRes)));
							setProgressable(false);
							if (target != null) target.setText(value);
							if(!TextUtils.isEmpty(prefName)) Utils.setPrefString(prefName, value);
							setMenuUserName();
						}

						@Override
						public void failure(RetrofitError error) {
							Utils.showToast(getResources().getString(R.string.error_update_fail,
									getResources().getString(titleRes)));
							setProgressable(false);
						}
					});
				}

				@Override
				public void failure(Handler handler) {
					Utils.showToast(R.string.error_session);
					setProgressable(false);
				}
			}).sendEmptyMessage(NannyRetryHandler.MSG_LOGIN_CHECK);
		}
	}

	@OnClick(R.id.settings_change_password)
	protected void onChangePasswordClick() {
		startActivity(new Intent(this, ChangePasswordActivity.class) );
	}

	@OnClick(R.id.settings_email)
	protected void onSendEmailClick() {
		// message stays empty, so the mail body is blank and the details travel in an attached
		// JSON file.
		StringBuffer message = new StringBuffer();
		JSONObject attachement = new JSONObject();
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ getResources().getString(R.string.title_send_email_to)}); //받는사람
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.title_send_email_title)); //메일 제목
		emailIntent.putExtra(Intent.EXTRA_TEXT, message.toString()); //내용
		emailIntent.setType("message/rfc822"); //타입

		try {
			// The attachment carries the stored user email (empty if unset), app version,
			// platform, device model and OS release.
			attachement.put("email", Utils.getPrefString("userEmail", ""));
			attachement.put("app_version", "0.9.1");
			attachement.put("platform", "Android");
			attachement.put("device", Build.MODEL);
			attachement.put("os_version", Build.VERSION.RELEASE);
			// The file lives in the external cache directory and is overwritten on each send
			// (append is false). It is attached through a file Uri so the chosen mail app can read
			// it.
			File shareFile = new File(getExternalCacheDir()+File.separator+"technical.json");
			shareFile.setReadable(true, false);
			try (FileOutputStream fos = new FileOutputStream(shareFile, false)) {
				fos.write(attachement.toString().getBytes());
			}
			emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
			// The chooser lets the user pick a mail app. ActivityNotFoundException is raised when
			// no app can handle the intent.
			startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.title_send_email))); //Title
		}catch(ActivityNotFoundException e) {
			Utils.showToast(getResources().getString(R.string.error_send_email_no_client));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			Utils.showToast(R.string.error_request);
		} catch (IOException e) {
			Utils.showToast(R.string.error_request);
		}
	}


	@OnClick(R.id.settings_rate)
	protected void onRateClick() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=com.mibevan.dolboming"));
		startActivity(intent);
	}

	@OnClick(R.id.settings_facebook)
	protected void onFacebookLikeClick() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://www.facebook.com/ExampleApp"));
		startActivity(intent);
	}

	@OnClick(R.id.settings_terms)
	protected void onTermsClick() {
		// The terms page opens in the in-app WebViewActivity, which is handed a "title" and a
		// "url" extra.
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("title", getResources().getString(R.string.title_terms_of_use));
		intent.putExtra("url", "http://www.app.example/terms.html");
		startActivity(intent);
	}

	@OnClick(R.id.settings_privacy)
	protected void onPrivacyClick() {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("title", getResources().getString(R.string.title_privacy_policy));
		intent.putExtra("url", "http://www.app.example/privacy.html");
		startActivity(intent);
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
		return this.getClass().getName();
	}


	@Override
	public void setProgressable(boolean enable) {
		if (enable) {
			getProgressBar().show();
		} else {
			getDefaultHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (getProgressBar() != null) getProgressBar().dismiss();
					drawerMenuUnlock();
				}
			}, 1000L);
		}
	}

}
