/*
 * Holds one prescription number as a string, which JAXB binds through the field itself because
 * this package uses field access.
 */
package ir.se_arlpspem2d;

public class SEARLPSPEM2DSEARLPSPEM2D {

	private String numeroPrescription;

	public String getNumeroPrescription() {
		return numeroPrescription;
	}

	public void setNumeroPrescription(String numeroPrescription) {
		this.numeroPrescription = numeroPrescription;
	}

}
