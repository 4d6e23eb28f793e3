/* Stand-in for the crypto library's view of a CPS card's key store. */
package com.raltafen.clm.cryptolib.model;

import java.io.Serializable;
import java.security.cert.X509Certificate;

public class CPSKeyStoreInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private X509Certificate signatureCertificate;
	/** the card holder's national identifier */
	private String nameId;

	public X509Certificate getSignatureCertificate() {
		return signatureCertificate;
	}

	public void setSignatureCertificate(X509Certificate signatureCertificate) {
		this.signatureCertificate = signatureCertificate;
	}

	public String getNameId() {
		return nameId;
	}

	public void setNameId(String nameId) {
		this.nameId = nameId;
	}

}
