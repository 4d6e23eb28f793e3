/*
 * JAX-WS SOAP handler that ties each exchange to the calling thread's CNAMContext. On the way out
 * it adds a wsse:Security header holding every PS assertion and stores the full request text. On
 * the way in it stores the answer text. Faults go through the same code, and any failure is
 * rethrown as ProtocolException, which stops the exchange.
 */
package com.raltafen.clm.cnam.core.impl;

import com.raltafen.clm.cnam.core.CNAMContextHolder;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.ProtocolException;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

import org.xml.sax.InputSource;

/**
 * Outbound, writes the PS assertions into a WS-Security header and keeps the request as the context's logOut;
 * inbound, keeps the answer as its logIn.
 */
public class SAMLMessageHandler implements SOAPHandler<SOAPMessageContext> {

	private static final String WSSE = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";

	@Override
	public boolean handleMessage(SOAPMessageContext context) {
		try {
			SOAPMessage message = context.getMessage();
			// Boolean.TRUE.equals also covers a missing direction property, which is then treated
			// as inbound.
			if (Boolean.TRUE.equals(context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY))) {
				SOAPEnvelope envelope = message.getSOAPPart().getEnvelope();
				SOAPHeader header = envelope.getHeader() != null ? envelope.getHeader() : envelope.addHeader();
				// A new Security element is added on each outbound pass, even when the header
				// already holds one.
				SOAPElement security = header.addChildElement("Security", "wsse", WSSE);
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				DocumentBuilder builder = factory.newDocumentBuilder();
				for (String assertion : CNAMContextHolder.currentContext().getPsAssertions().values()) {
					// A node parsed in another document can't be appended directly, so importNode
					// deep-copies each assertion into the SOAP document. An empty map leaves the
					// Security element empty.
					security.appendChild(security.getOwnerDocument().importNode(builder.parse(new InputSource(new StringReader(assertion))).getDocumentElement(), true));
				}
				message.saveChanges();
				CNAMContextHolder.currentContext().setLogOut(toText(message));
			} else {
				CNAMContextHolder.currentContext().setLogIn(toText(message));
			}
		} catch (Exception e) {
			throw new ProtocolException(e);
		}
		return true;
	}

	private String toText(SOAPMessage message) throws Exception {
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		message.writeTo(text);
		return text.toString(StandardCharsets.UTF_8);
	}

	@Override
	public boolean handleFault(SOAPMessageContext context) {
		return handleMessage(context);
	}

	@Override
	public void close(MessageContext context) {
	}

	@Override
	public Set<QName> getHeaders() {
		// Returning null means the handler declares no header QNames of its own.
		return null;
	}

}
