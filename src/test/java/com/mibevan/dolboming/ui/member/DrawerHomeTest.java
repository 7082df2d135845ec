/*
 * Opens the favourites screen as a signed-in member and uses its drawer. The member entries for
 * history and favourites are visible, and home, with no stored type or area, starts the starting
 * screen and finishes the current one.
 */
package com.mibevan.dolboming.ui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.ui.Screens;
import com.mibevan.dolboming.ui.activities.NannyListFavoriteActivity;
import com.mibevan.dolboming.ui.activities.NannyStartingActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer of a member screen; its home entry with no stored type and area (DrawerTest has the rest). */
@RunWith(RobolectricTestRunner.class)
public class DrawerHomeTest {
    @Rule
    public final Screens screens = new Screens();

    @Before
    public void setUp() {
        // Only sign-in happens here; unlike SignedInTest, no user type or location is stored.
        screens.signIn();
    }

    @Test
    public void homeWithoutAStoredChoiceOpensTheStartingScreen() {
        NannyListFavoriteActivity favorites = Member.open(screens, NannyListFavoriteActivity.class);
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.menu_history).getVisibility());
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.menu_nannies_favorite).getVisibility());

        Screens.click(favorites, R.id.menu_home);
        assertEquals(NannyStartingActivity.class.getName(), Screens.next(favorites).getComponent().getClassName());
        // Home replaces the current screen rather than stacking on it.
        assertTrue(favorites.isFinishing());
    }
}
