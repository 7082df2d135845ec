/*
 * Shows one tab of nanny summaries held by NannyV2ListAdapter rather than by the fragment. While
 * resumed, the fragment listens on the Otto bus. A NannyLoadCompleteEvent whose reqType matches
 * the tab refreshes the list or swaps in the empty-result view, and a NannyListResetEvent clears
 * the adapter. Tapping the empty view opens NannyFilterActivity for this tab, and the result goes
 * to the host NannyV2ListActivity.
 */
package com.mibevan.dolboming.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.BusProvider;
import com.mibevan.dolboming.data.NannyPageSet;
import com.mibevan.dolboming.data.NannyV2Summary;
import com.mibevan.dolboming.ui.activities.NannyFilterActivity;
import com.mibevan.dolboming.ui.activities.NannyV2ListActivity;
import com.mibevan.dolboming.ui.adapters.NannyV2ListAdapter;
import com.mibevan.dolboming.utils.Utils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class NannyV2ListFragment extends Fragment {

    private final static String LOG_TAG = "NannyV2ListFragment";

    private Context mContext;

    @InjectView(R.id.pager_nanny_list)
    protected ListView nannyList;
    @InjectView(R.id.pager_no_result)
    protected View noResult;

    private NannyV2ListAdapter listAdapter;

    private int tabId;

    /**
     * Carries no data. Every resumed fragment that receives it clears its own adapter, whatever
     * its tab.
     */
    public static class NannyListResetEvent {
    }

    /**
     * Signals that a load for one request type finished. noData selects the empty-result view, and
     * noMore is passed on to the adapter.
     */
    public static class NannyLoadCompleteEvent {
        private ArrayList<NannyV2Summary> summaries = null;
        private boolean noMore = false;
        private int reqType = 0;
        private boolean noData;

        public NannyLoadCompleteEvent() {

        }

        public NannyLoadCompleteEvent(int reqType, boolean noMore, boolean noData) {
            this.reqType = reqType;
            this.noMore = noMore;
            this.noData = noData;
        }

        public int getReqType() {
            return reqType;
        }

        public boolean noMore() {
            return noMore;
        }

        public boolean noData()
        {
            return noData;
        }
    }

    /**
     * Create a new instance for a specific tab
     */
    public static NannyV2ListFragment newInstance(int reqType) {
        // The request type is stored under the "tabId" key and later read back as this fragment's
        // tab.
        NannyV2ListFragment f = new NannyV2ListFragment();

        Bundle args = new Bundle();
        args.putInt("tabId", reqType);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key falls back to 0. getArguments() is assumed non-null, since newInstance
        // sets it.
        tabId = getArguments().getInt("tabId", 0);

        Utils.logUser("Listing tabId : " + tabId + " is Created");
        Utils.logDebug(LOG_TAG, "onCreate() tabId=" + tabId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Utils.logUser("Listing tabId : " + tabId + " View is Created");
        Utils.logDebug(LOG_TAG, "onCreateView() tabId=" + tabId);

        mContext = getActivity();

        View view = inflater.inflate(R.layout.fragment_nanny_list_pager, null);
        ButterKnife.inject(this, view);

        // The adapter is built from the activity and tab alone; no data set is passed in from
        // here.
        listAdapter = new NannyV2ListAdapter(getActivity(), tabId);

        nannyList.setAdapter(listAdapter);

        return view;
    }

    @OnClick(R.id.pager_no_result)
    protected void onNoResultClick() {
        // The host must be a NannyV2ListActivity. Starting through it delivers the result to the
        // activity under REQ_FILTER.
        Intent intent = new Intent(mContext, NannyFilterActivity.class);
        intent.putExtra("tabId", tabId);
        ((NannyV2ListActivity)mContext).startActivityForResult(intent, NannyV2ListActivity.REQ_FILTER);
    }

    @Override
    public void onPause() {
        super.onPause();

        Utils.logDebug(LOG_TAG, "onPause() tabId=" + tabId);

        // Pairs with register in onResume, so both event handlers run only while the fragment is
        // resumed.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        Utils.logDebug(LOG_TAG, "onResume() tabId=" + tabId);

        BusProvider.getInstance().register(this);
    }

    @Subscribe
    public void onNannyLoadCompleteEvent(NannyLoadCompleteEvent event) {
        Utils.logDebug(LOG_TAG, "onNannyLoadCompleteEvent()");

        // There is no broadcast value here: only an exact match updates this tab, for example
        // reqType 2 for tab 2.
        if(event.getReqType() == tabId) {
            Utils.logUser("Listing tabId" + tabId + " is Updated");
            Utils.logDebug(LOG_TAG, "onNannyLoadCompleteEvent() tabId=" + tabId);

            if (!event.noData()) {
                // The adapter is told whether more pages remain before it redraws.
                listAdapter.noMoreData(event.noMore());
                listAdapter.notifyDataSetChanged();
                nannyList.setVisibility(View.VISIBLE);
                noResult.setVisibility(View.GONE);
            } else {
                nannyList.setVisibility(View.GONE);
                noResult.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe
    public void onNannyListResetEvent(NannyListResetEvent event) {
        // Runs only while registered, and registration starts in onResume, after onCreateView has
        // set listAdapter.
        listAdapter.initNannyList();
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public interface NannyListSync {
        NannyPageSet getNannySet(int tabId);
    }

}
