/**
 * JAXB types of the WSRP service description file; its elements are in the namespace of the WSRP
 * 1.0 types, whose form they share.
 */
@XmlSchema(namespace = "urn:oasis:names:tc:wsrp:v1:types", elementFormDefault = XmlNsForm.QUALIFIED)
package com.cyrinor.beehive.wsrp.internal.description.jaxb;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
