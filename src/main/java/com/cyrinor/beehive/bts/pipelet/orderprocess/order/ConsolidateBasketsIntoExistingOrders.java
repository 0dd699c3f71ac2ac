package com.cyrinor.beehive.bts.pipelet.orderprocess.order;

import com.cyrinor.beehive.bts.capi.orderprocess.TargetedLineItemSelectionHandler;
import com.cyrinor.beehive.bts.capi.orderprocess.TargetedLineItemSelectionHandlerImpl;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.FulfillmentMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Iterator;

/**
 * The ConsolidateBasketsIntoExistingOrders pipelet takes a set of baskets (also called a "cart")
 * with new line items and consolidates these line items into existing stored orders.
 * <p>
 * <tt>ConsolidateBasketsIntoExistingOrders</tt> calls
 * <code>FulfillmentMgr.consolidateOrders()</code> to perform the work.
 * </p>
 * <p>
 * To save order, usually the <tt>Order.save()</tt> method must be called afterwards. Moreover, it is the
 * responsibility of the calling pipeline to save and persist orders created from this pipelet, as well as the
 * emptied baskets, by calling <code>PersistenceMgr.commit()</code>.
 * </p>
 * 
 * @input TargetOrder {@link Order} target order for line items
 * @input TargetOrders Iterator iterator for target orders
 * @input Baskets Iterator iterator for baskets (contain line items to be copied to orders)
 * @call FulfillmentMgr.consolidateOrders()
 * @output ConsolidatedOrders Iterator created/updated orders (Order instances)
 * 
 * @input-parameters CloneLineItemCtnr
 * @output-parameters CloneLineItemCtnr
 */
@Deprecated
public class ConsolidateBasketsIntoExistingOrders extends CloneLineItemCtnr
{
	/* system references */
	private FulfillmentMgr		fulfillmentMgr;

	/**
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
	 */
	@Override
	public void init() throws SystemException, PipelineInitializationException
	{
		// The FulfillmentMgr is looked up once, after the parent initialisation, and every execute
		// call on this instance reuses it.
		super.init();
		// get required manager references.
		fulfillmentMgr = (FulfillmentMgr) NamingMgr.getInstance().lookupManager("FulfillmentMgr");
	}
	
	/**
	 * Returns the {@link FulfillmentMgr}.
	 * 
	 * @return the {@link FulfillmentMgr}
	 */
	protected FulfillmentMgr getFulfillmentMgr()
	{
		// Null until init has run, because the field is only assigned there.
		return fulfillmentMgr;
	}
	
	/**
	 * The order type configuration is not used by this pipelet.
	 * 
	 * @return always <code>false</code>
	 */
	@Override
	protected boolean isOrderTypeConfigurationUsed()
	{
		// consolidateOrders takes no order type, so the order type setting inherited from the
		// parent has no effect on this pipelet.
		return false;
	}
	
	/**
	 * The method to consolidate basket content into existing orders takes the <tt>Baskets</tt> iterator
	 * and the <tt>TargetOrder</tt>/<tt>TargetOrders</tt> iterator from the pipeline dictionary. It then
	 * collects and prepares the appropriate parameters in a helper data structure and initializes the
	 * <code>FulfillmentMgr.consolidateOrders()</code> operation to consolidate all baskets (and their line
	 * items) into the list of orders. <br/>
	 * 
	 * <ul>
	 * <li>If you only want to pass a single target order instance, put it as a {@link Order} in the
	 * dictionary with the key "TargetOrder".</li>
	 * <li>If you want to pass a set of target order instances, put an {@link Iterator Array Iterator}
	 * containing {@link Order} instances in the dictionary with the key "TargetOrders".</li>
	 * <li>If no target order is found, a {@link PipeletExecutionException} is thrown.</li>
	 * </ul>
	 * </p>
	 * 
	 * @input Baskets Iterator iterator for baskets (contain line items to be copied to orders)
	 * @input TargetOrder {@link Order} target order for line items
	 * @input TargetOrders Iterator iterator for target orders
	 * @call FulfillmentMgr.consolidateOrders()
	 * @output ConsolidatedOrders Iterator created/updated orders (Order instances)
	 */
	@Override
	public int execute(PipelineDictionary dict) throws SystemException, PipeletExecutionException
	{
		TargetedLineItemSelectionHandler lineItemSelectionHandler;

		// input: iterator of baskets to be processed
		Iterator lineItemOwners = (Iterator) dict.get("Baskets");
		// A missing Baskets iterator is a hard failure and not an empty run, so nothing is put
		// into the dictionary.
		if (lineItemOwners == null)
		{
			throw new PipeletExecutionException("No Order iterator specified as input");
		}

		// input: single target order
		Order targetOrder = (Order) dict.get("TargetOrder");
		// TargetOrder takes precedence: when it is set, TargetOrders is never read, even if it is
		// also present.
		if (targetOrder == null)
		{
			// input: multiple target orders
			Iterator targetOrders = (Iterator) dict.get("TargetOrders");
			if (targetOrders == null)
			{
				// The error is raised only when both target inputs are absent. An empty
				// TargetOrders iterator passes this check.
				throw new PipeletExecutionException(
												"No TargetOrder or iterator of TargetOrders specified as input");
			}

			lineItemSelectionHandler = new TargetedLineItemSelectionHandlerImpl(lineItemOwners, targetOrders,
											getSplitMode(), getSelectionMode());
		}
		else
		{
			lineItemSelectionHandler = new TargetedLineItemSelectionHandlerImpl(lineItemOwners, targetOrder,
											getSplitMode(), getSelectionMode());
		}

		Iterator consolidatedOrders = null;
		try
		{
			// The same split and selection modes apply whether one or several target orders were
			// given.
			consolidatedOrders = getFulfillmentMgr().consolidateOrders(lineItemSelectionHandler);
		}
		catch (CreateException cex)
		{
			// A CreateException is only logged. ConsolidatedOrders is then put as null and the
			// pipelet still takes the normal exit, so callers must check the output for null.
			Logger.log(LogScope.ERROR, "bts", this, "bts.Exception", cex);
		}
		dict.put("ConsolidatedOrders", consolidatedOrders);

		return 1;
	}
}
