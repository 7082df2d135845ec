/*
 * Loads the signed-in user's favorite nannies from the REST client in pages of 50 and shows them
 * in the adapter built by generateAdapter. getNannies turns progress on, then sends
 * MSG_LOGIN_CHECK to a NannyRetryHandler. That handler's callback either issues the favorites
 * request or shows a session error. A successful page is merged into pageSet, the same set
 * getNannySet hands back, and the adapter gets the merged list and a flag saying whether more
 * pages exist. Bus registration follows the pause and resume lifecycle.
 */
package com.mibevan.dolboming.ui.activities;

import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListAdapter;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.BusProvider;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.data.NannyPageSet;
import com.mibevan.dolboming.data.NannyResponse;
import com.mibevan.dolboming.data.NannySummary;
import com.mibevan.dolboming.interfaces.NannyCallback;
import com.mibevan.dolboming.network.NannyRestClient;
import com.mibevan.dolboming.network.NannyRetryHandler;
import com.mibevan.dolboming.ui.adapters.NannyListAdapter;
import com.mibevan.dolboming.ui.adapters.NannyListFavoriteAdapter;
import com.mibevan.dolboming.ui.fragments.NannyListFragment;
import com.mibevan.dolboming.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NannyListFavoriteActivity extends BaseListActivity
        implements NannyListAdapter.NannyListNext, NannyListFragment.NannyListSync {

    private final String LOG_TAG = NannyListFavoriteActivity.class.getSimpleName();
    /**
     * Tab id passed to the adapter; this screen has a single list, so the value is fixed.
     */
    public static final int dummyTabId = 1;
    /**
     * Holds every favorite loaded so far. It is created in the constructor so that generateAdapter
     * can read its list.
     */
    protected NannyPageSet pageSet;

    public NannyListFavoriteActivity() {
        pageSet = new NannyPageSet();
    }

    @Override
    protected ListAdapter generateAdapter() {
        return new NannyListFavoriteAdapter(this, (ArrayList) pageSet.getNannies(), dummyTabId);
    }

    @Override
    public void getNannies(final int skip, final int paging) {
        // Progress stays on until the success, request-failure or session-failure branch turns it
        // off.
        setProgressable(true);
        NannyRetryHandler handler = new NannyRetryHandler(new NannyCallback() {
            @Override
            public void success(Handler handler) {

                NannyRestClient.getClient().getFavoriteNannies(SessionHandler.getId()
                        , new HashMap<String, String>() {
                            {
                                put("skip", String.valueOf(skip));
                                // The page size is always 50, whatever paging value is passed; the
                                // caller moves skip forward, e.g. 0, 50, 100.
                                put("limit", String.valueOf(50));
                            }
                        }, new Callback<NannyResponse<NannyPageSet>>() {
                            @Override
                            public void success(NannyResponse<NannyPageSet> result, Response response) {
                                Utils.logUser("Success - Listing Nannies(Favorites)");
                                ArrayList<NannySummary> subSet = result.getResponse().getNannies();

                                // skip 0 means a fresh load, so old rows are dropped; with skip 50
                                // the new page is appended after the first 50.
                                if (skip == 0) pageSet.getNannies().clear();
                                if (subSet != null) pageSet.getNannies().addAll(subSet);

                                // A null or empty page marks the end of the list, which tells the
                                // adapter and checkNoResult to stop asking for more.
                                boolean noMore = subSet == null || subSet.size() == 0;
                                ((NannyListFavoriteAdapter) nannyListView.getAdapter()).setListData((ArrayList) pageSet.getNannies(), noMore);

                                checkNoResult(skip, noMore, R.string.notice_no_favorite_result);
                                refreshDataSet(nannyListView);
                                setProgressable(false);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                Utils.logDebug(LOG_TAG, "Failure - Listing Nannies(Contracts) error:" + error);
                                Utils.logUser("Failure - Listing Nannies(Favorites)");

                                // Network errors are reported only for the first page; a failed
                                // later page just stops the progress indicator and keeps the rows
                                // already shown.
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
        // Starts the chain; nothing is fetched until the handler calls back.
        handler.sendEmptyMessage(NannyRetryHandler.MSG_LOGIN_CHECK);
    }

    @Override
    public void getNanniesByTabId(int tabId, int skip, boolean filtered) {
        // Every tab maps to the same favorites request, with a page size of 50 and the given skip.
        getNannies(skip, 50);
    }

    @Override
    public NannyPageSet getNannySet(int tabId) {
        return pageSet;
    }

    @Override
    protected String getCurrentActivityName() {
        return this.getClass().getName();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the menu holds no entries of this screen's own.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        Utils.logDebug(LOG_TAG, "onPause()");
        // Unregistering here pairs with the register in onResume, so bus events reach this screen
        // only while it is in the foreground.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.logDebug(LOG_TAG, "onResume()");
        BusProvider.getInstance().register(this);
    }
}
