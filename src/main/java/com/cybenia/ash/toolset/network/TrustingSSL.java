/*
 * Exposes factories for an SSL context, a socket factory and a hostname verifier, but as built
 * here none of them returns one. Each public method throws a RuntimeException, the two
 * protocol-taking ones only after checking protocol for null. The private trust manager likewise
 * rejects every certificate chain.
 */
package com.cybenia.ash.toolset.network;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Objects;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import lombok.NonNull;

public final class TrustingSSL {
    public static SSLContext makeTrustingSSLContext(@NonNull String protocol) {
        Objects.requireNonNull(protocol, "protocol is marked non-null but is null");
        // Throwing here also makes makeTrustingSSLSocketFactory fail, since it never reaches
        // getSocketFactory.
        throw new RuntimeException("Trusting SSL supposed to be used only in debug builds.");
    }

    public static SSLSocketFactory makeTrustingSSLSocketFactory(@NonNull String protocol) {
        Objects.requireNonNull(protocol, "protocol is marked non-null but is null");
        return makeTrustingSSLContext(protocol).getSocketFactory();
    }

    public static HostnameVerifier makeTrustingHostnameVerifier() {
        throw new RuntimeException("Trusting SSL supposed to be used only in debug builds.");
    }

    private static X509TrustManager[] makeTrustManagers() {
        // Both check methods throw CertificateException, so any chain passed to this manager,
        // client or server, is refused, and it reports no accepted issuers.
        return new X509TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                throw new CertificateException("Not supposed to be used in debug builds.");
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                throw new CertificateException("Not supposed to be used in debug builds.");
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }};
    }

    private static boolean alwaysTrue(String s, SSLSession sslSession) {
        return true;
    }
}
