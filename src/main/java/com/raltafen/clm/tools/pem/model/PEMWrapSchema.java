package com.raltafen.clm.tools.pem.model;

import com.raltafen.clm.tools.pem.PEM.Version;

/**
 * Signed envelope of a PEM, the text of its 2D code: the field names are the JSON names.
 */
public class PEMWrapSchema {

	/** The PEM data: JSON, deflated, base64. */
	private String D;
	/** The signature block. */
	private S S;

	public String getD() {
		return D;
	}

	public void setD(String d) {
		D = d;
	}

	public S getS() {
		return S;
	}

	public void setS(S s) {
		S = s;
	}

	public static class S {
		/** version of the 2D code format */
		private Version V;
		/** certification authority: C1 (IGC CPS) or SF (IGC Santé) */
		private String aC;
		/** serial number of the signature certificate, hexadecimal */
		private String nS;
		/** RSA SHA-256 signature of D, base64 */
		private String sG;

		public Version getV() {
			return V;
		}

		public void setV(Version v) {
			V = v;
		}

		public String getaC() {
			return aC;
		}

		public void setaC(String aC) {
			this.aC = aC;
		}

		public void setnS(String nS) {
			this.nS = nS;
		}

		public void setsG(String sG) {
			this.sG = sG;
		}
	}

}
