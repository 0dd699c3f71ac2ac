/*
 * Converts a DPipeline between its object form and a DOM-based XML form. Encoding writes a start
 * tag carrying a dbo.type attribute and the id attribute, then optional descriptions, nodes and
 * transitions wrappers around the simple name, type and parent elements. Decoding rebuilds the
 * object from an Element. Nested DDescription, DNode and DTransition values are not handled here:
 * they are passed to the XMLWriter's printAsElement and the XMLReader's readObjectAsElement. A
 * null object is written as a self-closing element with dbo.null="1" when includeNulls is set, and
 * decoding that marker yields null.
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

/** XML codec for DPipeline
 */
public class DPipelineXMLCodec implements XMLCodec
{

        /** Encode a DPipeline object as an XML element 'DPipeline'
          */
        public void encodeAsElement(Object obj, XMLWriter out, boolean includeNulls) throws EncodeException
        {
            // Fixes the element name to DPipeline; the name-taking overload lets a parent write
            // the same content under a tag of its own choosing.
            encodeAsElement("DPipeline", obj, out, includeNulls);
        }

        /** Encode a DPipeline object as an XML element with element name argument
          */
        public void encodeAsElement(String name, Object obj, XMLWriter out, boolean includeNulls) throws EncodeException
        {
            if (obj != null)
            {
                DPipeline object = (DPipeline)obj;
                out.print('<');
                out.print(name);
                // The dbo.type attribute records the fully qualified class name; SAX codecs such
                // as DPlaceholderNodeSAXCodec append "SAXCodec" to this value to pick the decoder
                // for a nested value.
                out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DPipeline\"");
                String str = null;

                // id
                str = object.getId();
                // The id is printed before the '>' below closes the start tag, so any further
                // attribute would have to be printed above that line.
                out.printAsAttribute("id", str);
                out.println('>');

                // DDescription children
                Enumeration children = object.getDescriptions();
                // The descriptions wrapper is written only when at least one description exists,
                // so an empty list produces no wrapper; decoding copes because its wrapper search
                // then finds nothing.
                if (children.hasMoreElements()) {
                    out.println("<descriptions>");
                    while(children.hasMoreElements())
                        out.printAsElement("DDescription", children.nextElement(), false);
                    out.println("</descriptions>");
                }

                // name
                str = object.getName();
                // Nested simple values are written with includeNulls set to false.
                out.printAsElement("name", str, false);

                // type
                str = object.getType();
                out.printAsElement("type", str, false);

                // parent
                str = object.getParent();
                out.printAsElement("parent", str, false);



                // DNode children
                children = object.getNodes();
                // Nodes and transitions follow the same wrapper pattern as descriptions, each
                // reusing the children variable after the previous enumeration has been fully
                // consumed.
                if (children.hasMoreElements()) {
                    out.println("<nodes>");
                    while(children.hasMoreElements())
                        out.printAsElement("DNode", children.nextElement(), false);
                    out.println("</nodes>");
                }



                // DTransition children
                children = object.getTransitions();
                if (children.hasMoreElements()) {
                    out.println("<transitions>");
                    while(children.hasMoreElements())
                        out.printAsElement("DTransition", children.nextElement(), false);
                    out.println("</transitions>");
                }



                // The closing tag repeats the supplied name so it matches the start tag even when
                // the caller chose a tag other than DPipeline.
                out.print('<');
                out.print('/');
                out.print(name);
                out.println('>');
            }
            else
            {
                // With includeNulls false, a null pipeline writes nothing, so the parent's output
                // simply lacks the element.
                if (includeNulls)
                    out.print("<" + name + " dbo.null=\"1\"/>");
            }
        }

        /** Decode an XML element as a DPipeline object
          */
        public Object decodeAsElement(Element elem, XMLReader in) throws DecodeException
        {
            DPipeline object = null;

            String str = null;

            if (elem != null)
            {
                // DOM's getAttribute returns an empty string, not null, for an absent attribute,
                // so equals needs no null check; only the exact value "1" marks a null reference.
                str = elem.getAttribute("dbo.null");
                if (str.equals("1"))
                    return null;

                object = new DPipeline();

                // id
                str = in.readStringAsAttribute(elem, "id");
                object.setId(str);

                // name
                Node node = null;
                // getElementsByTagName lists matching elements in document order, and item(0)
                // returns null when the list is empty; the nextElem check then leaves name unset.
                // Type and parent repeat this pattern.
                NodeList nl = elem.getElementsByTagName("name");
                if (nl != null) {
                    node = nl.item(0);
                    Element nextElem = (Element)node;
                    if (nextElem != null) {
                        Object nextObj = null;
                        nextObj = in.readStringAsElement(nextElem);
                        object.setName((String)nextObj);
                    }
                }

                // type
                nl = elem.getElementsByTagName("type");
                if (nl != null) {
                    node = nl.item(0);
                    Element nextElem = (Element)node;
                    if (nextElem != null) {
                        Object nextObj = null;
                        nextObj = in.readStringAsElement(nextElem);
                        object.setType((String)nextObj);
                    }
                }

                // parent
                nl = elem.getElementsByTagName("parent");
                if (nl != null) {
                    node = nl.item(0);
                    Element nextElem = (Element)node;
                    if (nextElem != null) {
                        Object nextObj = null;
                        nextObj = in.readStringAsElement(nextElem);
                        object.setParent((String)nextObj);
                    }
                }



                // DDescription children
                node = elem.getFirstChild();
                Element containerElem = null;
                if (node != null)
                {
                    // Walks the direct children of elem from the first one until a node named
                    // "descriptions" is found. Text nodes such as line-break whitespace are named
                    // "#text" and are passed over; running off the end leaves node null.
                    while (!"descriptions".equals(node.getNodeName()))
                    {
                        node = node.getNextSibling();
                        if (node == null)
                            break;
                    }
                    // A null node means no wrapper exists, so no descriptions are added.
                    containerElem = (node != null)? (Element)node : null;

                    if (containerElem != null)
                    {

                        node = containerElem.getFirstChild();
                        while (node != null)
                        {
                            // Only children named DDescription are decoded, so whitespace text
                            // nodes inside the wrapper are skipped. Example: two DDescription
                            // elements separated by line breaks yield two addToDescriptions calls
                            // in document order.
                            if (node.getNodeName().equals("DDescription"))
                                object.addToDescriptions((com.cyrinor.beehive.core.rapi.common.DDescription)in.readObjectAsElement((Element)node));
                            node = node.getNextSibling();
                        }
                    }

                }

                // DNode children
                node = elem.getFirstChild();
                containerElem = null;
                if (node != null)
                {
                    // Same sibling search as for descriptions, restarted from the first child, so
                    // the order of the wrappers in the XML does not matter.
                    while (!"nodes".equals(node.getNodeName()))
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
                            if (node.getNodeName().equals("DNode"))
                                object.addToNodes((com.cyrinor.beehive.core.rapi.pipeline.DNode)in.readObjectAsElement((Element)node));
                            node = node.getNextSibling();
                        }
                    }

                }

                // DTransition children
                node = elem.getFirstChild();
                containerElem = null;
                if (node != null)
                {
                    // Transitions are found and decoded the same way; non-DTransition children of
                    // the wrapper are ignored.
                    while (!"transitions".equals(node.getNodeName()))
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
                            if (node.getNodeName().equals("DTransition"))
                                object.addToTransitions((com.cyrinor.beehive.core.rapi.pipeline.DTransition)in.readObjectAsElement((Element)node));
                            node = node.getNextSibling();
                        }
                    }

                }

            }
            else
            {
                // A null element is rejected with an exception whose message is this codec's class
                // name, rather than being decoded to null.
                throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DPipelineXMLCodec");
            }

            // Name, type and parent stay as the new object left them when their elements are
            // absent.
            return object;
        }

}
