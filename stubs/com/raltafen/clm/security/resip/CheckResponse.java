/* Stand-in for the resip daemon's answer to CHECK. */
package com.raltafen.clm.security.resip;

import com.raltafen.clm.cryptolib.model.CPSCard;
import com.raltafen.clm.cryptolib.model.CheckResult;

public class CheckResponse {

	private CPSCard cpsCard;
	private CheckResult result;

	public CPSCard getCpsCard() {
		return cpsCard;
	}

	public void setCpsCard(CPSCard cpsCard) {
		this.cpsCard = cpsCard;
	}

	public CheckResult getResult() {
		return result;
	}

	public void setResult(CheckResult result) {
		this.result = result;
	}

}
