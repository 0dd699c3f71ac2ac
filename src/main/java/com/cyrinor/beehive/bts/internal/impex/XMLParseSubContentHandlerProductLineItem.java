package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.XMLParseDocumentHandler;

import org.xml.sax.Attributes;

/**
 * Fills an ElementProductLineItem from a product-line-item element through the line item hooks. A
 * nested product-reference is delegated to its own parser.
 */
public class XMLParseSubContentHandlerProductLineItem extends XMLParseSubContentHandlerLineItem implements DTDProductLineItem {

    /**
     * A DTD parser to parse the nested product reference tag
     */
    private XMLParseSubContentHandlerProductReference xmlProductRefParser;

    /** Current ProductReference read from XML file by xmlProductRefParser. */
    private ElementProductReference productReference;
    /** Flag: control flow within &lt;product-reference&gt; */
    private boolean wProductReference = false;


    /**
     * Constructor for creating an instance with the supplied DocumentHandler.
     *
     * @param docHandler
     */
    public XMLParseSubContentHandlerProductLineItem(XMLParseDocumentHandler docHandler) {
       super(docHandler);
       // The reference parser is created with the handler but prepared only in prepare.
       xmlProductRefParser=new XMLParseSubContentHandlerProductReference(docHandler);
    }

    /**
    * <p>Prepare an instantiated ContentHandler.</p>
    *
    * @return <code>true</code> if the ContentHandler was prepared
    */
    @Override
    public boolean prepare(Controller impexController) {
        if (!super.prepare(impexController)) {
            return false;
        }
        xmlProductRefParser.prepare(impexController);
        return true;
    }

    /**
     * <p>Collects the product line item specific data of a start tag. The tags of a nested
     * product reference are delegated to the product reference parser.</p>
     * @param tagStart
     * @param attributes
     * @param lineItem
     */
    @Override
    protected void startLineItemSpecificElement(String tagStart, Attributes attributes, ElementLineItem lineItem) {
        // The caller must pass an ElementProductLineItem; any other line item type fails this cast
        // with a ClassCastException.
        ElementProductLineItem elementProductLineItem = (ElementProductLineItem) lineItem;

        if (tagStart.equals(getLineItemTagName())) {
            // Parse attributes
            int l=attributes.getLength();
            for(int i=0; i<l; i++) {
                // Matched by qualified name, so a prefixed attribute such as x:position is not
                // taken.
                if ("position".equals(attributes.getQName(i))) {
                    elementProductLineItem.setRefPosition(attributes.getValue(i));
                }
            }
            return;
        } else if (tagStart.equals("ship-to-address")) {
            ElementAddressReference.saveReferences(elementProductLineItem.getShipToAddress(), attributes);
            return;
        }else if (tagStart.equals("ship-from-address")) {
            ElementAddressReference.saveReferences(elementProductLineItem.getShipFromAddress(), attributes);
            return;
        } else if (tagStart.equals("shipping-method")) {
            ElementShippingMethodReference.saveReferences(elementProductLineItem.getShippingMethod(), attributes);
            return;
        }else if (wProductReference) {
            //within product reference
            xmlProductRefParser.startElement(tagStart,attributes,productReference);
            return;
        } else if (tagStart.equals("product-reference")) {
            // The start tag is forwarded so the reference parser reads its type attribute. Until
            // the reference closes, start tags not matched by the branches above go to the
            // reference parser.
            wProductReference=true;
            productReference=new ElementProductReference();
            xmlProductRefParser.startElement(tagStart,attributes,productReference);
        } else if (tagStart.equals("parent")) {
            ElementLineItemReference.saveReferences(elementProductLineItem.getParent(),attributes);
        } else if (tagStart.equals("origin")) {
            elementProductLineItem.setOriginID(getAttribute(attributes,"refid"));
        } else if (tagStart.equals("tax-class")) {
            elementProductLineItem.setTaxClassCode(getAttribute(attributes,"refid"));
        } else if (tagStart.equals("quantity")) {
            elementProductLineItem.setQuantityUnit(getAttribute(attributes,"unit"));
        } else if (tagStart.equals("selected-quantity")) {
            elementProductLineItem.setSelectedQuantityUnit(getAttribute(attributes,"unit"));
        } else if (tagStart.equals("min-order-quantity")) {
            elementProductLineItem.setMinOrderQuantityUnit(getAttribute(attributes,"unit"));
        } else if (tagStart.equals("step-order-quantity")) {
            elementProductLineItem.setStepQuantityUnit(getAttribute(attributes,"unit"));
        } else if (tagStart.equals("supplying-domain")) {
            elementProductLineItem.setSupplierDomainName(getAttribute(attributes,"name"));
        }
    }

    @Override
    protected void endLineItemSpecificElement(String tagEnd, ElementLineItem lineItem) {
        ElementProductLineItem elementProductLineItem = (ElementProductLineItem) lineItem;
        // While a reference is open, every end tag goes to the reference parser first. This
        // includes product-reference itself, which clears that parser's flag.
        if (wProductReference) {
            xmlProductRefParser.endElement(tagEnd,productReference);
            if (tagEnd.equals("product-reference")) {
                wProductReference=false;
                // The type code comes from the type attribute read at the start tag. A reference
                // of any other type is only logged at level 2 and not stored.
                int typeCode=productReference.getTypeCode();
                // 2: offering product, 4: definition product
                if (typeCode==2){
                       elementProductLineItem.setOfferProductReference(productReference);
                    }else if (typeCode==4) {
                         elementProductLineItem.setDefinitionProductReference(productReference);
                       }else{
                           logger.logMessage(ImpexLogger.LOG_WARN,"bts.impex.order.XMLParseSubContentHandlerProductLineItem_W_PRODUCTREF_IT",new Object[]{String.valueOf(typeCode)});
                        }
            }
        } else if (tagEnd.equals("product-name")) {
            elementProductLineItem.setProductName(getElementValue());
        } else if (tagEnd.equals("product-short-description")) {
            elementProductLineItem.setProductShortDescription(getElementValue());
        } else if (tagEnd.equals("product-thumbnail")) {
            elementProductLineItem.setProductThumbnail(getElementValue());
        } else if (tagEnd.equals("quantity")) {
            elementProductLineItem.setQuantity(getElementValue());
        } else if (tagEnd.equals("selected-quantity")) {
            elementProductLineItem.setSelectedQuantity(getElementValue());
        } else if (tagEnd.equals("min-order-quantity")) {
            elementProductLineItem.setMinOrderQuantity(getElementValue());
        } else if (tagEnd.equals("step-order-quantity")) {
            elementProductLineItem.setStepQuantity(getElementValue());
        } else if (tagEnd.equals("price-quantity")) {
            elementProductLineItem.setPriceQuantityValue(getElementValue());
        } else if (tagEnd.equals("position")) {
            String p=getElementValue();
            // Blank or whitespace-only text leaves the position unset; "  3 " is stored as "3".
            if (p!=null&&p.trim().length() > 0) {
                elementProductLineItem.setPosition(p.trim());
            }
        } else if (tagEnd.equals("tax-rate")) {
            elementProductLineItem.setTaxRate(getElementValue());
        } else if (tagEnd.equals("base-price-fixed")) {
            elementProductLineItem.setBasePriceFixed(getElementValue());
        } else if (tagEnd.equals("based-on-netprice")) {
            elementProductLineItem.setBasedOnNetPrice(getElementValue());
        } else if (tagEnd.equals("bundle")) {
            elementProductLineItem.setBundle(getElementValue());
        } else if (tagEnd.equals("status")) {
            elementProductLineItem.setStatusName(getElementValue());
        } else if (tagEnd.equals("status2")) {
            elementProductLineItem.setStatus2Name(getElementValue());
        } else if (tagEnd.equals("adhoc")) {
            elementProductLineItem.setAdhoc(getElementValue());
        }
    }

    /**
     * Handles the product line item specific price elements: single-base-price and single-price
     * (purchase currency) and net-price (lead currency). All other price subelements are ignored.
     *
     * @param tagEnd    name of the element.
     * @param lineItem  The line item, which should hold the parsed data.
     * @param priceType the price type used for all currencies.
     * @param currency the price currency used for all prices.
     */
    @Override
    protected void endLineItemSpecificPrice(String tagEnd, ElementLineItem lineItem, String priceType, String currency) {
        // A price is stored only with its matching price type: single-base-price and single-price
        // need PURCHASE, and net-price needs LEAD. Any other combination, such as net-price with
        // PURCHASE, is logged at level 2 and dropped. Other price elements are ignored silently.
        ElementProductLineItem productLineItem = (ElementProductLineItem) lineItem;
        if (tagEnd.equals("single-base-price")) {
            if ("PURCHASE".equals(priceType)) {
                productLineItem.setSingleBasePricePC(currency, getElementValue());
            } else logger.logMessage(ImpexLogger.LOG_WARN, "bts.impex.order.XMLParseSubContentHandlerProductLineItem_W_PRICE_IC", new Object[]{tagEnd, priceType});
        } else if (tagEnd.equals("single-price")) {
            if ("PURCHASE".equals(priceType)) {
                productLineItem.setSinglePricePC(currency, getElementValue());
            } else logger.logMessage(ImpexLogger.LOG_WARN, "bts.impex.order.XMLParseSubContentHandlerProductLineItem_W_PRICE_IC", new Object[]{tagEnd, priceType});
        } else if (tagEnd.equals("net-price")) {
            if ("LEAD".equals(priceType)) {
                productLineItem.setNetPriceLC(currency, getElementValue());
            } else logger.logMessage(ImpexLogger.LOG_WARN, "bts.impex.order.XMLParseSubContentHandlerProductLineItem_W_PRICE_IC", new Object[]{tagEnd, priceType});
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
        // Tags are compared with equals, so the element name must match exactly, including case.
        return LINE_ITEM_TAG_NAME;
    }

    // constants --------------------------------------------------------------


    /** Name of the line item element in the XML document. */
    private static final String LINE_ITEM_TAG_NAME = "product-line-item";

}
