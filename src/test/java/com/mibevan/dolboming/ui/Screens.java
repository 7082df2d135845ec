package com.mibevan.dolboming.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.TestSupport;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.network.NannyRestClient;
import com.mibevan.dolboming.ui.activities.SigninActivity;
import com.mibevan.dolboming.utils.App;
import com.mibevan.dolboming.utils.Utils;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Drives the app's screens for the ui tests and the start run: the backend replacement on
 * 127.0.0.1, activities opened from the intents the app starts, and the main looper. A test class
 * holds it as a rule: {@code @Rule public final Screens screens = new Screens();}
 */
public class Screens extends ExternalResource {
    public BackendServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Drops the old application's singletons, starts the backend on a free port and points the
     * app at it with the dev URL setting.
     */
    @Override
    protected void before() throws IOException {
        TestSupport.resetSingletons();
        server = BackendServer.start(0);
        Utils.setPrefString("PREFIXCUSTOM", server.baseUrl());
        NannyRestClient.getInstance().reConfigurateDev();
    }

    /**
     * The intent of the manifest's launcher activity.
     */
    public static Intent launcher() {
        return App.getAppContext().getPackageManager().getLaunchIntentForPackage(App.getAppContext().getPackageName());
    }

    /**
     * Creates, starts and resumes the activity the intent names.
     */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T open(Intent intent) {
        assertNotNull("no activity was started", intent);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            opened.add(controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Hands the other screen's result to the caller in Android's order: the caller is paused and
     * stopped while the other screen is open, then restarted, given the result and resumed.
     */
    public void handBack(Activity caller, Intent request, Activity other) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == caller) {
                controller.pause().stop().restart();
                shadowOf(caller).receiveResult(request, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
                controller.resume();
                idle();
                return;
            }
        }
        throw new AssertionError("the caller was not opened here");
    }

    /**
     * The next activity the given one started, or null.
     */
    public static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper until the condition holds; Retrofit posts its callbacks there.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /**
     * Draws the activity's window into a PNG file.
     */
    public static void shoot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Signs in through the sign-in screen with the seed's account (mom@example.com, user 1).
     */
    public void signIn() {
        signIn("mom@example.com", "dolbom1234");
    }

    /**
     * Signs in through the sign-in screen with an email account, waits for the session and takes
     * the starting screen it went on to off the started activities.
     */
    public void signIn(String email, String password) {
        Activity signin = open(SigninActivity.buildIntent(App.getAppContext()));
        ((EditText) signin.findViewById(R.id.signin_email)).setText(email);
        ((EditText) signin.findViewById(R.id.signin_password)).setText(password);
        click(signin, R.id.signin_complete);
        waitFor(SessionHandler::isLogedIn);
        next(signin);
    }

    /**
     * Pauses and destroys the opened activities, so their fragments leave the event bus, and
     * stops the backend.
     */
    @Override
    protected void after() {
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        server.stop();
    }
}
