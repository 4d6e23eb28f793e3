/* Stand-in for the security context of the resip daemon's client: one per process, set by the daemon's INIT. */
package com.raltafen.clm.security;

import com.raltafen.clm.cryptolib.model.CPSKeyStoreInfo;

public class CLMSecurityContext {

	private static final CLMSecurityContext INSTANCE = new CLMSecurityContext();

	private boolean initialized;
	private boolean cpsFrameEnabled;
	private CPSKeyStoreInfo keyStoreInfo;

	public static CLMSecurityContext get() {
		return INSTANCE;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	public void setCpsFrameEnabled(boolean cpsFrameEnabled) {
		this.cpsFrameEnabled = cpsFrameEnabled;
	}

	public CPSKeyStoreInfo getKeyStoreInfo() {
		return keyStoreInfo;
	}

	public void setKeyStoreInfo(CPSKeyStoreInfo keyStoreInfo) {
		this.keyStoreInfo = keyStoreInfo;
	}

}
