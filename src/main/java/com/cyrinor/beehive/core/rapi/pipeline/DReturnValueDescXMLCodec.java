/*
 * Writes a DReturnValueDesc as an XML element and reads it back from a DOM element. Encoding puts
 * id and localeId into attributes and description into a child element, and tags the opening tag
 * with dbo.type. A null object becomes a self-closing element with dbo.null="1", but only when it
 * is the root. Decoding reverses this and turns dbo.null="1" into a null result.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Implementation of the <CODE>XMLCodec</CODE> interface for
 * <CODE>DReturnValueDesc</CODE> objects.
 */
public class DReturnValueDescXMLCodec
    implements XMLCodec
{
    /**
     * @see XMLCodec#encodeAsElement(Object, XMLWriter, boolean)
     */
    public void encodeAsElement(Object obj, XMLWriter out, boolean isRootElement)
        throws EncodeException
    {
        // Uses the class's simple name as the element name.
        encodeAsElement("DReturnValueDesc", obj, out, isRootElement);
    }
    
    /**
     * @see XMLCodec#encodeAsElement(String, Object, XMLWriter, boolean)
     */
    public void encodeAsElement(String elemName, Object obj, XMLWriter out, boolean isRootElement)
        throws EncodeException
    {
        if (obj != null)
        {
            DReturnValueDesc instance = (DReturnValueDesc) obj;

            // opening tag
            out.print('<');
            out.print(elemName);
            out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DReturnValueDesc\"");

            // attributes
            String id  = instance.getId();
            out.printAsAttribute("id", id);

            String localeId  = instance.getLocaleId();
            out.printAsAttribute("localeId", localeId);
            out.println('>');

            // members
            String description  = instance.getDescription();
            out.printAsElement("description", description, false);

            // closing tag
            out.print('<');
            out.print('/');
            out.print(elemName);
            out.println('>');
        }
        else if (isRootElement)
        {
            // A null that is not the root writes nothing at all, so the enclosing element simply
            // lacks this member.
            out.print("<" + elemName + " dbo.null=\"1\"/>");
        }
    }

    /**
     * @see XMLCodec#decodeAsElement(Element, XMLReader)
     */
    public Object decodeAsElement(Element enode, XMLReader reader)
        throws DecodeException
    {
        Object result = null;
        String nil = null;

        // element is present
        if (enode != null)
        {
            // nil
            nil = enode.getAttribute("dbo.null");
            // DOM getAttribute returns an empty string rather than null for a missing attribute,
            // so this call works when dbo.null is absent.
            if (nil.equals("1"))
            {
                return null;
            }

            DReturnValueDesc instance = new DReturnValueDesc();
            result = instance;

            // simple members
            String id  = reader.readStringAsAttribute(enode, "id");
            instance.setId(id);

            String localeId  = reader.readStringAsAttribute(enode, "localeId");
            instance.setLocaleId(localeId);

            // getElementsByTagName searches all descendants, so item(0) is the first description
            // element anywhere below the root in document order. If there is none, item(0) is null
            // and description stays null.
            NodeList tmp_description = enode.getElementsByTagName("description");
            if (tmp_description != null) 
            {
                Element enodeInt = (Element)tmp_description.item(0);
                if (enodeInt != null)
                {
                    String description  = reader.readStringAsElement(enodeInt);
                    instance.setDescription(description);
                }
            }
        }
        else
        {
            // A missing element is an error here, unlike dbo.null="1", which decodes to null.
            throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DReturnValueDescXMLCodec");
        }
        return result;
    }
}
