/*
 * Holds a start and end date pair. SEREQRECHPEM2DSEREQRECHPEM2D uses it as DELIVRANCE, and uses
 * its subclass ModificationSEREQRECHPEM2D as MODIFICATION. Nothing here checks that the start
 * comes before the end.
 */
package ir.se_reqrechconspem2d;

import javax.xml.datatype.XMLGregorianCalendar;

public class ExecutionSEREQRECHPEM2D {

	private XMLGregorianCalendar dateDebut;
	private XMLGregorianCalendar dateFin;

	public XMLGregorianCalendar getDateDebut() {
		return dateDebut;
	}

	public void setDateDebut(XMLGregorianCalendar dateDebut) {
		this.dateDebut = dateDebut;
	}

	public XMLGregorianCalendar getDateFin() {
		return dateFin;
	}

	public void setDateFin(XMLGregorianCalendar dateFin) {
		this.dateFin = dateFin;
	}

}
