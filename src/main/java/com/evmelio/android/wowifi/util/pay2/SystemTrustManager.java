/*
 * An X509TrustManager for TLS connections that looks up the platform's default trust manager on
 * every server check and delegates the verdict to it. Lookup failures are rethrown as
 * CertificateException, so the handshake fails instead of proceeding.
 */
package com.evmelio.android.wowifi.util.pay2;

import com.evmelio.android.wowifi.util.value.ValueUtils;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that checks server certificates against the system's trusted CAs.
 */
public class SystemTrustManager implements X509TrustManager {
	final ValueUtils.Host host;

	public SystemTrustManager(ValueUtils.Host host) {
		super();
		this.host = host;
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] certs, String authType) {
	}

	@Override
	public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
		defaultTrustManager().checkServerTrusted(certs, authType);
	}

	/**
	 * Builds a fresh factory on each call and returns the first X509 trust manager it offers; if
	 * none exists, it throws rather than returning null.
	 */
	private static X509TrustManager defaultTrustManager() throws CertificateException {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default CA store.
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new CertificateException(e);
		}
		throw new CertificateException("No default X509TrustManager");
	}
}
