/*
 * Checks that CryptoUtils.decryptMySQL, given the key and a hex ciphertext from MariaDB's
 * AES_ENCRYPT, returns the original plain text.
 */
package com.ellerex.voip.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilsTest {

	@Test
	public void decryptMySQLUndoesMariaDbAesEncrypt() throws Exception {
		// MariaDB: SELECT HEX(AES_ENCRYPT('secretpw', 'user1_at_sip.example'))
		assertEquals("secretpw", CryptoUtils.decryptMySQL("user1_at_sip.example", "9F5AC2EF9BFCC2C07BFBD8E584924133"));
	}
}
