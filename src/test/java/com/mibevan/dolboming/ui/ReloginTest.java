package com.mibevan.dolboming.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.network.NannyCookieStore;
import com.mibevan.dolboming.network.NannyRestClient;
import com.mibevan.dolboming.ui.activities.SettingActivity;
import com.mibevan.dolboming.ui.activities.SigninActivity;
import com.mibevan.dolboming.utils.App;
import com.mibevan.dolboming.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;

/** A waiting call whose sid cookie is gone: NannyRetryHandler logs in again with the stored session. */
@RunWith(RobolectricTestRunner.class)
public class ReloginTest {
    private Screens screens;

    @Before
    public void setUp() throws Exception {
        screens = new Screens();
    }

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void emailFacebookAndKakaoSessionsLogInAgain() {
        Accounts.signIn(screens, "mom@example.com", "dolbom1234");
        renameWithoutCookie("엄마");
        assertEquals("엄마", screens.server.user("mom@example.com").get("name").getAsString());
        assertEquals("dolbom1234", Utils.getPrefString("userSecret", ""));

        Accounts.standIn("facebook.id", "fb-100001", "kakao.id", "6060");
        Accounts.register("regType", "kakao", "kakaoId", "6060", "kakaoToken", "t", "name", "카카오맘");
        for (int button : new int[]{R.id.signin_with_facebook, R.id.signin_with_kakao}) {
            SessionHandler.clear();
            Activity signin = screens.open(SigninActivity.buildIntent(App.getAppContext()));
            Screens.click(signin, button);
            Screens.waitFor(SessionHandler::isLogedIn);
            String id = SessionHandler.getId();
            renameWithoutCookie("새이름" + id);
            assertEquals("새이름" + id, SessionHandler.getName());
        }
    }

    /** Drops the sid cookie, then renames the user in the settings, a call that needs a session. */
    private void renameWithoutCookie(String name) {
        NannyCookieStore cookies = NannyCookieStore.getInstance(App.getAppContext());
        URI base = URI.create(NannyRestClient.getBaseURL());
        cookies.removeAll();
        assertTrue(cookies.isCookieExpired(base, "sid"));

        Activity settings = screens.open(new Intent(App.getAppContext(), SettingActivity.class));
        Screens.click(settings, R.id.settings_personal_name);
        Accounts.confirmDialog(name);
        assertEquals(App.getAppContext().getString(R.string.notice_update_success,
                App.getAppContext().getString(R.string.title_personal_name)), Accounts.toast());
        assertFalse(cookies.isCookieExpired(base, "sid"));
    }
}
