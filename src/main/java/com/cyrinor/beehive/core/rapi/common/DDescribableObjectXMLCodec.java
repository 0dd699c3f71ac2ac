package com.cyrinor.beehive.core.rapi.common;

import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import java.util.Enumeration;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This file contains the codec for the DDescribableObject object. It is used for
 * rendering Java objects into XML streams and back. Manual changes to this
 * class should only be made between the AutoCodeStart ... AutoCodeEnd codes.
 *
 * @see XMLReader
 * @see XMLWriter
 * @see DDescribableObject
 */
public class DDescribableObjectXMLCodec implements XMLCodec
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
        encodeAsElement("DDescribableObject", obj, out, nillable);
    }


    /**
     * Encodes the given DDescribableObject object.
     *
     * @param elementname Name of the generated XML element.
     * @param obj The DDescribableObject object to be serialized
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
            DDescribableObject object = (DDescribableObject)obj;
            out.print('<');
            out.print(elementname);
            /***AutoCodeDBOStart***/
            out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.common.DDescribableObject\"");
            /***AutoCodeDBOEnd***/

            /***AutoCodeStart***/
            {
                String tmp = object.getId();
                // id is an attribute of the opening tag, so it is printed before the '>'.
                out.printAsAttribute("id", tmp);
            }
            out.println('>');
            {
                Enumeration enu = object.getDescriptions();
                // The wrapper is written only when there is at least one entry. The decoder treats
                // a missing wrapper as an empty list.
                if(enu.hasMoreElements()) {
                    out.println("<descriptions>");
                    for (; enu.hasMoreElements(); ){
                        // Each entry is written under the element name DDescription, which is the
                        // name both decoders look for.
                        out.printAsElement("DDescription", enu.nextElement(), false);
                    }
                    out.println("</descriptions>");
                }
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
     * @return a newly created DDescribableObject object
     * @throws DecodeException in case of problems
     */
    @Override
    public Object decodeAsElement(Element root, XMLReader in) throws DecodeException
    {
        /***AutoCodeStart***/
        DDescribableObject instance = null;
        String tmp = null;
        if (root == null)  {
            throw new DecodeException("com.cyrinor.beehive.core.rapi.common.DDescribableObjectXMLCodec");
        }

        // An absent attribute gives an empty string here, not null.
        tmp = root.getAttribute("dbo.null");
        if  (tmp.equals("1")) {
            return null;
        }

        instance = new DDescribableObject();
        {
            String attr = in.readStringAsAttribute(root, "id");
            String id = attr;
            instance.setId(id);
        }
            // Only direct children are scanned for the first descriptions element. A wrapper
            // nested deeper, or none at all, leaves the list empty.
            Node child = root.getFirstChild();
            if (child != null) {
                while (!"descriptions".equals(child.getNodeName())) {
                    child = child.getNextSibling();
                    if (child == null) {
                        break;
                    }
                }
                if (child != null)
                {
                    for (Node grandChild = child.getFirstChild();
                    grandChild != null;
                    grandChild = grandChild.getNextSibling())
                    {
                        // Text nodes such as whitespace between entries are skipped by the name
                        // test. Each entry must decode to a DDescription, or the cast fails.
                        if( grandChild.getNodeName().equals("DDescription") ) {
                            instance.addToDescriptions((DDescription)in.readObjectAsElement((Element) grandChild));
                        }
                    }
                }
            }
        return instance;
        /***AutoCodeEnd***/


    }

}
