/*
 * Runs meta sync, login, relogin and registration through the app's real REST client. The stub
 * hands back its own URL as the API config, and the meta sync stores it, so later calls reach the
 * stub. Replies arrive asynchronously: each test polls with Screens.waitFor on a Call's done flag,
 * on a callback flag or on a database count.
 */
package com.mibevan.dolboming.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;

import com.google.gson.JsonElement;
import com.mibevan.dolboming.controller.MetaHandler;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.data.NannyResponse;
import com.mibevan.dolboming.data.UserAccount;
import com.mibevan.dolboming.database.NannyDBManager;
import com.mibevan.dolboming.interfaces.NannyCallback;
import com.mibevan.dolboming.ui.Screens;
import com.mibevan.dolboming.utils.App;
import com.mibevan.dolboming.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** The app's network callers against the stub backend (stubs/server), started on a free port by Screens. */
@RunWith(RobolectricTestRunner.class)
public class NannyBackendTest {
    /**
     * Each test gets a running stub, reached through screens.server for its base URL and stored
     * records.
     */
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void metaSyncFillsMetaAndStoresConfig() {
        MetaHandler.getInstance().checkMetaVersion();
        // Sync is done when seven meta tables each have a positive server version equal to their
        // local version.
        Screens.waitFor(() -> NannyDBManager.getInstance().counterQuery(
                "SELECT COUNT(*) FROM META_VERSION WHERE localVersion = version AND version > 0") == 7);

        NannyDBManager db = NannyDBManager.getInstance();
        assertEquals("서울 용산구", db.getLocationName("15"));
        assertEquals("육아", db.getMeta(2, "service"));
        // The config meta's API entry is the stub's own URL, and it also ends up in the PREFIXAPI
        // preference and in the client's base URL.
        assertEquals(screens.server.baseUrl(), db.getMeta("API", "config"));
        assertEquals(screens.server.baseUrl(), Utils.getPrefString("PREFIXAPI", ""));
        // The image URL is the base URL with "/s3" appended.
        assertEquals(screens.server.baseUrl() + "/s3", NannyRestClient.getImgURL());
        assertEquals(screens.server.baseUrl(), NannyRestClient.getBaseURL());
    }

    @Test
    public void reloginRunsWhenSidIsMissingAndTheWaitingCallSucceeds() {
        Call login = call();
        NannyRestClient.getClient().postLogin(form("regType", "email", "email", "mom@example.com", "password", "dolbom1234"), login);
        Screens.waitFor(() -> login.done);
        // Saves the signed-in account together with the password; the last assertion checks that
        // the password is still stored after the relogin.
        SessionHandler.save(Utils.getObjectFromJson(login.body, "account", UserAccount.class), "dolbom1234");
        NannyCookieStore cookies = NannyCookieStore.getInstance(App.getAppContext());
        URI uri = URI.create(NannyRestClient.getBaseURL());
        // Removing every cookie drops sid, which leaves the client with an expired session before
        // the retry.
        cookies.removeAll();
        assertTrue(cookies.isCookieExpired(uri, "sid"));

        final Call contracts = call();
        final boolean[] sessionFailed = {false};
        // MSG_LOGIN_CHECK makes the handler check the session first; success sends the waiting
        // contracts call, and failure raises the flag.
        new NannyRetryHandler(new NannyCallback() {
            @Override
            public void success(Handler h) {
                NannyRestClient.getClient().getUserContracts(SessionHandler.getId(), form("skip", "0", "limit", "50"), contracts);
            }

            @Override
            public void failure(Handler h) {
                sessionFailed[0] = true;
            }
        }).sendEmptyMessage(NannyRetryHandler.MSG_LOGIN_CHECK);
        // Waiting on either outcome lets a failed relogin reach the assertions instead of waiting
        // for contracts that never come.
        Screens.waitFor(() -> contracts.done || sessionFailed[0]);

        assertFalse(sessionFailed[0]);
        // status is written only on failure, so 0 means the contracts call succeeded.
        assertEquals(0, contracts.status);
        assertEquals(screens.server.contracts(1).size(), contracts.body.getResponse().getAsJsonObject().getAsJsonArray("contracts").size());
        // The relogin stored a fresh sid cookie.
        assertFalse(cookies.isCookieExpired(uri, "sid"));
        assertEquals("dolbom1234", Utils.getPrefString("userSecret", ""));
    }

    @Test
    public void wrongPasswordGives403() {
        Call login = call();
        NannyRestClient.getClient().postLogin(form("regType", "email", "email", "mom@example.com", "password", "wrong"), login);
        Screens.waitFor(() -> login.done);
        assertEquals(403, login.status);
    }

    @Test
    public void registerTwiceGives409() {
        Map<String, String> fields = form("regType", "email", "email", "new@example.com", "password", "pw1234", "name", "새 회원");
        // The second request is sent only after the first has completed, so the 409 answers an
        // account that already exists.
        Call first = call(), second = call();
        NannyRestClient.getClient().postRegister(fields, first);
        Screens.waitFor(() -> first.done);
        NannyRestClient.getClient().postRegister(fields, second);
        Screens.waitFor(() -> second.done);

        UserAccount account = Utils.getObjectFromJson(first.body, "account", UserAccount.class);
        assertNotNull(account);
        // The registered account's id matches the record the stub created for that email.
        assertEquals(screens.server.user("new@example.com").get("userId").getAsInt(), account.getUserId());
        assertEquals(409, second.status);
    }

    /** A Retrofit callback that keeps the body, or the HTTP status of a failure. */
    private static class Call implements Callback<NannyResponse<JsonElement>> {
        /**
         * Set last on both paths, after body or status, which waitFor polls.
         */
        boolean done;
        int status;
        NannyResponse<JsonElement> body;

        @Override
        public void success(NannyResponse<JsonElement> r, Response response) {
            body = r;
            done = true;
        }

        @Override
        public void failure(RetrofitError error) {
            // -1 marks a failure with no HTTP response, so it never equals a real status code.
            status = error.getResponse() == null ? -1 : error.getResponse().getStatus();
            done = true;
        }
    }

    private static Call call() {
        return new Call();
    }

    /**
     * Reads arguments as key and value pairs: form("skip", "0", "limit", "50") gives {skip=0,
     * limit=50}. A repeated key keeps its last value, and an odd count throws.
     */
    private static Map<String, String> form(String... kv) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        return map;
    }
}
