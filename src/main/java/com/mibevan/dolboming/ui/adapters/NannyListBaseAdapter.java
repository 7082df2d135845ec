/*
 * Handles row recycling and paging for a nanny list whose item type is left to subclasses. getView
 * checks whether the row four from the end is being drawn; if so, it calls getNextData once per
 * page and then binds the row. Each abstract setter receives the raw item and one view from the
 * shared ListViewHolder. setListData replaces the list and the noMore flag.
 */
package com.mibevan.dolboming.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.mibevan.dolboming.R;

import java.util.List;

public abstract class NannyListBaseAdapter extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;

    /**
     * Held as given, not copied; getCount and getItem read it directly.
     */
    protected List<Object> dataList;

    protected int skip;
    protected boolean noMore;
    protected int tabId;

    protected final static int NUM_PAGING = 50;

    public NannyListBaseAdapter(Context context, List<Object> dataList, int tabId) {
        this.mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        this.tabId = tabId;
        setListData(dataList, false);
    }

    /**
     * skip becomes 50 only when the list holds exactly 50 items; other sizes keep the old value,
     * which is 0 for a new adapter.
     */
    public void setListData(List<Object> dataList, boolean noMore) {
        this.dataList = dataList;
        this.noMore = noMore;
        if (getCount() == NUM_PAGING)
            skip = NUM_PAGING;
    }

    protected Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return (dataList != null) ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (dataList != null && dataList.size() > position) ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Example: with 50 items and skip 50, drawing row 46 calls getNextData and raises skip to
        // 100. Later draws of row 46 do nothing until the list grows to 100.
        if (!noMore && position == getCount() - 4) {
            if (skip == getCount()) {
                getNextData();
                skip += NUM_PAGING;
            }
        }
        // Beyond the end getItem returns null, and the row is returned without being rebound.
        return setViewFromHolder(convertView, getItem(position));
    }

    /**
     * Rows are inflated only when convertView is null; recycled rows reuse the holder stored in
     * their tag.
     */
    protected View setViewFromHolder(View convertView, final Object object) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fragment_nanny_list_item, null);
            convertView.setTag(new ListViewHolder(convertView));
        }
        ListViewHolder holder = (ListViewHolder) convertView.getTag();
        if (object != null && holder != null) {
            setHeaderText(object, holder.header);
            setCareerText(object, holder.career);
            setReligionText(object, holder.religion);
            setDescriptionText(object, holder.description);
            setImageView(object, holder.thumbPhoto);
            setFavoritesText(object, holder.counterFavorite);
            setReviewsText(object, holder.counterReview);
            setOnClickEvent(object, holder.listBody);
        }
        return convertView;
    }

    /**
     * Called at most once per page by getView. The current page offset is in skip before getView
     * raises it.
     */
    protected abstract void getNextData();

    /**
     * Each binder gets the item exactly as stored in dataList and must cast it to its own type.
     */
    protected abstract void setHeaderText(Object object, TextView target);

    protected abstract void setCareerText(Object object, TextView target);

    protected abstract void setReligionText(Object object, TextView target);

    protected abstract void setDescriptionText(Object object, TextView target);

    protected abstract void setFavoritesText(Object object, TextView target);

    protected abstract void setReviewsText(Object object, TextView target);

    protected abstract void setImageView(Object object, ImageView target);

    protected abstract void setOnClickEvent(Object object, View target);

    /**
     * Its package-private fields are assigned by the generated ListViewHolder injector.
     */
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
