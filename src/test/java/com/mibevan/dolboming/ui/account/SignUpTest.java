/*
 * Follows a new user from the splash through the guide, the sign-up chooser and the sign-up forms.
 * Timing cases advance the main looper by hand: a choice made on the splash cancels its timed move
 * to the guide, and the last guide page starts the chooser about two seconds later. The email and
 * social sign-ups both end in SignupEndActivity. There, fillAddressAndHome taps the address field,
 * gets an address back from PostCodeActivity through Accounts.pickAddress, types the home size and
 * completes the form. The assertions then read the user stored on screens.server and the
 * SessionHandler state, and the failing paths check for toasts and for no started screen.
 */
package com.mibevan.dolboming.ui.account;

import static com.mibevan.dolboming.ui.account.Accounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.ui.Screens;
import com.mibevan.dolboming.ui.activities.GuideActivity;
import com.mibevan.dolboming.ui.activities.LoginActivity;
import com.mibevan.dolboming.ui.activities.NannyStartingActivity;
import com.mibevan.dolboming.ui.activities.SigninActivity;
import com.mibevan.dolboming.ui.activities.SignupEmailActivity;
import com.mibevan.dolboming.ui.activities.SignupEndActivity;
import com.mibevan.dolboming.ui.activities.SignupStartActivity;
import com.mibevan.dolboming.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new user from the splash through the guide, the sign-up chooser and the sign-up forms. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void splashChoiceCancelsTheTimedGuide() {
        Activity splash = screens.open(Screens.launcher());
        Screens.idleFor(1000);
        // Pressed at 1000 ms, before the splash timer, this opens LoginActivity on its register
        // page (startingPage 1).
        Screens.click(splash, R.id.splash_register);
        Intent login = Screens.next(splash);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("startingPage", 0));
        // 3000 ms more runs well past the splash timer, and no second screen appears, so the click
        // cancelled it.
        Screens.idleFor(3000);
        assertNull(Screens.next(splash));
    }

    @Test
    public void guideLastPageOpensTheChooserWithDemoAndLogin() {
        GuideActivity guide = screens.open(Accounts.intent(GuideActivity.class).putExtra("initial", true));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        // The pager starts on page 0, so the loop walks pages 1 to SIZE - 1 and idles after each
        // move so the page change is handled.
        for (int page = 1; page < GuideActivity.SIZE; page++) {
            pager.setCurrentItem(page);
            Screens.idle();
        }
        // Reaching the last page starts nothing at once; the chooser only follows after the 2100
        // ms below.
        assertNull(Screens.next(guide));
        Screens.idleFor(2100);
        Activity chooser = Accounts.follow(screens, guide, SignupStartActivity.class);
        assertTrue(guide.isFinishing());

        Screens.click(chooser, R.id.register_start_demo);
        // nextName takes each started intent off the queue, so the login check after it sees only
        // its own intent.
        assertEquals(NannyStartingActivity.class.getName(), Accounts.nextName(chooser));
        Screens.click(chooser, R.id.register_start_login);
        assertEquals(SigninActivity.class.getName(), Accounts.nextName(chooser));
    }

    @Test
    public void emailSignUpValidatesThenRegistersTheForm() {
        Activity chooser = screens.open(Accounts.intent(SignupStartActivity.class));
        Screens.click(chooser, R.id.register_with_email);
        Activity email = Accounts.follow(screens, chooser, SignupEmailActivity.class);
        Accounts.type(email, R.id.signup_email, "new@example");
        Accounts.type(email, R.id.signup_password, "secret77");
        Screens.click(email, R.id.signup_complete);
        // This email fails the format check on the device, and no screen is started.
        assertEquals(text(R.string.alert_invalid_email), Accounts.toast());
        assertNull(Screens.next(email));
        Accounts.type(email, R.id.signup_email, "new@example.com");
        Screens.click(email, R.id.signup_complete);

        Activity end = Accounts.follow(screens, email, SignupEndActivity.class);
        Screens.click(end, R.id.register_complete);
        // The name is checked first; once a name and phone are given, the address is the next
        // thing missing.
        assertEquals(text(R.string.alert_no_user_name), Accounts.toast());
        Accounts.type(end, R.id.input_personal_name, "정하늘");
        Accounts.type(end, R.id.input_personal_phone, "01055501234");
        Screens.click(end, R.id.register_complete);
        assertEquals(text(R.string.alert_no_address), Accounts.toast());
        // Ends by pressing complete with every field filled, which registers the form.
        fillAddressAndHome(end);
        assertEquals(NannyStartingActivity.class.getName(), Accounts.nextName(end));

        JsonObject user = screens.server.user("new@example.com");
        assertEquals("secret77", user.get("password").getAsString());
        assertEquals("정하늘", user.get("name").getAsString());
        assertEquals("01055501234", user.get("mobile").getAsString());
        assertEquals("서울특별시 강남구 역삼동 1", user.get("address1").getAsString());
        // The session takes the userId the server assigned to the new account.
        assertEquals(user.get("userId").getAsString(), SessionHandler.getId());
        assertEquals("secret77", Utils.getPrefString("userSecret", ""));
    }

    @Test
    public void facebookAndKakaoSignUpsCarryTheStandInUser() {
        Accounts.standIn("facebook.id", "555", "facebook.name", "페북맘", "kakao.id", "777", "kakao.name", "카카오맘");
        Activity chooser = screens.open(Accounts.intent(SignupStartActivity.class));
        SignupEndActivity end = socialSignUp(chooser, R.id.register_with_facebook, "facebook", "페북맘");
        assertEquals(NannyStartingActivity.class.getName(), Accounts.nextName(end));
        // The facebook sign-up is stored under an email the server builds from the facebook id,
        // and it keeps that id in facebookId.
        assertEquals("555", screens.server.user("fb555@example.com").get("facebookId").getAsString());

        end = socialSignUp(chooser, R.id.register_with_kakao, "kakao", "카카오맘");
        // This start is awaited and taken off the queue so that the third sign-up's awaitNext sees
        // a fresh intent.
        Accounts.awaitNext(end);
        assertEquals("777", SessionHandler.getKakaoId());
        assertEquals("카카오맘", SessionHandler.getName());

        // Signing up the same kakao id again is refused with a toast, and the form stays open.
        end = socialSignUp(chooser, R.id.register_with_kakao, "kakao", "카카오맘");
        assertEquals(text(R.string.error_duplicated_kakao), Accounts.toast());
        assertFalse(end.isFinishing());
    }

    @Test
    public void facebookAndKakaoProfileFailuresStopTheProgressWithAMessage() {
        // These settings make both profile requests fail.
        Accounts.standIn("facebook.fail", "me", "kakao.fail", "me");
        SignupStartActivity chooser = screens.open(Accounts.intent(SignupStartActivity.class));
        Screens.click(chooser, R.id.register_with_facebook);
        assertEquals(text(R.string.error_login_facebook_fail), Accounts.toast());
        // 500 ms of looper time lets the screen hide its progress after the failure.
        Screens.idleFor(500);
        assertFalse(chooser.isProgressing());
        Screens.click(chooser, R.id.register_with_kakao);
        assertEquals(text(R.string.error_login), Accounts.toast());
        Screens.idleFor(500);
        assertFalse(chooser.isProgressing());
        assertNull(Screens.next(chooser));
    }

    /** Signs up from the chooser with a stand-in's user and completes the form. */
    private SignupEndActivity socialSignUp(Activity chooser, int button, String regType, String name) {
        // The chooser hands the sign-up type to SignupEndActivity as the "regType" extra.
        Screens.click(chooser, button);
        Intent toEnd = Accounts.awaitNext(chooser);
        assertEquals(regType, toEnd.getStringExtra("regType"));
        SignupEndActivity end = screens.open(toEnd);
        // The name field arrives already filled with the name from the settings.
        assertEquals(name, ((EditText) end.findViewById(R.id.input_personal_name)).getText().toString());
        Accounts.type(end, R.id.input_personal_phone, "01055509999");
        fillAddressAndHome(end);
        return end;
    }

    private void fillAddressAndHome(Activity end) {
        // Uses a touch dispatched through the window rather than performClick; pickAddress then
        // expects the address page to have been started.
        tap(end, R.id.input_personal_address1);
        // The picked address comes back to the form as an activity result.
        Accounts.pickAddress(screens, end, "135", "080", "서울특별시 강남구 역삼동 1");
        Accounts.type(end, R.id.input_personal_address2, "2층");
        Accounts.type(end, R.id.input_personal_home_size, "25");
        Screens.click(end, R.id.register_complete);
    }

    /** A finger's down and up at the middle of the view, through the window as a real tap goes. */
    private static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view must already be laid out, because a zero-size view could not be hit by the
        // touch.
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        // Centre in window coordinates: a view at (16, 300) that is 328 wide and 48 high gives x
        // 180 and y 324.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event keeps the down time and comes 50 ms later, so down and up together count as
        // one tap.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs whatever the tap posted to the main looper.
        Screens.idle();
    }
}
