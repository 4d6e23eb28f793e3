/*
 * Groups a timestamp, a 2D code and the EMETTEUR sender. horodatage has only a setter, yet field
 * access still writes it to XML, and if it is never set it stays null and is left out.
 */
package ir.se_pem2d;

import siram.prescription.PEM2DSEPEM2D;

import javax.xml.datatype.XMLGregorianCalendar;

public class SEPEM2DSEPEM2D {

	private XMLGregorianCalendar horodatage;
	private PEM2DSEPEM2D CODE2D;
	private IPASSEPEM2D EMETTEUR;

	public void setHorodatage(XMLGregorianCalendar horodatage) {
		this.horodatage = horodatage;
	}

	public PEM2DSEPEM2D getCODE2D() {
		return CODE2D;
	}

	public void setCODE2D(PEM2DSEPEM2D CODE2D) {
		this.CODE2D = CODE2D;
	}

	public IPASSEPEM2D getEMETTEUR() {
		return EMETTEUR;
	}

	public void setEMETTEUR(IPASSEPEM2D EMETTEUR) {
		this.EMETTEUR = EMETTEUR;
	}

}
