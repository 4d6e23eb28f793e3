package ir.se_reqrechconspem2d;

public class IdentiteStringSEREQRECHPEM2D {

	private String r;
	private String value;

	public String getR() {
		return r;
	}

	public void setR(String r) {
		this.r = r;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
