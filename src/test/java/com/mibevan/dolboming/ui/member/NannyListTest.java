/*
 * Drives the first-generation nanny list for a signed-in user. It waits for tab 1's rows and asks
 * for a further page. It then passes a filter choice through the filter screen and hands the
 * result back by hand, and taps a filtered row to check the detail intent. Rows are read through
 * helpers that find the tab's fragment and its adapter, so each check reads what the adapter
 * holds.
 */
package com.mibevan.dolboming.ui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.data.NannySummary;
import com.mibevan.dolboming.ui.Screens;
import com.mibevan.dolboming.ui.activities.NannyDetailActivity;
import com.mibevan.dolboming.ui.activities.NannyFilterActivity;
import com.mibevan.dolboming.ui.activities.NannyListActivity;
import com.mibevan.dolboming.ui.fragments.NannyListFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The V1 list: a tab per service type, paged by skip, narrowed by the filter screen; a row opens the V1 detail. */
@RunWith(RobolectricTestRunner.class)
public class NannyListTest {
    /**
     * Supplies the server, the activity launcher and the intent queue read by Screens.next.
     */
    @Rule
    public final Screens screens = new Screens();

    @Before
    public void setUp() {
        screens.signIn();
    }

    @Test
    public void tabsPageFilterAndOpenANanny() {
        final NannyListActivity list = Member.open(screens, NannyListActivity.class);
        // The fragment, its view and its adapter all appear after the load, and tab returns null
        // until then, so all three are checked before reading rows.
        Screens.waitFor(() -> list.getNannySet(1) != null && tab(list, 1) != null && tab(list, 1).getAdapter().getCount() > 0);

        // 가사 (tab 1): the seed's nannies 1, 2, 4, 5, 7 and 8; a page asked from skip 4 adds 7 and 8 again.
        assertEquals(Arrays.asList(1, 2, 4, 5, 7, 8), shown(list, 1));
        // Asks tab 1 for rows from skip 4. Of the six seeded rows 1, 2, 4, 5, 7, 8, that skip
        // returns 7 and 8, which the adapter appends to what it has, giving eight.
        list.getNanniesByTabId(1, 4, false);
        Screens.waitFor(() -> tab(list, 1).getAdapter().getCount() == 8);
        assertEquals(Arrays.asList(1, 2, 4, 5, 7, 8, 7, 8), shown(list, 1));

        // The filter screen for the shown tab; resident only keeps nannies 2 and 4.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.search_search));
        // The toolbar search starts the filter screen for the tab that is shown, carried as tabId
        // 1.
        Intent toFilter = Screens.next(list);
        assertEquals(NannyFilterActivity.class.getName(), toFilter.getComponent().getClassName());
        assertEquals(1, toFilter.getIntExtra("tabId", 0));
        // Robolectric does not deliver activity results, so the filter runs as its own activity
        // and its result is handed to the list below.
        Activity filter = screens.open(toFilter);
        Screens.click(filter, R.id.filter_type_resident);
        Screens.click(filter, R.id.filter_action);
        // Confirming finishes the filter screen, so its result intent is set by this point.
        assertTrue(filter.isFinishing());
        shadowOf(list).receiveResult(toFilter, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // The list reloads tab 1 with the filter and is read only once two rows remain.
        Screens.waitFor(() -> tab(list, 1).getAdapter().getCount() == 2);
        assertEquals(Arrays.asList(2, 4), shown(list, 1));

        // Row index 1 of the filtered rows 2 and 4 is nanny 4, which the detail intent must name.
        Member.row(tab(list, 1), 1).findViewById(R.id.list_body).performClick();
        Intent toDetail = Screens.next(list);
        assertEquals(NannyDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals(4, toDetail.getIntExtra("nannyId", 0));
        // A row opened from a filtered list tells the detail so through isFiltered.
        assertEquals(true, toDetail.getBooleanExtra("isFiltered", false));
    }

    /**
     * Reads each adapter item as a NannySummary and keeps its id, in adapter order.
     */
    private static List<Integer> shown(NannyListActivity list, int tabId) {
        List<Integer> ids = new ArrayList<>();
        ListView rows = tab(list, tabId);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            ids.add(((NannySummary) rows.getAdapter().getItem(i)).getId());
        }
        return ids;
    }

    /**
     * Returns the list view of the first NannyListFragment with that tabId that already has a
     * view, or null when there is none yet.
     */
    private static ListView tab(NannyListActivity list, int tabId) {
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof NannyListFragment && f.getArguments().getInt("tabId") == tabId && f.getView() != null) {
                return (ListView) f.getView().findViewById(R.id.pager_nanny_list);
            }
        }
        return null;
    }
}
