/*
 * Collects an email and password as the first step of email sign-up. The complete button runs the
 * Saripaar rules on the two fields. On success, both values and regType "email" are passed as
 * intent extras to SignupEndActivity. No network call is made here, and the screen is not
 * finished, so Back returns to it with the fields still filled.
 */
package com.mibevan.dolboming.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.utils.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.util.List;

public class SignupEmailActivity extends ParentActivity implements Validator.ValidationListener {
	private static final int REQ_GET_POST_CODE = 1;
	private static String LOG_TAG = "SignupEndActivity";
	private Context mContext;
	private Validator mValidator;
	
	@Email(messageResId=R.string.alert_invalid_email)
	@NotEmpty(messageResId=R.string.alert_email_empty)
	@InjectView(R.id.signup_email)
	EditText signupEmail;
	
	@NotEmpty(messageResId=R.string.alert_password_empty)
	@Password
	@InjectView(R.id.signup_password)
	EditText signupPwd;
	
	@InjectView(R.id.signup_policy)
	TextView signupPolicy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup_email);
		// Must follow setContentView, since the injector searches the layout just set and later
		// lines use the injected fields.
		ButterKnife.inject(this);
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	    
		// 비밀번호 타입 맞추기
		signupPwd.setTypeface(Typeface.DEFAULT);
	    
	    // Validator 설정
		mValidator = new Validator(this);
		// This activity receives the result of each validate() call, so the validator must exist
		// before the button can be tapped.
		mValidator.setValidationListener(this);
	    
	    // 위젯 꾸미기
	    signupPolicy.setText(Html.fromHtml(getString(R.string.content_signup_notice)));
	}
	
	
	@Override
	public void onValidationSucceeded() {
		onComplete();
	}
	
	@Override
	public void onValidationFailed(List<ValidationError> errors) {
		// Shows the first failed rule's message for the first invalid field only, and shows
		// nothing for an empty list.
		if(errors!=null && errors.size()>0 && errors.get(0).getFailedRules()!=null 
				&& errors.get(0).getFailedRules().size()>0){
			String error =errors.get(0).getFailedRules().get(0).getMessage(this);
			Utils.showToast(error);
		}
	}
	
	/**
	 * The complete button validates; only onValidationSucceeded goes on.
	 */
	@OnClick(R.id.signup_complete)
	protected void onCompleteClick() {
		mValidator.validate();
	}

	protected void onComplete() {
		Intent it = new Intent(this, SignupEndActivity.class);
		// The email is passed as typed, without trimming, unlike on the sign-in screen.
		String email = signupEmail.getText().toString();
		String password = signupPwd.getText().toString();
		
		it.putExtra("regType", "email");
		it.putExtra("regEmail", email);
		it.putExtra("regPwd", password);
		
		startActivity(it);
	}
}
