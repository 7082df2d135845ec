/*
 * Checks the developer screen against a second backend. Opened while signed in, it shows the
 * current server as a custom address; saving a new address changes the preference and the client's
 * base URL, ends the session and starts the starting screen.
 */
package com.mibevan.dolboming.ui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.network.NannyRestClient;
import com.mibevan.dolboming.ui.Screens;
import com.mibevan.dolboming.ui.activities.DevActivity;
import com.mibevan.dolboming.ui.activities.NannyStartingActivity;
import com.mibevan.dolboming.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The developer screen stays open; its server fields set the dev server and clear the session. */
@RunWith(RobolectricTestRunner.class)
public class DevTest {
    @Rule
    public final Screens screens = new Screens();
    /**
     * A second backend, separate from the rule's server, so the saved address differs from the
     * current one.
     */
    private BackendServer other;

    @Before
    public void setUp() throws Exception {
        other = BackendServer.start(0);
        // Signing in first gives the save a session to clear.
        screens.signIn();
    }

    @After
    public void tearDown() {
        other.stop();
    }

    @Test
    public void savesTheCustomServerAndClearsTheSession() {
        DevActivity dev = Member.open(screens, DevActivity.class);
        assertFalse(dev.isFinishing());
        assertTrue(((RadioButton) dev.findViewById(R.id.dev_url_custom)).isChecked());
        // The custom option starts checked and holds the rule server's address.
        assertEquals(screens.server.baseUrl(), Member.text(dev, R.id.dev_url_custom_text));

        ((EditText) dev.findViewById(R.id.dev_url_custom_text)).setText(other.baseUrl());
        Screens.click(dev, R.id.dev_url_save);
        // Saving writes the custom address to preferences and switches the REST client's base URL
        // at once.
        assertEquals(other.baseUrl(), Utils.getPrefString("PREFIXCUSTOM", ""));
        assertEquals(other.baseUrl(), NannyRestClient.getBaseURL());
        assertFalse(SessionHandler.isLogedIn());
        assertEquals(NannyStartingActivity.class.getName(), Screens.next(dev).getComponent().getClassName());
        assertEquals("Update Completed! and Session is Cleared!", ShadowToast.getTextOfLatestToast());
    }
}
