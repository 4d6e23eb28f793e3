/*
 * Builds the header as a tree of plain holders: top-level strings, a timestamp and a coverage
 * element, then armoire, autreSupport and supportCartePorteur, each ending in a Valeur. The
 * getters on those three parts let a caller check whether a part exists, create it if needed and
 * then set its leaf. Any part left null is omitted from the XML.
 */
package siram.bam.ctxbam;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * SOAP header of the patient's Vitale data; armoire, autreSupport and supportCartePorteur come from the "contexteBAM." parameters.
 */
public class ContexteBAM {

	private String id;
	private String version;
	private String emetteur;
	private XMLGregorianCalendar temps;
	private Couverture couverture;
	/**
	 * Each Valeur becomes an element holding a child value element, because its String field is
	 * bound as an element under field access.
	 */
	private Valeur armoire;
	private AutreSupport autreSupport;
	private SupportCartePorteur supportCartePorteur;

	public void setId(String id) {
		this.id = id;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setEmetteur(String emetteur) {
		this.emetteur = emetteur;
	}

	public void setTemps(XMLGregorianCalendar temps) {
		this.temps = temps;
	}

	public void setCouverture(Couverture couverture) {
		this.couverture = couverture;
	}

	public Valeur getArmoire() {
		return armoire;
	}

	public void setArmoire(Valeur armoire) {
		this.armoire = armoire;
	}

	public AutreSupport getAutreSupport() {
		return autreSupport;
	}

	public void setAutreSupport(AutreSupport autreSupport) {
		this.autreSupport = autreSupport;
	}

	public SupportCartePorteur getSupportCartePorteur() {
		return supportCartePorteur;
	}

	public void setSupportCartePorteur(SupportCartePorteur supportCartePorteur) {
		this.supportCartePorteur = supportCartePorteur;
	}

	/**
	 * Holds an identifiant Valeur and a raison string; only identifiant has a getter, so raison
	 * can be set but not read back.
	 */
	public static class AutreSupport {
		private Valeur identifiant;
		private String raison;

		public Valeur getIdentifiant() {
			return identifiant;
		}

		public void setIdentifiant(Valeur identifiant) {
			this.identifiant = identifiant;
		}

		public void setRaison(String raison) {
			this.raison = raison;
		}
	}

	/**
	 * Holds the card edition date as a Valeur string rather than a calendar, so its text is sent
	 * exactly as given.
	 */
	public static class SupportCartePorteur {
		private Valeur dateEditionCarte;

		public Valeur getDateEditionCarte() {
			return dateEditionCarte;
		}

		public void setDateEditionCarte(Valeur dateEditionCarte) {
			this.dateEditionCarte = dateEditionCarte;
		}
	}

	/**
	 * Is a separate type from ContexteLPS.Valeur; the two look alike but cannot be used in each
	 * other's place.
	 */
	public static class Valeur {
		private String value;

		public void setValue(String value) {
			this.value = value;
		}
	}
}
