package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.XMLParseDocumentHandler;

import org.xml.sax.Attributes;

/**
 * Content handler for sub documents describing static addresses.
 */
public class XMLParseSubContentHandlerStaticAddress extends
        XMLParseSubContentHandlerAddress implements DTDStaticAddress {

    /**
     * Constructs a parsing handler for a static address sub document.
     * @param documentHandler the handler for the outer BTS XML document
     */
    public XMLParseSubContentHandlerStaticAddress(
            final XMLParseDocumentHandler documentHandler) {
        super(documentHandler);
    }

    /*
     * @see com.cyrinor.beehive.bts.internal.impex.
     * XMLParseSubContentHandlerAddress #startAddressSpecificElement
     * (java.lang.String, org.xml.sax.Attributes,
     * com.cyrinor.beehive.bts.internal.impex.ElementAddress)
     */
    @Override
    protected void startAddressSpecificElement(final String tagName,
            final Attributes attributes, final ElementAddress address) {
        // nothing to do here
    }

    /*
     * @see com.cyrinor.beehive.bts.internal.impex.
     * XMLParseSubContentHandlerAddress #endAddressSpecificElement
     * (java.lang.String, com.cyrinor.beehive.bts.internal.impex.
     * ElementAddress)
     */
    @Override
    protected void endAddressSpecificElement(final String tagName,
            final ElementAddress address) {
        // The cast assumes the base handler always passes an ElementStaticAddress for this sub
        // document. Any other ElementAddress type fails here with a ClassCastException.
        final ElementStaticAddress myAddress = (ElementStaticAddress)address;

        // Tags other than these four are ignored without error. Each value is taken from
        // getElementValue() at the closing tag, after the element's content has been read.
        if (tagName.equals("default-address")) {
            myAddress.setDefault(getElementValue());
        } else if (tagName.equals("ship-to-address")) {
            myAddress.setShipTo(getElementValue());
        } else if (tagName.equals("ship-from-address")) {
            myAddress.setShipFrom(getElementValue());
        } else if (tagName.equals("invoice-to-address")) {
            myAddress.setInvoiceTo(getElementValue());
        }
    }
}
