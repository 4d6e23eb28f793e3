/*
 * Holds one authorisation number; there is no getter, so JAXB reads the value through the field.
 */
package ir.se_reqrechconspem2d;

public class PDSEnveloppeTechniqueSEREQRECHPEM2D {

	private String numeroAutorisationLPS;

	public void setNumeroAutorisationLPS(String numeroAutorisationLPS) {
		this.numeroAutorisationLPS = numeroAutorisationLPS;
	}

}
