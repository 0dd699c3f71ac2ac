/*
 * Turns a SAX stream of scaled-price records into ElementScaledPrice objects. Each scaled-price
 * element directly under the document root takes a reusable element from the source queue and
 * fills it from its attributes and from its nested net-price and price-entry children. The element
 * is pushed to the drain queue when its end tag arrives. The boolean flags and tagDepth carry
 * state from startElement to endElement and record which enclosing elements are open, and finish
 * releases the last element after parsing.
 */
package com.cyrinor.beehive.xcs.internal.impex.price;

import com.cyrinor.beehive.core.capi.impex.BooleanFormatException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ElementQueue;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.impex.XMLParseAbortException;
import com.cyrinor.beehive.core.capi.impex.XMLParseDocumentHandler;
import com.cyrinor.beehive.core.capi.impex.XMLParseInvalidVersionException;
import com.cyrinor.beehive.core.capi.impex.XMLStatistics;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The class implements the parsing of XML, which contains the data of a {@link ElementScaledPrice}.
 * 
 */
public class XMLParseContentHandlerScaledPrice extends XMLParseDocumentHandler implements DTDScaledPrice
{
    /**
     * Element being filled: it is set when a scaled-price start tag opens and handed to the drain
     * when that element closes, so it is only meaningful between those two events.
     */
    private ElementScaledPrice scaledPrice;
    /**
     * wScaledPrice, wPriceEntries, wPriceEntry and wNetPrice mark which elements are currently
     * open; a price-entry is only recognized while price-entries is open.
     */
    private boolean wScaledPrice = false;
    private boolean wNetPrice = false;
    private boolean wPriceEntries = false;
    private boolean wPriceEntry = false;
    /**
     * Nesting depth, incremented after each start tag and decremented after each end tag, so the
     * document root sits at 1 and its direct children at 2.
     */
    protected int tagDepth = 0;

    /**
     * Quantity attribute of the open price-entry, kept until that entry's end tag; null means the
     * attribute was absent.
     */
    private String quantity = null;

    /**
    * Prepares the handler by delegating to the super class.
    */
    @Override
    public boolean prepare(Controller aController, XMLStatistics statistics, ElementQueue elementSource,
                    ElementQueue elementDrain)
    {
        // delegate to super class
        if (!super.prepare(aController, statistics, elementSource, elementDrain))
        {
            // A false from the base prepare is passed through unchanged; no further setup is done
            // here.
            return false;
        }
        return true;
    }

    /**
    * Implementation of the interface specified by the SAX handler.
    */
    @Override
    public void startElement(String nameSpaceURI, String localName, String qName, Attributes attributes)
                    throws SAXException, XMLParseInvalidVersionException
    {
        super.startElement(nameSpaceURI, localName, qName, attributes);
        tagDepth++;

        int mode;

        // Only a scaled-price that is a direct child of the root starts a new record; a
        // scaled-price at any other depth falls into the else branch and does not start one.
        if (tagDepth == 2 && localName.equals("scaled-price"))
        {
            wScaledPrice = true;
            // The source queue supplies a reusable element, and clearing it drops data from its
            // previous use. The default import mode is applied before the attributes are read, so
            // an import-mode attribute can override it.
            scaledPrice = (ElementScaledPrice) getElementSource().pop();  // get empty scaledPrice object
            scaledPrice.clear();
            scaledPrice.setImportMode(defaultImportMode);
            int l = attributes.getLength();
            for (int i = 0; i < l; i++)
            {
                if ("sku".equals(attributes.getLocalName(i)))
                {
                    // Identifier
                    scaledPrice.setProductSKU(attributes.getValue(i));
                }
                else
                    if ("user-group-id".equals(attributes.getLocalName(i)))
                    {
                        // Identifier
                        scaledPrice.setUserGroupID(attributes.getValue(i));
                    }
                    else
                        if ("user-group-domain".equals(attributes.getLocalName(i)))
                        {
                            // Identifier
                            scaledPrice.setUserGroupDomainName(attributes.getValue(i));
                        }
                        else
                            if ("currency".equals(attributes.getLocalName(i)))
                            {
                                // Currency
                                scaledPrice.setCurrency(attributes.getValue(i));
                            }
                            else
                                if ("import-mode".equals(attributes.getLocalName(i)))
                                {
                                    mode = ImportMode.parseMode(attributes.getValue(i));
                                    // parseMode yields -1 for an unrecognized value, in which case
                                    // a warning is logged and the default mode set above stays in
                                    // place.
                                    if (mode != -1)
                                    {
                                        scaledPrice.setImportMode(mode);
                                    }
                                    else
                                    {
                                        logger.logMessage(ImpexLogger.LOG_WARN, "core.impex.IllegalImportMode",
                                                        new Object[] { attributes.getValue(i) });
                                    }
                                }
            }
        }
        else
        {
            // Children are only examined inside an open scaled-price; price-entry counts only
            // inside price-entries, and net-price only outside it.
            if (wScaledPrice)
            {
                if (wPriceEntries)
                {
                    if (localName.equals("price-entry"))
                    {
                        wPriceEntry = true;
                        int l = attributes.getLength();
                        for (int i = 0; i < l; i++)
                        {
                            // A price-entry without a quantity attribute leaves quantity null,
                            // which endElement then stores under "1".
                            if ("quantity".equals(attributes.getLocalName(i)))
                            {
                                // Quantity
                                quantity = attributes.getValue(i);
                            }
                        }
                    }
                }
                else
                {
                    if (localName.equals("price-entries"))
                    {
                        wPriceEntries = true;
                    }
                    else
                        if (localName.equals("net-price"))
                        {
                            wNetPrice = true;
                        }
                }
            }
        }
    }

    /**
    * Implementation of the interface specified by the SAX handler.
    */
    @Override
    public void endElement(String nameSpaceURI, String localName, String qName) throws SAXException
    {
        super.endElement(nameSpaceURI, localName, qName);
        tagDepth--;
        if (wScaledPrice)
        {
            // The record is closed by element name alone, without checking tagDepth.
            if (localName.equals("scaled-price"))
            {
                wScaledPrice = false;
                // The element is pushed and counted before the abort check, so a stop request
                // (requested state 1) still delivers the record that just finished.
                getElementDrain().push(scaledPrice);
                statistics.incrementProgressCounter("scaled-price");

                // process state request
                if (controller.isStateRequest() && controller.getRequestedState() == 1)
                {
                    throw new XMLParseAbortException();
                }
            }
            else
                if (wNetPrice && localName.equals("net-price"))
                {
                    wNetPrice = false;
                    try
                    {
                        // The value from getElementValue is handed to setNetPrice; a
                        // BooleanFormatException is only logged as a warning, and the record is
                        // still pushed at its end tag.
                        scaledPrice.setNetPrice(getElementValue());
                    }
                    catch (BooleanFormatException e)
                    {
                        logger.logMessage(ImpexLogger.LOG_WARN, e, false);
                    }
                }
                else
                    if (wPriceEntries)
                    {
                        if (wPriceEntry && localName.equals("price-entry"))
                        {
                            // Stores the entry's value under its quantity key; for example,
                            // <price-entry>9.50</price-entry> without a quantity attribute is
                            // stored under the key "1".
                            if (quantity != null)
                            {
                                scaledPrice.putValue(quantity, getElementValue());
                            }
                            else
                            {
                                scaledPrice.putValue("1", getElementValue());
                            }
                            wPriceEntry = false;
                            // Resetting quantity keeps one entry's quantity from being reused by a
                            // following entry that lacks the attribute.
                            quantity = null;
                        }
                        else
                            if (localName.equals("price-entries"))
                            {
                                wPriceEntries = false;
                            }
                    }
        }
        // The base handler's no-argument end step runs for every end tag, after the flag updates
        // above.
        super.endElement();
    }

    /**
    * Factory method to create the corresponding element.
    */
    public Element createElement()
    {
        // Creates an empty ElementScaledPrice, the type that startElement casts popped queue
        // elements to.
        return new ElementScaledPrice();
    }

    /**
    * Finishes the handling and releases the current element.
    */
    @Override
    public boolean finish()
    {
        if (!super.finish())
        {
            return false;
        }
        // Drops the references to the last record and quantity only when the base finish succeeds;
        // on failure they are kept.
        scaledPrice = null;
        quantity = null;
        return true;
    }
}
