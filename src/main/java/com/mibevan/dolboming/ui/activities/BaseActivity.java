/*
 * Abstract base activity for screens that share a navigation drawer. Overriding `setContentView`
 * binds the drawer views and fades the content in, and `onPostCreate` then sets menu visibility
 * from the login state, installs the drawer toggle and fills in the user's name and photo. Menu
 * clicks mostly go through `goMenuItemWithAnimation`, which fades the content out and starts the
 * next screen after a short delay. The profile photo flows from `Crop.pickImage` through
 * `onActivityResult` and `beginCrop` to `uploadProfileImage`, which saves the returned account and
 * reloads the image. Subclasses supply `getCurrentActivityName`, which the back-stack and
 * exit-confirmation logic compare with `getTopActivityName`.
 */
package com.mibevan.dolboming.ui.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.appsee.Appsee;
import com.google.gson.JsonElement;
import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.data.NannyResponse;
import com.mibevan.dolboming.data.UserAccount;
import com.mibevan.dolboming.interfaces.NannyCallback;
import com.mibevan.dolboming.network.NannyRestClient;
import com.mibevan.dolboming.network.NannyRetryHandler;
import com.mibevan.dolboming.ui.views.CircleTransform;
import com.mibevan.dolboming.utils.BitmapUtils;
import com.mibevan.dolboming.utils.Utils;
import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * 기술개요 : 양육맘 메인메뉴가 있는 ParentActivity 클래스
 * 주요기능 : 메인메뉴(홈, 과외이력, 좋아요리스트, 거래가이드, 가입유도..)
 */
public abstract class BaseActivity extends ParentActivity {

    private static final String LOG_TAG = "BaseActivity";

    /**
     * This delay equals the 100 ms fade-out, so the next screen starts and the drawer closes only
     * once the content has faded.
     */
    private static final int DELAY_DRAWER_LAUNCH = 100;
    private static final int DURATION_MAIN_CONTENT_FADEIN = 150;
    private static final int DURATION_MAIN_CONTENT_FADEOUT = 100;

    protected static final int MENU_ITEM_INVALID = -1;
    protected static final int MENU_ITEM_HOME = 0;

    /**
     * Window in milliseconds after a first back press on the top screen during which a second
     * press really leaves.
     */
    private static final int DELAY_EXIT_APP = 3000;
    private static final int REQ_CHOOSE_FROM_LIBRARY = 101;

    /**
     * Set by the first back press on the top screen and cleared by a delayed runnable, so only a
     * second press inside that window reaches `super.onBackPressed`.
     */
    private boolean flagEnding = false;

    @InjectView(R.id.drawer_layout)
    protected DrawerLayout mDrawerLayout;
    /**
     * Created only in `onPostCreate`. `onOptionsItemSelected` and `onConfigurationChanged`
     * dereference it, so they depend on that step having run.
     */
    protected ActionBarDrawerToggle mDrawerToggle;

    @InjectView(R.id.menu_user_photo)
    protected ImageView menuUserPhoto;

    @InjectView(R.id.menu_user_account)
    protected TextView menuUserName;

    @InjectView(R.id.menu_home)
    protected View menuHome;

    @InjectView(R.id.menu_history)
    protected View menuHistory;

    @InjectView(R.id.menu_nannies_favorite)
    protected View menuFavorite;

    @InjectView(R.id.menu_intro)
    protected View menuIntro;

    @InjectView(R.id.menu_help)
    protected View menuHelp;

    @InjectView(R.id.menu_settings)
    protected View menuSettings;

    @InjectView(R.id.menu_login)
    protected View menuLogin;

    @InjectView(R.id.menu_signup)
    protected View menuSignup;

    @InjectView(R.id.menu_logout)
    protected View menuLogout;

    @InjectView(R.id.menu_dev)
    protected View menuDev;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A user id is passed to Appsee only when a non-empty one is stored in the preferences.
        String userId = Utils.getPrefString("userId", "");
        if (!TextUtils.isEmpty(userId)) {
            Appsee.setUserId(userId);
        }

        Appsee.start("YOUR_APPSEE_API_KEY");
    }

    @Override
    public void setContentView(int layoutResID) {
        // Injection has to follow inflation because the bound ids exist only once the layout is
        // set.
        super.setContentView(layoutResID);
        ButterKnife.inject(this);
        // Suppressing the window transition leaves the 150 ms alpha fade of `main_content` as the
        // only entry animation.
        overridePendingTransition(0, 0);
        fadeAnimation(FadeAction.IN, DURATION_MAIN_CONTENT_FADEIN);

    }

    /**
     * True until the first `onPostResume`, so a fresh screen is faded once (by `setContentView`)
     * and not a second time on resume.
     */
    private boolean firstView = true;

    @OnClick(R.id.menu_user_account)
    protected void onUserAccontClick() {
        // Logged-in users go to the settings screen. Others get a toast and the sign-in screen,
        // and the drawer stays open.
        if (SessionHandler.isLogedIn()) {
            goMenuItemWithAnimation(new Intent(this, SettingActivity.class));
        } else {
            Utils.showToast(R.string.alert_login_required);
            startActivity(SigninActivity.buildIntent(this));
        }

    }

    @OnClick(R.id.menu_user_photo)
    protected void onUserPhotoClick() {
        if (SessionHandler.isLogedIn()) {
            // The picker returns under `Crop.REQUEST_PICK`, which `onActivityResult` turns into a
            // crop request. Logged-out taps do nothing.
            Crop.pickImage(this);
        }
    }

    private Uri getTempUri() {
        return Uri.fromFile(getTempFile());
    }

    private File getTempFile() {
        // `createNewFile` leaves an existing file as it is, and an `IOException` is caught, so the
        // `File` is returned whether or not it exists on disk.
        File f = new File(Environment.getExternalStorageDirectory(), "dolboming_temp.jpg");
        try {
            f.createNewFile();
        } catch (IOException e) {

        }
        return f;
    }


    @OnClick(R.id.menu_home)
    public void onMenuHomeClick() {
        // With no stored `prefType` (0) or an empty `prefLocation`, the user is sent to the
        // starting screen and this activity finishes without the fade. Otherwise the list screen
        // opens. For example, `prefType` 2 with a non-empty location goes to the list.
        int prefType = Utils.getPrefInt("prefType", 0);
        String prefLocation = Utils.getPrefString("prefLocation", "");
        if (prefType == 0 || TextUtils.isEmpty(prefLocation)) {
            startActivity(new Intent(this, NannyStartingActivity.class));
            finish();
        } else {
            goMenuItemWithAnimation(new Intent(this, NannyV2ListActivity.class));
        }

    }

    @OnClick(R.id.menu_history)
    protected void onMenuHistoryClick() {
        goMenuItemWithAnimation(new Intent(this, NannyListHistoryActivity.class));
    }

    @OnClick(R.id.menu_nannies_favorite)
    public void onMenuFavoriteClick() {
        goMenuItemWithAnimation(new Intent(this, NannyListFavoriteActivity.class));
    }

    @OnClick(R.id.menu_intro)
    protected void onMenuIntroClick() {
        // Intro, help and bank-account screens open on top of this one: the drawer closes after
        // the delay, and this activity is not finished.
        startActivity(new Intent(this, GuideActivity.class));
        closeDrawerMenu();
    }

    @OnClick(R.id.menu_help)
    protected void onMenuHelpClick() {
        startActivity(new Intent(this, ServiceHelpActivity.class));
        closeDrawerMenu();
    }

    @OnClick(R.id.menu_back_account)
    protected void onMenuBankAccountClick() {
        startActivity(new Intent(this, BankAccountActivity.class));
        closeDrawerMenu();
    }

    @OnClick(R.id.menu_settings)
    protected void onMenuSettingsClick() {

        goMenuItemWithAnimation(new Intent(this, SettingActivity.class));
    }

    @OnClick(R.id.menu_login)
    protected void onMenuLoginClick() {
        // Sign-in and sign-up open immediately; the drawer stays open and this activity remains.
        startActivity(SigninActivity.buildIntent(this));
    }

    @OnClick(R.id.menu_signup)
    protected void onMenuSignupClick() {
        startActivity(new Intent(this, SignupStartActivity.class));
    }

    /**
     * Copies the database out of the app and shows where the copy went.
     */
    @OnClick(R.id.menu_dev)
    protected void onMenuExportClick() {
        try {
            // The toast shows whatever `backupDatabase` returns. On an `IOException`, only the
            // exception message is shown.
            Utils.showToast("Stored : " + Utils.backupDatabase());
        } catch (IOException e) {
            Utils.showToast(e.getMessage());
        }
        closeDrawerMenu();
    }

    @OnClick(R.id.menu_logout)
    protected void onMenuLogoutClick() {

        // The session is cleared before the request is sent, so the app treats the user as logged
        // out whether or not the server call succeeds.
        SessionHandler.clear();

        NannyRestClient.getClient().postLogout(new HashMap<String, String>() {
                                               },

                new Callback<NannyResponse<JsonElement>>() {
                    @Override
                    public void success(NannyResponse<JsonElement> jsonElementNannyResponse, Response response) {
                        // Both callbacks navigate to the list screen. Because that is the top
                        // screen, `goMenuItemWithAnimation` clears the activities above it and
                        // finishes this one.
                        goMenuItemWithAnimation(new Intent(BaseActivity.this, NannyV2ListActivity.class));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        goMenuItemWithAnimation(new Intent(BaseActivity.this, NannyV2ListActivity.class));
                    }
                }
        );

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Logged-in users see history and logout, and the favorite row keeps its layout
        // visibility. Logged-out users see login and signup, and history, logout and favorite are
        // hidden.
        if (SessionHandler.isLogedIn()) {
            menuHistory.setVisibility(View.VISIBLE);
            menuLogin.setVisibility(View.GONE);
            menuSignup.setVisibility(View.GONE);
            menuLogout.setVisibility(View.VISIBLE);
        } else {
            menuHistory.setVisibility(View.GONE);
            menuLogin.setVisibility(View.VISIBLE);
            menuSignup.setVisibility(View.VISIBLE);
            menuLogout.setVisibility(View.GONE);
            menuFavorite.setVisibility(View.GONE);
        }

        // The export row is hidden on every screen whatever the login state, so
        // `onMenuExportClick` cannot be reached through it as set here.
        menuDev.setVisibility(View.GONE);

        mDrawerToggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, getActionToolbar(),
                R.string.drawer_open, R.string.drawer_closed) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Opening the drawer hides the soft keyboard so it does not cover the menu.
                hideKeyboard();
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // `syncState` runs after the listener is set so the toolbar indicator matches the drawer's
        // current open or closed state.
        mDrawerToggle.syncState();

        setMenuUserName();
        setMarginFromStatusBar();
        updateUserProfileImage();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (!firstView) {
            // On later resumes, the content is made visible at once (0 ms) because
            // `goMenuItemWithAnimation` left it faded out when this screen was covered.
            fadeAnimation(FadeAction.IN, 0);
        }
        firstView = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private enum FadeAction {
        IN, OUT
    }

    /**
     * `IN` resets alpha to 0 before animating to 1, so the content always fades up from hidden.
     * `OUT` animates from the current alpha down to 0. A layout without `main_content` only logs
     * the problem and skips the animation.
     */
    private void fadeAnimation(final FadeAction action, final int duration) {
        overridePendingTransition(0, 0);
        View mainContent = findViewById(R.id.main_content);
        if (mainContent != null) {
            switch (action) {
                case IN:
                    mainContent.setAlpha(0);
                    mainContent.animate().alpha(1).setDuration(duration);
                    break;
                case OUT:
                    mainContent.animate().alpha(0).setDuration(duration);
                    break;
            }
        } else {
            Utils.logUser("No view with ID main_content to fade in/out.");
            Utils.logError(LOG_TAG, "No view with ID main_content to fade in/out.");
        }
    }

    protected void setMenuUserName() {
        // The stored name is shown only for a logged-in user with a non-empty name. Otherwise the
        // placeholder string is shown.
        if (SessionHandler.isLogedIn() && !TextUtils.isEmpty(SessionHandler.getName())) {
            menuUserName.setText(SessionHandler.getName());
        } else {
            menuUserName.setText(R.string.alert_no_user_name);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setMarginFromStatusBar() {
        // The stored `statusHeight` is treated as dp. The top margin is set to 16 dp plus that
        // height, for example 24 at a density of 2 gives 32 + 48 = 80 px. Nothing changes below
        // Lollipop or when the stored value is 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusBarHeight = Utils.getPrefInt("statusHeight", 0);
            if (statusBarHeight != 0) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) menuUserPhoto.getLayoutParams();
                lp.topMargin = (int) Utils.getPxFromDp(16f) + (int) Utils.getPxFromDp(statusBarHeight);
                menuUserPhoto.setLayoutParams(lp);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home or hamburger item to open or close the drawer. Any other
        // item goes to the superclass.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected void closeDrawerMenu() {
        // Closing is posted with the same delay as screen launches, so a started activity appears
        // before the drawer animates shut.
        getDefaultHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mDrawerLayout.closeDrawer(Gravity.START);
            }
        }, DELAY_DRAWER_LAUNCH);
    }

    protected void goMenuItemWithAnimation(final Intent intent) {
        getDefaultHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // `getComponent` is non-null here because every caller builds the intent with an
                // explicit class. When the target is the top (list) screen, `CLEAR_TOP` brings the
                // existing one forward, removes everything above it, and this screen finishes.
                if (getTopActivityName().equals(intent.getComponent().getClassName())) {
                    startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                } else {
                    startActivity(intent);
                    // Otherwise this screen finishes unless it is itself the top screen. For
                    // example, going from history to favorites replaces history, while going from
                    // the list to favorites keeps the list underneath.
                    if (!getTopActivityName().equals(getCurrentActivityName()))
                        finish();
                }
            }
        }, DELAY_DRAWER_LAUNCH);
        fadeAnimation(FadeAction.OUT, DURATION_MAIN_CONTENT_FADEOUT);
        closeDrawerMenu();
    }

    @Override
    public void onBackPressed() {
        // Only the top screen asks for confirmation: the first press shows a toast, and a second
        // press within 3000 ms falls through to the default behaviour. Every other screen goes
        // straight back.
        if (getTopActivityName().equals(getCurrentActivityName()) && !flagEnding) {
            Utils.showToast(this, getResources().getString(R.string.alert_confirm_exit));
            flagEnding = true;
            getDefaultHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    flagEnding = false;
                }
            }, DELAY_EXIT_APP);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case Crop.REQUEST_PICK: {
                // A crop starts only when the picker returned OK with a non-null URI, so a
                // cancelled pick ends the flow.
                if (data != null && data.getData() != null) {
                    if(resultCode == RESULT_OK) {
                        beginCrop(data.getData());
                    }
                }
                break;
            }

            case Crop.REQUEST_CROP: {
                if(resultCode == RESULT_OK) {
                    Bitmap bitmap = null;
                    try {
                        // The cropped image is read back from the output URI set in `beginCrop`.
                        // If the read throws, `bitmap` stays null and no upload happens.
                        bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Crop.getOutput(data));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if(bitmap != null) {
                        uploadProfileImage(bitmap);
                    }

                } else if (resultCode == Crop.RESULT_ERROR) {
                    // A crop failure shows the library's error message; a plain cancel shows
                    // nothing.
                    Utils.showToast(Crop.getError(data).getMessage());
                }
                break;
            }

        }


    }

    private void uploadProfileImage(final Bitmap bitmap) {
        // Progress is switched on here. Each success, failure and session-error path below
        // switches it off again.
        setProgressable(true);

        Bitmap resized = BitmapUtils.resizeBitmap(bitmap, 512, true);

        ByteArrayOutputStream streamPhoto = new ByteArrayOutputStream();
        // JPEG at quality 100 of the resized bitmap becomes the request body held in
        // `byteArrayPhoto`.
        resized.compress(Bitmap.CompressFormat.JPEG, 100, streamPhoto);
        final byte[] byteArrayPhoto = streamPhoto.toByteArray();

        // The upload runs in the retry handler's success callback; its failure callback reports a
        // session error. sendEmptyMessage(MSG_LOGIN_CHECK) starts it.
        NannyRetryHandler retryHandler = new NannyRetryHandler(new NannyCallback() {
            @Override
            public void success(Handler handler) {
                NannyRestClient.getClient().uploadUserPhoto(SessionHandler.getId(), new TypedByteArray("image/jpeg", byteArrayPhoto) {
                    @Override
                    public String fileName() {
                        return "uploading.jpg";
                    }
                }, new Callback<NannyResponse<JsonElement>>() {
                    @Override
                    public void success(NannyResponse<JsonElement> jsonElementNannyResponse, Response response) {
                        UserAccount user = Utils.getObjectFromJson(jsonElementNannyResponse, "account", UserAccount.class);
                        // The response counts as an update only if it contains an account with a
                        // non-zero user id. That account replaces the session data, and the drawer
                        // photo is reloaded after 1000 ms.
                        if (null != user && (user.getUserId() != 0)) {
                            SessionHandler.save(user);
                            Utils.showToast(getResources().getString(R.string.notice_update_success, getResources().getString(R.string.title_profile_image)));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    updateUserProfileImage();
                                }
                            }, 1000);
                        } else {
                            Utils.showToast(getResources().getString(R.string.error_update_fail, getResources().getString(R.string.title_profile_image)));
                        }

                        setProgressable(false);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Utils.showToast(getResources().getString(R.string.error_update_fail, getResources().getString(R.string.title_profile_image)));
                        setProgressable(false);
                    }
                });
            }

            @Override
            public void failure(Handler handler) {
                // Reached when the retry handler's login check fails, in which case no upload
                // request is sent.
                Utils.showToast(R.string.error_session);
                setProgressable(false);
            }
        });
        retryHandler.sendEmptyMessage(NannyRetryHandler.MSG_LOGIN_CHECK);
    }


    private void beginCrop(Uri source) {
        // Each crop writes to the same `cropped` file in the cache directory, so it overwrites the
        // previous one.
        Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
        // `asSquare` and a 1:1 aspect together force a square result to fit the circular drawer
        // photo.
        new Crop(source).output(outputUri).asSquare().withAspect(1, 1).start(this);
    }

    private void updateUserProfileImage() {
        // Nothing is loaded when no image URL is stored, so the layout's default image remains. A
        // failed load shows `img_user_default`, and every loaded image is cut to a circle.
        if (!TextUtils.isEmpty(SessionHandler.getProfileImgUrl())) {
            Picasso.with(this).load(SessionHandler.getProfileImgUrl()).error(R.drawable.img_user_default).transform(new CircleTransform()).into(menuUserPhoto);
        }
    }


    @Override
    public void finish() {
        super.finish();
    }

    /**
     * The list screen is the root of navigation. Both `goMenuItemWithAnimation` and
     * `onBackPressed` compare against this name.
     */
    protected String getTopActivityName() {
        return NannyV2ListActivity.class.getName();
    }

    /**
     * Each subclass returns its own class name, which decides whether it finishes when navigating
     * and whether back asks for confirmation.
     */
    protected abstract String getCurrentActivityName();

    protected void drawerMenuLock(){
        // Locked closed, the drawer cannot be swiped open. `drawerMenuUnlock` restores the normal
        // behaviour.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    protected void drawerMenuUnlock(){
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

}
