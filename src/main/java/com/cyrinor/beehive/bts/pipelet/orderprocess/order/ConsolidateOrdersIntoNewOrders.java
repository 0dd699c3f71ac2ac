package com.cyrinor.beehive.bts.pipelet.orderprocess.order;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemSelectionHandlerImpl;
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
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.foundation.util.ResettableIterator;

import java.util.Iterator;

/**
 * The ConsolidateOrdersIntoNewOrders pipelets takes a set of orders and assigns their line items to
 * new orders instead of the orders they were originally assigned to.
 * <p>
 * <tt>ConsolidateOrdersIntoNewOrders</tt> calls
 * <code>FulfillmentMgr.createOrders()</code> in order to perform the work.
 * </p>
 * <p>
 * To save order, usually the <tt>Order.save()</tt> method must be called afterwards. Moreover, it is the
 * responsibility of the calling pipeline to save and persist orders created from this pipelet, as well as the
 * emptied orders, by calling <code>PersistenceMgr.commit()</code>.
 * </p>
 * 
 * @input Orders Iterator iterator for orders (contain line items to be copied to orders)
 * @input BaseOrder {@link Order} order used as template for new orders
 * @call FulfillmentMgr.createOrders()
 * @output ConsolidatedOrders Iterator consolidated orders
 * 
 * @input-parameters CloneLineItemCtnr
 * @output-parameters CloneLineItemCtnr
 */
@Deprecated
public class ConsolidateOrdersIntoNewOrders extends CloneLineItemCtnr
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
	 * The method to consolidate orders into new orders takes the <tt>Orders</tt> iterator
	 * and the <tt>BaseOrder</tt> order from the pipeline dictionary. It then
	 * collects and prepares the appropriate parameters in a helper data structure and initializes the
	 * <code>FulfillmentMgr.createOrders()</code> operation to consolidate all orders (and their line items)
	 * into newly created orders.
	 * </p>
	 * <p>
	 * If no <tt>BaseOrder</tt> is found, the first order from the <tt>Orders</tt> iterator is used
	 * instead. If the <tt>Orders</tt> is empty, the pipelet is terminated immediately.
	 * </p>
	 * 
	 * @input Orders Iterator iterator for orders (contain line items to be copied to orders)
	 * @input BaseOrder {@link Order} order used as template for new orders
	 * @call FulfillmentMgr.createOrders()
	 * @output ConsolidatedOrders Iterator consolidated orders
	 */
	@Override
	public int execute(PipelineDictionary dict) throws SystemException, PipeletExecutionException
	{
		// input: iterator of orders to be processed
		Iterator orders = (Iterator) dict.get("Orders");
		if (orders == null)
		{
			throw new PipeletExecutionException("No Order iterator specified as input");
		}

		// input: base order
		Order baseOrder = (Order) dict.get("BaseOrder");
		// The fallback to the first order applies only without a BaseOrder. A given BaseOrder is
		// used even when Orders is empty.
		if (baseOrder == null)
		{
			// no base order found -> use first order of orders
			ResettableIterator rOrders = Iterators.createResettableIterator(orders);

			if (!rOrders.hasNext())
			{
				// An empty iterator returns early with 1 and never puts ConsolidatedOrders.
				Logger.log(LogScope.DEBUG, "bts", this, "bts.Debug",
						"Empty Order iterator specified as input - nothing to consolidate");
				return 1;
			}
			else
			{
				baseOrder = (Order) rOrders.next();
				// next() consumed the first order. The reset lets the handler see it again, so it
				// is both template and source.
				rOrders.reset();
				orders = rOrders;
			}
		}

		Iterator consolidatedOrders = null;

		try
		{
			LineItemSelectionHandlerImpl lineItemSelectionHandler = new LineItemSelectionHandlerImpl(orders, getSplitMode(), getSelectionMode());
			// The new orders receive the configured order type from the inherited configuration.
			consolidatedOrders = getFulfillmentMgr().createOrders(baseOrder, getOrderType(), lineItemSelectionHandler);
		}
		catch (CreateException cex)
		{
			// A CreateException leaves the output null, and the normal exit is still taken.
			Logger.log(LogScope.ERROR, "bts", this, "bts.Exception", cex);
		}

		dict.put("ConsolidatedOrders", consolidatedOrders);
		return 1;
	}
}
