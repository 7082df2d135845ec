/*
 * Feeds rows of nanny summaries for one tab into a list view, and pages in more data through the
 * hosting Context, which it casts to NannyListNext. At construction it takes the tab's loaded
 * summaries from the host and asks for the first page when there are none. Later, drawing the last
 * row while noMore is false asks for NUM_PAGING more, starting at the current count. Rows reuse a
 * listViewHolder kept in the view's tag, and each widget is filled by its own protected setter.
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
import com.mibevan.dolboming.data.NannyType;
import com.mibevan.dolboming.data.NannyV2Summary;
import com.mibevan.dolboming.network.NannyRestClient;
import com.mibevan.dolboming.ui.activities.NannyV2DetailActivity;
import com.mibevan.dolboming.ui.activities.NannyV2ListActivity;
import com.mibevan.dolboming.ui.activities.SigninActivity;
import com.mibevan.dolboming.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NannyV2ListAdapter extends BaseAdapter {

    /**
     * Page size. The start offset sent with it is the current row count, so with 50 rows loaded
     * the next request is getNannies(tabId, 50, 50).
     */
    protected static final int NUM_PAGING = 50;
    /**
     * Set only by initNannyList from the host; a null list counts as empty in getCount and
     * getItem.
     */
    protected ArrayList<NannyV2Summary> nannies;

    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Set by the host through noMoreData, and false until then. While true, reaching the last row
     * sends no further requests.
     */
    protected boolean noMore;
    protected int tabId;

    protected static final int TAB_BLUR = 4;
    
    /**
     * The context must be an Activity that implements NannyListNext, since it is cast to both. The
     * list is loaded before the constructor returns.
     */
    public NannyV2ListAdapter(Context context, int id) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        tabId = id;
        initNannyList();
    }

    /**
     * When the host has nothing for the tab, getCount() is 0 here, so the first page is asked for
     * from offset 0.
     */
    public void initNannyList() {
        nannies = ((NannyListNext) mContext).getSummaries(tabId);
        if (nannies == null || nannies.size() == 0) {
            ((NannyListNext) mContext).getNannies(tabId, getCount(), NUM_PAGING);
        }
    }

    public void noMoreData(boolean noMore) {
        this.noMore = noMore;
    }

    protected Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return nannies != null ? nannies.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end gives null instead of throwing.
        return nannies != null && nannies.size() > position ? nannies.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final NannyV2Summary nannyData = (NannyV2Summary) getItem(position);

        Utils.logDebug("NannyListAdapter", "getNanniesByTabId tabId=" + tabId + " position=" + position + " count=" + getCount() + " noMore=" + noMore);
        
        // Reaching the last row requests the next page
        if (!noMore && (position == getCount() - 1)) {
            ((NannyListNext) mContext).getNannies(tabId, getCount(), NUM_PAGING);
        }

        return setViewFromHolder(convertView, nannyData);
    }

    /**
     * A fresh view is inflated with no parent and gets a new holder in its tag; a recycled view
     * keeps its holder. With null data or no holder the view comes back unchanged, so a recycled
     * row can still show its previous nanny.
     */
    protected View setViewFromHolder(View convertView, NannyV2Summary nannyData) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fragment_nanny_v2_list_item, null);
            listViewHolder holder = new listViewHolder(convertView);
            convertView.setTag(holder);
        }

        listViewHolder holder = (listViewHolder) convertView.getTag();
        if (nannyData != null && holder != null) {
            setHeaderText(nannyData, holder.header);
            setCareerText(nannyData, holder.career);
            setAddressText(nannyData, holder.address);
            setDescriptionText(nannyData, holder.description);
            setImageView(nannyData, holder.thumbPhoto);
            setFavoritesText(nannyData, holder.counterFavorite);
            setDistanceText(nannyData, holder.distance);
            setOnClickEvent(nannyData, holder.listBody);
        }
        return convertView;
    }

    protected void setHeaderText(NannyV2Summary nannyData, TextView target) {
        String nannyName;

        // A logged-in session sees the full name and any other sees the masked name. The age
        // follows after two spaces with the suffix 세.
        if (SessionHandler.isLogedIn()) {
            nannyName = nannyData.getName();
        } else {
            nannyName = nannyData.getMaskedName();
        }
        target.setText(nannyName + "  " + Utils.getKoreanAgeFromBirth(nannyData.getBirth()) + "세");
    }

    protected void setCareerText(NannyV2Summary nannyData, TextView target) {
        // The stored preference picks which career count to show. The maid one is shown when it
        // equals the MAID id, which is also the default, and the nanny one for any other value.
        int prefType = Utils.getPrefInt("prefType", NannyType.MAID.getId());

        target.setText(mContext.getResources().getString(
                R.string.content_career,
                prefType == NannyType.MAID.getId() ? nannyData.getCareerMaid() : nannyData.getCareerNanny()));
    }

    protected void setAddressText(NannyV2Summary nannyData, TextView target) {
        target.setText(nannyData.getShortAddress());
    }

    protected void setDescriptionText(NannyV2Summary nannyData, TextView target) {
        target.setText(nannyData.getDescription());
    }

    protected void setFavoritesText(NannyV2Summary nannyData, TextView target) {
        target.setText(nannyData.getCountFavorites() + "개");
    }

    protected void setDistanceText(NannyV2Summary nannyData, TextView target) {
        // Distance is taken as metres and rounded up to whole kilometres: 1200 gives 1.2, shown as
        // 2km, and 0 gives 0km.
        target.setText((int) Math.ceil(nannyData.getDistance() / 1000.0) + "km");
    }

    protected void setImageView(NannyV2Summary nannyData, ImageView target) {
        // The URL is built before the check. When the thumbnail name is empty the default drawable
        // is loaded instead, and error() shows the same drawable when a remote load fails.
        String imgUrl = NannyRestClient.getImgURL() + "/" + nannyData.getProfileImgThumb();
        if (!TextUtils.isEmpty(nannyData.getProfileImgThumb())) {
            // Width 480, height scaled to keep the aspect ratio
            Picasso.with(mContext).load(imgUrl).resize(480, 0).error(R.drawable.img_thumb_default).into(target);
        } else {
            Picasso.with(mContext).load(R.drawable.img_thumb_default).into(target);
        }
    }

    /**
     * Each bind sets a fresh listener in place of the one a recycled row had, so a tap opens the
     * nanny now bound. Both branches start for result under REQ_DETAIL, with the context cast to
     * Activity.
     */
    protected void setOnClickEvent(final NannyV2Summary nannyData, View target) {
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = null;
                
                if (SessionHandler.isLogedIn()) {
                    intent = new Intent(mContext, NannyV2DetailActivity.class);
                    intent.putExtra("nannyId", nannyData.getNid());
                    intent.putExtra("tabId", tabId);
                } else {
                    Utils.showToast(R.string.alert_login_required);
                    intent = SigninActivity.buildIntent(mContext);
                }
                ((Activity) mContext).startActivityForResult(intent, NannyV2ListActivity.REQ_DETAIL);
            }
        });
    }

    static class listViewHolder {
        @InjectView(R.id.list_thumb_photo) ImageView thumbPhoto;
        @InjectView(R.id.list_header) TextView header;
        @InjectView(R.id.list_career) TextView career;
        @InjectView(R.id.list_address) TextView address;
        @InjectView(R.id.list_description) TextView description;
        @InjectView(R.id.list_counter_like) TextView counterFavorite;
        @InjectView(R.id.list_distance) TextView distance;
        @InjectView(R.id.list_body) View listBody;

        public listViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Must be implemented by the adapter's context. getSummaries returns what is loaded for a tab,
     * possibly null or empty, and getNannies asks for num entries from offset start.
     */
    public interface NannyListNext {
        public ArrayList<NannyV2Summary> getSummaries(int tabId);

        public void getNannies(int tabId, int start, int num);
    }
}
