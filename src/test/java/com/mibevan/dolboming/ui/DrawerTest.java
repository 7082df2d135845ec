/*
 * Opens the list screen signed out and then signed in, and walks its drawer. The map pairs each
 * entry's view id with the activity its tap must start, and the extra ids must be hidden. The map
 * is a LinkedHashMap, so the taps run in the order written. Signing out must start the list screen
 * again.
 */
package com.mibevan.dolboming.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.ui.activities.BankAccountActivity;
import com.mibevan.dolboming.ui.activities.GuideActivity;
import com.mibevan.dolboming.ui.activities.NannyListFavoriteActivity;
import com.mibevan.dolboming.ui.activities.NannyListHistoryActivity;
import com.mibevan.dolboming.ui.activities.NannyV2ListActivity;
import com.mibevan.dolboming.ui.activities.ServiceHelpActivity;
import com.mibevan.dolboming.ui.activities.SettingActivity;
import com.mibevan.dolboming.ui.activities.SigninActivity;
import com.mibevan.dolboming.ui.activities.SignupStartActivity;
import com.mibevan.dolboming.utils.App;
import com.mibevan.dolboming.utils.Utils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

/** Each shown drawer entry of the list screen opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    @Rule
    public final Screens screens = new Screens();

    @Before
    public void setUp() {
        // Type 1 and location "10" are stored before any list screen opens in either test.
        Utils.setPrefInt("prefType", 1);
        Utils.setPrefString("prefLocation", "10");
    }

    @Test
    public void loggedOutEntries() {
        Map<Integer, Class<?>> entries = new LinkedHashMap<>();
        // The user account entry leads to sign-in when signed out and to settings when signed in.
        entries.put(R.id.menu_user_account, SigninActivity.class);
        entries.put(R.id.menu_home, NannyV2ListActivity.class);
        entries.put(R.id.menu_intro, GuideActivity.class);
        entries.put(R.id.menu_help, ServiceHelpActivity.class);
        entries.put(R.id.menu_back_account, BankAccountActivity.class);
        entries.put(R.id.menu_settings, SettingActivity.class);
        entries.put(R.id.menu_login, SigninActivity.class);
        entries.put(R.id.menu_signup, SignupStartActivity.class);
        // menu_dev stays hidden both signed out and signed in.
        checkEntries(entries, R.id.menu_history, R.id.menu_nannies_favorite, R.id.menu_logout, R.id.menu_dev);
    }

    @Test
    public void loggedInEntries() {
        // Signs in before the list opens, so the drawer is built in the signed-in state.
        screens.signIn();

        Map<Integer, Class<?>> entries = new LinkedHashMap<>();
        entries.put(R.id.menu_user_account, SettingActivity.class);
        entries.put(R.id.menu_home, NannyV2ListActivity.class);
        entries.put(R.id.menu_history, NannyListHistoryActivity.class);
        entries.put(R.id.menu_nannies_favorite, NannyListFavoriteActivity.class);
        entries.put(R.id.menu_intro, GuideActivity.class);
        entries.put(R.id.menu_help, ServiceHelpActivity.class);
        entries.put(R.id.menu_back_account, BankAccountActivity.class);
        entries.put(R.id.menu_settings, SettingActivity.class);
        checkEntries(entries, R.id.menu_login, R.id.menu_signup, R.id.menu_dev);

        // Logging out goes back to the list.
        Activity list = screens.open(new Intent(App.getAppContext(), NannyV2ListActivity.class));
        Screens.click(list, R.id.menu_logout);
        assertFalse(SessionHandler.isLogedIn());
        // The restart can come late, so each poll idles 100 ms and reads the next started intent
        // until one names the list screen.
        Screens.waitFor(() -> {
            Screens.idleFor(100);
            Intent next = Screens.next(list);
            return next != null && next.getComponent().getClassName().equals(NannyV2ListActivity.class.getName());
        });
    }

    /** Each entry is shown, and a tap opens its screen; the hidden entries are not shown. */
    private void checkEntries(Map<Integer, Class<?>> entries, int... hidden) {
        // One list screen serves all taps; each started intent is read from it in turn.
        Activity list = screens.open(new Intent(App.getAppContext(), NannyV2ListActivity.class));
        for (int id : hidden) {
            assertEquals(View.GONE, list.findViewById(id).getVisibility());
        }
        for (Map.Entry<Integer, Class<?>> entry : entries.entrySet()) {
            View item = list.findViewById(entry.getKey());
            assertEquals(View.VISIBLE, item.getVisibility());
            item.performClick();
            // Lets the click's work run for 200 ms before the started intent is read.
            Screens.idleFor(200);
            Intent started = Screens.next(list);
            assertEquals(entry.getValue().getName(), started.getComponent().getClassName());
            // Opening the started intent also checks that the target screen does not finish as
            // soon as it is created.
            assertFalse(screens.open(started).isFinishing());
        }
    }
}
