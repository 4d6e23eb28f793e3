/*
 * Maps the PEM model and PEMDataSchema field by field, in both directions. It also wraps an
 * already encoded PEM string and its signature data into a PEMWrapSchema. The two convert methods
 * mirror each other, so converting one way and back gives the same field values.
 */
package com.raltafen.clm.tools.pem;

import com.raltafen.clm.tools.pem.PEM.Patient;
import com.raltafen.clm.tools.pem.PEM.Version;
import com.raltafen.clm.tools.pem.model.PEMDataSchema;
import com.raltafen.clm.tools.pem.model.PEMDataSchema.P;
import com.raltafen.clm.tools.pem.model.PEMWrapSchema;

/**
 * Converts a PEM to its JSON form and back, and builds the signed envelope of its 2D code.
 */
public class PEMFormatter {

	public PEM convert(PEMDataSchema pemDataSchema) {
		PEM pem = new PEM();
		pem.setPrescriberCpsId(pemDataSchema.getPp());
		pem.setPrescriberSubstituteCpsId(pemDataSchema.getPss());
		P p = pemDataSchema.getP();
		// A schema without P gives a PEM whose patient stays null, which checkPEM then rejects.
		if (p != null) {
			Patient patient = new Patient();
			patient.setLastName(p.getN());
			patient.setFirstName(p.getP());
			patient.setBirthDate(p.getD());
			patient.setBirthCountry(p.getPn());
			patient.setBirthPostalCode(p.getCpn());
			patient.setSex(p.getSx());
			patient.setIppl(p.getIppl());
			patient.setDomainId(p.getDc());
			patient.setDomainName(p.getDn());
			pem.setPatient(patient);
		}
		return pem;
	}

	public PEMDataSchema convert(PEM pem) {
		PEMDataSchema pemDataSchema = new PEMDataSchema();
		pemDataSchema.setPp(pem.getPrescriberCpsId());
		pemDataSchema.setPss(pem.getPrescriberSubstituteCpsId());
		Patient patient = pem.getPatient();
		if (patient != null) {
			// Each direction copies all nine patient fields, so a field added on one side must be
			// added to both convert methods.
			P p = new P();
			p.setN(patient.getLastName());
			p.setP(patient.getFirstName());
			p.setD(patient.getBirthDate());
			p.setPn(patient.getBirthCountry());
			p.setCpn(patient.getBirthPostalCode());
			p.setSx(patient.getSex());
			p.setIppl(patient.getIppl());
			p.setDc(patient.getDomainId());
			p.setDn(patient.getDomainName());
			pemDataSchema.setP(p);
		}
		return pemDataSchema;
	}

	/**
	 * Stores every argument as given, null included: sPem goes to D and the rest go to the S
	 * block.
	 */
	public PEMWrapSchema createPEMWrap(String sPem, String signature, String issuerDNCN, String certificateSerialNumber, Version version) {
		PEMWrapSchema.S s = new PEMWrapSchema.S();
		s.setV(version);
		s.setaC(issuerDNCN);
		s.setnS(certificateSerialNumber);
		s.setsG(signature);
		PEMWrapSchema pemWrapSchema = new PEMWrapSchema();
		pemWrapSchema.setD(sPem);
		pemWrapSchema.setS(s);
		return pemWrapSchema;
	}

}
