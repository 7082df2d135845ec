/*
 * Fills the rows of a list of past contracts, each shown with its nanny's summary, service start
 * date and review state. Items must be UserContract objects. The nanny setters reach the
 * NannySummary through getNannySummary, while the contract setters read the contract itself.
 * setViewFromHolder reuses a row's tagged ListViewHolder, binds its views and wires two taps: the
 * row body opens the nanny's detail screen or sign-in, and the review button asks the hosting
 * history activity to show its rating dialog.
 */
package com.mibevan.dolboming.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.data.NannySummary;
import com.mibevan.dolboming.data.UserContract;
import com.mibevan.dolboming.database.NannyDBManager;
import com.mibevan.dolboming.network.NannyRestClient;
import com.mibevan.dolboming.ui.activities.BaseListActivity;
import com.mibevan.dolboming.ui.activities.NannyDetailActivity;
import com.mibevan.dolboming.ui.activities.NannyListHistoryActivity;
import com.mibevan.dolboming.ui.activities.SigninActivity;
import com.mibevan.dolboming.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NannyListHistoryAdapter extends NannyListBaseAdapter {

    public NannyListHistoryAdapter(Context ctx, List<Object> data, int tabId) {
        super(ctx, data, tabId);
    }

    /**
     * A null row gets the history layout inflated and a new holder attached as its tag, while a
     * recycled row keeps its holder. Each bind sets both review views and both listeners, so
     * nothing from the row's previous contract carries over.
     */
    protected View setViewFromHolder(View row, Object item) {
        ListViewHolder holder;
        if (row == null) {
            row = mInflater.inflate(R.layout.fragment_nanny_list_item_history, null);
            holder = new ListViewHolder(row);
            row.setTag(holder);
        }
        holder = (ListViewHolder) row.getTag();

        if (item != null && holder != null) {
            setHeaderText(item, holder.header);
            setDescriptionText(item, holder.description);

            setImageView(item, holder.thumbPhoto);

            setOnClickEvent(item, holder.listBody);
            setServiceStartText(item, holder.serviceStart);
            setReviewButton(item, holder.reviewBefore, holder.reviewAfter);
            setOnClickReviewButton(item, holder.reviewButton);
        }

        return row;
    }

    /**
     * Loads the next page from the host activity using the skip offset and NUM_PAGING page size.
     * mContext must be a BaseListActivity.
     */
    @Override
    protected void getNextData() {
        ((BaseListActivity) mContext).getNannies(skip, NUM_PAGING);
    }

    private void setServiceStartText(Object item, TextView tv) {
        UserContract uc = (UserContract) item;
        // The start date is formatted with a year, month and day pattern that carries Korean unit
        // suffixes.
        tv.setText(Utils.getSpecificDateTime(uc.getServiceDateStart(), "yyyy년 MM월 dd일"));
    }

    private void setReviewButton(Object item, View before, View after) {
        UserContract uc = (UserContract) item;
        // A review value of 0 means no review yet: the before view shows and the after view is
        // removed from layout with GONE. Any other value swaps them. Each branch sets both views
        // because rows are recycled.
        if (uc.getReview() == 0) {
            before.setVisibility(View.VISIBLE);
            after.setVisibility(View.GONE);
        } else {
            before.setVisibility(View.GONE);
            after.setVisibility(View.VISIBLE);
        }
    }

    protected void setOnClickReviewButton(final Object item, Button btn) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast runs at tap time on the captured item. The host must be a
                // NannyListHistoryActivity, and the dialog gets the contract's nanny id.
                UserContract uc = (UserContract) item;
                ((NannyListHistoryActivity) getContext()).showRateDialog(uc.getNannyId());
            }
        });
    }

    protected void setHeaderText(Object item, TextView tv) {
        NannySummary nanny = ((UserContract) item).getNannySummary();
        // Logged-out users see the masked name. The age follows after two spaces with the unit 세.
        String text = SessionHandler.isLogedIn() ? nanny.getName() : nanny.getMakedName();
        tv.setText(text + "  " + Utils.getKoreanAgeFromBirth(nanny.getBirth()) + "세");
    }

    protected void setCareerText(Object item, TextView tv) {
        // If getNannySummary returns null, the next call throws a NullPointerException; the same
        // holds for each nanny setter here.
        NannySummary nanny = ((UserContract) item).getNannySummary();
        tv.setText(mContext.getResources().getString(R.string.content_career, nanny.getCareerYear()));
    }

    protected void setReligionText(Object item, TextView tv) {
        NannySummary nanny = ((UserContract) item).getNannySummary();
        tv.setText(NannyDBManager.getInstance().getMeta(nanny.getReligion(), "religion"));
    }

    protected void setDescriptionText(Object item, TextView tv) {
        NannySummary nanny = ((UserContract) item).getNannySummary();
        tv.setText(nanny.getDescriptionExcerpt());
    }

    protected void setFavoritesText(Object item, TextView tv) {
        NannySummary nanny = ((UserContract) item).getNannySummary();
        // Counts get the unit 개, so 5 favorites show as "5개".
        tv.setText(String.valueOf(nanny.getFavoritesCount()) + "개");
    }

    protected void setReviewsText(Object item, TextView tv) {
        NannySummary nanny = ((UserContract) item).getNannySummary();
        tv.setText(String.valueOf(nanny.getReviewsCount()) + "개");
    }

    protected void setImageView(Object item, ImageView iv) {
        NannySummary nanny = ((UserContract) item).getNannySummary();
        String imgUrl = NannyRestClient.getImgURL() + "/" + nanny.getProfileImgThumb();
        if (!TextUtils.isEmpty(imgUrl)) {
            Picasso.with(mContext)
                    .load(imgUrl)
                    .resize(480, 0)
                    .error(R.drawable.img_thumb_default)
                    .into(iv);
        } else {
            Picasso.with(mContext)
                    .load(R.drawable.img_thumb_default)
                    .into(iv);
        }
    }

    protected void setOnClickEvent(Object item, View v) {
        final NannySummary nanny = ((UserContract) item).getNannySummary();
        // Logged-in users open the detail screen with the nanny id and tab id. Others see a login
        // toast and go to sign-in. Either screen starts for a result with request code 2 on the
        // hosting Activity.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                if (SessionHandler.isLogedIn()) {
                    i = new Intent(mContext, NannyDetailActivity.class);
                    i.putExtra("nannyId", nanny.getId());
                    i.putExtra("tabId", tabId);
                } else {
                    Utils.showToast(R.string.alert_login_required);
                    i = SigninActivity.buildIntent(mContext);
                }
                ((Activity) mContext).startActivityForResult(i, 2);
            }
        });
    }

    static class ListViewHolder {
        @InjectView(R.id.list_thumb_photo)
        ImageView thumbPhoto;

        @InjectView(R.id.list_header)
        TextView header;

        @InjectView(R.id.list_description)
        TextView description;

        @InjectView(R.id.list_body)
        View listBody;

        @InjectView(R.id.list_service_start)
        TextView serviceStart;

        @InjectView(R.id.list_review_button)
        Button reviewButton;

        @InjectView(R.id.list_review_before)
        View reviewBefore;

        @InjectView(R.id.list_review_after)
        View reviewAfter;

        public ListViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
