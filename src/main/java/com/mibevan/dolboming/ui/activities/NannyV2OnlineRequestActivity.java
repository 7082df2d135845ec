/*
 * Shows a summary of an online request to a chosen nanny and posts it with the user's memo.
 * onCreate needs a logged-in session and a wrapped nanny detail in the launching intent.
 * setNannyDetail then fills the labels from that detail, the session and two saved preferences.
 * The service type and filter it reads are kept in fields and reused when the request button
 * builds the form, and only a successful reply closes the screen.
 */
package com.mibevan.dolboming.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.data.NannyResponse;
import com.mibevan.dolboming.data.NannyType;
import com.mibevan.dolboming.data.NannyV2Detail;
import com.mibevan.dolboming.data.NannyV2Filter;
import com.mibevan.dolboming.network.NannyRestClient;
import com.mibevan.dolboming.utils.Utils;

import java.util.HashMap;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NannyV2OnlineRequestActivity extends ParentActivity {
    private static final String LOG_TAG = NannyV2OnlineRequestActivity.class.getSimpleName();

    @InjectView(R.id.online_header)
    protected TextView tvHeader;

    @InjectView(R.id.online_name)
    protected TextView tvName;

    @InjectView(R.id.online_contact)
    protected TextView tvContact;

    @InjectView(R.id.online_address)
    protected TextView tvAddress;

    @InjectView(R.id.online_home_size)
    protected TextView tvHomeSize;

    @InjectView(R.id.online_pet)
    protected TextView tvPet;

    @InjectView(R.id.online_select_nanny)
    protected TextView tvNannyName;

    @InjectView(R.id.online_nanny_type)
    protected TextView tvNannyType;

    @InjectView(R.id.online_commute_type)
    protected TextView tvNannyCommute;

    @InjectView(R.id.online_memo)
    protected TextView tvMemo;

    private NannyV2Detail detail = null;
    private NannyV2Filter filter = null;
    private int nannyType = NannyType.MAID.getId();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before inject, because view lookup searches the content view;
        // ParentActivity also attaches the toolbar here.
        setContentView(R.layout.activity_nanny_v2_online_request);
        ButterKnife.inject(this);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Each early exit toasts, finishes and returns, so setNannyDetail never runs without a
        // session or with a null detail.
        if (!SessionHandler.isLogedIn()) {
            Utils.showToast(R.string.alert_login_required);
            finish();
            return;
        }

        Bundle recv = getIntent().getExtras();
        if (recv == null) {
            Utils.showToast(R.string.error_get_nanny);
            finish();
            return;
        }

        // receive nanny detail
        detail = Parcels.unwrap(recv.getParcelable("nannyDetail"));
        if (detail == null) {
            Utils.showToast(R.string.error_get_nanny);
            finish();
            return;
        }

        setNannyDetail();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no menu items appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void setNannyDetail() {
        tvHeader.setText(getResources().getString(R.string.content_online_title, detail.getAgency().getName()));
        tvName.setText(SessionHandler.getName());
        tvContact.setText(SessionHandler.getMobile());
        tvAddress.setText(SessionHandler.getAddress() + " " + SessionHandler.getAddressDetail());

        // The same pref value picks the label below and is sent as "service"; MAID selects the
        // first label and any other value the second.
        nannyType = Utils.getPrefInt("prefType", NannyType.MAID.getId());
        tvNannyName.setText(detail.getName());
        tvNannyType.setText(nannyType == NannyType.MAID.getId() ? "가사" : "육아");

        // filter is null when nothing was saved; then home size, pet and commute keep their layout
        // text, and the request leaves out commute_type and prefer_service.
        filter = Utils.getPrefObject("nannyV2Filter", NannyV2Filter.class);

        if (filter != null) {
            // A size of 0 or less leaves the label unchanged; a size of 24 shows as 24 followed by
            // the suffix.
            if (filter.getHomeSize() > 0) {
                tvHomeSize.setText(filter.getHomeSize() + "평");
            }
            // The pet value is looked up per service type; only 1 selects the first label, and
            // likewise only commute type 1 selects the first commute label.
            tvPet.setText(filter.getPet(nannyType) == 1 ? "있음" : "없음");
            tvNannyCommute.setText(filter.getCommuteType() == 1 ? "입주" : "출퇴근");
        }
    }

    @OnClick(R.id.online_request)
    protected void onOnlineRequestClick() {
        String memo = tvMemo.getText().toString();
        // An empty memo stops here and no request is sent; the same text is read again below for
        // asking_note.
        if (TextUtils.isEmpty(memo)) {
            Utils.showToast(R.string.alert_no_online_memo);
            return;
        }

        // While this spinner shows, ParentActivity ignores Back until a callback hides it again.
        setProgressable(true);

        // The form is a HashMap subclass filled in its initializer, so detail, nannyType and
        // filter are read at click time.
        NannyRestClient.getClient().postAsking(new HashMap<String, String>() {{
            put("uid", SessionHandler.getId());
            put("nid", String.valueOf(detail.getNannyId()));
            put("service", String.valueOf(nannyType));
            put("asking_note", tvMemo.getText().toString());

            if (filter != null) {
                put("commute_type", String.valueOf(filter.getCommuteType()));
                if (!TextUtils.isEmpty(filter.getServicePref())) {
                    // Every ":1" is removed from the preference string, so "a:1,b:1" is sent as
                    // "a,b".
                    put("prefer_service", filter.getServicePref().replace(":1", ""));
                }
            }
        }}, new Callback<NannyResponse<JsonElement>>() {

            @Override
            public void success(NannyResponse<JsonElement> nannyResponse, Response response) {
                Utils.showToast(R.string.notice_online_request_completed);
                setProgressable(false);

                // Only success finishes; on failure the screen stays open with the memo kept, so
                // the user can send again.
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.showToast(R.string.error_request);
                setProgressable(false);
            }
        });
    }
}
