/*
 * Prepares the card holder's side of the CNAM calls. When CLMSecurityContext is uninitialised,
 * init reads the CPS key store into it. If the thread's PS assertions are empty, init also adds
 * one assertion built from the card's NameID and certificate issuer; check fails unless both steps
 * are done. checkPS and initPSParams read and write the thread's context parameters, and the TLS
 * helpers attach a default SSLContext to a CXF client proxy.
 */
package com.raltafen.clm.cnam.core;

import com.raltafen.clm.cnam.core.util.DateUtils;
import com.raltafen.clm.cryptolib.CryptoLibException;
import com.raltafen.clm.cryptolib.CryptoLibWrapper;
import com.raltafen.clm.cryptolib.model.CPSKeyStoreInfo;
import com.raltafen.clm.security.CLMSecurityContext;

import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLContext;
import javax.xml.ws.BindingProvider;

import org.apache.commons.lang.StringUtils;
import org.apache.cxf.configuration.jsse.TLSClientParameters;
import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.transport.http.HTTPConduit;
import org.apache.log4j.Logger;

/**
 * Reads the CPS card once, keeps the card holder's SAML assertion for the calls, and sets up their TLS.
 */
public class CPSListenerAndTLSManager {
	private static final Logger logger = Logger.getLogger(CPSListenerAndTLSManager.class);

	/**
	 * The four %s slots are filled in order: the assertion ID (after a leading underscore), the
	 * issue instant, the issuer name and the NameID.
	 */
	private static final String ASSERTION = "<saml2:Assertion xmlns:saml2=\"urn:oasis:names:tc:SAML:2.0:assertion\" ID=\"_%s\" IssueInstant=\"%s\" Version=\"2.0\">"
			+ "<saml2:Issuer>%s</saml2:Issuer><saml2:Subject><saml2:NameID>%s</saml2:NameID></saml2:Subject></saml2:Assertion>";

	/**
	 * Reads the card when the security context is not initialised, and puts the card holder's assertion (unsigned)
	 * into the PS assertions when none is there.
	 */
	public void init(Map<String, String> parameters) throws CNAMException {
		CLMSecurityContext securityContext = CLMSecurityContext.get();
		// The card is read only while the security context is uninitialised; later calls reuse the
		// stored key store info.
		if (!securityContext.isInitialized()) {
			try {
				CryptoLibWrapper.setMode(CryptoLibWrapper.Mode.DISPLAY_ALL_ERRORS);
				securityContext.setKeyStoreInfo(CryptoLibWrapper.getKeyStoreInfo(null));
				securityContext.setInitialized(true);
			} catch (CryptoLibException e) {
				logger.error(e.getMessage(), e);
				throw new CNAMException(e.getMessage(), e);
			}
		}
		Map<String, String> psAssertions = CNAMContextHolder.currentContext().getPsAssertions();
		// Only an empty map gets the card holder's assertion, so an assertion already there, for
		// any holder, is kept as it is.
		if (psAssertions.isEmpty()) {
			CPSKeyStoreInfo keyStoreInfo = securityContext.getKeyStoreInfo();
			// The key is the NameID, the same value initPSParams writes. Each filling gets a fresh
			// random ID and the current UTC instant.
			psAssertions.put(keyStoreInfo.getNameId(), String.format(ASSERTION, UUID.randomUUID(), DateUtils.INSTANCE.currentXMLDateUTC(),
					keyStoreInfo.getSignatureCertificate().getIssuerX500Principal().getName(), keyStoreInfo.getNameId()));
		}
	}

	public void check() throws CNAMException {
		if (!CLMSecurityContext.get().isInitialized()) {
			throw new CNAMException("La carte CPS n'a pas été lue");
		}
		if (CNAMContextHolder.currentContext().getPsAssertions().isEmpty()) {
			throw new CNAMException("Aucune assertion du PS");
		}
	}

	/**
	 * cnam.client.ps must be an RPPS: CPS numériques uniquement.
	 */
	public void checkPS() throws CNAMException {
		// The value must be digits only: "12345" passes, "12A45" fails, and an absent parameter
		// (null) fails too.
		if (!StringUtils.isNumeric((String) CNAMContextHolder.currentContext().getParameters().get("cnam.client.ps"))) {
			throw new CNAMException("cnam.client.ps n'est pas un numéro RPPS");
		}
	}

	/**
	 * Puts the card holder's national identifier into the context's parameters.
	 */
	public void initPSParams() {
		CNAMContextHolder.currentContext().getParameters().put("porteur.caracteristiquesNationales.identifiantNational.value",
				CLMSecurityContext.get().getKeyStoreInfo().getNameId());
	}

	public SSLContext createSSLContext() {
		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			// With null arguments the JSSE defaults apply: the default key managers, the default
			// trust managers and the default secure random.
			sslContext.init(null, null, null);
			return sslContext;
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public void setTLS(BindingProvider provider, SSLContext sslContext) {
		TLSClientParameters tlsClientParameters = new TLSClientParameters();
		// Only the SSL context is set; the conduit applies these parameters to every later call
		// made through that proxy.
		tlsClientParameters.setSslContext(sslContext);
		((HTTPConduit) ClientProxy.getClient(provider).getConduit()).setTlsClientParameters(tlsClientParameters);
	}

}
