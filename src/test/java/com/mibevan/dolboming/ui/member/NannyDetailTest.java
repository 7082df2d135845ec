/*
 * Drives the first-generation nanny detail screen for a signed-in user against the server held by
 * the Screens rule. It opens nanny 1 and checks the profile. It checks the review list before and
 * after the more button, toggles the like twice, then sends a call request and checks the fields
 * the server recorded. The screen and the assertions share that server, so each server check
 * follows a waitFor on the visible result of the same step.
 */
package com.mibevan.dolboming.ui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.mibevan.dolboming.R;
import com.mibevan.dolboming.ui.Screens;
import com.mibevan.dolboming.ui.activities.NannyDetailActivity;
import com.mibevan.dolboming.ui.views.NannyReviewView;
import com.mibevan.dolboming.utils.App;
import com.mibevan.dolboming.utils.Utils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The V1 detail: profile, reviews three at first and then the rest, like and unlike, the call request. */
@RunWith(RobolectricTestRunner.class)
public class NannyDetailTest {
    /**
     * The rule opens activities and holds the test server (screens.server) whose recorded requests
     * and likes every check below reads.
     */
    @Rule
    public final Screens screens = new Screens();

    @Before
    public void setUp() {
        // Runs before the test; the like and call checks below expect this user to be user 1 on
        // the server.
        screens.signIn();
    }

    @Test
    public void showsReviewsLikesAndAsksForACall() {
        // Nanny 1 is the one whose four reviews are checked below; the activity reads both extras.
        Intent intent = new Intent(App.getAppContext(), NannyDetailActivity.class).putExtra("nannyId", 1).putExtra("tabId", 1);
        final NannyDetailActivity detail = screens.open(intent);
        // The fields fill in only after the server answers, so nothing is read until the contents
        // view is visible.
        Screens.waitFor(() -> detail.findViewById(R.id.detail_contents).getVisibility() == View.VISIBLE);

        assertEquals("박순자", detail.getSupportActionBar().getTitle());
        // The expected age comes from the same Utils helper, so the check follows the current year
        // instead of a fixed number.
        assertEquals(Utils.getKoreanAgeFromBirth("1968-03-14") + "세", Member.text(detail, R.id.detail_age));
        assertEquals("4개", Member.text(detail, R.id.detail_review_count));
        // Only three of the four reviews are shown before the more button is tapped.
        assertEquals(Arrays.asList("정말 꼼꼼하세요", "무난했어요", "요리도 잘하세요"), reviewTitles(detail));
        Screens.click(detail, R.id.detail_review_more);
        // The extra reviews arrive asynchronously, so the test waits until the container holds
        // more than three review views.
        Screens.waitFor(() -> reviewTitles(detail).size() > 3);
        assertEquals(Arrays.asList("정말 꼼꼼하세요", "무난했어요", "요리도 잘하세요", "친절하셨어요"), reviewTitles(detail));
        // Once every review is shown, the more button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.detail_review_more).getVisibility());

        final ImageView like = (ImageView) detail.findViewById(R.id.detail_like);
        // getCreatedFromResId gives the drawable resource the icon was built from, so the like
        // state is read from the icon itself.
        assertEquals(R.drawable.bt_like_photo_off, shadowOf(like.getDrawable()).getCreatedFromResId());
        like.performClick();
        Screens.waitFor(() -> shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.bt_like_photo_on);
        // The server now records user 1 liking nanny 1 under the kind "nanny"; the second tap must
        // remove the record again.
        assertTrue(screens.server.likes(1, "nanny", 1));
        Screens.idleFor(1000);
        like.performClick();
        Screens.waitFor(() -> shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.bt_like_photo_off);
        assertFalse(screens.server.likes(1, "nanny", 1));

        Screens.idleFor(1000);
        Screens.click(detail, R.id.detail_reservation);
        Screens.waitFor(() -> screens.server.recorded("/incomingCalls").size() == 1);
        JsonObject call = screens.server.recorded("/incomingCalls").get(0);
        assertEquals("1", call.get("nannyId").getAsString());
        assertEquals("1", call.get("userId").getAsString());
        // The intent carried no isFiltered extra, and the request sends isFilter as "0".
        assertEquals("0", call.get("isFilter").getAsString());
        // The call follows in office hours; outside them a notice says when to call.
        Screens.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The clock is not set in this test, so the expected outcome follows whichever side of the
        // office-hour rule the run falls on.
        if (Utils.isLsiOfficeHour()) {
            assertEquals(Intent.ACTION_CALL, Screens.next(detail).getAction());
        } else {
            assertEquals(detail.getString(R.string.notice_unofficial_time_title), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
        }
    }

    /**
     * Returns the titles of only the NannyReviewView children of the review container, in display
     * order, ignoring any other child view.
     */
    private static List<String> reviewTitles(NannyDetailActivity detail) {
        ViewGroup container = (ViewGroup) detail.findViewById(R.id.detail_review_container);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof NannyReviewView) {
                titles.add(Member.text(container.getChildAt(i), R.id.review_title));
            }
        }
        return titles;
    }
}
