package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.XMLParseDocumentHandler;

import org.xml.sax.Attributes;

/**
 * Fills an ElementServiceLineItem from a service-line-item element through the line item hooks.
 */
public class XMLParseSubContentHandlerServiceLineItem extends XMLParseSubContentHandlerLineItem implements DTDServiceLineItem{

    /**
     * Constructor for creating an instance with the supplied DocumentHandler.
     *
     * @param docHandler
     */
    public XMLParseSubContentHandlerServiceLineItem(XMLParseDocumentHandler docHandler) {
        super(docHandler);
    }

    /**
     * Handles the start of a specific XML element.
     * @param tagStart
     * @param attributes
     * @param lineItem
     */
    @Override
    protected void startLineItemSpecificElement(String tagStart, Attributes attributes, ElementLineItem lineItem) {
        // The caller must pass an ElementServiceLineItem; any other line item type fails this cast
        // with a ClassCastException.
        ElementServiceLineItem elementServiceLineItem = (ElementServiceLineItem) lineItem;
        if (tagStart.equals(getLineItemTagName())) {
            // Parse attributes
            int l = attributes.getLength();
            for (int i = 0; i < l; i++) {
                // Matched by qualified name. The name attribute is the reference name, separate
                // from the name child element read in endLineItemSpecificElement.
                if ("name".equals(attributes.getQName(i))) {
                    elementServiceLineItem.setRefName(attributes.getValue(i));
                } else if ("domain".equals(attributes.getQName(i))) {
                    elementServiceLineItem.setRefDomainName(attributes.getValue(i));
                }
            }
            return;
        } else if (tagStart.equals("tax-class")) {
            elementServiceLineItem.setTaxClassCode(getAttribute(attributes, "refid"));
            return;
        } else if (tagStart.equals("supplying-domain")) {
            elementServiceLineItem.setSupplierDomainName(getAttribute(attributes, "name"));
            return;
        }
    }

    /**
     * Parse the data of the elements of a 'service-line-item' XML element.
     * @param tagEnd
     * @param lineItem
     */
    @Override
    protected void endLineItemSpecificElement(String tagEnd, ElementLineItem lineItem) {
        ElementServiceLineItem elementServiceLineItem = (ElementServiceLineItem) lineItem;

        // This is the text of the name child element, not the name attribute of the line item tag.
        if (tagEnd.equals("name")) {
            elementServiceLineItem.setName(getElementValue());
            return;
        } else if (tagEnd.equals("tax-rate")) {
            elementServiceLineItem.setTaxRate(getElementValue());
            return;
        } else if (tagEnd.equals("selected")) {
            elementServiceLineItem.setSelected(getElementValue());
            return;
        } else if (tagEnd.equals("base-price-fixed")) {
            elementServiceLineItem.setBasePriceFixed(getElementValue());
            return;
        } else if (tagEnd.equals("based-on-netprice")) {
            elementServiceLineItem.setBasedOnNetPrice(getElementValue());
            return;
        }
    }

    /**
     * Handles the service line item specific price element base-price (purchase currency).
     * All other price subelements are ignored.
     *
     * @param tagEnd    name of the element.
     * @param lineItem  The line item, which should hold the parsed data.
     * @param priceType the price type used for all currencies.
     * @param currency the price currency used for all prices.
     */
    @Override
    protected void endLineItemSpecificPrice(String tagEnd, ElementLineItem lineItem, String priceType, String currency) {
        // handling for services
        if (tagEnd.equals("base-price")) {
            // Only base-price with the PURCHASE type is stored. Any other type is logged at level
            // 2 and dropped, and other price elements are ignored silently.
            if ("PURCHASE".equals(priceType)) {
                ((ElementServiceLineItem) lineItem).setBasePricePC(currency, getElementValue());
            } else logger.logMessage(ImpexLogger.LOG_WARN, "bts.impex.order.XMLParseSubContentHandlerServiceLineItem_W_PRICE_IC", new Object[]{tagEnd, priceType});
        }
    }

    /**
     * Returns the name of the line item tag. This name is used by the superclass to delegate the parse events
     *to this sub class.
     *
     * @return tag name of a line item - not <code>null</code>
     */
    @Override
    protected String getLineItemTagName() {
        return LINE_ITEM_TAG_NAME;
    }

    // constants --------------------------------------------------------------


    /** Name of the line item element in the XML document. */
    private static final String LINE_ITEM_TAG_NAME = "service-line-item";

}
