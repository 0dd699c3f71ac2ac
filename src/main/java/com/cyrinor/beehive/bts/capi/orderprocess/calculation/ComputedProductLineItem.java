/*
 * Exposes a product line item within a calculation as a computed quantity item: its UUID, the line
 * item itself, and its product reference.
 */
package com.cyrinor.beehive.bts.capi.orderprocess.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedQuantityItem;

public interface ComputedProductLineItem extends ComputedQuantityItem
{
    public String getProductLineItemUUID();

    public ProductLineItem getProductLineItem();

    public ProductRef getProductRef();
}
