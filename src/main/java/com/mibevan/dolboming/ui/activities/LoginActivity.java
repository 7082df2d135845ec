/*
 * Hosts a login or sign-up fragment in the main_content container and connects Facebook and Kakao
 * sign-in to it. onCreate picks the first fragment from the "startingPage" extra, makes sure a
 * Facebook session is active, and registers a callback on the current Kakao session. When either
 * SDK reports an opened session, the activity fetches that user's profile and passes the provider
 * name, id, token and any email to the current fragment through makeSessionRequest. The Facebook
 * flow starts when the event bus delivers NannyFacebookLoginEvent or NannyFacebookRegisterEvent,
 * which can only arrive between onResume and onPause. onActivityResult forwards results to both
 * SDKs so their login screens can finish.
 */
package com.mibevan.dolboming.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.WindowManager;

import butterknife.ButterKnife;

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
import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.BusProvider;
import com.mibevan.dolboming.interfaces.SessionFragmentChanger;
import com.mibevan.dolboming.ui.fragments.LoginFragment;
import com.mibevan.dolboming.ui.fragments.RegisterFragment;
import com.mibevan.dolboming.utils.Utils;
import com.squareup.otto.Subscribe;

import java.util.Arrays;
import java.util.List;

/**
 * 로그인 페이지
 *
 */
public class LoginActivity extends BaseActivity implements SessionFragmentChanger
{

	private static final String	LOG_TAG				= "LoginActivity";

	/**
	 * Intent extra key whose int value picks the first fragment; NANNY_LOGIN and NANNY_SIGNUP are
	 * also the position values used by getFragment and onReplaceFragment.
	 */
	public static final String	STR_PAGE			= "startingPage";
	public static final int		NANNY_LOGIN			= 0;
	public static final int		NANNY_SIGNUP		= 1;

	/**
	 * Empty marker types posted on the bus; receiving either one starts the same Facebook flow in
	 * onClickFacebook.
	 */
	public static class	NannyFacebookLoginEvent
	{
	}
	public static class	NannyFacebookRegisterEvent
	{
	}

	/**
	 * One instance is shared by open requests, restoreSession and the onStart/onStop registration,
	 * so every Facebook state change reaches SessionStatusCallback.
	 */
	private com.facebook.Session.StatusCallback	statusCallback	= new SessionStatusCallback();
	/**
	 * Requested read permissions; email matters because makeFbRequest only continues when the
	 * profile carries an email.
	 */
	final List<String>							PERMISSIONS		= Arrays.asList("public_profile", "email");


	/**
	 * Login Sevice를 위한 변수
	 */
	private Session								kakaoSession;

	/**
	 * The fragment currently in main_content; makeSessionRequest dispatches on its runtime type,
	 * and replacements compare against it.
	 */
	private Fragment							mainContent;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nanny_login);
		ButterKnife.inject(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// 최초 시작 페이지
		int startingPage = NANNY_LOGIN;

		// A missing extras bundle or a missing key both fall back to the login page.
		Bundle recv = getIntent().getExtras();
		if (recv != null)
			startingPage = recv.getInt(STR_PAGE, NANNY_LOGIN);

		// main contents
		mainContent = getSupportFragmentManager().findFragmentById(R.id.main_content);
		// After recreation the fragment manager has already restored the fragment, so a new one is
		// added only on first creation; adding it again would stack two fragments in the
		// container.
		if (mainContent == null)
		{
			switch (startingPage)
			{
			case NANNY_SIGNUP:
				mainContent = RegisterFragment.newInstance(startingPage);
				break;
			// Any value other than NANNY_SIGNUP, for example 0 or 5, shows the login fragment.
			default:
				mainContent = LoginFragment.newInstance(startingPage);
			}
			getSupportFragmentManager().beginTransaction().add(R.id.main_content, mainContent).commit();
		}

		// facebook session initializer
		com.facebook.Session session = com.facebook.Session.getActiveSession();
		// An already active Facebook session is reused; otherwise one is restored from saved
		// state, or a new one is created, and it is made active so onStart and onClickFacebook can
		// find it.
		if (session == null)
		{
			if (savedInstanceState != null)
				session = com.facebook.Session.restoreSession(this, null, statusCallback, savedInstanceState);
			if (session == null)
				session = new com.facebook.Session(this);
			com.facebook.Session.setActiveSession(session);
		}

		// kakao session initializer
		kakaoSession = Session.getCurrentSession();
		// kakaoSession is kept so onDestroy removes the callback from the same session it was
		// added to.
		kakaoSession.addCallback(kakaoSessionCb);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.action_register:
			// Menu actions swap the fragment without a back stack entry; the item is still passed
			// to super afterwards.
			replaceFragmentWithoutStackIn(NANNY_SIGNUP);
			break;
		case R.id.action_login:
			replaceFragmentWithoutStackIn(NANNY_LOGIN);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Fragments call this through SessionFragmentChanger; unlike the menu path, this transaction
	 * is added to the back stack.
	 */
	@Override
	public void onReplaceFragment(int position)
	{
		Fragment newFragment = getFragment(position);
		// getFragment builds a new instance for positions 0 and 1, so for those the swap always
		// happens, even to the same kind of fragment; any other position returns mainContent and
		// nothing changes.
		if (newFragment != mainContent)
		{
			getSupportFragmentManager().beginTransaction()
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
					.remove(getSupportFragmentManager().findFragmentById(R.id.main_content))
					.add(R.id.main_content, newFragment)
					.addToBackStack(null)
					.commit();
			mainContent = newFragment;
		}
	}

	private void replaceFragmentWithoutStackIn(int position)
	{
		Fragment newFragment = getFragment(position);
		if (newFragment != mainContent)
		{
			getSupportFragmentManager().beginTransaction()
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
					.remove(getSupportFragmentManager().findFragmentById(R.id.main_content))
					.add(R.id.main_content, newFragment)
					.commit();
			mainContent = newFragment;
		}
	}

	/**
	 * Starts from mainContent so that an unknown position returns the current fragment, which
	 * callers treat as no change.
	 */
	private Fragment getFragment(final int position)
	{
		Fragment targetFragment = mainContent;

		switch (position)
		{
		case NANNY_LOGIN:
			targetFragment = LoginFragment.newInstance(position);
			break;
		case NANNY_SIGNUP:
			targetFragment = RegisterFragment.newInstance(position);
			break;
		}

		return targetFragment;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// The status callback is attached only while the activity is started and is removed again
		// in onStop.
		if (com.facebook.Session.getActiveSession() != null)
		{
			com.facebook.Session.getActiveSession().addCallback(statusCallback);
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		if (com.facebook.Session.getActiveSession() != null)
		{
			com.facebook.Session.getActiveSession().removeCallback(statusCallback);
		}
	}

	@Override
	protected String getCurrentActivityName()
	{
		return getClass().getName();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Both SDKs see every result; Kakao's handleActivityResult returns true when it consumed
		// it, and only otherwise does super receive it.
		if (com.facebook.Session.getActiveSession() != null)
		{
			com.facebook.Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}

		if (!Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data))
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		com.facebook.Session session = com.facebook.Session.getActiveSession();
		// Stored so that restoreSession in onCreate can rebuild the session after recreation.
		com.facebook.Session.saveSession(session, outState);
	}

	private class SessionStatusCallback implements com.facebook.Session.StatusCallback
	{
		@Override
		public void call(com.facebook.Session session, SessionState state, Exception exception)
		{
			Utils.logUser("Facebook Session state=" + state);
			// OPENED starts the profile request, CLOSED_LOGIN_FAILED hides the progress bar and
			// shows an error, and other states are only logged.
			switch (state)
			{
			case OPENED:
				// get user info!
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


	/*
	 * Facebook 로그인 요청
	 */
	private void onClickFacebook()
	{
		com.facebook.Session session = com.facebook.Session.getActiveSession();

		// A session that is neither opened nor closed, such as a new one, is opened with
		// PERMISSIONS; an open session missing any permission asks for more; a closed session, or
		// an open one that already has all of them, goes through openActiveSession.
		if (!session.isOpened() && !session.isClosed())
		{
			session.openForRead(new com.facebook.Session.OpenRequest(this)
					.setPermissions(PERMISSIONS)
					.setCallback(statusCallback));
		}
		else
		{
			if (!session.isClosed() && !session.getPermissions().containsAll(PERMISSIONS))
				session.requestNewReadPermissions(new com.facebook.Session.NewPermissionsRequest(this, PERMISSIONS));
			else
			{
				// 아무 처리도 안했는데 왜 closed 상태일까요?
				com.facebook.Session.openActiveSession(this, true, PERMISSIONS, statusCallback);
			}
		}

	}

	@Override
	public void setProgressable(boolean enable)
	{
		// Without a progress bar nothing happens, not even the drawer unlock.
		if (getProgressBar() != null)
		{
			if (enable)
			{
				hideKeyboard();
				getProgressBar().show();
			}
			else
			{
				// Hiding waits one second, so the bar is checked again because it may be gone by
				// the time the task runs.
				getDefaultHandler().postDelayed(new Runnable() {
					@Override
					public void run()
					{
						if (getProgressBar() != null)
							getProgressBar().dismiss();
						drawerMenuUnlock();
					}
				}, 1000);
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back always leaves the activity after onMenuHomeClick instead of popping fragments.
		onMenuHomeClick();
		finish();
	}

	/**
	 * 페이스북 사용자 정보 받아오기
	 * @param session
	 */
	private void makeFbRequest(final com.facebook.Session session)
	{
		Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {
			@Override
			public void onCompleted(final GraphUser user, final Response response)
			{
				// Results for a session that is no longer the active one are ignored.
				if (session == com.facebook.Session.getActiveSession())
				{
					Utils.logUser("Facebook Session is Activate");
					// user가 null이 아니면 프로필을 받아와 이메일을 보냄
					if (user != null && user.getProperty("email") != null)
					{
						Utils.logUser("Facebook Session is enough");
						// A profile without an email never reaches login or sign-up.
						makeSessionRequest("facebook", user.getProperty("email").toString(), user.getName(), user.getId(), session.getAccessToken());
					}
					// The expiry is stored in seconds: getTime() gives milliseconds, so 90500 ms
					// becomes "90". It is stored whenever the session matches, even when user is
					// null.
					Utils.setPrefString("userFbExpire", String.valueOf(session.getExpirationDate().getTime() / 1000));
				}
				if (response.getError() != null)
				{
				}
			}
		});
		request.executeAsync();
	}

	private void makeKakaoRequest()
	{
		UserManagement.requestMe(new MeResponseCallback() {
			@Override
			protected void onFailure(final APIErrorResult errorResult)
			{
			}

			@Override
			protected void onSessionClosedFailure(final APIErrorResult errorResult)
			{
			}

			@Override
			protected void onSuccess(final UserProfile userProfile)
			{
				String accessToken = Session.getCurrentSession().getAccessToken();

				Utils.logDebug(LOG_TAG, "userProfile.getId() = " + userProfile.getId() + " / userProfile.email() = " + userProfile.getProperty("email")
						+ " / UserProfile : " + userProfile + " / UserProfile : " + userProfile);

				// Kakao gives no email here, so an empty string is passed and the numeric id is
				// turned into text.
				userProfile.saveUserToCache();
				makeSessionRequest("kakao", "", userProfile.getNickname(), String.valueOf(userProfile.getId()), accessToken);
			}

			@Override
			protected void onNotSignedUp()
			{

			}
		});
	}

	/**
	 * fbId carries the provider's user id for Kakao too, and the password argument is always
	 * empty; nothing happens when mainContent is neither fragment type.
	 */
	private void makeSessionRequest(String reqType, String email, String name, String fbId, String token)
	{
		if (mainContent != null)
		{
			if (mainContent instanceof RegisterFragment)
			{
				Utils.logUser("Starting Sign-up with Facebook");
				((RegisterFragment) mainContent).requestRegister(reqType, email, "", fbId, token, name);
			}
			else if (mainContent instanceof LoginFragment)
			{
				Utils.logUser("Starting Sign-in with Facebook");
				((LoginFragment) mainContent).requestLogin(reqType, email, "", fbId, token);
			}
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Bus events, and so Facebook login clicks, are only received while the activity is
		// resumed.
		BusProvider.getInstance().unregister(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		BusProvider.getInstance().register(this);
	}

	/**
	 * 카카오 세션 콜백 Session 콜백 등록
	 */
	private final SessionCallback	kakaoSessionCb	= new SessionCallback() {
														@Override
														public void onSessionClosed(final KakaoException exception)
														{
															Utils.logDebug(LOG_TAG, "onSessionClosed");
														}

														@Override
														public void onSessionOpened()
														{
															Utils.logDebug(LOG_TAG, "onSessionOpened");
															// Only an opened Kakao session leads to the profile
															// request; the other callbacks only log.
															makeKakaoRequest();
														}

														@Override
														public void onSessionOpening()
														{
															Utils.logDebug(LOG_TAG, "onSessionOpening");
														}
													};

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		kakaoSession.removeCallback(kakaoSessionCb);
	}

	@Subscribe
	public void onClickFacebookLogin(final NannyFacebookLoginEvent event)
	{
		onClickFacebook();
	}

	@Subscribe
	public void onClickFacebookRegister(final NannyFacebookRegisterEvent event)
	{
		onClickFacebook();
	}

	private void onClickLogout()
	{
		com.facebook.Session session = com.facebook.Session.getActiveSession();
		if (!session.isClosed())
			session.closeAndClearTokenInformation();
	}

}
