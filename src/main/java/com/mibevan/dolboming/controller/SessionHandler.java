/*
 * Persists the logged-in user's profile and credentials as string preferences through Utils and
 * reads them back. save copies each UserAccount field to its own "user" key, and the two-argument
 * form also stores the token under "userSecret". clear blanks those keys, resets the preferred
 * type to MAID, empties the preferred location and replaces the saved filter with a new
 * NannyFilter. Login state comes only from whether "userId" is non-empty, and each getter returns
 * an empty string for a key never written.
 */
package com.mibevan.dolboming.controller;

import android.text.TextUtils;

import com.mibevan.dolboming.data.NannyFilter;
import com.mibevan.dolboming.data.NannyType;
import com.mibevan.dolboming.data.UserAccount;
import com.mibevan.dolboming.network.NannyRestClient;
import com.mibevan.dolboming.utils.Utils;

public class SessionHandler {
    /**
     * The singleton holds no fields; the static wrappers delegate to it so call sites do not need
     * getInstance.
     */
    private static final SessionHandler INSTANCE = new SessionHandler();

    public static SessionHandler getInstance() {
        return INSTANCE;
    }

    private SessionHandler() {
        // nothing to do here
    }

    /**
     * The token is the session secret kept under "userSecret" next to the profile fields.
     */
    public static void save(UserAccount acc, String token) {
        getInstance()._save(acc, token);
    }

    public static void save(UserAccount acc) {
        getInstance()._save(acc);
    }

    /**
     * This form leaves any stored "userSecret" untouched, so a profile update keeps the current
     * session token.
     */
    private void _save(UserAccount acc) {
        // The user id is stored as text, and _isLogedIn later treats an empty value as logged out.
        Utils.setPrefString("userId", String.valueOf(acc.getUserId()));
        Utils.setPrefString("userEmail", acc.getEmail());
        Utils.setPrefString("userName", acc.getName());
        Utils.setPrefString("userType", acc.getRegType());
        Utils.setPrefString("userFbId", acc.getFacebookId());
        Utils.setPrefString("userFbToken", acc.getFacebookToken());
        Utils.setPrefString("userKakaoId", acc.getKakaoId());
        Utils.setPrefString("userKakaoToken", acc.getKakaoToken());
        Utils.setPrefString("userMobile", acc.getMobile());
        Utils.setPrefString("userAddress", acc.getAddress());
        Utils.setPrefString("userAddressDetail", acc.getAddressDetail());
        Utils.setPrefString("userHomeType", acc.getHomeType());
        Utils.setPrefString("userHomeSize", acc.getHomeSize());
        Utils.setPrefString("userChildren", acc.getChildrenStr());
        Utils.setPrefString("userProfileImg", acc.getProfileImgUrl());
    }

    private void _save(UserAccount acc, String token) {
        // The profile is written first and the token last, under the same key that _clear blanks.
        _save(acc);
        Utils.setPrefString("userSecret", token);
    }

    public static void clear() {
        getInstance()._clear();
    }

    /**
     * Blanks the same keys _save writes, plus "userSecret"; a profile field added to _save must
     * also be blanked here or it survives logout.
     */
    private void _clear() {
        Utils.setPrefString("userId", "");
        Utils.setPrefString("userEmail", "");
        Utils.setPrefString("userName", "");
        Utils.setPrefString("userType", "");
        Utils.setPrefString("userFbId", "");
        Utils.setPrefString("userFbToken", "");
        Utils.setPrefString("userKakaoId", "");
        Utils.setPrefString("userKakaoToken", "");
        Utils.setPrefString("userMobile", "");
        Utils.setPrefString("userSecret", "");
        Utils.setPrefString("userAddress", "");
        Utils.setPrefString("userAddressDetail", "");
        Utils.setPrefString("userHomeType", "");
        Utils.setPrefString("userHomeSize", "");
        Utils.setPrefString("userChildren", "");
        Utils.setPrefString("userProfileImg", "");

        // clear client settings
        Utils.setPrefInt("prefType", NannyType.MAID.getId());
        Utils.setPrefString("prefLocation", "");

        // clear filter value
        Utils.setPrefObject("nannyV2Filter", new NannyFilter());
    }

    public static boolean isLogedIn() {
        return getInstance()._isLogedIn();
    }

    /**
     * Logout stores "" instead of removing the key, and TextUtils.isEmpty treats both a missing
     * key and "" as logged out.
     */
    private boolean _isLogedIn() {
        String userId = Utils.getPrefString("userId", "");
        if(TextUtils.isEmpty(userId)) {
            return false;
        }

        return true;
    }

    public static String getId() {
        return Utils.getPrefString("userId", "");
    }

    public static String getEmail() {
        return Utils.getPrefString("userEmail", "");
    }

    public static String getName() {
        return Utils.getPrefString("userName", "");
    }

    public static String getRegType() {
        return Utils.getPrefString("userType", "");
    }

    public static String getFacebookId() {
        return Utils.getPrefString("userFbId", "");
    }

    public static String getFacebookToken() {
        return Utils.getPrefString("userFbToken", "");
    }

    public static String getKakaoId() {
        return Utils.getPrefString("userKakaoId", "");
    }

    public static String getKakaoToken() {
        return Utils.getPrefString("userKakaoToken", "");
    }

    public static String getMobile() {
        return Utils.getPrefString("userMobile", "");
    }

    public static String getAddress() {
        return Utils.getPrefString("userAddress", "");
    }

    public static String getAddressDetail() {
        return Utils.getPrefString("userAddressDetail", "");
    }

    public static String getHomeType() {
        return Utils.getPrefString("userHomeType", "");
    }

    public static String getHomeSize() {
        return Utils.getPrefString("userHomeSize", "");
    }

    public static String getChilren() {
        return Utils.getPrefString("userChildren", "");
    }

    public static String getProfileImgUrl() {
        String profileImgUrl = Utils.getPrefString("userProfileImg", "");
        // The stored value is a relative path joined to the image base URL, so "p/1.jpg" becomes
        // getImgURL() + "/p/1.jpg"; an empty value stays empty, so callers can tell there is no
        // picture.
        return TextUtils.isEmpty(profileImgUrl) ? "" : (NannyRestClient.getImgURL() + "/" + profileImgUrl);
    }
}
