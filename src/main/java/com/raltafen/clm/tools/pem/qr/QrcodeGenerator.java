package com.raltafen.clm.tools.pem.qr;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.raltafen.clm.tools.pem.PEMException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;

public class QrcodeGenerator {

	/**
	 * @return the PNG of the QR code of the message, as many pixels wide and high as the printer's resolutions, so
	 *         that it prints one inch square
	 */
	public byte[] generateQRCode(String message, Integer horizontalDPI, Integer verticalDPI) throws PEMException {
		try {
			BitMatrix matrix = new QRCodeWriter().encode(message, BarcodeFormat.QR_CODE, horizontalDPI, verticalDPI,
					Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			MatrixToImageWriter.writeToStream(matrix, "PNG", png);
			return png.toByteArray();
		} catch (WriterException | IOException e) {
			throw new PEMException("PR_C_PEM", e.getMessage());
		}
	}

}
