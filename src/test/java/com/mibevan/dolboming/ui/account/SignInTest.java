/*
 * Covers both pages of LoginActivity, chosen through the "startingPage" extra (0 login, 1
 * register), and SigninActivity. Each successful path ends with NannyStartingActivity started and
 * the session and the "userSecret" preference filled. Each failing path ends in a toast that
 * Accounts.toast reads and then clears, so the next message can be told apart. The facebook and
 * kakao buttons take their accounts from the settings written by Accounts.standIn. Kakao accounts
 * are first put on the server with Accounts.register, and screens.server exposes the stored users
 * and the recorded request bodies for the assertions.
 */
package com.mibevan.dolboming.ui.account;

import static com.mibevan.dolboming.ui.account.Accounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.ui.Screens;
import com.mibevan.dolboming.ui.activities.LoginActivity;
import com.mibevan.dolboming.ui.activities.NannyStartingActivity;
import com.mibevan.dolboming.ui.activities.SetUserInfoActivity;
import com.mibevan.dolboming.ui.activities.SigninActivity;
import com.mibevan.dolboming.ui.fragments.LoginFragment;
import com.mibevan.dolboming.utils.App;
import com.mibevan.dolboming.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** LoginActivity's login and register pages, and SigninActivity. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Every successful sign-in in this class leads to this screen's class name.
     */
    private static final String STARTING = NannyStartingActivity.class.getName();
    @Rule
    public final Screens screens = new Screens();

    /**
     * Each path opens a fresh LoginActivity, because the earlier one has already moved on.
     */
    private LoginActivity login(int startingPage) {
        return screens.open(Accounts.intent(LoginActivity.class).putExtra("startingPage", startingPage));
    }

    @Test
    public void loginPageWithEmailFacebookAndKakao() {
        LoginActivity login = login(0);
        Accounts.type(login, R.id.nanny_login_email, "mom@example.com");
        Accounts.type(login, R.id.nanny_login_password, "dolbom1234");
        Screens.click(login, R.id.nanny_login_action);
        assertEquals(STARTING, Accounts.nextName(login));
        // The seed account's id is "1".
        assertEquals("1", SessionHandler.getId());
        // The typed password is what gets kept under "userSecret".
        assertEquals("dolbom1234", Utils.getPrefString("userSecret", ""));

        // These settings stay in place for the rest of the test, so they serve both the facebook
        // and the kakao logins below.
        Accounts.standIn("facebook.id", "fb-100001", "kakao.id", "4242", "kakao.token", "kk-new");
        login = login(0);
        Screens.click(login, R.id.nanny_login_facebook);
        assertEquals(STARTING, Accounts.nextName(login));
        assertEquals("facebook", SessionHandler.getRegType());

        login = login(0);
        // The server holds token "kk-old"; after the login the session carries "kk-new" from the
        // settings, so the login sends the newer token.
        Accounts.register("regType", "kakao", "kakaoId", "4242", "kakaoToken", "kk-old", "name", "카카오맘");
        Screens.click(login, R.id.nanny_login_kakao);
        assertEquals(STARTING, Accounts.nextName(login));
        assertEquals("4242", SessionHandler.getKakaoId());
        assertEquals("kk-new", SessionHandler.getKakaoToken());
    }

    @Test
    public void registerPageSignsUpAndLoginPageAsksForAPasswordReset() {
        LoginActivity login = login(1);
        Accounts.type(login, R.id.nanny_register_email, "mom@example.com");
        Accounts.type(login, R.id.nanny_register_password, "abc123");
        Screens.click(login, R.id.nanny_register_action);
        // The seed account already uses this email, so registration fails with a toast and the
        // form stays open to be retyped.
        assertEquals(text(R.string.error_duplicated_email), Accounts.toast());
        Accounts.type(login, R.id.nanny_register_email, "fresh@example.com");
        Screens.click(login, R.id.nanny_register_action);
        Intent next = Accounts.awaitNext(login);
        assertEquals(SetUserInfoActivity.class.getName(), next.getComponent().getClassName());
        // The register page opens SetUserInfoActivity with mode 1.
        assertEquals(1, next.getIntExtra("mode", 0));
        // The server stored the password exactly as it was typed.
        assertEquals("abc123", screens.server.user("fresh@example.com").get("password").getAsString());
        assertEquals("abc123", Utils.getPrefString("userSecret", ""));

        login = login(1);
        // The action_login menu item swaps the register page for the LoginFragment in
        // main_content.
        shadowOf(login).clickMenuItem(R.id.action_login);
        Screens.idle();
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof LoginFragment);
        Screens.click(login, R.id.nanny_forgot_password);
        Accounts.confirmDialog("dad@example.com");
        assertEquals(text(R.string.notice_reset_password_email), Accounts.toast());
        // recorded lists the bodies sent to that path; the first one carries the email typed into
        // the dialog.
        assertEquals("dad@example.com", screens.server.recorded("/users/auth").get(0).get("email").getAsString());
    }

    private SigninActivity signin() {
        return screens.open(SigninActivity.buildIntent(App.getAppContext()));
    }

    /**
     * Returns the toast text, so it only suits attempts that fail; a successful attempt is
     * followed with nextName instead.
     */
    private static String signIn(Activity signin, String email, String password) {
        Accounts.type(signin, R.id.signin_email, email);
        Accounts.type(signin, R.id.signin_password, password);
        Screens.click(signin, R.id.signin_complete);
        return Accounts.toast();
    }

    @Test
    public void signinWithEmailAndItsErrors() {
        SigninActivity signin = signin();
        // Empty password, wrong password and unknown email are checked in turn; the last two give
        // the same message, so neither reveals which part was wrong.
        assertEquals(text(R.string.alert_password_empty), signIn(signin, "mom@example.com", ""));
        assertEquals(text(R.string.error_no_match_email_password), signIn(signin, "mom@example.com", "wrong12"));
        assertEquals(text(R.string.error_no_match_email_password), signIn(signin, "nobody@example.com", "dolbom1234"));
        assertFalse(SessionHandler.isLogedIn());

        Accounts.type(signin, R.id.signin_password, "dolbom1234");
        // The spaces around the email do not stop the sign-in from succeeding.
        Accounts.type(signin, R.id.signin_email, " mom@example.com ");
        Screens.click(signin, R.id.signin_complete);
        assertEquals(STARTING, Accounts.nextName(signin));
        assertEquals("김지은", SessionHandler.getName());
        assertEquals("dolbom1234", Utils.getPrefString("userSecret", ""));
    }

    @Test
    public void signinWithFacebookAndKakaoAndTheForgottenPassword() {
        // Neither id exists on the server, so both social buttons fail.
        Accounts.standIn("facebook.id", "fb-unknown", "kakao.id", "5151");
        SigninActivity signin = signin();
        Screens.click(signin, R.id.signin_with_facebook);
        assertEquals(text(R.string.error_no_match_facebook_id), Accounts.toast());
        Screens.click(signin, R.id.signin_with_kakao);
        assertEquals(text(R.string.error_no_match_kakao), Accounts.toast());
        // Neither failure started a screen.
        assertNull(Screens.next(signin));

        Screens.click(signin, R.id.signin_forgot);
        Accounts.confirmDialog("nobody@example.com");
        assertEquals(text(R.string.error_no_match_email), Accounts.toast());
        Screens.click(signin, R.id.signin_forgot);
        Accounts.confirmDialog("mom@example.com");
        assertEquals(text(R.string.notice_reset_password_email), Accounts.toast());
        // The reset request is sent with type "init".
        assertEquals("init", screens.server.recorded("/users/auth").get(0).get("type").getAsString());

        // Once this kakao id is registered, the same button that failed above now signs in.
        Accounts.register("regType", "kakao", "kakaoId", "5151", "kakaoToken", "t", "name", "카카오맘");
        Screens.click(signin, R.id.signin_with_kakao);
        assertEquals(STARTING, Accounts.nextName(signin));
        assertEquals("kakao", SessionHandler.getRegType());
    }
}
