package ir.se_reqrechconspem2d;

import siram.prescription.IdentiteStringSEPEM2D;

/**
 * An identity of the sender, of the same form as in the other requests.
 */
public class IdentiteStringSEREQRECHPEM2D extends IdentiteStringSEPEM2D {

}
