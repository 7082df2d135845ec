package com.mibevan.dolboming.ui.nanny;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.data.UserAccount;
import com.mibevan.dolboming.ui.Screens;
import com.mibevan.dolboming.ui.activities.NannyV2DetailActivity;
import com.mibevan.dolboming.ui.activities.NannyV2ListActivity;
import com.mibevan.dolboming.ui.fragments.NannyV2ListFragment;
import com.mibevan.dolboming.utils.Utils;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Shared steps of the nanny job tests: the stored choice, a signed-in user, tab rows, the clock. */
final class NannyJobs {
    private static TimeZone zone;

    private NannyJobs() {
    }

    /** The list screen for the stored type and area, once its first tab has answered. */
    static NannyV2ListActivity list(Screens screens, int type, String area) {
        Utils.setPrefInt("prefType", type);
        Utils.setPrefString("prefLocation", area);
        final NannyV2ListActivity list = screens.open(new android.content.Intent(
                com.mibevan.dolboming.utils.App.getAppContext(), NannyV2ListActivity.class));
        Screens.waitFor(() -> !list.getSummaries(0).isEmpty() || tabShown(list, 0, R.id.pager_no_result));
        return list;
    }

    /** Taps the tab-0 row at that position and opens the detail it starts, once loaded. */
    static NannyV2DetailActivity detail(Screens screens, NannyV2ListActivity list, int position) {
        row(list, 0, position).findViewById(R.id.list_body).performClick();
        ShadowActivity.IntentForResult next = Shadows.shadowOf(list).getNextStartedActivityForResult();
        assertEquals(2, next.requestCode);
        Screens.next(list); // the same start, out of the plain queue
        return loaded(screens.open(next.intent));
    }

    /** Waits until the detail has shown its nanny and put its progress away. */
    static NannyV2DetailActivity loaded(final NannyV2DetailActivity detail) {
        Screens.waitFor(() -> detail.isFinishing() || text(detail.getWindow().getDecorView(), R.id.detail_age).length() > 0);
        Screens.idleFor(600);
        return detail;
    }

    /** Signs in as the seeded user with that email, as the sign-in screen saves it. */
    static void signIn(Screens screens, String email) {
        SessionHandler.save(new Gson().fromJson(screens.server.user(email), UserAccount.class));
    }

    static NannyV2ListFragment tab(NannyV2ListActivity list, int tabId) {
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof NannyV2ListFragment && f.getArguments().getInt("tabId") == tabId) {
                return (NannyV2ListFragment) f;
            }
        }
        throw new AssertionError("no fragment for tab " + tabId);
    }

    static boolean tabShown(NannyV2ListActivity list, int tabId, int viewId) {
        return tab(list, tabId).getView().findViewById(viewId).getVisibility() == View.VISIBLE;
    }

    /** The row the tab's list draws at that position. */
    static View row(NannyV2ListActivity list, int tabId, int position) {
        ListView rows = (ListView) tab(list, tabId).getView().findViewById(R.id.pager_nanny_list);
        return rows.getAdapter().getView(position, null, rows);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the views, joined with "|". */
    static String texts(View root, int... ids) {
        StringBuilder joined = new StringBuilder();
        for (int id : ids) {
            joined.append(joined.length() > 0 ? "|" : "").append(text(root, id));
        }
        return joined.toString();
    }

    /** The fields the server received, joined with "|". */
    static String fields(JsonObject received, String... keys) {
        StringBuilder joined = new StringBuilder();
        for (String key : keys) {
            joined.append(joined.length() > 0 ? "|" : "").append(received.get(key).getAsString());
        }
        return joined.toString();
    }

    /**
     * Makes the device's local time the given weekday and hour of this week, by a default time
     * zone whose offset from UTC lands there; Utils.isLsiOfficeHour reads that local time.
     */
    static void clock(int dayOfWeek, int hour, int minute) {
        if (zone == null) zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Calendar now = Calendar.getInstance();
        Calendar at = (Calendar) now.clone();
        at.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        TimeZone.setDefault(new SimpleTimeZone((int) (at.getTimeInMillis() - now.getTimeInMillis()), "clock"));
    }

    /** Gives back the time zone the clock replaced. */
    static void clockReset() {
        if (zone != null) TimeZone.setDefault(zone);
        zone = null;
    }
}
