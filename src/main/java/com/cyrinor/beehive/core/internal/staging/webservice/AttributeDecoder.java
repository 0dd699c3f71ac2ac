/*
 * Turns the text form of an ORM attribute value, as written by AttributeEncoder, back into a Java
 * value. It picks the conversion from the attribute type name, then the Date class, then the XML
 * attributes handler, then a few rejected SQL and Serializable types. Any other type falls back to
 * a public String constructor. The order of these checks decides the path, so a String-typed
 * attribute returns the raw text even if its handler is the XML one.
 */
package com.cyrinor.beehive.core.internal.staging.webservice;

import com.cyrinor.beehive.core.internal.domain.XMLAttributesHandler;
import com.cyrinor.beehive.core.internal.domain.XMLCustomAttributes;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

/**
 * Helping class for decoding attributes from SOAP xml objects into ORM attribute value.
 *
 *
 */
public class AttributeDecoder
{

    /**
     * Decodes an ORM attribute from SOAP xml object.
     *
     * @param ad     The attribute.
     * @param text   Attribute in SOAP xml data.
     * @return   Attribute value.
     */
    public static Object decode(AttributeDescription ad, String text)
    {
        // Null text stays null. The encoder writes null both for null values and for empty XML
        // attribute sets, so an empty set comes back as null.
        if (text == null)
        {
            return null;
        }
        if ("java.lang.String".equals(ad.getAttributeType().getTypeName()))
        {
            return text;
        }
        else
        if ("byte".equals(ad.getAttributeType().getTypeName()))
        {
            // Number parses throw NumberFormatException on bad or out-of-range text; for example,
            // "300" fails for byte.
            return Byte.valueOf(text);
        }
        if ("byte[]".equals(ad.getAttributeType().getTypeName()))
        {
            // Uses the platform default charset, the same one the encoder uses to turn the bytes
            // into text.
            return text.getBytes();
        }
        else
        if ("char".equals(ad.getAttributeType().getTypeName()))
        {
            // Keeps only the first character, so "abc" gives 'a'; empty text throws
            // ArrayIndexOutOfBoundsException.
            return Character.valueOf((text.toCharArray()[0]));
        }
        if ("char[]".equals(ad.getAttributeType().getTypeName()))
        {
            return text.toCharArray();
        }
        else
        if ("long".equals(ad.getAttributeType().getTypeName()))
        {
            return Long.valueOf(text);
        }
        else
        if ("int".equals(ad.getAttributeType().getTypeName()))
        {
            return Integer.valueOf(text);
        }
        else
        if ("short".equals(ad.getAttributeType().getTypeName()))
        {
            return Short.valueOf(text);
        } else
        if ("double".equals(ad.getAttributeType().getTypeName()))
        {
            return Double.valueOf(text);
        } else
        if ("float".equals(ad.getAttributeType().getTypeName()))
        {
           return Float.valueOf(text);
        } else
        if (Date.class.equals(ad.getAttributeType().getType()))
        {
            try
            {
                // Parses with the encoder's seconds-precision pattern in the default time zone.
                return new SimpleDateFormat(AttributeEncoder.DATE_PATTERN).parseObject(text);
            }
            catch (ParseException ex)
            {
                // The ParseException is not attached as the cause; only the attribute name and the
                // text are kept.
                throw new IllegalArgumentException("Illegal date format for attribute '" + ad.getAttributeName() + "': " + text);
            }
        } else
        if (ad.getAttributeHandler() instanceof XMLAttributesHandler)
        {
            try
            {
                JAXBContext context = XMLCustomAttributes.getJAXBContext();
                Unmarshaller u = context.createUnmarshaller();
                // The text must be a complete XML document whose root unmarshals to
                // XMLCustomAttributes; any other root fails the cast with ClassCastException.
                XMLCustomAttributes attributes = (XMLCustomAttributes) u.unmarshal(new StringReader(text));
                return attributes;
            }
            catch (JAXBException e)
            {
                throw new RuntimeException("Unable to read XML attribute. CLOB value: " + text, e);
            }
        }
        else
        if ("java.sql.Blob".equals(ad.getAttributeType().getTypeName()))
        {
            throw new UnsupportedOperationException(ad.getAttributeType().getTypeName() + " currently not supported!");
        }
        else
        if ("java.sql.Clob".equals(ad.getAttributeType().getTypeName()))
        {
            throw new UnsupportedOperationException(ad.getAttributeType().getTypeName() + " currently not supported!");
        }
        else
        if ("java.io.Serializable".equals(ad.getAttributeType().getTypeName()))
        {
            throw new UnsupportedOperationException(ad.getAttributeType().getTypeName() + " currently not supported!");
        }
        else
        if ("boolean".equals(ad.getAttributeType().getTypeName()))
        {
            // Only "true", in any case, yields TRUE; anything else, such as "yes" or "1", yields
            // FALSE.
            return "true".equalsIgnoreCase(text) ? Boolean.TRUE : Boolean.FALSE;
        }
        else
        {
            Constructor<?> constructor = null;
            try
            {
                // Fallback for types with a public String constructor, such as
                // java.math.BigDecimal built from "1.5". A missing constructor is reported as an
                // unsupported type. Errors the constructor throws arrive wrapped in
                // InvocationTargetException and are reported as parse errors.
                constructor = ad.getAttributeType().getType().getConstructor(new Class[] { String.class });
                return constructor.newInstance(new Object[] { text });
            }
            catch (NoSuchMethodException ex)
            {
                throw new RuntimeException("Unsupported attribute type: " + ad.getAttributeType().getTypeName(), ex);
            }
            catch (Exception ex)
            {
                throw new RuntimeException("Error parsing attribute: " + ad.getAttributeName(), ex);
            }
        }
    }
}
