/*
 * Describes the EMETTEUR of SEPEM2DSEPEM2D: a list of identities plus a technical envelope that
 * holds an authorisation number.
 */
package ir.se_pem2d;

import siram.prescription.IdentiteStringSEPEM2D;

import java.util.ArrayList;
import java.util.List;

public class IPASSEPEM2D {

	/**
	 * Starts empty and has no setter, so callers add entries to the list that getIdentifiant
	 * returns.
	 */
	private List<IdentiteStringSEPEM2D> identifiant = new ArrayList<>();
	private PDSEnveloppeTechniqueSEPEM2D PDSEnveloppeTechnique;

	public List<IdentiteStringSEPEM2D> getIdentifiant() {
		return identifiant;
	}

	public void setPDSEnveloppeTechnique(PDSEnveloppeTechniqueSEPEM2D PDSEnveloppeTechnique) {
		this.PDSEnveloppeTechnique = PDSEnveloppeTechnique;
	}

}
