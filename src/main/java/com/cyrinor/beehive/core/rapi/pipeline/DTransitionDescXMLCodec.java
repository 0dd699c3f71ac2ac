package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * DTransitionDescXMLCodec: Beehive xml codec for objects of type DTransitionDesc.
 */
public class DTransitionDescXMLCodec
        implements XMLCodec
{

    /**
     * Encodes the specified object as an Element to the specified Writer
     *
     * @param object             object being encoded.
     * @param writer             writer to which the object is encoded.
     * @param writeForNullObject true if an element marked with dbo.null is to be written for null objects.
     * @throws EncodeException if the object could not be encoded.
     */
    public void encodeAsElement(final Object object, final XMLWriter writer, final boolean writeForNullObject)
            throws EncodeException
    {
        // Delegates with the default tag name "DTransitionDesc".
        encodeAsElement("DTransitionDesc", object, writer, writeForNullObject);
    }

    /**
     * Encodes the specified object as an Element to the specified Writer
     *
     * @param elementName        tag name of element.
     * @param object             object being encoded.
     * @param writer             writer to which the object is encoded.
     * @param writeForNullObject true if an element marked with dbo.null is to be written for null objects.
     * @throws EncodeException if the object could not be encoded.
     */
    public void encodeAsElement(final String elementName, final Object object, final XMLWriter writer,
                                final boolean writeForNullObject)
            throws EncodeException
    {
        // A null object writes nothing unless writeForNullObject is set; then a dbo.null="1"
        // element is written, which decodes back to null.
        if (object != null)
        {
            DTransitionDesc x = (DTransitionDesc) object;
            writer.print('<');
            writer.print(elementName);
            writer.print(" dbo.type=\"" + "com.cyrinor.beehive.core.rapi.pipeline" +
                    ".DTransitionDesc" + "\"");
            // write attribute id
            String attr_id = x.getId();
            writer.printAsAttribute("id", attr_id);
            // write attribute localeId
            String attr_localeId = x.getLocaleId();
            // id and localeId are attributes on the opening tag, so they must be written before
            // the closing '>'.
            writer.printAsAttribute("localeId", attr_localeId);
            writer.println('>');

            // write element description
            String description = x.getDescription();
            // Written unconditionally. The decoder tolerates a missing description element and
            // then leaves description unset.
            writer.printAsElement("description", description, false);
            writer.print('<');
            writer.print('/');
            writer.print(elementName);
            writer.println('>');

        }
        else if (writeForNullObject)
        {
            writer.print("<" + elementName + " dbo.null=\"1\"/>");
        }
    }

    /**
     * Decodes the specified element and returns the decoded object.
     *
     * @param element element being decoded.
     * @param reader  XMLReader that (re)calls this method to decode any embedded element.
     * @return decoded DTransitionDesc, or null if the element is marked with dbo.null
     * @throws DecodeException if the elements could not be decoded.
     */
    public Object decodeAsElement(final Element element, final XMLReader reader)
            throws DecodeException
    {
        if (element != null)
        {
            DTransitionDesc x = null;
            String class_name = null;
            // DOM getAttribute yields an empty string for a missing attribute, so only an explicit
            // "1" returns null.
            class_name = element.getAttribute("dbo.null");
            if (class_name.equals("1"))
            {
                return null;
            }
            x = new DTransitionDesc();

            x.setId(reader.readStringAsAttribute(element, "id"));
            x.setLocaleId(reader.readStringAsAttribute(element, "localeId"));
            // getElementsByTagName searches all descendants in document order, so the first
            // description at any depth is used.
            NodeList description_list = element.getElementsByTagName("description");
            if (description_list != null)
            {
                // item(0) returns null on an empty NodeList, which the following check handles.
                Element description_ele = (Element) description_list.item(0);
                if (description_ele != null)
                {
                    String description = reader.readStringAsElement(description_ele);
                    x.setDescription(description);
                }
            }
            return x;
        }
        else
        {
            // A null element is an error; a null result comes only from the dbo.null marker.
            throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DTransitionDescXMLCodec");
        }
    }
}
