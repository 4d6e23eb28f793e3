package com.raltafen.clm.tools.pem.model;

/**
 * JSON form of a PEM, as its 2D code carries it: the field names are the JSON names.
 */
public class PEMDataSchema {

	/** ID-PP: the prescriber's RPPS. */
	private String pp;
	/** ID-PSSubstitution: the RPPS of the prescriber's substitute. */
	private String pss;
	/** The patient. */
	private P P;

	public String getPp() {
		return pp;
	}

	public void setPp(String pp) {
		this.pp = pp;
	}

	public String getPss() {
		return pss;
	}

	public void setPss(String pss) {
		this.pss = pss;
	}

	public P getP() {
		return P;
	}

	public void setP(P p) {
		P = p;
	}

	public static class P {
		/** nom */
		private String n;
		/** prénom */
		private String p;
		/** date de naissance */
		private String d;
		/** pays de naissance */
		private String pn;
		/** code postal de naissance */
		private String cpn;
		/** sexe */
		private String sx;
		/** IPPL */
		private String ippl;
		/** identifiant de domaine d'identité */
		private String dc;
		/** nom de domaine d'identité */
		private String dn;

		public String getN() {
			return n;
		}

		public void setN(String n) {
			this.n = n;
		}

		public String getP() {
			return p;
		}

		public void setP(String p) {
			this.p = p;
		}

		public String getD() {
			return d;
		}

		public void setD(String d) {
			this.d = d;
		}

		public String getPn() {
			return pn;
		}

		public void setPn(String pn) {
			this.pn = pn;
		}

		public String getCpn() {
			return cpn;
		}

		public void setCpn(String cpn) {
			this.cpn = cpn;
		}

		public String getSx() {
			return sx;
		}

		public void setSx(String sx) {
			this.sx = sx;
		}

		public String getIppl() {
			return ippl;
		}

		public void setIppl(String ippl) {
			this.ippl = ippl;
		}

		public String getDc() {
			return dc;
		}

		public void setDc(String dc) {
			this.dc = dc;
		}

		public String getDn() {
			return dn;
		}

		public void setDn(String dn) {
			this.dn = dn;
		}
	}

}
