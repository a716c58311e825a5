package com.ellerex.voip.logic.utils;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

/**
 * TLS socket factory for Ice Cream Sandwich and later, whose system certificates are not in a
 * file: it trusts the system's trust store plus the given keystore.
 */
public class AdditionalICSKeyStoresSSLSocketFactory extends CustomSSLSocketFactory {

	public AdditionalICSKeyStoresSSLSocketFactory(KeyStore keyStore) throws GeneralSecurityException {
		super(new MergedTrustManager(null, keyStore));
	}
}
