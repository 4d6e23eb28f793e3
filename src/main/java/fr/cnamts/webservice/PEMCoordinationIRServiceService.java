/*
 * JAX-WS contract with three operations: rechercher searches prescriptions, creer submits one, and
 * consulter fetches one. In bare style each request object is the whole SOAP body and each result
 * is the whole answer body. Every operation takes the same four header parameters in the same
 * order.
 */
package fr.cnamts.webservice;

import ir.se_arlpspem2d.SEARLPSPEM2DSEARLPSPEM2D;
import ir.se_conspem2d.SECONSPEM2DSECONSPEM2D;
import ir.se_pem2d.SEPEM2DSEPEM2D;
import ir.se_rechpem2d.SERECHPEM2DSERECHPEM2D;
import ir.se_reqconspem2d.SEREQCONSPEM2DSEREQCONSPEM2D;
import ir.se_reqrechconspem2d.SEREQRECHPEM2DSEREQRECHPEM2D;

import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

import siram.bam.ctxbam.ContexteBAM;
import siram.lps.ctxlps.ContexteLPS;

/**
 * The PEM coordination web service (SOAP 1.2, document/literal bare). Each call takes its request in the body and,
 * in the header, the optional entete1 and entete2, the LPS context and the patient's Vitale context.
 */
@WebService(name = "PEMCoordinationIRServiceService", targetNamespace = "http://www.cnamts.fr/webservice")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface PEMCoordinationIRServiceService {

	@WebResult(name = "SE_RECHPEM2D")
	SERECHPEM2DSERECHPEM2D rechercher(@WebParam(name = "SE_REQRECHPEM2D") SEREQRECHPEM2DSEREQRECHPEM2D requete,
			@WebParam(name = "entete1", header = true) String entete1,
			@WebParam(name = "contexteLPS", targetNamespace = "urn:siram:lps:ctxlps", header = true) ContexteLPS contexteLPS,
			@WebParam(name = "entete2", header = true) String entete2,
			@WebParam(name = "contexteBAM", targetNamespace = "urn:siram:bam:ctxbam", header = true) ContexteBAM contexteBAM);

	/**
	 * The example reads the new prescription's number from this result through
	 * getNumeroPrescription.
	 */
	@WebResult(name = "SE_ARLPSPEM2D")
	SEARLPSPEM2DSEARLPSPEM2D creer(@WebParam(name = "SE_PEM2D") SEPEM2DSEPEM2D requete,
			@WebParam(name = "entete1", header = true) String entete1,
			@WebParam(name = "contexteLPS", targetNamespace = "urn:siram:lps:ctxlps", header = true) ContexteLPS contexteLPS,
			@WebParam(name = "entete2", header = true) String entete2,
			@WebParam(name = "contexteBAM", targetNamespace = "urn:siram:bam:ctxbam", header = true) ContexteBAM contexteBAM);

	/**
	 * contexteLPS and contexteBAM are bound in their own urn:siram namespaces, while entete1 and
	 * entete2 take the interface's target namespace.
	 */
	@WebResult(name = "SE_CONSPEM2D")
	SECONSPEM2DSECONSPEM2D consulter(@WebParam(name = "SE_REQCONSPEM2D") SEREQCONSPEM2DSEREQCONSPEM2D requete,
			@WebParam(name = "entete1", header = true) String entete1,
			@WebParam(name = "contexteLPS", targetNamespace = "urn:siram:lps:ctxlps", header = true) ContexteLPS contexteLPS,
			@WebParam(name = "entete2", header = true) String entete2,
			@WebParam(name = "contexteBAM", targetNamespace = "urn:siram:bam:ctxbam", header = true) ContexteBAM contexteBAM);

}
