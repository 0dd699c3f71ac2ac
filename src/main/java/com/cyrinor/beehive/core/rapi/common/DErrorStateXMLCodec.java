/*
 * Converts a DErrorState to and from XML. Version, area and code become attributes of the outer
 * element, while the free-text value and description become child elements. The encoder writes the
 * open tag with dbo.type and the three attributes, then the two children, then a close tag that
 * reuses the element name. The decoder mirrors this: it reads the attributes through XMLReader and
 * each child from the first descendant with that tag name. Null objects round-trip through the
 * dbo.null="1" marker when optimize is set.
 */
package com.cyrinor.beehive.core.rapi.common;

import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DErrorStateXMLCodec implements XMLCodec {

    @Override
    public void encodeAsElement(final Object obj, final XMLWriter out, final boolean optimize) throws EncodeException {
        encodeAsElement("DErrorState", obj, out, optimize);
    }

    @Override
    public void encodeAsElement(final String name, final Object obj, final XMLWriter out, final boolean optimize)
    		throws EncodeException {
        if (obj != null) {
            DErrorState derrorstate = (DErrorState) obj;
            
            out.print('<');
            out.print(name);
            out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.common.DErrorState\"");

            
            String version = derrorstate.getVersion();
            // The version is carried in the attribute named xmlns, and decodeAsElement reads it
            // back from that same attribute name, so both sides must change together.
            out.printAsAttribute("xmlns", version);
            
            String area = derrorstate.getArea();
            out.printAsAttribute("area", area);
            
            String code = derrorstate.getCode();
            out.printAsAttribute("code", code);
            
            out.println('>');
            
            String value = derrorstate.getValue();
            out.printAsElement("value", value, false);
            
            String description = derrorstate.getDescription();
            out.printAsElement("description", description, false);
            
            out.print('<');
            out.print('/');
            out.print(name);
            out.println('>');
        }
        else if (optimize) {
            out.print("<" + name + " dbo.null=\"1\"/>");
        }
    }

    @Override
    public Object decodeAsElement(final Element element, final XMLReader in) throws DecodeException {
        DErrorState derrorstate = null;
        String tmp = null;
        if (element != null) {
            tmp = element.getAttribute("dbo.null");
            // A missing dbo.null attribute reads as an empty string in DOM, so only an explicit
            // "1" short-circuits to null.
            if (tmp.equals("1"))
                return null;
            derrorstate = new DErrorState();
            
            String version = in.readStringAsAttribute(element, "xmlns");
            derrorstate.setVersion(version);
            
            String area = in.readStringAsAttribute(element, "area");
            derrorstate.setArea(area);
            
            String code = in.readStringAsAttribute(element, "code");
            derrorstate.setCode(code);
            
            // Children are optional: when no value element exists, item(0) returns null and
            // setValue is never called, leaving the field at its default of null.
            NodeList nodelist0 = element.getElementsByTagName("value");
            if (nodelist0 != null) {
                Element valueElement = (Element) nodelist0.item(0);
                if (valueElement != null) {
                    String value = in.readStringAsElement(valueElement);
                    derrorstate.setValue(value);
                }
            }
            // Because getElementsByTagName matches at any depth, the first description element in
            // document order is used, even if it is nested below a direct child.
            NodeList nodelist1 = element.getElementsByTagName("description");
            if (nodelist1 != null) {
                Element descriptionElement = (Element) nodelist1.item(0);
                if (descriptionElement != null) {
                    String description = in.readStringAsElement(descriptionElement);
                    derrorstate.setDescription(description);
                }
            }
            
            return derrorstate;
        } else {
            throw new DecodeException("com.cyrinor.beehive.core.rapi.common.DErrorStateXMLCodec");
        }
    }

}
