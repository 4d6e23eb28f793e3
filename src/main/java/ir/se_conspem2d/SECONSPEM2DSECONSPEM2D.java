/*
 * Pairs a prescription with its 2D code. Under field access, the uppercase field names
 * PRESCRIPTION and CODE2D are the XML element names, so renaming a field changes the XML.
 */
package ir.se_conspem2d;

import siram.prescription.PEM2DSEPEM2D;
import siram.prescription.PrescriptionPEM2D;

public class SECONSPEM2DSECONSPEM2D {

	private PrescriptionPEM2D PRESCRIPTION;
	private PEM2DSEPEM2D CODE2D;

	public PrescriptionPEM2D getPRESCRIPTION() {
		return PRESCRIPTION;
	}

	public void setPRESCRIPTION(PrescriptionPEM2D PRESCRIPTION) {
		this.PRESCRIPTION = PRESCRIPTION;
	}

	public PEM2DSEPEM2D getCODE2D() {
		return CODE2D;
	}

	public void setCODE2D(PEM2DSEPEM2D CODE2D) {
		this.CODE2D = CODE2D;
	}

}
