package ir.se_reqrechconspem2d;

/**
 * Modification dates filter, of the same form as the delivery one.
 */
public class ModificationSEREQRECHPEM2D extends ExecutionSEREQRECHPEM2D {

}
