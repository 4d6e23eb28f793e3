/*
 * Carries one flag, demandeCode2D, which is false unless it is set.
 */
package ir.se_reqconspem2d;

public class PEM2DSEREQCONSPEM2D {

	private boolean demandeCode2D;

	public boolean isDemandeCode2D() {
		return demandeCode2D;
	}

	public void setDemandeCode2D(boolean demandeCode2D) {
		this.demandeCode2D = demandeCode2D;
	}

}
