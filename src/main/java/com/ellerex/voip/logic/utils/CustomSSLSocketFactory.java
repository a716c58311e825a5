/*
 * A caller's keystore reaches MergedTrustManager through the public constructor, with the system
 * store listed first. Subclasses pass their own X509TrustManager through the protected
 * constructor. Either way, that one trust manager goes into mContext, and both socket overrides
 * draw their sockets from it. MergedTrustManager gathers an X509TrustManager per store in order,
 * accepts a chain at the first manager that passes it, and otherwise rethrows the last failure.
 */
package com.ellerex.voip.logic.utils;

import java.io.IOException;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * TLS socket factory that trusts the system's certificates plus those of the given keystore.
 * Sockets come from its own SSLContext; the base class still connects them and checks the host
 * name.
 */
public class CustomSSLSocketFactory extends SSLSocketFactory {
	private final SSLContext mContext = SSLContext.getInstance("TLS");

	/**
	 * The null entry comes first, so the system store is tried before the given truststore on
	 * every check.
	 */
	public CustomSSLSocketFactory(KeyStore truststore) throws GeneralSecurityException {
		this(new MergedTrustManager(null, truststore));
	}

	protected CustomSSLSocketFactory(X509TrustManager trustManager) throws GeneralSecurityException {
		// The cast picks the base-class overload that takes a KeyStore.
		super((KeyStore) null);
		// Null key managers and a null random source let the provider use its defaults. The lone
		// trust manager decides every handshake made through mContext.
		mContext.init(null, new TrustManager[] { trustManager }, null);
	}

	@Override
	public Socket createSocket() throws IOException {
		return mContext.getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		// Layers TLS over an already connected socket; with autoClose set, closing the TLS socket
		// also closes the underlying one.
		return mContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	}

	/**
	 * Trusts a chain that any of its stores trusts. A null store stands for the system's trust
	 * store.
	 */
	static class MergedTrustManager implements X509TrustManager {
		/**
		 * Holds managers in store order; if no stores are given it stays empty and every check
		 * throws the placeholder exception.
		 */
		private final List<X509TrustManager> mManagers = new ArrayList<X509TrustManager>();

		MergedTrustManager(KeyStore... stores) throws GeneralSecurityException {
			for (KeyStore store : stores) {
				// A fresh factory per store; init(null) loads the platform's default trust store.
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init(store);
				for (TrustManager tm : tmf.getTrustManagers()) {
					if (tm instanceof X509TrustManager) {
						mManagers.add((X509TrustManager) tm);
					}
				}
			}
		}

		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			check(chain, authType, false);
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			check(chain, authType, true);
		}

		private void check(X509Certificate[] chain, String authType, boolean server) throws CertificateException {
			// With managers [system, custom], a failure in system followed by a pass in custom
			// returns normally. If both fail, custom's exception is thrown.
			CertificateException last = new CertificateException("No trusted certificate");
			for (X509TrustManager tm : mManagers) {
				try {
					if (server) {
						tm.checkServerTrusted(chain, authType);
					} else {
						tm.checkClientTrusted(chain, authType);
					}
					return;
				} catch (CertificateException e) {
					last = e;
				}
			}
			throw last;
		}

		public X509Certificate[] getAcceptedIssuers() {
			List<X509Certificate> issuers = new ArrayList<X509Certificate>();
			for (X509TrustManager tm : mManagers) {
				// Issuers from all managers are concatenated without removing duplicates.
				for (X509Certificate c : tm.getAcceptedIssuers()) {
					issuers.add(c);
				}
			}
			return issuers.toArray(new X509Certificate[issuers.size()]);
		}
	}
}
