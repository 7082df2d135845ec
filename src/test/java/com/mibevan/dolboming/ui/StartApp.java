package com.mibevan.dolboming.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.ui.activities.GuideActivity;
import com.mibevan.dolboming.ui.activities.NannyV2ListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app the way a new user meets it: `mvn -B test -Dtest=StartApp` (the name keeps it
 * out of the default test run). The backend replacement runs on 127.0.0.1, the launcher activity
 * opens and each screen it leads to is followed in order: splash, guide, sign-up chooser ("가입 없이
 * 둘러보기"), starting preferences ("시작하기" with 가사 and the first area), the nanny list. A PNG of
 * each goes to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void start() throws Exception {
        Activity splash = screens.open(Screens.launcher());
        shoot(splash, "1-splash");
        Screens.idleFor(2000);

        Activity guide = screens.open(Screens.next(splash));
        shoot(guide, "2-guide");
        // The last guide page moves on to sign-up two seconds later.
        ((ViewPager) guide.findViewById(R.id.guide_pager)).setCurrentItem(GuideActivity.SIZE - 1);
        Screens.idleFor(2000);

        Activity signup = screens.open(Screens.next(guide));
        shoot(signup, "3-signup");
        Screens.click(signup, R.id.register_start_demo);

        Activity starting = screens.open(Screens.next(signup));
        shoot(starting, "4-starting");
        Screens.click(starting, R.id.list_first_start);

        Intent toList = Screens.next(starting);
        final NannyV2ListActivity list = screens.open(toList);
        Screens.waitFor(() -> !list.getSummaries(0).isEmpty());
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            Screens.idleFor(100);
        }
        shoot(list, "5-list");
    }

    private static void shoot(Activity activity, String name) throws Exception {
        File file = new File("target/start/" + name + ".png");
        Screens.shoot(activity, file);
        System.out.println("Screen " + activity.getClass().getSimpleName() + " -> " + file);
    }
}
