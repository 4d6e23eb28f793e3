/* Stand-in for the resip daemon's answer to SIGN. */
package com.raltafen.clm.security.resip;

public class SignatureResponse {

	private byte[] signature;

	public byte[] getSignature() {
		return signature;
	}

	public void setSignature(byte[] signature) {
		this.signature = signature;
	}

}
