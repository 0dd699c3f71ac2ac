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
 * The ConsolidateOrdersIntoExistingOrders pipelets takes a set of orders and assigns their line items
 * to existing orders other than those they were originally assigned to.
 * <p>
 * <tt>ConsolidateOrdersIntoExistingOrders</tt> calls
 * <code>FulfillmentMgr.consolidateOrders()</code> in order to perform the work.
 * </p>
 * <p>
 * The target for the line items is either the order specified with the
 * "TargetOrder" key of the pipeline dictionary or the iterator of orders
 * retrieved using the "TargetOrders" key. If no target order is found, an
 * {@link PipeletExecutionException exception} is thrown.
 * </p>
 * <p>
 * To save order, usually the <tt>Order.save()</tt> method must be called afterwards. Moreover, it is the
 * responsibility of the calling pipeline to save and persist orders created from this pipelet, as well as the
 * emptied orders, by calling <code>PersistenceMgr.commit()</code>.
 * </p>
 * 
 * @input Orders Iterator iterator for orders (contain line items to be copied to orders)
 * @input TargetOrder {@link Order} target order for line items
 * @input TargetOrders Iterator iterator for target orders
 * @call FulfillmentMgr.consolidateOrders()
 * @output ConsolidatedOrders Iterator created/updated orders (Order instances)
 * 
 * @input-parameters CloneLineItemCtnr
 * @output-parameters CloneLineItemCtnr
 */
@Deprecated
public class ConsolidateOrdersIntoExistingOrders extends CloneLineItemCtnr
{
	/* system references */
	private FulfillmentMgr		fulfillmentMgr;

	/**
	 *
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
	 */
	@Override
	public void init() throws SystemException, PipelineInitializationException
	{
		// The manager reference is resolved once here, and execute relies on it being set.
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
		// consolidateOrders does not take an order type, so any configured order type is ignored
		// for existing targets.
		return false;
	}

	/**
	 * The method to consolidate orders into existing orders takes the <tt>Orders</tt> iterator
	 * from the pipeline dictionary. It then
	 * collects and prepares the appropriate parameters in a helper data structure and initializes the
	 * <code>FulfillmentMgr.consolidateOrders()</code> operation to consolidate all orders (and their line items)
	 * into the target orders.
	 * </p>
	 * <p>
	 * If you put the key <tt>TargetOrder</tt> in the dictionary, the order instance with this
	 * key is used for the consolidation. Otherwise the key <tt>TargetOrders</tt> pointing
	 * to an iterator of orders in the dictionary is used as the target orders.
	 * If no target order is found, a {@link PipeletExecutionException} is thrown.
	 * </p>
	 * 
	 * @input Orders Iterator iterator for orders (contain line items to be copied to orders)
	 * @input TargetOrder {@link Order} target order for line items
	 * @input TargetOrders Iterator iterator for target orders
	 * @call FulfillmentMgr.consolidateOrders()
	 * @output ConsolidatedOrders Iterator created/updated orders (Order instances)
	 */
	@Override
	public int execute(PipelineDictionary dict) throws SystemException, PipeletExecutionException
	{
		// input: iterator of orders to be processed
		Iterator sourceOrders = (Iterator) dict.get("Orders");
		// Without Orders there is nothing to move, so the pipelet fails instead of returning an
		// empty result.
		if (sourceOrders == null)
		{
			throw new PipeletExecutionException("No Order iterator specified as input");
		}

		TargetedLineItemSelectionHandler lineItemSelectionHandler;
		Order targetOrder = (Order) dict.get("TargetOrder");
		// A single TargetOrder wins. TargetOrders is consulted only when TargetOrder is absent.
		if (targetOrder == null)
		{
			// input: more than one target order
			Iterator targetOrders = (Iterator) dict.get("TargetOrders");
			if (targetOrders == null)
			{
				// This is thrown only when neither target key is present. An empty TargetOrders
				// iterator is handed on as given.
				throw new PipeletExecutionException("No TargetOrder or iterator of TargetOrders specified as input");
			}

			lineItemSelectionHandler = new TargetedLineItemSelectionHandlerImpl(sourceOrders, targetOrders,
											getSplitMode(), getSelectionMode());
		}
		else
		{
			lineItemSelectionHandler = new TargetedLineItemSelectionHandlerImpl(sourceOrders, targetOrder,
											getSplitMode(), getSelectionMode());
		}

		Iterator consolidatedOrders = null;
		try
		{
			// Source and target orders share one handler, which uses the inherited split and
			// selection modes.
			consolidatedOrders = getFulfillmentMgr().consolidateOrders(lineItemSelectionHandler);
		}
		catch (CreateException cex)
		{
			// Creation failures are only logged. ConsolidatedOrders becomes null while the pipelet
			// still exits with 1.
			Logger.log(LogScope.ERROR, "bts", this, "bts.Exception", cex);
		}
		dict.put("ConsolidatedOrders", consolidatedOrders);

		return 1;
	}
}
