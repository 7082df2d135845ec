/*
 * Shows one caregiver's profile fetched from the server and lets a logged-in user like or unlike
 * it, open the agency screen, start a call or online request, and return to the caller. onCreate
 * checks the session and the nannyId extra, then loads the detail asynchronously; the success
 * callback stores it in nannyV2Detail and setNannyDetail fills the views. The stored detail is
 * shared state read by the click handlers, several of which check it before acting. nannyType,
 * read from preferences, chooses between the maid and nanny variants throughout. Going back
 * returns tabId, nannyId and the net change in likes.
 */
package com.mibevan.dolboming.ui.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.data.NannyAgency;
import com.mibevan.dolboming.data.NannyDetail;
import com.mibevan.dolboming.data.NannyMedia;
import com.mibevan.dolboming.data.NannyResponse;
import com.mibevan.dolboming.data.NannyType;
import com.mibevan.dolboming.data.NannyV2Detail;
import com.mibevan.dolboming.data.NannyV2Filter;
import com.mibevan.dolboming.database.NannyDBManager;
import com.mibevan.dolboming.network.NannyRestClient;
import com.mibevan.dolboming.ui.fragments.NannyProfilePagerFragment;
import com.mibevan.dolboming.ui.views.DialogCallRequest;
import com.mibevan.dolboming.utils.Utils;
import com.squareup.picasso.Picasso;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NannyV2DetailActivity extends ParentActivity implements NannyProfilePagerFragment.NannyPhoto {

    private static final String LOG_TAG = "NannyDetailActivity";

    @InjectView(R.id.detail_contents)                protected View      detailContents;
    @InjectView(R.id.detail_photo)                   protected ImageView imgPhoto;
    @InjectView(R.id.detail_like)                    protected ImageView imgLike;
    @InjectView(R.id.detail_age)                     protected TextView  tvAge;
    @InjectView(R.id.detail_nationality)             protected TextView  tvNationality;
    @InjectView(R.id.detail_career_year)             protected TextView  tvCareerYear;
    @InjectView(R.id.detail_home_address)            protected TextView  tvHomeAddress;
    @InjectView(R.id.detail_visa_type)               protected TextView  tvVisaType;
    @InjectView(R.id.detail_visa_expire)             protected TextView  tvVisaExpire;
    @InjectView(R.id.detail_description)             protected TextView  tvDescription;
    @InjectView(R.id.detail_options)                 protected TextView  tvOptions;
    @InjectView(R.id.detail_visa)                    protected View      vuVisa;
    @InjectView(R.id.detail_history_maid)            protected View      vuHistoryMaid;
    @InjectView(R.id.detail_history_nanny)           protected View      vuHistoryNanny;
    @InjectView(R.id.detail_agency_map)              protected ImageView mapAgency;
    @InjectView(R.id.detail_agency_name)             protected TextView  tvAgencyName;
    @InjectView(R.id.detail_agency_manager)          protected TextView  tvAgencyManager;
    @InjectView(R.id.detail_agency_tel)              protected TextView  tvAgencyTel;
    @InjectView(R.id.detail_call)                    protected TextView  tvServiceCall;
    @InjectView(R.id.detail_online)                  protected TextView  tvServiceOnline;

    /**
     * tabId and nannyId come from the launching intent and are handed back unchanged in
     * finishWithResult, so the caller can find the item it opened.
     */
    private int tabId;
    private int nannyId;
    private int nannyType;
    /**
     * Net number of likes added minus removed during this visit, returned to the caller on back;
     * it goes negative when a nanny that started out liked is unliked, for example 0 becomes -1.
     */
    private int favoriteCount = 0;

    /**
     * Measured pixel size of the agency map view, filled in once layout has run and used as the
     * static map image size.
     */
    private int widthMap = 0;
    private int heightMap = 0;

    private boolean is_filtered = false;

    private NannyDetail nannyDetail;
    /**
     * Set only by the detail request's success callback and null until then, which onLikeClick,
     * onAgencyClick and callToReservation check.
     */
    private NannyV2Detail nannyV2Detail;
    /**
     * getNannyPhoto serves entries from this list by position.
     */
    private ArrayList<NannyMedia> nannyMedia = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nanny_v2_detail);

        // view injection
        ButterKnife.inject(this);

        // checkToLogin
        if (!SessionHandler.isLogedIn()) {
            // Without a session the screen closes at once; the else branch keeps the detail
            // request from being sent.
            Utils.showToast(R.string.alert_login_required);
            finish();
        } else {
            // nannyId valid check
            Bundle extras = getIntent().getExtras();
            // A missing extra and a nannyId of 0 are treated the same, since getInt returns the
            // default 0 when the key is absent.
            if (extras == null || extras.getInt("nannyId", 0) == 0) {
                Utils.showToast(R.string.error_get_nanny);
                finish();
                return;
            }else{

                nannyId = extras.getInt("nannyId", 0);
                tabId = extras.getInt("tabId", 0);
                is_filtered = extras.getBoolean("isFiltered", false);
            }

            // Falls back to the maid type when no preference was saved; the value decides which
            // career fields and history section are shown and which filter fields are sent.
            nannyType = Utils.getPrefInt("prefType", NannyType.MAID.getId());

            // set progress
            setProgressable(true);

            // The double-brace block builds an anonymous HashMap subclass whose initializer adds
            // uid only while a session exists.
            NannyRestClient.getClient().getV2NannyDetail(nannyId, new HashMap<String, String>() {{
                if (SessionHandler.isLogedIn()) {
                    put("uid", SessionHandler.getId());
                }
            }}, new Callback<NannyResponse<JsonElement>>() {
                @Override
                public void success(NannyResponse<JsonElement> nannyResponse, Response response) {
                    Utils.logUser("Success - getting Nanny Detail");
                    // Pulls the "nanny" member from the response body and converts it to
                    // NannyV2Detail before the views are filled.
                    nannyV2Detail = Utils.getObjectFromJson(nannyResponse, "nanny", NannyV2Detail.class);
                    setProgressable(false);
                    setNannyDetail(nannyV2Detail);
                }

                @Override
                public void failure(RetrofitError error) {
                    Utils.logUser("Error - getting Nanny Detail");
                    Utils.logDebug(LOG_TAG, "Error : " + error);
                    setProgressable(false);
                    // On failure the user sees the same message as for a bad id, and the screen
                    // closes.
                    Utils.showToast(R.string.error_get_nanny);
                    finish();
                }
            });
        }
    }

    /**
     * Fills one career table, a ViewGroup whose children are TextViews, from a single record; an
     * empty or null record hides the whole table instead.
     */
    private void setCareerTable(View tableCareer, String strCareer, int nannyType) {
        if (TextUtils.isEmpty(strCareer)) {
            tableCareer.setVisibility(View.GONE);
        } else {
            // The backslashes are needed because split takes a regex and '?' is a metacharacter
            // there; fields are split on a literal question mark.
            String[] arrayCareer = strCareer.split("\\?");
            for (int i = 0; i < ((ViewGroup) tableCareer).getChildCount(); i++) {
                TextView tvCareer = (TextView) ((ViewGroup) tableCareer).getChildAt(i);
                String value = "";
                // Children 0 to 3 take fields 1, 0, 2, 4 for maid and 1, 3, 2, 8 for nanny, some
                // with a unit suffix, and any further child gets an empty string. For example,
                // maid record "a?b?c?d?e" gives "b"+suffix, "a", "c"+suffix, "e"; a nanny record
                // needs at least nine fields for index 8.
                switch (i) {
                    case 0:
                        if (nannyType == NannyType.MAID.getId()) {
                            value = arrayCareer[1] + "개월";
                        } else {
                            value = arrayCareer[1] + "개월";
                        }
                        break;
                    case 1:
                        if (nannyType == NannyType.MAID.getId()) {
                            value = arrayCareer[0];
                        } else {
                            value = arrayCareer[3] + "개월";
                        }
                        break;
                    case 2:
                        if (nannyType == NannyType.MAID.getId()) {
                            value = arrayCareer[2] + "평";
                        } else {
                            value = arrayCareer[2];
                        }
                        break;
                    case 3:
                        if (nannyType == NannyType.MAID.getId()) {
                            value = arrayCareer[4];
                        } else {
                            value = arrayCareer[8];
                        }
                        break;
                }
                tvCareer.setText(value);
            }
        }
    }

    /**
     * Fills every profile view from a loaded detail; the agency must be non-null because its name,
     * manager and tel are read without a check.
     */
    private void setNannyDetail(final NannyV2Detail nanny) {
        final NannyAgency agency = nanny.getAgency();
        getSupportActionBar().setTitle(nanny.getName());

        // image
        String imgUrl = NannyRestClient.getImgURL() + "/" + nanny.getProfileImage();
        if (!TextUtils.isEmpty(nanny.getProfileImage())) {
            // resize(480,0) scales to 480 pixels wide and keeps the aspect ratio for the height;
            // the default thumbnail replaces a failed download.
            Picasso.with(this).load(imgUrl).resize(480,0).error(R.drawable.img_thumb_default).into(imgPhoto);
        } else {
            Picasso.with(this).load(R.drawable.img_thumb_default).into(imgPhoto);
        }

        tvAge.setText(Utils.getKoreanAgeFromBirth(nanny.getBirth()) + "세");
        tvNationality.setText(NannyDBManager.getInstance().getMeta(nanny.getNationality(), "country"));
        // Nationality code "82" hides the whole visa block; any other code shows the visa type
        // and, when present, the expiry.
        if ("82".equals(nanny.getNationality())) {
            vuVisa.setVisibility(View.GONE);
        } else {
            tvVisaType.setText(nanny.getVisaType());
            if (!TextUtils.isEmpty(nanny.getVisaExpire())){
                String date = nanny.getVisaExpire();
                // Takes characters 0-3, 5-6 and 8-9, so an expiry shaped YYYY-MM-DD displays as
                // YYYY.MM.DD; the string needs at least ten characters.
                tvVisaExpire.setText(date.substring(0, 4) + "." + date.substring(5, 7) + "." + date.substring(8, 10)) ;
            }
        }
        // The career length shown follows the preferred type from settings, not anything in the
        // detail itself.
        tvCareerYear.setText(((nannyType == NannyType.MAID.getId()) ? nanny.getCareerMaid() : nanny.getCareerNanny()) + "년");
        tvHomeAddress.setText(Utils.getShortAddress(nanny.getAddress()));
        tvDescription.setText(nanny.getDescription());

        // Only one history section is visible and only its three tables are filled; the hidden
        // section's tables are left as laid out.
        if (nannyType == NannyType.MAID.getId()) {
            vuHistoryMaid.setVisibility(View.VISIBLE);
            vuHistoryNanny.setVisibility(View.GONE);
            setCareerTable(ButterKnife.findById(this, R.id.detail_maid_career_1), nanny.getDescriptionCareerMaid1(), NannyType.MAID.getId());
            setCareerTable(ButterKnife.findById(this, R.id.detail_maid_career_2), nanny.getDescriptionCareerMaid2(), NannyType.MAID.getId());
            setCareerTable(ButterKnife.findById(this, R.id.detail_maid_career_3), nanny.getDescriptionCareerMaid3(), NannyType.MAID.getId());
        } else {
            vuHistoryMaid.setVisibility(View.GONE);
            vuHistoryNanny.setVisibility(View.VISIBLE);
            setCareerTable(ButterKnife.findById(this, R.id.detail_nanny_career_1), nanny.getDescriptionCareerNanny1(), NannyType.NANNY.getId());
            setCareerTable(ButterKnife.findById(this, R.id.detail_nanny_career_2), nanny.getDescriptionCareerNanny2(), NannyType.NANNY.getId());
            setCareerTable(ButterKnife.findById(this, R.id.detail_nanny_career_3), nanny.getDescriptionCareerNanny3(), NannyType.NANNY.getId());
        }

        tvOptions.setText(nanny.getOptionalDescription(this));

        tvAgencyName.setText(agency.getName());
        tvAgencyManager.setText(agency.getManager());
        tvAgencyTel.setText(agency.getTel());
        // The server's favorite flag sets the initial icon; onLikeClick later flips the icon and
        // flag together.
        if (nanny.isFavoirte()) {
            imgLike.setImageResource(R.drawable.ic_favorite_on);
        } else {
            imgLike.setImageResource(R.drawable.ic_favorite_off);
        }

        // The map view has no size until layout has run, so the image request waits for a global
        // layout pass.
        ViewTreeObserver vto = mapAgency.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removes itself on the first pass so the map is requested once; API 15 and
                    // below only offer the older removal method name.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        mapAgency.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        mapAgency.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    widthMap = mapAgency.getMeasuredWidth();
                    heightMap = mapAgency.getMeasuredHeight();
                    // A zero dimension or an empty agency address means no map is requested and
                    // the view keeps its current image.
                    if (widthMap != 0 && heightMap != 0 && !TextUtils.isEmpty(agency.getAddress())) {
                        // The address is URL-encoded into the Google Static Maps center parameter,
                        // and size is the measured width x height, for example 720x300 for a 720
                        // by 300 pixel view.
                        String url = "http://maps.googleapis.com/maps/api/staticmap?center=" + URLEncoder.encode(agency.getAddress());
                        url += "&zoom=18&size=" + widthMap + "x" + heightMap;
                        Picasso.with(NannyV2DetailActivity.this).load(url).into(mapAgency);
                    }
                }
            });
        }
    }

    @OnClick(R.id.detail_agency_map)
    protected void onAgencyClick() {
        // Does nothing until the detail has loaded; the detail is wrapped with Parceler and sent
        // under "nannyDetail".
        if (nannyV2Detail != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("nannyDetail", Parcels.wrap(nannyV2Detail));
            Intent intent = new Intent(this, NannyV2AgencyActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Toggles the like from the current isFavoirte state: it posts a like when not liked, and
     * deletes it otherwise. The icon, flag and favoriteCount change only after the server reports
     * success. Taps before the detail has loaded are ignored.
     */
    @OnClick(R.id.detail_like)
    protected void onLikeClick() {
        if (nannyV2Detail == null) return;
        setProgressable(true);
        if (nannyV2Detail != null && !nannyV2Detail.isFavoirte()) {
            // like
            NannyRestClient.getClient().postLike(
                    new HashMap<String, String>() {{
                        put("target_type", "nanny");
                        // target_id comes from the intent's nannyId, not from the loaded detail.
                        put("target_id", String.valueOf(nannyId));
                        put("uid", SessionHandler.getId());
                    }}, new Callback<NannyResponse<JsonElement>>() {
                        @Override
                        public void success(NannyResponse<JsonElement> responseData, Response response) {
                            imgLike.setImageResource(R.drawable.ic_favorite_on);
                            nannyV2Detail.setFavoirte(true);
                            favoriteCount++;
                            Utils.showToast(R.string.notice_nanny_favorite_completed);
                            setProgressable(false);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // On failure the icon and flag stay as they were, so the next tap
                            // retries the same action.
                            Utils.showToast(R.string.error_request);
                            setProgressable(false);
                        }
                    });
        } else {
            // unlike
            NannyRestClient.getClient().deleteLike(
                    new HashMap<String, String>() {{
                        put("target_type", "nanny");
                        put("target_id", String.valueOf(nannyId));
                        put("uid", SessionHandler.getId());
                    }}, new Callback<NannyResponse<JsonElement>>() {
                        @Override
                        public void success(NannyResponse<JsonElement> responseData, Response response) {
                            imgLike.setImageResource(R.drawable.ic_favorite_off);
                            nannyV2Detail.setFavoirte(false);
                            favoriteCount--;
                            Utils.showToast(R.string.notice_nanny_unfavorite_completed);
                            setProgressable(false);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Utils.showToast(R.string.error_request);
                            setProgressable(false);
                        }
                    });
        }
    }

    /**
     * Sends the user, nanny, phone number and saved search filter to the server, then places the
     * agency call whether or not that report succeeded; progress stays on until the response
     * arrives.
     */
    public void onReservationClick() {
        // notify the server before calling the agency
        setProgressable(true);
        NannyRestClient.getClient().postV2ReservationBeforeCall(
                new HashMap<String, String>() {{
                    put("uid", SessionHandler.getId());
                    put("nid", String.valueOf(nannyId));
                    put("mobile", Utils.getPhoneNumber());
                    put("serviceType", String.valueOf(nannyType));
                    // filter information
                    NannyV2Filter filter = Utils.getPrefObject("nannyV2Filter", NannyV2Filter.class);
                    if (filter != null) {
                        put("commuteType", String.valueOf(filter.getCommuteType()));
                        put("preferAge", String.valueOf(filter.getPreferAge()));
                        put("preferNationality", String.valueOf(filter.getNationality()));

                        if (nannyType == NannyType.MAID.getId()) {
                            put("pet1", String.valueOf(filter.getMaidPet()));
                            put("cook", String.valueOf(filter.getCook()));
                            put("homesize1", String.valueOf(filter.getHomeSize()));
                        } else {
                            put("pet2", String.valueOf(filter.getNannyPet()));
                            if (!TextUtils.isEmpty(filter.getServicePref())) {
                                // Strips every ":1" from the stored service preference before
                                // sending it.
                                put("preferService", filter.getServicePref().replace(":1", ""));
                            }
                            put("twins", String.valueOf(filter.getTwins()));
                            if (!TextUtils.isEmpty(filter.getBaby())) {
                                put("children", filter.getBaby());
                            }
                        }
                    }
                }}, new Callback<NannyResponse<JsonElement>>() {
                    @Override
                    public void success(NannyResponse<JsonElement> nannyResponse, Response response) {
                        callToReservation();
                        setProgressable(false);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // skip error to next step
                        callToReservation();
                        setProgressable(false);
                    }
                });
    }


    @OnClick(R.id.detail_call)
    protected void onCallRequest() {
        // Opens the call-request dialog with the current detail; the dialog, not this screen,
        // handles the request.
        DialogCallRequest dialogCallRequest = new DialogCallRequest(this, nannyV2Detail);
        dialogCallRequest.show();
    }

    @OnClick(R.id.detail_online)
    public void onOnlineRequest() {
        Bundle bundle = new Bundle();
        // Uses the same "nannyDetail" key as the agency screen.
        bundle.putParcelable("nannyDetail", Parcels.wrap(nannyV2Detail));
        Intent intent = new Intent(this, NannyV2OnlineRequestActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Outside office hours, as judged by Utils.isLsiOfficeHour, shows a notice with only a confirm
     * button instead of calling. During office hours it dials the manager's number, falling back
     * to the agency number; with no detail or no usable number nothing happens. ACTION_CALL places
     * the call directly rather than opening the dialer.
     */
    private void callToReservation() {
        if (Utils.isLsiOfficeHour()) {
            NannyAgency agency = null;
            if (nannyV2Detail != null) {
                agency = nannyV2Detail.getAgency();
            }
            if (agency != null) {
                String callNumber = "";
                if (!TextUtils.isEmpty(agency.getManagerTel())) {
                    callNumber = agency.getManagerTel().trim();
                }
                // The fallback also covers a manager number made only of spaces: "  " trims to an
                // empty callNumber, so the agency tel is used.
                if (TextUtils.isEmpty(callNumber) && !TextUtils.isEmpty(agency.getTel())) {
                    callNumber = agency.getTel().trim();
                }
                if (!TextUtils.isEmpty(callNumber)) {
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callNumber)));
                }
            }
        } else {
            AlertDialog.Builder alertInfo = new AlertDialog.Builder(this);
            alertInfo.setTitle(R.string.notice_unofficial_time_title);
            alertInfo.setMessage(R.string.notice_unofficial_time_body);
            alertInfo.setPositiveButton(R.string.action_confirm, null);
            alertInfo.create().show();
        }
    }

    /**
     * Colors day labels from a bit mask after dropping its lowest bit; the remaining lowest bit
     * maps to the last label and higher bits move toward the first. For example, mask 6 (binary
     * 110) with three labels becomes 3 (binary 11) and colors labels 2 and 1, not 0. A zero mask
     * or a null or empty array does nothing, and unselected labels keep their color.
     */
    private void setNannyPeriodic(TextView[] textPeriodic, int nannyPeriodicWeek) {
        if (nannyPeriodicWeek == 0 || textPeriodic == null || textPeriodic.length <= 0)
            return;
        int color = getResources().getColor(R.color.primary_dark);
        int count = textPeriodic.length - 1;
        int bit = nannyPeriodicWeek >> 1;
        for (int i = count; i >= 0; i--) {
            if ((bit & 0x01) == 1) {
                textPeriodic[i].setTextColor(color);
            }
            bit >>= 1;
        }
    }

    @Override
    public NannyMedia getNannyPhoto(int position) {
        // Returns null for an empty list; otherwise ArrayList.get throws for a position outside
        // the list.
        return nannyMedia != null && nannyMedia.size() > 0 ? nannyMedia.get(position) : null;
    }

    @Override
    public void setProgressable(boolean isProgressing) {
        // Shows detailContents whenever progress ends, including after a failed load just before
        // finish; nothing here hides it again.
        super.setProgressable(isProgressing);
        if (!isProgressing) {
            detailContents.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so this screen adds no menu items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a request shows progress, so the result cannot miss a like change
        // still in flight.
        if (!isProgressing()) {
            finishWithResult();
        }
    }

    private void finishWithResult() {
        // Reuses the launching intent as result data, so its original extras travel back along
        // with the tabId, nannyId and favoriteCount written here.
        Intent data = getIntent();
        data.putExtra("tabId", tabId);
        data.putExtra("nannyId", nannyId);
        data.putExtra("favoriteCount", favoriteCount);

        setResult(RESULT_OK, data);
        finish();
    }
}
