/*
 * Shows a page of NannySummary rows and asks the hosting context for the next page as the user
 * nears the end. getView binds each row through a cached listViewHolder; it starts a fetch when
 * the row four from the end is drawn and skip still equals the item count. setNannySet swaps the
 * data and sets the noMore flag that stops further fetches. Login state changes three things: the
 * shown name, whether tab 4 uses blurred thumbnails, and whether a tap opens details or sign-in.
 */
package com.mibevan.dolboming.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.data.NannyPageSet;
import com.mibevan.dolboming.data.NannySummary;
import com.mibevan.dolboming.database.NannyDBManager;
import com.mibevan.dolboming.network.NannyRestClient;
import com.mibevan.dolboming.ui.activities.NannyDetailActivity;
import com.mibevan.dolboming.ui.activities.NannyListActivity;
import com.mibevan.dolboming.ui.activities.SigninActivity;
import com.mibevan.dolboming.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NannyListAdapter extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;

    protected NannyPageSet nannySet;
    protected ArrayList<NannySummary> nannies;

    /**
     * Offset of the next page to request; it also guards against asking for the same page twice.
     */
    protected int skip;
    /**
     * True once the caller reports there are no more pages; no fetch is started then.
     */
    protected boolean noMore;
    protected int tabId;

    /**
     * Used both as the row offset from the end that triggers a fetch and as the tab id whose
     * thumbnails are blurred for logged-out users.
     */
    protected final static int TAB_BLUR = 4;
    /**
     * Page size. Only a list whose count is exactly this value arms paging in setNannySet.
     */
    protected final static int NUM_PAGING = 50;

    /**
     * The context given to the constructor must implement this, because getView casts mContext to
     * it.
     */
    public interface NannyListNext {
        void getNanniesByTabId(int tabId, int skip, boolean isFiltered);
    }

    public NannyListAdapter(Context context, NannyPageSet nannySet, int tabId) {
        this.mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        this.tabId = tabId;
        setNannySet(nannySet, false);
    }

    /**
     * skip changes only when the new count is exactly 50, which sets it to 50. With 30 items skip
     * keeps its old value, so a fresh adapter (skip 0) never fetches more. A null set gives count
     * 0.
     */
    public void setNannySet(NannyPageSet nannySet, boolean noMore) {
        this.nannySet = nannySet;
        this.nannies = (nannySet != null) ? nannySet.getNannies() : null;
        this.noMore = noMore;
        if (getCount() == NUM_PAGING)
            skip = NUM_PAGING;
    }

    protected Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return (nannies != null) ? nannies.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end give null, and setViewFromHolder then leaves the row's old
        // contents in place.
        return (nannies != null && nannies.size() > position) ? nannies.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NannySummary nannyData = (NannySummary) getItem(position);

        // Example: with 50 items, drawing row 46 finds skip 50 equal to the count. It requests
        // tabId with skip 50, then raises skip to 100. Redrawing row 46 before the new data
        // arrives finds 100 not equal to 50, so no duplicate request is made. Once the list holds
        // 100 items, row 96 triggers the next request.
        if (!noMore && position == getCount() - TAB_BLUR) {
            Utils.logDebug(NannyListAdapter.class.getSimpleName(), "getNanniesByTabId tabId=" + this.tabId + " count=" + getCount() + " skip=" + skip);
            if (skip == getCount()) {
                ((NannyListNext) mContext).getNanniesByTabId(this.tabId, skip, nannySet.isFiltered());
                skip += NUM_PAGING;
            }
        }
        return setViewFromHolder(convertView, nannyData);
    }

    /**
     * A recycled convertView keeps its holder in the tag, so the view lookups run only once per
     * inflated row.
     */
    protected View setViewFromHolder(View convertView, final NannySummary nannyData) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fragment_nanny_list_item, null);
            convertView.setTag(new listViewHolder(convertView));
        }
        listViewHolder holder = (listViewHolder) convertView.getTag();
        if (nannyData != null && holder != null) {
            setHeaderText(nannyData, holder.header);
            setCareerText(nannyData, holder.career);
            setReligionText(nannyData, holder.religion);
            setDescriptionText(nannyData, holder.description);
            setImageView(nannyData, holder.thumbPhoto);
            setFavoritesText(nannyData, holder.counterFavorite);
            setReviewsText(nannyData, holder.counterReview);
            setOnClickEvent(nannyData, holder.listBody);
        }
        return convertView;
    }

    protected void setHeaderText(NannySummary nannyData, TextView target) {
        String nannyName;
        // Logged-out users see the masked name instead of the real one.
        if (SessionHandler.isLogedIn())
            nannyName = nannyData.getName();
        else
            nannyName = nannyData.getMakedName();
        // The result is the name, two spaces, then the age from Utils with the 세 suffix.
        target.setText(nannyName + "  " + Utils.getKoreanAgeFromBirth(nannyData.getBirth()) + "세");
    }

    protected void setCareerText(NannySummary nannyData, TextView target) {
        target.setText(mContext.getResources().getString(R.string.content_career, nannyData.getCareerYear()));
    }

    protected void setReligionText(NannySummary nannyData, TextView target) {
        // The stored religion value is turned into display text through NannyDBManager's
        // "religion" metadata.
        target.setText(NannyDBManager.getInstance().getMeta(nannyData.getReligion(), "religion"));
    }

    protected void setDescriptionText(NannySummary nannyData, TextView target) {
        target.setText(nannyData.getDescriptionExcerpt());
    }

    protected void setFavoritesText(NannySummary nannyData, TextView target) {
        target.setText(nannyData.getFavoritesCount() + "개");
    }

    protected void setReviewsText(NannySummary nannyData, TextView target) {
        target.setText(nannyData.getReviewsCount() + "개");
    }

    protected void setImageView(NannySummary nannyData, ImageView target) {
        String imgUrl;
        // Blurred thumbnails are used only on tab 4 when no one is logged in; every other case
        // uses the normal thumbnail.
        if (this.tabId == TAB_BLUR && !SessionHandler.isLogedIn())
            imgUrl = NannyRestClient.getImgURL() + "/" + nannyData.getProfileImgThumbBlur();
        else
            imgUrl = NannyRestClient.getImgURL() + "/" + nannyData.getProfileImgThumb();
        // resize(480, 0) scales the image to 480 px wide and keeps its aspect ratio; a failed load
        // shows the default thumbnail.
        if (!TextUtils.isEmpty(imgUrl))
            Picasso.with(mContext).load(imgUrl).resize(480, 0).error(R.drawable.img_thumb_default).into(target);
        else
            Picasso.with(mContext).load(R.drawable.img_thumb_default).into(target);
    }

    /**
     * The listener is replaced on every bind, so a recycled row opens the nanny it currently
     * shows.
     */
    protected void setOnClickEvent(final NannySummary nannyData, View target) {
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Both branches start for result with REQ_DETAIL, so mContext must be an Activity.
                // A logged-out tap shows a toast and opens sign-in instead of the detail screen.
                if (SessionHandler.isLogedIn()) {
                    intent = new Intent(mContext, NannyDetailActivity.class);
                    intent.putExtra("nannyId", nannyData.getId());
                    intent.putExtra("tabId", tabId);
                    intent.putExtra("isFiltered", nannySet.isFiltered());
                } else {
                    Utils.showToast(R.string.alert_login_required);
                    intent = SigninActivity.buildIntent(mContext);
                }
                ((Activity) mContext).startActivityForResult(intent, NannyListActivity.REQ_DETAIL);
            }
        });
    }

    /**
     * ButterKnife fills these package-private fields through the generated injector, so they
     * cannot be private.
     */
    static class listViewHolder {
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

        public listViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
