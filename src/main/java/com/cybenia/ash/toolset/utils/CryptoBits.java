/*
 * Loads a KeyStore either from a password-protected stream of a given store type or by wrapping
 * one certificate in a new in-memory store, and returns it paired with its password in a Keystore
 * holder. Both loaders pass the stream to IOBits.close on success and on failure. On failure they
 * log the exception under the CryptoBits tag and return null instead of throwing, so callers must
 * check for null.
 */
package com.cybenia.ash.toolset.utils;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NonNull;

public final class CryptoBits {

	@AllArgsConstructor(access = AccessLevel.PUBLIC)
	public static final class Keystore
	{
		@Getter @NonNull
		private final KeyStore keystore;
		@Getter @NonNull
		private final char[] password;
	}

	private static Keystore loadCertificate(@NonNull final InputStream stream, @NonNull final String certificateType) {
		try {
			// certificate
			final java.security.cert.CertificateFactory certificateFactory = java.security.cert.CertificateFactory.getInstance(certificateType);
			final java.security.cert.Certificate certificate = certificateFactory.generateCertificate(stream);

			// certificateContainer
			final char[] password = "".toCharArray();
			final KeyStore certificateStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with null creates an empty store; without this step setCertificateEntry
			// throws KeyStoreException because the store is not initialized.
			certificateStore.load(null);
			// The single certificate is stored as a trusted certificate entry under the fixed
			// alias cert.
			certificateStore.setCertificateEntry("cert", certificate);

			return new Keystore(certificateStore, password);
		} catch (CertificateException certificateException) {
			Log.e("CryptoBits", "loadCertificate:", certificateException);
		} catch (KeyStoreException keyStoreException) {
			Log.e("CryptoBits", "loadCertificate:", keyStoreException);
		} catch (NoSuchAlgorithmException algorithmException) {
			Log.e("CryptoBits", "loadCertificate:", algorithmException);
		} catch (IOException ioException) {
			Log.e("CryptoBits", "loadCertificate:", ioException);
		} finally {
			IOBits.close(stream);
		}
		return null;
	}

	public static Keystore loadKeystore(@NonNull final InputStream stream, @NonNull final String storeType, @NonNull final String password) {
		try {
			final KeyStore keystore = KeyStore.getInstance(storeType);
			final char[] passwordChars = password.toCharArray();
			keystore.load(stream, passwordChars);
			return new Keystore(keystore, passwordChars);
		} catch (Exception exception) {
			Log.e("CryptoBits", "loadKeystore:", exception);
		} finally {
			IOBits.close(stream);
		}
		return null;
	}
}
