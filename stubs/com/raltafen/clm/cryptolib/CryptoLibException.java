/* Stand-in for the error of the CPS smart card's crypto library. */
package com.raltafen.clm.cryptolib;

public class CryptoLibException extends Exception {
	private static final long serialVersionUID = 1L;

	public CryptoLibException(String message, Throwable cause) {
		super(message, cause);
	}

}
