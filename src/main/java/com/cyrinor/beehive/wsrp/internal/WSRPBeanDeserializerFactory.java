package com.cyrinor.beehive.wsrp.internal;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.DeserializationContext;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.message.SOAPHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Deserializer factory for the WSRP types of the consumers' requests (named in wsrp.wsdd). The
 * beans hold only the members that the producer reads, so an element of the WSRP schema that a
 * bean does not hold is skipped, where Axis's bean deserializer would fail the whole call.
 */
public class WSRPBeanDeserializerFactory extends BeanDeserializerFactory
{
    /**
     * Constructor, as Axis calls it for each mapped type.
     * 
     * @param javaType the bean class
     * @param xmlType the schema type
     */
    public WSRPBeanDeserializerFactory(Class javaType, QName xmlType)
    {
        super(javaType, xmlType);
    }

    @Override
    protected Deserializer getGeneralPurpose(String mechanismType)
    {
        return new BeanDeserializer(javaType, xmlType, typeDesc, propertyMap)
        {
            @Override
            public SOAPHandler onStartChild(String namespace, String localName, String prefix,
                            Attributes attributes, DeserializationContext context) throws SAXException
            {
                if (propertyMap.get(localName) == null)
                {
                    // a plain handler reads the element and its children, and sets nothing
                    return new SOAPHandler();
                }
                return super.onStartChild(namespace, localName, prefix, attributes, context);
            }
        };
    }
}
