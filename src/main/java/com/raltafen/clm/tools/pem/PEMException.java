/*
 * Exception whose message is the French bundle label for its code, filled with the args. A code
 * missing from the bundle makes the constructor throw MissingResourceException.
 */
package com.raltafen.clm.tools.pem;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class PEMException extends Exception {
	private static final long serialVersionUID = 4907734436357260218L;
	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.raltafen.clm.tools.pem.i18n.exception", Locale.FRENCH);

	private final String errorCode;

	public PEMException(String code, String... args) {
		super(MessageFormat.format(BUNDLE.getString(code), (Object[]) args));
		this.errorCode = code;
	}

	public String getErrorCode() {
		return errorCode;
	}

}
