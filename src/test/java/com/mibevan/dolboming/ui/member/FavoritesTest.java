/*
 * Runs the favourites screen against the test server's seed data. The list is polled until its
 * adapter has rows, rows are bound through Member.row and read back, and clicks are followed
 * through the intents they start. The second test stops the server so that a later page request
 * fails, then checks the progress state and the row count.
 */
package com.mibevan.dolboming.ui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.ui.Screens;
import com.mibevan.dolboming.ui.activities.NannyDetailActivity;
import com.mibevan.dolboming.ui.activities.NannyListFavoriteActivity;
import com.mibevan.dolboming.utils.Utils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer's favourites: the liked nannies, a row opens the nanny. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    @Rule
    public final Screens screens = new Screens();

    @Before
    public void setUp() {
        screens.signIn();
    }

    @Test
    public void listsTheLikedNanniesAndOpensOne() {
        NannyListFavoriteActivity favorites = Member.open(screens, NannyListFavoriteActivity.class);
        final ListView list = (ListView) favorites.findViewById(R.id.pager_nanny_list);
        // Loading is asynchronous, so the adapter is polled until it has rows.
        Screens.waitFor(() -> list.getAdapter().getCount() > 0);

        // The seed's user 1 likes nanny 2 only.
        assertTrue(screens.server.likes(1, "nanny", 2));
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = Member.row(list, 0);
        // The header is the name, two spaces, the Korean age worked out from the birth date, and
        // "세".
        assertEquals("이영희  " + Utils.getKoreanAgeFromBirth("1972-07-02") + "세", Member.text(row, R.id.list_header));

        // The click goes to the row's body view, whose intent carries the nanny id to the detail
        // screen.
        row.findViewById(R.id.list_body).performClick();
        Intent next = Screens.next(favorites);
        assertEquals(NannyDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("nannyId", 0));
        NannyDetailActivity detail = screens.open(next);
        // The detail contents appear only once the nanny has loaded; the nanny's name then titles
        // the action bar.
        Screens.waitFor(() -> detail.findViewById(R.id.detail_contents).getVisibility() == android.view.View.VISIBLE);
        assertEquals("이영희", detail.getSupportActionBar().getTitle());
    }

    @Test
    public void aFailedNextPageEndsTheProgress() {
        NannyListFavoriteActivity favorites = Member.open(screens, NannyListFavoriteActivity.class);
        final ListView list = (ListView) favorites.findViewById(R.id.pager_nanny_list);
        Screens.waitFor(() -> list.getAdapter().getCount() == 1);
        // The first load's progress must end first, so the later isProgressing check sees only the
        // new request.
        Member.progressEnds(favorites);

        // The page the list's adapter asks for after a full first page.
        screens.server.stop();
        favorites.getNannies(50, 50);
        // Progress shows as soon as the request is made, before it fails.
        assertTrue(favorites.isProgressing());
        Member.progressEnds(favorites);
        // The failed page adds nothing, and the one liked nanny stays.
        assertEquals(1, list.getAdapter().getCount());
    }
}
