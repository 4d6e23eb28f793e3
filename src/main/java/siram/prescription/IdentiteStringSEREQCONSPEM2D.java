package siram.prescription;

public class IdentiteStringSEREQCONSPEM2D {

	private String r;
	private String value;

	public void setR(String r) {
		this.r = r;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
