/*
 * Builds ElementUserGroupPrice records from a SAX stream. A user-group-price element directly
 * under the document root takes a reusable element from the source queue and fills it from its
 * attributes. It then reads the net price from the net-price attribute of a nested price element
 * and the value from that element's content, and pushes the record to the drain queue at its end
 * tag. The flags and tagDepth carry state from startElement to endElement, and finish releases the
 * last record.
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
 * The class implements the parsing of XML, which contains the data of a {@link ElementUserGroupPrice}.
 * 
 */
public class XMLParseContentHandlerUserGroupPrice extends XMLParseDocumentHandler implements DTDUserGroupPrice
{
    /**
     * Record under construction; it is only set between a user-group-price start tag and its end
     * tag.
     */
    private ElementUserGroupPrice userGroupPrice;
    /**
     * wUserGroupPrice marks an open user-group-price, and wPrice marks an open price element
     * inside it.
     */
    private boolean wUserGroupPrice = false;
    private boolean wPrice = false;
    /**
     * The root is at depth 1 after its start tag, so top-level records are at depth 2.
     */
    protected int tagDepth = 0;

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
            // Returns exactly what the base prepare returns; nothing else is prepared here.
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

        // A user-group-price at any depth other than 2 does not start a record.
        if (tagDepth == 2 && localName.equals("user-group-price"))
        {
            wUserGroupPrice = true;
            userGroupPrice = (ElementUserGroupPrice) getElementSource().pop(); // get empty
                                                                               // userGroupPrice
                                                                               // object
            userGroupPrice.clear();
            // clear() removes values left from the element's previous use. The default mode is set
            // first so that an import-mode attribute read below can replace it.
            userGroupPrice.setImportMode(defaultImportMode);
            int l = attributes.getLength();
            for (int i = 0; i < l; i++)
            {
                if ("sku".equals(attributes.getLocalName(i)))
                {
                    // SKU
                    userGroupPrice.setProductSKU(attributes.getValue(i));
                }
                else
                    if ("user-group-id".equals(attributes.getLocalName(i)))
                    {
                        // User Group ID
                        userGroupPrice.setUserGroupID(attributes.getValue(i));
                    }
                    else
                        if ("user-group-domain".equals(attributes.getLocalName(i)))
                        {
                            // User Group Domain ID
                            userGroupPrice.setUserGroupDomainID(attributes.getValue(i));
                        }
                        else
                            if ("currency".equals(attributes.getLocalName(i)))
                            {
                                // Currency
                                userGroupPrice.setCurrency(attributes.getValue(i));
                            }
                            else
                                if ("import-mode".equals(attributes.getLocalName(i)))
                                {
                                    mode = ImportMode.parseMode(attributes.getValue(i));
                                    // An unknown import-mode makes parseMode return -1, which only
                                    // logs a warning and keeps the default mode.
                                    if (mode != -1)
                                    {
                                        userGroupPrice.setImportMode(mode);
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
            if (wUserGroupPrice)
            {
                // Any price element inside an open record is accepted, whatever its depth.
                if (localName.equals("price"))
                {
                    wPrice = true;
                    int l = attributes.getLength();
                    for (int i = 0; i < l; i++)
                    {
                        if ("net-price".equals(attributes.getLocalName(i)))
                        {
                            try
                            {
                                // Net price
                                userGroupPrice.setNetPrice(attributes.getValue(i));
                            }
                            catch (BooleanFormatException e)
                            {
                                // A malformed net-price attribute is logged as a warning; the rest
                                // of the record is still read and pushed.
                                logger.logMessage(ImpexLogger.LOG_WARN, e, false);
                            }
                        }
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
        if (wUserGroupPrice)
        {
            // Closing the record hands it to the drain and counts it; the abort for requested
            // state 1 is thrown only after the push, so the finished record is not lost.
            if (localName.equals("user-group-price"))
            {
                wUserGroupPrice = false;
                getElementDrain().push(userGroupPrice);
                statistics.incrementProgressCounter("user-group-price");

                // process state request
                if (controller.isStateRequest() && controller.getRequestedState() == 1)
                {
                    throw new XMLParseAbortException();
                }
            }
            else
                if (wPrice)
                {
                    if (localName.equals("price"))
                    {
                        wPrice = false;
                        // The value is set when the price end tag closes, after net-price was
                        // already taken from the start tag's attributes.
                        userGroupPrice.setValue(getElementValue());
                    }
                }
        }
        // The base handler's no-argument end step runs for every end tag, after the state updates
        // above.
        super.endElement();
    }

    /**
    * Factory method to create the corresponding element.
    */
    public Element createElement()
    {
        // Factory for empty records; startElement casts whatever the source queue yields to this
        // type.
        return new ElementUserGroupPrice();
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
        // Releases the last record only when the base finish succeeds.
        userGroupPrice = null;
        return true;
    }
}
