/*
 * Represents a prescription as a number and a date. The consultation result carries one, and the
 * search result holds a list of them.
 */
package siram.prescription;

import javax.xml.datatype.XMLGregorianCalendar;

public class PrescriptionPEM2D {

	private String numero;
	private XMLGregorianCalendar datePrescription;

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public XMLGregorianCalendar getDatePrescription() {
		return datePrescription;
	}

	public void setDatePrescription(XMLGregorianCalendar datePrescription) {
		this.datePrescription = datePrescription;
	}

}
