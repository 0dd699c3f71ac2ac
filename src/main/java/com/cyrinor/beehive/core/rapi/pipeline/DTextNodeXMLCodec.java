package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DDescription;
import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import java.util.Enumeration;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * DTextNodeXMLCodec: Beehive xml codec for objects of type DTextNode.
 */
public class DTextNodeXMLCodec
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
        // Delegates with the default tag name "DTextNode". The decoder never checks the tag name,
        // so any name given to the other overload reads back the same way.
        encodeAsElement("DTextNode", object, writer, writeForNullObject);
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
        // A null object writes nothing unless writeForNullObject is set. In that case a
        // self-closing element marked dbo.null="1" is written, which decodeAsElement turns back
        // into null.
        if (object != null)
        {
            DTextNode x = (DTextNode) object;
            writer.print('<');
            writer.print(elementName);
            writer.print(" dbo.type=\"" + "com.cyrinor.beehive.core.rapi.pipeline" +
                    ".DTextNode" + "\"");
            // write attribute id
            String attr_id = x.getId();
            writer.printAsAttribute("id", attr_id);
            writer.println('>');

            // write element descriptions
            Enumeration descriptions = x.getDescriptions();
            // The descriptions wrapper is only written when there is at least one description.
            // Without it, the decoder adds nothing to the new DTextNode.
            if (descriptions.hasMoreElements())
            {
                writer.println("<descriptions>");
                while (descriptions.hasMoreElements())
                {
                    Object o = descriptions.nextElement();
                    // Each item goes under the tag "DDescription", the only child name the decoder
                    // accepts inside descriptions.
                    writer.printAsElement("DDescription", o, false);
                }
                writer.println("</descriptions>");
            }

            // write element display
            DNodeDisplay display = x.getDisplay();
            // A null display writes no display element, and the decoder then leaves display unset.
            if (display != null)
            {
                writer.println("<" + "display" + ">");
                writer.printAsElement("DNodeDisplay", display, false);
                writer.println("</" + "display" + ">");
            }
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
     * @return decoded DTextNode, or null if the element is marked with dbo.null
     * @throws DecodeException if the elements could not be decoded.
     */
    public Object decodeAsElement(final Element element, final XMLReader reader)
            throws DecodeException
    {
        if (element != null)
        {
            DTextNode x = null;
            String class_name = null;
            // DOM getAttribute never returns null, so a missing attribute simply fails the "1"
            // test and the element is decoded normally.
            class_name = element.getAttribute("dbo.null");
            if (class_name.equals("1"))
            {
                return null;
            }
            x = new DTextNode();

            x.setId(reader.readStringAsAttribute(element, "id"));
            // Only direct children are scanned via getNextSibling, so a descriptions element
            // nested deeper is never found. The first matching child wins.
            Node descriptions = element.getFirstChild();
            if (descriptions != null)
            {
                // find the descriptions element
                while (!("descriptions".equals(descriptions.getNodeName())))
                {
                    descriptions = descriptions.getNextSibling();
                    if (descriptions == null)
                    {
                        break;
                    }
                }

                // now we have a element on the same level as the openning tag of the element
                // which we want to read
                if (descriptions != null)
                {
                    Node aNode = descriptions.getFirstChild();
                    // next, read all elements of the firstChild element
                    while (aNode != null)
                    {
                        // Children are matched by name, so whitespace text nodes ("#text") are
                        // skipped and the Element cast only runs on DDescription nodes.
                        if (aNode.getNodeName().equals("DDescription"))
                        {
                            Element subElement = (Element) aNode;
                            Object obj = reader.readObjectAsElement(subElement);
                            x.addToDescriptions((DDescription) obj);
                        }
                        aNode = aNode.getNextSibling();
                    }
                }
            }

            // The scan restarts from the first child, so descriptions and display may appear in
            // either order.
            Node display = element.getFirstChild();
            if (display != null)
            {
                // find the display element
                while (!("display".equals(display.getNodeName())))
                {
                    display = display.getNextSibling();
                    if (display == null)
                    {
                        break;
                    }
                }

                // now we have a element on the same level as the openning tag of the element
                // which we want to read
                if (display != null)
                {
                    Node aNode = display.getFirstChild();
                    // next, find the DNodeDisplay element
                    while (aNode != null && !("DNodeDisplay".equals(aNode.getNodeName())))
                    {
                        aNode = aNode.getNextSibling();
                    }

                    if (aNode != null)
                    {
                        Element subElement = (Element) aNode;
                        Object obj = reader.readObjectAsElement(subElement);
                        x.setDisplay((DNodeDisplay) obj);
                    }
                }
            }
            return x;
        }
        else
        {
            // A null element is an error. A null result comes only from the dbo.null marker.
            throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DTextNodeXMLCodec");
        }
    }
}
