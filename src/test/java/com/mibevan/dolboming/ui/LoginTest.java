package com.mibevan.dolboming.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.ui.activities.LoginActivity;
import com.mibevan.dolboming.ui.activities.NannyStartingActivity;
import com.mibevan.dolboming.ui.activities.SetUserInfoActivity;
import com.mibevan.dolboming.ui.fragments.LoginFragment;
import com.mibevan.dolboming.ui.fragments.RegisterFragment;
import com.mibevan.dolboming.utils.App;
import com.mibevan.dolboming.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** LoginActivity with its login and register pages. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Screens screens;

    @Before
    public void setUp() throws Exception {
        screens = new Screens();
    }

    @After
    public void tearDown() {
        screens.close();
    }

    private LoginActivity open(int startingPage) {
        return screens.open(new Intent(App.getAppContext(), LoginActivity.class).putExtra("startingPage", startingPage));
    }

    private static String nextScreen(LoginActivity login) {
        return Accounts.awaitNext(login).getComponent().getClassName();
    }

    @Test
    public void emailFacebookAndKakaoLogins() {
        LoginActivity login = open(0);
        Accounts.type(login, R.id.nanny_login_email, "mom@example.com");
        Accounts.type(login, R.id.nanny_login_password, "dolbom1234");
        Screens.click(login, R.id.nanny_login_action);
        assertEquals(NannyStartingActivity.class.getName(), nextScreen(login));
        assertEquals("1", SessionHandler.getId());
        assertEquals("dolbom1234", Utils.getPrefString("userSecret", ""));

        Accounts.standIn("facebook.id", "fb-100001", "kakao.id", "4242", "kakao.token", "kk-new");
        login = open(0);
        Screens.click(login, R.id.nanny_login_facebook);
        assertEquals(NannyStartingActivity.class.getName(), nextScreen(login));
        assertEquals("3", SessionHandler.getId());
        assertEquals("facebook", SessionHandler.getRegType());

        login = open(0);
        Screens.click(login, R.id.nanny_login_kakao);
        Screens.idleFor(1500);
        assertEquals(null, Screens.next(login));
        // The stand-in's Kakao user signs up, then logs in.
        Accounts.register("regType", "kakao", "kakaoId", "4242", "kakaoToken", "kk-old", "name", "카카오맘");
        Screens.click(login, R.id.nanny_login_kakao);
        assertEquals(NannyStartingActivity.class.getName(), nextScreen(login));
        assertEquals("4242", SessionHandler.getKakaoId());
        assertEquals("kk-new", SessionHandler.getKakaoToken());
    }

    @Test
    public void registerPageSignsUpAndLoginPageAsksForAPasswordReset() {
        LoginActivity login = open(1);
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof RegisterFragment);
        Accounts.type(login, R.id.nanny_register_email, "mom@example.com");
        Accounts.type(login, R.id.nanny_register_password, "abc123");
        Screens.click(login, R.id.nanny_register_action);
        assertEquals(App.getAppContext().getString(R.string.error_duplicated_email), Accounts.toast());

        Accounts.type(login, R.id.nanny_register_email, "fresh@example.com");
        Screens.click(login, R.id.nanny_register_action);
        Intent next = Accounts.awaitNext(login);
        assertEquals(SetUserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("mode", 0));
        assertEquals("abc123", screens.server.user("fresh@example.com").get("password").getAsString());
        assertEquals("abc123", Utils.getPrefString("userSecret", ""));
        assertEquals("fresh@example.com", SessionHandler.getEmail());

        login = open(1);
        shadowOf(login).clickMenuItem(R.id.action_login);
        Screens.idle();
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof LoginFragment);
        Screens.click(login, R.id.nanny_forgot_password);
        Accounts.confirmDialog("dad@example.com");
        assertEquals(App.getAppContext().getString(R.string.notice_reset_password_email), Accounts.toast());
        assertEquals("dad@example.com", screens.server.recorded("/users/auth").get(0).get("email").getAsString());
    }
}
