/*
 * Drives the second-generation nanny detail, the call and online requests it starts, and the
 * agency page, for a user signed in from the server's seed by email. Most tests reach the detail
 * the way a user does. NannyJobs.list stores a service type and area and opens the list, and
 * NannyJobs.detail taps a row and opens the started detail once it has loaded. NannyJobs.clock
 * moves the default time zone so office-hour checks land on a chosen weekday and hour, and
 * tearDown restores the zone for later tests. Server effects are read from the Screens rule's
 * recorded requests and likes.
 */
package com.mibevan.dolboming.ui.nanny;

import static com.mibevan.dolboming.ui.nanny.NannyJobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.data.NannyV2Filter;
import com.mibevan.dolboming.ui.Screens;
import com.mibevan.dolboming.ui.activities.NannyV2AgencyActivity;
import com.mibevan.dolboming.ui.activities.NannyV2DetailActivity;
import com.mibevan.dolboming.ui.activities.NannyV2ListActivity;
import com.mibevan.dolboming.ui.activities.NannyV2OnlineRequestActivity;
import com.mibevan.dolboming.ui.activities.PhotoViewActivity;
import com.mibevan.dolboming.ui.views.DialogCallRequest;
import com.mibevan.dolboming.utils.App;
import com.mibevan.dolboming.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** A nanny's page, likes, the call and online requests, the agency. */
@RunWith(RobolectricTestRunner.class)
public class NannyDetailJobsTest {
    /**
     * Supplies the server whose recorded requests and likes the tests read, and opens each
     * activity.
     */
    @Rule
    public final Screens screens = new Screens();

    @Before
    public void setUp() {
        // Saves the seeded user straight into the session without using the sign-in screen; the
        // checks below expect this user as uid 1.
        NannyJobs.signIn(screens, "mom@example.com");
    }

    @After
    public void tearDown() {
        // Runs after every test. In a test that never moved the clock, clockReset finds no saved
        // zone and leaves the default as it is.
        NannyJobs.clockReset();
    }

    @Test
    public void detailShowsTheNannyAndItsAgencyAndSendsALoggedOutUserAway() {
        // 가사 in 경기: nid 4 (왕리, Chinese, F-4 visa) and nid 5.
        NannyV2DetailActivity detail = NannyJobs.detail(screens, NannyJobs.list(screens, 1, "20"), 0);
        View root = detail.getWindow().getDecorView();
        assertEquals("왕리", detail.getSupportActionBar().getTitle());
        // The age counts the birth year as year one, so it is the year difference plus one. Each
        // option line ends with a newline, so the options text ends with one as well.
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 1975 + 1) + "세|중국|F-4|8년|경기도 성남시|"
                        + "요리 가능\n가사와 육아 모두 가능\n학습 지도 가능\n|엄마손돌봄센터|이수정|02-555-0202",
                NannyJobs.texts(root, R.id.detail_age, R.id.detail_nationality, R.id.detail_visa_type, R.id.detail_career_year,
                        R.id.detail_home_address, R.id.detail_options, R.id.detail_agency_name, R.id.detail_agency_manager,
                        R.id.detail_agency_tel));
        // This nanny has no nanny history, so that block is hidden.
        assertEquals(View.GONE, root.findViewById(R.id.detail_history_nanny).getVisibility());
        ViewGroup career = (ViewGroup) root.findViewById(R.id.detail_maid_career_1);
        // The first maid career row holds months, place, size and tasks, in child order; the
        // second row is hidden because only one career exists.
        String[] cells = {"48개월", "분당구 아파트", "45평", "청소, 중식 요리"};
        for (int i = 0; i < cells.length; i++) {
            assertEquals(cells[i], ((TextView) career.getChildAt(i)).getText().toString());
        }
        assertEquals(View.GONE, root.findViewById(R.id.detail_maid_career_2).getVisibility());
        // The nanny starts unliked for this user.
        assertEquals(R.drawable.ic_favorite_off, heart(detail, R.id.detail_like));

        // Without a session, opening the detail finishes it at once and shows the login toast.
        SessionHandler.clear();
        NannyV2DetailActivity away = screens.open(byId(4));
        assertTrue(away.isFinishing());
        assertEquals(away.getString(R.string.alert_login_required), ShadowToast.getTextOfLatestToast());
    }

    /** Rule: the visa block shows type and yyyy.MM.dd expiry for a foreign nanny and hides for Korea. */
    @Test
    public void visaTextCutsTheExpiryWholeAndKoreansHaveNone() {
        // Nanny 6 has an E-9 visa, while nanny 1 is the Korean case; loaded waits for the age text
        // or for the screen to finish.
        View root = NannyJobs.loaded(screens.open(byId(6))).getWindow().getDecorView();
        assertEquals("E-9", text(root, R.id.detail_visa_type));
        assertEquals("2026.12.31", text(root, R.id.detail_visa_expire));
        assertEquals(View.VISIBLE, root.findViewById(R.id.detail_visa).getVisibility());
        root = NannyJobs.loaded(screens.open(byId(1))).getWindow().getDecorView();
        assertEquals(View.GONE, root.findViewById(R.id.detail_visa).getVisibility());
    }

    @Test
    public void likeAndUnlikeANannyReachTheServerAndTheListRow() {
        NannyV2ListActivity list = NannyJobs.list(screens, 1, "20");
        final NannyV2DetailActivity detail = NannyJobs.detail(screens, list, 0);
        // The like reaches the server as user 1 liking nanny 4, with a completion toast.
        Screens.click(detail, R.id.detail_like);
        Screens.waitFor(() -> heart(detail, R.id.detail_like) == R.drawable.ic_favorite_on);
        assertTrue(screens.server.likes(1, "nanny", 4));
        assertEquals(detail.getString(R.string.notice_nanny_favorite_completed), ShadowToast.getTextOfLatestToast());
        Screens.idleFor(600);
        // Going back puts the new like count in the result. The list receives it by hand, with the
        // detail's own intent standing in as the request, and the row counter then shows "1개".
        detail.onBackPressed();
        assertEquals(1, shadowOf(detail).getResultIntent().getIntExtra("favoriteCount", 0));
        shadowOf(list).receiveResult(detail.getIntent(), Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        Screens.idleFor(600);
        assertEquals("1개", text(NannyJobs.row(list, 0, 0), R.id.list_counter_like));

        // Opening the same row again shows it liked, and one tap unlikes it on the server.
        final NannyV2DetailActivity again = NannyJobs.detail(screens, list, 0);
        assertEquals(R.drawable.ic_favorite_on, heart(again, R.id.detail_like));
        Screens.click(again, R.id.detail_like);
        Screens.waitFor(() -> heart(again, R.id.detail_like) == R.drawable.ic_favorite_off);
        assertFalse(screens.server.likes(1, "nanny", 4));
        assertEquals(again.getString(R.string.notice_nanny_unfavorite_completed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callRequestRecordsAndCallsInOfficeHoursAndOffersTheOnlineRequestOutside() {
        // The stored V2 filter supplies the children and twins fields that the call request sends,
        // "F:24" and 1.
        NannyV2Filter filter = new NannyV2Filter();
        filter.setBaby("F:24");
        filter.setTwins(1);
        Utils.setPrefObject("nannyV2Filter", filter);
        // 육아 in 서울 taking twins: nid 2 of 행복가사도우미, whose manager has a number.
        final NannyV2DetailActivity detail = NannyJobs.detail(screens, NannyJobs.list(screens, 2, "10"), 0);

        // Wednesday at 10:00 is inside office hours, so the dialog button starts the call itself.
        NannyJobs.clock(Calendar.WEDNESDAY, 10, 0);
        Screens.click(detail, R.id.detail_call);
        DialogCallRequest dialog = (DialogCallRequest) ShadowDialog.getLatestDialog();
        assertEquals("행복가사도우미 김민수 매니저에게 이영희 도우미에 대해 상담을 요청합니다.", text(dialog.getWindow().getDecorView(), R.id.cr_body));
        dialog.findViewById(R.id.cr_button).performClick();
        Screens.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent call = Screens.next(detail);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes to the agency manager's number.
        assertEquals("tel:010-5550-1001", call.getDataString());
        List<JsonObject> calls = screens.server.recorded("/v2/incomingCalls");
        assertEquals(1, calls.size());
        // uid 1 is the signed-in user, nid 2 is the row, and serviceType 2 is the stored type;
        // children and twins come from the filter.
        assertEquals("1|2|2|F:24|1", NannyJobs.fields(calls.get(0), "uid", "nid", "serviceType", "children", "twins"));

        // Saturday is outside office hours, so the same button reads 문의하기 and opens the online
        // request form. No second call is recorded.
        NannyJobs.clock(Calendar.SATURDAY, 10, 0);
        Screens.idleFor(600);
        Screens.click(detail, R.id.detail_call);
        dialog = (DialogCallRequest) ShadowDialog.getLatestDialog();
        assertEquals("문의하기", text(dialog.getWindow().getDecorView(), R.id.cr_button_text));
        dialog.findViewById(R.id.cr_button).performClick();
        assertEquals(NannyV2OnlineRequestActivity.class.getName(), Screens.next(detail).getComponent().getClassName());
        assertEquals(1, screens.server.recorded("/v2/incomingCalls").size());
    }

    @Test
    public void onlineRequestShowsTheFormChecksTheMemoAndSendsIt() {
        // commuteType 1, homeSize 35 and servicePref from this filter feed both the form and the
        // request.
        Utils.setPrefObject("nannyV2Filter", new com.google.gson.Gson().fromJson(
                "{\"commuteType\":1,\"homeSize\":35,\"servicePref\":\"babyfood:1,play:1\"}", NannyV2Filter.class));
        NannyV2DetailActivity detail = NannyJobs.detail(screens, NannyJobs.list(screens, 2, "10"), 0);
        Screens.click(detail, R.id.detail_online);
        final NannyV2OnlineRequestActivity form = screens.open(Screens.next(detail));
        View root = form.getWindow().getDecorView();
        // Commute type 1 is shown as 입주 and home size 35 as 35평; the address and contact come from
        // the signed-in user.
        assertEquals("행복가사도우미에 온라인 상담을 요청합니다.|김지은|010-5550-2001|서울특별시 강남구 역삼동 456 101동 1001호|35평|없음|이영희|육아|입주",
                NannyJobs.texts(root, R.id.online_header, R.id.online_name, R.id.online_contact, R.id.online_address,
                        R.id.online_home_size, R.id.online_pet, R.id.online_select_nanny, R.id.online_nanny_type, R.id.online_commute_type));

        // With an empty memo the send is refused with a toast; after a memo is typed, the form
        // finishes once the request goes through.
        Screens.click(form, R.id.online_request);
        assertEquals(form.getString(R.string.alert_no_online_memo), ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.online_memo)).setText("주 5일 부탁드립니다");
        Screens.click(form, R.id.online_request);
        Screens.waitFor(form::isFinishing);
        assertEquals(form.getString(R.string.notice_online_request_completed), ShadowToast.getTextOfLatestToast());
        List<JsonObject> asked = screens.server.recorded("/asking");
        assertEquals(1, asked.size());
        // prefer_service keeps only the service names: "babyfood:1,play:1" becomes
        // "babyfood,play".
        assertEquals("1|2|2|주 5일 부탁드립니다|1|babyfood,play",
                NannyJobs.fields(asked.get(0), "uid", "nid", "service", "asking_note", "commute_type", "prefer_service"));
    }

    @Test
    public void agencyPageShowsItsMediaOpensThePhotosAndTogglesItsLike() {
        // 가사 in 서울, second row: nid 2 of 행복가사도우미 (agency 1), which the user likes.
        NannyV2DetailActivity detail = NannyJobs.detail(screens, NannyJobs.list(screens, 1, "10"), 1);
        Screens.click(detail, R.id.detail_agency_map);
        final NannyV2AgencyActivity agency = screens.open(Screens.next(detail));
        View root = agency.getWindow().getDecorView();
        assertEquals("행복가사도우미", agency.getSupportActionBar().getTitle());
        assertEquals("02-555-0101|박정호|2010.01.01", NannyJobs.texts(root, R.id.agency_tel, R.id.agency_ceo, R.id.agency_found));
        // The agency starts liked; it is unliked and then liked again, each change checked on the
        // server, with a pause between the taps.
        assertEquals(R.drawable.ic_favorite_on, heart(agency, R.id.agency_like));

        Screens.click(agency, R.id.agency_like);
        Screens.waitFor(() -> heart(agency, R.id.agency_like) == R.drawable.ic_favorite_off);
        assertFalse(screens.server.likes(1, "agency", 1));
        Screens.idleFor(600);
        Screens.click(agency, R.id.agency_like);
        Screens.waitFor(() -> heart(agency, R.id.agency_like) == R.drawable.ic_favorite_on);
        assertTrue(screens.server.likes(1, "agency", 1));

        // Media 104 and 105 fill the first two program slots; the third stays empty.
        Screens.click(agency, R.id.agency_program_img3);
        assertNull(Screens.next(agency));
        Screens.click(agency, R.id.agency_program_img2);
        // Tapping slot 2 opens the viewer over both photos at index 1, the slot tapped.
        Intent toPhotos = Screens.next(agency);
        assertEquals(PhotoViewActivity.class.getName(), toPhotos.getComponent().getClassName());
        ViewPager pager = (ViewPager) screens.open(toPhotos).findViewById(R.id.photo_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    /** Rule: office hours are weekdays from 9:00 to before 18:00 on the device's clock. */
    @Test
    public void officeHoursAreWeekdaysFromNineToSix() {
        // The cases sit on the edges: 9:00 and 17:59 are inside, 8:59 and 18:00 are outside, and
        // weekend times are outside. Each failure message gives the day and hour of its case.
        int[][] inside = {{Calendar.MONDAY, 9, 0}, {Calendar.FRIDAY, 17, 59}};
        int[][] outside = {{Calendar.TUESDAY, 8, 59}, {Calendar.WEDNESDAY, 18, 0}, {Calendar.SATURDAY, 10, 0}, {Calendar.SUNDAY, 12, 0}};
        for (int[] t : inside) {
            NannyJobs.clock(t[0], t[1], t[2]);
            assertTrue(t[0] + " " + t[1], Utils.isLsiOfficeHour());
        }
        for (int[] t : outside) {
            NannyJobs.clock(t[0], t[1], t[2]);
            assertFalse(t[0] + " " + t[1], Utils.isLsiOfficeHour());
        }
    }

    /**
     * Starts the detail directly for a nanny, bypassing the list, with tab 0.
     */
    private static Intent byId(int nannyId) {
        return new Intent(App.getAppContext(), NannyV2DetailActivity.class).putExtra("nannyId", nannyId).putExtra("tabId", 0);
    }

    /**
     * Returns the resource id of the drawable the icon holds, which tells whether the heart is on
     * or off.
     */
    private static int heart(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
