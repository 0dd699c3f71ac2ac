package com.cyrinor.beehive.core.internal.soap;

import com.cyrinor.beehive.core.rapi.soap.SOAPElement;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The <code>SOAPHeader</code> implements the <code>SOAPElement</code>.
 * It decodes and encodes the SOAP Header tag out of an DOM structure.
 */
public class SOAPHeader extends SOAPElement {

    /**
     * Reference to the first SOAP header entry
     */
    private SOAPHeaderEntry firstHeaderEntry;

    /**
     * Constructor
     */
    public SOAPHeader() {
        super();
        // The prefixed name is used when writing the header out.
        setGenericIdentifier("SOAP-ENV:Header");
    }

    /**
     * Sets the first header entry
     *
     * @param aHeaderEntry the <code>SOAPHeaderEntry</code> reference.
     */
    public void setFirstHeaderEntry(SOAPHeaderEntry aHeaderEntry) {
        firstHeaderEntry = aHeaderEntry;
    }

    /**
     * Returns the reference to the first header entry
     *
     * @return the <code>SOAPHeaderEntry</code> reference.
     */
    public SOAPHeaderEntry getFirstHeaderEntry() {
        return firstHeaderEntry;
    }

    /**
     * Encodes the header object and writes it out
     *
     * @param out the <code>PrinterWriter</code>.
     */
    public void encode(PrintWriter out) {
        // SOAPHeaderEntry.encode writes nothing, so the header is written as an empty start and
        // end tag pair.
        out.write("<" + getGenericIdentifier() + ">");
        if (firstHeaderEntry != null) {
            firstHeaderEntry.encode(out);
        }
        out.write("</" + getGenericIdentifier() + ">");
    }

    /**
     * Decodes the DOM structure into a header object and stores the the
     * header entry object
     *
     * @param root the <code>Element</code>.
     */
    public void decode(Element root) {

        // A null root leaves this object unchanged.
        if (root != null) {
            setGenericIdentifier(root.getLocalName());
            setNamespace(root.getNamespaceURI());

            // Text, whitespace and comment nodes before the first element are skipped. Only the
            // first element is stored here; later entries are chained by SOAPHeaderEntry.decode.
            Node headerEntry = root.getFirstChild();

            if (headerEntry != null) {
                // forward to the first element node
                while (headerEntry != null
                    && headerEntry.getNodeType() != Node.ELEMENT_NODE) {
                    headerEntry = headerEntry.getNextSibling();
                }
                if (headerEntry != null) {
                    SOAPHeaderEntry firstHeaderEntry = new SOAPHeaderEntry();
                    firstHeaderEntry.decode((Element) headerEntry);
                    setFirstHeaderEntry(firstHeaderEntry);
                }
            }
        }
    }
}
