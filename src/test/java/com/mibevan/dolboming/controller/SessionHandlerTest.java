/*
 * Checks the preference round trip of SessionHandler. Saving an account with a password signs the
 * user in and exposes its ids and children string. A later save without a password keeps the
 * stored secret. clear signs the user out, empties the secret and resets the stored type.
 */
package com.mibevan.dolboming.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.mibevan.dolboming.data.NannyType;
import com.mibevan.dolboming.data.UserAccount;
import com.mibevan.dolboming.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionHandlerTest {

    @Test
    public void saveKeepsTheAccountAndClearLogsOut() {
        UserAccount account = new Gson().fromJson("{\"userId\":7,\"email\":\"k@example.com\",\"name\":\"김\","
                + "\"regType\":\"kakao\",\"kakaoId\":\"k1\",\"kakaoToken\":\"kt\",\"children\":\"M024;\"}", UserAccount.class);
        SessionHandler.save(account, "secret");
        assertTrue(SessionHandler.isLogedIn());
        // The numeric userId 7 is read back as the string "7".
        assertEquals("7", SessionHandler.getId());
        assertEquals("k1", SessionHandler.getKakaoId());
        assertEquals("kt", SessionHandler.getKakaoToken());
        assertEquals("M024;", SessionHandler.getChilren());

        // The save without a password must not overwrite the userSecret stored by the earlier
        // save.
        SessionHandler.save(account);
        assertEquals("secret", Utils.getPrefString("userSecret", ""));

        // NANNY is stored before clear, so the check below shows that clear puts MAID's id in its
        // place.
        Utils.setPrefInt("prefType", NannyType.NANNY.getId());
        SessionHandler.clear();
        assertFalse(SessionHandler.isLogedIn());
        assertEquals("", Utils.getPrefString("userSecret", ""));
        assertEquals(NannyType.MAID.getId(), Utils.getPrefInt("prefType", 0));
    }
}
