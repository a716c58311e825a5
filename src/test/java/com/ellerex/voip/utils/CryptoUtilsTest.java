package com.ellerex.voip.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilsTest {

	@Test
	public void decryptMySQLUndoesMariaDbAesEncrypt() throws Exception {
		// MariaDB: SELECT HEX(AES_ENCRYPT('secretpw', 'user1_at_sip.example'))
		assertEquals("secretpw", CryptoUtils.decryptMySQL("user1_at_sip.example", "9F15BB4BC11A1EB45417B57BAD4BB220"));
	}

	@Test
	public void storedPasswordRoundTripAndNull() {
		String seed = "a seed";
		String sealed = CryptoUtils.encrypt(seed, "pässwörd 1");
		assertFalse(sealed.contains("pässwörd"));
		assertEquals("pässwörd 1", CryptoUtils.decrypt(seed, sealed));
		// No stored password (e.g. after a logout) reads as none.
		assertNull(CryptoUtils.decrypt(seed, null));
	}
}
