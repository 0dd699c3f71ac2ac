/*
 * Spreads one money cell over a group, or a set of groups, of money cells. The source amount is
 * divided evenly by the number of items, and each result cell gets its item's own value plus that
 * share. Rounding leftovers are moved onto items one smallest currency unit at a time, in
 * iteration order. The constructor used decides whether plain groups or group sets are read and
 * written, and execute tells them apart by checking the set fields for null.
 */
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.currency.MoneyHelper;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedMoneyItemImpl;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;
import com.cyrinor.component.spreadsheet.capi.Output;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.Collection;

import javax.inject.Inject;

/**
 * A money rule implementation that distributes the money of a previous rule
 * among the previous rules items.
 */
public class DistributeMoneyValueRule extends CalculationRule<ComputedMoneyItem, ComputedItem, Object>
{
	/**
	 * Filled by NamingMgr.injectMembers in each constructor; execute needs it to divide the money
	 * and to look up the currency precision.
	 */
	@Inject
	private CurrencyMgr currencyMgr;
	
		
	private CellSelector.Cell<ComputedMoneyItem> itemToDistribute;
	private CellSelector.Group<ComputedMoneyItem> groupToDistributeOnto;
	
	/**
	 * Set only by the group-set constructor; when non-null, execute reads items from every group
	 * of the set instead of groupToDistributeOnto.
	 */
	private CellSelector.GroupSet<ComputedMoneyItem> groupSetToDistributeOnto;
	
	private CellSelector.Group<ComputedMoneyItem> resultGroup;
	
	/**
	 * Non-null only with the group-set constructor; each result's group ID is then this set's
	 * prefix plus the extension of the source item's group.
	 */
	private CellSelector.GroupSet<ComputedMoneyItem> resultGroupSet;
	
	
	public DistributeMoneyValueRule(GroupOut<ComputedMoneyItem> resultGroup, GroupIn<ComputedMoneyItem> groupToDistributeOnto, CellIn<ComputedMoneyItem> itemToDistribute)
	{
		super(resultGroup, groupToDistributeOnto, itemToDistribute);
		this.itemToDistribute = itemToDistribute.getSelector();
		this.groupToDistributeOnto = groupToDistributeOnto.getSelector();
		this.resultGroup = resultGroup.getSelector();
		NamingMgr.injectMembers(this);
	}
	
	public DistributeMoneyValueRule(GroupSetOut<ComputedMoneyItem> resultGroupSet, GroupSetIn<ComputedMoneyItem> groupSetToDistributeOnto, CellIn<ComputedMoneyItem> itemToDistribute)
	{
		super(resultGroupSet, groupSetToDistributeOnto, itemToDistribute);
		
		this.itemToDistribute = itemToDistribute.getSelector();
		this.groupSetToDistributeOnto = groupSetToDistributeOnto.getSelector();
		this.resultGroupSet = resultGroupSet.getSelector();
		NamingMgr.injectMembers(this);
	}
	
	
	@Override
	protected void execute(Output output, Input input, Context context)
	{
		Collection<ComputedMoneyItem> group;
		if (groupSetToDistributeOnto != null)
			group = input.getItems(groupSetToDistributeOnto);
		else
			group = (Collection<ComputedMoneyItem>)input.getItems(groupToDistributeOnto);
		ComputedMoneyItem itemToDistribute = input.getItem(this.itemToDistribute);
		int numItems = group.size();
		// With no items there is nothing to divide by, so no result cells are written.
		if (numItems == 0)
			return;
				
		Money money = itemToDistribute.getMoney();

		// These stay NOT_AVAILABLE when the source money is unavailable, and the loop then copies
		// each item's value unchanged.
		Money quotient = Money.NOT_AVAILABLE;
		Money remainder = Money.NOT_AVAILABLE;
		
		if (money.isAvailable())
		{
			// divide the money among the items and keep what is left over as remainder
			quotient = MoneyHelper.divide(money, BigDecimal.valueOf(numItems), 0, true, RoundingMode.HALF_UP, this.currencyMgr);
			// Because the quotient is rounded half-up, the remainder can be positive or negative.
			// If 10.00 over 3 items gives a quotient of 3.33, the remainder is 0.01. If 0.05 over
			// 3 gives 0.02, the remainder is 0.05 - 0.06 = -0.01.
			remainder = MoneyHelper.subtract(money, MoneyHelper.multiply(quotient, BigDecimal.valueOf(numItems)));
		}
		for (ComputedMoneyItem groupItem : group) 
		{	
			String groupID;
			if (resultGroupSet != null)
				groupID = resultGroupSet.getGroupPrefix() + groupSetToDistributeOnto.getGroupExtension(groupItem.getGroup());
			else
				groupID = resultGroup.getGroup();
						
			
			
			ComputedMoneyItemImpl resultItem = new ComputedMoneyItemImpl(groupID, groupItem.getID());
			
			Money groupItemValue = groupItem.getMoney();
			// An unavailable item value gives an unavailable result and uses up neither the
			// quotient nor any remainder.
			if (!groupItemValue.isAvailable())
				resultItem.setMoney(Money.NOT_AVAILABLE);
			else
			{
				if (!quotient.isAvailable())
					resultItem.setMoney(groupItemValue);
				else
				{
					Money resultItemValue = MoneyHelper.add(groupItemValue, quotient);
				
					// now, put the remainder on the resultItem, one smallest
					// currency unit per item until the remainder is used up.
					if (remainder.isAvailable())
					{
						String currencyMnemonic = remainder.getCurrencyMnemonic();
						int precision = currencyMgr.getCurrency(currencyMnemonic).getPrecision();
						// Unscaled value 1 with scale precision is 10^-precision, so precision 2
						// gives 0.01.
						Money smallestUnit = new Money(currencyMnemonic, new BigDecimal(BigInteger.ONE, precision ));
						// Each item takes at most one unit. With a remainder of 0.01, the first
						// available item becomes 3.33 + 0.01 = 3.34 and the rest stay 3.33; a
						// negative remainder takes one unit off each item instead.
						if (remainder.getValue().compareTo(BigDecimal.ZERO) == 1)
						{
							remainder = MoneyHelper.subtract(remainder, smallestUnit);
							resultItemValue = MoneyHelper.add(resultItemValue, smallestUnit);
						}
						else
							if (remainder.getValue().compareTo(BigDecimal.ZERO) == -1)
							{
								remainder = MoneyHelper.add(remainder, smallestUnit);
								resultItemValue = MoneyHelper.subtract(resultItemValue, smallestUnit);								
							}
					}
					resultItem.setMoney(resultItemValue);
				}				
			}
			
			resultItem.addDependsOn(itemToDistribute);
			resultItem.addDependsOn(groupItem);
			output.addComputedItem(resultItem);
		}				
	}
}
