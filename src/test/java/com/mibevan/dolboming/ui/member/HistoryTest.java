/*
 * Runs the history screen against the seed's contracts. Rows are bound through Member.row and
 * read, and a review is written through the rating dialog and checked on the server. Paging is
 * tested with the seed's user 2, whose 51 contracts fill two pages: binding row 46 makes the
 * adapter ask for the next page, and stopping the server first turns that request into a failure.
 */
package com.mibevan.dolboming.ui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.data.UserContract;
import com.mibevan.dolboming.ui.Screens;
import com.mibevan.dolboming.ui.activities.NannyListHistoryActivity;
import com.mibevan.dolboming.utils.Utils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The drawer's history: the user's contracts, and a review for one not yet reviewed. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    @Rule
    public final Screens screens = new Screens();

    @Before
    public void setUp() {
        screens.signIn();
    }

    @Test
    public void reviewsAContractNotYetReviewed() {
        NannyListHistoryActivity history = Member.open(screens, NannyListHistoryActivity.class);
        final ListView list = (ListView) history.findViewById(R.id.pager_nanny_list);
        // Loading is asynchronous, so the adapter is polled until it has rows.
        Screens.waitFor(() -> list.getAdapter().getCount() > 0);

        // Newest contract first: nanny 3 (최미경), then 2 (이영희), then 1 (박순자, reviewed).
        assertEquals(3, list.getAdapter().getCount());
        View row = Member.row(list, 1);
        assertEquals("이영희  " + Utils.getKoreanAgeFromBirth("1972-07-02") + "세", Member.text(row, R.id.list_header));
        assertEquals(Utils.getSpecificDateTime(1736294400, "yyyy년 MM월 dd일"), Member.text(row, R.id.list_service_start));
        // The reviewed contract's row hides the review prompt, while the unreviewed one shows it.
        assertEquals(View.GONE, Member.row(list, 2).findViewById(R.id.list_review_before).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.list_review_before).getVisibility());

        // The review button opens the rating dialog that rate() fills and sends.
        row.findViewById(R.id.list_review_button).performClick();
        rate(4, "믿고 맡겨요");
        // Nanny 2's reviews go from one to two; the server write is awaited before the toast is
        // read.
        Screens.waitFor(() -> screens.server.reviews(2).size() == 2);
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(history.getString(R.string.notice_review_write_completed), ShadowToast.getTextOfLatestToast());
        List<JsonObject> reviews = screens.server.reviews(2);
        // The newest review is the last one in the server's list.
        JsonObject mine = reviews.get(reviews.size() - 1);
        assertEquals(1, mine.get("userId").getAsInt());
        assertEquals(4, mine.get("rate").getAsInt());
        assertEquals("믿고 맡겨요", mine.get("title").getAsString());
        // The server marks user 1's contract at index 1 as reviewed.
        assertEquals(1, screens.server.contracts(1).get(1).get("review").getAsInt());
        // Binding the row again now shows its after-review part.
        assertEquals(View.VISIBLE, Member.row(list, 1).findViewById(R.id.list_review_after).getVisibility());
    }

    @Test
    public void aReviewedContractTakesNoSecondReview() {
        NannyListHistoryActivity history = Member.open(screens, NannyListHistoryActivity.class);
        final ListView list = (ListView) history.findViewById(R.id.pager_nanny_list);
        Screens.waitFor(() -> list.getAdapter().getCount() == 3);

        // The contract with nanny 1 is reviewed: its row offers no review, and the server refuses one.
        assertEquals(View.GONE, Member.row(list, 2).findViewById(R.id.list_review_before).getVisibility());
        // The count before the attempt, used to show that the refused review adds nothing.
        int reviews = screens.server.reviews(1).size();
        // The dialog is opened directly, because the reviewed row offers no button for it.
        history.showRateDialog(1);
        rate(5, "또 씁니다");
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The server refuses the review, and the screen shows the failure message.
        assertEquals(history.getString(R.string.error_review_write_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(reviews, screens.server.reviews(1).size());
    }

    @Test
    public void theNextPageIsAskedFromTheEndOfTheFirst() {
        // The seed's user 2 has 51 contracts: a page of 50, then one more (contract 6, the oldest).
        final ListView list = (ListView) firstPageOfUser2().findViewById(R.id.pager_nanny_list);
        // Binding row 46 of 50 makes the adapter ask for the next page.
        Member.row(list, 46);
        Screens.waitFor(() -> list.getAdapter().getCount() > 50);
        // Another second of looper time would let any further page arrive, so the exact count of
        // 51 shows that only one more page was asked for.
        Screens.idleFor(1000);
        assertEquals(51, list.getAdapter().getCount());
        // Position 50, the 51st row, holds contract 6.
        assertEquals(6, ((UserContract) list.getAdapter().getItem(50)).getId());
    }

    @Test
    public void aFailedNextPageEndsTheProgress() {
        NannyListHistoryActivity history = firstPageOfUser2();
        ListView list = (ListView) history.findViewById(R.id.pager_nanny_list);
        Member.progressEnds(history);

        screens.server.stop();
        // With the server stopped, binding row 46 sends a request that fails.
        Member.row(list, 46);
        // Progress shows while the failing request is out, then ends, and the list keeps its 50
        // rows.
        assertTrue(history.isProgressing());
        Member.progressEnds(history);
        assertEquals(50, list.getAdapter().getCount());
    }

    /** Signs in as the seed's user 2 and opens the history once its first page of 50 is shown. */
    private NannyListHistoryActivity firstPageOfUser2() {
        // Drops the sign-in made in setUp, so user 2's session replaces user 1's.
        SessionHandler.clear();
        screens.signIn("dad@example.com", "papa5678");
        NannyListHistoryActivity history = Member.open(screens, NannyListHistoryActivity.class);
        final ListView list = (ListView) history.findViewById(R.id.pager_nanny_list);
        Screens.waitFor(() -> list.getAdapter().getCount() == 50);
        return history;
    }

    /** Fills the open rating dialog and sends it. */
    private static void rate(int stars, String title) {
        // The rating dialog is the latest dialog shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rate_star)).setRating(stars);
        ((EditText) dialog.findViewById(R.id.rate_title)).setText(title);
        ((EditText) dialog.findViewById(R.id.rate_description)).setText("아이가 많이 밝아졌어요.");
        // Sends the review with the given stars and title and a fixed description.
        dialog.findViewById(R.id.rate_completed).performClick();
    }
}
