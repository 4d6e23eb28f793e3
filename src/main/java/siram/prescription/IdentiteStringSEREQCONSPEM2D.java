package siram.prescription;

/**
 * An identity of the sender, of the same form as in the other requests.
 */
public class IdentiteStringSEREQCONSPEM2D extends IdentiteStringSEPEM2D {

}
