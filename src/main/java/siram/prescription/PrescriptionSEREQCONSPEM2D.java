/*
 * Refers to a prescription by its number alone, as the consultation request sends it.
 */
package siram.prescription;

public class PrescriptionSEREQCONSPEM2D {

	private String numero;

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

}
