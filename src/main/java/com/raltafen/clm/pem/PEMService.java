/*
 * Builds signed PEM QR codes and decodes them back to PEM data. To encode, a serialized PEM data
 * string is deserialized, converted to a PEM, checked, then passed to createPEMWrapSchema. That
 * method compresses the data, reads the CPS card, checks it, signs the data and wraps data,
 * signature, issuer and certificate serial together. The result is serialized and rendered as a QR
 * image. Decoding reverses this after checking the wrap's version and issuer. Shorter overloads
 * default to local card access (useDaemon false) and a null cpsResource.
 */
package com.raltafen.clm.pem;

import com.raltafen.clm.cryptolib.model.CPSCard;
import com.raltafen.clm.tools.pem.PEM;
import com.raltafen.clm.tools.pem.PEM.Version;
import com.raltafen.clm.tools.pem.PEMCompute;
import com.raltafen.clm.tools.pem.PEMException;
import com.raltafen.clm.tools.pem.PEMFormatter;
import com.raltafen.clm.tools.pem.model.PEMDataSchema;
import com.raltafen.clm.tools.pem.model.PEMWrapSchema;
import com.raltafen.clm.tools.pem.qr.QrcodeGenerator;

import java.security.cert.X509Certificate;

import org.apache.log4j.Logger;

public class PEMService {
	private static final Logger logger = Logger.getLogger(PEMService.class);

	/**
	 * Qrcode is signed with the local cps, without the daemon
	 * 
	 * @param sPEMDataSchema
	 * @param horizontalDPI
	 * @param verticalDPI
	 * @return
	 */
	public byte[] createQRCodePEM(String sPEMDataSchema, Integer horizontalDPI, Integer verticalDPI) throws PEMException {
		// The cast picks the overload whose last parameter is cpsResource rather than the Boolean
		// useDaemon one.
		return createQRCodePEM(sPEMDataSchema, horizontalDPI, verticalDPI, (String) null);
	}

	/**
	 * 
	 * 
	 * @param sPEMDataSchema
	 * @param horizontalDPI
	 * @param verticalDPI
	 * @param cpsResource
	 * @return
	 */
	public byte[] createQRCodePEM(String sPEMDataSchema, Integer horizontalDPI, Integer verticalDPI, String cpsResource) throws PEMException {
		PEMCompute pemCompute = new PEMCompute();
		PEMDataSchema pemDataSchema = pemCompute.deSerializePEMData(sPEMDataSchema);
		PEMFormatter pemFormatter = new PEMFormatter();
		PEM pem = pemFormatter.convert(pemDataSchema);
		pem.checkPEM();
		// false forces card reading, signing and certificate lookup through CryptoLibWrapper.
		// Unlike the useDaemon overload, errors here reach the caller unlogged and unwrapped.
		PEMWrapSchema pemWrapSchema = createPEMWrapSchema(pem, false, cpsResource);
		String message = pemCompute.serialize(pemWrapSchema);
		logger.debug("pemWrapSchema : " + message);
		QrcodeGenerator qrcodeGenerator = new QrcodeGenerator();
		return qrcodeGenerator.generateQRCode(message, horizontalDPI, verticalDPI);
	}

	/**
	 * 
	 * Qrcode is signed through the daemon when useDaemon is set
	 * @param sPEMDataSchema
	 * @param horizontalDPI
	 * @param verticalDPI
	 * @param useDaemon
	 * @return
	 */
	public byte[] createQRCodePEM(String sPEMDataSchema, Integer horizontalDPI, Integer verticalDPI, Boolean useDaemon) throws PEMException {
		return createQRCodePEM(sPEMDataSchema, horizontalDPI, verticalDPI, useDaemon, null);
	}

	/**
	 * @param sPEMDataSchema
	 * @param horizontalDPI
	 * @param verticalDPI
	 * @param useDaemon
	 * @param cpsResource
	 * @return
	 * @throws PEMException
	 */
	public byte[] createQRCodePEM(String sPEMDataSchema, Integer horizontalDPI, Integer verticalDPI, Boolean useDaemon, String cpsResource)
			throws PEMException {
		try {
			PEMCompute pemCompute = new PEMCompute();
			PEMDataSchema pemDataSchema = pemCompute.deSerializePEMData(sPEMDataSchema);
			PEMFormatter pemFormatter = new PEMFormatter();
			PEM pem = pemFormatter.convert(pemDataSchema);
			pem.checkPEM();
			// useDaemon is unboxed inside PEMSecurity, so a null value throws
			// NullPointerException, which the generic catch below turns into PR_HORS_PEM_2D.
			PEMWrapSchema pemWrapSchema = createPEMWrapSchema(pem, useDaemon, cpsResource);
			String message = pemCompute.serialize(pemWrapSchema);
			logger.debug("pemWrapSchema : " + message);
			QrcodeGenerator qrcodeGenerator = new QrcodeGenerator();
			return qrcodeGenerator.generateQRCode(message, horizontalDPI, verticalDPI);
		} catch (PEMException e) {
			// PEMException is logged and rethrown unchanged so its code survives. Any other
			// exception becomes PR_HORS_PEM_2D carrying the original message.
			logger.error(e.getMessage(), e);
			throw e;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new PEMException("PR_HORS_PEM_2D", e.getMessage());
		}
	}

	public byte[] createQRCodePEM(PEM pem, Integer horizontalDPI, Integer verticalDPI) throws PEMException {
		return createQRCodePEM(pem, horizontalDPI, verticalDPI, null);
	}

	public byte[] createQRCodePEM(PEM pem, Integer horizontalDPI, Integer verticalDPI, String cpsResource) throws PEMException {
		// The PEM is checked as given, with no deserialize or convert step, and failures are
		// neither logged nor wrapped.
		pem.checkPEM();
		PEMCompute pemCompute = new PEMCompute();
		PEMWrapSchema pemWrapSchema = createPEMWrapSchema(pem, false, cpsResource);
		String message = pemCompute.serialize(pemWrapSchema);
		QrcodeGenerator qrcodeGenerator = new QrcodeGenerator();
		return qrcodeGenerator.generateQRCode(message, horizontalDPI, verticalDPI);
	}

	

	public String decodeB64Code2D(String contenuCode2D) throws PEMException {
		PEMCompute pemCompute = new PEMCompute();
		// Base64 decoding yields the serialized wrap schema, which then goes through the same
		// version, issuer and decompression steps.
		String sCode2d = pemCompute.decodeB64Code2D(contenuCode2D);
		return decoderPEMCode2D(sCode2d);
	}

	/**
	 * RG_PEM_030 : Retrouver les différentes données d’une PEM
	 * 
	 * @param code2D
	 * @return
	 * @throws PEMException
	 */
	public String decoderPEMCode2D(String code2D) throws PEMException {
		PEMSecurity pemSecurity = new PEMSecurity();
		PEMCompute pemCompute = new PEMCompute();
		logger.debug(code2D);
		PEMWrapSchema pemWrapSchema = pemCompute.deSerialize(code2D);

		// Only version V1 is accepted. Any other version raises PR_L_VS before the issuer or data
		// is examined.
		if (!pemWrapSchema.getS().getV().equals(Version.V1)) {
			throw new PEMException("PR_L_VS");
		}
		// RG_PEM_130
		pemSecurity.checkIssuerDNCN(pemWrapSchema.getS().getaC());

		// The data part is decompressed only after both checks pass. The result is re-serialized
		// as a PEM data string.
		PEMDataSchema pemDataSchema = pemCompute.decompressAndDecodeB64(pemWrapSchema.getD());
		return pemCompute.serialize(pemDataSchema);

	}

	/**
	 * Reads the card without the daemon
	 * 
	 * @return
	 * @throws PEMException
	 */
	public Integer getCPSProfessionCode() throws PEMException {
		return getCPSProfessionCode(false);
	}

	public Integer getCPSProfessionCode(Boolean useDaemon, String cpsResource) throws PEMException {

		PEMSecurity pemSecurity = new PEMSecurity();
		CPSCard cpsCard = pemSecurity.readCPS(useDaemon, cpsResource);
		// The profession code is returned as read, possibly null. It is not compared with 10 here,
		// unlike in createPEMWrapSchema.
		return cpsCard.getInfosPS().getCodeProfessionPS();

	}

	public Integer getCPSProfessionCode(Boolean useDaemon) throws PEMException {
		return getCPSProfessionCode(useDaemon, null);
	}

	
	public PEMWrapSchema createPEMWrapSchema(PEM pem, Boolean useDaemon) throws PEMException {
		return createPEMWrapSchema(pem, useDaemon, null);
	}

	/**
	 * RG_PEM_110 : La PEM signée électroniquement suivant les conditions définies dans le référentiel CII
	 * 
	 * @param pem
	 * @param useDaemon
	 * @param cpsResource
	 * @return DES-SFLT-IG-INT-0002
	 * @throws PEMException
	 */
	public PEMWrapSchema createPEMWrapSchema(PEM pem, Boolean useDaemon, String cpsResource) throws PEMException {
		PEMFormatter pemFormatter = new PEMFormatter();
		PEMCompute pemCompute = new PEMCompute();
		PEMSecurity pemSecurity = new PEMSecurity();

		PEMDataSchema pemDataSchema = pemFormatter.convert(pem);
		if (logger.isDebugEnabled()) {
			logger.debug("pemDataSchema : " + pemCompute.serialize(pemDataSchema));
		}
		
		// This compressed base64 string is both what gets signed and what is embedded in the wrap.
		String sPem = pemCompute.compressAndEncodeB64(pemDataSchema);
		// The card is read and checked before signing, so a wrong profession code (not 10) or an
		// RPPS mismatch stops with PR_HORS_PEM_2D before any signature is made.
		CPSCard cpsCard = pemSecurity.readCPS(useDaemon, cpsResource);
		pemSecurity.checkProfessionCode(cpsCard);

		pemSecurity.checkRPPS(cpsCard, pem.getPrescriberCpsId(), pem.getPrescriberSubstituteCpsId());

		// RG_PEM_110 Signature RSA SHA-256 du code 2D compressé
		String signature = pemSecurity.signAndEncodeB64(sPem, useDaemon);
		// The certificate is fetched after signing. In daemon mode this is a second INIT call to
		// the daemon.
		X509Certificate signatureCertificate = pemSecurity.getSignatureCerfificate(useDaemon);
		// The serial is uppercase hex. When its byte length differs from 20, it is prefixed with
		// ":" and zero padding; a 16-byte serial gives ":" + 8 zeros + 32 hex digits.
		String certificateSerialNumber = pemSecurity.getSerialNumber(signatureCertificate);
		// The issuer CN maps to C1 or SF. Any other issuer throws PR_C_ENV before the wrap is
		// built.
		String issuerDNCN = pemSecurity.getIssuerDNCN(signatureCertificate);
		// RG_PEM_120
		// DES-SFLT-IG-INT-0002 - Annexe 8.2.1 ID 7
		return pemFormatter.createPEMWrap(sPem, signature, issuerDNCN, certificateSerialNumber, Version.V1);
	}

}
