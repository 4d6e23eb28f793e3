/* Stand-in for the data that the crypto library reads off a CPS card. */
package com.raltafen.clm.cryptolib.model;

public class CPSCard {

	private InfosPS infosPS;

	public InfosPS getInfosPS() {
		return infosPS;
	}

	public void setInfosPS(InfosPS infosPS) {
		this.infosPS = infosPS;
	}

	/** The card holder. */
	public static class InfosPS {
		/** national identifier: its type ("8" for RPPS), then the number */
		private String idNatPS;
		private Integer codeProfessionPS;

		public String getIdNatPS() {
			return idNatPS;
		}

		public void setIdNatPS(String idNatPS) {
			this.idNatPS = idNatPS;
		}

		public Integer getCodeProfessionPS() {
			return codeProfessionPS;
		}

		public void setCodeProfessionPS(Integer codeProfessionPS) {
			this.codeProfessionPS = codeProfessionPS;
		}
	}

}
