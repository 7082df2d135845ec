package com.mibevan.dolboming.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.ui.activities.ChangePasswordActivity;
import com.mibevan.dolboming.ui.activities.LoginActivity;
import com.mibevan.dolboming.ui.activities.NannyV2ListActivity;
import com.mibevan.dolboming.ui.activities.SetUserInfoActivity;
import com.mibevan.dolboming.ui.activities.SettingActivity;
import com.mibevan.dolboming.utils.App;
import com.mibevan.dolboming.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Account details after sign-up and from the settings, and the password change. */
@RunWith(RobolectricTestRunner.class)
public class AccountEditTest {
    private Screens screens;

    @Before
    public void setUp() throws Exception {
        screens = new Screens();
    }

    @After
    public void tearDown() {
        screens.close();
    }

    private static String text(int id, Object... args) {
        return App.getAppContext().getString(id, args);
    }

    @Test
    public void passwordChangeChecksItsFieldsThenTheNewPasswordSignsIn() {
        Accounts.signIn(screens, "dad@example.com", "papa5678");
        Activity settings = screens.open(new Intent(App.getAppContext(), SettingActivity.class));
        Screens.click(settings, R.id.settings_change_password);
        ChangePasswordActivity change = Accounts.follow(screens, settings, ChangePasswordActivity.class);

        String[][] errors = {
                {"", "newpass1", "newpass1", text(R.string.alert_password_empty)},
                {"papa5678", "short", "short", text(R.string.alert_invalid_password)},
                {"papa0000", "newpass1", "newpass1", text(R.string.alert_password_no_match, "(" + text(R.string.title_change_password_old) + ")")},
                {"papa5678", "newpass1", "newpass2", text(R.string.alert_password_no_match, "(" + text(R.string.title_change_password_new) + ")")},
        };
        for (String[] e : errors) {
            fill(change, e[0], e[1], e[2]);
            assertEquals(e[3], Accounts.toast());
        }
        assertEquals("papa5678", screens.server.user("dad@example.com").get("password").getAsString());

        fill(change, "papa5678", "newpass1", "newpass1");
        assertEquals(text(R.string.notice_change_password_success), Accounts.toast());
        assertTrue(change.isFinishing());
        assertEquals("newpass1", screens.server.user("dad@example.com").get("password").getAsString());
        assertEquals("newpass1", Utils.getPrefString("userSecret", ""));

        SessionHandler.clear();
        Accounts.signIn(screens, "dad@example.com", "newpass1");
        assertEquals("2", SessionHandler.getId());
    }

    private static void fill(Activity change, String old, String fresh, String retry) {
        Accounts.type(change, R.id.change_password_old, old);
        Accounts.type(change, R.id.change_password_new, fresh);
        Accounts.type(change, R.id.change_password_retry, retry);
        Screens.click(change, R.id.change_password_action);
    }

    @Test
    public void accountDetailsAfterRegistrationAndFromSettings() {
        LoginActivity login = screens.open(new Intent(App.getAppContext(), LoginActivity.class).putExtra("startingPage", 1));
        Accounts.type(login, R.id.nanny_register_email, "fresh@example.com");
        Accounts.type(login, R.id.nanny_register_password, "abc123");
        Screens.click(login, R.id.nanny_register_action);
        SetUserInfoActivity info = screens.open(Accounts.awaitNext(login));

        Accounts.type(info, R.id.input_personal_name, "한");
        Screens.click(info, R.id.input_personal_action);
        assertEquals(text(R.string.title_personal_name) + "은(는) 최소 2자 이상 입력해야합니다.", Accounts.toast());
        Accounts.type(info, R.id.input_personal_name, "한가람");
        Accounts.type(info, R.id.input_personal_phone, "01055507777");
        Screens.click(info, R.id.input_personal_postcode);
        Accounts.pickAddress(screens, info, "06", "236", "서울특별시 강남구 테헤란로 1");
        Accounts.type(info, R.id.input_personal_address2, "5층");
        ((Spinner) info.findViewById(R.id.input_personal_home_type)).setSelection(1);
        Accounts.type(info, R.id.input_personal_home_size, "28");
        ViewGroup children = (ViewGroup) info.findViewById(R.id.input_personal_child);
        Screens.click(info, R.id.input_personal_add_child);
        child(children, 0, 1, 1, "4");   // a girl of 4 (Korean age): 36 months
        child(children, 1, 0, 0, "24");  // a boy of 24 months
        Screens.click(info, R.id.input_personal_action);
        Intent next = Accounts.awaitNext(info);

        assertEquals(NannyV2ListActivity.class.getName(), next.getComponent().getClassName());
        JsonObject user = screens.server.user("fresh@example.com");
        assertEquals("한가람", user.get("name").getAsString());
        assertEquals("서울특별시 강남구 테헤란로 1", user.get("address1").getAsString());
        assertEquals("빌라", user.get("homeType").getAsString());
        assertEquals("M024;F036;", user.get("children").getAsString());
        assertEquals("M024;F036;", SessionHandler.getChilren());
        assertEquals("01055507777", SessionHandler.getMobile());
        assertEquals("abc123", Utils.getPrefString("userSecret", ""));

        // From the settings (mode 2) the screen shows what is stored and only closes after saving.
        Activity settings = screens.open(new Intent(App.getAppContext(), SettingActivity.class));
        Screens.click(settings, R.id.settings_change_additional);
        info = Accounts.follow(screens, settings, SetUserInfoActivity.class);
        assertEquals("한가람", ((EditText) info.findViewById(R.id.input_personal_name)).getText().toString());
        assertEquals(2, ((ViewGroup) info.findViewById(R.id.input_personal_child)).getChildCount());
        Accounts.type(info, R.id.input_personal_home_size, "30");
        Screens.click(info, R.id.input_personal_action);
        Screens.waitFor(info::isFinishing);
        assertFalse(Screens.next(info) != null);
        assertEquals("30", screens.server.user("fresh@example.com").get("homeSize").getAsString());
        assertEquals("30", SessionHandler.getHomeSize());
    }

    private static void child(ViewGroup children, int row, int gender, int ageType, String age) {
        ViewGroup view = (ViewGroup) children.getChildAt(row);
        ((Spinner) view.findViewById(R.id.add_child_gender)).setSelection(gender);
        ((Spinner) view.findViewById(R.id.add_child_age_type)).setSelection(ageType);
        ((EditText) view.findViewById(R.id.add_child_age)).setText(age);
    }
}
