/*
 * Shows the nannies for one tab in a list, or a tappable empty-result view when there are none.
 * The host activity supplies the data through NannyListSync, both when the adapter is created and
 * whenever a NannyLoadCompleteEvent arrives on the Otto bus. The fragment listens for events only
 * between onResume and onPause. Tapping the empty view opens NannyFilterActivity for this tab, and
 * the result goes to the host NannyListActivity.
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
import com.mibevan.dolboming.ui.activities.NannyFilterActivity;
import com.mibevan.dolboming.ui.activities.NannyListActivity;
import com.mibevan.dolboming.ui.adapters.NannyListAdapter;
import com.mibevan.dolboming.utils.Utils;
import com.squareup.otto.Subscribe;

public class NannyListFragment extends Fragment {

    private final static String LOG_TAG = "NannyListFragment";

    private Context mContext;

    @InjectView(R.id.pager_nanny_list)
    protected ListView nannyList;
    @InjectView(R.id.pager_no_result)
    protected View noResult;

    private NannyListAdapter listAdapter;

    /**
     * Tab this fragment shows; events carrying a different non-zero tab id are ignored.
     */
    private int tabId;

    /**
     * Create a new instance of NannyListFragment, providing "tabId"
     * as an argument.
     */
    public static NannyListFragment newInstance(int tabId) {
        NannyListFragment f = new NannyListFragment();

        Bundle args = new Bundle();
        args.putInt("tabId", tabId);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is assumed non-null, since newInstance always sets it. A missing "tabId"
        // key falls back to 1.
        tabId = getArguments().getInt("tabId", 1);

        Utils.logUser("Listing Tab" + tabId + " is Created");
        Utils.logDebug(LOG_TAG, "onCreate() tabId=" + tabId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Utils.logUser("Listing Tab" + tabId + " View is Created");
        Utils.logDebug(LOG_TAG, "onCreateView() tabId=" + tabId);

        mContext = getActivity();

        View view = inflater.inflate(R.layout.fragment_nanny_list_pager, null);
        ButterKnife.inject(this, view);

        // The host activity must implement NannyListSync or this cast throws ClassCastException.
        // The adapter starts with whatever set the host holds for this tab at this moment.
        listAdapter = new NannyListAdapter(getActivity(),
                ((NannyListSync) getActivity()).getNannySet(tabId),
                tabId);

        nannyList.setAdapter(listAdapter);

        return view;
    }

    @OnClick(R.id.pager_no_result)
    protected void onNoResultClick() {
        // The host must be a NannyListActivity. Starting through it rather than the fragment
        // routes the result to the activity's onActivityResult under REQ_FILTER.
        Intent intent = new Intent(mContext, NannyFilterActivity.class);
        intent.putExtra("tabId", tabId);
        ((NannyListActivity)mContext).startActivityForResult(intent, NannyListActivity.REQ_FILTER);
    }

    @Override
    public void onPause() {
        super.onPause();

        Utils.logDebug(LOG_TAG, "onPause() tabId=" + tabId);

        // Pairs with register in onResume, so events arrive only while the fragment is resumed and
        // each register has a matching unregister.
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

        // Tab id 0 acts as a broadcast. An event built with the no-argument constructor keeps
        // tabId 0 and refreshes every tab, while tabId 2 refreshes only tab 2.
        if(event.getTabId() == 0 || event.getTabId() == tabId) {
            Utils.logUser("Listing Tab" + tabId + " is Updated");
            Utils.logDebug(LOG_TAG, "onNannyLoadCompleteEvent() tabId=" + tabId);

            NannyPageSet nannyPageSet = ((NannyListSync) getActivity()).getNannySet(tabId);
            // A null set, null nannies or an empty list switches to the empty-result view instead
            // of showing an empty list.
            if (nannyPageSet != null && nannyPageSet.getNannies() != null && nannyPageSet.getNannies().size() > 0) {
                listAdapter.setNannySet(((NannyListSync) getActivity()).getNannySet(tabId),
                        event.isNoMore());
                listAdapter.notifyDataSetChanged();
                nannyList.setVisibility(View.VISIBLE);
                noResult.setVisibility(View.GONE);
            }
            else {
                nannyList.setVisibility(View.GONE);
                noResult.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public interface NannyListSync {
        public NannyPageSet getNannySet(int tabId);
    }

    /**
     * Bus message telling the list tabs that loading finished; noMore is handed to the adapter
     * together with the new set.
     */
    public static class NannyLoadCompleteEvent {
        private int tabId = 0;
        private boolean noMore = false;

        public NannyLoadCompleteEvent() {

        }

        public NannyLoadCompleteEvent(int tabId, boolean noMore) {
            this.tabId = tabId;
            this.noMore = noMore;
        }

        public int getTabId() {
            return tabId;
        }

        public boolean isNoMore() {
            return noMore;
        }
    }
}
