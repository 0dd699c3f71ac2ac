/*
 * Converts a DDomainRef to and from XML in which the domain name is a child element rather than an
 * attribute. Encoding writes an open tag carrying dbo.type, then a domainName child through the
 * XMLWriter, then a close tag built from the same name. Decoding honours the dbo.null marker and
 * finds the first domainName element. It passes that element's text, or null when there is none,
 * to the DDomainRef constructor.
 */
package com.cyrinor.beehive.core.rapi.common;

import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DDomainRefXMLCodec implements XMLCodec {

    @Override
    public void encodeAsElement(final Object obj, final XMLWriter out, final boolean optimize) throws EncodeException {
        encodeAsElement("DDomainRef", obj, out, optimize);
    }

    @Override
    public void encodeAsElement(final String name, final Object obj, final XMLWriter out, final boolean optimize)
    		throws EncodeException {
        if (obj != null) {
            DDomainRef ddomainref = (DDomainRef) obj;
            
            out.print('<');
            out.print(name);
            out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.common.DDomainRef\"");

            out.println('>');
            
            String domainName = ddomainref.getDomainName();
            // The child sits between the open and close tags, so the close tag is printed only
            // afterwards, reusing the same name argument.
            out.printAsElement("domainName", domainName, false);
            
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
        DDomainRef ddomainref = null;
        String tmp = null;
        if (element != null) {
            tmp = element.getAttribute("dbo.null");
            if (tmp.equals("1"))
                return null;
            String domainName = null;
            // getElementsByTagName searches every descendant, not just direct children, and
            // item(0) gives the first match in document order or null when the list is empty.
            NodeList nodelist = element.getElementsByTagName("domainName");
            if (nodelist != null) {
                Element domainNameElement = (Element) nodelist.item(0);
                if (domainNameElement != null) {
                    domainName = in.readStringAsElement(domainNameElement);
                }
            }
            
            // Built only after the lookup because DDomainRef takes its name solely through the
            // constructor; a missing domainName element yields a reference whose name is null.
            ddomainref = new DDomainRef(domainName);
            
            return ddomainref;
        } else {
            throw new DecodeException("com.cyrinor.beehive.core.rapi.common.DDomainRefXMLCodec");
        }
    }

}
