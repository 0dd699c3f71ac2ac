/**
 * Puts this package's JAXB elements into the process chain namespace, qualified.
 */
@XmlSchema(namespace = "http://www.cyrinor.com/xml/ns/enfinity/6.4/core/processchain", elementFormDefault = XmlNsForm.QUALIFIED)
package com.cyrinor.beehive.core.internal.process.xml;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
