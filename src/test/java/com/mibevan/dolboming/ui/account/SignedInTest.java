/*
 * Drives a signed-in user's account screens end to end under Robolectric. The Screens rule
 * supplies the test server, sign-in and screen helpers, and Accounts supplies the typing, toast
 * and navigation steps. Each test acts through the real activities, then checks where the result
 * lands: the server's user record, the app's preferences, SessionHandler, or the cookie store in
 * the session tests. Several tests clear SessionHandler between sign-ins so that the next login
 * starts with no session.
 */
package com.mibevan.dolboming.ui.account;

import static com.mibevan.dolboming.ui.account.Accounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.database.NannyDBManager;
import com.mibevan.dolboming.network.NannyCookieStore;
import com.mibevan.dolboming.network.NannyRestClient;
import com.mibevan.dolboming.ui.Screens;
import com.mibevan.dolboming.ui.activities.ChangePasswordActivity;
import com.mibevan.dolboming.ui.activities.LoginActivity;
import com.mibevan.dolboming.ui.activities.NannyV2ListActivity;
import com.mibevan.dolboming.ui.activities.SetUserInfoActivity;
import com.mibevan.dolboming.ui.activities.SettingActivity;
import com.mibevan.dolboming.ui.activities.SigninActivity;
import com.mibevan.dolboming.ui.views.TextImageButtonView;
import com.mibevan.dolboming.utils.App;
import com.mibevan.dolboming.utils.Utils;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import javax.imageio.ImageIO;

/** A signed-in user: password change, account details, the drawer's account part, re-login. */
@RunWith(RobolectricTestRunner.class)
public class SignedInTest {
    @Rule
    public final Screens screens = new Screens();

    @Before
    public void setUp() {
        // Stored before each test, so every screen opened here starts with a user type and area
        // already chosen, unlike DrawerHomeTest, which stores neither.
        Utils.setPrefInt("prefType", 1);
        Utils.setPrefString("prefLocation", "10");
    }

    @Test
    public void passwordChangeChecksItsFieldsThenTheNewPasswordSignsIn() {
        screens.signIn("dad@example.com", "papa5678");
        Activity settings = screens.open(Accounts.intent(SettingActivity.class));
        Screens.click(settings, R.id.settings_change_password);
        ChangePasswordActivity change = Accounts.follow(screens, settings, ChangePasswordActivity.class);
        // Each row holds the old password, the new one, its repeat and the toast expected after
        // pressing change: an empty old password, a too-short new one, a wrong old one, a
        // mismatched repeat, then a valid change. The success row must stay last, because it
        // finishes the activity and changes the password the other rows are checked against.
        String[][] errors = {
                {"", "newpass1", "newpass1", text(R.string.alert_password_empty)},
                {"papa5678", "short", "short", text(R.string.alert_invalid_password)},
                {"papa0000", "newpass1", "newpass1", text(R.string.alert_password_no_match, "(" + text(R.string.title_change_password_old) + ")")},
                {"papa5678", "newpass1", "newpass2", text(R.string.alert_password_no_match, "(" + text(R.string.title_change_password_new) + ")")},
                {"papa5678", "newpass1", "newpass1", text(R.string.notice_change_password_success)}};
        for (String[] e : errors) {
            Accounts.type(change, R.id.change_password_old, e[0]);
            Accounts.type(change, R.id.change_password_new, e[1]);
            Accounts.type(change, R.id.change_password_retry, e[2]);
            Screens.click(change, R.id.change_password_action);
            assertEquals(e[3], Accounts.toast());
        }
        // The loop kept typing into the same screen, so only the last, valid row may close it.
        assertTrue(change.isFinishing());
        // The new password must land both in the server's user record and in the locally stored
        // userSecret.
        assertEquals("newpass1", screens.server.user("dad@example.com").get("password").getAsString());
        assertEquals("newpass1", Utils.getPrefString("userSecret", ""));
        // Clearing the session and signing in with the new password shows the server now accepts
        // it.
        SessionHandler.clear();
        screens.signIn("dad@example.com", "newpass1");
    }

    @Test
    public void accountDetailsAfterRegistrationAndFromSettings() {
        // The startingPage extra opens the login screen on the page that holds the register fields
        // typed into below.
        LoginActivity login = screens.open(Accounts.intent(LoginActivity.class).putExtra("startingPage", 1));
        Accounts.type(login, R.id.nanny_register_email, "fresh@example.com");
        Accounts.type(login, R.id.nanny_register_password, "abc123");
        Screens.click(login, R.id.nanny_register_action);
        // Registration moves on to the account-details form; awaitNext takes that started intent
        // and the rule opens it.
        SetUserInfoActivity info = screens.open(Accounts.awaitNext(login));
        Accounts.type(info, R.id.input_personal_name, "한");
        Screens.click(info, R.id.input_personal_action);
        // A one-character name is refused with the two-character minimum message, which is built
        // from the field's title.
        assertEquals(text(R.string.title_personal_name) + "은(는) 최소 2자 이상 입력해야합니다.", Accounts.toast());

        Accounts.type(info, R.id.input_personal_name, "한가람");
        Accounts.type(info, R.id.input_personal_phone, "01055507777");
        Screens.click(info, R.id.input_personal_postcode);
        // The picked address fills the postcode button with its two parts joined by " - ", here
        // "06 - 236", and sets the road address that reaches the server as address1.
        Accounts.pickAddress(screens, info, "06", "236", "서울특별시 강남구 테헤란로 1");
        assertEquals("06 - 236", ((TextImageButtonView) info.findViewById(R.id.input_personal_postcode)).getText());
        Accounts.type(info, R.id.input_personal_address2, "5층");
        ((Spinner) info.findViewById(R.id.input_personal_home_type)).setSelection(1);
        Accounts.type(info, R.id.input_personal_home_size, "28");
        // The form already holds one child row, so a single add click gives the two rows that
        // child() fills below.
        ViewGroup children = (ViewGroup) info.findViewById(R.id.input_personal_child);
        Screens.click(info, R.id.input_personal_add_child);
        child(children.getChildAt(0), 1, 1, "4");   // a girl of 4 (Korean age): 36 months
        child(children.getChildAt(1), 0, 0, "24");  // a boy of 24 months
        Screens.click(info, R.id.input_personal_action);
        // In the first-time flow, saving moves on to the nanny list instead of closing the form.
        assertEquals(NannyV2ListActivity.class.getName(), Accounts.nextName(info));
        JsonObject user = screens.server.user("fresh@example.com");
        assertEquals("한가람", user.get("name").getAsString());
        assertEquals("서울특별시 강남구 테헤란로 1", user.get("address1").getAsString());
        // Spinner position 1, chosen above for the home type, is stored as "빌라".
        assertEquals("빌라", user.get("homeType").getAsString());
        // Children are encoded as a gender letter plus three-digit months, each ended by ';': the
        // boy's 24 months give M024 and the girl's Korean age 4 gives F036. The boy comes first
        // even though his row is second on screen.
        assertEquals("M024;F036;", user.get("children").getAsString());
        assertEquals("M024;F036;", SessionHandler.getChilren());
        // The registration password is kept as the local secret, just as a password change keeps
        // its new one.
        assertEquals("abc123", Utils.getPrefString("userSecret", ""));

        // From the settings (mode 2) the screen shows what is stored and closes after saving.
        Activity settings = screens.open(Accounts.intent(SettingActivity.class));
        Screens.click(settings, R.id.settings_change_additional);
        // Opened from settings, the form shows the stored details: the name and both child rows.
        info = Accounts.follow(screens, settings, SetUserInfoActivity.class);
        assertEquals("한가람", ((EditText) info.findViewById(R.id.input_personal_name)).getText().toString());
        assertEquals(2, ((ViewGroup) info.findViewById(R.id.input_personal_child)).getChildCount());
        Accounts.type(info, R.id.input_personal_home_size, "30");
        Screens.click(info, R.id.input_personal_action);
        Screens.waitFor(info::isFinishing);
        // Saving in this mode only closes the form; no other screen is started.
        assertNull(Screens.next(info));
        // The edit reaches both the server and SessionHandler.
        assertEquals("30", screens.server.user("fresh@example.com").get("homeSize").getAsString());
        assertEquals("30", SessionHandler.getHomeSize());

        // In the first-time mode the toolbar's up opens the list once.
        info = screens.open(Accounts.intent(SetUserInfoActivity.class).putExtra("mode", SetUserInfoActivity.MODE_FIRST));
        shadowOf(info).clickMenuItem(android.R.id.home);
        assertEquals(NannyV2ListActivity.class.getName(), Accounts.nextName(info));
        // A second pending start here would mean up had opened the list twice.
        assertNull(Screens.next(info));
    }

    /**
     * Fills one child row: gender and age type are spinner positions, and age is the typed number.
     * With the values used above, gender 1 is stored as F and 0 as M, and age type 1 counts Korean
     * years while 0 counts months. So (1, 1, "4") becomes F036 and (0, 0, "24") becomes M024.
     */
    private static void child(View row, int gender, int ageType, String age) {
        ((Spinner) row.findViewById(R.id.add_child_gender)).setSelection(gender);
        ((Spinner) row.findViewById(R.id.add_child_age_type)).setSelection(ageType);
        ((EditText) row.findViewById(R.id.add_child_age)).setText(age);
    }

    @Test
    public void drawerPhotoIsPickedCroppedUploadedAndShown() throws Exception {
        screens.signIn("mom@example.com", "dolbom1234");
        Activity list = screens.open(Accounts.intent(NannyV2ListActivity.class));
        // The drawer's account line shows the signed-in user's name.
        assertEquals("김지은", ((TextView) list.findViewById(R.id.menu_user_account)).getText().toString());

        Screens.click(list, R.id.menu_user_photo);
        // Tapping the photo starts a content picker for a result, so the test reads it as a
        // pending result request.
        ShadowActivity.IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picked = new File(App.getAppContext().getCacheDir(), "picked.png");
        // A real 900 by 600 PNG in the cache directory gives the cropper an image it can decode.
        // Its URI is then handed back to the list as the picker's result.
        ImageIO.write(new BufferedImage(900, 600, BufferedImage.TYPE_INT_RGB), "png", picked);
        shadowOf(list).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The list answers the picked image by starting the cropper, which the rule opens.
        Intent crop = Screens.next(list);
        CropImageActivity cropper = screens.open(crop);
        // The crop frame is ready once the activity's "wait" dialog has closed.
        Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        Screens.click(cropper, R.id.btn_done);
        Screens.waitFor(cropper::isFinishing);
        // The cropper's own result code and intent are replayed into the list against the crop
        // intent it started.
        shadowOf(list).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // The crop result triggers an upload; the session's image URL stays empty until the server
        // answers.
        Screens.waitFor(() -> !SessionHandler.getProfileImgUrl().isEmpty());
        String path = screens.server.user("mom@example.com").get("profileImg").getAsString();
        // The session URL is the image host joined to the path the server stored, with one slash
        // between them.
        assertEquals(NannyRestClient.getImgURL() + "/" + path, SessionHandler.getProfileImgUrl());
        ImageView photo = (ImageView) list.findViewById(R.id.menu_user_photo);
        // Clearing the drawable means the next wait can only be satisfied by an image loaded after
        // the upload.
        photo.setImageDrawable(null);
        Screens.waitFor(() -> {
            // Each check advances the main looper's clock by 100 ms so the image load can deliver.
            Screens.idleFor(100);
            return photo.getDrawable() != null;
        });
        // The loaded drawable must not be the bundled default user image.
        assertNotEquals(R.drawable.img_user_default, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void drawerLogoutEndsTheServerSessionAndExportCopiesTheDatabase() throws Exception {
        screens.signIn("mom@example.com", "dolbom1234");
        URI base = URI.create(NannyRestClient.getBaseURL());
        NannyCookieStore cookies = NannyCookieStore.getInstance(App.getAppContext());
        // The sid value is taken before logout, so the server can later be asked with the old
        // cookie.
        String sid = cookies.get(base).get(0).getValue();
        Activity list = screens.open(Accounts.intent(NannyV2ListActivity.class));
        // The database is made once the list's meta check has answered.
        File db = App.getAppContext().getDatabasePath(NannyDBManager.DATABASE_NAME);
        Screens.waitFor(() -> db.length() > 0);
        // The developer menu entry exports the database and shows in a toast where it wrote the
        // copy.
        Screens.click(list, R.id.menu_dev);
        String stored = Accounts.toast();
        // The file path starts at the toast's first '/', so the text before it is cut off; the
        // copied file must hold data.
        assertTrue(new File(stored.substring(stored.indexOf('/'))).length() > 0);

        Screens.click(list, R.id.menu_logout);
        // Logout clears the local session at once; the server-side end shows later, when the sid
        // cookie is marked expired.
        assertFalse(SessionHandler.isLogedIn());
        Screens.waitFor(() -> cookies.isCookieExpired(base, "sid"));
        // Sending the old sid by hand to a call that needs a session gets 401, so the server
        // session itself is gone, not just the local cookie.
        HttpURLConnection contracts = (HttpURLConnection) new URL(base + "/users/1/contracts").openConnection();
        contracts.setRequestProperty("Cookie", "sid=" + sid);
        assertEquals(401, contracts.getResponseCode());
    }

    @Test
    public void emailFacebookAndKakaoSessionsLogInAgainWithoutTheirCookie() {
        screens.signIn("mom@example.com", "dolbom1234");
        // For an email user, the rename must succeed without a cookie. Afterwards the name is on
        // the server and the stored secret is unchanged.
        renameWithoutCookie("엄마");
        assertEquals("엄마", screens.server.user("mom@example.com").get("name").getAsString());
        assertEquals("dolbom1234", Utils.getPrefString("userSecret", ""));

        Accounts.standIn("facebook.id", "fb-100001", "kakao.id", "6060");
        // A Kakao user with id 6060 is registered on the server before the loop.
        Accounts.register("regType", "kakao", "kakaoId", "6060", "kakaoToken", "t", "name", "카카오맘");
        for (int button : new int[]{R.id.signin_with_facebook, R.id.signin_with_kakao}) {
            // Each pass starts without a session, so the button alone has to sign in.
            SessionHandler.clear();
            Activity signin = screens.open(SigninActivity.buildIntent(App.getAppContext()));
            Screens.click(signin, button);
            Screens.waitFor(SessionHandler::isLogedIn);
            // The new name carries the user id, so no two passes set the same name.
            renameWithoutCookie("새이름" + SessionHandler.getId());
            assertEquals("새이름" + SessionHandler.getId(), SessionHandler.getName());
        }
    }

    /** Drops the sid cookie, then renames the user in the settings, a call that needs a session. */
    private void renameWithoutCookie(String name) {
        NannyCookieStore cookies = NannyCookieStore.getInstance(App.getAppContext());
        URI base = URI.create(NannyRestClient.getBaseURL());
        // Removing every cookie makes the rename call reach the server without a session.
        cookies.removeAll();
        Activity settings = screens.open(Accounts.intent(SettingActivity.class));
        Screens.click(settings, R.id.settings_personal_name);
        Accounts.confirmDialog(name);
        // The success toast shows that the rename went through despite the missing cookie.
        assertEquals(text(R.string.notice_update_success, text(R.string.title_personal_name)), Accounts.toast());
        // An unexpired sid afterwards shows the app signed in again by itself to complete the
        // call.
        assertFalse(cookies.isCookieExpired(base, "sid"));
    }
}
