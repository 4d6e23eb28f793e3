/* Stand-in for a request to the resip daemon that serves the CPS card. */
package com.raltafen.clm.security.resip;

import java.util.ArrayList;
import java.util.List;

public class DaemonInput {

	public enum Function {
		INIT, CHECK, SIGN
	}

	private Function function;
	/** the card file, null for the default card */
	private String cpsResource;
	private final List<String> args = new ArrayList<>();

	public Function getFunction() {
		return function;
	}

	public void setFunction(Function function) {
		this.function = function;
	}

	public String getCpsResource() {
		return cpsResource;
	}

	public void setCpsResource(String cpsResource) {
		this.cpsResource = cpsResource;
	}

	public List<String> getArgs() {
		return args;
	}

}
