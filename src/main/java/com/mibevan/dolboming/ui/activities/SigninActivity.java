/*
 * Signs a user in by email and password, Facebook or Kakao, then opens the main screen. Every path
 * ends in requestSignIn, which posts the login type, credentials, device id and phone number to
 * the backend. Email input passes the Saripaar validator to onValidationSucceeded. Facebook opens
 * its session and SessionStatusCallback runs makeFbRequest on OPENED. Kakao's hidden LoginButton
 * opens a session whose kakaoSessionCb runs makeKakaoRequest. Session callbacks are added in
 * onStart and removed in onStop, and onActivityResult hands login results to both SDKs. A
 * forgot-password dialog sends a separate reset request.
 */
package com.mibevan.dolboming.ui.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.google.gson.JsonElement;
import com.kakao.APIErrorResult;
import com.kakao.MeResponseCallback;
import com.kakao.Session;
import com.kakao.SessionCallback;
import com.kakao.UserManagement;
import com.kakao.UserProfile;
import com.kakao.exception.KakaoException;
import com.kakao.widget.LoginButton;
import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.Installation;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.data.NannyResponse;
import com.mibevan.dolboming.data.UserAccount;
import com.mibevan.dolboming.network.NannyRestClient;
import com.mibevan.dolboming.utils.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;

import org.apache.http.HttpStatus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;

public class SigninActivity extends ParentActivity implements Validator.ValidationListener{
	private static final int REQ_GET_POST_CODE = 1;
	private static String LOG_TAG = "SigninActivity";
	private Context mContext;
	private Validator mValidator;
    /**
     * Captured in onStart so that onStop removes the callback from the same object it was added
     * to.
     */
    private Session kakaoSession;
    
	/**
	 * Saripaar checks these annotations when mValidator.validate() runs, and failure messages come
	 * from the given string resources.
	 */
	@Email(messageResId=R.string.alert_invalid_email)
	@NotEmpty(messageResId=R.string.alert_email_empty)
	@InjectView(R.id.signin_email)
	EditText signinEmail;
	
	@NotEmpty(messageResId=R.string.alert_password_empty)
	@Password
	@InjectView(R.id.signin_password)
	EditText signinPwd;
	
	@InjectView(R.id.signin_forgot_text)
	TextView signinForgot;
    @InjectView(R.id.signin_kakao_hidden)
    LoginButton kakaoLogin;
	
	private com.facebook.Session.StatusCallback statusCallback = new SessionStatusCallback();
    /**
     * Read permissions asked of Facebook. Email matters because makeFbRequest only signs in when
     * the profile carries an email.
     */
    final List<String> PERMISSIONS =
            Arrays.asList("public_profile", "email");
    
    /**
     * SINGLE_TOP reuses this activity when it is already at the top of the task instead of
     * stacking a new copy.
     */
    public static Intent buildIntent(Context context) {
		return new Intent(context, SigninActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signin);
		// Must follow setContentView because injection searches the layout just set, and the next
		// lines use the injected signinPwd and signinForgot.
		ButterKnife.inject(this);
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// 비밀번호 타입 맞추기
		signinPwd.setTypeface(Typeface.DEFAULT);
		
		// 비밀 번호 찾기 밑줄
		signinForgot.setPaintFlags(signinForgot.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		
	    // Validator 설정
		mValidator = new Validator(this);
		// This activity then receives onValidationSucceeded or onValidationFailed after each
		// validate() call.
		mValidator.setValidationListener(this);
	    
        // prepare Facebook session
        com.facebook.Session session = com.facebook.Session.getActiveSession();
        // Reuses the SDK's active session. Otherwise it restores one saved by onSaveInstanceState,
        // or else creates a new unopened one, and makes it active so onClickFacebook and onStart
        // can fetch it with getActiveSession.
        if (session == null) {
            if (savedInstanceState != null) {
                session = com.facebook.Session.restoreSession(this, null, statusCallback, savedInstanceState);
            }
            if (session == null) {
                session = new com.facebook.Session(this);
            }
             com.facebook.Session.setActiveSession(session);
        }
	}

	@OnClick(R.id.signin_with_facebook)
	protected void onClickFacebook(){
	    // onCreate sets an active session when none exists, and this lookup relies on that.
	    com.facebook.Session session = com.facebook.Session.getActiveSession();
	    // Three cases. A session neither opened nor closed is opened for reading with PERMISSIONS
	    // and statusCallback. An open session missing a permission asks only for more permissions.
	    // A closed session, or an open one that already has them all, goes through
	    // openActiveSession with login UI allowed.
	    if (!session.isOpened() && !session.isClosed()) {
	        session.openForRead(new com.facebook.Session.OpenRequest(this)
	                .setPermissions(PERMISSIONS)
	                .setCallback(statusCallback));
	    } else {
	    	if(!session.isClosed() && !session.getPermissions().containsAll(PERMISSIONS)){
	    		session.requestNewReadPermissions(new com.facebook.Session.NewPermissionsRequest(this, PERMISSIONS));
	    	} else {
		        com.facebook.Session.openActiveSession(this, true, PERMISSIONS, statusCallback);
	    	}
	    }
	}
	
	@OnClick(R.id.signin_with_kakao)
	protected void onRegisterWithKako(){
        // The visible Kakao button forwards to the hidden SDK LoginButton. Its result comes back
        // through onActivityResult and then kakaoSessionCb.onSessionOpened.
        kakaoLogin.performClick();
	}
	
    /**
     * Acts on only two states and just logs the rest. It is added to the session in onStart and
     * also passed with open requests.
     */
    private class SessionStatusCallback implements com.facebook.Session.StatusCallback {
        @Override
        public void call(com.facebook.Session session, SessionState state, Exception exception) {
        	Utils.logUser("Facebook Session state="+state);
            switch(state){
            case OPENED:
                makeFbRequest(session);
        		break;
        	case CLOSED_LOGIN_FAILED :
        		setProgressable(false);
        		Utils.showToast(getResources().getString(R.string.error_login_facebook_fail));
        		break;
            }
        }
    }
    
    /**
     * Fetches the user's profile asynchronously. The callback can run after another session became
     * active, hence the identity check against the current active session.
     */
    private void makeFbRequest(final com.facebook.Session session) {
        Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {
            @Override
            public void onCompleted(GraphUser user, Response response) {
              // only handle the result of the currently active session
            	if (session == com.facebook.Session.getActiveSession()) {
            		Utils.logUser("Facebook Session is Activate");
              // Without an email in the profile, no sign-in is requested.
              if (user != null && user.getProperty("email") != null) {
            		Utils.logDebug(LOG_TAG, "Expiration date = "+session.getExpirationDate().getTime());
                	Utils.logDebug(LOG_TAG, "User Id = "+user.getId());
                	Utils.logDebug(LOG_TAG, "User Name = "+user.getName());
                	Utils.logDebug(LOG_TAG, "User Location = "+user.getLocation());
                	Utils.logDebug(LOG_TAG, "User Email = " +user.getProperty("email").toString());
              		Utils.logUser("Facebook Session is enough");
              		// Facebook logins send an empty password. thirdId is the Facebook user id and
              		// token is the session's access token.
              		requestSignIn("facebook", user.getProperty("email").toString(), "", user.getId(), session.getAccessToken());
                }
                // set expire date
           		Utils.setPrefString("userFbExpire", String.valueOf(session.getExpirationDate().getTime() / 1000));
              }
              
              // This check sits outside the active-session check, so an error toast shows even for
              // a stale session's response.
              if (response.getError() != null) {
              	Utils.showToast(getResources().getString(R.string.error_login_facebook_fail));
              }
            }
        });
        // Returns at once, and the result arrives in onCompleted.
        request.executeAsync();
    }
    
    /**
     * Called by kakaoSessionCb once the Kakao session opens. On success it signs in with the
     * numeric Kakao id and the current session token. The three failure callbacks only show the
     * generic login error.
     */
    private void makeKakaoRequest() {
        UserManagement.requestMe(new MeResponseCallback() {

            @Override
            protected void onNotSignedUp() {
            	Utils.showToast(R.string.error_login);
            }

            @Override
            protected void onSessionClosedFailure(APIErrorResult errorResult) {
            	Utils.showToast(R.string.error_login);
            }

            @Override
            protected void onSuccess(UserProfile userProfile) {
            	String accToken = Session.getCurrentSession().getAccessToken();
            	
            	Utils.logDebug(LOG_TAG, "userProfile.getId() = " + userProfile.getId()
            			+ " / userProfile.email() = " +userProfile.getProperty("email")
            			+ " / UserProfile : " + userProfile
            			+ " / UserProfile : " +userProfile
            			);
            	
            	// Caches the profile in the Kakao SDK before the backend sign-in starts.
            	userProfile.saveUserToCache();

    			// Kakao logins send no email or password, and the long id is sent as text.
    			requestSignIn("kakao", "", "", String.valueOf(userProfile.getId()), accToken);
            	
            }

            @Override
            protected void onFailure(APIErrorResult errorResult) {
            	Utils.showToast(R.string.error_login);
            }
        });
    }
	
	@Override
	public void onValidationSucceeded() {
		// The email is trimmed but the password is sent as typed, so leading or trailing spaces
		// count as part of it.
		String email = signinEmail.getText().toString().trim();
		String passwd = signinPwd.getText().toString();
		
		requestSignIn("email", email, passwd, "", "");
	}
	
	@Override
	public void onValidationFailed(List<ValidationError> errors) {
		// Shows only the first failed rule of the first invalid field. The chained checks make
		// empty or null lists show nothing instead of throwing.
		if(errors!=null && errors.size()>0 && errors.get(0).getFailedRules()!=null 
				&& errors.get(0).getFailedRules().size()>0 && errors.get(0).getFailedRules().get(0)!=null){
			String error =errors.get(0).getFailedRules().get(0).getMessage(this);
			Utils.showToast(error);
		}
	}
	
	@OnClick(R.id.signin_complete)
	protected void onSignInClick(){
		// Runs the annotation rules on signinEmail and signinPwd and reports through the listener
		// set in onCreate.
		mValidator.validate();
	}

	/**
	 * Shared by all three login paths. Only non-empty values are added, so a Facebook call sends
	 * regType, email, facebookId and facebookToken, plus deviceuid and mobile when known, but no
	 * password. The progress state set here is cleared on every failure branch, and success ends
	 * the screen through goToMain.
	 */
	public void requestSignIn(final String loginType, final String email, final String pass, final String thirdId, final String token) {
		setProgressable(true);
		final String deviceUid = Installation.getId(this);
		final String phoneNumber = Utils.getPhoneNumber();
		// Double-brace initialisation: an anonymous HashMap subclass whose initializer fills the
		// form from the captured final parameters.
		NannyRestClient.getClient().postLogin(new HashMap<String, String>(){{
			put("regType", loginType);
			if (!TextUtils.isEmpty(email)) put("email", email);
			if (!TextUtils.isEmpty(pass)) put("password", pass);
			if (!TextUtils.isEmpty(deviceUid)) put("deviceuid", deviceUid);
			if (!TextUtils.isEmpty(phoneNumber)) put("mobile", phoneNumber);
			if ("facebook".equals(loginType)) {
				put("facebookId", thirdId);
				put("facebookToken", token);
			}

			if ("kakao".equals(loginType)) {
				put("kakaoId", thirdId);
				put("kakaoToken", token);
			}
		}}, new retrofit.Callback<NannyResponse<JsonElement>>() {
			@Override
			public void success(NannyResponse<JsonElement> nannyResponse, retrofit.client.Response response){
				Utils.logUser("Success - Requesting Login");
				UserAccount user = Utils.getObjectFromJson(nannyResponse, "account", UserAccount.class);
				// A missing account or a userId of 0 counts as a failed login even though the HTTP
				// call succeeded.
				if(user!=null && user.getUserId()!=0){
					// Stores the account together with the password given. Social logins pass an
					// empty string here.
					SessionHandler.save(user, pass);
					goToMain();
				}
				else{
					Utils.showToast(R.string.error_login);
					setProgressable(false);
				}
			}

			@Override
			public void failure(RetrofitError error){
				Utils.logUser("Failure - Requesting Login");
				Utils.logDebug(LOG_TAG, "Error : "+error);
				
				// 403 means the credentials did not match, and the message is picked by login
				// type. Any other status, or an error with no response at all such as a network
				// failure, shows the generic error.
				if (error != null && error.getResponse() != null
						&& error.getResponse().getStatus() == HttpStatus.SC_FORBIDDEN) {
					if ("email".equals(loginType))
						Utils.showToast(R.string.error_no_match_email_password);
					else if ("facebook".equals(loginType))
						Utils.showToast(R.string.error_no_match_facebook_id);
					else if ("kakao".equals(loginType))
						Utils.showToast(R.string.error_no_match_kakao);
				} else {
					Utils.showToast(R.string.error_login);
				}

				setProgressable(false);
			}

		});
	}

	/**
	 * finish drops sign-in from the back stack, so Back from the main screen does not return here.
	 */
	private void goToMain() {
		startActivity(NannyStartingActivity.buildIntent(SigninActivity.this));
		finish();
	}
	
	@OnClick(R.id.signin_forgot)
	protected void onFindPasswordClick(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View layout = getLayoutInflater().inflate(R.layout.fragment_update_info, null);
		final EditText etContent = (EditText) layout.findViewById(R.id.update_content);
		
		builder.setView(layout);
		builder.setTitle(R.string.login_find_password_title);
		// A null listener here is replaced after show(). That way tapping confirm with a bad email
		// keeps the dialog open, since a builder listener always dismisses it.
		builder.setPositiveButton(R.string.action_confirm, null);
		builder.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int id) {
	            dialog.cancel();
	        }
	    });
		
		final AlertDialog dialog = builder.create();
		dialog.show();
        // getButton only returns the button once the dialog exists, which is why this follows
        // show().
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positiveButton != null) {
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
            		String content = etContent.getText().toString();
            		if( content!=null )
            			content = content.trim();
            		else
            			content = null;
                	
            		// Empty or malformed input shows the invalid-email toast and leaves the dialog
            		// open for another try.
            		if (TextUtils.isEmpty(content) || !Utils.isValidEmail(content)) {
            			Utils.showToast(getResources().getString(R.string.alert_invalid_email));
            		} else {
    					makeRequestForgotPassword(content);
            			dialog.dismiss();
            		}
                }
            });
        }
	}

	/**
	 * Asks the server to start a reset of type init for this email. The boolean result field of
	 * the reply picks the toast.
	 */
	private void makeRequestForgotPassword(final String email) {
		setProgressable(true);
		
		NannyRestClient.getClient().updatePassword(new HashMap<String, String>(){{
			put("type", "init");
			put("email", email);
		}}, new retrofit.Callback<NannyResponse<JsonElement>>() {
			@Override
			public void success(NannyResponse<JsonElement> nannyResponse, retrofit.client.Response response){
				Utils.logUser("Success - Requesting Forgot Password");
				boolean result = Utils.getObjectFromJson(nannyResponse, "result", boolean.class).booleanValue();
				if (result)
					Utils.showToast(R.string.notice_reset_password_email);
				else
					Utils.showToast(R.string.error_reset_password_fail);
				setProgressable(false);
			}

			@Override
			public void failure(RetrofitError error) {
				int status = 0;
				if (error != null && error.getResponse() != null) {
					status = error.getResponse().getStatus();
				}

				// 401 and 404 both mean no account matches. Any other status, or 0 when no
				// response came back, shows the generic failure.
				if (status == HttpStatus.SC_UNAUTHORIZED
						|| status == HttpStatus.SC_NOT_FOUND) {
					Utils.logUser("Failure - Requesting Forgot Password(no match)");
					Utils.showToast(R.string.error_no_match_email);
				} else {
					Utils.logUser("Failure - Requesting Forgot Password");
					Utils.showToast(R.string.error_reset_password_fail);
				}

				setProgressable(false);
			}

		});
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Facebook's active session sees every result first, then Kakao's. The superclass gets the
        // result only when Kakao does not claim it.
        if (com.facebook.Session.getActiveSession() != null)
        	com.facebook.Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
        if (!Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		// Closes this screen whenever a stored login exists on return, for example after the main
		// screen was reached.
		if(SessionHandler.isLogedIn()){
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
    
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        com.facebook.Session session = com.facebook.Session.getActiveSession();
        // Pairs with restoreSession in onCreate so a recreated activity picks up the same Facebook
        // session.
        com.facebook.Session.saveSession(session, outState);
	}

    @Override
    public void onStart() {
        // Callbacks stay attached only while the activity is visible, between onStart and onStop.
        super.onStart();
        if (com.facebook.Session.getActiveSession() != null)
        	com.facebook.Session.getActiveSession().addCallback(statusCallback);
        kakaoSession = Session.getCurrentSession();
        if (kakaoSession != null)
        	kakaoSession.addCallback(kakaoSessionCb);
    }
    
    @Override
    public void onStop() {
        super.onStop();
        if (com.facebook.Session.getActiveSession() != null)
        	com.facebook.Session.getActiveSession().removeCallback(statusCallback);
        if (kakaoSession != null)
        	kakaoSession.removeCallback(kakaoSessionCb);
    }

    /**
     * Only onSessionOpened acts, by starting the profile request; the other two callbacks just
     * log.
     */
    private final SessionCallback kakaoSessionCb = new SessionCallback() {
        @Override
        public void onSessionOpened() {
        	Utils.logDebug(LOG_TAG, "onSessionOpened");
            makeKakaoRequest();
        }

        @Override
        public void onSessionClosed(final KakaoException exception) {
        	Utils.logDebug(LOG_TAG, "onSessionClosed");
        }

        @Override
        public void onSessionOpening() {
        	Utils.logDebug(LOG_TAG, "onSessionClosed");
        }
    };
}
