package com.mibevan.dolboming.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.ui.activities.NannyStartingActivity;
import com.mibevan.dolboming.ui.activities.SigninActivity;
import com.mibevan.dolboming.utils.App;
import com.mibevan.dolboming.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sign-in screen: email, Facebook, Kakao, the forgotten password and its error toasts. */
@RunWith(RobolectricTestRunner.class)
public class SigninTest {
    private Screens screens;

    @Before
    public void setUp() throws Exception {
        screens = new Screens();
    }

    @After
    public void tearDown() {
        screens.close();
    }

    private static String text(int id) {
        return App.getAppContext().getString(id);
    }

    private SigninActivity open() {
        return screens.open(SigninActivity.buildIntent(App.getAppContext()));
    }

    private static String signIn(Activity signin, String email, String password) {
        Accounts.type(signin, R.id.signin_email, email);
        Accounts.type(signin, R.id.signin_password, password);
        Screens.click(signin, R.id.signin_complete);
        return Accounts.toast();
    }

    @Test
    public void emailSignInAndItsErrors() {
        SigninActivity signin = open();
        assertEquals(text(R.string.alert_password_empty), signIn(signin, "mom@example.com", ""));
        assertEquals(text(R.string.error_no_match_email_password), signIn(signin, "mom@example.com", "wrong12"));
        assertEquals(text(R.string.error_no_match_email_password), signIn(signin, "nobody@example.com", "dolbom1234"));
        assertFalse(SessionHandler.isLogedIn());

        Accounts.type(signin, R.id.signin_password, "dolbom1234");
        Accounts.type(signin, R.id.signin_email, " mom@example.com ");
        Screens.click(signin, R.id.signin_complete);
        assertEquals(NannyStartingActivity.class.getName(), Accounts.awaitNext(signin).getComponent().getClassName());
        assertEquals("김지은", SessionHandler.getName());
        assertEquals("dolbom1234", Utils.getPrefString("userSecret", ""));
    }

    @Test
    public void socialSignInsAndTheForgottenPassword() {
        Accounts.standIn("facebook.id", "fb-unknown", "kakao.id", "5151");
        SigninActivity signin = open();
        Screens.click(signin, R.id.signin_with_facebook);
        assertEquals(text(R.string.error_no_match_facebook_id), Accounts.toast());
        Screens.click(signin, R.id.signin_with_kakao);
        assertEquals(text(R.string.error_no_match_kakao), Accounts.toast());
        assertNull(Screens.next(signin));

        Screens.click(signin, R.id.signin_forgot);
        Accounts.confirmDialog("nobody@example.com");
        assertEquals(text(R.string.error_no_match_email), Accounts.toast());
        Screens.click(signin, R.id.signin_forgot);
        Accounts.confirmDialog("mom@example.com");
        assertEquals(text(R.string.notice_reset_password_email), Accounts.toast());
        assertEquals("init", screens.server.recorded("/users/auth").get(0).get("type").getAsString());

        Accounts.register("regType", "kakao", "kakaoId", "5151", "kakaoToken", "t", "name", "카카오맘");
        Screens.click(signin, R.id.signin_with_kakao);
        assertEquals(NannyStartingActivity.class.getName(), Accounts.awaitNext(signin).getComponent().getClassName());
        assertEquals("kakao", SessionHandler.getRegType());
        assertEquals("", Utils.getPrefString("userSecret", "x"));
    }
}
