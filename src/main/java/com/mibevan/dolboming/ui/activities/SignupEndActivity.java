/*
 * This is the last sign-up step. It takes the account type, email, password, social id and token
 * from the first step as intent extras. It then prefills a personal-details form from the device
 * phone number and saved session values, and posts everything to the register endpoint. Tapping
 * the address row opens PostCodeActivity, and its result fills the first address line. Tapping
 * complete runs validateInput and then sends the request. On success the account is saved to
 * SessionHandler and the app moves to NannyStartingActivity. Back asks for confirmation before
 * leaving.
 */
package com.mibevan.dolboming.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.Installation;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.data.NannyResponse;
import com.mibevan.dolboming.data.UserAccount;
import com.mibevan.dolboming.network.NannyRestClient;
import com.mibevan.dolboming.ui.views.NannyEditView;
import com.mibevan.dolboming.utils.Utils;

import java.util.HashMap;

import org.apache.http.HttpStatus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SignupEndActivity extends ParentActivity {
	private static String LOG_TAG = "SignupEndActivity";

	/**
	 * Request code that onActivityResult matches to recognise the result of the postal code
	 * lookup.
	 */
	private static final int REQ_GET_POST_CODE = 1;
	
	/**
	 * 회원가입 양식 영역
	 */
	@InjectView(R.id.input_personal_name)
	EditText regName;
	@InjectView(R.id.input_personal_phone)
	EditText regPhone;
	@InjectView(R.id.input_personal_address1)
	NannyEditView regAddress1;
	@InjectView(R.id.input_personal_address2)
	EditText regAddress2;
	@InjectView(R.id.input_personal_home_type)
	Spinner regHomeType;
	@InjectView(R.id.input_personal_home_size)
	EditText regHomeSize;
	
	/**
	 * 1차 가입 단계에서 받은 계정정보 
	 */
	String regType;
	String regEmail;
	String regPwd;
	/**
	 * Social login id and access token. Each defaults to an empty string when its extra is absent,
	 * and both are sent only when regType is "facebook" or "kakao".
	 */
	String regId;
	String regToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/**
		 * 이전 계정정보 확인및 복원
		 */
		Bundle recv = getIntent().getExtras();
		// Without extras there is no account to complete, so the screen closes before the layout
		// is inflated and the view fields are never touched.
		if(recv==null) {
			finish();
			return;
		}
		regId = recv.getString("regId", "");
		regEmail = recv.getString("regEmail", "");
		regPwd = recv.getString("regPwd", "");
		regType = recv.getString("regType", "");
		regToken = recv.getString("regToken", "");
		
		setContentView(R.layout.activity_signup_end);
		ButterKnife.inject(this);

		// Keeps the soft keyboard hidden on entry even though the form opens with text fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		/**
		 * 회원가입 양식 디폴트값 세팅
		 */
		regName.setText(recv.getString("regName", ""));
		regPhone.setText(Utils.getPhoneNumber(this));
		// An empty saved address leaves the field as the layout defines it. The detail and home
		// size fields take the saved values even when those are empty.
		if (!TextUtils.isEmpty(SessionHandler.getAddress())) {
			regAddress1.setText(SessionHandler.getAddress());
		}
		regAddress2.setText(SessionHandler.getAddressDetail());
		regHomeSize.setText(SessionHandler.getHomeSize());
		
		ArrayAdapter<CharSequence> homeTypeAdapter = ArrayAdapter.createFromResource(this, R.array.home_type,
				R.layout.spinner_item);
		homeTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
		regHomeType.setAdapter(homeTypeAdapter);
		
		// The spinner's options and this lookup array come from the same resource. The index found
		// for the saved home type here is therefore the position of that entry in the spinner.
		String[] arrayHomeType = getResources().getStringArray(R.array.home_type);
		regHomeType.setSelection(Utils.getIndexFromArray(arrayHomeType, SessionHandler.getHomeType()));
	}

	// 회원가입 입력정보 유효성 검증
	private boolean validateInput() {
		// Checks run in form order and stop at the first empty field, so each attempt shows one
		// toast. For example, an empty name reports only the missing name even if the phone is
		// also empty.
		boolean isValid = false;

		String userName = regName.getText().toString();
		if (TextUtils.isEmpty(userName)) {
			Utils.showToast(R.string.alert_no_user_name);
		} else {
			String phoneNumber = regPhone.getText().toString();
			if (TextUtils.isEmpty(phoneNumber)) {
				Utils.showToast(R.string.alert_no_phone_number);
			} else {
				String address1 = regAddress1.getText().toString();
				String address2 = regAddress2.getText().toString();
				// Both address parts are required. A picked address with no detail line fails with
				// the same address message.
				if (TextUtils.isEmpty(address1) || TextUtils.isEmpty(address2)) {
					Utils.showToast(R.string.alert_no_address);
				} else {
					String homeSize = regHomeSize.getText().toString();
					if (TextUtils.isEmpty(homeSize)) {
						Utils.showToast(R.string.alert_no_home_size);
					} else {
						isValid = true;
					}
				}
			}
		}

		return isValid;
	}

	@OnClick(R.id.input_personal_address)
	protected void onPostCodeClick() {
		Intent intent = new Intent(this, PostCodeActivity.class);
		startActivityForResult(intent, REQ_GET_POST_CODE);
	}

	@OnClick(R.id.register_complete)
	protected void onComplete() {
		// Invalid input returns before the progress indicator is switched on, so nothing has to be
		// switched back off.
		if (!validateInput()) {
			return;
		}
		
		setProgressable(true);
		// 디바이스 고유번호
		final String uuid = Installation.getId(this);
		
		// 전화번호: the form's field, prefilled from the device
		final String mobile = regPhone.getText().toString();
		
		// 사용자 실명
		final String name =  regName.getText().toString();
			
		// 사용자 주소
		final String address1 = regAddress1.getText().toString();
		final String address2 = regAddress2.getText().toString();
		
		// 사용자의 집 크기, 타입
		final String homeType = regHomeType.getSelectedItem().toString();
		final String homeSize = regHomeSize.getText().toString();
		
		// Email, password, device id and mobile are sent only when non-empty. Social id and token
		// are sent only for "facebook" or "kakao".
		NannyRestClient.getClient().postRegister(new HashMap<String, String>() {
			{
				put("regType", regType);
				if (!TextUtils.isEmpty(regEmail)) {
					put("email", regEmail);
				}
				if (!TextUtils.isEmpty(regPwd)) {
					put("password", regPwd);
				}
				if (!TextUtils.isEmpty(uuid)) {
					put("deviceuid", uuid);
				}
				if (!TextUtils.isEmpty(mobile)) {
					put("mobile", mobile);
				}
				if("facebook".equals(regType)){
					put("facebookId", regId);
					put("facebookToken", regToken);
				}
				if("kakao".equals(regType)){
					put("kakaoId", regId);
					put("kakaoToken", regToken);
				}
				// Name and both address parts are always put in the map; validateInput has already
				// rejected them when empty.
				put("name", name);
				put("address1", address1);
				put("address2", address2);
				
				// Home type and size travel together: if either one is empty, neither is sent.
				if (!TextUtils.isEmpty(homeType) && !TextUtils.isEmpty(homeSize)) {
					put("homeSize", homeSize);
					put("homeType", homeType);
				}
			}
		}, new Callback<NannyResponse<JsonElement>>() {

			@Override
			public void success(NannyResponse<JsonElement> nannyResponse, Response response) {
				Utils.logUser("Success - Sign-up Request");
				// Only a non-null account with a non-zero user id moves on. A null account or a
				// user id of 0 shows the generic error.
				UserAccount account = Utils.getObjectFromJson(nannyResponse, "account", UserAccount.class);
				if (account != null) {
					int userId = account.getUserId();
					if (userId == 0) {
						// 회원 가입 실패
						Utils.showToast(R.string.error_register);
					} else {
						// 회원가입 성공
						SessionHandler.save(account, regPwd);
						// The password saved here is the first-step value. It is empty for a
						// social sign-up, because that step passes no password extra.
						startActivity(NannyStartingActivity.buildIntent(SignupEndActivity.this));
						// Finishing removes the form, so Back from the next screen does not return
						// to it.
						finish();
					}
				} else {
					Utils.showToast(R.string.error_register);
				}
				setProgressable(false);
			}

			@Override
			public void failure(RetrofitError error) {
				Utils.logUser("Failure - Sign-up Request");
				Utils.logDebug(LOG_TAG, "Error : " + error);
				// Only an HTTP 409 Conflict response counts as a duplicate account. A missing
				// error, a missing response or any other status shows the generic error. For
				// example, 409 with regType "kakao" shows the duplicated kakao message, 500 shows
				// the generic one, and 409 with any other regType shows no message.
				if (error == null || error.getResponse() == null || error.getResponse().getStatus() != HttpStatus.SC_CONFLICT) {
					Utils.showToast(R.string.error_register);
				} else {
					if ("email".equals(regType)) {
						Utils.showToast(R.string.error_duplicated_email);
					} else if ("facebook".equals(regType)) {
						Utils.showToast(R.string.error_duplicated_facebook);
					} else if ("kakao".equals(regType)) {
						Utils.showToast(R.string.error_duplicated_kakao);
					}
				}
					

				setProgressable(false);
			}
		});

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQ_GET_POST_CODE:
			if (resultCode == Activity.RESULT_OK) {
				// The lookup returns the chosen address in the "address" extra. The detail field
				// is then enabled and focused so the user continues there.
				String address = data.getStringExtra("address");
				regAddress1.setText(address);
				regAddress2.setEnabled(true);
				regAddress2.requestFocus();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back leaves only after the user confirms. Cancelling dismisses the dialog and keeps the
		// form.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(R.string.alert_cancel_signup);
        // 확인 버튼 리스너
        alertDialogBuilder.setPositiveButton(R.string.action_confirm, new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int id){
            	// Calls the parent's back handling directly, because calling this override again
            	// would reopen the dialog.
            	SignupEndActivity.super.onBackPressed();
            }
        });
    
        // 취소 버튼 리스너
        alertDialogBuilder.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int id){
            	dialog.cancel();
            }
        });
        alertDialogBuilder.create().show();
	}
}
