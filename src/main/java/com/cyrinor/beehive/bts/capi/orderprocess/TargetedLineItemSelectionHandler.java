package com.cyrinor.beehive.bts.capi.orderprocess;

import com.cyrinor.beehive.core.capi.common.SystemException;

/**
 * Handles the nested parameter for targeted line items selection
 */

public interface TargetedLineItemSelectionHandler 
{

	/**
	 * check if there are more targeted line items to select
	 * @return return true if there are more targeted line items
	 * @throws SystemException throws a SystemException
	 */
	public boolean hasMoreTargetedSelections() throws SystemException;
	
	/**
	 * get the next targeted line item selection
	 * @return return the next targeted line item selection
	 * @throws SystemException throws a SystemException
	 */
	public TargetedLineItemSelection nextTargetedSelection() throws SystemException;
}
