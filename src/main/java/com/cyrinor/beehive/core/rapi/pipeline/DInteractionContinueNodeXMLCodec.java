/*
 * Writes a DInteractionContinueNode to XML through an XMLWriter and rebuilds one from a DOM
 * element through an XMLReader. Encoding writes the root tag with a dbo.type attribute and the id,
 * then descriptions, display, transactionRequired, interactionProcessor, template, startName,
 * sessionMode and startParameters. Lists and nested objects go inside wrapper elements, and the
 * writer's printAsElement emits each item. Decoding reads the scalar children by tag name and
 * walks the root's direct children to find each wrapper, handing nested objects back to the
 * XMLReader. A null value is written as an element with dbo.null="1" and decodes back to null.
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

public class DInteractionContinueNodeXMLCodec implements XMLCodec {
    @Override
    public void encodeAsElement(Object x, XMLWriter w, boolean obvious)
                            throws EncodeException {
        // The root tag defaults to the class's simple name.
        encodeAsElement("DInteractionContinueNode", x, w, obvious);
    }

    @Override
    public void encodeAsElement(String tagName, Object x, XMLWriter w, boolean obvious)
                            throws EncodeException {
        DInteractionContinueNode object = null;
        String id = null;
        Enumeration descriptionsEnumerator = null;
        DNodeDisplay display = null;
        boolean transactionRequired = false;
        String interactionProcessor = null;
        DTemplate template = null;
        String startName = null;
        String sessionMode = null;
        Enumeration startParametersEnumerator = null;
        if (x != null) {
            // Any other type throws ClassCastException here. A subclass instance passes the cast
            // but is still tagged with this class's dbo.type.
            object = (DInteractionContinueNode) x;
            w.print('<');
            w.print(tagName);
            w.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DInteractionContinueNode\"");
            id = object.getId();
            w.printAsAttribute("id", id);
            // The start tag is closed right after the id attribute, so any further attribute would
            // have to be printed before this point.
            w.println('>');
            // getDescriptions must return a non-null Enumeration even when there are no
            // descriptions. An empty one produces no descriptions wrapper, so decoding that output
            // never calls addToDescriptions.
            descriptionsEnumerator = object.getDescriptions();
            if (descriptionsEnumerator.hasMoreElements()) // there is at least one descriptions
            {
                w.println("<descriptions>");
                while (descriptionsEnumerator.hasMoreElements()) {
                    // Each item is passed with the tag DDescription, which is the child name the
                    // decoder matches inside the wrapper. Two descriptions give one wrapper
                    // holding two DDescription elements.
                    w.printAsElement("DDescription", descriptionsEnumerator
                                    .nextElement(), false);
                }
                w.println("</descriptions>");
            }
            display = object.getDisplay();
            // A null display writes nothing, so decoding that output leaves the display unset.
            if (display != null) {
                w.println("<display>");
                w.printAsElement("DNodeDisplay", display, false);
                w.println("</display>");
            }
            transactionRequired = object.isTransactionRequired();
            // A primitive boolean has no absent state, so it is written on every encode, false
            // included.
            w.printAsElement("transactionRequired", transactionRequired, false);
            interactionProcessor = object.getInteractionProcessor();
            w.printAsElement("interactionProcessor", interactionProcessor, false);
            template = object.getTemplate();
            if (template != null) {
                w.println("<template>");
                w.printAsElement("DTemplate", template, false);
                w.println("</template>");
            }
            startName = object.getStartName();
            w.printAsElement("startName", startName, false);
            sessionMode = object.getSessionMode();
            w.printAsElement("sessionMode", sessionMode, false);
            startParametersEnumerator = object.getStartParameters();
            // As with descriptions, getStartParameters must not return null, and an empty
            // enumeration writes no wrapper.
            if (startParametersEnumerator.hasMoreElements()) // there is at least one startParameters
            {
                w.println("<startParameters>");
                while (startParametersEnumerator.hasMoreElements()) {
                    w.printAsElement("DStartParameter", startParametersEnumerator
                                    .nextElement(), false);
                }
                w.println("</startParameters>");
            }
            w.print('<');
            w.print('/');
            w.print(tagName);
            w.println('>');
        } else if (obvious) {
            w.print("<" + tagName + " dbo.null=\"1\"/>");
        }
    }

    @Override
    public Object decodeAsElement(Element root, XMLReader decoder)
                            throws DecodeException {
        DInteractionContinueNode instance = null;
        String tagName = null;
        Element element = null;
        Node currentNode = null;
        Node cElement = null;
        if (root != null) {
            // DOM getAttribute returns an empty string, not null, when the attribute is absent, so
            // this comparison never sees null for an element without dbo.null.
            tagName = root.getAttribute("dbo.null");
            if (tagName.equals("1")) {
                return null;
            }
            instance = new DInteractionContinueNode();
            String id = decoder.readStringAsAttribute(root, "id");
            instance.setId(id);
            // getElementsByTagName searches all descendants in document order, not only direct
            // children, so item(0) is the first transactionRequired element anywhere under root.
            // When there is none, item(0) is null and the setter is not called.
            NodeList transactionRequiredList = root.getElementsByTagName("transactionRequired");
            if (transactionRequiredList != null) {
                element = (Element) transactionRequiredList.item(0);
                if (element != null) {
                    boolean result = decoder.readPrimitiveBooleanAsElement(element);
                    instance.setTransactionRequired(result);
                }
            }
            NodeList interactionProcessorList = root.getElementsByTagName("interactionProcessor");
            if (interactionProcessorList != null) {
                element = (Element) interactionProcessorList.item(0);
                if (element != null) {
                    String result = decoder.readStringAsElement(element);
                    instance.setInteractionProcessor(result);
                }
            }
            // startName and sessionMode are read the same way, and a missing element leaves the
            // property as the constructor set it.
            NodeList startNameList = root.getElementsByTagName("startName");
            if (startNameList != null) {
                element = (Element) startNameList.item(0);
                if (element != null) {
                    String result = decoder.readStringAsElement(element);
                    instance.setStartName(result);
                }
            }
            NodeList sessionModeList = root.getElementsByTagName("sessionMode");
            if (sessionModeList != null) {
                element = (Element) sessionModeList.item(0);
                if (element != null) {
                    String result = decoder.readStringAsElement(element);
                    instance.setSessionMode(result);
                }
            }
            // Wrappers are found by scanning only root's direct children for the first node with
            // this name. Whitespace text nodes are passed over because their node name is #text.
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
                        // Children with other names, such as whitespace text, are skipped. Each
                        // DDescription is decoded by the reader and appended in document order.
                        if (cElement.getNodeName().equals("DDescription")) {
                            instance.addToDescriptions((DDescription) decoder.readObjectAsElement((Element) cElement));
                        }
                        cElement = cElement.getNextSibling();
                    }
                }
            }
            // Each wrapper search restarts from root's first child, so the order of the wrappers
            // in the input does not affect the result.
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
                    // Only the first DNodeDisplay inside the wrapper is decoded, and any later
                    // ones are ignored.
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
                    // As with display, only the first DTemplate child is used.
                    while (cElement != null && !"DTemplate".equals(cElement.getNodeName())) {
                        cElement = cElement.getNextSibling();
                    }
                    if (cElement != null) {
                        instance.setTemplate((DTemplate) decoder.readObjectAsElement((Element) cElement));
                    }
                }
            }
            // startParameters is read like descriptions: two DStartParameter children lead to two
            // calls to addToStartParameters, in document order.
            currentNode = root.getFirstChild();
            if (currentNode != null) {
                while (!"startParameters".equals(currentNode.getNodeName())) {
                    currentNode = currentNode.getNextSibling();
                    if (currentNode == null) {
                        break;
                    }
                }
                if (currentNode != null) {
                    cElement = currentNode.getFirstChild();
                    while (cElement != null) {
                        if (cElement.getNodeName().equals("DStartParameter")) {
                            instance.addToStartParameters((DStartParameter) decoder.readObjectAsElement((Element) cElement));
                        }
                        cElement = cElement.getNextSibling();
                    }
                }
            }
        } else {
            // A null root is an error, not a null result; a null value has to arrive as an element
            // carrying dbo.null="1". The exception message is this codec's class name.
            throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DInteractionContinueNodeXMLCodec");
        }
        return instance;
    }
}
