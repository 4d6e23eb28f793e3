/*
 * Runs PEMClient against a local PEMCoordinationServer that is started once for the class on a
 * free port. Each test starts from parameters(), which supplies the URL, porteur.ipp,
 * identifiant.facturation and an idam value, and then checks the numbers, 2D data or error codes
 * returned by creer, rechercher and consulter. A test that needs a prescription creates its own,
 * so the tests do not depend on the order they run in.
 */
package com.raltafen.clm.pem.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.raltafen.clm.cnam.core.CNAMException;
import com.raltafen.clm.pem.PEMClientException;
import com.raltafen.clm.tools.pem.PEMCompute;

import fr.cnamts.webservice.PEMCoordinationServer;

import ir.se_conspem2d.SECONSPEM2DSECONSPEM2D;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import org.apache.cxf.endpoint.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class PEMClientTest {

	/**
	 * The creation tests cut entries out of this text with exact replace calls, so the replaced
	 * substrings must stay written exactly as they are here.
	 */
	private static final String PEM_DATA = "{\"pp\":\"99700123456\",\"P\":{\"n\":\"MARTIN\",\"p\":\"Marie\",\"d\":\"1980-04-12\",\"pn\":\"FRANCE\",\"cpn\":\"75014\","
			+ "\"sx\":\"F\",\"ippl\":\"IPPL0001\",\"dc\":\"1.2.250.1.71.4.2.1\",\"dn\":\"CENTRE\"}}";

	private static Server server;
	private static String url;
	private final PEMClient pemClient = PEMClient.Factory.getInstance();

	/**
	 * Opens a socket on port 0 to obtain a free port and closes it before starting the server
	 * there; the server cannot bind while the socket is still open.
	 */
	@BeforeClass
	public static void startService() throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		server = PEMCoordinationServer.start(port);
		url = "http://localhost:" + port + "/pem";
	}

	/**
	 * Stops the server once all the tests have run.
	 */
	@AfterClass
	public static void stopService() {
		server.destroy();
	}

	/**
	 * Returns a new mutable map on each call, so a test can add or remove keys without affecting
	 * other tests.
	 */
	private static Map<String, String> parameters() {
		Map<String, String> parameters = new HashMap<>();
		parameters.put("pem.client.prefixUrl", url);
		parameters.put("porteur.ipp", "1234567890123");
		parameters.put("identifiant.facturation", "123456789");
		parameters.put("contexteLPS.lps.idam.value", "IDAM-TEST");
		return parameters;
	}

	private static String code(CNAMException e) {
		return e.getErrorCode();
	}

	/**
	 * Factory.getInstance must return the same client on every call, including the one this test
	 * instance already holds.
	 */
	@Test
	public void theFactoryGivesOneClient() {
		assertSame(pemClient, PEMClient.Factory.getInstance());
	}

	@Test
	public void creerGivesANumber() throws Exception {
		assertNotNull(pemClient.creer(parameters(), PEM_DATA).getReponseCreer().getNumeroPrescription());
	}

	/**
	 * Creates a prescription, searches prescription dates from yesterday to today, and expects its
	 * number among the results. The same map then receives a delivery window as well, so both
	 * windows are sent together, and the search must fail with PEM_PS_603.
	 */
	@Test
	public void rechercherFindsTheSendersPrescriptionsWithinTheDates() throws Exception {
		String numero = pemClient.creer(parameters(), PEM_DATA).getReponseCreer().getNumeroPrescription();
		Map<String, String> parameters = parameters();
		parameters.put("pem.date.prescription.debut", LocalDate.now().minusDays(1).toString());
		parameters.put("pem.date.prescription.fin", LocalDate.now().toString());
		assertTrue(pemClient.rechercher(parameters).getReponseRechercher().getPRESCRIPTION().stream().anyMatch(p -> p.getNumero().equals(numero)));
		parameters.put("pem.date.delivrance.debut", LocalDate.now().minusDays(1).toString());
		parameters.put("pem.date.delivrance.fin", LocalDate.now().toString());
		assertEquals("PEM_PS_603", code(assertThrows(PEMClientException.class, () -> pemClient.rechercher(parameters))));
	}

	/**
	 * Consults a new prescription by number and checks that the number comes back. The CODE2D
	 * bytes are read as UTF-8, deserialized, and their getD() value is decompressed,
	 * base64-decoded and serialized again; the result must equal PEM_DATA exactly.
	 */
	@Test
	public void consulterGivesThePrescriptionWithIts2DData() throws Exception {
		String numero = pemClient.creer(parameters(), PEM_DATA).getReponseCreer().getNumeroPrescription();
		Map<String, String> parameters = parameters();
		parameters.put("pem.prescription.numero", numero);
		SECONSPEM2DSECONSPEM2D consultee = pemClient.consulter(parameters).getReponseConsulter();
		assertEquals(numero, consultee.getPRESCRIPTION().getNumero());
		PEMCompute pemCompute = new PEMCompute();
		String code2D = new String(consultee.getCODE2D().getContenuCode2D(), StandardCharsets.UTF_8);
		assertEquals(PEM_DATA, pemCompute.serialize(pemCompute.decompressAndDecodeB64(pemCompute.deSerialize(code2D).getD())));
	}

	/**
	 * Each removed text includes its trailing comma, so the JSON stays well formed. The single
	 * PEM_PS_999 error must name both missing fields, in this order, at the end of its message.
	 */
	@Test
	public void creerListsTheMissingPatientFieldsTogether() {
		PEMClientException e = assertThrows(PEMClientException.class,
				() -> pemClient.creer(parameters(), PEM_DATA.replace("\"n\":\"MARTIN\",", "").replace("\"sx\":\"F\",", "")));
		assertEquals("PEM_PS_999", code(e));
		assertTrue(e.getMessage(), e.getMessage().endsWith("nom du patient, sexe du patient"));
	}

	/**
	 * A prescription start date two years back is refused with PEM_PS_602.
	 */
	@Test
	public void rechercherRefusesADateOverOneYearOld() {
		Map<String, String> parameters = parameters();
		parameters.put("pem.date.prescription.debut", LocalDate.now().minusYears(2).toString());
		parameters.put("pem.date.prescription.fin", LocalDate.now().toString());
		assertEquals("PEM_PS_602", code(assertThrows(PEMClientException.class, () -> pemClient.rechercher(parameters))));
	}

	/**
	 * cnam.client.ps must equal the card's RPPS: 10000000000 fails with PEM_PS_999, and
	 * 99700123456 succeeds.
	 */
	@Test
	public void cnamClientPsMustBeTheCardsRPPS() throws Exception {
		Map<String, String> parameters = parameters();
		parameters.put("cnam.client.ps", "10000000000");
		assertEquals("PEM_PS_999", code(assertThrows(PEMClientException.class, () -> pemClient.creer(parameters, PEM_DATA))));
		parameters.put("cnam.client.ps", "99700123456");
		assertNotNull(pemClient.creer(parameters, PEM_DATA).getReponseCreer().getNumeroPrescription());
	}

	/**
	 * With no pem.prescription.numero the call fails with PEM_PS_602, and with the unknown number
	 * 999999 it fails with PEM_PS_603.
	 */
	@Test
	public void consulterNeedsAKnownNumber() {
		Map<String, String> parameters = parameters();
		assertEquals("PEM_PS_602", code(assertThrows(PEMClientException.class, () -> pemClient.consulter(parameters))));
		parameters.put("pem.prescription.numero", "999999");
		assertEquals("PEM_PS_603", code(assertThrows(PEMClientException.class, () -> pemClient.consulter(parameters))));
	}

	/**
	 * Without porteur.ipp, creer throws a CNAMException. Adding contexteBAM.armoire.value lets the
	 * call succeed, and ARMOIRE-42 then appears in getLogOut.
	 */
	@Test
	public void aCallNamesThePatientThroughVitaleOrPorteurIpp() throws Exception {
		Map<String, String> parameters = parameters();
		parameters.remove("porteur.ipp");
		assertThrows(CNAMException.class, () -> pemClient.creer(parameters, PEM_DATA));
		parameters.put("contexteBAM.armoire.value", "ARMOIRE-42");
		assertTrue(pemClient.creer(parameters, PEM_DATA).getLogOut().contains("ARMOIRE-42"));
	}

}
