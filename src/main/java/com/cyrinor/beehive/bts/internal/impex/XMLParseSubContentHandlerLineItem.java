package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.XMLParseContentHandler;
import com.cyrinor.beehive.core.capi.impex.XMLParseDocumentHandler;
import com.cyrinor.beehive.core.capi.impex.XMLParseElementHandlerCustomAttributes;

import org.xml.sax.Attributes;

/**
 * Base handler for parsing line items.
 *
 */
public abstract class XMLParseSubContentHandlerLineItem  extends XMLParseContentHandler
        implements DTDLineItem
{
    /**
     * Abstract base for line items. Subclasses supply the element tag name, their own elements and
     * any prices this class does not store.
     */
    private XMLParseDocumentHandler documentHandler;
    private XMLParseElementHandlerCustomAttributes xmlCustomAttsParser;

    private boolean wLineItem = false;
    private boolean wCustomAttributes = false;
    private boolean wPrices = false;
    private String attrType;
    private String attrCurrency;

    public XMLParseSubContentHandlerLineItem(XMLParseDocumentHandler aParseDocumentHandler)
    {
        this.documentHandler = aParseDocumentHandler;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.impex.XMLParseContentHandler#
     * prepare (com.cyrinor.beehive.core.capi.impex.Controller)
     */
    public boolean prepare(Controller aImportController)
    {
        // call super
        if (!super.prepare(aImportController))
        {
            return false;
        }

        this.xmlCustomAttsParser = new XMLParseElementHandlerCustomAttributes(this.documentHandler);
        this.xmlCustomAttsParser.prepare(aImportController);

        return true;
    }

    /**
     * Preforms the parsing to an ElementLineItem instance.
     * 
     * @param aSTag String
     * @param aSAttributes Attributes
     * @param aElementLineItem ElementLineItem
     */
    public void startElement(
            String aSTag,
            Attributes aSAttributes,
            ElementLineItem aElementLineItem)
    {
        // Inside a line item, custom-attributes takes precedence over prices. Within each mode the
        // flag must be tested before the tag names.
        if (this.wLineItem)
        {
            // special handling for custom attributes
            if (this.wCustomAttributes)
            {
                this.xmlCustomAttsParser.startCustomAttribute(aSTag, aSAttributes);
            }
            else if (aSTag.equals("custom-attributes"))
            {
                this.wCustomAttributes = true;
            }
            else if (this.wPrices)
            {
                // Every start tag inside prices first resets type and currency and then reads them
                // from that tag, so each price element uses only its own attributes. A missing
                // attribute stays null.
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
                // The prices start tag only switches the mode. Its attributes are not read.
                this.wPrices = true;
            }
            else if (aSTag.equals("line-item-group") ||
                    aSTag.equals("group"))
            {
                // Both line-item-group and group fill the same group reference.
                ElementLineItemGroupReference.saveReferences(
                        aElementLineItem.getLineItemGroup(), aSAttributes);

            }
        }
        else if (aSTag.equals(this.getLineItemTagName()))
        {
            this.wLineItem = true;
            // Clears the type and currency left over from a previous line item.
            this.clearAttributes();
            int l = aSAttributes.getLength();
            for (int i = 0; i < l; i++)
            {
                if ("refid".equals(aSAttributes.getLocalName(i)))
                {
                    aElementLineItem.setUUID(aSAttributes.getValue(i));
                }
            }
        }
        // Called for every start tag, inside or outside a line item and including tags handled
        // above, so the subclass sees the full start sequence.
        this.startLineItemSpecificElement(aSTag, aSAttributes, aElementLineItem);
    }

    /**
     * Preforms the parsing to an ElementLineItem instance.
     * 
     * @param aETag String
     * @param aElementLineItem ElementLineItem
     */
    public void endElement(String aETag, ElementLineItem aElementLineItem)
    {
        if (this.wLineItem)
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
                    this.xmlCustomAttsParser.endCustomAttribute(aETag, aElementLineItem);
                }
            }
            // handle prices
            else if (this.wPrices)
            {
                // Only PURCHASE prices are stored here, each with the currency of its own start
                // tag. Any other price, of any type, goes to the subclass with the captured type
                // and currency.
                if (aETag.equals("prices"))
                {
                    this.wPrices = false;
                }
                // PricePC
                else if (aETag.equals("net-price") &&
                         "PURCHASE".equals(this.attrType))
                {
                    aElementLineItem.setNetPricePC(
                        this.attrCurrency, this.getElementValue());
                }
                else if (aETag.equals("gross-price") &&
                         "PURCHASE".equals(this.attrType))
                {
                    aElementLineItem.setGrossPricePC(
                        this.attrCurrency, this.getElementValue());
                }
                else if (aETag.equals("tax") &&
                         "PURCHASE".equals(this.attrType))
                {
                    aElementLineItem.setTaxPC(
                        this.attrCurrency, this.getElementValue());
                }
                else
                {
                    this.endLineItemSpecificPrice(
                        aETag, aElementLineItem, this.attrType, this.attrCurrency);
                }
            }
            // handle common line item attributes
            else if (aETag.equals(this.getLineItemTagName()))
            {
                // The closing line item tag only clears the flag and is not passed to the
                // subclass. End tags outside a line item are ignored.
                this.wLineItem = false;
            }
            else
            {
                this.endLineItemSpecificElement(aETag, aElementLineItem);
            }
        }
    }

    /**
     * An abstract method used to parse special data of an ElementLineItem.
     * 
     * @param aSTag String
     * @param aAttributes Attributes
     * @param aElementLineItem ElementLineItem
     */
    protected abstract void startLineItemSpecificElement(
            String aSTag,
            Attributes aAttributes,
            ElementLineItem aElementLineItem);

    /**
     * An abstract method used to parse special data of an ElementLineItem.
     * 
     * @param aETag String
     * @param aElementLineItem ElementLineItem
     */
    protected abstract void endLineItemSpecificElement(
            String aETag,
            ElementLineItem aElementLineItem);

    /**
     * An abstract method used to parse special prices of an ElementLineItem.
     * 
     * @param aETag String
     * @param aElementLineItem ElementLineItem
     * @param aType String price type
     * @param aCurrency String currency
     */
    protected abstract void endLineItemSpecificPrice(
            String aETag,
            ElementLineItem aElementLineItem,
            String aType,
            String aCurrency);

    /**
     * @return String Line-item tag name
     */
    protected abstract String getLineItemTagName();

    /**
     * Clears XML-attributes
     */
    protected void clearAttributes()
    {
        // Both values are reset together, so a price tag that lacks one attribute cannot inherit
        // it from an earlier tag.
        this.attrType = null;
        this.attrCurrency = null;
    }

    /**
     * Return String element value.
     * 
     * @return String element value
     */
    public String getElementValue()
    {
        return this.documentHandler.getElementValue();
    }

}
