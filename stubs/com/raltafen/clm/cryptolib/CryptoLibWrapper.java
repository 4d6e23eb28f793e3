/*
 * Stand-in for the CPS smart card's crypto library, on a software card: a PKCS#12 file (PIN 123456) whose key, alias
 * "cps", signs and whose certificate holds the card holder's data: CN the national id ("8" + RPPS), T the profession
 * code. The card read is the file that the system property cryptolib.card names, else the test card shipped here.
 */
package com.raltafen.clm.cryptolib;

import com.raltafen.clm.cryptolib.model.CPSCard;
import com.raltafen.clm.cryptolib.model.CPSKeyStoreInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;

public final class CryptoLibWrapper {

	public static final String CARD_PROPERTY = "cryptolib.card";
	private static final String ALIAS = "cps";
	private static final char[] PIN = "123456".toCharArray();

	public enum Mode {
		DISPLAY_ALL_ERRORS
	}

	private CryptoLibWrapper() {
	}

	public static void setMode(Mode mode) {
		// the stand-in reports every error in its exceptions, whatever the mode
	}

	public static CPSCard readCard() throws CryptoLibException {
		return readCard(null);
	}

	/**
	 * @param card
	 *            the card file, null for the card of the setting
	 */
	public static CPSCard readCard(String card) throws CryptoLibException {
		X500Name holder = X500Name.getInstance(getKeyStoreInfo(card).getSignatureCertificate().getSubjectX500Principal().getEncoded());
		CPSCard.InfosPS infosPS = new CPSCard.InfosPS();
		infosPS.setIdNatPS(value(holder, BCStyle.CN));
		infosPS.setCodeProfessionPS(Integer.valueOf(value(holder, BCStyle.T)));
		CPSCard cpsCard = new CPSCard();
		cpsCard.setInfosPS(infosPS);
		return cpsCard;
	}

	public static byte[] sign(byte[] data, String algorithm) throws CryptoLibException {
		return sign(null, data, algorithm);
	}

	public static byte[] sign(String card, byte[] data, String algorithm) throws CryptoLibException {
		try {
			Signature signature = Signature.getInstance(algorithm);
			signature.initSign((PrivateKey) load(card).getKey(ALIAS, PIN));
			signature.update(data);
			return signature.sign();
		} catch (GeneralSecurityException e) {
			throw new CryptoLibException("Signature impossible : " + e.getMessage(), e);
		}
	}

	public static X509Certificate getSignatureCertificate() throws CryptoLibException {
		return getKeyStoreInfo(null).getSignatureCertificate();
	}

	public static CPSKeyStoreInfo getKeyStoreInfo(String card) throws CryptoLibException {
		try {
			X509Certificate certificate = (X509Certificate) load(card).getCertificate(ALIAS);
			CPSKeyStoreInfo keyStoreInfo = new CPSKeyStoreInfo();
			keyStoreInfo.setSignatureCertificate(certificate);
			keyStoreInfo.setNameId(value(X500Name.getInstance(certificate.getSubjectX500Principal().getEncoded()), BCStyle.CN));
			return keyStoreInfo;
		} catch (GeneralSecurityException e) {
			throw new CryptoLibException("Carte CPS illisible : " + e.getMessage(), e);
		}
	}

	private static String value(X500Name name, ASN1ObjectIdentifier attribute) {
		return IETFUtils.valueToString(name.getRDNs(attribute)[0].getFirst().getValue());
	}

	private static KeyStore load(String card) throws CryptoLibException {
		String file = card != null ? card : System.getProperty(CARD_PROPERTY);
		try (InputStream in = file != null ? new FileInputStream(file) : CryptoLibWrapper.class.getResourceAsStream("test-card.p12")) {
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			keyStore.load(in, PIN);
			return keyStore;
		} catch (IOException | GeneralSecurityException e) {
			throw new CryptoLibException("Pas de carte CPS lisible : " + e.getMessage(), e);
		}
	}

}
