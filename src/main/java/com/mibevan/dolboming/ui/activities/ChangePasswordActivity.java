/*
 * Lets a logged-in user change their password in stages. A click runs the Saripaar validator over
 * the three fields; on failure, the first failed rule's message is shown and its view is focused.
 * On success, the old password is compared with the locally stored secret and the new one with its
 * retry, and only then does NannyRetryHandler start a login check. The success callback of that
 * check sends the update request. A true result stores the new secret and closes the screen, while
 * a 401 is handed back to the retry handler instead of being reported.
 */
package com.mibevan.dolboming.ui.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.data.NannyResponse;
import com.mibevan.dolboming.interfaces.NannyCallback;
import com.mibevan.dolboming.network.NannyRestClient;
import com.mibevan.dolboming.network.NannyRetryHandler;
import com.mibevan.dolboming.utils.Utils;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpStatus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChangePasswordActivity extends ParentActivity implements Validator.ValidationListener {
	private final static String LOG_TAG = "ChangePasswordActivity";

	@NotEmpty(messageResId = R.string.alert_password_empty)
	@Password(messageResId = R.string.alert_invalid_password, min = 6)
	@Order(1)
	@InjectView(R.id.change_password_old)
	protected TextView password_old;

	@NotEmpty(messageResId = R.string.alert_password_empty)
	@Password(messageResId = R.string.alert_invalid_password, min = 6)
	@Order(2)
	@InjectView(R.id.change_password_new)
	protected TextView password_new;

	@NotEmpty(messageResId = R.string.alert_password_empty)
	@Password(messageResId = R.string.alert_invalid_password, min = 6)
	@Order(3)
	@InjectView(R.id.change_password_retry)
	protected TextView password_retry;

	private Validator mValidator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		ButterKnife.inject(this);

		password_old.setTypeface(Typeface.DEFAULT);
		password_new.setTypeface(Typeface.DEFAULT);
		password_retry.setTypeface(Typeface.DEFAULT);

		// The validator reports back to this activity through onValidationSucceeded and
		// onValidationFailed.
		mValidator = new Validator(this);
		mValidator.setValidationListener(this);
	}

	@OnClick(R.id.change_password_action)
	protected void onChangePasswordClick(){
		mValidator.validate();
	}

	@Override
	public void onValidationSucceeded() {
		// The old password is checked against the locally stored secret, not by the server.
		final String passOrg = Utils.getPrefString("userSecret","");
		final String passOld = password_old.getText().toString();
		final String passNew = password_new.getText().toString();
		final String passRetry = password_retry.getText().toString();

		// Each mismatch shows the field title in parentheses and moves focus to the field to
		// correct: the old field for a wrong old password, or the retry field when new and retry
		// differ.
		if(!passOrg.equals(passOld)){
			Utils.showToast(getResources().getString(R.string.alert_password_no_match, "(" + getResources().getString(R.string.title_change_password_old) + ")"));
			password_old.requestFocus();
		}else if(!passNew.equals(passRetry)){
			Utils.showToast(getResources().getString(R.string.alert_password_no_match, "(" + getResources().getString(R.string.title_change_password_new) + ")"));
			password_retry.requestFocus();
		}else{
			// Without a login this branch does nothing: no toast and no progress bar.
			if(SessionHandler.isLogedIn()) {
				setProgressable(true);
				// Runs after NannyRetryHandler's login check. success receives the handler, so a
				// later 401 can be sent back to it; failure means the session could not be
				// confirmed.
				NannyCallback callback = new NannyCallback() {
					@Override
					public void success(final Handler handler) {
						// An anonymous HashMap with an instance initializer builds the request
						// body. It captures passNew, which is why passNew is final.
						NannyRestClient.getClient().updatePassword(new HashMap<String, String>() {{
							put("type", "set");
							put("userId", SessionHandler.getId());
							put("newPassword", passNew);
						}}, new Callback<NannyResponse<JsonElement>>() {
							@Override
							public void success(NannyResponse<JsonElement> nannyResponse, Response response) {
								Utils.logUser("Success - Update Password");
								// Success is decided by the response's result field; a completed
								// HTTP call on its own does not count.
								boolean success = Utils.getObjectFromJson(nannyResponse, "result", boolean.class);
								if(success) {
									// The stored secret changes only after the server confirms,
									// which keeps the local old-password check in line with the
									// server.
									Utils.setPrefString("userSecret", passNew);
									Utils.showToast(R.string.notice_change_password_success);
									finish();
								}else{
									Utils.logUser("Failure - Updating Password");
									Utils.showToast(R.string.error_change_password_fail);
								}
								// This runs on both branches, including after finish(), so the
								// progress bar is always released.
								setProgressable(false);
							}

							@Override
							public void failure(RetrofitError error) {
								// 401 means the session expired: let the retry handler refresh it
								if (error != null && error.getResponse() != null && error.getResponse().getStatus() == HttpStatus.SC_UNAUTHORIZED) {
									// Progress is not turned off on this path.
									handler.sendEmptyMessage(NannyRetryHandler.MSG_LOGIN_REQUIRED);
								} else {
									Utils.logUser("Failure - Update Password");
									Utils.showToast(R.string.error_change_password_fail);
									setProgressable(false);
								}
							}
						});
					}

					@Override
					public void failure(Handler handler) {
						Utils.showToast(R.string.error_session);
						setProgressable(false);
					}
				};
				// Starts the flow with a login-check message; the update request is sent only from
				// callback.success.
				new NannyRetryHandler(callback).sendEmptyMessage(NannyRetryHandler.MSG_LOGIN_CHECK);
			}
		}
	}

	@Override
	public void onValidationFailed(List<ValidationError> errors) {
		// Only the first error and its first failed rule are shown, so the user fixes one field at
		// a time. An empty error list or an empty rule list shows nothing.
		if(errors!=null && errors.size()>0) {
			if (errors.get(0).getFailedRules() != null && errors.get(0).getFailedRules().size() > 0) {
				final Rule<?> failedRule = errors.get(0).getFailedRules().get(0);
				final String error = failedRule.getMessage(this);
				Utils.showToast(error);
				View view = errors.get(0).getView();
				if (view != null) {
					view.requestFocus();
				}
			}
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
}
