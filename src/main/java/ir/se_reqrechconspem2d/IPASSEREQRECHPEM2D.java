/*
 * Describes the EMETTEUR of SEREQRECHPEM2DSEREQRECHPEM2D as a list of identities plus a technical
 * envelope.
 */
package ir.se_reqrechconspem2d;

import java.util.ArrayList;
import java.util.List;

public class IPASSEREQRECHPEM2D {

	/**
	 * Starts empty and has no setter, so callers fill the list that getIdentifiant returns.
	 */
	private List<IdentiteStringSEREQRECHPEM2D> identifiant = new ArrayList<>();
	/**
	 * This field is spelled PDSENVELOPPETECHNIQUE, unlike in the sibling sender classes, and under
	 * field access that spelling is its element name.
	 */
	private PDSEnveloppeTechniqueSEREQRECHPEM2D PDSENVELOPPETECHNIQUE;

	public List<IdentiteStringSEREQRECHPEM2D> getIdentifiant() {
		return identifiant;
	}

	public void setPDSENVELOPPETECHNIQUE(PDSEnveloppeTechniqueSEREQRECHPEM2D PDSENVELOPPETECHNIQUE) {
		this.PDSENVELOPPETECHNIQUE = PDSENVELOPPETECHNIQUE;
	}

}
