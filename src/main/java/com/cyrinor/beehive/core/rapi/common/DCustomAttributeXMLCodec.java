package com.cyrinor.beehive.core.rapi.common;

import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import org.w3c.dom.Element;

/**
 * This file contains the codec for the DCustomAttribute object. It is used for
 * rendering Java objects into XML streams and back. Manual changes to this
 * class should only be made between the AutoCodeStart ... AutoCodeEnd codes.
 *
 * @see XMLReader
 * @see XMLWriter
 * @see DCustomAttribute
 */
public class DCustomAttributeXMLCodec implements XMLCodec
{
    /**
     * Encode method.
     *
     * @see com.cyrinor.beehive.foundation.xmlutil.XMLCodec#encodeAsElement(java.lang.Object,
     *      com.cyrinor.beehive.foundation.xmlutil.XMLWriter, boolean)
     */
    @Override
    public void encodeAsElement(Object obj, XMLWriter out, boolean nillable)
                    throws EncodeException
    {
        encodeAsElement("DCustomAttribute", obj, out, nillable);
    }


    /**
     * Encodes the given DCustomAttribute object.
     *
     * @param elementname Name of the generated XML element.
     * @param obj The DCustomAttribute object to be serialized
     * @param out The XMLWriter for outputting the XML data
     * @param nillable If this parameter is set to 'true' and if the object is
     *            null, the generated XML contains an element with the
     *            attribute 'dbo.null' set to 1. If set to false, the method
     *            does nothing if the object is null
     *
     * @see XMLWriter
     */
    @Override
    public void encodeAsElement(String elementname, Object obj, XMLWriter out, boolean nillable)
                    throws EncodeException
    {
        if(obj != null) {
            DCustomAttribute object = (DCustomAttribute)obj;
            out.print('<');
            out.print(elementname);
            /***AutoCodeDBOStart***/
            out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.common.DCustomAttribute\"");
            /***AutoCodeDBOEnd***/

            /***AutoCodeStart***/
            {
                String tmp = object.getName();
                // name is written as an attribute of the opening tag, so it has to come before the
                // '>' below.
                out.printAsAttribute("name", tmp);
            }
            out.println('>');
            {
                String tmp = object.getValue();
                // The value is written as element text. decodeAsElement reads it back with
                // readStringAsText from the same element.
                out.printAsText(tmp);
            }
            out.print('<');
            out.print('/');
            out.print(elementname);
            out.println('>');
            /***AutoCodeEnd***/

        } else if (nillable) {
            // Self-closing null marker. decodeAsElement maps it back to a null return.
            out.print("<" + elementname + " dbo.null=\"1\"/>");
        }
    }


    /**
     * Decode method
     *
     * @see com.cyrinor.beehive.foundation.xmlutil.XMLCodec#decodeAsElement(Element, XMLReader)
     * @param root the XML element to decode
     * @param in the XMLReader object in the event that calls to the XML reader
     *            are necessary
     * @return a newly created DCustomAttribute object
     * @throws DecodeException in case of problems
     */
    @Override
    public Object decodeAsElement(Element root, XMLReader in) throws DecodeException
    {
        /***AutoCodeStart***/
        DCustomAttribute instance = null;
        String tmp = null;
        if (root == null)  {
            throw new DecodeException("com.cyrinor.beehive.core.rapi.common.DCustomAttributeXMLCodec");
        }

        // getAttribute yields an empty string when the attribute is absent, so a plain element is
        // never taken for null.
        tmp = root.getAttribute("dbo.null");
        if  (tmp.equals("1")) {
            return null;
        }

        instance = new DCustomAttribute();
        {
            // Reads name from the attribute and value from the text, mirroring the encoder.
            String attr = in.readStringAsAttribute(root, "name");
            String name = attr;
            instance.setName(name);
        }
        String value = in.readStringAsText(root);
        instance.setValue(value);
        return instance;
        /***AutoCodeEnd***/


    }

}
