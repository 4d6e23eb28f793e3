/*
 * Runs a PEM round trip from the command line. It reads the PEM JSON named by the first argument,
 * has PEMService turn it into PNG bytes and writes them to the second argument. It then reads that
 * image back with ZXing and prints what decoderPEMCode2D makes of the decoded text. With a third
 * argument, one parameter map drives three PEMClient calls in order: creer returns a prescription
 * number, rechercher lists prescriptions from the past week, and consulter fetches the created
 * one. The map is reused and only grows, so each later call also carries every earlier key.
 */
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.raltafen.clm.pem.PEMService;
import com.raltafen.clm.pem.client.PEMClient;

import ir.se_conspem2d.SECONSPEM2DSECONSPEM2D;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import siram.prescription.PrescriptionPEM2D;

/**
 * Usage: PEMExample PEM_DATA.json OUT.png [SERVICE_URL]. Makes the signed 2D code of the PEM data on the card, then,
 * given the PEM service's address, sends the PEM data there, searches it and consults it.
 */
public class PEMExample {

	public static void main(String[] args) throws Exception {
		String pemData = Files.readString(Path.of(args[0]));
		PEMService pemService = new PEMService();
		byte[] png = pemService.createQRCodePEM(pemData, 300, 300);
		Files.write(Path.of(args[1]), png);
		// Decoding the PNG just written checks that the image holds readable text; if ZXing finds
		// no code it throws, and the run ends before any service call.
		String code2D = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new BufferedImageLuminanceSource(ImageIO.read(new ByteArrayInputStream(png)))))).getText();
		System.out.println("2D code " + args[1] + " decodes to: " + pemService.decoderPEMCode2D(code2D));
		if (args.length < 3) {
			return;
		}

		Map<String, String> parameters = new HashMap<>();
		parameters.put("pem.client.prefixUrl", args[2]);
		parameters.put("porteur.ipp", "1234567890123");
		parameters.put("cnam.client.ps", "99700123456");
		parameters.put("identifiant.facturation", "123456789");
		parameters.put("contexteLPS.lps.idam.value", "IDAM-EXEMPLE");
		PEMClient pemClient = PEMClient.Factory.getInstance();
		String numero = pemClient.creer(parameters, pemData).getReponseCreer().getNumeroPrescription();
		System.out.println("creer: prescription " + numero);

		// Both bounds are ISO dates from LocalDate.toString, covering the seven days before today
		// through today.
		parameters.put("pem.date.prescription.debut", LocalDate.now().minusDays(7).toString());
		parameters.put("pem.date.prescription.fin", LocalDate.now().toString());
		for (PrescriptionPEM2D prescription : pemClient.rechercher(parameters).getReponseRechercher().getPRESCRIPTION()) {
			System.out.println("rechercher: prescription " + prescription.getNumero() + " du " + prescription.getDatePrescription());
		}

		// consulter looks up the number that creer returned, so it only works after a successful
		// creer.
		parameters.put("pem.prescription.numero", numero);
		SECONSPEM2DSECONSPEM2D consultee = pemClient.consulter(parameters).getReponseConsulter();
		System.out.println("consulter: prescription " + consultee.getPRESCRIPTION().getNumero() + " du " + consultee.getPRESCRIPTION().getDatePrescription()
				+ ", 2D: " + new String(consultee.getCODE2D().getContenuCode2D(), StandardCharsets.UTF_8));
	}

}
