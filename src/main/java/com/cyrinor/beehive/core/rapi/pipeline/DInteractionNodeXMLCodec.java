/*
 * Converts a DInteractionNode to and from XML through the XMLWriter and XMLReader. Encoding writes
 * the root tag with a dbo.type attribute and the id. It then writes a descriptions wrapper when
 * there are any, a display wrapper when set, transactionRequired, interactionProcessor, and a
 * template wrapper when set. Decoding reads the two scalar children by tag name, finds each
 * wrapper among root's direct children, and hands nested objects back to the XMLReader. A null
 * value is written as an element with dbo.null="1" only when obvious is true, and that element
 * decodes to null.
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

public class DInteractionNodeXMLCodec implements XMLCodec {
    @Override
    public void encodeAsElement(Object x, XMLWriter w, boolean obvious)
                            throws EncodeException {
        // The root tag defaults to the class's simple name.
        encodeAsElement("DInteractionNode", x, w, obvious);
    }

    @Override
    public void encodeAsElement(String tagName, Object x, XMLWriter w, boolean obvious)
                            throws EncodeException {
        DInteractionNode object = null;
        String id = null;
        Enumeration descriptionsEnumerator = null;
        DNodeDisplay display = null;
        boolean transactionRequired = false;
        String interactionProcessor = null;
        DTemplate template = null;
        if (x != null) {
            // Any other type throws ClassCastException here. A subclass passes the cast but is
            // still tagged as DInteractionNode.
            object = (DInteractionNode) x;
            w.print('<');
            w.print(tagName);
            w.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DInteractionNode\"");
            id = object.getId();
            w.printAsAttribute("id", id);
            w.println('>');
            // getDescriptions must return a non-null Enumeration. An empty one writes no wrapper,
            // so the decoder adds no descriptions.
            descriptionsEnumerator = object.getDescriptions();
            if (descriptionsEnumerator.hasMoreElements()) // there is at least one descriptions
            {
                w.println("<descriptions>");
                while (descriptionsEnumerator.hasMoreElements()) {
                    // The DDescription tag is what the decoder matches inside the wrapper. Three
                    // descriptions give one wrapper with three DDescription elements.
                    w.printAsElement("DDescription", descriptionsEnumerator
                                    .nextElement(), false);
                }
                w.println("</descriptions>");
            }
            display = object.getDisplay();
            // A null display or template writes nothing, so decoding leaves that property unset.
            if (display != null) {
                w.println("<display>");
                w.printAsElement("DNodeDisplay", display, false);
                w.println("</display>");
            }
            transactionRequired = object.isTransactionRequired();
            // A primitive boolean is always written, false included.
            w.printAsElement("transactionRequired", transactionRequired, false);
            interactionProcessor = object.getInteractionProcessor();
            w.printAsElement("interactionProcessor", interactionProcessor, false);
            template = object.getTemplate();
            if (template != null) {
                w.println("<template>");
                w.printAsElement("DTemplate", template, false);
                w.println("</template>");
            }
            w.print('<');
            w.print('/');
            w.print(tagName);
            w.println('>');
        } else if (obvious) {
            // With obvious false, a null value produces no output at all.
            w.print("<" + tagName + " dbo.null=\"1\"/>");
        }
    }

    @Override
    public Object decodeAsElement(Element root, XMLReader decoder)
                            throws DecodeException {
        DInteractionNode instance = null;
        String tagName = null;
        Element element = null;
        Node currentNode = null;
        Node cElement = null;
        if (root != null) {
            // DOM getAttribute returns an empty string for a missing attribute, so this comparison
            // never sees null.
            tagName = root.getAttribute("dbo.null");
            if (tagName.equals("1")) {
                return null;
            }
            instance = new DInteractionNode();
            String id = decoder.readStringAsAttribute(root, "id");
            instance.setId(id);
            // getElementsByTagName matches descendants at any depth in document order, so item(0)
            // is the first transactionRequired element anywhere under root. If none is found, the
            // setter is skipped.
            NodeList transactionRequiredList = root.getElementsByTagName("transactionRequired");
            if (transactionRequiredList != null) {
                element = (Element) transactionRequiredList.item(0);
                if (element != null) {
                    boolean result = decoder.readPrimitiveBooleanAsElement(element);
                    instance.setTransactionRequired(result);
                }
            }
            // A missing interactionProcessor element leaves the property as the constructor set
            // it.
            NodeList interactionProcessorList = root.getElementsByTagName("interactionProcessor");
            if (interactionProcessorList != null) {
                element = (Element) interactionProcessorList.item(0);
                if (element != null) {
                    String result = decoder.readStringAsElement(element);
                    instance.setInteractionProcessor(result);
                }
            }
            // Only root's direct children are scanned, and the first node named descriptions wins.
            // Text nodes are named #text and never match.
            currentNode = root.getFirstChild();
            if (currentNode != null) {
                while (!"descriptions".equals(currentNode.getNodeName())) {
                    currentNode = currentNode.getNextSibling();
                    if (currentNode == null) {
                        break;
                    }
                }
                if (currentNode != null) {
                    cElement = currentNode.getFirstChild();
                    while (cElement != null) {
                        // Non-DDescription children such as whitespace are skipped. Each match is
                        // decoded and appended in document order.
                        if (cElement.getNodeName().equals("DDescription")) {
                            instance.addToDescriptions((DDescription) decoder.readObjectAsElement((Element) cElement));
                        }
                        cElement = cElement.getNextSibling();
                    }
                }
            }
            // Every wrapper search restarts at root's first child, so the input order of the
            // wrappers does not matter.
            currentNode = root.getFirstChild();
            if (currentNode != null) {
                while (!"display".equals(currentNode.getNodeName())) {
                    currentNode = currentNode.getNextSibling();
                    if (currentNode == null) {
                        break;
                    }
                }
                if (currentNode != null) {
                    cElement = currentNode.getFirstChild();
                    // Only the first DNodeDisplay in the wrapper is used, and the same applies to
                    // DTemplate below.
                    while (cElement != null && !"DNodeDisplay".equals(cElement.getNodeName())) {
                        cElement = cElement.getNextSibling();
                    }
                    if (cElement != null) {
                        instance.setDisplay((DNodeDisplay) decoder.readObjectAsElement((Element) cElement));
                    }
                }
            }
            currentNode = root.getFirstChild();
            if (currentNode != null) {
                while (!"template".equals(currentNode.getNodeName())) {
                    currentNode = currentNode.getNextSibling();
                    if (currentNode == null) {
                        break;
                    }
                }
                if (currentNode != null) {
                    cElement = currentNode.getFirstChild();
                    while (cElement != null && !"DTemplate".equals(cElement.getNodeName())) {
                        cElement = cElement.getNextSibling();
                    }
                    if (cElement != null) {
                        instance.setTemplate((DTemplate) decoder.readObjectAsElement((Element) cElement));
                    }
                }
            }
        } else {
            // A null root is rejected. Null values must arrive as dbo.null="1" elements instead.
            throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DInteractionNodeXMLCodec");
        }
        return instance;
    }
}
