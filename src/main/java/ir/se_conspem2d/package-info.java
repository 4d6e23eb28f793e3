/**
 * Makes JAXB bind every field of this package's classes, whether or not it has accessors.
 */
@XmlAccessorType(XmlAccessType.FIELD)
package ir.se_conspem2d;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
