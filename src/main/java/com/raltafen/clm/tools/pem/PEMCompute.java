/*
 * Converts between PEM schemas and text. Jackson turns schemas into JSON and back.
 * compressAndEncodeB64 deflates the JSON's UTF-8 bytes and base64-encodes them, and
 * decompressAndDecodeB64 undoes those steps in reverse order. Failures while writing raise
 * PEMException PR_C_PEM, and failures while reading raise PR_L_PEM.
 */
package com.raltafen.clm.tools.pem;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raltafen.clm.tools.pem.model.PEMDataSchema;
import com.raltafen.clm.tools.pem.model.PEMWrapSchema;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import org.apache.commons.codec.binary.Base64;

/**
 * JSON, compression and base64 of the PEM data and of its 2D code.
 */
public class PEMCompute {

	// the schemas' field names are the JSON names
	private static final ObjectMapper MAPPER = new ObjectMapper().setVisibility(PropertyAccessor.ALL, Visibility.NONE)
			.setVisibility(PropertyAccessor.FIELD, Visibility.ANY).setSerializationInclusion(Include.NON_NULL)
			.enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE);

	public String serialize(Object schema) throws PEMException {
		try {
			// Null fields are left out of the JSON, so a schema with no patient produces no P key.
			return MAPPER.writeValueAsString(schema);
		} catch (IOException e) {
			throw new PEMException("PR_C_PEM", e.getMessage());
		}
	}

	public PEMDataSchema deSerializePEMData(String sPEMDataSchema) throws PEMException {
		return deSerialize(sPEMDataSchema, PEMDataSchema.class);
	}

	public PEMWrapSchema deSerialize(String sPEMWrapSchema) throws PEMException {
		return deSerialize(sPEMWrapSchema, PEMWrapSchema.class);
	}

	private <T> T deSerialize(String json, Class<T> schemaClass) throws PEMException {
		try {
			// Unknown enum values map to their @JsonEnumDefaultValue. Unknown property names still
			// fail, because FAIL_ON_UNKNOWN_PROPERTIES keeps its default.
			return MAPPER.readValue(json, schemaClass);
		} catch (IOException e) {
			throw new PEMException("PR_L_PEM", e.getMessage());
		}
	}

	public String compressAndEncodeB64(PEMDataSchema pemDataSchema) throws PEMException {
		ByteArrayOutputStream compressed = new ByteArrayOutputStream();
		// Closing the deflater flushes the last compressed block, so it must close before
		// toByteArray reads the buffer; try-with-resources closes it when the block ends.
		try (DeflaterOutputStream deflater = new DeflaterOutputStream(compressed)) {
			deflater.write(serialize(pemDataSchema).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new PEMException("PR_C_PEM", e.getMessage());
		}
		return Base64.encodeBase64String(compressed.toByteArray());
	}

	public PEMDataSchema decompressAndDecodeB64(String sPem) throws PEMException {
		// decodeBase64 skips characters outside the base64 alphabet, so bad input most often shows
		// up as a ZipException, an IOException, from the inflater and becomes PR_L_PEM.
		try (InflaterInputStream inflater = new InflaterInputStream(new ByteArrayInputStream(Base64.decodeBase64(sPem)))) {
			return deSerializePEMData(new String(inflater.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new PEMException("PR_L_PEM", e.getMessage());
		}
	}

	/**
	 * @param contenuCode2D
	 *            the text of a 2D code, base64
	 * @return the text of the 2D code
	 */
	public String decodeB64Code2D(String contenuCode2D) {
		// No decompression and no JSON step here: only base64 back to UTF-8 text.
		return new String(Base64.decodeBase64(contenuCode2D), StandardCharsets.UTF_8);
	}

}
