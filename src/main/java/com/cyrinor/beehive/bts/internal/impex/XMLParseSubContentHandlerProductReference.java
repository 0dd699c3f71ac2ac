package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.XMLParseContentHandler;
import com.cyrinor.beehive.core.capi.impex.XMLParseDocumentHandler;

import org.xml.sax.Attributes;

/**
 * <i>ProductReference HandleContentEvent state machine</i>
 * Sub ContentHandler to parse the product reference tags
 */
public class XMLParseSubContentHandlerProductReference extends XMLParseContentHandler implements DTDProductReference {
    /**
     * Flag: control flow within &lt;product-reference&gt;
     */
    protected boolean wProductReference = false;

    /**
     * Field documentHandler - just to store & return ElementValue
     */
    private XMLParseDocumentHandler documentHandler;

    /**
     * <code>XMLParseSubContentHandlerProductReference</code> constructor.
     *
     * @param docHandler Reference to DocumentHandler instance
     */
    public XMLParseSubContentHandlerProductReference(XMLParseDocumentHandler docHandler) {
        documentHandler=docHandler;
    }

    /**
     * Parse the <code>Attributes</code> of a 'product-reference' XML element, i.e. the 'type'
     * attribute.
     */
    public void startElement(String tagStart, Attributes attributes, ElementProductReference elementProductReference) {
        // Only the product-reference start tag is acted on; nested tags carry no attributes this
        // parser reads.
        if (tagStart.equals("product-reference")) {
            wProductReference = true;
            elementProductReference.setType(getAttribute(attributes, "type"));
        }
    }

    /**
     * Parse the data lists of a 'product-reference' XML element.
     */
    public void endElement(String tagEnd, ElementProductReference elementProductReference) {
        // End tags are ignored until a product-reference start tag has been seen, and again after
        // it closes.
        if (wProductReference) {
            if (tagEnd.equals("product-sku")) {
                elementProductReference.setProductSKU(getElementValue());
            } else if (tagEnd.equals("domain-name")) {
                elementProductReference.setDomainName(getElementValue());
            } else if (tagEnd.equals("product-reference")) {
                // Resetting the flag lets the same parser take the next product-reference.
                wProductReference = false;
            }
        }
    }

    /**
     * <p>Get the string value of the current element's contents.</p>
     *
     * @return A string with the element value.
     * @see XMLParseDocumentHandler#getElementValue
     */
    public String getElementValue() {
        return documentHandler.getElementValue();
    }

}
