/* Stand-in for the error of the resip daemon's client. */
package com.raltafen.clm.security;

public class CLMSecurityException extends Exception {
	private static final long serialVersionUID = 1L;

	public CLMSecurityException(String message, Throwable cause) {
		super(message, cause);
	}

}
