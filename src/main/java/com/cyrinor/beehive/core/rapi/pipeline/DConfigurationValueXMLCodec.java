package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This is the XML codec class for com.cyrinor.beehive.core.rapi.pipeline.DConfigurationValue
 * It contains methods for encoding/decoding a DConfigurationValue object in Database Object
 * Model (DBO) XML format.
 *
 */
public class DConfigurationValueXMLCodec implements XMLCodec
{
    /**
     * Encode a DConfigurationValue object as an XML element and write the XML to an
     * XMLWriter.
     */
    public void encodeAsElement(Object obj, XMLWriter out, boolean forceWrite)
        throws EncodeException
    {
        encodeAsElement("DConfigurationValue", obj, out, forceWrite);
    }


    /**
     * Encode a DConfigurationValue object as an XML element and write the XML to an
     * XMLWriter.
     */
    public void encodeAsElement(String tag, Object obj, XMLWriter out, boolean forceWrite)
        throws EncodeException
    {
        // A null object with forceWrite false produces no output.
        if (obj != null)
        {
            DConfigurationValue object = (DConfigurationValue)obj;

            out.print('<');
            out.print(tag);
            // Decoders that honour dbo.type append "SAXCodec" to this class name.
            out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DConfigurationValue\"");

            out.println('>');

            String value = object.getValue();
            // Passed forceWrite false, the flag under which this codec writes nothing for null.
            out.printAsElement("value", value, false);

            out.print('<');
            out.print('/');
            out.print(tag);
            out.println('>');
        }

        else if (forceWrite)
        {
            // Null marker, with no trailing newline.
            out.print("<" + tag + " dbo.null=\"1\"/>");
        }
    }


    /**
     * Decode an XML element and create a DConfigurationValue object.
     */
    public Object decodeAsElement(Element root, XMLReader reader)
        throws DecodeException
    {
        DConfigurationValue instance = null;
        String nil = null;

        if (root != null)
        {
            // Check if we need to decode. If the nil attribute is "1", then
            // the object is null
            nil = root.getAttribute("dbo.null");
            // DOM getAttribute returns an empty string when the attribute is absent, so equals is
            // never called on null.
            if (nil.equals("1"))
            {
                return null;
            }

            instance = new DConfigurationValue();

            // Matches descendants at any depth; the first in document order is used. A missing
            // value element leaves the setter uncalled.
            NodeList valueList = root.getElementsByTagName("value");
            if (valueList != null)
            {
                Element fieldElem = (Element)valueList.item(0);
                if (fieldElem != null)
                {
                    String value = reader.readStringAsElement(fieldElem);
                    instance.setValue(value);
                }
            }

        }

        else
        {
            // A null root is an error, not a null result.
            throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DConfigurationValueXMLCodec");
        }

        return instance;
    }
}
