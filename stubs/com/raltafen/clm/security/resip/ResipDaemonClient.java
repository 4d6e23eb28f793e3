/*
 * Stand-in for the client of the resip daemon that serves the CPS card: the daemon's INIT, CHECK and SIGN run in
 * process, through the crypto library's stand-in, on the card file that the input's cpsResource names (the default
 * card when none).
 */
package com.raltafen.clm.security.resip;

import com.raltafen.clm.cryptolib.CryptoLibException;
import com.raltafen.clm.cryptolib.CryptoLibWrapper;
import com.raltafen.clm.cryptolib.model.CPSKeyStoreInfo;
import com.raltafen.clm.cryptolib.model.CheckResult;
import com.raltafen.clm.security.CLMSecurityContext;
import com.raltafen.clm.security.CLMSecurityException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.apache.commons.codec.binary.Base64;

public final class ResipDaemonClient {

	private ResipDaemonClient() {
	}

	public static Object callDaemon(DaemonInput input) throws CLMSecurityException {
		String card = input.getCpsResource();
		try {
			switch (input.getFunction()) {
			case INIT:
				CPSKeyStoreInfo keyStoreInfo = CryptoLibWrapper.getKeyStoreInfo(card);
				CLMSecurityContext.get().setKeyStoreInfo(keyStoreInfo);
				CLMSecurityContext.get().setInitialized(true);
				InitResponse initResponse = new InitResponse();
				initResponse.setCpsCard(CryptoLibWrapper.readCard(card));
				initResponse.setKeyStoreInfo(serializeObject(keyStoreInfo));
				return initResponse;
			case CHECK:
				boolean sameCard = CryptoLibWrapper.getKeyStoreInfo(card).getSignatureCertificate()
						.equals(CLMSecurityContext.get().getKeyStoreInfo().getSignatureCertificate());
				CheckResponse checkResponse = new CheckResponse();
				checkResponse.setCpsCard(CryptoLibWrapper.readCard(card));
				checkResponse.setResult(sameCard ? CheckResult.OK : CheckResult.CARD_CHANGED);
				return checkResponse;
			default:
				SignatureResponse signatureResponse = new SignatureResponse();
				signatureResponse.setSignature(CryptoLibWrapper.sign(card, input.getArgs().get(0).getBytes(), input.getArgs().get(1)));
				return signatureResponse;
			}
		} catch (CryptoLibException | IOException e) {
			throw new CLMSecurityException(e.getMessage(), e);
		}
	}

	public static Object deserializeObject(String serialized, Class<?> type) throws CLMSecurityException {
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decodeBase64(serialized)))) {
			return type.cast(in.readObject());
		} catch (IOException | ClassNotFoundException e) {
			throw new CLMSecurityException(e.getMessage(), e);
		}
	}

	private static String serializeObject(Serializable object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(object);
		}
		return Base64.encodeBase64String(bytes.toByteArray());
	}

}
