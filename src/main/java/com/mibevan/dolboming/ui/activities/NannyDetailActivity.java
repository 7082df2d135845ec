/*
 * Shows one nanny's profile and lets a logged-in user like it, page through reviews and request a
 * reservation call. onCreate checks the session and the nannyId extra, then fetches the detail
 * with media, account, options, schedule and reviews. setNannyDetail fills the injected views and
 * keeps a filtered photo list that pager pages read back through getNannyPhoto. All network calls
 * share one progress state: the content area stays invisible until the first request ends, and
 * back presses are ignored while a request runs. On leaving, the activity returns tabId, nannyId
 * and the net number of like changes to its caller.
 */
package com.mibevan.dolboming.ui.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.data.NannyAccount;
import com.mibevan.dolboming.data.NannyDetail;
import com.mibevan.dolboming.data.NannyFilter;
import com.mibevan.dolboming.data.NannyInfo;
import com.mibevan.dolboming.data.NannyMedia;
import com.mibevan.dolboming.data.NannyOptions;
import com.mibevan.dolboming.data.NannyResponse;
import com.mibevan.dolboming.data.NannyReview;
import com.mibevan.dolboming.data.NannyReviews;
import com.mibevan.dolboming.data.NannySchedule;
import com.mibevan.dolboming.database.NannyDBManager;
import com.mibevan.dolboming.network.NannyRestClient;
import com.mibevan.dolboming.ui.adapters.NannyProfilePagerAdapter;
import com.mibevan.dolboming.ui.fragments.NannyProfilePagerFragment;
import com.mibevan.dolboming.ui.views.NannyReviewView;
import com.mibevan.dolboming.ui.views.NannyServiceIconView;
import com.mibevan.dolboming.utils.Utils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements NannyPhoto so each photo page can ask this activity for its media item by position.
 */
public class NannyDetailActivity extends ParentActivity implements NannyProfilePagerFragment.NannyPhoto {

    private static final String LOG_TAG = "NannyDetailActivity";

    @InjectView(R.id.detail_like)
    protected ImageView imgLike;

    @InjectView(R.id.detail_age)
    protected TextView tvAge;

    @InjectView(R.id.detail_photo_empty)
    protected ImageView imgPhotoEmpty;

    @InjectView(R.id.detail_degree)
    protected TextView tvDegree;

    @InjectView(R.id.detail_religion)
    protected TextView tvReligion;

    @InjectView(R.id.detail_country)
    protected TextView tvCountry;

    @InjectView(R.id.detail_location_prefer)
    protected TextView tvLocationPrefer;

    @InjectView(R.id.detail_description)
    protected TextView tvDescription;

    @InjectView(R.id.detail_options)
    protected TextView tvOptions;

    @InjectView(R.id.detail_career_year)
    protected TextView tvCareerYear;

    @InjectView(R.id.detail_avail_service)
    protected ViewGroup viewAvailService;

    @InjectView(R.id.detail_avail_time)
    protected TextView tvAvailTime;

    @InjectView(R.id.detail_photo_pager)
    protected ViewPager viewPager;

    @InjectView(R.id.detail_photo_indicator)
    protected CirclePageIndicator indicator;

    @InjectView(R.id.detail_contents)
    protected View detailContents;

    @InjectView(R.id.detail_reviews)
    protected View detailReviews;

    @InjectView(R.id.detail_review_count)
    protected TextView detailReviewCount;

    @InjectView(R.id.detail_review_more)
    protected View detailReviewMore;

    @InjectView(R.id.detail_review_container)
    protected ViewGroup detailReviewContainer;


    /**
     * Weekday labels in Monday-to-Sunday order, colored by setNannyPeriodic from the schedule
     * bitmask.
     */
    @InjectViews({R.id.detail_week_mon, R.id.detail_week_tue, R.id.detail_week_wed, R.id.detail_week_thu, R.id.detail_week_fri, R.id.detail_week_sat, R.id.detail_week_sun})
    protected TextView[] detailPeriodic;

    /**
     * Zero means no nanny; onCreate closes the screen when the extra is missing or zero.
     */
    private int nannyId = 0;
    /**
     * The service tab the screen was opened from. When it arrives as 0, setNannyDetail replaces it
     * with the nanny's target service. It is sent with the reservation report and returned to the
     * caller.
     */
    private int tabId  = 0;
    /**
     * Taken from the extra. Only when true does onReservationClick read the stored filter for
     * tabId.
     */
    private boolean isFiltered = false;
    /**
     * Likes added minus likes removed during this visit; for example, like then unlike leaves 0.
     * It can go below zero when a like from an earlier visit is removed. finishWithResult returns
     * it to the caller.
     */
    private int favoriteCount = 0;
    /**
     * Null until the detail request succeeds. onLikeClick reads its favorite flag to choose
     * between adding and removing a like.
     */
    private NannyDetail nannyDetail;
    /**
     * Holds only media of type 2 or 3, in response order. The pager adapter is sized from this
     * list, and getNannyPhoto indexes into it.
     */
    private ArrayList<NannyMedia> nannyMedium = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nanny_detail);
        ButterKnife.inject(this);

        // Hidden until the first request ends, because setProgressable(false) is what makes it
        // visible again. The user therefore never sees the labels before they are filled.
        detailContents.setVisibility(View.INVISIBLE);

        if(!SessionHandler.isLogedIn()) {
            Utils.showToast(R.string.alert_login_required);
            // Nothing below runs after finish, because the rest of the setup sits in the else
            // branch.
            finish();
        } else {
            Bundle recv = getIntent().getExtras();
            // A missing extras bundle and a nannyId of 0 are handled alike: toast, then close.
            if (recv == null || 0 == recv.getInt("nannyId", 0)) {
                Utils.showToast(R.string.error_get_nanny);
                finish();
                return;
            } else {
                nannyId = recv.getInt("nannyId", 0);
                tabId = recv.getInt("tabId", 0);
                isFiltered = recv.getBoolean("isFiltered", false);
            }

            setProgressable(true);

            // The deco value names the parts setNannyDetail reads: media, account, options,
            // schedule and reviews.
            NannyRestClient.getClient().getNannyDetail(nannyId, new HashMap<String, String>() {{
                put("deco", "medium,account,options,schedule,reviews");
                if (SessionHandler.isLogedIn())
                    put("userId", SessionHandler.getId());
            }}, new Callback<NannyResponse<NannyDetail>>() {
                @Override
                public void success(NannyResponse<NannyDetail> nannyResponse, Response response) {
                    Utils.logUser("Success - getting Nanny Detail");
                    // Cached so the like and reservation handlers can read the nanny's info later.
                    nannyDetail = nannyResponse.getResponse();
                    setNannyDetail(nannyResponse.getResponse());
                    setProgressable(false);
                }

                @Override
                public void failure(RetrofitError error) {
                    Utils.logUser("Error - getting Nanny Detail");
                    Utils.logDebug(LOG_TAG, "Error : " + error);
                    // On failure the screen closes after the toast rather than staying on an empty
                    // page.
                    setProgressable(false);
                    Utils.showToast(R.string.error_get_nanny);
                    finish();
                }
            });
        }
    }

    /**
     * Fills the views from one response. Account, info and schedule are read directly. Options,
     * media and reviews are checked first, and when they are absent their views keep their layout
     * state.
     */
    private void setNannyDetail(NannyDetail nannyDetail)
    {
        NannyInfo nannyInfo = nannyDetail.getNannyInfo();
        NannyAccount nannyAccount = nannyDetail.getNannyAccount();
        NannyOptions nannyOptions = nannyDetail.getNannyOptions();
        NannySchedule nannySchedule = nannyDetail.getNannySchedule();
        ArrayList<NannyMedia> nannyMedium = nannyDetail.getNannyMedium();
        NannyReviews nannyReviews = nannyDetail.getReviews();
        ArrayList<NannyReview> nannyReviewList = null;
        if(nannyReviews != null)
            nannyReviewList = nannyReviews.getReviewList();

        getSupportActionBar().setTitle(nannyAccount.getName());

        tvAge.setText(Utils.getKoreanAgeFromBirth(nannyAccount.getBirth()) + "세");
        // Degree, religion and country arrive as codes that NannyDBManager turns into display
        // text, looked up by meta category.
        tvDegree.setText(NannyDBManager.getInstance().getMeta(nannyInfo.getDegreeLevel(),"degreeLevel"));
        tvReligion.setText(NannyDBManager.getInstance().getMeta(nannyInfo.getReligion(), "religion"));
        tvCountry.setText(NannyDBManager.getInstance().getMeta(nannyInfo.getNationality(), "country"));
        tvDescription.setText(nannyAccount.getName() + " 돌보미님은 " + nannyInfo.getDescription());
        tvCareerYear.setText(getResources().getString(R.string.content_career, nannyInfo.getCareerYear()) + " 경력");
        setNannyPeriodic(detailPeriodic, nannySchedule.getServicePeriodic());
        tvAvailTime.setText(Utils.getFormatTime(nannySchedule.getServiceTimeFrom()) + " ~ " + Utils.getFormatTime(nannySchedule.getServiceTimeTo()));
        tvLocationPrefer.setText(NannyDBManager.getInstance().getLocationNames(nannyInfo.getTargetLocationPrefer()));
        // Service icons and commute icons go into the same container, services first.
        addIconViews(viewAvailService, nannyInfo.getTargetService(), nannyInfo.getCommuteType());

        if(nannyOptions != null)
            tvOptions.setText(nannyOptions.getOptionText(this));

        if(nannyMedium != null && nannyMedium.size() > 0) {
            // Walks backwards so removing an item does not shift the items not yet checked, and
            // only types 2 and 3 survive. For example, types [1,2,3,4] leave [2,3].
            for(int i = nannyMedium.size()-1; i >= 0; i--)
            {
                NannyMedia nannyMedia = nannyMedium.get(i);
                if(nannyMedia.getType() < 2 || nannyMedia.getType() > 3)
                    nannyMedium.remove(i);
            }
            this.nannyMedium = nannyMedium;

            // The adapter gets only a page count. Pages fetch their media through getNannyPhoto,
            // which reads this.nannyMedium.
            NannyProfilePagerAdapter pagerAdapter = new NannyProfilePagerAdapter(this, getSupportFragmentManager(), this.nannyMedium.size());
            viewPager.setAdapter(pagerAdapter);
            indicator.setViewPager(viewPager);
        } else {
            // Missing or empty media shows the placeholder image and hides the pager and its
            // indicator.
            imgPhotoEmpty.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
        }

        // Only the liked state changes the image here; otherwise the layout's image stays.
        if(nannyInfo.isFavorite()) {
            imgLike.setImageResource(R.drawable.bt_like_photo_on);
        }

        if(tabId == 0) {
            tabId = nannyInfo.getTargetService();
        }

        if(nannyReviewList != null && nannyReviewList.size() > 0) {
            detailReviewCount.setText(nannyReviews.getReviewCount() + "개");
            detailReviews.setVisibility(View.VISIBLE);
            // At most three reviews are shown at first, so the more button appears only when the
            // server count exceeds three. For example, a count of 7 shows 3 rows plus the button,
            // while a count of 3 hides the button.
            detailReviewMore.setVisibility((nannyReviews.getReviewCount() > 3)? View.VISIBLE: View.GONE);

            // Stops at index 3 or at the end of the list, whichever comes first.
            for(int i= 0; i < nannyReviewList.size() && 3 != i; i++ ) {
                NannyReview nannyReview = nannyReviewList.get(i);
                addReviewView(nannyReview);
            }
        }
    }

    /**
     * Builds one review row. The photo URL is the image base URL plus the file name, the user name
     * is masked with '*', and the creation time is formatted as yy.MM.dd.
     */
    private void addReviewView(NannyReview nannyReview) {
        String userPhoto = NannyRestClient.getImgURL() + "/" + nannyReview.getUserProfileImg();
        NannyReviewView reviewView = new NannyReviewView(this, userPhoto, Utils.getMaskedName(nannyReview.getUserName(), "*"),
                            nannyReview.getTitle(), nannyReview.getBody(), Utils.getSpecificDateTime(String.valueOf(nannyReview.getCreatedAt()), "yy.MM.dd"));
        detailReviewContainer.addView(reviewView);
    }

    @OnClick(R.id.detail_review_more)
    protected void onReviewMoreClick(View view) {
        // The loaded count is the container's child count minus two. With 5 children this gives
        // skip 3, and the next page of up to 10 reviews starts there.
        int loadedCount = 0;
        if(detailReviewContainer != null)
            loadedCount = detailReviewContainer.getChildCount()-2;

        // When the count is 0 or less, including when the container is null, no request is made.
        if(loadedCount > 0) {
            setProgressable(true);
            final int skip = loadedCount;
            NannyRestClient.getClient().getReviews(nannyId, new HashMap<String, String>() {{
                put("limit", "10");
                put("skip", String.valueOf(skip));
            }}, new Callback<NannyResponse<NannyReviews>>() {
                @Override
                public void success(NannyResponse<NannyReviews> nannyResponse, Response response) {
                    Utils.logDebug(LOG_TAG, "Response : " + response);

                    NannyReviews nannyReviews = nannyResponse.getResponse();
                    if(nannyReviews != null) {
                        ArrayList<NannyReview> nannyReviewList = nannyReviews.getReviewList();
                        int reviewCount = (nannyReviewList != null)? nannyReviewList.size(): 0;
                        for(int i= 0; i < reviewCount; i++) {
                            NannyReview nannyReview = nannyReviewList.get(i);
                            addReviewView(nannyReview);
                        }
                        // The rows are counted the same way, and once they reach the server's
                        // total the button hides. For example, with a total of 12, loading 3 rows
                        // and then 9 more gives 12 and hides it.
                        if((detailReviewContainer.getChildCount()-2) >= nannyReviews.getReviewCount())
                            detailReviewMore.setVisibility(View.GONE);
                    }
                    setProgressable(false);
                }

                @Override
                public void failure(RetrofitError error) {
                    // Failure only ends progress, so the button stays and can be tapped again.
                    setProgressable(false);
                }
            });
        }
    }

    @OnClick(R.id.detail_like)
    protected void onLikeClick() {
        setProgressable(true);

        // The current state comes from the cached detail. If it has not loaded yet, the click is
        // treated as adding a like.
        boolean isAlreadyLiked = (nannyDetail != null
                && nannyDetail.getNannyInfo() != null
                && nannyDetail.getNannyInfo().isFavorite());

        if(!isAlreadyLiked) {
            // Simple add a like
            NannyRestClient.getClient().postNannyLike(SessionHandler.getId(), new HashMap<String, String>(){{
                put("nannyId", String.valueOf(nannyId));
            }}, new Callback<NannyResponse<JsonElement>>() {
                @Override
                public void success(NannyResponse<JsonElement> nannyResponse, Response response) {
                    // On success the image, the cached flag and favoriteCount change together, so
                    // the next click goes the other way.
                    imgLike.setImageResource(R.drawable.bt_like_photo_on);
                    if (nannyDetail != null)
                        nannyDetail.getNannyInfo().setFavorite(true);
                    favoriteCount++;
                    setProgressable(false);
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the image and cached flag stay as they were.
                    Utils.showToast(R.string.error_request);
                    setProgressable(false);
                }
            });
        } else {
            // if already liked, then click will make unlike operation.
            NannyRestClient.getClient().deleteNannyLike(SessionHandler.getId(), new HashMap<String, String>(){{
                put("nannyId", String.valueOf(nannyId));
            }}, new Callback<NannyResponse<JsonElement>>() {
                @Override
                public void success(NannyResponse<JsonElement> nannyResponse, Response response) {
                    imgLike.setImageResource(R.drawable.bt_like_photo_off);
                    nannyDetail.getNannyInfo().setFavorite(false);
                    favoriteCount--;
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

    @OnClick(R.id.detail_reservation)
    protected void onReservationClick() {
        // Reports the reservation attempt with user, nanny, phone number, tab and any stored
        // search filter, then moves on to the call.
        setProgressable(true);
        NannyRestClient.getClient().postReservationBeforeCall(new HashMap<String, String>() {{
            put("userId", SessionHandler.getId());
            put("nannyId", String.valueOf(nannyId));
            put("mobile", Utils.getPhoneNumber());
            put("tabId", String.valueOf(tabId));
            boolean isRealFiltered = false;
            // The filter is stored per tab under "nannyFilter" plus tabId. isRealFiltered turns
            // true only if at least one field carries a value, so a stored but empty filter still
            // sends isFilter "0".
            if(isFiltered) {
                NannyFilter nannyFilter = Utils.getPrefObject("nannyFilter"+tabId, NannyFilter.class);
                if(nannyFilter != null) {
                    // City is preferred over state, and only one serviceAddress is sent.
                    if(!TextUtils.isEmpty(nannyFilter.getServiceAddressCity())) {
                        put("serviceAddress", nannyFilter.getServiceAddressCity());
                        isRealFiltered = true;
                    } else if(!TextUtils.isEmpty(nannyFilter.getServiceAddressState())) {
                        put("serviceAddress", nannyFilter.getServiceAddressState());
                        isRealFiltered = true;
                    }
                    if(!TextUtils.isEmpty(nannyFilter.getServiceDateStart())) {
                        put("serviceDateStart", nannyFilter.getServiceDateStart());
                        isRealFiltered = true;
                    }
                    if(!TextUtils.isEmpty(nannyFilter.getServiceDateEnd())) {
                        put("serviceDateEnd", nannyFilter.getServiceDateEnd());
                        isRealFiltered = true;
                    }
                    if(!TextUtils.isEmpty(nannyFilter.getServiceTimeStart())) {
                        put("serviceTimeStart", nannyFilter.getServiceTimeStart());
                        isRealFiltered = true;
                    }
                    if(!TextUtils.isEmpty(nannyFilter.getServiceTimeEnd())) {
                        put("serviceTimeEnd", nannyFilter.getServiceTimeEnd());
                        isRealFiltered = true;
                    }
                    // Commute type counts only when positive; the periodic value counts when
                    // nonzero.
                    if(nannyFilter.getCommuteType() > 0) {
                        put("commuteType", String.valueOf(nannyFilter.getCommuteType()));
                        isRealFiltered = true;
                    }
                    if(nannyFilter.getServicePeriodic() != 0) {
                        put("servicePeriodic", String.valueOf(nannyFilter.getServicePeriodic()));
                        isRealFiltered = true;
                    }
                    // Service type and the isWonderWoman flag are sent only alongside real filter
                    // values.
                    if(isRealFiltered) {
                        put("serviceType", String.valueOf(nannyDetail.getNannyInfo().getTargetService()));
                        put("isWonderWoman", (nannyFilter.isWonderWoman())? "1": "0");
                    }
                }
            }
            put("isFilter", (isRealFiltered)? "1": "0");
        }}, new Callback<NannyResponse<JsonElement>>() {
            @Override
            public void success(NannyResponse<JsonElement> nannyResponse, Response response) {
                // Both outcomes go on to the call, so a failed report does not block the user.
                callToReservation();
                setProgressable(false);
            }

            @Override
            public void failure(RetrofitError error) {
                callToReservation();
                setProgressable(false);
            }
        });

    }

    /**
     * Within office hours, starts a phone call with ACTION_CALL. Otherwise it shows a notice
     * dialog whose confirm button only dismisses it.
     */
    private void callToReservation() {
        if(Utils.isLsiOfficeHour()) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:02-555-0199")));
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.notice_unofficial_time_title);
            builder.setMessage(R.string.notice_unofficial_time_body);
            builder.setPositiveButton(R.string.action_confirm, null);
            builder.create().show();
        }
    }

    /**
     * Each meta row's code is a bit value, and the row gets an icon when that bit is set in the
     * nanny's mask. For example, targetService 5 with codes 1, 2 and 4 adds icons for codes 1 and
     * 4. Each cursor is closed after its loop, also when it had no rows.
     */
    private void addIconViews(ViewGroup parent, int targetService, int commuteType) {
        Cursor cursorService = NannyDBManager.getInstance().getMetas("service");
        Cursor cursorCommuteType = NannyDBManager.getInstance().getMetas("commuteType");

        if(cursorService != null && cursorService.moveToFirst()) {
            do {
                String code = cursorService.getString(cursorService.getColumnIndex("code"));
                String value = cursorService.getString(cursorService.getColumnIndex("value"));
                if(!TextUtils.isEmpty(code) && (Integer.parseInt(code) & targetService) != 0) {
                    addIconView(parent, value);
                }
            } while(cursorService.moveToNext());
        }
        if(cursorService != null)
            cursorService.close();

        if(cursorCommuteType != null && cursorCommuteType.moveToFirst()) {
            do {
                String code = cursorCommuteType.getString(cursorCommuteType.getColumnIndex("code"));
                String value = cursorCommuteType.getString(cursorCommuteType.getColumnIndex("value"));
                if(!TextUtils.isEmpty(code) && (Integer.parseInt(code) & commuteType) != 0) {
                    addIconView(parent, value);
                }
            } while(cursorCommuteType.moveToNext());
        }
        if(cursorCommuteType != null)
            cursorCommuteType.close();
    }

    /**
     * Picks icons from keywords in the meta's display text. The checks are independent, so text
     * with two keywords adds two icons and text with none adds nothing.
     */
    private void addIconView(ViewGroup parent, String target)
    {
        Utils.logDebug(LOG_TAG, "addIconView=>" + target);
        if(!TextUtils.isEmpty(target)){
            if(target.contains("가사"))
                parent.addView(new NannyServiceIconView(this, R.drawable.ic_service_house, target));
            if(target.contains("육아"))
                parent.addView(new NannyServiceIconView(this, R.drawable.ic_service_nanny, target));
            if(target.contains("보육"))
                parent.addView(new NannyServiceIconView(this, R.drawable.ic_service_child, target));
            if(target.contains("출퇴근"))
                parent.addView(new NannyServiceIconView(this, R.drawable.ic_service_commute, target));
            if(target.contains("입주"))
                parent.addView(new NannyServiceIconView(this, R.drawable.ic_service_resident, target));
            if(target.contains("시간제"))
                parent.addView(new NannyServiceIconView(this, R.drawable.ic_service_parttime, target));
        }
    }

    /**
     * Bit 0 is dropped first. The remaining bits are then read from the lowest upward while the
     * loop walks the array from Sunday back to Monday. For example, 2 becomes 1 and colors only
     * Sunday, while 128 becomes 64, whose bit is reached at index 0, Monday. Days whose bit is
     * clear keep their layout color.
     */
    private void setNannyPeriodic(TextView[] target, int periodicWeek) {
        // A value of 0 means no days, so no label changes.
        if(periodicWeek == 0 || target == null || target.length <= 0)
            return;

        int selectedColor = getResources().getColor(R.color.primary_dark);

        periodicWeek >>= 1;
        for(int i = target.length-1; i >= 0; i--) {
            if((periodicWeek & 1) == 1)
                target[i].setTextColor(selectedColor);
            periodicWeek >>= 1;
        }
    }


    @Override
    public NannyMedia getNannyPhoto(int pagePosition) {
        if(nannyMedium != null && nannyMedium.size() > 0) {
            return nannyMedium.get(pagePosition);
        }

        return null;
    }

    @Override
    public void setProgressable(boolean progress) {
        super.setProgressable(progress);
        if(!progress)
            detailContents.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if(!isProgressing())
            finishWithResult();
    }

    private void finishWithResult() {
        // Reuses the launching intent, so its original extras go back together with the updated
        // tabId, nannyId and favoriteCount.
        Intent resultIntent = getIntent();
        resultIntent.putExtra("tabId", tabId);
        resultIntent.putExtra("nannyId", nannyId);
        resultIntent.putExtra("favoriteCount", favoriteCount);

        setResult(RESULT_OK, resultIntent);

        finish();
    }

}
