package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.beehive.core.capi.currency.MoneyHelper;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedMoneyItemImpl;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;
import com.cyrinor.component.spreadsheet.capi.Output;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * This rule sums up several computed money item promotion values that share the same prefix
 * at their identifiers.
 * <p>
 * A promotion value may be identified by providing an optional suffix to a promotion id.
 */
public class CollectPromotionDiscountValuesRule extends CalculationRule<ComputedMoneyItem, ComputedItem, Object>
{
    /**
     * Only the first occurrence of the separator matters.
     */
    private static final String SEPARATOR = "-";

    private CellSelector.GroupSet<ComputedMoneyItem> groupedValuesGroupSet;
    private CellSelector.GroupSet<ComputedMoneyItem> singleValuesGroupSet;

    /**
     * Creates a new instance of this rule.
     * 
     * @param groupedValues
     *            The cell group set containing the computed money items with the summed up promotion values.
     *            
     * @param        singleValues
     *            The cell group set that provides the list of all involved promotion values.
     */
    public CollectPromotionDiscountValuesRule(CalculationRule.GroupSetOut<ComputedMoneyItem> groupedValues,
            CalculationRule.GroupSetIn<ComputedMoneyItem> singleValues)
    {
        super(new ParameterSpec[]{groupedValues, singleValues});
        this.groupedValuesGroupSet = groupedValues.getSelector();
        this.singleValuesGroupSet = singleValues.getSelector();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void execute(Output output, Input input, Context context)
    {
        Collection<ComputedMoneyItem> singleValues = input.getItems(singleValuesGroupSet);
        Map<String, ComputedMoneyItemImpl> sums = new HashMap<String, ComputedMoneyItemImpl>();

        for (ComputedMoneyItem singleValue : singleValues)
        {
            // Values whose IDs share the part before the first "-" are summed together. For
            // example, "P1-a" and "P1-b" both go to "P1".
            String itemID = getItemID(singleValue.getID());
            String groupID = singleValuesGroupSet.getGroupExtension(singleValue.getGroup());
            // The group extension is part of the key, so the same promotion in different groups of
            // the set is summed separately.
            String key = groupID + itemID;

            ComputedMoneyItemImpl sum = sums.get(key);
            if (sum == null)
            {
                // Each sum goes to the output group with the same extension as its input group.
                String targetGroup = groupedValuesGroupSet.getGroupPrefix() + groupID;
                sum = new ComputedMoneyItemImpl(targetGroup, itemID);
                sum.setMoney(singleValue.getMoney());
                sums.put(key, sum);
                // The item is handed to the output on first sight. Later values are added into
                // this same instance afterwards.
                output.addComputedItem(sum);
            }
            else
            {
                sum.setMoney(MoneyHelper.add(sum.getMoney(), singleValue.getMoney()));
            }
            // Every single value, including the first, becomes a dependency of its sum.
            sum.addDependsOn(singleValue);
        }
    }

    /**
     * Returns the part of the passed in discount ID before the separator, or the whole ID if it does
     * not contain a separator.
     * 
     * @param   discountID
     *              The id to extract the real promotion part from.
     */
    private String getItemID(String discountID)
    {
        // An ID that starts with the separator gives an empty item ID.
        int i = discountID.indexOf(SEPARATOR);
        if (i == -1)
        {
            return discountID;
        }
        else
        {
            return discountID.substring(0, i);
        }
    }

}
