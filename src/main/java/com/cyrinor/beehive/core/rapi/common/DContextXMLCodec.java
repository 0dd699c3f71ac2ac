package com.cyrinor.beehive.core.rapi.common;

import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This file contains the codec for the DContext object. It is used for
 * rendering Java objects into XML streams and back. Manual changes to this
 * class should only be made between the AutoCodeStart ... AutoCodeEnd codes.
 *
 * @see XMLReader
 * @see XMLWriter
 * @see DContext
 */
public class DContextXMLCodec implements XMLCodec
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
        // Uses "DContext" as the default element name. Callers that embed a DContext under another
        // tag use the four-argument overload.
        encodeAsElement("DContext", obj, out, nillable);
    }


    /**
     * Encodes the given DContext object.
     *
     * @param elementname Name of the generated XML element.
     * @param obj The DContext object to be serialized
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
        // A null object writes nothing unless nillable is set. In that case a self-closing element
        // with dbo.null="1" is written, and decodeAsElement turns it back into null.
        if(obj != null) {
            DContext object = (DContext)obj;
            out.print('<');
            out.print(elementname);
            /***AutoCodeDBOStart***/
            out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.common.DContext\"");
            /***AutoCodeDBOEnd***/

            /***AutoCodeStart***/
            out.println('>');
            {
                // Each field becomes its own child element. Decoding looks the children up by
                // name, so the order locale, currency, sessionID is not relied upon there.
                String tmp = object.getLocale();
                out.printAsElement("locale", tmp, false);
            }
            {
                String tmp = object.getCurrency();
                out.printAsElement("currency", tmp, false);
            }
            {
                String tmp = object.getSessionID();
                out.printAsElement("sessionID", tmp, false);
            }
            out.print('<');
            out.print('/');
            out.print(elementname);
            out.println('>');
            /***AutoCodeEnd***/

        } else if (nillable) {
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
     * @return a newly created DContext object
     * @throws DecodeException in case of problems
     */
    @Override
    public Object decodeAsElement(Element root, XMLReader in) throws DecodeException
    {
        /***AutoCodeStart***/
        DContext instance = null;
        String tmp = null;
        // A missing root is an error, not a null result. Only an explicit dbo.null marker yields
        // null.
        if (root == null)  {
            throw new DecodeException("com.cyrinor.beehive.core.rapi.common.DContextXMLCodec");
        }

        // DOM getAttribute returns an empty string, never null, when the attribute is absent. That
        // is why equals is called here without a null check.
        tmp = root.getAttribute("dbo.null");
        if  (tmp.equals("1")) {
            return null;
        }

        {
            String attr = null;
            // getElementsByTagName matches descendants at any depth, so the first match in
            // document order is taken. A missing element leaves the value null.
            NodeList nodes = root.getElementsByTagName("locale");
            if (nodes != null)  {
                Element node = (Element)nodes.item(0);
                if (node != null)  {
                    attr = in.readStringAsElement(node);
                }
            }
            String locale = attr;
            //end element

            attr = null;
            nodes = root.getElementsByTagName("currency");
            if (nodes != null)  {
                Element node = (Element)nodes.item(0);
                if (node != null)  {
                    attr = in.readStringAsElement(node);
                }
            }
            String currency = attr;
            //end element

            attr = null;
            nodes = root.getElementsByTagName("sessionID");
            if (nodes != null)  {
                Element node = (Element)nodes.item(0);
                if (node != null)  {
                    attr = in.readStringAsElement(node);
                }
            }
            String sessionID = attr;
            //end element

            instance = new DContext(locale, currency, sessionID);
        }
        // The result is null only through the dbo.null branch above.
        return instance;
        /***AutoCodeEnd***/


    }

}
