package com.cyrinor.beehive.core.internal.staging.webservice;

import com.cyrinor.beehive.core.internal.domain.XMLAttributesHandler;
import com.cyrinor.beehive.core.internal.domain.XMLCustomAttributes;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.io.CharArrayWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Helping class for encoding attributes from ORM attribute value into SOAP xml object.
 *
 *
 */
public class AttributeEncoder
{

    // standard date format for ORM object replication
    public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Encode an ORM attribute into SOAP xml object.
     *
     * @param ad     The attribute.
     * @param value  Attribute value.
     * @return   Attribute in SOAP xml data.
     */
    public static String encode(AttributeDescription ad, Object value)
    {
        // A null value is sent as null, and AttributeDecoder turns it back into null.
        if (value == null)
        {
            return null;
        }
        else
        if (ad.getAttributeType().getType().equals(Date.class))
        {
            // Second precision, default time zone. AttributeDecoder parses with the same pattern.
            return new SimpleDateFormat(DATE_PATTERN).format((Date)value);
        }
        else
        if (ad.getAttributeHandler() instanceof XMLAttributesHandler)
        {
            XMLCustomAttributes attrs = (XMLCustomAttributes)value;
            // An empty attribute set is sent as null, so the receiver decodes it as null rather
            // than an empty XMLCustomAttributes.
            if (attrs == null || attrs.getAttributes().size() == 0)
            {
                return null;
            }
            try
            {
                JAXBContext context= XMLCustomAttributes.getJAXBContext();
                Marshaller m = context.createMarshaller();
                // Writes the XML without a leading XML declaration.
                m.setProperty(Marshaller.JAXB_FRAGMENT, true);
                CharArrayWriter writer = new CharArrayWriter();
                m.marshal(attrs, writer);
                return writer.toString();
            }
            catch (JAXBException e)
            {
                throw new RuntimeException("Unable to write XML attributes.", e);
            }
        }
        else
        if (ad.getAttributeType().getType().equals(char[].class))
        {
            // An array's toString() gives its identity string, not its contents.
            return String.valueOf((char[])value);
        }
        else
        if (ad.getAttributeType().getType().equals(byte[].class))
        {
            // The bytes as text in the default charset, which AttributeDecoder turns back into bytes.
            return new String((byte[])value);
        }
        else
        {
            // Other types rely on toString() producing text that AttributeDecoder can parse back,
            // such as via valueOf or a String constructor.
            return value.toString();
        }
    }
}
