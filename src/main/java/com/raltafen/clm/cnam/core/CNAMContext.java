package com.raltafen.clm.cnam.core;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * State of the calls of one thread at the CNAM web services.
 */
public class CNAMContext {

	private final Map<String, Object> parameters = new HashMap<>();
	/** SAML assertions of the PS, by the holder's national identifier; they outlive calls */
	private final Map<String, String> psAssertions = new HashMap<>();
	/** last SOAP answer */
	private String logIn;
	/** last SOAP request */
	private String logOut;
	/** held only: the card has no billing data to read here */
	private boolean readFacturation;

	/**
	 * Drops the state of one call; the PS assertions stay until a card check drops them.
	 */
	public void clear() {
		parameters.clear();
		logIn = null;
		logOut = null;
		readFacturation = false;
	}

	/**
	 * The patient is named either through the authenticated Vitale data (contexteBAM.* parameters) or, when Vitale
	 * is not authenticated or offline, through porteur.ipp.
	 */
	public void validationECarteVitale(Map<String, String> parameters) throws CNAMException {
		boolean vitale = parameters.keySet().stream().anyMatch(key -> key.startsWith("contexteBAM."));
		if (!vitale && StringUtils.isEmpty(parameters.get("porteur.ipp"))) {
			throw new CNAMException("Ni données Vitale authentifiées (contexteBAM.*) ni porteur.ipp");
		}
	}

	public Map<String, Object> getParameters() {
		return parameters;
	}

	public Map<String, String> getPsAssertions() {
		return psAssertions;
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

	public void setReadFacturation(boolean readFacturation) {
		this.readFacturation = readFacturation;
	}

}
