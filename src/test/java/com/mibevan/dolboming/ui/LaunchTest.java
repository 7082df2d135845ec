/*
 * Checks where the manifest's launcher activity leads. With no session, the splash waits on a
 * timer and then starts the guide with the "initial" flag set and finishes itself. With a saved
 * session and both list preferences stored, the splash goes on to the starting screen, which
 * finishes itself and starts the nanny list. The list then loads rows from the backend that the
 * Screens rule starts afresh for each test.
 */
package com.mibevan.dolboming.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.data.UserAccount;
import com.mibevan.dolboming.ui.activities.GuideActivity;
import com.mibevan.dolboming.ui.activities.NannyStartingActivity;
import com.mibevan.dolboming.ui.activities.NannyV2ListActivity;
import com.mibevan.dolboming.ui.activities.SplashActivity;
import com.mibevan.dolboming.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The manifest's launcher activity and where it leads. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void firstRunShowsTheSplashThenTheGuide() {
        Activity splash = screens.open(Screens.launcher());
        assertTrue(splash instanceof SplashActivity);
        // Looper time is advanced by hand, so the splash timer fires between 1900 and 2100 ms: at
        // 1900 nothing has been started yet.
        Screens.idleFor(1900);
        assertNull(Screens.next(splash));

        Screens.idleFor(200);
        // After 2100 ms in all, the timer has run and queued the guide's intent; next takes it off
        // the queue.
        Intent toGuide = Screens.next(splash);
        assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());
        assertTrue(toGuide.getBooleanExtra("initial", false));
        assertTrue(splash.isFinishing());
        // The guide opened with "initial" stays on screen rather than passing straight through.
        assertFalse(screens.open(toGuide).isFinishing());
    }

    @Test
    public void signedInUserWithStoredPreferencesReachesTheList() {
        // The session is saved directly rather than through a sign-in, so the splash sees a
        // logged-in user from its first frame.
        SessionHandler.save(new Gson().fromJson("{\"userId\":1,\"name\":\"김지은\",\"regType\":\"email\"}", UserAccount.class));
        Utils.setPrefInt("prefType", 1);
        Utils.setPrefString("prefLocation", "10");

        Activity splash = screens.open(Screens.launcher());
        // No idleFor is needed here: with a session the splash has already started the starting
        // screen by the time open has idled the looper.
        Activity starting = screens.open(Screens.next(splash));
        assertTrue(starting instanceof NannyStartingActivity);
        // With prefType and prefLocation both stored, the starting screen finishes at once and
        // forwards to the list.
        assertTrue(starting.isFinishing());

        final NannyV2ListActivity list = screens.open(Screens.next(starting));
        // Rows arrive through network callbacks posted to the main looper, so the test polls with
        // waitFor rather than asserting at once.
        Screens.waitFor(() -> !list.getSummaries(0).isEmpty());
        assertFalse(list.isFinishing());
    }
}
