/**
 * Makes JAXB bind every field of this package's classes, whether or not it has accessors.
 */
@XmlAccessorType(XmlAccessType.FIELD)
package siram.prescription;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
