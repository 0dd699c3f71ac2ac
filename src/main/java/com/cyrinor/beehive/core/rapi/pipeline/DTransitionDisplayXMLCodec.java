package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DPoint;
import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import java.util.Enumeration;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DTransitionDisplayXMLCodec: Beehive xml codec for objects of type DTransitionDisplay.
 */
public class DTransitionDisplayXMLCodec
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
        // Delegates with the default tag name "DTransitionDisplay".
        encodeAsElement("DTransitionDisplay", object, writer, writeForNullObject);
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
            DTransitionDisplay x = (DTransitionDisplay) object;
            writer.print('<');
            writer.print(elementName);
            writer.print(" dbo.type=\"" + "com.cyrinor.beehive.core.rapi.pipeline" +
                    ".DTransitionDisplay" + "\"");
            writer.println('>');

            // write element markerIndex
            int value = x.getMarkerIndex();
            // Always written, since an int has no null. A value never set is written as 0.
            writer.printAsElement("markerIndex", value, false);

            // write element displayPoints
            Enumeration displayPoints = x.getDisplayPoints();
            // The displayPoints wrapper is omitted when there are no points. The decoder then adds
            // none and the count stays 0.
            if (displayPoints.hasMoreElements())
            {
                writer.println("<displayPoints>");
                while (displayPoints.hasMoreElements())
                {
                    Object o = displayPoints.nextElement();
                    // Each point goes under the tag "DPoint", the only child name the decoder
                    // accepts inside displayPoints.
                    writer.printAsElement("DPoint", o, false);
                }
                writer.println("</displayPoints>");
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
     * @return decoded DTransitionDisplay, or null if the element is marked with dbo.null
     * @throws DecodeException if the elements could not be decoded.
     */
    public Object decodeAsElement(final Element element, final XMLReader reader)
            throws DecodeException
    {
        if (element != null)
        {
            DTransitionDisplay x = null;
            String class_name = null;
            // DOM getAttribute yields an empty string for a missing attribute, so only an explicit
            // "1" returns null.
            class_name = element.getAttribute("dbo.null");
            if (class_name.equals("1"))
            {
                return null;
            }
            x = new DTransitionDisplay();

            // getElementsByTagName searches all descendants in document order. The encoder writes
            // markerIndex before displayPoints, so item(0) is the top-level one, not one nested
            // inside a point.
            NodeList markerIndex_list = element.getElementsByTagName("markerIndex");
            if (markerIndex_list != null)
            {
                Element markerIndex_ele = (Element) markerIndex_list.item(0);
                // Without a markerIndex element, the field keeps its int default of 0.
                if (markerIndex_ele != null)
                {
                    int markerIndex = reader.readPrimitiveIntAsElement(markerIndex_ele);
                    x.setMarkerIndex(markerIndex);
                }
            }

            // Only direct children are scanned, so a displayPoints element nested deeper is never
            // found. The first matching child wins.
            Node displayPoints = element.getFirstChild();
            if (displayPoints != null)
            {
                // find the displayPoints element
                while (!("displayPoints".equals(displayPoints.getNodeName())))
                {
                    displayPoints = displayPoints.getNextSibling();
                    if (displayPoints == null)
                    {
                        break;
                    }
                }

                // now we have a element on the same level as the openning tag of the element
                // which we want to read
                if (displayPoints != null)
                {
                    Node aNode = displayPoints.getFirstChild();
                    // next, read all elements of the firstChild element
                    while (aNode != null)
                    {
                        // Children are matched by name, so whitespace text nodes are skipped.
                        // Points are added in document order, which keeps their original sequence.
                        if (aNode.getNodeName().equals("DPoint"))
                        {
                            Element subElement = (Element) aNode;
                            Object obj = reader.readObjectAsElement(subElement);
                            x.addToDisplayPoints((DPoint) obj);
                        }
                        aNode = aNode.getNextSibling();
                    }
                }
            }
            return x;
        }
        else
        {
            // A null element is an error; a null result comes only from the dbo.null marker.
            throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DTransitionDisplayXMLCodec");
        }
    }
}
