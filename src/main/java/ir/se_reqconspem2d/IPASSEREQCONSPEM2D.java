/*
 * Describes the EMETTEUR of SEREQCONSPEM2DSEREQCONSPEM2D. It has the same shape as IPASSEPEM2D but
 * uses this request's own identity and envelope classes.
 */
package ir.se_reqconspem2d;

import siram.prescription.IdentiteStringSEREQCONSPEM2D;

import java.util.ArrayList;
import java.util.List;

public class IPASSEREQCONSPEM2D {

	/**
	 * Starts empty and has no setter, so callers add entries to the list that getIdentifiant
	 * returns.
	 */
	private List<IdentiteStringSEREQCONSPEM2D> identifiant = new ArrayList<>();
	private PDSEnveloppeTechniqueSEREQCONSPEM2D PDSEnveloppeTechnique;

	public List<IdentiteStringSEREQCONSPEM2D> getIdentifiant() {
		return identifiant;
	}

	public void setPDSEnveloppeTechnique(PDSEnveloppeTechniqueSEREQCONSPEM2D PDSEnveloppeTechnique) {
		this.PDSEnveloppeTechnique = PDSEnveloppeTechnique;
	}

}
