/*
 * Converts a DDescription to and from one empty XML element. The element's id and localeId are
 * attributes, and dbo.type names the class. Encoding writes the start tag and both attributes,
 * then closes with "/>", so no end tag follows. Decoding reads the same two attributes back
 * through the XMLReader. With optimize set, a null object is written as a dbo.null="1" marker, and
 * the decoder turns that marker back into null.
 */
package com.cyrinor.beehive.core.rapi.common;

import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import org.w3c.dom.Element;

public class DDescriptionXMLCodec implements XMLCodec {

    @Override
    public void encodeAsElement(final Object obj, final XMLWriter out, final boolean optimize) throws EncodeException {
        // The one-argument form fixes the element name to DDescription; callers that need another
        // tag use the named overload.
        encodeAsElement("DDescription", obj, out, optimize);
    }

    @Override
    public void encodeAsElement(final String name, final Object obj, final XMLWriter out, final boolean optimize)
    		throws EncodeException {
        if (obj != null) {
            DDescription ddescription = (DDescription) obj;
            
            out.print('<');
            out.print(name);
            out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.common.DDescription\"");

            
            String id = ddescription.getId();
            out.printAsAttribute("id", id);
            
            String localeId = ddescription.getLocaleId();
            out.printAsAttribute("localeId", localeId);
            
            out.print('/');
            out.println('>');
        }
        else if (optimize) {
            out.print("<" + name + " dbo.null=\"1\"/>");
        }
    }

    @Override
    public Object decodeAsElement(final Element element, final XMLReader in) throws DecodeException {
        DDescription ddescription = null;
        String tmp = null;
        if (element != null) {
            tmp = element.getAttribute("dbo.null");
            // DOM getAttribute returns an empty string rather than null for a missing attribute,
            // so only an explicit "1" yields a null result.
            if (tmp.equals("1"))
                return null;
            ddescription = new DDescription();
            
            String id = in.readStringAsAttribute(element, "id");
            ddescription.setId(id);
            
            String localeId = in.readStringAsAttribute(element, "localeId");
            ddescription.setLocaleId(localeId);
            
            return ddescription;
        } else {
            throw new DecodeException("com.cyrinor.beehive.core.rapi.common.DDescriptionXMLCodec");
        }
    }
}
