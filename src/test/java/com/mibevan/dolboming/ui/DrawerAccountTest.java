package com.mibevan.dolboming.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.network.NannyCookieStore;
import com.mibevan.dolboming.network.NannyRestClient;
import com.mibevan.dolboming.ui.activities.NannyV2ListActivity;
import com.mibevan.dolboming.utils.App;
import com.mibevan.dolboming.utils.Utils;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import javax.imageio.ImageIO;

/** The drawer's account part: name, profile photo, logout and the hidden database export. */
@RunWith(RobolectricTestRunner.class)
public class DrawerAccountTest {
    private Screens screens;

    @Before
    public void setUp() throws Exception {
        screens = new Screens();
        Utils.setPrefInt("prefType", 1);
        Utils.setPrefString("prefLocation", "10");
    }

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void photoIsPickedCroppedUploadedAndShown() throws Exception {
        Accounts.signIn(screens, "mom@example.com", "dolbom1234");
        Activity list = screens.open(new Intent(App.getAppContext(), NannyV2ListActivity.class));
        assertEquals("김지은", ((TextView) list.findViewById(R.id.menu_user_account)).getText().toString());

        Screens.click(list, R.id.menu_user_photo);
        ShadowActivity.IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picked = new File(App.getAppContext().getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(900, 600, BufferedImage.TYPE_INT_RGB), "png", picked);
        shadowOf(list).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent crop = Screens.next(list);
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        CropImageActivity cropper = screens.open(crop);
        // The crop frame is ready once the activity's "wait" dialog has closed.
        Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        Screens.click(cropper, R.id.btn_done);
        Screens.waitFor(cropper::isFinishing);
        Intent cropped = shadowOf(cropper).getResultIntent();
        assertTrue(new File(((Uri) cropped.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).length() > 0);
        shadowOf(list).receiveResult(crop, shadowOf(cropper).getResultCode(), cropped);

        Screens.waitFor(() -> !SessionHandler.getProfileImgUrl().isEmpty());
        String path = screens.server.user("mom@example.com").get("profileImg").getAsString();
        assertEquals(NannyRestClient.getImgURL() + "/" + path, SessionHandler.getProfileImgUrl());
        ImageView photo = (ImageView) list.findViewById(R.id.menu_user_photo);
        photo.setImageDrawable(null);
        Screens.waitFor(() -> {
            Screens.idleFor(100);
            return photo.getDrawable() != null;
        });
        assertNotEquals(R.drawable.img_user_default, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void logoutEndsTheServerSessionAndExportCopiesTheDatabase() throws Exception {
        Accounts.signIn(screens, "mom@example.com", "dolbom1234");
        URI base = URI.create(NannyRestClient.getBaseURL());
        HttpCookie sid = NannyCookieStore.getInstance(App.getAppContext()).get(base).get(0);
        Activity list = screens.open(new Intent(App.getAppContext(), NannyV2ListActivity.class));

        Screens.click(list, R.id.menu_dev);
        String stored = Accounts.toast();
        assertTrue(new File(stored.substring(stored.indexOf('/'))).length() > 0);

        Screens.click(list, R.id.menu_logout);
        assertFalse(SessionHandler.isLogedIn());
        Screens.waitFor(() -> NannyCookieStore.getInstance(App.getAppContext()).isCookieExpired(base, "sid"));
        HttpURLConnection contracts = (HttpURLConnection) new URL(NannyRestClient.getBaseURL() + "/users/1/contracts").openConnection();
        contracts.setRequestProperty("Cookie", "sid=" + sid.getValue());
        assertEquals(401, contracts.getResponseCode());
        assertNotNull(Accounts.awaitNext(list));
    }
}
