package com.cyrinor.beehive.bts.capi.orderprocess;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.foundation.quantity.Money;

import java.math.BigDecimal;

/**
 * ServiceLineItem objects manage subtotal, number of units and buyer information
 * for services added to shopping carts, product quotes and orders.  Buyer
 * information includes the service name, price quantity and price conditions.
 * A ServiceLineItem belongs to a LineItemCtnr; an ProductLineItem can relate
 * to a ServiceLineItem by the means of the ProductLineItem's
 * DependentServiceLineItems Association.
 *
 * As contained LineItems, they must be managed through the BTS layer, i.e.
 * ServiceLineItem objects may only be accessed through the ShoppingBasketMgr API
 * or the ProductQuoteMgr interface.
 *
 */

public interface ServiceLineItem extends LineItem
{
	/**
	  * This method returns the name of this ServiceLineItem.
	  * The field defines the name this LineItem is defined for and used for
	  * query purposes.
	  *
	  * @return String representing the name of this LineItem
	  */
	public String getName();

	/**
	  * Sets the name of this LineItem.
	  * The field defines the name this LineItem is defined for and used for
	  * query purposes
	  *
	  * @param itemName the name of this LineItem object
	  */
	public void setName(String itemName);

	/**
	 * Name-based calls such as obtainServiceLineItem and removeServiceLineItems select items by
	 * this name, so check this flag before relying on getName.
	 */
	public boolean getNameNull();

	/**
	 * Marks the name as null, which takes the item out of name-based selection.
	 */
	public void setNameNull(boolean null_state);

	/**
	  * Answers the price included tax rate, for the product (set via the Price
	  * property).  Value is given as percent, i.e. a normal 7% tax is given
	  * as value of 0.07.
	  *
	  * @return the tax rate, that is included in the price or to be charged on top of it.
	  */
	@Override
	public BigDecimal getTaxRate();

	/**
	  * Set the price included or to be included tax rate for the product (set via
	  * the Price property). Value is given as percent, i.e. a normal 7% tax will be
	  * given as 0.07.
	  *
	  * @param taxRate the tax rate that is included in the price or to be charged on top of it
	  */
	@Override
	public void setTaxRate(BigDecimal taxRate);

	/**
	 * Returns an indication if the tax rate is null.
	 *
	 * @return true if the tax rate is null.
	 */
	public boolean getTaxRateNull();

	/**
	 * Sets an indication that the tax rate is null.
	 *
	 * @param tax_null true if the tax rate is null.
	 */
	public void setTaxRateNull(boolean tax_null);

	/**
	 * Answers the money of the line item stating its price.
	 *
	 * @return the money
	 */
	public Money getBasePricePC();

	/**
	 * Sets the money of the line item.
	 *
	 * @param money
	 */
	public void setBasePricePC(Money money);

	/**
	 * True when no price is stored, which separates an unpriced service from one priced at zero.
	 */
	public boolean getBasePricePCNull();

	/**
	 * Marks the base price as null, separately from any value set via setBasePricePC.
	 */
	public void setBasePricePCNull(boolean null_state);

	/**
	 * Answers the selected flag for this line item.
	 * The return value describes, if this service shall be supplied.
	 * By default the selection is set to <code>true</code>.
	 *
	 * @return value of the selected flag
	 */
	public boolean isSelected();

	/**
	 * Sets the selected flag for this line item.
	 */
	public void setSelected(boolean selected);

	/**
	 * Answers the basePriceFixed flag.  The value defines whether ProductPriceMgr
	 * methods will update this service's Price when the getPrice method or the
	 * resolve method is called. Call setBasePriceFixed( false ) upon creation time to
	 * indicate that updating the price of this product is a desired behaviour.
	 *
	 * @return if this products Price is updated each time the getPrice or
	 *         resolve method is called.
	 *
	 * @see #setBasePriceFixed(boolean)
	 */
	public boolean isBasePriceFixed();

	/**
	 * Sets the basePriceFixed flag.
	 */
	void setBasePriceFixed(boolean basePriceFixed);

	/**
	 * Get the flag if the price of a product / bundle item is based on a net price lookup on a supplier specification.<br><br>
	 *
	 * @return Flag described above.
	 */
	@Override
	public boolean isBasedOnNetPrice();

	/**
	 * Set the flag if the price of a product / bundle item is based on a net price lookup on a supplier specification.<br><br>
	 */
	void setBasedOnNetPrice(boolean basedOnNetPrice);

	/**
	 * This method returns a String representing the orderID. 
	 *
	 * @return String representing the orderID or null
	 */
	public String getLineItemCtnrID();

	/**
	 * True for a service not in a container; per setParentProductLineItem, dependent services in
	 * the 1:1 case have no container association.
	 */
	public boolean getLineItemCtnrIDNull();

	/**
	 * Tax class code that belongs with getTaxRate; its null state is reported by
	 * getTaxClassCodeNull.
	 */
	@Override
	public String getTaxClassCode();

	/**
	 * Sets the tax class code; keep it consistent with the tax rate.
	 */
	@Override
	public void setTaxClassCode(String value);

	/**
	 * True when no tax class code is stored.
	 */
	public boolean getTaxClassCodeNull();

	/**
	 * Marks the tax class code as null.
	 */
	public void setTaxClassCodeNull(boolean null_state);

	/**
	  * Returns the LineItemGroup oid.
	  *
	  * @return the LineItemGroup oid.
	  */
	public String getLineItemGroupID();

	/**
	 * True when the service is in no group; setLineItemGroup(null) breaks the association, and
	 * setting a group requires the item to be in a container.
	 */
	public boolean getLineItemGroupIDNull();

	/**
	 * Answers the OID of the supplier object contains this line item.
	 *
	 * @return the OID of the supplier domain
	 */
	public String getSupplierDomainID();

	/**
	 * Sets the OID of the supplier object contains this line item.
	 *
	 * @param supplierDomainID the OID of the supplier domain
	 */
	public void setSupplierDomainID(String supplierDomainID);

	/**
	 * True when no supplier domain ID is stored; this pair works on the raw ID, while
	 * setSupplyingDomain takes the domain object.
	 */
	public boolean getSupplierDomainIDNull();

	/**
	 * Marks the supplier domain ID as null.
	 */
	public void setSupplierDomainIDNull(boolean null_state);

	/**
	 * Answers the LineItemCtnr.  This method is solely for use in accessing the
	 * LineItemCtnr for business-related purposes.  Never a LineItemCtnr
	 * will be assigned as a container for an ServiceLineItem; this is done using
	 * the LineItemCtnr's addToServiceLineItems method.
	 *
	 * inverse role: LineItemCtnr.ServiceLineItems
	 *
	 * @return the LineItemCtnr this product is part of
	 * @see LineItemCtnr#addToLineItems(LineItem)
	 * @see #getLineItemCtnrID()
	 */
	@Override
	public LineItemCtnr getLineItemCtnr();


	/**
	 * Sets the LineItemCtnr associated with this
	 * ServiceLineItem.  In addition to assigning the reference to the LineItemCtnr
	 * the assignReference method is also called. Thereby, a ServiceLineItem which
	 * is already contained in the LineItemCtnr is not affected. A ServiceLineItem
	 * which is not contained yet will be added to the Set of LineItems of the
	 * LineItemCtnr received as argument. To clear the line items assoziation,
	 * call the LineItemCtnr's removeFromLineItems method.
	 *
	 * inverse role: LineItemCtnr.ServiceLineItems
	 *
	 * @param value The LineItemCtnr to be associated
	 * @see #getLineItemCtnr()
	 * @see #getLineItemCtnrID()
	 * @see LineItemCtnr#addToLineItems(LineItem)
	 */
	public void setLineItemCtnr(LineItemCtnr value);

	/**
	 * Returns the domain which the line item will supplied by.
	 */
	@Override
	public Domain getSupplyingDomain();

	/**
	 * Sets the key domain the line item will be supplied by.
	 *
	 * @param domain the key domain
	 */
	public void setSupplyingDomain(Domain domain);

	/**
	 * Answers the LineItemGroup this line item is contained in.
	 *
	 * @return the LineItemGroup this LineItem belongs to, maybe null
	 */
	@Override
	public LineItemGroup getLineItemGroup();

	/**
	 * Sets the LineItemGroup this line item is contained in.
	 * Can be set to <code>null</code> to break the assoziation.
	 *
	 * @param lineItemGroup the LineItemGroup
	 * @throws IllegalStateException if the LineItem is not added to the LineItemCtnr yet.
	 */
	@Override
	public void setLineItemGroup(LineItemGroup lineItemGroup);

	/**
	  * Answers if this line item contains the given ProductLineItem object as one
	  * of its dependent ProductLineItem objects.
	  *
	  * @see #addToDependentProductLineItems(ProductLineItem)
	  */
	public boolean isInDependentProductLineItems(ProductLineItem value);

	/**
	  * Answers the number of ProductLineItem objects that are actually contained in
	  * the dependent product line items association; dependent product items are hence
	  * in a part-whole relationship with this service line item.
	  *
	  * @see #addToDependentProductLineItems(ProductLineItem)
	  */
	public int getDependentProductLineItemsCount();

	/**
	  * Returns an Iterator over the dependent product line items association.
	  */
	public java.util.Iterator<ProductLineItem> createDependentProductLineItemsIterator();

	/**
	  * Adds a ProductLineItem object to the dependent product line items association.
	  * A <code>null</code> value can be used as value for setting the ahead to the
	  * beginning of the dependent product line items association.
	  *
	  * @see #removeFromDependentProductLineItems(ProductLineItem)
	  */
	public void addToDependentProductLineItems(ProductLineItem value);

	/**
	  * Removes a ProductLineItem object from the dependent product line items
	  * association.
	  *
	  * @see #addToDependentProductLineItems(ProductLineItem)
	  */
	public void removeFromDependentProductLineItems(ProductLineItem value);

	/**
	 * Returns the parent ProductLineItem to this ServiceLineItem, for which
	 * this ServiceLineItem is defined as dependent ServiceLineItem.
	 * Is null for indepentent ServiceLineItems associated with a
	 * LineItemCtnr.
	 *
	 * inverse roles: DependentServiceLineItems
	 *
	 * @return the parent product line item
	 * @see #setParentProductLineItem(ProductLineItem)
	 * @see #addToDependentProductLineItems(ProductLineItem)
	 */
	public ProductLineItem getParentProductLineItem();

	/**
	 * Assoziates a dependent ServiceLineItem with its parent
	 * ProductLineItem object. According to the UML Meta-Model, there
	 * are three possible combinations:
	 *
	 * - 1:1 assoziation. Independent ServiceLineItem objects are assoziated
	 * to a LineItemCtnr as DependentServiceLineItems role. Dependent
	 * ServiceLineItem objects do not have an association with a LineItemCtnr,
	 * their ParentProductLineItem role is set to the independent
	 * ProductLineItem which they are assoziated with.
	 *
	 * - 1:n assoziation. Independent ProductLineItem objects are assoziated to
	 * a LineItemCtnr as DependentProductLineItems role. Dependent
	 * ProductLineItem objects do not have an association with a LineItemCtnr
	 * too. The independent ProductLineItem is assoziated to more than
	 * one product line items using the DependentProductLineItems role.
	 *
	 * - n:m assoziation. Independent ProductLineItem objects are assoziated
	 * to a LineItemCtnr as DependentProductLineItems role. At the same time,
	 * the dependent ProductLineItem objects have an assoziation with the
	 * LineItemCtnr too, figured by the DependentProductLineItems role.
	 *
	 * @param value The independent product line items.
	 * @see #getParentProductLineItem()
	 * @see #addToDependentProductLineItems(ProductLineItem)
	 */
	public void setParentProductLineItem(ProductLineItem value);
}
