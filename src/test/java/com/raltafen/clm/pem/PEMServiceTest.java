/*
 * Exercises PEMService against a card file. It covers QR code creation read back with ZXing,
 * decoding of serialized and base64 codes, the profession and RPPS checks, and the error codes for
 * bad cards and bad data. The card comes from the system property CryptoLibWrapper.CARD_PROPERTY.
 * 99700123456 is the default card's RPPS, as the RPPS test and the assertion key 899700123456
 * show.
 */
package com.raltafen.clm.pem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.raltafen.clm.cnam.core.CNAMContextHolder;
import com.raltafen.clm.cryptolib.CryptoLibWrapper;
import com.raltafen.clm.tools.pem.PEM;
import com.raltafen.clm.tools.pem.PEMCompute;
import com.raltafen.clm.tools.pem.PEMException;
import com.raltafen.clm.tools.pem.PEMFormatter;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.commons.codec.binary.Base64;
import org.junit.After;
import org.junit.Test;

public class PEMServiceTest {

	/**
	 * Is compared verbatim with decoded output, so its key order and spacing must match what
	 * PEMCompute serializes; reformatting it would break every round-trip assertion.
	 */
	static final String PEM_DATA = "{\"pp\":\"99700123456\",\"P\":{\"n\":\"MARTIN\",\"p\":\"Marie\",\"d\":\"1980-04-12\",\"pn\":\"FRANCE\",\"cpn\":\"75014\","
			+ "\"sx\":\"F\",\"ippl\":\"IPPL0001\",\"dc\":\"1.2.250.1.71.4.2.1\",\"dn\":\"CENTRE\"}}";

	private final PEMService pemService = new PEMService();

	/**
	 * Runs after each test and removes any card file that test set, so the next test reads the
	 * default card.
	 */
	@After
	public void useTestCard() {
		System.clearProperty(CryptoLibWrapper.CARD_PROPERTY);
	}

	/**
	 * Turns a classpath resource into a file path, because the card property expects a file; a
	 * missing resource makes getResource return null and this call throw.
	 */
	private static String card(String name) {
		return PEMServiceTest.class.getResource("/" + name).getPath();
	}

	/**
	 * Builds a new PEM on each call, so a test that changes it does not affect the others.
	 */
	private static PEM pem() throws PEMException {
		return new PEMFormatter().convert(new PEMCompute().deSerializePEMData(PEM_DATA));
	}

	/**
	 * Reads the PNG bytes into an image and decodes it with a hybrid binarizer and a multi-format
	 * reader; if no code is found it throws, which fails the test.
	 */
	private static String readQRCode(byte[] png) throws Exception {
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(ImageIO.read(new ByteArrayInputStream(png))))))
				.getText();
	}

	/**
	 * Round trip: creates a 300 by 300 PNG, reads the QR code back and decodes it, and expects
	 * exactly PEM_DATA.
	 */
	@Test
	public void createQRCodePEMSignsWithTheLocalCard() throws Exception {
		assertEquals(PEM_DATA, pemService.decoderPEMCode2D(readQRCode(pemService.createQRCodePEM(PEM_DATA, 300, 300))));
	}

	/**
	 * Performs the same round trip through the overload that takes the extra true argument.
	 */
	@Test
	public void createQRCodePEMSignsThroughTheDaemon() throws Exception {
		assertEquals(PEM_DATA, pemService.decoderPEMCode2D(readQRCode(pemService.createQRCodePEM(PEM_DATA, 300, 300, true))));
	}

	/**
	 * Also checks that the wrap schema built from a PEM names PEMSecurity.IGC_CPS.
	 */
	@Test
	public void createQRCodePEMFromAPEM() throws Exception {
		assertEquals(PEM_DATA, pemService.decoderPEMCode2D(readQRCode(pemService.createQRCodePEM(pem(), 300, 300))));
		assertEquals(PEMSecurity.IGC_CPS, pemService.createPEMWrapSchema(pem(), false).getS().getaC());
		// the card's serial number b4967f0e70b9f077 is 9 bytes long with its sign byte: padded to 20 bytes, upper case
		assertTrue(new PEMCompute().serialize(pemService.createPEMWrapSchema(pem(), false)).contains("\"nS\":\":000000000000000000000000B4967F0E70B9F077\""));
	}

	/**
	 * Checks that decodeB64Code2D reads the base64 of the serialized code back to PEM_DATA.
	 * Changing "V" from V1 to V2 must fail with PR_L_VS, and changing "aC" from C1 to XX must fail
	 * with PR_L_CER. Each replace must find its literal in code2D; otherwise the code would stay
	 * unchanged, decode normally and make assertThrows fail.
	 */
	@Test
	public void decodesACodeOfThisVersionAndAuthorityOnly() throws Exception {
		String code2D = new PEMCompute().serialize(pemService.createPEMWrapSchema(pem(), false));
		assertEquals(PEM_DATA, pemService.decodeB64Code2D(Base64.encodeBase64String(code2D.getBytes(StandardCharsets.UTF_8))));
		assertEquals("PR_L_VS", assertThrows(PEMException.class, () -> pemService.decoderPEMCode2D(code2D.replace("\"V\":\"V1\"", "\"V\":\"V2\"")))
				.getErrorCode());
		assertEquals("PR_L_CER", assertThrows(PEMException.class, () -> pemService.decoderPEMCode2D(code2D.replace("\"aC\":\"C1\"", "\"aC\":\"XX\"")))
				.getErrorCode());
	}

	/**
	 * Both overloads read profession code 10 from the default card.
	 */
	@Test
	public void readsTheCardsProfessionCode() throws Exception {
		assertEquals(Integer.valueOf(10), pemService.getCPSProfessionCode());
		assertEquals(Integer.valueOf(10), pemService.getCPSProfessionCode(true));
	}

	/**
	 * other-card.p12 carries profession code 40, so creation fails with PR_HORS_PEM_2D and the
	 * exact message that quotes RG_PEM100.
	 */
	@Test
	public void onlyProfessionCode10MakesCodes() {
		System.setProperty(CryptoLibWrapper.CARD_PROPERTY, card("other-card.p12"));
		PEMException e = assertThrows(PEMException.class, () -> pemService.createQRCodePEM(PEM_DATA, 300, 300));
		assertEquals("PR_HORS_PEM_2D", e.getErrorCode());
		assertEquals("Code 2D-PEM impossible à générer : Bad profession code [RG_PEM100]", e.getMessage());
	}

	/**
	 * When a substitute id is set, the card's RPPS 99700123456 is compared with it alone. A
	 * matching substitute passes despite a wrong main id, and a wrong substitute fails despite a
	 * matching main id.
	 */
	@Test
	public void thePrescribersRPPSIsTheCardsUnlessASubstituteIsGiven() throws Exception {
		PEM pem = pem();
		pem.setPrescriberCpsId("10000000000");
		assertEquals("PR_HORS_PEM_2D", assertThrows(PEMException.class, () -> pemService.createPEMWrapSchema(pem, false)).getErrorCode());
		pem.setPrescriberSubstituteCpsId("99700123456");
		pemService.createPEMWrapSchema(pem, false);
		pem.setPrescriberCpsId("99700123456");
		pem.setPrescriberSubstituteCpsId("10000000000");
		assertEquals("PR_HORS_PEM_2D", assertThrows(PEMException.class, () -> pemService.createPEMWrapSchema(pem, false)).getErrorCode());
	}

	/**
	 * A card issued by an unknown authority is refused with PR_C_ENV.
	 */
	@Test
	public void refusesACertificateOfAnUnknownAuthority() {
		System.setProperty(CryptoLibWrapper.CARD_PROPERTY, card("unknown-issuer-card.p12"));
		assertEquals("PR_C_ENV", assertThrows(PEMException.class, () -> pemService.createQRCodePEM(PEM_DATA, 300, 300)).getErrorCode());
	}

	/**
	 * Truncated JSON fails with PR_L_PEM, while well-formed JSON that holds only "pp" fails with
	 * PR_C_DON.
	 */
	@Test
	public void refusesMalformedPEMData() {
		assertEquals("PR_L_PEM", assertThrows(PEMException.class, () -> pemService.createQRCodePEM("{\"pp\":", 300, 300)).getErrorCode());
		assertEquals("PR_C_DON", assertThrows(PEMException.class, () -> pemService.createQRCodePEM("{\"pp\":\"99700123456\"}", 300, 300)).getErrorCode());
	}

	/**
	 * A file name that does not exist makes the card unreadable, which is reported as
	 * PR_HORS_PEM_2D.
	 */
	@Test
	public void noCardIsAnError() {
		System.setProperty(CryptoLibWrapper.CARD_PROPERTY, "no-such-card.p12");
		assertEquals("PR_HORS_PEM_2D", assertThrows(PEMException.class, () -> pemService.getCPSProfessionCode()).getErrorCode());
	}

	/**
	 * Plants an assertion keyed by 899700123456; reading the same card again keeps it, but reading
	 * other-card.p12 returns 40 and empties the map. The test holds the map it fetched before the
	 * switch, so the switch must clear that same map in place; a new map would leave this one
	 * full.
	 */
	@Test
	public void aChangedCardClearsThePSAssertions() throws Exception {
		pemService.getCPSProfessionCode(true);
		Map<String, String> psAssertions = CNAMContextHolder.currentContext().getPsAssertions();
		psAssertions.put("899700123456", "<assertion/>");
		pemService.getCPSProfessionCode(true);
		assertFalse(psAssertions.isEmpty());
		assertEquals(Integer.valueOf(40), pemService.getCPSProfessionCode(true, card("other-card.p12")));
		assertTrue(psAssertions.isEmpty());
	}

}
