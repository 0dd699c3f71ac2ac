/**
 * Every JAXB type in this package maps to the replication namespace, with namespace-qualified
 * child elements.
 */
@XmlSchema(namespace = "http://www.cyrinor.com/xml/ns/enfinity/7.5.0/core/replication", elementFormDefault = XmlNsForm.QUALIFIED)
package com.cyrinor.beehive.core.internal.replication.xml;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
