package com.raltafen.clm.pem;

import com.raltafen.clm.cnam.core.CNAMContextHolder;
import com.raltafen.clm.cryptolib.CryptoLibException;
import com.raltafen.clm.cryptolib.CryptoLibWrapper;
import com.raltafen.clm.cryptolib.model.CPSCard;
import com.raltafen.clm.cryptolib.model.CPSKeyStoreInfo;
import com.raltafen.clm.cryptolib.model.CheckResult;
import com.raltafen.clm.security.CLMSecurityContext;
import com.raltafen.clm.security.CLMSecurityException;
import com.raltafen.clm.security.resip.CheckResponse;
import com.raltafen.clm.security.resip.DaemonInput;
import com.raltafen.clm.security.resip.InitResponse;
import com.raltafen.clm.security.resip.ResipDaemonClient;
import com.raltafen.clm.security.resip.SignatureResponse;
import com.raltafen.clm.tools.pem.PEMException;

import java.io.UnsupportedEncodingException;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;

public class PEMSecurity {
	private static final Logger logger = Logger.getLogger(PEMSecurity.class);

	public static final String IGC_CPS = "C1";
	public static final String IGC_SANTE = "SF";
	public static final String TEST_CLASSE_1 = "TEST CLASSE-1";
	public static final String GIP_CPS_CLASSE_1 = "GIP-CPS CLASSE-1";
	public static final String AC_IGC_SANTE_FORT_PERSONNES = "AC IGC-SANTE FORT PERSONNES";
	public static final String TEST_AC_IGC_SANTE_FORT_PERSONNES = "TEST AC IGC-SANTE FORT PERSONNES";
	public static final String SHA256_WITH_RSA = "SHA256withRSA";
	public static final int RSA_COMPLETE_SERIAL_NUMBER_LENGTH = 20;

	/**
	 * 
	 * RG_PEM_110 : Signature RSA SHA-256 du code 2D compressé
	 * 
	 * @param datas
	 * @param useDaemon
	 * @return
	 * @throws PEMException
	 */
	public String signAndEncodeB64(String datas, Boolean useDaemon) throws PEMException {
		try {
			byte[] signature = null;

			if (useDaemon) {
				DaemonInput input = new DaemonInput();
				input.setFunction(DaemonInput.Function.SIGN);
				input.getArgs().add(datas);
				input.getArgs().add(SHA256_WITH_RSA);
				SignatureResponse reponse = (SignatureResponse) ResipDaemonClient.callDaemon(input);
				signature = reponse.getSignature();
			} else {
				CryptoLibWrapper.setMode(CryptoLibWrapper.Mode.DISPLAY_ALL_ERRORS);
				signature = CryptoLibWrapper.sign(datas.getBytes(), SHA256_WITH_RSA);
			}
			return new String(Base64.encodeBase64(signature), "UTF-8");
		} catch (CryptoLibException e) {
			logger.error(e.getMessage(), e);
			throw new PEMException("PR_C_SGN");
		} catch (UnsupportedEncodingException e) {
			logger.error(e.getMessage(), e);
			throw new PEMException("PR_C_S64");
		} catch (CLMSecurityException e) {
			logger.error(e.getMessage(), e);
			throw new PEMException("PR_C_SGN");
		}
	}

	/**
	 * RG_PEM_100 : Seuls les professionnels de santé de code profession CPS égale à 10 peuvent générer des codes
	 * 2D-PEM. <br/>
	 * RG_PEM_161
	 * 
	 * @param cpsCard
	 * @throws PEMException
	 *             PR_HORS_PEM_2D
	 */
	public void checkProfessionCode(CPSCard cpsCard) throws PEMException {
		Integer codeProfessionPS = cpsCard.getInfosPS().getCodeProfessionPS();
		if (codeProfessionPS == null || !codeProfessionPS.equals(10)) {
			throw new PEMException("PR_HORS_PEM_2D", "Bad profession code [RG_PEM100]");
		}

	}

	/**
	 * RG_PEM_160 : La donnée [ID-PP] de la PEM doit correspondre au numéro RPPS porté par la carte CPS. <br/>
	 * RG_PEM_161 : Si la donnée [ID-PSSubstitution] est renseigné, elle doit être égal au numéro RPPS porté par la carte
	 * CPS.
	 * <p>
	 * Le numero RPPS est stocké dans la carte CPS avec la cle T et non R comme indiqué dans le DB Sman. <br>
	 * La comparaison ne se fait donc pas sur l'intégralité de la chaine mais après extraction de la clé.
	 * 
	 * @param cpsCard
	 * @param prescriberCpsId
	 * @param substituteCpsId
	 * @throws PEMException
	 *             PR_HORS_PEM_2D
	 */
	public void checkRPPS(CPSCard cpsCard, String prescriberCpsId, String substituteCpsId) throws PEMException {
		String cpsId;
		if (StringUtils.isNotEmpty(substituteCpsId)) {
			cpsId = substituteCpsId;
		} else {
			cpsId = prescriberCpsId;
		}
		if (cpsCard.getInfosPS().getIdNatPS() == null || cpsId == null) {
			throw new PEMException("PR_HORS_PEM_2D", "Bad RPPS ID");
		}
		if (!cpsCard.getInfosPS().getIdNatPS().substring(1).equals(cpsId)) {
			throw new PEMException("PR_HORS_PEM_2D", "Bad RPPS ID");
		}

	}

	/**
	 * Action non décrite dans la spécification. {@link CryptoLibWrapper#readCard()}
	 * 
	 * @param useDaemon
	 * @param cpsResource
	 * @return
	 * @throws PEMException
	 */
	public CPSCard readCPS(Boolean useDaemon, String cpsResource) throws PEMException {
		try {
			CPSCard cpsCard = null;
			if (useDaemon) {
				CLMSecurityContext.get().setCpsFrameEnabled(true);
				DaemonInput input = new DaemonInput();
				input.setCpsResource(cpsResource);
				if (CLMSecurityContext.get().isInitialized()) {
					logger.debug("CLMSecurityContext initialized");
					input.setFunction(DaemonInput.Function.CHECK);
					CheckResponse reponse = (CheckResponse) ResipDaemonClient.callDaemon(input);
					cpsCard = reponse.getCpsCard();
					if (reponse.getResult() != CheckResult.OK) {
						logger.debug("CheckResult : " + reponse.getResult().name());
						if (MapUtils.isNotEmpty(CNAMContextHolder.currentContext().getPsAssertions())) {
							logger.debug("Clearing assertions");
							CNAMContextHolder.currentContext().getPsAssertions().clear();
						}
					}

				} else {
					input.setFunction(DaemonInput.Function.INIT);
					InitResponse reponse = (InitResponse) ResipDaemonClient.callDaemon(input);
					cpsCard = reponse.getCpsCard();
				}
			} else {
				CryptoLibWrapper.setMode(CryptoLibWrapper.Mode.DISPLAY_ALL_ERRORS);
				cpsCard = CryptoLibWrapper.readCard();
			}

			return cpsCard;
		} catch (CLMSecurityException e) {
			logger.error(e.getMessage(), e);
			throw new PEMException("PR_HORS_PEM_2D", e.getMessage());
		} catch (CryptoLibException e) {
			logger.error(e.getMessage(), e);
			throw new PEMException("PR_HORS_PEM_2D", e.getMessage());
		}

	}

	/**
	 * RG_PEM_130 : Seules les signatures vérifiées par un certificat de la PKI de l’ANS peuvent être acceptées. I.e. le
	 * certificat doit être issu d’IGC Santé ou de la CPS
	 * 
	 * @param useDaemon
	 * @return
	 * @throws PEMException
	 */
	public X509Certificate getSignatureCerfificate(boolean useDaemon) throws PEMException {
		try {
			if (useDaemon) {
				CLMSecurityContext.get().setCpsFrameEnabled(true);
				DaemonInput input = new DaemonInput();
				input.setFunction(DaemonInput.Function.INIT);
				InitResponse reponse = (InitResponse) ResipDaemonClient.callDaemon(input);
				CPSKeyStoreInfo cpsKeyStoreInfo = (CPSKeyStoreInfo) ResipDaemonClient.deserializeObject(reponse.getKeyStoreInfo(), CPSKeyStoreInfo.class);
				return cpsKeyStoreInfo.getSignatureCertificate();
			} else {
				CryptoLibWrapper.setMode(CryptoLibWrapper.Mode.DISPLAY_ALL_ERRORS);
				return CryptoLibWrapper.getSignatureCertificate();
			}

		} catch (CLMSecurityException e) {
			logger.error(e.getMessage(), e);
			throw new PEMException("PR_HORS_PEM_2D", e.getMessage());
		} catch (CryptoLibException e) {
			logger.error(e.getMessage(), e);
			throw new PEMException("PR_HORS_PEM_2D", e.getMessage());
		}
	}

	/**
	 * 
	 * RG_PEM_130 : Seules les signatures vérifiées par un certificat de la PKI de l’ANS peuvent être acceptées. I.e. le
	 * certificat doit être issu d’IGC Santé ou de la CPS
	 */
	public void checkIssuerDNCN(String issuer) throws PEMException {
		if (!(issuer.equals(IGC_CPS) || issuer.equals(IGC_SANTE))) {
			throw new PEMException("PR_L_CER");
		}
	}

	/**
	 * RG_PEM_120 : Un code 2D se présente sous la forme d’une signature enveloppe qui « signe » les différentes
	 * données qu’il contient, qui sont haschées et compressées.
	 * 
	 * L’identifiant de l’autorité de confiance, [C-AC], doit correspondre à l’autorité de confiance fournissant le
	 * certificat :
	 * <ul>
	 * <li>• [C-AC] = C1 si le certificat est issu de l’IGC CPS</li>
	 * <li>• [C-AC] = SF si le certificat est issu de l’IGC Santé</li>
	 * </ul>
	 * <p>
	 * 
	 * @throws PEMException
	 *             PR_C_ENV
	 */
	public String getIssuerDNCN(X509Certificate x509Certificate) throws PEMException {
		X500Name x500name = new X500Name(x509Certificate.getIssuerX500Principal().getName(X500Principal.RFC1779));
		RDN cn = x500name.getRDNs(BCStyle.CN)[0];
		String issuerDNCN = cn.getFirst().getValue().toString();
		if (issuerDNCN.equals(GIP_CPS_CLASSE_1) || issuerDNCN.equals(TEST_CLASSE_1)) {
			return IGC_CPS;
		} else {
			if (issuerDNCN.equals(AC_IGC_SANTE_FORT_PERSONNES) || issuerDNCN.equals(TEST_AC_IGC_SANTE_FORT_PERSONNES)) {
				return IGC_SANTE;
			} else {
				throw new PEMException("PR_C_ENV", "Bad issuer " + issuerDNCN);
			}
		}
	}

	/**
	 * RG_PEM_120 : [C-NumSerial] doit correspondre au numéro de série du certificat de signature tel qu’affiché par le
	 * logiciel « Navigateur CPS » fourni par l’ANS et ce numéro doit être représenté en hexadécimal. Le numéro de série
	 * doit donc correspondre à la propriété « numéro de série » qui est calculée par le logiciel « navigateur CPX » par
	 * le code ci-dessous :
	 * 
	 * Const RSA_COMPLETE_SERIAL_NUMBER_LENGTH = 20
	 * 
	 * Function RSASerialToHex( ByVal bSerial() As Byte, ByVal nLen As Integer ) As String Dim nValue As Integer Dim sRet
	 * As String
	 * 
	 * For i = nLen - 1 To 0 Step -1 nValue = bSerial(i) sRet = sRet & Right("0" & Hex(nValue), 2) Next
	 * RSASerialToHex = sRet End Function
	 * 
	 * Function RSAGetDisplaySerial( ByVal bSerial() As Byte, ByVal nLen As Integer ) As String Dim sPad As String Dim
	 * sRet As String
	 * 
	 * sRet = RSASerialToHex( bSerial, nLen ) If nLen <> RSA_COMPLETE_SERIAL_NUMBER_LENGTH Then sPad = ":" & _
	 * String$((RSA_COMPLETE_SERIAL_NUMBER_LENGTH - nLen) * 2, "0") End If RSAGetDisplaySerial = sPad & sRet End
	 * Function
	 * 
	 * @param x509Certificate
	 * @return
	 */
	public String getSerialNumber(X509Certificate x509Certificate) throws PEMException {
		// bytes of the serial number as the certificate encodes them, most significant first
		byte[] bSerial = x509Certificate.getSerialNumber().toByteArray();
		String sRet = Hex.encodeHexString(bSerial, false);
		if (bSerial.length != RSA_COMPLETE_SERIAL_NUMBER_LENGTH) {
			sRet = ":" + StringUtils.repeat("0", (RSA_COMPLETE_SERIAL_NUMBER_LENGTH - bSerial.length) * 2) + sRet;
		}
		return sRet;
	}

}
