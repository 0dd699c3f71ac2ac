package com.cyrinor.beehive.bts.pipelet.orderprocess.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemSelection;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemSelectionHandler;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemSelectionHandlerImpl;
import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessMgrHelper;
import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItemConstants;
import com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.bts.capi.payment.PaymentServiceMgr;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.foundation.quantity.Money;

import java.util.Iterator;
import java.util.List;

/**
 * This pipelet calculates the the prices for the cost of the payment methods chosen by the buyer.
 * The pipelet works similar to the {@link CalculateTax} pipelet: The price calculation is executed once
 * for each domain.
 * <DL>
 * <DT><STRONG>Pipeline Dictionary Input:</STRONG></DT>
 * <DD> LineItemCtnr: CalculationTarget</DD>
 * <DD> List: PaymentConfigurations</DD>
 * <DT><STRONG>Pipeline Dictionary Output:</STRONG></DT>
 * <DD> None</DD>
 * </DL>
 */
@Deprecated
public class CalculatePaymentMethodBasePrices extends CalculationStep implements ServiceLineItemConstants
{
	/**
	 * This constants is to identify the configuration parameter that
	 * determines whether the pipelet shall calculate the payment costs per
	 * seller ("Seller") or not ("NoSplit").
	 */
	public static final String CN_SPLIT_MODE = "SplitMode";

	// split mode of the selection handler, 4 splits by seller
	private int splitMode = 4;

	/**
	 * Passed unchanged to the selection handler together with splitMode.
	 */
	private int selectionMode = 0;

	private final static String CONFIG_NO_SPLIT = "NoSplit";

	private final static String CONFIG_SELLER = "Seller";


	/**
	 * Key for the cost providing domain in the pipeline dictionary.
	 */
	public final static String DN_COST_PROVIDING_DOMAIN = "CostProvidingDomain";



	/**
	 * Key to access the list of payment configurations in the pipeline dictionary.
	 */
	public final static String DN_PAYMENT_CONFIGURATIONS = "PaymentConfigurations";


/**
 * Initialize this pipelet and its resp. subclasses. The pipelet shall initialize
 * the splitMode from the SplitMode configuration parameter.
 * @exception SystemException If any exceptions occur
 */
@Override
public void init() throws SystemException, PipelineInitializationException
{
	super.init();
	// A missing or unrecognised SplitMode value leaves splitMode at its default of 4, the
	// per-seller split.
	String cfg_splitMode = (String)getConfiguration().get(CN_SPLIT_MODE);
	if (CONFIG_NO_SPLIT.equals(cfg_splitMode))
	{
		splitMode = 0;
	}
	else if (CONFIG_SELLER.equals(cfg_splitMode))
	{
		splitMode = 4;
	}
}


/**
 * Calculate the costs of payment methods for each selection. The payment
 * method information is taken from the provided PaymentInstrumentInfo
 * objects.<br/>
 * The calculation is executed once for each selection of the
 * line item selection handler, depending on the split mode.
 *
 * @param pipelineDictionary  PipelineDictionary
 * @param aTarget the lineitem container
 * @return the return code (<B>PIPELET_NEXT</B>)
 * @exception PipeletExecutionException if any exceptions occur
 */
@Override
public int executeTarget(PipelineDictionary pipelineDictionary, LineItemCtnr aTarget)
	throws PipeletExecutionException
{
	// obtain the payment configurations
	List paymentConfigurations = (List)pipelineDictionary.get(DN_PAYMENT_CONFIGURATIONS);

	// Only a missing list fails here. An empty list is accepted, and every payment instrument then
	// gets a null configuration.
	if (null == paymentConfigurations)
	{
		throw new PipeletExecutionException(
			"Mandatory input parameter '" + DN_PAYMENT_CONFIGURATIONS + "' not available in pipeline dictionary.");
	}


	OrderProcessMgr orderProcessMgr = OrderProcessMgrHelper.getOrderProcessMgr(aTarget);
	// The handler splits the target into selections according to splitMode. With "NoSplit" (0) all
	// line items are handled as one selection.
	LineItemSelectionHandler handler = new LineItemSelectionHandlerImpl(aTarget, this.splitMode, this.selectionMode);
	boolean serviceLineItemAddedOrUpdated = false;
	ServiceLineItem existingPaymentMethodCostServiceLineItem = null;

	while (handler.hasMoreSelections())
	{
		LineItemSelection selection = handler.nextSelection();

		selection.getDomain();


		// check if there are already any payment method cost service line items

		if (selection.getSelectedServiceLineItemsCount() > 0)
		{

			Iterator serviceLineItems = selection.createSelectedServiceLineItemsIterator();
			while (serviceLineItems.hasNext())
			{
				ServiceLineItem serviceLineItem = (ServiceLineItem)serviceLineItems.next();
				// If several selections hold an item of this name, the last one seen is the one
				// kept for the removal check below.
				if ("PaymentMethodCost".equals(serviceLineItem.getName()))
				{
					existingPaymentMethodCostServiceLineItem = serviceLineItem;
				}
			}
		}

		// Selections without product line items compute no payment cost, but their service line
		// items were still scanned above.
		if (selection.getSelectedProductLineItemsCount() > 0)
		{
			try
			{
				// Use the PaymentServiceMgr to calculate the payment cost
				// for the payment method represented by the
				// PaymentInstrumentInfo object.
				PaymentServiceMgr pr = (PaymentServiceMgr)
						NamingMgr.getInstance().lookupManager(PaymentServiceMgr.class.getName());

				// Since it is possible to store multiple payment information in a lineitemctnr, ask it for the information
				// and use each of them to calculate payment costs.
				Iterator piis = aTarget.createPaymentInstrumentInfoIterator();
				// Every payment instrument on the container is priced. They all share the single
				// "PaymentMethodCost" service line item, so for each selection the last instrument
				// with an available amount sets the base price.
				while (piis.hasNext())
				{
					PaymentInstrumentInfo info = (PaymentInstrumentInfo)piis.next();
					PaymentConfiguration conf = getPaymentConfiguration(paymentConfigurations, info);
					Iterator productLineItems = selection.createSelectedProductLineItemsIterator();
					Money paymentAmount = pr.calculatePaymentCost(aTarget, productLineItems, conf);

					// A null or unavailable amount leaves any existing cost item untouched here.
					// It is removed below only if no instrument in any selection produced an
					// amount.
					if (paymentAmount != null && paymentAmount.isAvailable())
					{
						// obtain a service line item.
						ServiceLineItem serviceLineItem = orderProcessMgr.obtainServiceLineItem(aTarget, "PaymentMethodCost");

						// assign a tax type code, if available
						String tc = pr.determineTaxClassCode(info, conf);
						// Without a tax class code the item keeps the code it already had.
						if(null != tc)
						{
							serviceLineItem.setTaxClassCode(tc);
						}

						// set the base price
						serviceLineItem.setBasePricePC(paymentAmount);

						// Once set, the flag stays true for all later selections and instruments,
						// so the existing cost item is kept.
						serviceLineItemAddedOrUpdated = true;
					}
				}
			}
			catch(CreateException cex)
			{
				// A CreateException ends the work for this selection only. It is logged at debug
				// level and the loop goes on with the next selection.
				Logger.log(LogScope.DEBUG, "bts", this, "bts.Exception", cex);
			}
		}
	}

	// remove the existing payment method cost ServiceLineItem
	if (! serviceLineItemAddedOrUpdated && existingPaymentMethodCostServiceLineItem != null)
	{
		try
		{
			// Runs only when an earlier cost item exists and no instrument produced an amount in
			// this run. A failed removal is only logged.
			orderProcessMgr.removeServiceLineItem(existingPaymentMethodCostServiceLineItem);
		}
		catch (RemoveException rex)
		{
			Logger.log(LogScope.DEBUG, "bts", this, "bts.Exception", rex);
		}
	}

	// 1 is PIPELET_NEXT. This step never reports an error status.
	return 1;
}


/**
 * Search through the provided list of payment configurations for a configuration instance
 * that fits the provided payment instrument info instance
 *
 * @param paymentConfigurations a list with all available payment configurations
 * @param info a PaymentInstrumentInfo instance whose payment service is looked for
 * @return the matching payment configuration or null
 **/
private PaymentConfiguration getPaymentConfiguration(List paymentConfigurations, PaymentInstrumentInfo info)
{
	PaymentService service = info.getPaymentService();
	for (Iterator iter = paymentConfigurations.iterator(); iter.hasNext();)
	{
		PaymentConfiguration paymentConfiguration = (PaymentConfiguration)iter.next();
		// The first configuration whose payment service equals the instrument's service wins.
		// Later configurations for the same service are never reached.
		if (paymentConfiguration.getPaymentService().equals(service))
		{
			return paymentConfiguration;
		}
	}
	// Reached when no configuration matches, including when the list is empty.
	return null;
}

}
