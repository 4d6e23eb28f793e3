/*
 * Bounds a search by prescription date with a start and an end calendar. Either may stay null, and
 * the class checks neither presence nor order, leaving both to its callers.
 */
package ir.se_reqrechconspem2d;

import javax.xml.datatype.XMLGregorianCalendar;

public class PrescriptionSEREQRECHPEM2D {

	private XMLGregorianCalendar datePrescriptionDebut;
	private XMLGregorianCalendar datePrescriptionFin;

	public XMLGregorianCalendar getDatePrescriptionDebut() {
		return datePrescriptionDebut;
	}

	public void setDatePrescriptionDebut(XMLGregorianCalendar datePrescriptionDebut) {
		this.datePrescriptionDebut = datePrescriptionDebut;
	}

	public XMLGregorianCalendar getDatePrescriptionFin() {
		return datePrescriptionFin;
	}

	public void setDatePrescriptionFin(XMLGregorianCalendar datePrescriptionFin) {
		this.datePrescriptionFin = datePrescriptionFin;
	}

}
