package com.cyrinor.beehive.wsrp.internal.description.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB type of the service description file: the schema types that property descriptions refer to;
 * their content is not read.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ModelTypes", propOrder = {})
public class ModelTypes
{
}
