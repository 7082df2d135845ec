/*
 * This is the first sign-up screen, offering a demo start, sign-in, email sign-up, and sign-up
 * through Facebook or Kakao. onCreate makes sure a Facebook session is active, restoring it from
 * saved state when possible. onStart and onStop attach and detach the Facebook status callback and
 * the Kakao session callback, and onActivityResult hands login results to both SDKs. An opened
 * Facebook session triggers a /me request and an opened Kakao session a requestMe call. Both end
 * in nextStep, which passes type, email, name, id and token as extras to SignupEndActivity.
 */
package com.mibevan.dolboming.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.kakao.APIErrorResult;
import com.kakao.MeResponseCallback;
import com.kakao.Session;
import com.kakao.SessionCallback;
import com.kakao.UserManagement;
import com.kakao.UserProfile;
import com.kakao.exception.KakaoException;
import com.kakao.widget.LoginButton;
import com.mibevan.dolboming.R;
import com.mibevan.dolboming.utils.Utils;

import java.util.Arrays;
import java.util.List;

public class SignupStartActivity extends ParentActivity {
	private static String LOG_TAG = "RegisterActivity";
	private Handler handler = new Handler();
	
	/**
	 * Facebook 로그인
	 */
	private com.facebook.Session.StatusCallback statusCallback = new SessionStatusCallback();

	/**
	 * Kakao 로그인
	 */
	@InjectView(R.id.register_kakao_hidden)
	LoginButton kakaoLogin;
	
	private Session kakaoSession;
	
	/**
	 * Read permissions requested from Facebook. Email matters because makeFbRequest goes on only
	 * when the profile includes an email.
	 */
	final List<String> PERMISSIONS = Arrays.asList("public_profile", "email");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);
		ButterKnife.inject(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		/**
		 * Facebook Active Session 확인
		 */
		com.facebook.Session session = com.facebook.Session.getActiveSession();
		
		/**
		 * 세션이 열려있지 않은경우 (null)
		 */
		if (session == null) {
			/**
			 * 저장된 상태가 있는경우 세션 복원
			 */
			if (savedInstanceState != null) {
				// Restoring is tried only when there is saved state. Any null result falls through
				// to a new session in the next check.
				session = com.facebook.Session.restoreSession(this, null, statusCallback, savedInstanceState);
			}
			if (session == null) {
				session = new com.facebook.Session(this);
			}
			// Making it the active session lets onClickFacebook, onStart, onSaveInstanceState and
			// onActivityResult fetch the same session later.
			com.facebook.Session.setActiveSession(session);
		}
	}
	
	@OnClick(R.id.register_start_demo)
	protected void onStartDemo(){
		startActivity(NannyStartingActivity.buildIntent(this));
	}
	
	@OnClick(R.id.register_start_login)
	protected void onStartLogin(){
		startActivity(SigninActivity.buildIntent(this));
	}
	
	/**
	 * 이메일 가입
	 */
	@OnClick(R.id.register_with_email)
	protected void onRegisterWithEmail() {
		startActivity(new Intent(this, SignupEmailActivity.class));
	}
	
	/**
	 * Facebook 가입
	 */
	@OnClick(R.id.register_with_facebook)
	protected void onClickFacebook() {
		com.facebook.Session session = com.facebook.Session.getActiveSession();
		// A session that is neither open nor closed is opened for read with the permissions and
		// the status callback. An open session that lacks either permission asks for the missing
		// ones. Anything else, meaning a closed session or an open one holding both permissions,
		// goes through openActiveSession with the login UI allowed.
		if (!session.isOpened() && !session.isClosed()) {
			session.openForRead(new com.facebook.Session.OpenRequest(this).setPermissions(PERMISSIONS).setCallback(statusCallback));
		} else if (!session.isClosed() && !session.getPermissions().containsAll(PERMISSIONS)) {
			session.requestNewReadPermissions(new com.facebook.Session.NewPermissionsRequest(this, PERMISSIONS));
		} else {
			com.facebook.Session.openActiveSession(this, true, PERMISSIONS, statusCallback);
		}
	}

	/**
	 * Facebook 로그인 콜백 함수
	 */
	private class SessionStatusCallback implements com.facebook.Session.StatusCallback {
		@Override
		public void call(final com.facebook.Session session, final SessionState state, final Exception exception) {
			Utils.logUser("Facebook Session state="+state);
			// Only OPENED and CLOSED_LOGIN_FAILED are acted on; every other state is just logged.
			switch(state) {
				case OPENED:
					makeFbRequest(session);
					break;
				case CLOSED_LOGIN_FAILED:
					setProgressable(false);
					Utils.showToast(getResources().getString(R.string.error_login_facebook_fail));
					break;
				default:
					break;
			}
		}
	}

	// Facebook 사용자정보 요청
	private void makeFbRequest(final com.facebook.Session session) {
		setProgressable(true);
		// make request to the /me API
		Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {
			// callback after Graph API response with user object
			@Override
			public void onCompleted(GraphUser user, Response response) {
				// The reply is ignored when the session it was made for is no longer the active
				// one.
				if (session == com.facebook.Session.getActiveSession()) {
					Utils.logUser("Facebook Session is Activate");
					// Moves to the next step only when the profile carries an email; a failed
					// request, no user or no email stops the progress and tells the user.
					if (user != null && user.getProperty("email") != null) {
						Utils.logDebug(LOG_TAG, "Expiration date = " + session.getExpirationDate().getTime());
						Utils.logDebug(LOG_TAG, "User Id = " + user.getId());
						Utils.logDebug(LOG_TAG, "User Name = " + user.getName());
						Utils.logDebug(LOG_TAG, "User Location = " + user.getLocation());
						Utils.logDebug(LOG_TAG, "User Email = " + user.getProperty("email").toString());
						Utils.logUser("Facebook Session is enough");
						nextStep("facebook", user.getProperty("email").toString(), user.getName(), user.getId(),
								session.getAccessToken());
					} else {
						Utils.showToast(getResources().getString(R.string.error_login_facebook_fail));
					}
					setProgressable(false);
					// Stores the expiry in seconds, since the millisecond time is divided by 1000;
					// for example, 1500000000000 becomes "1500000000".
					Utils.setPrefString("userFbExpire", String.valueOf(session.getExpirationDate().getTime() / 1000));
				}
				if (response.getError() != null) {
				}
			}
		});
		request.executeAsync();
	}

	/**
	 * Kakao 가입
	 */
	@OnClick(R.id.register_with_kakao)
	protected void onRegisterWithKako() {
		// Clicking the hidden SDK button starts the Kakao login. When the session opens,
		// kakaoSessionCb calls makeKakaoRequest.
		kakaoLogin.performClick();
	}

	/**
	 * Kakao 사용자정보 요청
	 */
	private void makeKakaoRequest() {
		setProgressable(true);

		UserManagement.requestMe(new MeResponseCallback() {
			@Override
			protected void onSuccess(UserProfile userProfile) {
				String accessToken = Session.getCurrentSession().getAccessToken();
				Utils.logDebug(
						LOG_TAG,
						"userProfile.getId() = " + userProfile.getId()
								+ " / userProfile.email() = " + userProfile.getProperty("email") + " / UserProfile : "
								+ userProfile + " / UserProfile : " + userProfile);
				userProfile.saveUserToCache();
				// Kakao passes an empty email, so SignupEndActivity leaves email out of its
				// request. The numeric user id is sent as a string.
				nextStep("kakao", "", userProfile.getNickname(), String.valueOf(userProfile.getId()), accessToken);
				setProgressable(false);

			}

			// Any other answer stops the progress and tells the user.
			@Override
			protected void onNotSignedUp() {
				setProgressable(false);
				Utils.showToast(R.string.error_login);
			}

			@Override
			protected void onSessionClosedFailure(APIErrorResult errorResult) {
				setProgressable(false);
				Utils.showToast(R.string.error_login);
			}

			@Override
			protected void onFailure(APIErrorResult errorResult) {
				setProgressable(false);
				Utils.showToast(R.string.error_login);
			}
		});
	}
	
	/**
	 * No password extra is set, so the next screen reads the password as empty and omits it from
	 * the request.
	 */
	private void nextStep(String regType, String regEmail, String regName, String regId, String regToken) {
		Intent intent = new Intent(this, SignupEndActivity.class);
		intent.putExtra("regType", regType);
		intent.putExtra("regEmail", regEmail);
		intent.putExtra("regName", regName);
		intent.putExtra("regId", regId);
		intent.putExtra("regToken", regToken);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		com.facebook.Session session = com.facebook.Session.getActiveSession();
		// Saving the Facebook session into the bundle is what lets onCreate restore it when the
		// activity is recreated.
		com.facebook.Session.saveSession(session, outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (com.facebook.Session.getActiveSession() != null) {
			com.facebook.Session.getActiveSession().addCallback(statusCallback);
		}
		// The Kakao session is kept in a field so that onStop removes the callback from the same
		// object it was added to.
		kakaoSession = Session.getCurrentSession();
		if (kakaoSession != null) {
			kakaoSession.addCallback(kakaoSessionCb);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (com.facebook.Session.getActiveSession() != null) {
			com.facebook.Session.getActiveSession().removeCallback(statusCallback);
		}
		if (kakaoSession != null) {
			kakaoSession.removeCallback(kakaoSessionCb);
		}

	}

	/**
	 * 
	 * Facebook, Kakao 로그인 결과 처리
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (com.facebook.Session.getActiveSession() != null) {
			com.facebook.Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}
		// When a Facebook session is active it sees every result first. Then the Kakao session
		// either claims the result, or the result goes to the parent.
		if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
			return;
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Kakao
	 */
	private final SessionCallback kakaoSessionCb = new SessionCallback() {

		@Override
		public void onSessionOpened() {
			Utils.logDebug(LOG_TAG, "onSessionOpened");
			// Opening the Kakao session is what triggers the profile fetch and, on success, the
			// move to the next step.
			makeKakaoRequest();
		}

		@Override
		public void onSessionClosed(KakaoException exception) {
			Utils.logDebug(LOG_TAG, "onSessionClosed");
		}

		@Override
		public void onSessionOpening() {
			Utils.logDebug(LOG_TAG, "onSessionClosed");
		}
	};

	@Override
	protected boolean hasActionBar() {
		return false;
	}
}
