/* Stand-in for the resip daemon's answer to INIT. */
package com.raltafen.clm.security.resip;

import com.raltafen.clm.cryptolib.model.CPSCard;

public class InitResponse {

	private CPSCard cpsCard;
	/** the card's CPSKeyStoreInfo, serialized as text */
	private String keyStoreInfo;

	public CPSCard getCpsCard() {
		return cpsCard;
	}

	public void setCpsCard(CPSCard cpsCard) {
		this.cpsCard = cpsCard;
	}

	public String getKeyStoreInfo() {
		return keyStoreInfo;
	}

	public void setKeyStoreInfo(String keyStoreInfo) {
		this.keyStoreInfo = keyStoreInfo;
	}

}
