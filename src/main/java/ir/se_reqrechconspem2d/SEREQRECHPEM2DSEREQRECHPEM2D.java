/*
 * Builds a search request from a timestamp, optional prescription, delivery and modification date
 * ranges, and the EMETTEUR sender. DELIVRANCE and MODIFICATION both have the
 * ExecutionSEREQRECHPEM2D shape, MODIFICATION through its subclass, so each carries dateDebut and
 * dateFin. Getters return the nested objects, so a caller can set a holder and then fill it; any
 * range left null is omitted from the XML.
 */
package ir.se_reqrechconspem2d;

import javax.xml.datatype.XMLGregorianCalendar;

public class SEREQRECHPEM2DSEREQRECHPEM2D {

	/**
	 * Has only a setter; field access still writes it to the XML.
	 */
	private XMLGregorianCalendar horodatage;
	private PrescriptionSEREQRECHPEM2D PRESCRIPTION;
	private ExecutionSEREQRECHPEM2D DELIVRANCE;
	private ModificationSEREQRECHPEM2D MODIFICATION;
	private IPASSEREQRECHPEM2D EMETTEUR;

	public void setHorodatage(XMLGregorianCalendar horodatage) {
		this.horodatage = horodatage;
	}

	public PrescriptionSEREQRECHPEM2D getPRESCRIPTION() {
		return PRESCRIPTION;
	}

	public void setPRESCRIPTION(PrescriptionSEREQRECHPEM2D PRESCRIPTION) {
		this.PRESCRIPTION = PRESCRIPTION;
	}

	public ExecutionSEREQRECHPEM2D getDELIVRANCE() {
		return DELIVRANCE;
	}

	public void setDELIVRANCE(ExecutionSEREQRECHPEM2D DELIVRANCE) {
		this.DELIVRANCE = DELIVRANCE;
	}

	public ModificationSEREQRECHPEM2D getMODIFICATION() {
		return MODIFICATION;
	}

	public void setMODIFICATION(ModificationSEREQRECHPEM2D MODIFICATION) {
		this.MODIFICATION = MODIFICATION;
	}

	public IPASSEREQRECHPEM2D getEMETTEUR() {
		return EMETTEUR;
	}

	public void setEMETTEUR(IPASSEREQRECHPEM2D EMETTEUR) {
		this.EMETTEUR = EMETTEUR;
	}

}
