/*
 * Splits the payment amount, treated as the basket total, across the basket's payment instruments
 * and emits, per instrument, a computed payment instrument item and a computed money item with its
 * share. execute sorts instruments with an origin UUID into four maps, by open or limited tender
 * and by whether an amount for payment is set, then orders each by last modification.
 * distributePayments runs over the four lists in fixed order, passing the remaining total from
 * call to call and recording shares by UUID. addComputedItemsForPIIS then reads those shares,
 * numbering items with one counter per tender kind.
 */
package com.cyrinor.beehive.bts.capi.payment.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedMoneyItemImpl;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;
import com.cyrinor.component.spreadsheet.capi.Output;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * This class distributes the basket total value to the open and limited tenders.
 * <p>
 * The tenders are distributed in this order, each group sorted by last modification:
 * <ul>
 * <li>Limited Tender with specified amounts. </li>
 * <li>Open Tender with specified amounts. </li>
 * <li>Limited Tender without specified amounts. </li>
 * <li>Open Tender without specified amounts. </li>
 * </ul>
 *
 */
public class DistributeBasketTotalAmountRule extends CalculationRule<ComputedItem, ComputedMoneyItem, LineItemCtnr>
{
	/**
	 * Low-precision calculator used for every comparison and subtraction in distributePayments.
	 */
	private MoneyCalculator mc;

	private CellSelector.Cell<ComputedMoneyItem> paymentAmountCell;
	private CellSelector.Group<ComputedPaymentInstrumentItem> openTenderPIIGroup;
	private CellSelector.Group<ComputedPaymentInstrumentItem> limitedTenderPIIGroup;
	private CellSelector.Group<ComputedMoneyItem> openTenderPreBaseAmountGroup;
	private CellSelector.Group<ComputedMoneyItem> limitedTenderPreBaseAmountGroup;
	
	/**
	 * Constructor of rule.
	 */
	public DistributeBasketTotalAmountRule(GroupOut<ComputedPaymentInstrumentItem> open_piis,
			GroupOut<ComputedPaymentInstrumentItem> limited_piis, 
			GroupOut<ComputedMoneyItem> open_piis_preBaseAmount,
			GroupOut<ComputedMoneyItem> limited_piis_preBaseAmount,
			CellIn<ComputedMoneyItem> paymentAmount)
	{
		super(new ParameterSpec[] {open_piis, limited_piis,open_piis_preBaseAmount,limited_piis_preBaseAmount, paymentAmount});
		openTenderPIIGroup = open_piis.getSelector();
		limitedTenderPIIGroup = limited_piis.getSelector();
		openTenderPreBaseAmountGroup = open_piis_preBaseAmount.getSelector();
		limitedTenderPreBaseAmountGroup = limited_piis_preBaseAmount.getSelector();
		// The cast through Object lets the compiler accept converting the input selector to a Cell
		// selector; only the raw Cell type is checked at runtime.
		paymentAmountCell = (CellSelector.Cell<ComputedMoneyItem>) (Object) paymentAmount.getSelector();

		mc = MoneyCalculator.createLowPrecisionCalculator();
	}

	/**
	 * Execute the calculation.
	 *
	 * @param output  Here the results are stored and returned to the CalculationEngine. This must not be null.
	 * @param input  This object is used to access the CalculationItems requested by the booking rule. This must not be null.
	 * @param context  The context in which the calculation takes place. This must not be null.
	 */
	public void execute(Output output, Input input, Context context)
	{
		ComputedMoneyItem paymentAmount = input.getItem(paymentAmountCell);
		// Without an available payment amount the rule adds no items to the output.
		if ((paymentAmount == null) || (!paymentAmount.getMoney().isAvailable()))
		{
			return;
		}

		Money basketTotal = paymentAmount.getMoney();
		// Zero in the basket currency marks the remaining total as used up.
		Money zeroAmount =  Money.getZeroMoney(basketTotal.getCurrencyMnemonic());

		Map<String, PaymentInstrumentInfo> openPIIsWithAmount = new HashMap<>();
		Map<String, PaymentInstrumentInfo> limitedPIIsWithAmount = new HashMap<>();

		Map<String, PaymentInstrumentInfo> openPIIsWithoutAmount = new HashMap<>();
		Map<String, PaymentInstrumentInfo> limitedPIIsWithoutAmount = new HashMap<>();

		// fill the calculation maps
		Iterator<PaymentInstrumentInfo> allPIIs = context.getCalculationBaseObject().createPaymentInstrumentInfoIterator();

		while (allPIIs.hasNext())
		{
			PaymentInstrumentInfo pii = allPIIs.next();
			
			// PII must be part of the basket
			if (pii.getOriginUUIDNull())
			{
				// Instruments with a null origin UUID are skipped entirely and get no computed
				// items.
				continue;
			}
			
			Money amountForPayment = pii.getAmountForPayment();

			if (pii.getPaymentService().getCapabilities().isOpenTender())
			{
				if (amountForPayment.isAvailable())
				{
					openPIIsWithAmount.put(pii.getUUID(), pii);
				}
				else
				{
					openPIIsWithoutAmount.put(pii.getUUID(), pii);
				}
			}
			else // limited tender
			{
				if (amountForPayment.isAvailable())
				{
					limitedPIIsWithAmount.put(pii.getUUID(), pii);
				}
				else
				{
					limitedPIIsWithoutAmount.put(pii.getUUID(), pii);
				}
			}
		}

		// Such an instrument, if it also has no tender balance, takes whatever remains, so a
		// second one would always receive zero.
		if (openPIIsWithoutAmount.size()>1)
		{
			throw new RuntimeException("There must not exist more than one open tender without a payment amount expected! Current number:"+openPIIsWithoutAmount.size());
		}

		Map<String, Money> baseAmount = new HashMap<>();
		// Working copy of the total that each distributePayments call reduces and returns.
		Money tempTotal = new Money(basketTotal.getCurrencyMnemonic(),basketTotal.getValue());

		// where the distribution actually happens
		List<PaymentInstrumentInfo> limitedPIIsWithAmountList = sortPIIs(limitedPIIsWithAmount);
		List<PaymentInstrumentInfo> openPIIsWithAmountList = sortPIIs(openPIIsWithAmount);
		List<PaymentInstrumentInfo> limitedPIIsWithoutAmountList = sortPIIs(limitedPIIsWithoutAmount);
		List<PaymentInstrumentInfo> openPIIsWithoutAmountList = sortPIIs(openPIIsWithoutAmount);
		// Order matters because earlier lists consume the total first, e.g. total 100: limited
		// with amount 30 takes 30, leaving 70; open with amount 50 takes 50, leaving 20; limited
		// without amount but balance 40 takes 20, leaving 0; open without amount gets 0.
		tempTotal = distributePayments(zeroAmount, limitedPIIsWithAmountList, baseAmount, tempTotal);
		tempTotal = distributePayments(zeroAmount, openPIIsWithAmountList, baseAmount, tempTotal);
		tempTotal = distributePayments(zeroAmount, limitedPIIsWithoutAmountList, baseAmount, tempTotal);
		distributePayments(zeroAmount, openPIIsWithoutAmountList, baseAmount, tempTotal);

		// The counter carries over between the two limited lists so ids within the limited groups
		// run 1..n without repeats.
		int counterLimited = 0;
		counterLimited = addComputedItemsForPIIS( output, paymentAmount, limitedPIIsWithAmountList, baseAmount,  counterLimited, limitedTenderPIIGroup.getGroup(), limitedTenderPreBaseAmountGroup.getGroup());
		counterLimited = addComputedItemsForPIIS( output, paymentAmount, limitedPIIsWithoutAmountList, baseAmount,counterLimited, limitedTenderPIIGroup.getGroup(), limitedTenderPreBaseAmountGroup.getGroup());

		// Open tenders are numbered separately, starting again at 1, in their own groups.
		int counterOpen = 0;
		counterOpen = addComputedItemsForPIIS(output, paymentAmount, openPIIsWithAmountList,baseAmount, counterOpen, openTenderPIIGroup.getGroup(), openTenderPreBaseAmountGroup.getGroup());
		counterOpen = addComputedItemsForPIIS(output, paymentAmount, openPIIsWithoutAmountList, baseAmount, counterOpen, openTenderPIIGroup.getGroup(), openTenderPreBaseAmountGroup.getGroup());
	}

	/**
	 * Assigns each instrument in list order a share of tempTotal, stores it in baseAmount under
	 * the instrument UUID, and returns what is left for the next list.
	 */
	private Money distributePayments(Money zeroAmount,
            Collection<PaymentInstrumentInfo> pIIs,
			Map<String, Money> baseAmount, Money tempTotal) {
		
		for (PaymentInstrumentInfo pii : pIIs) 
		{
			Money tenderBalance = pii.getTenderBalance();
			Money amountForPayment = pii.getAmountForPayment();
			
			try 
			{
				// With neither a specified amount nor a tender balance, the instrument absorbs the
				// whole remainder and the total drops to zero.
				if ((!amountForPayment.isAvailable()) && (!tenderBalance.isAvailable())) 
				{
					baseAmount.put(pii.getUUID(), tempTotal);
					tempTotal = zeroAmount;
				}
				else 
				{	
					Money valueToDistribute;

					// tenderbalance must not be null
					if(!amountForPayment.isAvailable() || mc.isLessThan(tenderBalance, amountForPayment))
					{
						valueToDistribute = tenderBalance;
					}
					// specified amount must not be greater than the tenderBalance 
					else {
						valueToDistribute = amountForPayment;
					}

					// the total is left larger than the value to distribute
					if (mc.isGreaterThan(tempTotal, valueToDistribute) || mc.isEqual(tempTotal, valueToDistribute)) 
					{
						tempTotal = mc.subtract(tempTotal, valueToDistribute);
						baseAmount.put(pii.getUUID(), valueToDistribute);
					}
					// the total is left smaller than the preliminary PII amount (e.g. limited or specified amount) 
					else 
					{		
						// Otherwise the instrument gets only the remainder, e.g. remainder 15 and
						// cap 20 gives 15, and later instruments get zero.
						baseAmount.put(pii.getUUID(), tempTotal);
						tempTotal = zeroAmount;
					}
				} 
	
			} catch (CurrencyException ex) {
				// A currency mismatch between amounts aborts the whole calculation as an unchecked
				// exception.
				throw new RuntimeException("CurrencyException while distributing a PII!", ex);
			}
		}
		return tempTotal;
	}

	/**
	 * Each instrument gets two items sharing the same numeric id in the two named groups; returns
	 * the last id used so the caller can continue numbering.
	 */
	private int addComputedItemsForPIIS(Output output, ComputedMoneyItem paymentAmount,Collection<PaymentInstrumentInfo> limitedPIIs, Map<String, Money> baseAmount, int counter,
			String tenderPIIGroupName, String tenderPreBaseGroupName) 
	{
		for (PaymentInstrumentInfo pii : limitedPIIs) 
		{
			counter++;
			String id = Integer.toString(counter);
			ComputedPaymentInstrumentItemImpl cpii = addComputedPaymentInstrumentItem(output, paymentAmount, pii, id, tenderPIIGroupName);
			addComputedMoneyItem(output, baseAmount, pii, id, cpii, tenderPreBaseGroupName);
		}
		return counter;
	}

	private ComputedPaymentInstrumentItemImpl addComputedPaymentInstrumentItem(Output output,ComputedMoneyItem paymentAmount, PaymentInstrumentInfo pii, String id,String limTenderPIIGroupName) 
	{
		// The instrument item depends on the payment amount, so changes to the total propagate to
		// it.
		ComputedPaymentInstrumentItemImpl cpii = new ComputedPaymentInstrumentItemImpl(limTenderPIIGroupName, id);
		cpii.setPaymentInstrumentInfo(pii);
		cpii.addDependsOn(paymentAmount);
		output.addComputedItem(cpii);
		return cpii;
	}

	private void addComputedMoneyItem(Output output,Map<String, Money> baseAmount, PaymentInstrumentInfo pii, String id,ComputedPaymentInstrumentItemImpl cpii,String limTenderPreBaseGroupName) 
	{
		ComputedMoneyItemImpl cPreBaseAmount = new ComputedMoneyItemImpl(limTenderPreBaseGroupName, id);
		// The lookup finds a share for each instrument here because distributePayments ran over
		// the same lists.
		cPreBaseAmount.setMoney(baseAmount.get(pii.getUUID()));
		// The share item depends on its instrument item, chaining back to the payment amount.
		cPreBaseAmount.addDependsOn(cpii);
		output.addComputedItem(cPreBaseAmount);
	}

	private List<PaymentInstrumentInfo> sortPIIs(Map<String, PaymentInstrumentInfo> piiMap) 
	{
		// Ascending by last modification; stream sorting is stable, so ties keep the HashMap's
		// unspecified iteration order.
		return piiMap.values().stream().sorted(Comparator.comparing(PersistentObject::getLastModified)).collect(Collectors.toList());
	}
}
