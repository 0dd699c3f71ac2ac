/*
 * Fills an ElementLineItemGroup from the events of a line-item-group element: its refid and domain
 * attributes, custom attributes, a domain element and purchase prices. prepare must run before
 * parsing to create the custom-attribute helper. The flags track whether parsing is inside the
 * group, inside a custom-attributes block or inside a prices block. Inside prices, each child's
 * type and currency attributes are remembered at its start tag and used at its end tag. Only
 * PURCHASE prices are stored; any other type is logged as a warning.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.XMLParseContentHandler;
import com.cyrinor.beehive.core.capi.impex.XMLParseDocumentHandler;
import com.cyrinor.beehive.core.capi.impex.XMLParseElementHandlerCustomAttributes;

import org.xml.sax.Attributes;

/**
 * Handler for parsing line item groups.
 *
 */
public class XMLParseSubContentHandlerLineItemGroup  extends XMLParseContentHandler
        implements DTDLineItemGroup
{
    private XMLParseDocumentHandler documentHandler;
    /**
     * Protected, so subclasses share this helper and the parse flags below.
     */
    protected XMLParseElementHandlerCustomAttributes xmlParserCustomAtts;
    protected boolean wLineItemGroup = false;
    protected boolean wCustomAttributes = false;
    protected boolean wPrices = false;
    /**
     * Type and currency of the latest start tag inside prices. Both are cleared and re-read at
     * each such tag, so a price without a currency attribute does not inherit the previous one.
     */
    protected String attrType;
    protected String attrCurrency;

    /**
     * @param aDocumentHandler holder document handler
     */
    public XMLParseSubContentHandlerLineItemGroup(XMLParseDocumentHandler aDocumentHandler)
    {
        this.documentHandler = aDocumentHandler;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.impex.XMLParseContentHandler#prepare(com.cyrinor.beehive.core.capi.impex.Controller)
     */
    public boolean prepare(Controller aImportController)
    {
        // call super
        if (!super.prepare(aImportController))
        {
            return false;
        }

        this.xmlParserCustomAtts = new XMLParseElementHandlerCustomAttributes(this.documentHandler);
        this.xmlParserCustomAtts.prepare(aImportController);

        return true;

    }

    /**
     * Preforms the parsing to an ElementLineItemGroup instance.
     * @param aSTag String start tag
     * @param aSAttributes Attributes
     * @param aElementLineItemGroup ElementLineItemGroup
     */
    public void startElement(
            String aSTag,
            Attributes aSAttributes,
            ElementLineItemGroup aElementLineItemGroup)
    {
        // Start tags arriving before the line-item-group start tag are ignored.
        if (this.wLineItemGroup)
        {
            // special handling for custom attributes of the subclass
            if (this.wCustomAttributes)
            {
                this.xmlParserCustomAtts.startCustomAttribute(aSTag, aSAttributes);
            }
            else if (aSTag.equals("custom-attributes"))
            {
                this.wCustomAttributes = true;
            }
            // handle prices
            if (this.wPrices)
            {
                // This prices check is a separate if, so start tags inside custom-attributes are
                // tested here too; within prices, every start tag resets and re-reads type and
                // currency.
                this.clearAttributes();
                int l = aSAttributes.getLength();
                for (int i = 0; i < l; i++)
                {
                    if ("type".equals(aSAttributes.getLocalName(i)))
                    {
                        this.attrType = aSAttributes.getValue(i);
                    }
                    else if ("currency".equals(aSAttributes.getLocalName(i)))
                    {
                        this.attrCurrency = aSAttributes.getValue(i);
                    }
                }
            }
            else if (aSTag.equals("prices"))
            {
                // The prices tag only switches price mode on; its own attributes are not read.
                this.wPrices = true;
            }
        }
        else if (aSTag.equals("line-item-group"))
        {
            // refid is matched by local name and domain by qualified name. The domain attribute
            // goes to setRefDomainName, while the domain element's text goes to setDomainName.
            this.wLineItemGroup = true;
            int l = aSAttributes.getLength();
            for (int i = 0; i < l; i++)
            {
                if ("refid".equals(aSAttributes.getLocalName(i)))
                {
                    aElementLineItemGroup.setUUID(aSAttributes.getValue(i));
                }
                else if ("domain".equals(aSAttributes.getQName(i)))
                {
                    aElementLineItemGroup.setRefDomainName(
                        aSAttributes.getValue(i));
                }
            }
        }
    }

    public void endElement(String aETag, ElementLineItemGroup aElementLineItemGroup)
    {
        if (this.wLineItemGroup)
        {
            // special handling for custom attributes of the subclass
            if (this.wCustomAttributes)
            {
                if (aETag.equals("custom-attributes"))
                {
                    this.wCustomAttributes = false;
                }
                else
                {
                    this.xmlParserCustomAtts.endCustomAttribute(aETag, aElementLineItemGroup);
                }
            }
            // handle prices
            else if (this.wPrices)
            {
                // Each price is stored with the currency from its start tag; for example, a
                // net-price of type PURCHASE and currency EUR passes EUR and the element text to
                // setNetPricePC.
                if (aETag.equals("net-price"))
                {
                    if ("PURCHASE".equals(this.attrType))
                    {
                        aElementLineItemGroup.setNetPricePC(
                            this.attrCurrency, this.getElementValue());
                    }
                    else
                    {
                        // A non-PURCHASE price, including one with no type attribute, is not
                        // stored; the warning carries the tag name and the type.
                        this.logger.logMessage(
                                ImpexLogger.LOG_WARN, 
                                "bts.impex.order.XMLParseSubContentHandlerLineItemGroup_W_PRICE_IC",  //$NON-NLS-1$
                                new Object[]{aETag, this.attrType});
                    }
                }
                else if (aETag.equals("gross-price"))
                {
                    if ("PURCHASE".equals(this.attrType))
                    {
                        aElementLineItemGroup.setGrossPricePC(
                            this.attrCurrency, this.getElementValue());
                    }
                    else
                    {
                        this.logger.logMessage(
                                ImpexLogger.LOG_WARN, 
                                "bts.impex.order.XMLParseSubContentHandlerLineItemGroup_W_PRICE_IC",  //$NON-NLS-1$
                                new Object[]{aETag, this.attrType});
                    }
                }
                  // END tax
                else if (aETag.equals("tax"))
                {
                    if ("PURCHASE".equals(this.attrType))
                    {
                        aElementLineItemGroup.setTaxPC(
                            this.attrCurrency, this.getElementValue());
                    }
                    else
                    {
                        this.logger.logMessage(
                                ImpexLogger.LOG_WARN, 
                                "bts.impex.order.XMLParseSubContentHandlerLineItemGroup_W_PRICE_IC",  //$NON-NLS-1$
                                new Object[]{aETag, this.attrType});
                    }
                }
                else if (aETag.equals("prices"))
                {
                    // Inside prices, tags other than the three prices and the closing prices tag
                    // are ignored.
                    this.wPrices = false;
                }
            }
                // END domain
            else if (aETag.equals("domain"))
            {
                // Stored separately from the domain attribute read at the group start tag.
                aElementLineItemGroup.setDomainName(getElementValue());
            }
                // END line-item-group
            else if (aETag.equals("line-item-group"))
            {
                // After this, events are ignored until another line-item-group start tag arrives.
                this.wLineItemGroup = false;
            }
        }
    }

    /**
     * Clears XML-attributes
     */
    protected void clearAttributes()
    {
        // Called before reading each price start tag's attributes, so values from an earlier price
        // cannot leak into the next one.
        this.attrCurrency = null;
        this.attrType = null;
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
