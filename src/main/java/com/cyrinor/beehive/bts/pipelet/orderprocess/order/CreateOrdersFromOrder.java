package com.cyrinor.beehive.bts.pipelet.orderprocess.order;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemSelectionHandler;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemSelectionHandlerImpl;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.FulfillmentMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.foundation.util.ConcatenationIterator;

import java.util.Iterator;

/**
 * The pipelet <tt>CreateOrdersFromOrder</tt> creates new orders from the line items of the given
 * order or orders. The pipelet uses the configured split and selection modes to build a line item
 * selection handler for each source order.
 * <p>
 * The pipelet calls
 * <code>FulfillmentMgr.createOrders()</code>
 * to create the new orders.
 * </p>
 * 
 * @input Order {@link Order}
 * @input Orders iterator of parent orders
 * @input OrderDomain domain of the orders to create
 * @call FulfillmentMgr
 * @output ChildOrders
 * 
 * @input-parameters CloneLineItemCtnr
 * @output-parameters CloneLineItemCtnr
 */
@Deprecated
public class CreateOrdersFromOrder extends CloneLineItemCtnr 
{
	
	/* system references */
	private FulfillmentMgr		fulfillmentMgr;
	
	/** name of the input dictionary parameter: Order */
	public static final String	DN_ORDER				= "Order";
	
	/** name of the input dictionary parameter: Iterator of parent orders */
	public static final String	DN_ORDER_ITERATOR		= "Orders";
	
	/** name of the output dictionary parameter: child orders */
	public static final String	DN_CHILDORDER_ITERATOR	= "ChildOrders";
	
	/** name of the input dictionary parameter: OrderDomain */
    public static final String DN_ORDER_DOMAIN          = "OrderDomain";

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
	 * Creates new orders from each of the orders passed as parameters.
	 * 
	 * @param dict the Pipeline dictionary
	 * @return pipelet return code
	 * @throws SystemException
	 *
	 * @input Order
	 * @input Orders
	 */
	@Override
	public int execute(PipelineDictionary dict) throws SystemException
	{
		// get the order (parent order)
		Order srcOrder = (Order) dict.get(DN_ORDER);
		Iterator srcOrders = null;
		// A single Order takes precedence. The Orders iterator is then ignored entirely.
		if (srcOrder == null)
		{
			// try if there are orders
			srcOrders = (Iterator) dict.get(DN_ORDER_ITERATOR);

			// neither an order nor an order iterator -> error
			if (srcOrders == null)
			{
				Logger.log(LogScope.ERROR, "bts", this, "bts.OrderNotAvailable");
				// Return code 2 is the error exit when neither input is present. ChildOrders is
				// not put in that case.
				return 2;
			}

			// get the first
			if (srcOrders.hasNext())
			{
				srcOrder = (Order) srcOrders.next();
			}
		}
		
		// retrieve order domain 
		Domain orderDomain = (Domain) dict.get(DN_ORDER_DOMAIN);

		// create output list; collects the new orders of all source orders
		ConcatenationIterator results = new ConcatenationIterator();
		// for all orders in the iterator create the
		// corresponding new orders
		while (srcOrder != null)
		{
			try
			{
				// Each source order gets its own handler, so line items are selected only from
				// that order. OrderDomain is passed through as found, even when null.
				LineItemSelectionHandler handler = new LineItemSelectionHandlerImpl(srcOrder, getSplitMode(), getSelectionMode(), orderDomain);
				Iterator newOrders = fulfillmentMgr.createOrders(srcOrder, getOrderType(), handler);

				// New orders of all source orders are appended in source order to the single
				// output iterator.
				results.addIterator(newOrders);

			}
			catch (CreateException cex)
			{
				// A failing source order is logged and skipped. The loop continues with the next
				// one.
				Logger.log(LogScope.ERROR, "bts", this, "bts.Exception", cex);
			}

			// get next order (if source was an iterator)
			srcOrder = (srcOrders != null && srcOrders.hasNext() ? (Order) srcOrders.next() : null);
		}
		dict.put(DN_CHILDORDER_ITERATOR, results);

		return 1;
	}
}
