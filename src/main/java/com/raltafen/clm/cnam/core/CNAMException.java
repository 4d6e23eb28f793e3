/*
 * Checked exception of the CNAM calls; its error code is set only through setErrorCode and stays
 * null otherwise.
 */
package com.raltafen.clm.cnam.core;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class CNAMException extends Exception {
	private static final long serialVersionUID = 6410722870167372914L;

	private String errorCode;

	public CNAMException(String message) {
		super(message);
	}

	public CNAMException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @return the bundle's label for the code, formatted with the args
	 */
	public static String getErrorLabel(ResourceBundle bundle, String code, String... args) {
		// The args fill {0}, {1} and so on in order; a code absent from the bundle makes getString
		// throw MissingResourceException.
		return MessageFormat.format(bundle.getString(code), (Object[]) args);
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

}
