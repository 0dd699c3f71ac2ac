package com.cyrinor.beehive.bts.pipelet.orderprocess.order;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemSelectionHandlerImpl;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.FulfillmentMgr;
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
 * The ConsolidateBasketsIntoNewOrders pipelet converts the part of a set of Baskets ITERATOR (a "cart") from a
 * web shopping site that is selected by the <tt>LineItemSelectionHandler</tt> into newly created orders. The
 * selection is done using a set of configurable parameters (like LineItemSplitMode and LineItemSelectionMode)
 * <p>
 * <tt>ConsolidateBasketsIntoNewOrders</tt> calls
 * <code>FulfillmentMgr.createOrders()</code> to convert the line items from the
 * selection into new orders.
 * </p>
 * <p>
 * To save order, usually the <tt>Order.save()</tt> method must be called afterwards. Moreover, it is the
 * responsibility of the calling pipeline to save and persist orders created from this pipelet, as well as the
 * emptied baskets, by calling <code>PersistenceMgr.commit()</code>.
 * </p>
 * 
 * @input Baskets Iterator iterator for baskets (contain line items to be copied to orders)
 * @input BaseBasket {@link Basket} basket used as template for new orders
 * @call FulfillmentMgr.createOrders()
 * @output ConsolidatedOrders Iterator consolidated orders
 * 
 * @input-parameters CloneLineItemCtnr
 * @output-parameters CloneLineItemCtnr
 */
@Deprecated
public class ConsolidateBasketsIntoNewOrders extends CloneLineItemCtnr
{
	/* system references */
	private FulfillmentMgr		fulfillmentMgr;

	/**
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
	 * The method to consolidate basket content into new orders takes the <tt>Baskets</tt> iterator
	 * and the <tt>BaseBasket</tt> basket from the pipeline dictionary. It then collects and prepares
	 * the appropriate parameters in a helper data structure and initializes the
	 * <code>FulfillmentMgr.createOrders()</code> operation to consolidate all baskets (and their
	 * line items) into a newly created set of orders.
	 * </p>
	 * <p>
	 * If no <tt>BaseBasket</tt> is found, the first basket from the <tt>Baskets</tt> iterator is used
	 * instead. If the <tt>Baskets</tt> is empty, the pipelet is terminated immediately.
	 * </p>
	 * 
	 * @input Baskets Iterator iterator for baskets (contain line items to be copied to orders)
	 * @input BaseBasket {@link Basket} basket used as template for new orders
	 * @call FulfillmentMgr.createOrders()
	 * @output ConsolidatedOrders Iterator consolidated orders
	 */
	@Override
	public int execute(PipelineDictionary dict) throws SystemException, PipeletExecutionException
	{
		// input: iterator of baskets to be processed
		Iterator baskets = (Iterator) dict.get("Baskets");
		if (baskets == null)
		{
			throw new PipeletExecutionException("No Basket iterator specified as input");
		}

		// input: base basket
		Basket baseBasket = (Basket) dict.get("BaseBasket");
		// The iterator is wrapped only when BaseBasket is missing. With a BaseBasket, Baskets goes
		// to the handler unchanged, even when it is empty.
		if (baseBasket == null)
		{
			// no base basket found -> use first basket of baskets
			ResettableIterator rBaskets = Iterators.createResettableIterator(baskets);

			if (!rBaskets.hasNext())
			{
				// An empty input ends with the normal exit and leaves ConsolidatedOrders unset,
				// unlike the failure path, which puts null.
				Logger.log(LogScope.DEBUG, "bts", this, "bts.Debug",
						"Empty Basket iterator specified as input - nothing to consolidate");
				return 1;
			}
			else
			{
				baseBasket = (Basket) rBaskets.next();
				// Reading the first basket consumes it. Resetting the wrapper and passing it on
				// keeps that basket as a line item source as well as the template.
				rBaskets.reset();
				baskets = rBaskets;
			}
		}

		Iterator consolidatedOrders = null;

		try
		{
			LineItemSelectionHandlerImpl lineItemSelectionHandler = new LineItemSelectionHandlerImpl(baskets, getSplitMode(), getSelectionMode());
			// New orders are created with the configured order type, because this class keeps the
			// inherited order type configuration.
			consolidatedOrders = getFulfillmentMgr().createOrders(baseBasket, getOrderType(), lineItemSelectionHandler);
		}
		catch (CreateException cex)
		{
			// A CreateException is only logged. The output is null and the return code is still 1.
			Logger.log(LogScope.ERROR, "bts", this, "bts.Exception", cex);
		}

		dict.put("ConsolidatedOrders", consolidatedOrders);
		return 1;
	}
}
