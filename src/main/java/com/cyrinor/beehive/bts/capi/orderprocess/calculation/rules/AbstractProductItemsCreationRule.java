package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.items.ComputedProductLineItemImpl;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;
import com.cyrinor.component.spreadsheet.capi.Output;

/**
 * Abstract base class for rules that take productLineItems of a order/basket
 * and create computedProductLineItems out of it.
 *
 * @param <S> the type of the calculation base object
 */
public abstract class AbstractProductItemsCreationRule<S extends LineItemCtnr> extends CalculationRule<ComputedProductLineItem, ComputedItem, S>
{
    /**
     * Creates a new {@link ComputedProductLineItem} and adds it to the passed {@link Output}
     * instance.
     * 
     * @param out the {@link Output} to add the item to
     * @param targetGroup the Output target item group
     * @param targetID the Output target item ID
     * @param pli the line item for which to create the computation
     *
     * @return the newly created computed item
     */
    protected ComputedProductLineItemImpl createComputedProductLineItem(Output out, String targetGroup,
            String targetID, ProductLineItem pli)
    {
        // The computed item carries the line item's UUID, offer product reference and quantity, so
        // later rules can work from it without the line item itself.
        ComputedProductLineItemImpl spli = new ComputedProductLineItemImpl(targetGroup, targetID);
        spli.setProductLineItemUUID(pli.getUUID());
        spli.setProductRef(pli.getOfferProductRef());
        spli.setQuantity(pli.getQuantity());
        
        // The item is registered with the output before it is returned, so changes the caller
        // makes to the returned item affect the item already in the output.
        out.addComputedItem(spli);
        return spli;
    }

    /**
     * Creates a new rule instance with the given parameters.
     *
     * @param params the parameters to use
     */
    public AbstractProductItemsCreationRule(ParameterSpec<? extends CellSelector<? extends ComputedItem>> ... params)
    {
        super(params);
    }
}
