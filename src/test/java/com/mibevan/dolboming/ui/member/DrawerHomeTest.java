package com.mibevan.dolboming.ui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.ui.Screens;
import com.mibevan.dolboming.ui.activities.NannyListFavoriteActivity;
import com.mibevan.dolboming.ui.activities.NannyStartingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer of a member screen; its home entry with no stored type and area (DrawerTest has the rest). */
@RunWith(RobolectricTestRunner.class)
public class DrawerHomeTest {
    private Screens screens;

    @Before
    public void setUp() throws Exception {
        screens = new Screens();
        Member.signIn(screens);
    }

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void homeWithoutAStoredChoiceOpensTheStartingScreen() {
        NannyListFavoriteActivity favorites = Member.open(screens, NannyListFavoriteActivity.class);
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.menu_history).getVisibility());
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.menu_nannies_favorite).getVisibility());

        Screens.click(favorites, R.id.menu_home);
        assertEquals(NannyStartingActivity.class.getName(), Screens.next(favorites).getComponent().getClassName());
        assertTrue(favorites.isFinishing());
    }
}
