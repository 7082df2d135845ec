/*
 * Drives the starting screen's choices and then checks the nanny list's three sort tabs against
 * the backend's seed data. Picking nanny, then maid, then the first area in the dialog and
 * pressing start stores prefType 1 and prefLocation "10", and the list opens from the intent that
 * start queued. The shown and tab helpers find each tab's fragment by its "tabId" argument and
 * read the nids from that fragment's list adapter. The final steps check paging: a full page of
 * three rows lets the adapter fetch the fourth row when its last row is drawn.
 */
package com.mibevan.dolboming.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.data.NannyV2Summary;
import com.mibevan.dolboming.ui.activities.NannyStartingActivity;
import com.mibevan.dolboming.ui.activities.NannyV2ListActivity;
import com.mibevan.dolboming.ui.fragments.NannyV2ListFragment;
import com.mibevan.dolboming.utils.App;
import com.mibevan.dolboming.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The starting screen's choice and the list's sort tabs against the backend's seed. */
@RunWith(RobolectricTestRunner.class)
public class NannyV2ListTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void startingChoiceOpensTheListWhoseTabsShowTheSortedNanniesAndPageOn() {
        NannyStartingActivity starting = screens.open(NannyStartingActivity.buildIntent(App.getAppContext()));
        // Both service buttons are clicked in turn; the assertions below show that the last one,
        // maid, is the choice that is stored as 1.
        Screens.click(starting, R.id.list_first_nanny);
        Screens.click(starting, R.id.list_first_maid);
        Screens.click(starting, R.id.list_first_location);
        // The area button opens a list dialog; item 0 becomes the stored location "10".
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Screens.click(starting, R.id.list_first_start);
        assertEquals(1, Utils.getPrefInt("prefType", 0));
        assertEquals("10", Utils.getPrefString("prefLocation", ""));

        final NannyV2ListActivity list = screens.open(Screens.next(starting));
        ((ViewPager) list.findViewById(R.id.viewpager)).setCurrentItem(2);
        // All three tabs load on their own, so the test waits until each one has at least one row
        // before it compares orders.
        Screens.waitFor(() -> list.getSummaries(0).size() > 0 && list.getSummaries(1).size() > 0 && list.getSummaries(2).size() > 0);

        // 가사 (service 1) in 서울 (10): nids 1, 2, 4 and 8 of the seed. Without a position the
        // distance tab keeps the id order; career: career_1 12, 8, 5, 3; birth: youngest first.
        assertEquals(Arrays.asList(1, 2, 4, 8), shown(list, 0));
        // Career tab, so nid 1 with the most career comes first and nid 2 with the least comes
        // last.
        assertEquals(Arrays.asList(1, 4, 8, 2), shown(list, 1));
        assertEquals(Arrays.asList(8, 4, 2, 1), shown(list, 2));

        // A full page lets the adapter ask for the next one when its last row is shown.
        list.getSummaries(1).clear();
        // The cleared career tab is refilled; the wait below shows it comes back with three of the
        // four seed rows, which counts as a full page.
        list.getNannies(1, 0, 3);
        Screens.waitFor(() -> list.getSummaries(1).size() == 3);
        ListView rows = tab(list, 1);
        // Drawing position 2, the last of the three rows, is what makes the adapter request the
        // next page.
        rows.getAdapter().getView(2, null, rows);
        // Only one seed row is left, so the tab grows from 3 to 4 rows.
        Screens.waitFor(() -> list.getSummaries(1).size() == 4);
        // The appended row keeps the career order, so the paged list matches the unpaged one.
        assertEquals(Arrays.asList(1, 4, 8, 2), shown(list, 1));
    }

    /** The nids the tab's list adapter holds, in order. */
    private static List<Integer> shown(NannyV2ListActivity list, int tabId) {
        // Reads the adapter rather than the activity's summaries, so it checks what the tab
        // actually shows.
        ListView rows = tab(list, tabId);
        List<Integer> nids = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            nids.add(((NannyV2Summary) rows.getAdapter().getItem(i)).getNid());
        }
        return nids;
    }

    private static ListView tab(NannyV2ListActivity list, int tabId) {
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            // Tabs are matched by their "tabId" argument, not by their position in the fragment
            // manager's list.
            if (f instanceof NannyV2ListFragment && f.getArguments().getInt("tabId") == tabId) {
                return (ListView) f.getView().findViewById(R.id.pager_nanny_list);
            }
        }
        // Reached when the pager has not created a fragment for that tab yet.
        throw new AssertionError("no fragment for tab " + tabId);
    }
}
