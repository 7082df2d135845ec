/*
 * Drives the settings screen for the signed-in user. It checks the shown name and phone, then runs
 * the edit dialog with a name and a phone that fail the length rules and with a phone that passes.
 * It then taps each entry and checks the intent that entry starts. A successful phone change is
 * checked in three places: the screen, the server's stored user and the session. A second test
 * covers the address button's text and its reset to the default.
 */
package com.mibevan.dolboming.ui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.ui.Screens;
import com.mibevan.dolboming.ui.activities.ChangePasswordActivity;
import com.mibevan.dolboming.ui.activities.SetUserInfoActivity;
import com.mibevan.dolboming.ui.activities.SettingActivity;
import com.mibevan.dolboming.ui.activities.WebViewActivity;
import com.mibevan.dolboming.ui.views.TextImageButtonView;
import com.mibevan.dolboming.utils.App;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Settings: the account summary, the name and phone dialogs, and the entries it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * Supplies the server, the activity launcher and the intent queue read by Screens.next.
     */
    @Rule
    public final Screens screens = new Screens();

    @Before
    public void setUp() {
        // Puts a session in place before each test, and the screen shows that account's name and
        // phone.
        screens.signIn();
    }

    @Test
    public void editsNameAndPhoneAndOpensItsEntries() throws Exception {
        SettingActivity setting = Member.open(screens, SettingActivity.class);
        assertEquals("김지은", Member.text(setting, R.id.settings_personal_name_value));
        assertEquals("010-5550-2001", Member.text(setting, R.id.settings_personal_phone_value));

        // A one-character name is under the two-character minimum, so only a toast follows.
        edit(setting, R.id.settings_personal_name, "김");
        assertEquals("이름은(는) 최소 2자 이상 입력해야합니다.", ShadowToast.getTextOfLatestToast());
        // With its hyphens the number has 13 characters, over the limit of 11; the same digits
        // alone at the next edit are exactly 11 and pass.
        edit(setting, R.id.settings_personal_phone, "010-5550-3003");
        assertEquals("전화번호은(는) 최대 11자까지 입력가능합니다.", ShadowToast.getTextOfLatestToast());
        edit(setting, R.id.settings_personal_phone, "01055503003");
        // The shown value changes only after the update goes through, so the test waits for it.
        Screens.waitFor(() -> "01055503003".equals(Member.text(setting, R.id.settings_personal_phone_value)));
        assertEquals("전화번호을(를) 변경했습니다.", ShadowToast.getTextOfLatestToast());
        // The change must reach both the server's stored user and the local session.
        assertEquals("01055503003", screens.server.user("mom@example.com").get("mobile").getAsString());
        assertEquals("01055503003", SessionHandler.getMobile());

        Screens.click(setting, R.id.settings_change_additional);
        Intent next = Screens.next(setting);
        assertEquals(SetUserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("mode", 0));
        Screens.click(setting, R.id.settings_change_password);
        assertEquals(ChangePasswordActivity.class.getName(), Screens.next(setting).getComponent().getClassName());
        Screens.click(setting, R.id.settings_terms);
        assertEquals(WebViewActivity.class.getName(), Screens.next(setting).getComponent().getClassName());
        Screens.click(setting, R.id.settings_privacy);
        assertEquals("http://www.app.example/privacy.html", Screens.next(setting).getStringExtra("url"));
        Screens.click(setting, R.id.settings_rate);
        // The rating entry opens the market page for the app's own package.
        assertEquals(Uri.parse("market://details?id=com.mibevan.dolboming"), Screens.next(setting).getData());
        Screens.click(setting, R.id.settings_facebook);
        assertEquals(Intent.ACTION_VIEW, Screens.next(setting).getAction());

        // The support mail carries a JSON file with the account's email.
        Screens.click(setting, R.id.settings_email);
        // The started intent wraps the mail intent in EXTRA_INTENT, as a chooser does, so the mail
        // is taken from there.
        Intent mail = Screens.next(setting).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("help@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The attachment's URI path is read as a local file.
        File attachment = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The file is read as UTF-8, and it only has to contain the email pair written as compact
        // JSON, with no spaces around the colon.
        assertTrue(new String(Files.readAllBytes(attachment.toPath()), "UTF-8").contains("\"email\":\"mom@example.com\""));
    }

    @Test
    public void anAddressButtonWithoutTextTakesAValueAndItsDefault() {
        // The view is built from a context alone, with no layout attributes.
        TextImageButtonView button = new TextImageButtonView(App.getAppContext());
        button.setText("04390");
        assertEquals("04390", button.getText());
        // setDefault sets the text back to empty.
        button.setDefault();
        assertEquals("", button.getText());
    }

    /** Opens the entry's dialog, types the value and confirms. */
    private static void edit(SettingActivity setting, int entry, String value) {
        // Tapping the entry opens its dialog, which is then taken as the latest dialog shown.
        Screens.click(setting, entry);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.update_content)).setText(value);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the update and its toast run before the caller checks them.
        Screens.idle();
    }

}
