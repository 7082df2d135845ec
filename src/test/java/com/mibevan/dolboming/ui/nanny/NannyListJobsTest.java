/*
 * Drives the second-generation flow around the list. It covers the starting screen that stores the
 * service type and area, the list rows and their paging, the distance text and the filter item
 * view. It also covers the filter and children screens and how their stored choices reach the
 * list's server query. Each screen's result is handed back to the list with screens.handBack. The
 * list's requests are read from the server's /v2/nannies record, where lastQuery picks the newest
 * request that sorts by distance. Stored preferences connect the screens: the filter writes
 * nannyFilter0, the children screen writes nannyV2Filter, and the list reads both when it queries.
 */
package com.mibevan.dolboming.ui.nanny;

import static com.mibevan.dolboming.ui.nanny.NannyJobs.row;
import static com.mibevan.dolboming.ui.nanny.NannyJobs.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mibevan.dolboming.R;
import com.mibevan.dolboming.data.NannyFilter;
import com.mibevan.dolboming.data.NannyV2Filter;
import com.mibevan.dolboming.data.NannyV2Summary;
import com.mibevan.dolboming.ui.Screens;
import com.mibevan.dolboming.ui.activities.NannyFilterActivity;
import com.mibevan.dolboming.ui.activities.NannyStartingActivity;
import com.mibevan.dolboming.ui.activities.NannyV2AddChildActivity;
import com.mibevan.dolboming.ui.activities.NannyV2ListActivity;
import com.mibevan.dolboming.ui.activities.SigninActivity;
import com.mibevan.dolboming.ui.views.NannyFilterItemView;
import com.mibevan.dolboming.utils.App;
import com.mibevan.dolboming.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AttributeSetBuilder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The starting choice, the V2 list, its filter and the children. */
@RunWith(RobolectricTestRunner.class)
public class NannyListJobsTest {
    /**
     * No test here signs in, so the list runs logged out, and the row-tap test relies on that.
     */
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void startingScreenStoresTheChoiceOnStartAndNothingOnClose() {
        NannyStartingActivity first = screens.open(NannyStartingActivity.buildIntent(App.getAppContext()));
        // A type and an area are chosen and the screen is closed. The list starts, but nothing is
        // stored: the type stays 0 and the location stays empty, giving "0|".
        Screens.click(first, R.id.list_first_nanny);
        Screens.click(first, R.id.list_first_location);
        AlertDialog areas = (AlertDialog) ShadowDialog.getLatestDialog();
        // The area dialog offers four items, and item 1 is picked.
        assertArrayEquals(new CharSequence[]{"서울", "경기", "인천", "부산"}, shadowOf(areas).getItems());
        shadowOf(areas).clickOnItem(1);
        Screens.click(first, R.id.list_first_close);
        assertEquals(NannyV2ListActivity.class.getName(), Screens.next(first).getComponent().getClassName());
        assertEquals("0|", Utils.getPrefInt("prefType", 0) + "|" + Utils.getPrefString("prefLocation", ""));

        NannyStartingActivity again = screens.open(NannyStartingActivity.buildIntent(App.getAppContext()));
        // After a close the starting screen opens again and stays open.
        assertFalse(again.isFinishing());
        Screens.click(again, R.id.list_first_nanny);
        Screens.click(again, R.id.list_first_location);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        // Area item 1 shows as 경기. On start it is stored as "20" together with type 2 for the
        // nanny choice.
        assertEquals("경기", text(again.getWindow().getDecorView(), R.id.list_first_location_text));
        Screens.click(again, R.id.list_first_start);
        assertEquals("2|20", Utils.getPrefInt("prefType", 0) + "|" + Utils.getPrefString("prefLocation", ""));
        assertEquals(NannyV2ListActivity.class.getName(), Screens.next(again).getComponent().getClassName());
    }

    @Test
    public void rowsShowTheNannyAndALoggedOutTapAsksToSignIn() {
        NannyV2ListActivity list = NannyJobs.list(screens, 1, "10");
        // nid 1 of the seed: 박순자, born 1968, 12 years as a maid, liked by one user.
        android.view.View first = row(list, 0, 0);
        // The age counts the birth year as year one, so it is the year difference plus one.
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1968 + 1;
        // The header masks the name after the family name and puts two spaces before the age.
        assertEquals("박OO  " + age + "세|12년|서울특별시 강남구|1개",
                NannyJobs.texts(first, R.id.list_header, R.id.list_career, R.id.list_address, R.id.list_counter_like));

        // Logged out, a row tap shows the login toast and starts sign-in for request code 2, the
        // same code NannyJobs.detail expects when the user is signed in.
        first.findViewById(R.id.list_body).performClick();
        assertEquals(list.getString(R.string.alert_login_required), ShadowToast.getTextOfLatestToast());
        IntentForResult next = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(SigninActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(2, next.requestCode);
    }

    @Test
    public void emptyResultOpensTheFilterWhoseChoiceReloadsTheTabAndResetClearsIt() {
        // Area "30" gives no type-1 nannies, so the tab shows its no-result view, which opens the
        // filter for request 1.
        final NannyV2ListActivity list = NannyJobs.list(screens, 1, "30");
        assertTrue(NannyJobs.tabShown(list, 0, R.id.pager_no_result));
        NannyJobs.tab(list, 0).getView().findViewById(R.id.pager_no_result).performClick();
        IntentForResult toFilter = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(1, toFilter.requestCode);

        NannyFilterActivity filter = screens.open(toFilter.intent);
        // State item 0 and city item 0 are stored as "10" and "11".
        Screens.click(filter, R.id.filter_address_state);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Screens.click(filter, R.id.filter_address_city);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Screens.click(filter, R.id.filter_type_commute);
        // DatePicker counts months from 0, so month 2 with day 14 of the next year is stored as
        // that year followed by 0314.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        Screens.click(filter, R.id.filter_date_start);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.getDatePicker().updateDate(year, 2, 14);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        Screens.click(filter, R.id.filter_time_start);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        Screens.click(filter, R.id.filter_periodic_mon);
        Screens.click(filter, R.id.filter_periodic_sat);
        Screens.click(filter, R.id.filter_action);

        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        NannyFilter stored = Utils.getPrefObject("nannyFilter0", NannyFilter.class);
        // The stored commute type reads 14 once commuting is chosen.
        assertEquals("10|11|14|" + year + "0314|07:00|132", stored.getServiceAddressState() + "|" + stored.getServiceAddressCity()
                + "|" + stored.getCommuteType() + "|" + stored.getServiceDateStart() + "|" + stored.getServiceTimeStart()
                + "|" + stored.getServicePeriodic());

        // 강남구 (11), commuting (2|4|8), from 07:00 on Mondays and Saturdays: nid 4 alone; nids 1
        // and 8 start later, nid 2 lives in but is resident only.
        screens.handBack(list, toFilter.intent, filter);
        Screens.waitFor(() -> !list.getSummaries(0).isEmpty());
        assertEquals(Arrays.asList(4), nids(list, 0));
        // The query sends the city code "11" as area, not the state, and isWonderWoman as "0".
        assertEquals("11|14|" + year + "0314|07:00|132|0", NannyJobs.fields(lastQuery(), "area", "commuteType",
                "serviceDateStart", "serviceTimeStart", "servicePeriodic", "isWonderWoman"));
        assertTrue(NannyJobs.tabShown(list, 0, R.id.pager_nanny_list));
        assertFalse(NannyJobs.tabShown(list, 0, R.id.pager_no_result));

        // The toolbar's 검색 opens the shown tab's filter, whose reset brings the empty area back.
        Toolbar toolbar = (Toolbar) list.findViewById(R.id.toolbar);
        // The toolbar's search item opens the filter with REQ_FILTER.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.search_search, 0));
        IntentForResult toolbarFilter = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(NannyV2ListActivity.REQ_FILTER, toolbarFilter.requestCode);
        NannyFilterActivity again = screens.open(toolbarFilter.intent);
        // The filter opens again with the stored state and city names joined by a space.
        assertEquals("서울 강남구", ((NannyFilterItemView) again.findViewById(R.id.filter_address_city)).getTitle());
        // The reset deselects the items, and confirming stores a fresh NannyFilter's JSON.
        shadowOf(again).clickMenuItem(R.id.clean_filter);
        assertFalse(((NannyFilterItemView) again.findViewById(R.id.filter_address_city)).isSelected());
        Screens.click(again, R.id.filter_action);
        assertEquals(new Gson().toJson(new NannyFilter()), Utils.getPrefString("nannyFilter0", ""));
        screens.handBack(list, toolbarFilter.intent, again);
        // Without a filter area, the query falls back to the stored area "30", and the empty view
        // returns.
        Screens.waitFor(() -> NannyJobs.tabShown(list, 0, R.id.pager_no_result));
        assertEquals("30", lastQuery().get("area").getAsString());
    }

    @Test
    public void childrenAreHandedBackAndTheListKeepsThemForItsQuery() {
        // Type 2 in area "10" starts with nids 2, 3 and 4.
        final NannyV2ListActivity list = NannyJobs.list(screens, 2, "10");
        assertEquals(Arrays.asList(2, 3, 4), nids(list, 0));
        shadowOf(list).clickMenuItem(R.id.add_child);
        IntentForResult toChildren = shadowOf(list).getNextStartedActivityForResult();

        // The children screen opens with one row.
        NannyV2AddChildActivity children = screens.open(toChildren.intent);
        ViewGroup rows = (ViewGroup) children.findViewById(R.id.filter_child);
        assertEquals(1, rows.getChildCount());
        ((Spinner) rows.getChildAt(0).findViewById(R.id.add_child_gender)).setSelection(1);
        ((EditText) rows.getChildAt(0).findViewById(R.id.add_child_age)).setText("24");
        for (int i = 0; i < 3; i++) {
            // Three taps on add, starting from one row, leave three rows, not four.
            Screens.click(children, R.id.filter_child_add);
        }
        assertEquals(3, rows.getChildCount());
        // Removing the third row leaves two, and the second row is filled in afterwards.
        rows.getChildAt(2).findViewById(R.id.add_child_action).performClick();
        assertEquals(2, rows.getChildCount());
        ((EditText) rows.getChildAt(1).findViewById(R.id.add_child_age)).setText("4");
        ((Spinner) rows.getChildAt(1).findViewById(R.id.add_child_age_type)).setSelection(1);
        // Choosing yes selects that button and deselects no.
        Screens.click(children, R.id.filter_twins_yes);
        assertTrue(children.findViewById(R.id.filter_twins_yes).isSelected());
        assertFalse(children.findViewById(R.id.filter_twins_no).isSelected());
        Screens.click(children, R.id.filter_saved);

        screens.handBack(list, toChildren.intent, children);
        NannyV2Filter stored = Utils.getPrefObject("nannyV2Filter", NannyV2Filter.class);
        // The two children are stored joined by "&" in row order, with the twins flag set to 1.
        assertEquals("F:24&M:36|1|24", stored.getBaby() + "|" + stored.getTwins() + "|" + stored.getBabyAge());
        // Only nid 2 of the nannies in 서울 takes twins.
        Screens.waitFor(() -> nids(list, 0).equals(Arrays.asList(2)));
        // The list's next query sends the stored area and twins 1.
        assertEquals("10|1", NannyJobs.fields(lastQuery(), "area", "twins"));
    }

    /** Rule: the list's query carries the tab's filter (area, commute) and the V2 filter's fields. */
    @Test
    public void filterFieldsGoIntoTheListQuery() {
        final NannyV2ListActivity list = NannyJobs.list(screens, 1, "10");
        // Writing the preference directly skips the filter screen, and reload then queries with
        // it.
        Utils.setPrefString("nannyFilter0", "{\"serviceAddressState\":\"10\",\"commuteType\":1}");
        assertEquals(Arrays.asList(2, 4), reload(list));
        assertEquals("10|1", NannyJobs.fields(lastQuery(), "area", "commuteType"));

        Utils.setPrefString("nannyFilter0", "");
        Utils.setPrefString("nannyV2Filter", "{\"cook\":1,\"homeSize\":40,\"nannyPet\":1}");
        assertEquals(Arrays.asList(1, 4), reload(list));
        // The V2 filter's fields go out under other names: homeSize as homesize1, and nannyPet
        // sets pet1, while pet2 is not sent.
        assertEquals("1|40|0", NannyJobs.fields(lastQuery(), "cook", "homesize1", "pet1"));
        assertFalse(lastQuery().has("pet2"));
    }

    /** Rule: a full page lets the last row ask for the next one; a short page stops the paging. */
    @Test
    public void pagingStopsAfterAShortPage() throws InterruptedException {
        final NannyV2ListActivity list = NannyJobs.list(screens, 1, "10");
        // Starts tab 0 over with a page of three rows from skip 0.
        list.getSummaries(0).clear();
        list.getNannies(0, 0, 3);
        Screens.waitFor(() -> list.getSummaries(0).size() == 3);
        // Drawing row index 2, the last row of a full page of three, asks for the next page from
        // skip 3, which returns one nanny: a short page.
        row(list, 0, 2);
        Screens.waitFor(() -> list.getSummaries(0).size() == 4);
        assertEquals("3", lastQuery().get("skip").getAsString());
        // Real sleeps are used because the check is that no request is made, which waitFor cannot
        // show.
        Thread.sleep(300);
        int asked = screens.server.recorded("/v2/nannies").size();
        // Drawing the last row of the short page must add no /v2/nannies request.
        row(list, 0, 3);
        Thread.sleep(300);
        assertEquals(asked, screens.server.recorded("/v2/nannies").size());
    }

    /** Rule: with the device's position the rows show the server's metres in km, rounded up. */
    @Test
    public void distanceTextRoundsTheMetresUpToWholeKilometres() {
        LocationManager platform = (LocationManager) App.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled before the list opens, and the position is set afterwards; the rows then
        // reorder by distance.
        shadowOf(platform).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        final NannyV2ListActivity list = NannyJobs.list(screens, 1, "10");
        Location cityHall = new Location(LocationManager.GPS_PROVIDER);
        cityHall.setLatitude(37.5665);
        cityHall.setLongitude(126.9780);
        shadowOf(platform).simulateLocation(cityHall);
        // 7,346 m, 8,956 m, 11,347 m and 23,896 m from 서울시청.
        Screens.waitFor(() -> nids(list, 0).equals(Arrays.asList(2, 1, 8, 4)));
        // Metres round up to whole kilometres: 7,346 m becomes 8km and 11,347 m becomes 12km.
        String[] shown = {"8km", "9km", "12km", "24km"};
        for (int i = 0; i < shown.length; i++) {
            assertEquals(shown[i], text(row(list, 0, i), R.id.list_distance));
        }
    }

    /**
     * Clears tab 0 and asks for up to 50 rows from skip 0. The wait needs at least one row, so a
     * reload that returns nothing would time out.
     */
    private static List<Integer> reload(final NannyV2ListActivity list) {
        list.getSummaries(0).clear();
        list.getNannies(0, 0, 50);
        Screens.waitFor(() -> !list.getSummaries(0).isEmpty());
        return nids(list, 0);
    }

    /** The newest query of the distance tab (tab 0) the server received. */
    private JsonObject lastQuery() {
        // Scans the records from the newest back and returns the first whose sort is "distance".
        // It throws when no such record exists.
        List<JsonObject> asked = screens.server.recorded("/v2/nannies");
        for (int i = asked.size() - 1; i >= 0; i--) {
            if ("distance".equals(asked.get(i).get("sort").getAsString())) return asked.get(i);
        }
        throw new AssertionError("no list query of tab 0");
    }

    /**
     * Returns the nids of the tab's summaries, in list order.
     */
    private static List<Integer> nids(NannyV2ListActivity list, int tabId) {
        List<Integer> nids = new ArrayList<>();
        for (NannyV2Summary summary : list.getSummaries(tabId)) {
            nids.add(summary.getNid());
        }
        return nids;
    }

    @Test
    public void filterItemsWithTitleAndImageOrWithoutATagAreSelectedAndReset() {
        // Three item variants: title with image, image with a selected image, and title only.
        NannyFilterItemView titleAndImage = item(R.attr.nfiTitle, "입주", R.attr.nfiImage, "@drawable/ic_service_resident");
        NannyFilterItemView imageOnly = item(R.attr.nfiImage, "@drawable/ic_service_resident",
                R.attr.nfiSelectedImage, "@drawable/ic_service_commute");
        NannyFilterItemView titleOnly = item(R.attr.nfiTitle, "입주");
        for (NannyFilterItemView item : new NannyFilterItemView[]{titleAndImage, imageOnly, titleOnly}) {
            item.setSelected(true);
            assertTrue(item.isSelected());
            // For all three variants setDefault clears the selection, and the title is kept.
            item.setDefault();
            assertFalse(item.isSelected());
        }
        assertEquals("입주", titleAndImage.getTitle());
    }

    /** A filter item built from attribute id and value pairs, as a layout declares it. */
    private static NannyFilterItemView item(Object... attributes) {
        // The arguments come in pairs, an attribute id at each even index followed by its value
        // string, so an odd count would read past the end.
        AttributeSetBuilder set = Robolectric.buildAttributeSet();
        for (int i = 0; i < attributes.length; i += 2) {
            set.addAttribute((Integer) attributes[i], (String) attributes[i + 1]);
        }
        return new NannyFilterItemView(App.getAppContext(), set.build());
    }
}
