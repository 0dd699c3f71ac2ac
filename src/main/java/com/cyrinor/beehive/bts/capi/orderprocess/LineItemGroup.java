/*
 * Declares the contract for a group of line items inside a line item container. Its prices in PC
 * can be read and set, each with a flag that marks the value as absent. Its LC and PTC prices can
 * only be read. Its product and service line items can be added, removed, counted and iterated,
 * and the group links back to its parent container.
 */
package com.cyrinor.beehive.bts.capi.orderprocess;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.foundation.quantity.Money;

import java.util.Iterator;

/**
 *  LineItemGroup ist eine Sammlung von LineItems innerhalb eines LineItemCtnr.
 *
 */
public interface LineItemGroup extends com.cyrinor.beehive.core.capi.domain.ExtensibleObject
{
    /**
     * Each of these flags pairs with the PC price of the same name, so whether a value is absent
     * is tracked apart from the Money itself.
     */
    public void setTaxPCNull(boolean isNull);
    public void setNetPricePCNull(boolean isNull);
    public void setGrossPricePCNull(boolean isNull);
    

    public boolean getTaxPCNull();
    public boolean getNetPricePCNull();
    public boolean getGrossPricePCNull();
    public String getLineItemCtnrID();

    public Money getNetPricePC();
    public void setNetPricePC(Money pValue);

    public Money getTaxPC();
    public void setTaxPC(Money pValue);

    public Money getGrossPricePC();
    public void setGrossPricePC(Money pValue);

    //Price
    public Money getNetPriceLC();
    
    /**
     * Unlike the PC amounts, the LC and PTC prices have no setters here, so callers cannot write
     * them through this interface.
     */
    public Money getTaxLC();
    
    public Money getGrossPriceLC();
    
    public Money getGrossPricePTC();

    public boolean getLineItemCtnrIDNull();

    //Hierarchie
    public ServiceLineItem getShipping();
    
    // *******************************
    // *** ProductLineItems  ***
    // *******************************
    public Iterator<ProductLineItem> createProductLineItemsIterator();
    public Iterator createProductLineItemsOrderedByPositionIterator();
    public Iterator createProductLineItemsOrderedByProductNameIterator();
    public int getProductLineItemsCount();
    public boolean isInProductLineItems(ProductLineItem obj);
    /**
     * Product and service line items can be added or removed on the group itself, while the
     * general LineItems view below is read-only.
     */
    public void addToProductLineItems(ProductLineItem obj);
    public void removeFromProductLineItems(ProductLineItem obj);
    // *******************************
    // *** LineItems  ***
    // *******************************
    public Iterator<LineItem> createLineItemsIterator();
    public int getLineItemsCount();
    
    public boolean isInLineItems(LineItem obj);
    
    // *******************************
    // *** ServiceLineItems  ***
    // *******************************
    public ServiceLineItem findInServiceLineItemsByName(String aName, Domain domain);
    /**
     * Lookup by name always takes a Domain here, whereas LineItemCtnr also offers an overload
     * without one.
     */
    public void addToServiceLineItems(ServiceLineItem obj);
    public void removeFromServiceLineItems(ServiceLineItem obj);
    public Iterator<ServiceLineItem> createServiceLineItemsIterator();
    public int getServiceLineItemsCount();
    public boolean isInServiceLineItems(ServiceLineItem obj);
    // *******************************
    // *** LineItemCtnr  ***
    // *******************************
    public LineItemCtnr getLineItemCtnr();
    /**
     * The parent link sits beside getLineItemCtnrID and its null test, so the container can be
     * read either as an object or as an ID.
     */
    public void setLineItemCtnr(LineItemCtnr aObject);

}
