/*
 * Checks CaseHelper under Robolectric, which supplies android.util.Base64: encrypting then
 * decrypting must give the text back, and input that encrypt did not produce must make decrypt
 * throw.
 */
package com.fenvotia.zifandroid.mvp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaseHelperTest {

    private final CaseHelper crypto = new CaseHelper();

    @Test
    public void decryptGivesBackWhatEncryptMade() throws Exception {
        for (String text : new String[] {"demo@zif.ai:SESSION_SECRET", "{\"id\": 7, \"name\": \"Zürich ✓\"}", ""}) {
            assertEquals(text, crypto.decrypt(crypto.encrypt(text)));
        }
    }

    @Test
    public void textThatIsNotItsCipherTextIsRefused() throws Exception {
        String cipher = crypto.encrypt("demo123");
        byte[] tampered = Base64.decode(cipher, Base64.DEFAULT);
        // Flips one bit of the last decoded byte, so the altered cipher differs from a valid one
        // by a single bit.
        tampered[tampered.length - 1] ^= 1;
        for (String text : new String[] {"<html>It works</html>", "AAAA",
                Base64.encodeToString(new byte[40], Base64.DEFAULT), Base64.encodeToString(tampered, Base64.DEFAULT)}) {
            // The input is the failure message, so a decrypt that wrongly succeeds names the text
            // it accepted.
            assertThrows(text, Exception.class, () -> crypto.decrypt(text));
        }
    }
}
