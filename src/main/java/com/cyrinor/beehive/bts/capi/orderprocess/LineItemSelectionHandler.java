package com.cyrinor.beehive.bts.capi.orderprocess;

import com.cyrinor.beehive.core.capi.common.SystemException;

/**
 * The LineItemSelectionHandler breaks up the given line items in any number of LineItemSelections.
 * A LineItemSelection is a complete set of line items that can be processed separately from the 
 * other LineItemSelections.
 */
public interface LineItemSelectionHandler 
{
	/**
	 * Returns true if there are more selections available, else false.
	 */
	public boolean hasMoreSelections() throws SystemException;

	/**
	 * Returns the next selection of LineItems. A Selection doesn't have to contain
	 * any line items.
	 */
	public LineItemSelection nextSelection() throws SystemException;
	
}
