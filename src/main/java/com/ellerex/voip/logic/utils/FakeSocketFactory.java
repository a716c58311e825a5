/*
 * Passes an inline trust manager to CustomSSLSocketFactory's protected constructor, so
 * MergedTrustManager is bypassed and mContext is built around checks that never throw.
 */
package com.ellerex.voip.logic.utils;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * TLS socket factory that accepts any certificate for any host name.
 */
public class FakeSocketFactory extends CustomSSLSocketFactory {

	public FakeSocketFactory() throws GeneralSecurityException {
		super(new X509TrustManager() {
			public void checkClientTrusted(X509Certificate[] chain, String authType) {
			}

			public void checkServerTrusted(X509Certificate[] chain, String authType) {
			}

			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}
		});
		// Runs after super(...) and replaces the verifier the base class set up.
		setHostnameVerifier(ALLOW_ALL_HOSTNAME_VERIFIER);
	}
}
