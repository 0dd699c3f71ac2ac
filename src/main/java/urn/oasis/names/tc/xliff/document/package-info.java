/**
 * JAXB binding of XLIFF 1.2 documents. All elements are qualified with the XLIFF 1.2 namespace.
 */
@XmlSchema(namespace = "urn:oasis:names:tc:xliff:document:1.2", elementFormDefault = XmlNsForm.QUALIFIED)
package urn.oasis.names.tc.xliff.document;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
