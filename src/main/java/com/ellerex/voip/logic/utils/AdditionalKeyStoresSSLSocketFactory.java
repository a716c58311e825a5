package com.ellerex.voip.logic.utils;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

/**
 * TLS socket factory for devices before Ice Cream Sandwich, whose system trust store is the file
 * already merged into the given keystore: it trusts that keystore alone.
 */
public class AdditionalKeyStoresSSLSocketFactory extends CustomSSLSocketFactory {

	public AdditionalKeyStoresSSLSocketFactory(KeyStore keyStore) throws GeneralSecurityException {
		super(new MergedTrustManager(keyStore));
	}
}
