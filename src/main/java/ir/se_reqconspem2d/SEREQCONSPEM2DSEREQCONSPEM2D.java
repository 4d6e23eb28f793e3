/*
 * Groups a timestamp, a CODE2D flag holder, the prescription to look up and the EMETTEUR sender.
 * Under field access, each uppercase field name becomes its XML element name.
 */
package ir.se_reqconspem2d;

import siram.prescription.PrescriptionSEREQCONSPEM2D;

import javax.xml.datatype.XMLGregorianCalendar;

public class SEREQCONSPEM2DSEREQCONSPEM2D {

	/**
	 * Has only a setter; field access still writes it, and if it stays null it is left out of the
	 * XML.
	 */
	private XMLGregorianCalendar horodatage;
	private PEM2DSEREQCONSPEM2D CODE2D;
	private PrescriptionSEREQCONSPEM2D PRESCRIPTION;
	private IPASSEREQCONSPEM2D EMETTEUR;

	public void setHorodatage(XMLGregorianCalendar horodatage) {
		this.horodatage = horodatage;
	}

	public PEM2DSEREQCONSPEM2D getCODE2D() {
		return CODE2D;
	}

	public void setCODE2D(PEM2DSEREQCONSPEM2D CODE2D) {
		this.CODE2D = CODE2D;
	}

	public PrescriptionSEREQCONSPEM2D getPRESCRIPTION() {
		return PRESCRIPTION;
	}

	public void setPRESCRIPTION(PrescriptionSEREQCONSPEM2D PRESCRIPTION) {
		this.PRESCRIPTION = PRESCRIPTION;
	}

	public void setEMETTEUR(IPASSEREQCONSPEM2D EMETTEUR) {
		this.EMETTEUR = EMETTEUR;
	}

}
