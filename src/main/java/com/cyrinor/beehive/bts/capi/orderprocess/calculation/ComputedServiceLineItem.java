/*
 * Exposes a service line item within a calculation as a computed item, by its UUID and the line
 * item itself.
 */
package com.cyrinor.beehive.bts.capi.orderprocess.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;

public interface ComputedServiceLineItem extends ComputedItem
{
    public String getServiceLineItemUUID();

    public ServiceLineItem getServiceLineItem();
}
