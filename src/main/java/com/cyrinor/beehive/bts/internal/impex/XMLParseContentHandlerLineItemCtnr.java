/*
 * Turns the SAX events of one line item container document into a filled ElementLineItemCtnr and
 * pushes it to the element drain. A set of boolean w flags records which section of the container
 * the parser is inside. startElement uses those flags to route each opening tag to one of the sub
 * content handlers built in prepare, to capture price or exchange rate attributes, or to save
 * references. endElement uses the same flags to close sections, hand finished sub elements to the
 * container and copy text values into it. prepare must run before parsing, and subclasses supply
 * the root tag that marks a container at depth two.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ElementQueue;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.impex.XMLParseDocumentHandler;
import com.cyrinor.beehive.core.capi.impex.XMLParseElementHandlerCustomAttributes;
import com.cyrinor.beehive.core.capi.impex.XMLStatistics;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This is a parse handler for container import XML files. It processes the
 * header information of a container and prepares the information to be written
 * to the DB. This abstract class must be extended to implement the different
 * XML file types.
 */
public abstract class XMLParseContentHandlerLineItemCtnr extends XMLParseDocumentHandler implements DTDOrder
{
    // members
    private ElementLineItemCtnr elementLineItemCtnr = null;
    /**
     * Static address being built between the start and end of one address tag; replaced on every
     * new address tag and added to the container when that tag closes.
     */
    private ElementStaticAddress address = null;
    /**
     * Product line item under construction while wProductLineItem is set; added to the container
     * at the closing product-line-item tag.
     */
    private ElementProductLineItem productLineItem = null;
    /**
     * Service line item under construction while wServiceLineItem is set; added to the container
     * at the closing service-line-item tag.
     */
    private ElementServiceLineItem serviceLineItem = null;
    /**
     * Bundled product line item under construction while wBundledProductLineItem is set.
     */
    private ElementBundledProductLineItem bundledProductLineItem = null;
    /**
     * Line item group under construction while wLineItemGroup is set; added to the container when
     * line-item-group closes.
     */
    private ElementLineItemGroup lineItemGroup = null;	
    /**
     * Payment instrument info under construction while wPaymentInstrument is set.
     */
    private ElementPaymentInstrumentInfo paymentInstrumentInfo = null;

    // parse handler for sub objects
    private XMLParseSubContentHandlerStaticAddress xmlSubStaticAddress;
    private XMLParseSubContentHandlerProductLineItem xmlSubProductLineItem;
    private XMLParseSubContentHandlerServiceLineItem xmlSubServiceLineItem;
    private XMLParseSubContentHandlerBundledProductLineItem xmlSubBundledProductLineItem;
    /**
     * Unlike the other sub handlers, this one is driven by startCustomAttribute and
     * endCustomAttribute and writes its values straight into the container element.
     */
    private XMLParseElementHandlerCustomAttributes xmlSubCustomAttributes;
    private XMLParseSubContentHandlerPaymentInstrumentInfo xmlSubPaymentInstrumentInfo;
    private XMLParseSubContentHandlerLineItemGroup xmlSubLineItemGroup;

    // state flags
    private String attrSource;
    /**
     * Source and target attributes of the current exchange-rate tag, captured at its start tag and
     * read at its end tag to pick the rate setter.
     */
    private String attrTarget;
    /**
     * Type and currency attributes of the current price tag, captured at its start tag and read at
     * its end tag to pick the lead, purchase or transaction setter.
     */
    private String attrType;
    private String attrCurrency;

    /**
     * True from the root tag at depth two until that tag closes; while false, every other start
     * and end tag is ignored.
     */
    private boolean wLineItemCtnr = false;
    /**
     * wAddresses marks the addresses list, while wAddress marks a single address inside it whose
     * children go to the address sub handler.
     */
    private boolean wAddresses = false;
    private boolean wAddress = false;
    /**
     * wLineItems marks the line-items list; the product and service flags below mark one item
     * inside it.
     */
    private boolean wLineItems = false;
    private boolean wProductLineItem = false;
    private boolean wServiceLineItem = false;
    private boolean wBundledLineItems = false;
    private boolean wBundledProductLineItem = false;
    private boolean wLineItemGroups = false;
    private boolean wLineItemGroup = false;
    private boolean wExchangeRates = false;
    private boolean wPrices = false;
    private boolean wCustomAttributes = false;
    private boolean wPaymentInstruments = false;
    private boolean wPaymentInstrument = false;
    /**
     * Counts open tags: incremented in startElement, decremented in endElement, so the document
     * root is depth 1 and the container tag is expected at depth 2.
     */
    private int tagDepth = 0;
    /**
     * Set between the opening and closing order-status-details tags so its child status tags are
     * read into the container.
     */
    private boolean wOrderStatusDetails = false;
	
    /**
     * Prepare for parsing a XML file.
     * @param controller         information about the configured import
     * @param statistics         for progress and error counting
     * @param elementSource      source for elements from the adapter queue
     * @param elementDrain       drain to write finished elements to the adapter queue
     * @return true, if preparation was successful
     */
    public boolean prepare(Controller controller, XMLStatistics statistics, ElementQueue elementSource, ElementQueue elementDrain)
    {
        // If the base preparation fails, false is returned at once and no sub handlers are
        // created.
        if (!super.prepare(controller, statistics, elementSource, elementDrain))
            return false;

	// prepare sub objects
        xmlSubStaticAddress = new XMLParseSubContentHandlerStaticAddress(this);
        // Each sub handler gets this handler as its parent and is prepared with the controller
        // before it sees any tags; every call to prepare replaces the previous set.
        xmlSubStaticAddress.prepare(controller);
        xmlSubProductLineItem = new XMLParseSubContentHandlerProductLineItem(this);
        xmlSubProductLineItem.prepare(controller);
        xmlSubServiceLineItem = new XMLParseSubContentHandlerServiceLineItem(this);
        xmlSubServiceLineItem.prepare(controller);
        xmlSubBundledProductLineItem = new XMLParseSubContentHandlerBundledProductLineItem(this);
        xmlSubBundledProductLineItem.prepare(controller);
        xmlSubCustomAttributes = new XMLParseElementHandlerCustomAttributes(this);
        xmlSubCustomAttributes.prepare(controller);
        xmlSubPaymentInstrumentInfo = new XMLParseSubContentHandlerPaymentInstrumentInfo(this);
        xmlSubPaymentInstrumentInfo.prepare(controller);
        xmlSubLineItemGroup = new XMLParseSubContentHandlerLineItemGroup(this);
        xmlSubLineItemGroup.prepare(controller);
		
        return true;
    }

    /**
     * Process the start of a XML tag.
     * @param nameSpaceURI     namespace of the tag
     * @param localName        local name of the tag
     * @param tagName          name of the tag including a prefix
     * @param attributes       XML attributes of the tag
     */
    public void startElement(String nameSpaceURI, String localName, String tagName, 
                             Attributes attributes) 
        throws SAXException
    {
        // Debug trace of every start tag, written before any state changes.
        Logger.log(LogScope.DEBUG, 
                   "bts", 
                   this, 
                   "core.StdInfo1", 
                   "parse LIC: start " + tagName);

        // call super, handles access to nested documents
	super.startElement(nameSpaceURI, localName, tagName, attributes);
		
	// The depth is raised after the base call, so it counts the tag just opened; for <root><order>
	// with root tag order, the order tag is seen at depth 2.
	tagDepth++; // increase depth with every new nested tag
		
	// 1st nested tag must be LiC
	if (tagDepth==2 && tagName.equals(getXMLElementRootTag()))
	{
            // Any tag named like the root tag at another depth does not start a container.
            wLineItemCtnr = true;
	    // The container is taken from the element source queue and cleared, so a reused element
	    // keeps no values from a prior container; the cast expects the queue to hold
	    // ElementLineItemCtnr instances.
	    elementLineItemCtnr = (ElementLineItemCtnr)getElementSource().pop();
	    elementLineItemCtnr.clear();
	    // set default import mode
	    elementLineItemCtnr.setImportMode(defaultImportMode);
		
	    // refid and import-mode are matched by local name, the other attributes by qualified name;
	    // unknown attributes are skipped.
	    int l = attributes.getLength();
	    for( int i = 0; i < l; i++ )
	    {
                if ("refid".equals(attributes.getLocalName(i)))
                {
                    elementLineItemCtnr.setUUID(attributes.getValue(i));
                }
                else if ("document-no".equals(attributes.getQName(i)))
                {
                    elementLineItemCtnr.setRefDocumentNo(attributes.getValue(i));
                }
                else if ("order-type".equals(attributes.getQName(i)))
                {
                    elementLineItemCtnr.setRefOrderTypeName(attributes.getValue(i));
                }
                else if ("basket-type".equals(attributes.getQName(i)))
                {
                    elementLineItemCtnr.setRefBasketTypeName(attributes.getValue(i));
                }
                else if ("import-mode".equals(attributes.getLocalName(i)))
                {
                    // parseMode gives -1 for an unknown value; then the default import mode set
                    // above stays and a warning carrying the value is logged.
                    int mode = ImportMode.parseMode(attributes.getValue(i));
                    if (mode != -1)
                        elementLineItemCtnr.setImportMode(mode);
                    else
                        logger.logMessage(ImpexLogger.LOG_WARN, "core.impex.IllegalImportMode", new Object[]{attributes.getValue(i)});
                }
	    }
	}
	else if (wLineItemCtnr) // ignore all other tags if no LiC
        {
            // process addresses
            if (wAddresses)
            {
                // process only if in address tag, else only store the
                // address tag
                if (wAddress)
                {
                    // processing address
                    xmlSubStaticAddress.startElement(tagName, attributes, address);
                }
                else if (localName.equals("address"))
                {
                    // start address
                    address = new ElementStaticAddress();
                    // A new element per address tag, and the address's own start tag is also
                    // passed to the sub handler so it can read that tag's attributes.
                    wAddress = true;				
                    xmlSubStaticAddress.startElement(tagName, attributes, address);
                }
            }
            else if (localName.equals("addresses"))
            {
                // start addresses
                wAddresses = true;
            }
		
            // process list of line items
            else if (wLineItems)
            {
                // process products if in product tag, 
                // else only store the product tag
                if (wProductLineItem)
                {
                    // processing a product
                    xmlSubProductLineItem.startElement(tagName, attributes, productLineItem);
                }
                if (wServiceLineItem)
                {
                    // processing a service
                    xmlSubServiceLineItem.startElement(tagName, attributes, serviceLineItem);
                }
                else if (localName.equals("product-line-item"))
                {
                    // start product
                    wProductLineItem = true;
                    // A fresh product element per product-line-item tag; the start tag itself is
                    // passed on so the sub handler sees its attributes.
                    productLineItem = new ElementProductLineItem();
                    xmlSubProductLineItem.startElement(tagName, attributes, productLineItem);
                }
                else if (localName.equals("service-line-item"))
                {
                    // start service
                    wServiceLineItem = true;
                    // A fresh service element per service-line-item tag, handed its own start tag
                    // as well.
                    serviceLineItem = new ElementServiceLineItem();
                    xmlSubServiceLineItem.startElement(tagName, attributes, serviceLineItem);
                }
            }
            else if (localName.equals("line-items"))
            {
                // The list tag only sets the flag; its child tags are handled on later calls.
                wLineItems = true;
            }
		
            //Process list of bundled line items
            else if (wBundledLineItems)
            {
                // process bundled products if in bundled product tag,
                // else only store the bundled product tag
                if (wBundledProductLineItem)
                {
                    // processing a product
                    xmlSubBundledProductLineItem.startElement(tagName, attributes, bundledProductLineItem);
                }
                else if (localName.equals("bundled-line-item"))
                {
                    // start product
                    wBundledProductLineItem = true;
                    // A fresh bundled element per bundled-line-item tag; the start tag is
                    // forwarded for its attributes.
                    bundledProductLineItem = new ElementBundledProductLineItem();
                    xmlSubBundledProductLineItem.startElement(tagName, attributes, bundledProductLineItem);
                }
            }
            else if (localName.equals("bundled-line-items"))
            {
                wBundledLineItems = true;
            }

            // process list of line item groups
            else if (wLineItemGroups)
            {
                // process group items if in group item tag,
                // else only store the group item tag
                if (wLineItemGroup)
                {
                    // processing a group item
                    xmlSubLineItemGroup.startElement(tagName, attributes, lineItemGroup);
                }
                else if (localName.equals("line-item-group")) 
                {
                    // start group items
                    wLineItemGroup = true;
                    // A fresh group element per line-item-group tag; the start tag is forwarded
                    // for its attributes.
                    lineItemGroup = new ElementLineItemGroup();
                    xmlSubLineItemGroup.startElement(tagName, attributes, lineItemGroup);
                }
            }
            else if (localName.equals("line-item-groups"))
            {
                wLineItemGroups = true;
            }

            // process list of payment-instrument-infos
            else if (wPaymentInstruments)
            {
                // While inside one payment instrument info, every nested start tag goes to its sub
                // handler.
                if (wPaymentInstrument)
                {
                    // process payment instrument
                    xmlSubPaymentInstrumentInfo.startElement(tagName, attributes, paymentInstrumentInfo);
                }
                else if (localName.equals("payment-instrument-info"))
                {
                    wPaymentInstrument = true;
                    // A fresh payment instrument info per payment-instrument-info tag, passed its
                    // own start tag.
                    paymentInstrumentInfo = new ElementPaymentInstrumentInfo();
                    xmlSubPaymentInstrumentInfo.startElement(tagName, attributes, paymentInstrumentInfo);
                }
            }
            // start payment-instrument-infos
            else if (localName.equals("payment-instrument-infos"))
            {
                wPaymentInstruments = true;
            }
		
            // process list of custom attributes
            else if (wCustomAttributes)
            {
                // process attribute tags
                xmlSubCustomAttributes.startCustomAttribute(tagName, attributes);
            }
            // start custom attributes
            else if (localName.equals("custom-attributes"))
            {
                // From here on, each child start tag is passed to the custom attribute handler
                // until custom-attributes closes.
                wCustomAttributes = true;
            }
		
            // process exchange rates
            if (wExchangeRates)
            {			
                // This block is a separate if, checked after the section chain above; clearing on
                // every start tag inside exchange-rates means a rate without a source or target
                // attribute reads null rather than the previous rate's value.
                clearAttributes();
                if (localName.equals("exchange-rate"))
                {
                    int l = attributes.getLength();
                    for( int i = 0; i < l; i++ )
                    {
                        // Both attributes are matched by local name; any other attribute is
                        // ignored.
                        if ("source".equals(attributes.getLocalName(i)))
                        {
                            attrSource = attributes.getValue(i);
                        }
                        else if ("target".equals(attributes.getLocalName(i)))
                        {
                            attrTarget = attributes.getValue(i);
                        }
                    }
                }
            }
            else if (localName.equals("exchange-rates"))
            {
                wExchangeRates = true;
            }
		
            // process currencies
            if (wPrices)
            {			
                // Every start tag inside prices clears and re-reads type and currency, so each
                // price uses its own attributes; <grand-total-tax type="LEAD" currency="EUR">
                // leaves attrType LEAD and attrCurrency EUR for its end tag.
                clearAttributes();
			
                int l = attributes.getLength();
                for( int i = 0; i < l; i++ )
                {
                    if ("type".equals(attributes.getLocalName(i)))
                    {
                        attrType = attributes.getValue(i);
                    }
                    else if ("currency".equals(attributes.getLocalName(i)))
                    {
                        attrCurrency = attributes.getValue(i);
                    }
                }
            }
            // only if no line item, and no sub container, we have the container prices
            else if (!wLineItems && !wLineItemGroups && tagName.equals("prices"))
            {
                // A prices tag counts as container prices only outside the line item and group
                // lists, and it is compared by qualified name.
                wPrices = true;
            }
            // this are references only
            else if (!wAddresses && !wLineItems && !wBundledLineItems && !wLineItemGroups && !wPaymentInstruments)
            {
                // Reference tags are handled only outside every list section, so tags with these
                // names nested in addresses, line items, bundles, groups or payment infos do not
                // overwrite the container's references.
                if (tagName.equals("ship-to-address"))
                {
                    // The attributes are stored into the reference object the container returns,
                    // not into a new one.
                    ElementAddressReference.saveReferences(elementLineItemCtnr.getShipToAddress(), attributes);
                }
                else if (localName.equals("ship-from-address"))
                {
                    ElementAddressReference.saveReferences(elementLineItemCtnr.getShipFromAddress(), attributes);
                }
                else if (localName.equals("invoice-to-address"))
                {
                    ElementAddressReference.saveReferences(elementLineItemCtnr.getInvoiceToAddress(), attributes);
                }
                else if (localName.equals("user"))
                {
                    ElementUserReference.saveReferences(elementLineItemCtnr.getUser(), attributes);
                }
                else if (localName.equals("shipping-method"))
                {
                    ElementShippingMethodReference.saveReferences(elementLineItemCtnr.getShippingMethod(), attributes);
                }
                else if (tagName.equals("order-status-details"))
                {
                    // Only the flag is set here; the status values are read when the child tags
                    // close.
                    wOrderStatusDetails = true;
                }
                else if (tagName.equals("basket"))
                {
                    // The basket ID comes from the refid attribute of the basket tag.
                    elementLineItemCtnr.setBasketID(getAttribute(attributes, "refid"));
                }
                else if (tagName.equals("parent-order"))
                {
                    ElementOrderReference.saveReferences(elementLineItemCtnr.getParentOrder(), attributes);
                }
            }
        }
    } // startElement


    /**
     * Process the end of a XML tag.
     * @param nameSpaceURI     namespace of the tag
     * @param localName        local name of the tag
     * @param tagName          name of the tag including a prefix
     */
    public void endElement(String nameSpaceURI, String localName, String tagName)
        throws SAXException
    {
        // Debug trace of every end tag.
        Logger.log(LogScope.DEBUG,
                   "bts",
                   this,
                   "core.StdInfo1",
                   "parse LIC: end " + tagName);

        // call endElement for all nested LiC
        super.endElement(nameSpaceURI, localName, tagName);

        // The depth is lowered on every end tag, even while no container is open, so it stays in
        // step with startElement.
        tagDepth--;  // decrease depth for every closed tag
        // only handle tags for this LiC
        if (wLineItemCtnr)
        {
            // check if within address tag
            if (wAddresses)
            {
                // end of address tag?
                if (localName.equals("address"))
                {
                    // end of address
                    wAddress = false;
                    // The flag is cleared first, then the sub handler sees the closing tag, and
                    // only then is the finished address added to the container.
                    xmlSubStaticAddress.endElement(tagName, address);
                    elementLineItemCtnr.addStaticAddress(address);
                }
                else if (wAddress)
                {
                    // Closing tags nested inside an address go to the sub handler; the address
                    // check comes first so the address's own closing tag takes the finishing
                    // branch above.
                    xmlSubStaticAddress.endElement(tagName, address);					
                }
                else if (localName.equals("addresses"))
                {
                    // end of addresses
                    wAddresses = false;
                }
            }
            // check if within line items
            else if (wLineItems)
            {
                // end of product tag?
                if (localName.equals("product-line-item"))
                {
                    // end of product
                    wProductLineItem = false;
                    // The sub handler completes the product before it is added to the container.
                    xmlSubProductLineItem.endElement(tagName, productLineItem);
                    elementLineItemCtnr.addProductLineItem(productLineItem);
                }
                else if (wProductLineItem)
                {
                    xmlSubProductLineItem.endElement(tagName, productLineItem);
                }
                else if (localName.equals("service-line-item"))
                {
                    // end of service
                    wServiceLineItem = false;
                    xmlSubServiceLineItem.endElement(tagName, serviceLineItem);
                    // The sub handler completes the service before it is added to the container.
                    elementLineItemCtnr.addServiceLineItem(serviceLineItem);
                }
                else if (wServiceLineItem)
                {
                    xmlSubServiceLineItem.endElement(tagName, serviceLineItem);
                }
                else if (localName.equals("line-items"))
                {
                    // end of list of line items
                    wLineItems = false;
                }
            }
			
            // Process the bundled line items
            else if (wBundledLineItems)
            {
                // end of product tag?
                if (localName.equals("bundled-line-item"))
                {	
                    // end of bundled product
                    wBundledProductLineItem = false;
                    // The sub handler completes the bundled item before it is added to the
                    // container.
                    xmlSubBundledProductLineItem.endElement(tagName, bundledProductLineItem);
                    elementLineItemCtnr.addBundledProductLineItem(bundledProductLineItem);
                }
                else if (wBundledProductLineItem)
                {
                    xmlSubBundledProductLineItem.endElement(tagName, bundledProductLineItem);	
                }
                else if (localName.equals("bundled-line-items"))
                {
                    // end of list of bundled line items
                    wBundledLineItems = false;
                }
            }

            // check if within line item group
            else if (wLineItemGroups)
            {
                // end of group item tag?
                if (localName.equals("line-item-group"))
                {
                    // end of group item
                    wLineItemGroup = false;
                    // The sub handler completes the group before it is added to the container.
                    xmlSubLineItemGroup.endElement(tagName, lineItemGroup);
                    elementLineItemCtnr.addLineItemGroup(lineItemGroup);
                }
                else if (wLineItemGroup)
                {
                    xmlSubLineItemGroup.endElement(tagName, lineItemGroup);
                } 
                else if (localName.equals("line-item-groups"))
                {
                    // end of list of line item groups
                    wLineItemGroups = false;
                }
            }

	    // process price related tags
	    else if (wPrices)
	    {
		// attrType picks the setter: LEAD goes to the LC setter, PURCHASE to the PC setter; any
		// other type, including null from a missing attribute, logs a warning with the tag name
		// and type. With type PURCHASE and currency USD, setGrandTotalNetPricePC receives USD and
		// the element text.
		if (localName.equals("grand-total-net-price"))
		{
			if ("LEAD".equals(attrType))
				elementLineItemCtnr.setGrandTotalNetPriceLC(attrCurrency, getElementValue());
			else if ("PURCHASE".equals(attrType))
				elementLineItemCtnr.setGrandTotalNetPricePC(attrCurrency, getElementValue());
                	else
                	{
                    		logger.logMessage(ImpexLogger.LOG_WARN,
                    			          "bts.impex.order.XMLParseContentHandlerLineItemCtnr_W_PRICE_IC",
                    				  new Object[]{localName, attrType});
                	}
		}
		else if (localName.equals("grand-total-tax"))
		{
			if ("LEAD".equals(attrType))
				elementLineItemCtnr.setGrandTotalTaxLC(attrCurrency, getElementValue());
			else if ("PURCHASE".equals(attrType))
				elementLineItemCtnr.setGrandTotalTaxPC(attrCurrency, getElementValue());
                	else
                	{
                    		logger.logMessage(ImpexLogger.LOG_WARN,
                    			          "bts.impex.order.XMLParseContentHandlerLineItemCtnr_W_PRICE_IC",
                    				  new Object[]{localName, attrType});
                	}
		}
		else if (localName.equals("grand-total-gross-price"))
		{
			// Only the gross price also accepts TRANSACTION, which goes to the PTC setter; net
			// price and tax warn on it.
			if ("LEAD".equals(attrType))
				elementLineItemCtnr.setGrandTotalGrossPriceLC(attrCurrency, getElementValue());
			else if ("PURCHASE".equals(attrType))
				elementLineItemCtnr.setGrandTotalGrossPricePC(attrCurrency, getElementValue());
            else if ("TRANSACTION".equals(attrType))
				elementLineItemCtnr.setGrandTotalGrossPricePTC(attrCurrency, getElementValue());
			else
			{
				logger.logMessage(ImpexLogger.LOG_WARN,
						          "bts.impex.order.XMLParseContentHandlerLineItemCtnr_W_PRICE_IC",
								  new Object[]{localName, attrType});
			}
		}
		else if (!wLineItems && !wLineItemGroups && tagName.equals("prices"))
		{
			// end of prices
			wPrices = false;
		}
	    } // if (wPrices)

	    // process exchange rate related tags
	    else if (wExchangeRates)
	    {
		// The source and target pair picks the rate: PURCHASE to LEAD sets PC2LC, PURCHASE to
		// TRANSACTION sets PC2PTC, TRANSACTION to LEAD sets PTC2LC. Other targets under those two
		// sources log a warning, and any other source is ignored without a warning.
		if (localName.equals("exchange-rate"))
		{
			if ("PURCHASE".equals(attrSource))
			{
				if ("LEAD".equals(attrTarget))
					elementLineItemCtnr.setExchangeRatePC2LC(getElementValue());
                		else if ("TRANSACTION".equals(attrTarget))
					elementLineItemCtnr.setExchangeRatePC2PTC(getElementValue());
				else
                    			logger.logMessage(ImpexLogger.LOG_WARN,
							          "bts.impex.order.XMLParseContentHandlerLineItemCtnr_W_EXCHANGERATE_IC",
								  new Object[]{attrSource, attrTarget});
			}
            		else if ("TRANSACTION".equals(attrSource))
            		{
				if ("LEAD".equals(attrTarget))
					elementLineItemCtnr.setExchangeRatePTC2LC(getElementValue());
				else
                    			logger.logMessage(ImpexLogger.LOG_WARN,
							          "bts.impex.order.XMLParseContentHandlerLineItemCtnr_W_EXCHANGERATE_IC",
								  new Object[]{attrSource, attrTarget});
			}
		}
		else if (localName.equals("exchange-rates"))
		{
			// Closing the list ends exchange rate handling; the attribute values stay until the
			// next clearAttributes call.
			wExchangeRates = false;
		}
	    } // if (wExchangeRates)
		  
            // process payment instrument infos
            else if (wPaymentInstruments)
            {
                // Closing tags inside one payment instrument info go to its sub handler, and the
                // info's own closing tag also adds the finished info to the container.
                if (wPaymentInstrument)
                {
                    if (localName.equals("payment-instrument-info"))
                    {
                        wPaymentInstrument = false;
                        xmlSubPaymentInstrumentInfo.endElement(tagName, paymentInstrumentInfo);
                        elementLineItemCtnr.addPaymentInstrumentInfo(paymentInstrumentInfo);
                    }
                    else
                    {
                        xmlSubPaymentInstrumentInfo.endElement(tagName, paymentInstrumentInfo);
                    }
                }
                // The list flag is cleared only by the closing payment-instrument-infos tag.
                if (localName.equals("payment-instrument-infos"))
                {
                    wPaymentInstruments = false;
                }
            }
            // check if within custom attributes
            else if (wCustomAttributes)
            {
                // Every other closing tag inside the list completes one custom attribute on the
                // container.
                if (localName.equals("custom-attributes"))
                {
                    // end of custom attributes
                    wCustomAttributes = false;
                }
                else
                {
                    // process custom attribute
                    xmlSubCustomAttributes.endCustomAttribute(tagName, elementLineItemCtnr);
                }
            }
            // end of line item tag?
            else if (tagName.equals(getXMLElementRootTag()))
            {
                // Once the root tag closes, the flag is cleared, the container is pushed to the
                // drain and progress is counted under the root tag name; later tags are ignored
                // until the next container starts at depth 2.
                wLineItemCtnr = false; 
                // append finished line item ctnr to elements to persist list
                getElementDrain().push(elementLineItemCtnr);
                statistics.incrementProgressCounter(getXMLElementRootTag());
            }

            // check known elements of LiC
            else if (localName.equals("creation-date"))
            {
                // Simple child values are copied as text from getElementValue; the checks up to
                // session-id use the local name, those from invoice-used-as-packing-slip on use
                // the qualified name.
                elementLineItemCtnr.setCreationDate(getElementValue());
            }
            else if (localName.equals("requested-delivery-date"))
            {
                elementLineItemCtnr.setRequestedDeliveryDate(getElementValue());
            }
            else if (localName.equals("order-status"))
            {
                elementLineItemCtnr.setStatusName(getElementValue());
            }
            else if (localName.equals("document-no"))
            {
                elementLineItemCtnr.setDocumentNo(getElementValue());
            }
            else if (localName.equals("lead-currency"))
            {
                elementLineItemCtnr.setLeadCurrency(getElementValue());
            }
            else if (localName.equals("purchase-currency"))
            {
                elementLineItemCtnr.setPurchaseCurrency(getElementValue());
            }
            else if (localName.equals("anonymous"))
            {
                elementLineItemCtnr.setAnonymous(getElementValue());
            }
            else if (localName.equals("buyer-no"))
            {
                elementLineItemCtnr.setBuyerNo(getElementValue());
            }
            else if (localName.equals("session-id"))
            {
                elementLineItemCtnr.setSessionID(getElementValue());
            }
            else if (tagName.equals("invoice-used-as-packing-slip"))
            {
                // Compared by qualified name, so a prefixed tag of this name does not match.
                elementLineItemCtnr.setInvoiceUsedAsPackingSlip(getElementValue());
            }
            else if (tagName.equals("split-shipment-allowed"))
            {
                elementLineItemCtnr.setSplitShipmentAllowed(getElementValue());
            }
            else if (tagName.equals("buyer-name"))
            {
                elementLineItemCtnr.setBuyerName(getElementValue());
            }
            else if (tagName.equals("original-buyer-name"))
            {
                elementLineItemCtnr.setOriginalBuyerName(getElementValue());
            }
            else if (tagName.equals("order-type"))
            {
                elementLineItemCtnr.setOrderTypeName(getElementValue());
            }
			
            else if (wOrderStatusDetails)
            {
                // These checks come after the plain child names above, so a closing tag inside the
                // details whose name matches one of them takes that earlier branch instead.
                if (tagName.equals("order-status-details"))
                {
                    wOrderStatusDetails = false;
                }
                else if (tagName.equals("shipping-status"))
                {
                    elementLineItemCtnr.setShippingStatusName(getElementValue());
                }
                else if (tagName.equals("payment-status"))
                {
                    elementLineItemCtnr.setPaymentStatusName(getElementValue());
                }
                else if (tagName.equals("invoice-status"))
                {
                    elementLineItemCtnr.setInvoiceStatusName(getElementValue());
                }
                else if (tagName.equals("export-status"))
                {
                    elementLineItemCtnr.setExportStatusName(getElementValue());
                }
            }

            // finish processing of the current tag
            super.endElement();
        } // if (wLineitemCtnr)
    } // endElement


    /**
     * Subclasses return the root tag name, compared with the qualified tag name both at depth two
     * and at the container's end.
     */
    abstract public String getXMLElementRootTag();
    /**
     * Subclasses return the element instance that matches their root tag.
     */
    abstract public Element createElement();

 
    /**
     * Sets all four captured attribute strings to null, so a missing attribute reads as null and
     * the string checks such as "LEAD".equals(attrType) fall through to their warning branches.
     */
    protected void clearAttributes() 
    {
        attrSource = null;
        attrTarget = null;
        attrType = null;
        attrCurrency = null;
    }
}
