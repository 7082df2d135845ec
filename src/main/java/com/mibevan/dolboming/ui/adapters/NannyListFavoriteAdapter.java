/*
 * Fills the rows of a list of nanny summaries and opens a nanny's detail screen when a row is
 * tapped. setViewFromHolder inflates or reuses a row, keeps its views in a ListViewHolder stored
 * as the row's tag, and then calls one setter per view with the same item. Every setter casts the
 * item to NannySummary, so the list data must hold only that type. More pages come through
 * getNextData, which asks the hosting activity for the next batch.
 */
package com.mibevan.dolboming.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.data.NannySummary;
import com.mibevan.dolboming.database.NannyDBManager;
import com.mibevan.dolboming.network.NannyRestClient;
import com.mibevan.dolboming.ui.activities.BaseListActivity;
import com.mibevan.dolboming.ui.activities.NannyDetailActivity;
import com.mibevan.dolboming.ui.activities.SigninActivity;
import com.mibevan.dolboming.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NannyListFavoriteAdapter extends NannyListBaseAdapter {

    public NannyListFavoriteAdapter(Context ctx, List<Object> data, int tabId) {
        super(ctx, data, tabId);
    }

    /**
     * A null row gets a new layout and a holder attached as its tag. A recycled row keeps its
     * tagged holder, so any row passed in must have come from this method. Every setter overwrites
     * its view, which stops the previous item's values from showing through.
     */
    protected View setViewFromHolder(View row, Object item) {
        ListViewHolder holder;
        if (row == null) {
            row = mInflater.inflate(R.layout.fragment_nanny_list_item, null);
            holder = new ListViewHolder(row);
            row.setTag(holder);
        }
        holder = (ListViewHolder) row.getTag();

        if (item != null && holder != null) {
            setHeaderText(item, holder.header);
            setCareerText(item, holder.career);
            setReligionText(item, holder.religion);
            setDescriptionText(item, holder.description);

            setImageView(item, holder.thumbPhoto);
            setFavoritesText(item, holder.counterFavorite);
            setReviewsText(item, holder.counterReview);

            setOnClickEvent(item, holder.listBody);
        }

        return row;
    }

    /**
     * Asks the host activity for the next page, starting at the skip offset and taking NUM_PAGING
     * items. mContext must be a BaseListActivity or the cast fails.
     */
    @Override
    protected void getNextData() {
        ((BaseListActivity) mContext).getNannies(skip, NUM_PAGING);
    }

    protected void setHeaderText(Object item, TextView tv) {
        NannySummary nanny = (NannySummary) item;
        // Logged-out users see the masked name instead of the real one. The age follows after two
        // spaces with the unit 세, so a computed age of 34 gives "name  34세".
        String text = SessionHandler.isLogedIn() ? nanny.getName() : nanny.getMakedName();
        tv.setText(text + "  " + Utils.getKoreanAgeFromBirth(nanny.getBirth()) + "세");
    }

    protected void setCareerText(Object item, TextView tv) {
        NannySummary nanny = (NannySummary) item;
        tv.setText(mContext.getResources().getString(R.string.content_career, nanny.getCareerYear()));
    }

    protected void setReligionText(Object item, TextView tv) {
        NannySummary nanny = (NannySummary) item;
        // The stored religion code is turned into display text through the local metadata lookup
        // under the "religion" category.
        tv.setText(NannyDBManager.getInstance().getMeta(nanny.getReligion(), "religion"));
    }

    protected void setDescriptionText(Object item, TextView tv) {
        NannySummary nanny = (NannySummary) item;
        tv.setText(nanny.getDescriptionExcerpt());
    }

    protected void setFavoritesText(Object item, TextView tv) {
        NannySummary nanny = (NannySummary) item;
        // Counts get the unit 개, so 12 favorites show as "12개".
        tv.setText(String.valueOf(nanny.getFavoritesCount()) + "개");
    }

    protected void setReviewsText(Object item, TextView tv) {
        NannySummary nanny = (NannySummary) item;
        tv.setText(String.valueOf(nanny.getReviewsCount()) + "개");
    }

    protected void setImageView(Object item, ImageView iv) {
        NannySummary nanny = (NannySummary) item;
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
        final NannySummary nanny = (NannySummary) item;
        // Setting the listener on each bind ties a recycled row to its current item. Logged-in
        // users go to the detail screen with the nanny id and this adapter's tab id. Others get a
        // login toast and the sign-in screen. Both screens start for a result with request code 2,
        // so mContext must be an Activity.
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

        @InjectView(R.id.list_career)
        TextView career;

        @InjectView(R.id.list_religion)
        TextView religion;

        @InjectView(R.id.list_description)
        TextView description;

        @InjectView(R.id.list_counter_like)
        TextView counterFavorite;

        @InjectView(R.id.list_counter_review)
        TextView counterReview;

        @InjectView(R.id.list_body)
        View listBody;

        public ListViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
