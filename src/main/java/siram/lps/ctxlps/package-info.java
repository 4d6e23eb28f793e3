/**
 * Puts every element of this package in the urn:siram:lps:ctxlps namespace, qualified even when
 * nested, and binds fields rather than accessors.
 */
@XmlSchema(namespace = "urn:siram:lps:ctxlps", elementFormDefault = XmlNsForm.QUALIFIED)
@XmlAccessorType(XmlAccessType.FIELD)
package siram.lps.ctxlps;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
