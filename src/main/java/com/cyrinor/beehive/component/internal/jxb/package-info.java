/**
 * Places all XML elements mapped by this package's classes, local ones included, in one namespace.
 */
@XmlSchema(namespace = "http://www.cyrinor.de/component/2010", elementFormDefault = XmlNsForm.QUALIFIED)
package com.cyrinor.beehive.component.internal.jxb;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
