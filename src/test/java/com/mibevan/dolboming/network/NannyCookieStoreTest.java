/*
 * Checks that NannyCookieStore keeps a cookie beyond its instance. After resetSingletons drops the
 * instance, getInstance reloads the store and still reports sid as live. An unknown name reads as
 * expired. Adding sid again with max age 0 makes it expired.
 */
package com.mibevan.dolboming.network;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mibevan.dolboming.TestSupport;
import com.mibevan.dolboming.utils.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpCookie;
import java.net.URI;

@RunWith(RobolectricTestRunner.class)
public class NannyCookieStoreTest {
    /**
     * Only cookie matching uses this address; nothing connects to it.
     */
    private final URI uri = URI.create("http://127.0.0.1:8080");

    @Before
    public void setUp() {
        TestSupport.resetSingletons();
    }

    @Test
    public void cookieIsKeptAcrossRestartsUntilItExpires() {
        assertTrue(NannyCookieStore.getInstance(App.getAppContext()).isCookieExpired(uri, "sid"));
        HttpCookie sid = new HttpCookie("sid", "abc");
        sid.setPath("/");
        sid.setMaxAge(3600);
        NannyCookieStore.getInstance(App.getAppContext()).add(uri, sid);

        // Dropping the singleton forces the next instance to read the stored cookies, as a fresh
        // start would.
        TestSupport.resetSingletons();
        NannyCookieStore reloaded = NannyCookieStore.getInstance(App.getAppContext());
        assertFalse(reloaded.isCookieExpired(uri, "sid"));
        assertTrue(reloaded.isCookieExpired(uri, "other"));

        HttpCookie gone = new HttpCookie("sid", "abc");
        gone.setPath("/");
        gone.setMaxAge(0);
        reloaded.add(uri, gone);
        // The same name and path with max age 0 replace the live cookie with an expired one.
        assertTrue(reloaded.isCookieExpired(uri, "sid"));
    }
}
