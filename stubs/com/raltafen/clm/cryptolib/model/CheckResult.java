/* Stand-in for the crypto library's answer to a check of the card in the reader. */
package com.raltafen.clm.cryptolib.model;

public enum CheckResult {
	OK, CARD_CHANGED
}
