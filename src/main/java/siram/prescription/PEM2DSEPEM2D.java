/*
 * Holds the raw 2D code bytes, which JAXB writes as base64 binary; the getter returns the stored
 * array itself.
 */
package siram.prescription;

public class PEM2DSEPEM2D {

	private byte[] contenuCode2D;

	public byte[] getContenuCode2D() {
		return contenuCode2D;
	}

	public void setContenuCode2D(byte[] contenuCode2D) {
		this.contenuCode2D = contenuCode2D;
	}

}
