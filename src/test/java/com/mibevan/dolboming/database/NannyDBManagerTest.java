/*
 * Tests NannyDBManager on the metadata of a fresh database: area lookups by code, meta names by
 * key, and the version bookkeeping that connects isVersionUpdated with replaceMeta.
 */
package com.mibevan.dolboming.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mibevan.dolboming.TestSupport;
import com.mibevan.dolboming.data.NannyMeta;
import com.mibevan.dolboming.data.NannyMetaVersion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class NannyDBManagerTest {
    private NannyDBManager db;

    @Before
    public void setUp() {
        // Drops the singleton, so getInstance builds the database against this test's application.
        TestSupport.resetSingletons();
        db = NannyDBManager.getInstance();
    }

    @Test
    public void seedsMetaFromRawResourceAndAnswersLookups() {
        // State codes have '0' as their second character, such as "10"; the cities of state "1"
        // start with "1" and have a non-zero second character.
        TreeMap<String, String> states = db.getAreaState(null);
        assertTrue(states.containsKey("10"));
        for (String code : states.keySet()) {
            assertEquals('0', code.charAt(1));
        }
        TreeMap<String, String> cities = db.getAreaCity("1", null);
        assertFalse(cities.isEmpty());
        for (String code : cities.keySet()) {
            assertTrue(code.startsWith("1") && code.charAt(1) != '0');
        }
        assertEquals("가사", db.getMeta(1, "service"));
        // An unknown key gives an empty string rather than null.
        assertEquals("", db.getMeta("99", "service"));
        // Known codes are joined with ", ", and "9", which names no location, adds nothing.
        assertEquals(db.getLocationName("11") + ", " + db.getLocationName("12"), db.getLocationNames("11;12;9"));
    }

    @Test
    public void replaceMetaAppliesTheVersionThatIsVersionUpdatedReports() {
        NannyMetaVersion version = new NannyMetaVersion();
        version.setName("meta/service/");
        version.setVersion(3);
        assertTrue(db.isVersionUpdated(version));
        // Asking twice gives the same answer, so the check alone records no version.
        assertTrue(db.isVersionUpdated(version));

        NannyMeta meta = new NannyMeta();
        meta.setName("service");
        meta.putValue("1", "가사도우미");
        db.replaceMeta(meta, 3);

        assertFalse(db.isVersionUpdated(version));
        assertEquals("가사도우미", db.getMeta(1, "service"));
        // Key 2 is gone after the replacement: replaceMeta swaps the whole set and does not merge
        // it.
        assertEquals("", db.getMeta(2, "service"));
        version.setVersion(4);
        // Version 3 is now stored, so only a higher number, here 4, counts as an update.
        assertTrue(db.isVersionUpdated(version));
    }
}
