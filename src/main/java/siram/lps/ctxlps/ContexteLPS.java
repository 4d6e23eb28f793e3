/*
 * Builds the calling software's header as a single Lps holder whose strings and Valeur leaves hang
 * under nested classes. Two chains run from servicePrestation: one goes situationE,
 * situationExercice, situationExerciceCO, dateDebutExercice, and the other goes situation,
 * situationAMC, identifiantFacturation. A caller walks down through the getters, creating any
 * missing holder before setting the leaf; a holder left null drops its whole branch from the XML.
 * The test's parameter key contexteLPS.lps.idam.value follows the same path of property names.
 */
package siram.lps.ctxlps;

/**
 * SOAP header of the calling software (LPS), filled from the "contexteLPS." parameters.
 */
public class ContexteLPS {

	/**
	 * If this stays null, the header carries no content at all.
	 */
	private Lps lps;

	public Lps getLps() {
		return lps;
	}

	public void setLps(Lps lps) {
		this.lps = lps;
	}

	/**
	 * Holds the two AMELian numbers as set-only strings, plus the idam and servicePrestation
	 * holders, which have getters so they can be created on demand.
	 */
	public static class Lps {
		private String numeroAMELianUtilisateur;
		private String numeroAMELianEntiteJuridique;
		private Valeur idam;
		private ServicePrestation servicePrestation;

		public void setNumeroAMELianUtilisateur(String numeroAMELianUtilisateur) {
			this.numeroAMELianUtilisateur = numeroAMELianUtilisateur;
		}

		public void setNumeroAMELianEntiteJuridique(String numeroAMELianEntiteJuridique) {
			this.numeroAMELianEntiteJuridique = numeroAMELianEntiteJuridique;
		}

		public Valeur getIdam() {
			return idam;
		}

		public void setIdam(Valeur idam) {
			this.idam = idam;
		}

		public ServicePrestation getServicePrestation() {
			return servicePrestation;
		}

		public void setServicePrestation(ServicePrestation servicePrestation) {
			this.servicePrestation = servicePrestation;
		}
	}

	/**
	 * Either chain can be set on its own; the other stays null and is left out.
	 */
	public static class ServicePrestation {
		private SituationE situationE;
		private Situation situation;

		public SituationE getSituationE() {
			return situationE;
		}

		public void setSituationE(SituationE situationE) {
			this.situationE = situationE;
		}

		public Situation getSituation() {
			return situation;
		}

		public void setSituation(Situation situation) {
			this.situation = situation;
		}
	}

	public static class SituationE {
		private SituationExercice situationExercice;

		public SituationExercice getSituationExercice() {
			return situationExercice;
		}

		public void setSituationExercice(SituationExercice situationExercice) {
			this.situationExercice = situationExercice;
		}
	}

	public static class SituationExercice {
		private SituationExerciceCO situationExerciceCO;

		public SituationExerciceCO getSituationExerciceCO() {
			return situationExerciceCO;
		}

		public void setSituationExerciceCO(SituationExerciceCO situationExerciceCO) {
			this.situationExerciceCO = situationExerciceCO;
		}
	}

	/**
	 * Holds dateDebutExercice as a Valeur string rather than a calendar, so its format is not
	 * checked here.
	 */
	public static class SituationExerciceCO {
		private Valeur dateDebutExercice;

		public Valeur getDateDebutExercice() {
			return dateDebutExercice;
		}

		public void setDateDebutExercice(Valeur dateDebutExercice) {
			this.dateDebutExercice = dateDebutExercice;
		}
	}

	public static class Situation {
		private SituationAMC situationAMC;

		public SituationAMC getSituationAMC() {
			return situationAMC;
		}

		public void setSituationAMC(SituationAMC situationAMC) {
			this.situationAMC = situationAMC;
		}
	}

	public static class SituationAMC {
		private Valeur identifiantFacturation;

		public Valeur getIdentifiantFacturation() {
			return identifiantFacturation;
		}

		public void setIdentifiantFacturation(Valeur identifiantFacturation) {
			this.identifiantFacturation = identifiantFacturation;
		}
	}

	/**
	 * Is a separate type from ContexteBAM.Valeur; its String field is bound as a child value
	 * element.
	 */
	public static class Valeur {
		private String value;

		public void setValue(String value) {
			this.value = value;
		}
	}
}
