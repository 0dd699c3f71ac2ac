/*
 * Fills an ElementBundledProductLineItem from the start and end events of a bundled-line-item
 * element and its children. prepare must run first; it creates a custom-attribute helper and a
 * product-reference sub-handler. This class then forwards events to those two according to three
 * flags. A product-reference child is parsed into a fresh ElementProductReference, and on its
 * closing tag the reference is attached to the line item by its type code. Element text is read on
 * demand from the shared document handler.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.XMLParseContentHandler;
import com.cyrinor.beehive.core.capi.impex.XMLParseDocumentHandler;
import com.cyrinor.beehive.core.capi.impex.XMLParseElementHandlerCustomAttributes;

import org.xml.sax.Attributes;

/**
 * This class can be used to parse a bundled-product-lineitem.
 *
 */
public class XMLParseSubContentHandlerBundledProductLineItem extends XMLParseContentHandler
        implements DTDBundledProductLineItem
{
    private XMLParseDocumentHandler documentHandler;

    /**
     * Receives every start and end event while wProductReference is set, including the opening and
     * closing product-reference tags themselves.
     */
    private XMLParseSubContentHandlerProductReference xmlProductRefParser;
    private XMLParseElementHandlerCustomAttributes xmlCustomAttsParser;

    /**
     * Set by the opening bundled-line-item tag and cleared by its closing tag; no other tags are
     * handled while it is false.
     */
    private boolean wBundledProductLineItem = false;
    private boolean wCustomAttributes = false;
    /**
     * While set, end events go to the product-reference sub-handler; that check comes after the
     * custom-attributes flag and before all field matching.
     */
    private boolean wProductReference = false;

    /**
     * The reference being built. A new instance is created at each product-reference start tag, so
     * a reference already attached to the line item is not altered.
     */
    private ElementProductReference productReference;


    /**
     * Creates a handler for BundledProductLineItem instances.
     * 
     * @param aParseDocumentHandler holder document handler
     */
    public XMLParseSubContentHandlerBundledProductLineItem(XMLParseDocumentHandler aParseDocumentHandler)
    {
        this.documentHandler = aParseDocumentHandler;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.impex.XMLParseContentHandler#prepare
     * (com.cyrinor.beehive.core.capi.impex.Controller)
     */
    public boolean prepare(Controller aImportController)
    {
        // call super
        if (!super.prepare(aImportController))
        {
            return false;
        }

        this.xmlCustomAttsParser = new XMLParseElementHandlerCustomAttributes(this.documentHandler);
        this.xmlProductRefParser = new XMLParseSubContentHandlerProductReference(this.documentHandler);

        this.xmlCustomAttsParser.prepare(aImportController);
        this.xmlProductRefParser.prepare(aImportController);

        return true;

    }

    public void startElement(
            String aSTag,
            Attributes aSAttributes, 
            ElementBundledProductLineItem aElementBundledProductLineItem)
    {
        if (this.wBundledProductLineItem)
        {
            // The product-line-item and parent tags carry only reference attributes, which are
            // saved onto the objects the line item already holds.
            if (aSTag.equals("product-line-item"))
            {
                ElementLineItemReference.saveReferences(aElementBundledProductLineItem.getProductLineItem(), aSAttributes);
            }
            else if (aSTag.equals("parent"))
            {
                ElementLineItemReference.saveReferences(aElementBundledProductLineItem.getParent(), aSAttributes);
            }
            else if (this.wCustomAttributes)
            {
                this.xmlCustomAttsParser.startCustomAttribute(aSTag, aSAttributes);
            }
            else if (aSTag.equals("custom-attributes"))
            {
                this.wCustomAttributes = true;
            }

            // This is a second, separate chain: every start tag inside the line item is also
            // tested here, whether or not the first chain matched it.
            if (this.wProductReference)
            {
                this.xmlProductRefParser.startElement(aSTag, aSAttributes, this.productReference);
            }
            else if (aSTag.equals("product-reference"))
            {
                this.wProductReference = true;
                this.productReference = new ElementProductReference();
                // The opening tag is forwarded too, so the sub-handler can read the attributes of
                // product-reference itself.
                this.xmlProductRefParser.startElement(aSTag, aSAttributes, this.productReference);
            }
            else if (aSTag.equals("quantity"))
            {
                // Only the unit is taken at the start tag; the quantity value is read from the
                // element text at the end tag.
                aElementBundledProductLineItem.setQuantityUnit(
                    this.getAttribute(aSAttributes, "unit"));
            }
            else if (aSTag.equals("supplying-domain"))
            {
                aElementBundledProductLineItem.setSupplierDomainName(
                    this.getAttribute(aSAttributes, "name"));
            }
        }
        else if (aSTag.equals("bundled-line-item"))
        {
            this.wBundledProductLineItem = true;
            int l = aSAttributes.getLength();
            for (int i = 0; i < l; i++)
            {
                // refid is matched by local name but position by qualified name. A blank or
                // whitespace-only position is skipped, and " 3 " is stored as "3".
                if ("refid".equals(aSAttributes.getLocalName(i)))
                {
                    aElementBundledProductLineItem.setUUID(aSAttributes.getValue(i));
                }
                else if ("position".equals(aSAttributes.getQName(i)))
                {
                    String p = aSAttributes.getValue(i);
                    if (p != null && p.trim().length() > 0)
                    {
                        aElementBundledProductLineItem.setPosition(p.trim());
                    }
                }
            }
        }
    }

    public void endElement(String aETag, ElementBundledProductLineItem aElementBundledProductLineItem)
    {
        if (this.wBundledProductLineItem)
        {
            // End tags in custom-attributes mode never reach the product-reference or field
            // branches.
            if (this.wCustomAttributes)
            {
                if (aETag.equals("custom-attributes"))
                {
                    this.wCustomAttributes = false;
                }
                else
                {
                    this.xmlCustomAttsParser.endCustomAttribute(aETag, aElementBundledProductLineItem);
                }
            }
            else if (this.wProductReference)
            {
                // The end event is forwarded before the closing tag is checked, so the sub-handler
                // also receives the product-reference end tag.
                this.xmlProductRefParser.endElement(aETag, this.productReference);
                if (aETag.equals("product-reference"))
                {
                    this.wProductReference = false;
                    int typeCode = this.productReference.getTypeCode();
                    // 2: offer reference, 4: definition reference
                    if (typeCode == 2)
                    {
                        aElementBundledProductLineItem.setOfferProductReference(this.productReference);
                    }
                    else if (typeCode == 4)
                    {
                        aElementBundledProductLineItem.setDefinitionProductReference(this.productReference);
                    }
                    else
                    {
                        // Any other type code leaves the reference unattached and logs a warning
                        // with the code as its parameter.
                        this.logger.logMessage(
                                ImpexLogger.LOG_WARN, 
                                "bts.impex.order.XMLParseSubContentHandlerBundledProductLineItem_W_PRODUCTREF_IT",  //$NON-NLS-1$
                                new Object[]{String.valueOf(typeCode)});
                    }
                }
            }
                // END product-name
            else if (aETag.equals("product-name"))
            {
                aElementBundledProductLineItem.setProductName(getElementValue());
            }
            else if (aETag.equals("product-short-description"))
            {
                aElementBundledProductLineItem.setProductShortDescription(getElementValue());
            }
            else if (aETag.equals("product-thumbnail"))
            {
                aElementBundledProductLineItem.setProductThumbnail(getElementValue());
            }
            else if (aETag.equals("quantity"))
            {
                aElementBundledProductLineItem.setQuantity(getElementValue());
            }
            else if (aETag.equals("bundled-line-item"))
            {
            	// After this, further events are ignored until another bundled-line-item start tag
            	// arrives.
            	this.wBundledProductLineItem = false;
            }
        }
    }

    /**
     * Delegates to the shared document handler, so the text is whatever it holds when the end
     * event is handled.
     */
    public String getElementValue()
    {
        return this.documentHandler.getElementValue();
    }

}
