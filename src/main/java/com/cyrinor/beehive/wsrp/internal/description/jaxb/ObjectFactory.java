package com.cyrinor.beehive.wsrp.internal.description.jaxb;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Registry of the JAXB types of the service description file, from which the JAXB context of
 * this package is built. The file's root element is ServiceDescription.
 */
@XmlRegistry
public class ObjectFactory
{
    /**
     * Namespace of the file, that of the WSRP 1.0 types whose form it shares.
     */
    private static final String NAMESPACE = "urn:oasis:names:tc:wsrp:v1:types";

    private static final QName SERVICE_DESCRIPTION = new QName(NAMESPACE, "ServiceDescription");

    public ServiceDescriptionType createServiceDescriptionType()
    {
        return new ServiceDescriptionType();
    }

    @XmlElementDecl(namespace = NAMESPACE, name = "ServiceDescription")
    public JAXBElement<ServiceDescriptionType> createServiceDescription(ServiceDescriptionType value)
    {
        return new JAXBElement<ServiceDescriptionType>(SERVICE_DESCRIPTION, ServiceDescriptionType.class, null,
                        value);
    }
}
