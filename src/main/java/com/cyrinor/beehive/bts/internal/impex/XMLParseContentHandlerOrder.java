package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.Element;

/**
 * This is a parse handler for order import XML files. It processes the
 * header information of an order and prepares the information to be written
 * to the DB.
 */
public class XMLParseContentHandlerOrder extends XMLParseContentHandlerLineItemCtnr implements DTDOrder
{
	/**
	 * Get the XML tag for an order import.
	 * @return name of the tag for an order 
	 */
    public String getXMLElementRootTag()
    {
	    // Root tag expected at depth 2 for an order import.
	    return "order";
    }
    
    /**
     * Creates an ElementOrder instance
     */
    public Element createElement()
    {
    	// Creates the order element this handler fills.
    	return new ElementOrder();
    }
}
