/*
 * Converts a DPlaceholderNode to and from a DOM-based XML form. Encoding writes the id as an
 * attribute, then an optional descriptions wrapper, an optional display wrapper around one
 * DNodeDisplay, and a proposedPipeletName element. Decoding reads the id and the pipelet name,
 * then looks for the descriptions and display wrappers among the root's direct children and passes
 * each nested element to the XMLReader. A null object uses the dbo.null="1" marker, which both
 * this decoder and DPlaceholderNodeSAXCodec check for.
 */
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
import org.w3c.dom.NodeList;

/** XML codec for DPlaceholderNode
 */
public class DPlaceholderNodeXMLCodec implements XMLCodec
{

        /** Encode a DPlaceholderNode object as an XML element 'DPlaceholderNode'
          */
        public void encodeAsElement(Object obj, XMLWriter out, boolean includeNulls) throws EncodeException
        {
            // The default tag is DPlaceholderNode, the name DPlaceholderNodeSAXCodec matches to
            // detect the root's end.
            encodeAsElement("DPlaceholderNode", obj, out, includeNulls);
        }

        /** Encode a DPlaceholderNode object as an XML element with element name argument
          */
        public void encodeAsElement(String name, Object obj, XMLWriter out, boolean includeNulls) throws EncodeException
        {
            if (obj != null)
            {
                DPlaceholderNode object = (DPlaceholderNode)obj;
                out.print('<');
                out.print(name);
                // The dbo.type value is what a SAX decoder extends with "SAXCodec" when this node
                // appears nested inside another value.
                out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DPlaceholderNode\"");
                String str = null;

                // id
                str = object.getId();
                out.printAsAttribute("id", str);
                // The start tag is closed right after the id, so id is the only attribute written.
                out.println('>');

                // DDescription children
                Enumeration children = object.getDescriptions();
                // The wrapper is written only when at least one description exists, so decoding
                // finds no wrapper for an empty list.
                if (children.hasMoreElements()) {
                    out.println("<descriptions>");
                    while(children.hasMoreElements())
                        out.printAsElement("DDescription", children.nextElement(), false);
                    out.println("</descriptions>");
                }

                // DNodeDisplay child
                com.cyrinor.beehive.core.rapi.pipeline.DNodeDisplay subObj = object.getDisplay();
                // The display wrapper is omitted when there is no display, and decoding then
                // leaves the display unset.
                if (subObj != null)
                {
                    out.println("<display>");
                    out.printAsElement("DNodeDisplay", subObj, false);
                    out.println("</display>");
                }

                // proposedPipeletName
                str = object.getProposedPipeletName();
                // The pipelet name is written after the wrappers; decoding finds it by tag name,
                // so its position does not matter.
                out.printAsElement("proposedPipeletName", str, false);


                out.print('<');
                out.print('/');
                out.print(name);
                out.println('>');
            }
            else
            {
                // With includeNulls false, a null node writes nothing at all.
                if (includeNulls)
                    out.print("<" + name + " dbo.null=\"1\"/>");
            }
        }

        /** Decode an XML element as a DPlaceholderNode object
          */
        public Object decodeAsElement(Element elem, XMLReader in) throws DecodeException
        {
            DPlaceholderNode object = null;

            String str = null;

            if (elem != null)
            {
                // getAttribute returns an empty string for an absent attribute, so only an
                // explicit "1" returns null.
                str = elem.getAttribute("dbo.null");
                if (str.equals("1"))
                    return null;

                object = new DPlaceholderNode();

                // id
                str = in.readStringAsAttribute(elem, "id");
                object.setId(str);

                // proposedPipeletName
                Node node = null;
                // getElementsByTagName lists matches in document order, and item(0) returns null
                // when there are none, which leaves the pipelet name unset.
                NodeList nl = elem.getElementsByTagName("proposedPipeletName");
                if (nl != null) {
                    node = nl.item(0);
                    Element nextElem = (Element)node;
                    if (nextElem != null) {
                        Object nextObj = null;
                        nextObj = in.readStringAsElement(nextElem);
                        object.setProposedPipeletName((String)nextObj);
                    }
                }



                // DDescription children
                node = elem.getFirstChild();
                Element containerElem = null;
                if (node != null)
                {
                    // Walks the root's direct children until one is named "descriptions"; "#text"
                    // whitespace nodes are passed over, and reaching the end leaves node null.
                    while (!"descriptions".equals(node.getNodeName()))
                    {
                        node = node.getNextSibling();
                        if (node == null)
                            break;
                    }
                    containerElem = (node != null)? (Element)node : null;

                    if (containerElem != null)
                    {

                        node = containerElem.getFirstChild();
                        while (node != null)
                        {
                            // Only DDescription children are decoded, so whitespace text inside
                            // the wrapper is skipped.
                            if (node.getNodeName().equals("DDescription"))
                                object.addToDescriptions((com.cyrinor.beehive.core.rapi.common.DDescription)in.readObjectAsElement((Element)node));
                            node = node.getNextSibling();
                        }
                    }

                }

                // DNodeDisplay child
                node = elem.getFirstChild();
                containerElem = null;
                if (node != null)
                {
                    // Same sibling search for the display wrapper, restarted from the root's first
                    // child.
                    while (!"display".equals(node.getNodeName()))
                    {
                        node = node.getNextSibling();
                        if (node == null)
                            break;
                    }
                    containerElem = (node != null)? (Element)node : null;

                    if (containerElem != null)
                    {

                        node = containerElem.getFirstChild();
                        while (node != null)
                        {
                            // Only the first DNodeDisplay inside the wrapper is decoded; the break
                            // stops the loop there, and the encoder writes only one.
                            if ("DNodeDisplay".equals(node.getNodeName()))
                            {
                                object.setDisplay((com.cyrinor.beehive.core.rapi.pipeline.DNodeDisplay)in.readObjectAsElement((Element)node));
                                break;
                            }
                            node = node.getNextSibling();
                        }
                    }

                }

            }
            else
            {
                // A null element is rejected with an exception whose message is this codec's class
                // name.
                throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DPlaceholderNodeXMLCodec");
            }

            return object;
        }

}
