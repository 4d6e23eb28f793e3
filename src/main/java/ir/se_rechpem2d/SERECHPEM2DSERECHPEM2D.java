/*
 * Holds a list of prescriptions that starts empty; with no setter, callers fill it through the
 * list that getPRESCRIPTION returns.
 */
package ir.se_rechpem2d;

import siram.prescription.PrescriptionPEM2D;

import java.util.ArrayList;
import java.util.List;

public class SERECHPEM2DSERECHPEM2D {

	private List<PrescriptionPEM2D> PRESCRIPTION = new ArrayList<>();

	public List<PrescriptionPEM2D> getPRESCRIPTION() {
		return PRESCRIPTION;
	}

}
