package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedPercentageItemImpl;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;
import com.cyrinor.component.spreadsheet.capi.Output;

import java.util.Collection;

/**
 * This rule determines the tax percentage item for every promotion discount applied
 * to a product line item. The rule takes as input the tax percentages for every
 * product line item, and the discounts applied to every product line item. It assigns
 * to every discount cell in every discount group the tax rate of the corresponding
 * product line item.
 */
public class DetermineTaxRatesForPromotionDiscountsRule extends CalculationRule<ComputedPercentageItem, ComputedItem, Object> {

    /**
     * A discount ID is split at the first occurrence of this separator.
     */
    private static final String SEPARATOR = "-";
    private CellSelector.GroupSet<ComputedPercentageItem> discountTaxesGroupSet;
    private CellSelector.GroupSet<ComputedMoneyItem> discountGroupSet;
    private CellSelector.Group<ComputedPercentageItem> pliTaxesGroup;

    /**
     * Creates a rule for determining tax rates for promotion discounts.
     * <p>
     * All given groups sets and groups must have a global group extension.
     *
     * @param discountTaxes
     *            The group set for all discounts plus an extension formed with
     *            the same pattern as defined for the line items.
     *            Stated differently: The group holding the taxes of the
     *            discounts of a line item has the same extension
     *            as the group holding the discounts of the line item.
     *            Example:
     *            if the line item group extension is "LI:24-AC:40".
     *            The parameter is a {@link CellSelector.GroupSet} "Discounts:Taxes",
     *            then the calculated groups for the discount taxes are of the
     *            form "Discounts:Taxes:LI:24-AC:40".
     * @param discounts
     *            The group set for all discounts.
     * @param pliTaxes
     *            The group for all taxes of the line items.
     */
    public DetermineTaxRatesForPromotionDiscountsRule(GroupSetOut<ComputedPercentageItem> discountTaxes,
            GroupSetIn<ComputedMoneyItem> discounts,
            GroupIn<ComputedPercentageItem> pliTaxes) {
        super(discountTaxes, discounts, pliTaxes);

        this.discountTaxesGroupSet = discountTaxes.getSelector();
        this.discountGroupSet = discounts.getSelector();
        this.pliTaxesGroup = pliTaxes.getSelector();
    }

    @Override
    protected void execute(Output out, Input in, Context context) {
        Collection<ComputedMoneyItem> discounts = in.getItems(discountGroupSet);

        for (ComputedMoneyItem discount : discounts) {
            // The line item's tax is found by the part of the discount ID before the first "-".
            // Example: "24-PROMO7" maps to tax item "24".
            String taxItemID = getTaxItemID(discount.getID());
            ComputedPercentageItem pliTax = in.getItem(pliTaxesGroup.getGroup(), taxItemID);

            // A missing line item tax aborts the whole rule instead of skipping the discount.
            if (pliTax == null) {
                throw new IllegalArgumentException("No tax item '" + taxItemID + "@" + pliTaxesGroup.getGroup() + "' found."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }

            // The target group is the discount-tax prefix plus the discount group's own extension.
            // Example: "Discounts:Taxes" with extension "LI:24-AC:40" gives
            // "Discounts:Taxes:LI:24-AC:40".
            String targetGroup = discountTaxesGroupSet.getGroupPrefix()
                    + discountGroupSet.getGroupExtension(discount.getGroup());

            ComputedPercentageItemImpl discountTax
                    = new ComputedPercentageItemImpl(targetGroup, discount.getID());
            discountTax.setPercentage(pliTax.getPercentage());
            discountTax.addDependsOn(pliTax);
            discountTax.addDependsOn(discount);

            out.addComputedItem(discountTax);
        }
    }

    private String getTaxItemID(String discountID) {
        int i = discountID.indexOf(SEPARATOR);
        // An ID without a separator is used whole as the tax item ID.
        if (i == -1) {
            return discountID;
        }
        return discountID.substring(0, i);
    }
}
