/*
 * Converts a DPoint to and from XML, with its x and y coordinates as child elements. Encoding
 * writes an open tag carrying dbo.type, the two coordinates through the XMLWriter, and a close tag
 * that reuses the element name. A null point becomes a dbo.null="1" marker only when optimize is
 * set. Decoding reads each coordinate as a primitive int from the first descendant with that tag
 * and stores it on a new DPoint.
 */
package com.cyrinor.beehive.core.rapi.common;

import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DPointXMLCodec implements XMLCodec {

    @Override
    public void encodeAsElement(final Object obj, final XMLWriter out, final boolean optimize) throws EncodeException {
        encodeAsElement("DPoint", obj, out, optimize);
    }

    @Override
    public void encodeAsElement(final String name, final Object obj, final XMLWriter out, final boolean optimize)
    		throws EncodeException {
        if (obj != null) {
            DPoint dpoint = (DPoint) obj;
            
            out.print('<');
            out.print(name);
            out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.common.DPoint\"");

            out.println('>');
            
            out.printAsElement("x", dpoint.getX(), false);
            
            out.printAsElement("y", dpoint.getY(), false);
            
            out.print('<');
            out.print('/');
            out.print(name);
            out.println('>');
        }
        else if (optimize) {
            // With optimize false a null point writes nothing, so the element is absent.
            out.print("<" + name + " dbo.null=\"1\"/>");
        }
    }

    @Override
    public Object decodeAsElement(final Element element, final XMLReader in) throws DecodeException {
        DPoint dpoint = null;
        String tmp = null;
        if (element != null) {
            tmp = element.getAttribute("dbo.null");
            if (tmp.equals("1"))
                return null;
            // A missing x or y element leaves its setter uncalled, so that coordinate keeps
            // whatever value a freshly constructed DPoint holds.
            dpoint = new DPoint();
            
            NodeList nodelist0 = element.getElementsByTagName("x");
            if (nodelist0 != null) {
                Element xElement = (Element) nodelist0.item(0);
                if (xElement != null) {
                    // getElementsByTagName matches descendants at any depth, so the first x in
                    // document order is used, even one nested deeper than a direct child.
                    int x = in.readPrimitiveIntAsElement(xElement);
                    dpoint.setX(x);
                }
            }
            NodeList nodelist1 = element.getElementsByTagName("y");
            if (nodelist1 != null) {
                Element yElement = (Element) nodelist1.item(0);
                if (yElement != null) {
                    int y = in.readPrimitiveIntAsElement(yElement);
                    dpoint.setY(y);
                }
            }
            
            return dpoint;
        } else {
            throw new DecodeException("com.cyrinor.beehive.core.rapi.common.DPointXMLCodec");
        }
    }

}
