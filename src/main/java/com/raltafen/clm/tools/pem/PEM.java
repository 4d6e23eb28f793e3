/*
 * Model of one prescription for the 2D code: a prescriber id, a substitute id and an optional
 * patient of nine text fields. checkPEM is the class's only check and requires a non-empty
 * prescriber id and a patient. PEMFormatter maps these fields one to one to the short JSON names
 * of PEMDataSchema.
 */
package com.raltafen.clm.tools.pem;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

import org.apache.commons.lang.StringUtils;

/**
 * One prescription, as the prescriber's software builds it.
 */
public class PEM {

	/** Version of the 2D code format; UNKNOWN stands for any version read that this library does not know. */
	public enum Version {
		/**
		 * With READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE, which PEMCompute enables, any version
		 * text other than V1 reads as UNKNOWN instead of failing.
		 */
		V1, @JsonEnumDefaultValue
		UNKNOWN
	}

	private String prescriberCpsId;
	/**
	 * Optional; PEMFormatter copies it as it is, null included.
	 */
	private String prescriberSubstituteCpsId;
	private Patient patient;

	/**
	 * Rejects a PEM that lacks what its 2D code needs: the prescriber's id and the patient.
	 */
	public void checkPEM() throws PEMException {
		// isEmpty is true for both null and empty text, and either case raises PR_C_DON.
		if (StringUtils.isEmpty(prescriberCpsId)) {
			throw new PEMException("PR_C_DON", "identifiant du prescripteur");
		}
		// The patient's own fields are not checked, so a patient whose fields are all null passes.
		if (patient == null) {
			throw new PEMException("PR_C_DON", "patient");
		}
	}

	public String getPrescriberCpsId() {
		return prescriberCpsId;
	}

	public void setPrescriberCpsId(String prescriberCpsId) {
		this.prescriberCpsId = prescriberCpsId;
	}

	public String getPrescriberSubstituteCpsId() {
		return prescriberSubstituteCpsId;
	}

	public void setPrescriberSubstituteCpsId(String prescriberSubstituteCpsId) {
		this.prescriberSubstituteCpsId = prescriberSubstituteCpsId;
	}

	public Patient getPatient() {
		return patient;
	}

	public void setPatient(Patient patient) {
		this.patient = patient;
	}

	/**
	 * Every field is free text: no format is enforced, not even for the birth date or the sex.
	 */
	public static class Patient {
		private String lastName;
		private String firstName;
		private String birthDate;
		private String birthCountry;
		private String birthPostalCode;
		private String sex;
		private String ippl;
		private String domainId;
		private String domainName;

		public String getLastName() {
			return lastName;
		}

		public void setLastName(String lastName) {
			this.lastName = lastName;
		}

		public String getFirstName() {
			return firstName;
		}

		public void setFirstName(String firstName) {
			this.firstName = firstName;
		}

		public String getBirthDate() {
			return birthDate;
		}

		public void setBirthDate(String birthDate) {
			this.birthDate = birthDate;
		}

		public String getBirthCountry() {
			return birthCountry;
		}

		public void setBirthCountry(String birthCountry) {
			this.birthCountry = birthCountry;
		}

		public String getBirthPostalCode() {
			return birthPostalCode;
		}

		public void setBirthPostalCode(String birthPostalCode) {
			this.birthPostalCode = birthPostalCode;
		}

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		public String getIppl() {
			return ippl;
		}

		public void setIppl(String ippl) {
			this.ippl = ippl;
		}

		public String getDomainId() {
			return domainId;
		}

		public void setDomainId(String domainId) {
			this.domainId = domainId;
		}

		public String getDomainName() {
			return domainName;
		}

		public void setDomainName(String domainName) {
			this.domainName = domainName;
		}
	}

}
