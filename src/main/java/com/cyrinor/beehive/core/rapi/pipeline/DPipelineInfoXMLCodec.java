package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**

 * XML-based codec for persistence of DPipelineInfo.
 *
 */
public class DPipelineInfoXMLCodec implements XMLCodec {

    /**
     * Default Constructor.
     */
    public DPipelineInfoXMLCodec() {
        // Default Constructor.
    }

    /**
     * Encode data from the specified object. The class of the object should be
     * DPipelineInfo class of developer API namespace.
     *
     * @param object the developer API DPipelineInfo object
     * @param writer the XML print stream
     * @param includeSchema if set, a null object is written as an element marked as null
     * @exception EncodeException if object can not be encoded
     */
    public void encodeAsElement(Object object, XMLWriter writer, boolean includeSchema) throws EncodeException {
        // Uses the class's simple name as the default element name, which is the name the SAX
        // codec checks to leave the root.
        encodeAsElement("DPipelineInfo", object, writer, includeSchema);
    }

    /**
     * Encode data from the specified object as an element with the specified
     * name. The class of the object should be DPipelineInfo class of developer
     * API namespace.
     *
     * @param elementName the name of the resulting XML element
     * @param object the developer API DPipelineInfo object
     * @param writer
     *            the XML print stream
     * @param includeSchema if set, a null object is written as an element marked as null
     * @exception EncodeException if object can not be encoded
     */
    public void encodeAsElement(String elementName, Object object, XMLWriter writer, boolean includeSchema)
                    throws EncodeException {

        if (object != null) {
            DPipelineInfo val = (DPipelineInfo) object;
            writer.print('<');
            writer.print(elementName);
            // Full class name, because readers append "SAXCodec" to dbo.type to find the decoder
            // class.
            writer.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DPipelineInfo\"");
            writer.println('>');

            String[] startNodeNames = val.getStartNodeNames();
            // The arrays are handed to the writer without a null check, unlike the two nested
            // objects below.
            writer.printAsElement("startNodeNames", startNodeNames, false);
            String[] endNodeNames = val.getEndNodeNames();
            writer.printAsElement("endNodeNames", endNodeNames, false);
            DPipelineIdentifier pipelineIdentifier = val.getPipelineIdentifier();
            // The wrapper is written only when the value is set; with no wrapper both decoders
            // leave the field null.
            if (pipelineIdentifier != null) {
                writer.println("<pipelineIdentifier>");
                writer.printAsElement("DPipelineIdentifier", pipelineIdentifier, false);
                writer.println("</pipelineIdentifier>");
            }
            DPipelineDesc description = val.getDescription();
            if (description != null) {
                writer.println("<description>");
                writer.printAsElement("DPipelineDesc", description, false);
                writer.println("</description>");
            }

            writer.print('<');
            writer.print('/');
            writer.print(elementName);
            writer.println('>');
        } else if (includeSchema) {
            // A null object is written only when includeSchema is set, as an empty element with
            // dbo.null="1", which both decoders turn back into null; otherwise nothing is written.
            writer.print("<" + elementName + " dbo.null=\"1\"/>");
        }
    }

    /**
     * Decode data from the specified element of the XML tree.
     * 
     * @param element the XML element
     * @param reader the XML reader
     * @exception DecodeException if object can not be read from element
     */
    public Object decodeAsElement(Element element, XMLReader reader) throws DecodeException {
        DPipelineInfo result = null;

        String attr = null;
        if (element != null) {
            // DOM getAttribute never returns null, so a missing attribute just fails the
            // comparison.
            attr = element.getAttribute("dbo.null");
            if (attr.equals("1")) {
                return null;
            }

            result = new DPipelineInfo();
        } else {
            // A null element is rejected rather than decoded to null; only dbo.null="1" yields
            // null.
            throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DPipelineInfoXMLCodec");
        }

        // getElementsByTagName searches all descendants; taking the first match relies on the
        // encoder writing startNodeNames before any nested object.
        NodeList startNodeNamesElementList = element.getElementsByTagName("startNodeNames");
        if (startNodeNamesElementList != null) {
            Element startNodeNamesElement = (Element) startNodeNamesElementList.item(0);
            if (startNodeNamesElement != null) {
                String[] startNodeNames = (String[]) reader.readObjectAsElement(startNodeNamesElement);
                result.setStartNodeNames(startNodeNames);
            }
        }
        // Written right after startNodeNames, so again the first match in document order is the
        // direct child.
        NodeList endNodeNamesElementList = element.getElementsByTagName("endNodeNames");
        if (endNodeNamesElementList != null) {
            Element endNodeNamesElement = (Element) endNodeNamesElementList.item(0);
            if (endNodeNamesElement != null) {
                String[] endNodeNames = (String[]) reader.readObjectAsElement(endNodeNamesElement);
                result.setEndNodeNames(endNodeNames);
            }
        }
        // Direct children are walked by node name because println leaves whitespace text nodes
        // between elements; a null first child means an empty element and no identifier.
        Node pipelineIdentifierElement = element.getFirstChild();
        if (pipelineIdentifierElement != null) {
            while (!"pipelineIdentifier".equals(pipelineIdentifierElement.getNodeName())) {
                pipelineIdentifierElement = pipelineIdentifierElement.getNextSibling();
                if (pipelineIdentifierElement == null) {
                    break;
                }
            }
            if (pipelineIdentifierElement != null) {
                // Within the wrapper, take the first DPipelineIdentifier child; a wrapper without
                // one leaves the field null.
                pipelineIdentifierElement = pipelineIdentifierElement.getFirstChild();
                while (pipelineIdentifierElement != null
                                && !"DPipelineIdentifier".equals(pipelineIdentifierElement.getNodeName())) {
                    pipelineIdentifierElement = pipelineIdentifierElement.getNextSibling();
                }
                if (pipelineIdentifierElement != null) {
                    DPipelineIdentifier pipelineIdentifier = (DPipelineIdentifier) reader
                                    .readObjectAsElement((Element) pipelineIdentifierElement);
                    result.setPipelineIdentifier(pipelineIdentifier);
                }
            }
        }
        // Scanning restarts from the first child, so the two wrappers may appear in either order.
        Node descriptionElement = element.getFirstChild();
        if (descriptionElement != null) {
            while (!"description".equals(descriptionElement.getNodeName())) {
                descriptionElement = descriptionElement.getNextSibling();
                if (descriptionElement == null) {
                    break;
                }
            }
            if (descriptionElement != null) {
                descriptionElement = descriptionElement.getFirstChild();
                while (descriptionElement != null && !"DPipelineDesc".equals(descriptionElement.getNodeName())) {
                    descriptionElement = descriptionElement.getNextSibling();
                }
                if (descriptionElement != null) {
                    DPipelineDesc description = (DPipelineDesc) reader
                                    .readObjectAsElement((Element) descriptionElement);
                    result.setDescription(description);
                }
            }
        }
        return result;
    }

}
