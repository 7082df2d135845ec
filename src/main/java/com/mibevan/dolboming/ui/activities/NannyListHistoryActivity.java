/*
 * Shows the signed-in user's contracts in pages of 50 and lets the user rate a nanny from a
 * dialog. getNannies goes through a NannyRetryHandler, whose success callback requests the
 * contracts. It pulls the "contracts" array out of a raw JSON response with Gson and merges it
 * into listContract, the list the adapter was built on. showRateDialog builds the dialog through
 * RateViewHolder and checks the rating, title and text on submit. It then hands them to
 * writeReview, which posts the review and marks every contract with that nanny as reviewed, so the
 * adapter redraws them.
 */
package com.mibevan.dolboming.ui.activities;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.data.NannyResponse;
import com.mibevan.dolboming.data.UserContract;
import com.mibevan.dolboming.interfaces.NannyCallback;
import com.mibevan.dolboming.network.NannyRestClient;
import com.mibevan.dolboming.network.NannyRetryHandler;
import com.mibevan.dolboming.ui.adapters.NannyListHistoryAdapter;
import com.mibevan.dolboming.ui.views.CircleTransform;
import com.mibevan.dolboming.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NannyListHistoryActivity extends BaseListActivity {

    private final String LOG_TAG = NannyListHistoryActivity.class.getSimpleName();
    public static final int dummyTabId = 1;
    /**
     * Shared by the adapter and both request callbacks: cleared on a first page, appended on later
     * pages, and edited in place by writeReview.
     */
    protected ArrayList<UserContract> listContract;

    public NannyListHistoryActivity() {
        listContract = new ArrayList<UserContract>();
    }

    @Override
    protected ListAdapter generateAdapter() {
        return new NannyListHistoryAdapter(this, (ArrayList) listContract, dummyTabId);
    }

    @Override
    public void getNannies(final int skip, final int paging) {
        // Progress stays on until one of the three callbacks below turns it off.
        setProgressable(true);
        NannyRetryHandler handler = new NannyRetryHandler(new NannyCallback() {
            @Override
            public void success(Handler handler) {

                NannyRestClient.getClient().getUserContracts(SessionHandler.getId()
                        , new HashMap<String, String>() {
                            {
                                put("skip", String.valueOf(skip));
                                // Page size is fixed at 50; the caller moves skip forward, e.g. 0,
                                // 50, 100.
                                put("limit", String.valueOf(50));
                            }
                        }, new Callback<NannyResponse<JsonElement>>() {
                            @Override
                            public void success(NannyResponse<JsonElement> result, Response response) {
                                Utils.logUser("Success - Listing Nannies(Contracts)");

                                // The response is a JSON object and only its "contracts" member is
                                // used. If the response or that member is missing, jsonContracts
                                // is null and Gson returns null for the list.
                                JsonElement jsonContracts = result.getResponse();
                                if (jsonContracts != null)
                                    jsonContracts = jsonContracts.getAsJsonObject().get("contracts");

                                // The anonymous TypeToken keeps the generic type
                                // ArrayList<UserContract>, which a plain class literal would lose.
                                ArrayList<UserContract> subSet = new Gson().fromJson(jsonContracts, new TypeToken<ArrayList<UserContract>>() {
                                }.getType());

                                // skip 0 starts over; skip 50 keeps the first 50 contracts and
                                // appends the next page.
                                if (skip == 0) listContract.clear();
                                if (subSet != null) listContract.addAll(subSet);

                                // A null or empty page ends paging for the adapter and lets
                                // checkNoResult show the no-contract notice.
                                boolean noMore = subSet == null || subSet.size() == 0;
                                ((NannyListHistoryAdapter) nannyListView.getAdapter()).setListData((ArrayList) listContract, noMore);

                                checkNoResult(skip, noMore, R.string.notice_no_contract_result);
                                refreshDataSet(nannyListView);
                                setProgressable(false);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                Utils.logDebug(LOG_TAG, "Failure - Listing Nannies(Contracts) error:" + error);
                                Utils.logUser("Failure - Listing Nannies(Contracts)");

                                // Only a failed first page goes to checkNetworkError; a failed
                                // later page keeps the rows already shown.
                                if (skip == 0) {
                                    checkNetworkError(error);
                                }
                                setProgressable(false);
                            }
                        });
            }

            @Override
            public void failure(Handler handler) {
                Utils.showToast(R.string.error_session);
                setProgressable(false);
            }
        });
        handler.sendEmptyMessage(NannyRetryHandler.MSG_LOGIN_CHECK);
    }

    /**
     * Builds and shows the rating dialog for one nanny; nothing is sent until the completion
     * button passes the checks.
     */
    public void showRateDialog(final int nannyId) {
        LayoutInflater inflater = this.getLayoutInflater();
        // Inflated with no parent because the view is handed to the dialog builder, which attaches
        // it.
        View rateDialog = inflater.inflate(R.layout.dialog_rate, null);
        final RateViewHolder holder = new RateViewHolder(rateDialog);


        // The photo is loaded only when a URL is stored, cropped to a circle, with the default
        // image on load error; otherwise the layout's own image stays.
        if (!TextUtils.isEmpty(SessionHandler.getProfileImgUrl())) {
            Picasso.with(this)
                    .load(SessionHandler.getProfileImgUrl())
                    .error(R.drawable.img_user_default)
                    .transform(new CircleTransform())
                    .into(holder.ratePhoto);
        }
        if (!TextUtils.isEmpty(SessionHandler.getName())) {
            holder.rateName.setText(SessionHandler.getName() + "님의 리뷰");
        }
        // Any rating change clears the text next to the stars.
        holder.rateStar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                holder.rateStarText.setText("");
            }
        });

        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setView(rateDialog);

        final AlertDialog alertDialog = ab.create();
        // A transparent window background lets the layout's own background show instead of the
        // dialog frame. getWindow can be used here because create has already run.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        // Assumes the bar's progress drawable is a layer list. Layers 0 and 1, the empty and
        // partial stars, are tinted silver, and layer 2, the filled stars, is tinted primary_dark.
        LayerDrawable stars = (LayerDrawable) holder.rateStar.getProgressDrawable();
        stars.getDrawable(0).setColorFilter(getResources().getColor(R.color.silver), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.silver), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.primary_dark), PorterDuff.Mode.SRC_ATOP);

        holder.rateCompleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final float star = holder.rateStar.getRating();
                final String title = holder.rateTitle.getText().toString();
                final String description = holder.rateDescription.getText().toString();

                // Checks run in the order rating, title, text. The first empty one shows its
                // toast, and the dialog stays open with the input kept.
                if (star <= 0) {
                    Utils.showToast(getResources().getString(R.string.alert_review_rate_empty));
                } else if (TextUtils.isEmpty(title)) {
                    Utils.showToast(getResources().getString(R.string.alert_review_title_empty));
                } else if (TextUtils.isEmpty(description)) {
                    Utils.showToast(getResources().getString(R.string.alert_review_empty));
                } else {
                    // The cast drops the fraction, so a rating of 4.5 is sent as 4.
                    NannyListHistoryActivity.this.writeReview(nannyId, (int) star, title, description);
                    alertDialog.dismiss();
                }


            }
        });
    }

    /**
     * Posts the review as a string map with the session user id. On success it marks matching
     * contracts and redraws; on failure it only reports the error.
     */
    private void writeReview(final int nannyId, final int rate, final String title, final String body) {
        setProgressable(true);
        NannyRestClient.getClient().postReview(nannyId, new HashMap<String, String>() {
            {
                put("userId", SessionHandler.getId());
                put("rate", String.valueOf(rate));
                put("title", title);
                put("body", body);
            }
        }, new Callback<NannyResponse<JsonElement>>() {
            @Override
            public void success(NannyResponse<JsonElement> result, Response response) {
                Utils.showToast(R.string.notice_review_write_completed);
                setProgressable(false);
                // In-Valid List View
                for (UserContract contract : listContract) {
                    // Every contract with this nanny id is marked, so several contracts with the
                    // same nanny all show as reviewed.
                    if (contract.getNannyId() == nannyId) {
                        contract.setReview(1);
                    }
                }
                ((NannyListHistoryAdapter) nannyListView.getAdapter()).notifyDataSetChanged();

            }

            @Override
            public void failure(RetrofitError error) {
                // The list is left as it was, so the contract can be rated again.
                Utils.showToast(R.string.error_review_write_fail);
                setProgressable(false);
            }
        });
    }

    /**
     * Holds the dialog's widgets; the constructor fills every annotated field from the inflated
     * view by id.
     */
    static class RateViewHolder {
        @InjectView(R.id.rate_user_name)
        TextView rateName;
        @InjectView(R.id.rate_user_photo)
        ImageView ratePhoto;
        @InjectView(R.id.rate_star)
        RatingBar rateStar;
        @InjectView(R.id.rate_star_text)
        TextView rateStarText;
        @InjectView(R.id.rate_title)
        EditText rateTitle;
        @InjectView(R.id.rate_description)
        EditText rateDescription;
        @InjectView(R.id.rate_completed)
        Button rateCompleted;

        RateViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
