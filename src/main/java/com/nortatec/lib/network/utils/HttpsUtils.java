/*
 * Holds a trust manager and hostname verifier that defer to the platform. Certificate checks go to
 * the system default X509 trust manager, which is looked up again on every check. Host checks go
 * to HttpsURLConnection's default verifier.
 */
package com.nortatec.lib.network.utils;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsUtils {

    public static class SSLParams {
    }

    /**
     * Each check builds a fresh TrustManagerFactory through systemTrustManager, so a failed lookup
     * surfaces as a CertificateException from the check itself.
     */
    private static final X509TrustManager mTrustManager = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            systemTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            systemTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };

    private static final HostnameVerifier mHostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String domain, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(domain, session);
        }
    };

    // Platform trust manager backed by the system's trusted CA store.
    private static X509TrustManager systemTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // The first X509TrustManager among the factory's managers is used.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Lookup errors such as a missing algorithm are wrapped so callers deal only with
            // CertificateException.
            throw new CertificateException(e);
        }
        throw new CertificateException("No system X509TrustManager available");
    }
}
