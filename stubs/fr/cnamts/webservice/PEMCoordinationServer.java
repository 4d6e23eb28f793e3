/*
 * Stand-in for the PEM coordination web service: its interface, kept in memory and published with CXF (SOAP 1.2,
 * WS-Addressing on) at http://localhost:PORT/pem, PORT being main's argument, else the system property
 * pem.server.port, else 8089. creer keeps the 2D content and the sender's RPPS under a new number, dated the day of
 * creation (prescription and modification; not delivered); rechercher answers the sender's prescriptions within each
 * filter given; consulter answers the prescription of that number and, when asked, its 2D content.
 */
package fr.cnamts.webservice;

import com.raltafen.clm.cnam.core.util.DateUtils;

import ir.se_arlpspem2d.SEARLPSPEM2DSEARLPSPEM2D;
import ir.se_conspem2d.SECONSPEM2DSECONSPEM2D;
import ir.se_pem2d.SEPEM2DSEPEM2D;
import ir.se_rechpem2d.SERECHPEM2DSERECHPEM2D;
import ir.se_reqconspem2d.SEREQCONSPEM2DSEREQCONSPEM2D;
import ir.se_reqrechconspem2d.SEREQRECHPEM2DSEREQRECHPEM2D;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.ws.soap.SOAPBinding;

import org.apache.cxf.endpoint.Server;
import org.apache.cxf.jaxws.JaxWsServerFactoryBean;
import org.apache.cxf.ws.addressing.WSAddressingFeature;

import siram.bam.ctxbam.ContexteBAM;
import siram.lps.ctxlps.ContexteLPS;
import siram.prescription.IdentiteStringSEPEM2D;
import siram.prescription.PEM2DSEPEM2D;
import siram.prescription.PrescriptionPEM2D;

public class PEMCoordinationServer implements PEMCoordinationIRServiceService {

	private record Prescription(String numero, String rpps, byte[] contenuCode2D, LocalDate date) {
	}

	private final Map<String, Prescription> prescriptions = new ConcurrentHashMap<>();
	private final AtomicLong lastNumero = new AtomicLong();

	public static Server start(int port) {
		JaxWsServerFactoryBean factory = new JaxWsServerFactoryBean();
		factory.setServiceClass(PEMCoordinationIRServiceService.class);
		factory.setServiceBean(new PEMCoordinationServer());
		factory.setBindingId(SOAPBinding.SOAP12HTTP_BINDING);
		factory.setAddress("http://localhost:" + port + "/pem");
		factory.getFeatures().add(new WSAddressingFeature());
		return factory.create();
	}

	public static void main(String[] args) throws InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("pem.server.port", 8089);
		start(port);
		System.out.println("PEM coordination stand-in at http://localhost:" + port + "/pem");
		Thread.currentThread().join();
	}

	@Override
	public SEARLPSPEM2DSEARLPSPEM2D creer(SEPEM2DSEPEM2D requete, String entete1, ContexteLPS contexteLPS, String entete2, ContexteBAM contexteBAM) {
		String rpps = rpps(requete.getEMETTEUR().getIdentifiant());
		String numero = String.valueOf(lastNumero.incrementAndGet());
		prescriptions.put(numero, new Prescription(numero, rpps, requete.getCODE2D().getContenuCode2D(), LocalDate.now()));
		SEARLPSPEM2DSEARLPSPEM2D reponse = new SEARLPSPEM2DSEARLPSPEM2D();
		reponse.setNumeroPrescription(numero);
		return reponse;
	}

	@Override
	public SERECHPEM2DSERECHPEM2D rechercher(SEREQRECHPEM2DSEREQRECHPEM2D requete, String entete1, ContexteLPS contexteLPS, String entete2,
			ContexteBAM contexteBAM) {
		String rpps = rpps(requete.getEMETTEUR().getIdentifiant());
		SERECHPEM2DSERECHPEM2D reponse = new SERECHPEM2DSERECHPEM2D();
		for (Prescription prescription : prescriptions.values()) {
			boolean trouvee = prescription.rpps().equals(rpps)
					&& (requete.getPRESCRIPTION() == null || within(prescription.date(), requete.getPRESCRIPTION().getDatePrescriptionDebut(),
							requete.getPRESCRIPTION().getDatePrescriptionFin()))
					// no prescription is delivered here
					&& requete.getDELIVRANCE() == null
					&& (requete.getMODIFICATION() == null || within(prescription.date(), requete.getMODIFICATION().getDateDebut(),
							requete.getMODIFICATION().getDateFin()));
			if (trouvee) {
				reponse.getPRESCRIPTION().add(toPrescriptionPEM2D(prescription));
			}
		}
		return reponse;
	}

	@Override
	public SECONSPEM2DSECONSPEM2D consulter(SEREQCONSPEM2DSEREQCONSPEM2D requete, String entete1, ContexteLPS contexteLPS, String entete2,
			ContexteBAM contexteBAM) {
		SECONSPEM2DSECONSPEM2D reponse = new SECONSPEM2DSECONSPEM2D();
		Prescription prescription = prescriptions.get(requete.getPRESCRIPTION().getNumero());
		if (prescription != null) {
			reponse.setPRESCRIPTION(toPrescriptionPEM2D(prescription));
			if (requete.getCODE2D() != null && requete.getCODE2D().isDemandeCode2D()) {
				PEM2DSEPEM2D code2D = new PEM2DSEPEM2D();
				code2D.setContenuCode2D(prescription.contenuCode2D());
				reponse.setCODE2D(code2D);
			}
		}
		return reponse;
	}

	private static String rpps(List<? extends IdentiteStringSEPEM2D> identifiants) {
		return identifiants.stream().filter(identite -> "RPPS".equals(identite.getR())).map(IdentiteStringSEPEM2D::getValue).findFirst().orElse(null);
	}

	private static boolean within(LocalDate date, XMLGregorianCalendar debut, XMLGregorianCalendar fin) {
		return !date.isBefore(LocalDate.of(debut.getYear(), debut.getMonth(), debut.getDay()))
				&& !date.isAfter(LocalDate.of(fin.getYear(), fin.getMonth(), fin.getDay()));
	}

	private static PrescriptionPEM2D toPrescriptionPEM2D(Prescription prescription) {
		PrescriptionPEM2D prescriptionPEM2D = new PrescriptionPEM2D();
		prescriptionPEM2D.setNumero(prescription.numero());
		prescriptionPEM2D.setDatePrescription(DateUtils.INSTANCE.parseToXMLDate(prescription.date().toString()));
		return prescriptionPEM2D;
	}

}
