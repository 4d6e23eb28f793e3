/*
 * Carries a PEM client error whose message is looked up by code in a French resource bundle, with
 * optional arguments and cause. The string-only constructor takes a ready message and sets no
 * error code. The logIn and logOut values are only stored for callers.
 */
package com.raltafen.clm.pem;

import com.raltafen.clm.cnam.core.CNAMException;

import java.util.Locale;
import java.util.ResourceBundle;

public class PEMClientException extends CNAMException {
	private static final long serialVersionUID = -3124091209028074201L;
	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.raltafen.clm.tools.pem.i18n.exception", Locale.FRENCH);

	private String logIn;
	private String logOut;

	/**
	 * The message comes from the bundle entry for code, filled with args; the code itself is then
	 * kept as the error code.
	 */
	public PEMClientException(String code, String... args) {
		super(getErrorLabel(BUNDLE, code, args));
		setErrorCode(code);
	}

	public PEMClientException(String code, Throwable cause, String... args) {
		super(getErrorLabel(BUNDLE, code, args), cause);
		setErrorCode(code);
	}

	public PEMClientException(String errorLabel) {
		super(errorLabel);
	}

	public String getLogIn() {
		return logIn;
	}

	public void setLogIn(String logIn) {
		this.logIn = logIn;
	}

	public String getLogOut() {
		return logOut;
	}

	public void setLogOut(String logOut) {
		this.logOut = logOut;
	}

	
}
