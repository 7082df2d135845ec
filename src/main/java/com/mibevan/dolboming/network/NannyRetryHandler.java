/*
 * Runs a small message-driven state machine that checks for a live login session and logs in again
 * when needed. A caller sends MSG_LOGIN_CHECK: if the stored sid cookie for the API base URL has
 * expired, the handler moves to MSG_LOGIN_REQUIRED and logs in with saved credentials; otherwise
 * it goes straight to MSG_LOGIN_COMPLETED. Each step is a message posted back to this same
 * handler, so every state runs on its looper. The outcome reaches the NannyCallback as success or
 * failure.
 */
package com.mibevan.dolboming.network;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.mibevan.dolboming.controller.Installation;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.data.NannyResponse;
import com.mibevan.dolboming.data.UserAccount;
import com.mibevan.dolboming.interfaces.NannyCallback;
import com.mibevan.dolboming.utils.App;
import com.mibevan.dolboming.utils.Utils;

import java.net.URI;
import java.util.HashMap;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class NannyRetryHandler extends Handler {
    private static final String LOG_TAG = "NannyRetryHandler";

    public static final int MSG_LOGIN_CHECK = 0;
    public static final int MSG_LOGIN_REQUIRED = 1;
    public static final int MSG_LOGIN_COMPLETED = 2;
    public static final int MSG_LOGIN_FAILURE = 3;

    private static final int MAX_RETRY = 3;

    private final NannyCallback callback;
    /**
     * Login attempts made by this handler instance; only MSG_LOGIN_REQUIRED increments it, and
     * nothing in this class resets it.
     */
    private int countTry;

    public NannyRetryHandler(NannyCallback callback) {
        this.callback = callback;
        countTry = 0;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOGIN_CHECK:
                // Checks the sid cookie for whatever base URL is current, so switching URLs in
                // NannyRestClient changes which cookie is consulted.
                boolean isExpired = NannyCookieStore.getInstance(App.getAppContext()).isCookieExpired(URI.create(NannyRestClient.getBaseURL()), "sid");
                if (isExpired) {
                    sendEmptyMessage(MSG_LOGIN_REQUIRED);
                } else {
                    sendEmptyMessage(MSG_LOGIN_COMPLETED);
                }
                break;

            // The counter is incremented before the test: the third required login still runs with
            // countTry at 3, while the fourth reaches 4 and fails without a request.
            case MSG_LOGIN_REQUIRED:
                // Give up after MAX_RETRY login attempts
                if (++countTry > MAX_RETRY) {
                    sendEmptyMessage(MSG_LOGIN_FAILURE);

                } else {
                    // Form fields come from the saved session and preferences; device id and
                    // mobile are sent only when non-empty, and social ids and tokens only for a
                    // matching facebook or kakao regType.
                    NannyRestClient.getClient().postLogin(new HashMap<String, String>() {{
                        put("email", SessionHandler.getEmail());
                        put("password", Utils.getPrefString("userSecret", ""));
                        put("regType", SessionHandler.getRegType());
                        if (!TextUtils.isEmpty(Installation.getId(App.getAppContext()))) {
                            put("deviceuid", Installation.getId(App.getAppContext()));
                        }
                        if (!TextUtils.isEmpty(SessionHandler.getMobile())) {
                            put("mobile", SessionHandler.getMobile());
                        }
                        if ("facebook".equals(SessionHandler.getRegType())) {
                            put("facebookId", SessionHandler.getFacebookId());
                            put("facebookToken", SessionHandler.getFacebookToken());
                        }
                        if ("kakao".equals(SessionHandler.getRegType())) {
                            put("kakaoId", SessionHandler.getKakaoId());
                            put("kakaoToken", SessionHandler.getKakaoToken());
                        }
                    }}, new retrofit.Callback<NannyResponse<JsonElement>>() {
                        @Override
                        public void success(NannyResponse<JsonElement> nannyResponse, Response response) {
                            Utils.logDebug(LOG_TAG, "Response : " + response);
                            // A reply without an account object, or with user id 0, counts as
                            // failure; only a real id is saved to the session.
                            UserAccount userAccount = Utils.getObjectFromJson(nannyResponse, "account", UserAccount.class);
                            if (userAccount != null) {
                                int userId = userAccount.getUserId();
                                if (userId != 0) {
                                    SessionHandler.save(userAccount);
                                    sendEmptyMessage(MSG_LOGIN_COMPLETED);
                                } else {
                                    sendEmptyMessage(MSG_LOGIN_FAILURE);
                                }
                            } else {
                                sendEmptyMessage(MSG_LOGIN_FAILURE);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // Network and HTTP errors end the flow at once, because this path does
                            // not send MSG_LOGIN_REQUIRED again.
                            Utils.logUser("Session (re)start failure");
                            Utils.logError(LOG_TAG, "Error : " + error);
                            sendEmptyMessage(MSG_LOGIN_FAILURE);
                        }
                    });
                }
                break;

            case MSG_LOGIN_COMPLETED:
                // The callback receives this handler; with a null callback the final state does
                // nothing.
                if (callback != null) callback.success(this);
                break;

            case MSG_LOGIN_FAILURE:
                if (callback != null) callback.failure(this);
                break;
        }
    }
}
