package com.cyrinor.beehive.bts.capi.orderprocess;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.xcs.common.ProductRef;

import java.math.BigDecimal;
import java.util.Date;

/**
 * ProductLineItem objects manage subtotal, number of units, and buyer information
 * for products added to product quotes, shopping baskets and orders.
 * Buyer information includes the product reference, quantity, price period and price conditions.
 *
 * As contained LineItems, they must be managed through the BTS layer, i.e.
 * ProductLineItem objects may only be accessed through the ShoppingBasketMgr API
 * or the ProductQuoteMgr interface.
 *
 * A LineItemCtnr and a ProductLineItem have a default set of there attributes
 * established when the object is created.  Once established, there is
 * no need to alter these values.
 * For fields like LineItemCtnr data from the container is read. In certain cases the data from
 * the supplying domain context need to be read too. For this the given context needs to be aquired.
 */

public interface ProductLineItem extends LineItem
{
	/**
	 * Returns an iterator over all BundledProductLineItems, which are containered in the iterator.
	 * If there are no bundled product items, then this is null.
	 */
	public java.util.Iterator createRecursiveBundledProductLineItemsIterator();

	/**
	  * Answers the result of applying the corresponding sellers price conditions
	  * to BasePricePC. Applying SellerPriceConditions might even result in negative price of the
	  * product line item. In this case the new price does not become less then 0.0.
	  * If there is no seller price conditions for that product line item defined its BasePricePC
	  * money value is returned.
	  *
	  * @return Money
	  */
	public Money getBasePricePC();

	/**
	  * Answers the price quantity for this line item.
	  * The return value is computed on request, based on the sellerProductRef attribute.
	  *
	  * @return the price quantity
	  * @exception java.lang.IllegalStateException if the sellerProductRef attribute is not set.
	  * @see #setSellerProductRef(ProductRef)
	  */
	public Quantity getPriceQuantity();

	/**
	  * Answers the seller product of this line item.
	  *
	  * @return the seller product, maybe null
	  */
	public ProductRef getSellerProductRef();

	/**
	 * Answers if the seller product of this line item is null.
	 */
	public boolean getSellerProductRefNull();

	/**
	 * Returns the integer state stored under the given name; use isStateDefined to tell whether a
	 * state is stored at all.
	 */
	public int getState(String name);

	/**
	 * Display name of the named state, resolved without explicit locale information; use the
	 * overload below for a given locale.
	 */
	public String getStateDisplayName(String name);

	/**
	 * Same as the overload above, but resolved for the given locale information.
	 */
	public String getStateDisplayName(String name, LocaleInformation localeInformation);

	/**
	 * Symbolic state name of the named state, as opposed to its display name.
	 */
	public String getStateName(String name);

	/**
	 * Display name for the secondary lifecycle status returned by getStatus2.
	 */
	public String getStatus2DisplayName();

	/**
	 * State name for the value returned by getStatus2.
	 */
	public String getStatus2StateName();

	/**
	 * Display name for the main lifecycle status returned by getStatus.
	 */
	public String getStatusDisplayName();

	/**
	 * State name for the value returned by getStatus.
	 */
	public String getStatusStateName();

	/**
	 * Returns the information, whether the price quantity could
	 * technically be determined.
	 *
	 * @return boolean true if the price quantity is available
	 * @exception java.lang.IllegalStateException if the sellerProductRef attribute is not set.
	 * @see #setSellerProductRef(ProductRef)
	 */
	public boolean isPriceQuantityAvailable();

	/**
	 * True if a state is stored under the given name; named states are kept apart from status and
	 * status2.
	 */
	public boolean isStateDefined(String name);

	/**
	 * Removes the state stored under the given name, after which isStateDefined is expected to
	 * report false for it.
	 */
	public void removeState(String name);

	/**
	  * Sets the seller reference of this product line item.
	  *
	  * @param ref Non-null if offer product.
	  */
	public void setSellerProductRef(ProductRef ref);

	/**
	 * Marks the seller product reference as unset; getPriceQuantity and isPriceQuantityAvailable
	 * throw IllegalStateException while it is not set.
	 */
	public void setSellerProductRefNull(boolean null_state);

	/**
	 * Stores an integer state under the given name, readable via getState and removable via
	 * removeState.
	 */
	public void setState(String name, int state);

	/**
	 * True while the price quantity value is unset; check it before relying on
	 * getPriceQuantityValue.
	 */
	public boolean getPriceQuantityValueNull();

	/**
	 * Sets or clears the null marker of the price quantity value, separately from the stored
	 * BigDecimal.
	 */
	public void setPriceQuantityValueNull(boolean null_state);

	/**
	 * True when no product name is stored, which differs from an empty name.
	 */
	public boolean getProductNameNull();

	/**
	 * Marks the product name as null without touching the other captured product data.
	 */
	public void setProductNameNull(boolean null_state);

	/**
	 * True when no short description is stored.
	 */
	public boolean getProductShortDescriptionNull();

	/**
	 * Marks the short description as null.
	 */
	public void setProductShortDescriptionNull(boolean null_state);

	/**
	 * True when no thumbnail is stored.
	 */
	public boolean getProductThumbnailNull();

	/**
	 * Marks the thumbnail as null.
	 */
	public void setProductThumbnailNull(boolean null_state);

	/**
	 * True when the quantity is unset; check it before doing arithmetic on getQuantity.
	 */
	public boolean getQuantityNull();

	/**
	 * Marks the quantity as null, separately from any quantity set through setQuantity.
	 */
	public void setQuantityNull(boolean null_state);

	/**
	 * True when no definition product reference is stored; offer and definition references each
	 * have their own null marker.
	 */
	public boolean getDefinitionProductRefNull();

	/**
	 * Marks the definition product reference as null.
	 */
	public void setDefinitionProductRefNull(boolean null_state);

	/**
	 * True for an item not in a container; per setParentProductLineItem this includes dependent
	 * items in the 1:1 and 1:n cases.
	 */
	public boolean getLineItemCtnrIDNull();

	/**
	 * True when the item belongs to no LineItemGroup, which matches a null result from
	 * getLineItemGroup.
	 */
	public boolean getLineItemGroupIDNull();

	/**
	 * True when no minimum order quantity is stored for the item.
	 */
	public boolean getMinOrderQuantityNull();

	/**
	 * Marks the minimum order quantity as null.
	 */
	public void setMinOrderQuantityNull(boolean null_state);

	/**
	 * True when no net price in local currency is stored.
	 */
	public boolean getNetPriceLCNull();

	/**
	 * Marks the net price in local currency as null.
	 */
	public void setNetPriceLCNull(boolean null_state);

	/**
	 * True when no offer product reference is stored.
	 */
	public boolean getOfferProductRefNull();

	/**
	 * Marks the offer product reference as null.
	 */
	public void setOfferProductRefNull(boolean null_state);

	/**
	 * True when it is not recorded where the item was created from.
	 */
	public boolean getOriginIDNull();

	/**
	 * Marks the origin ID as null.
	 */
	public void setOriginIDNull(boolean null_state);

	/**
	 * getPosition returns a primitive int, so this flag is the way to tell an unset position from
	 * position 0.
	 */
	public boolean getPositionNull();

	/**
	 * Marks the position as null; getPosition alone cannot show this.
	 */
	public void setPositionNull(boolean null_state);

	/**
	 * True when no quantity was selected in the overlay.
	 */
	public boolean getSelectedQuantityNull();

	/**
	 * Marks the selected quantity as null.
	 */
	public void setSelectedQuantityNull(boolean null_state);

	/**
	 * True when no single base price is stored.
	 */
	public boolean getSingleBasePricePCNull();

	/**
	 * Marks the single base price as null.
	 */
	public void setSingleBasePricePCNull(boolean null_state);

	/**
	 * True when no single price with applied conditions is stored.
	 */
	public boolean getSinglePricePCNull();

	/**
	 * Marks the single price as null.
	 */
	public void setSinglePricePCNull(boolean null_state);

	/**
	 * getStatus2 returns a primitive int, so this flag tells an unset secondary status apart from
	 * a status of 0.
	 */
	public boolean getStatus2Null();

	/**
	 * Marks the secondary status as null.
	 */
	public void setStatus2Null(boolean null_state);

	/**
	 * getStatus returns a primitive int, so this flag tells an unset main status apart from a
	 * status of 0.
	 */
	public boolean getStatusNull();

	/**
	 * Marks the main status as null.
	 */
	public void setStatusNull(boolean null_state);

	/**
	 * Per setStepQuantity, a zero step is stored as null, so this can be true right after a zero
	 * step was set.
	 */
	public boolean getStepQuantityNull();

	/**
	 * Marks the step quantity as null, with the same effect as storing a zero step.
	 */
	public void setStepQuantityNull(boolean null_state);

	/**
	 * True when no supplier domain ID is stored.
	 */
	public boolean getSupplierDomainIDNull();

	/**
	 * Marks the supplier domain ID as null.
	 */
	public void setSupplierDomainIDNull(boolean null_state);

	/**
	 * True when no tax class code is stored.
	 */
	public boolean getTaxClassCodeNull();

	/**
	 * Marks the tax class code as null.
	 */
	public void setTaxClassCodeNull(boolean null_state);

	/**
	 * True when no tax rate is stored; a stored rate of 0 is a zero tax, not an unset one.
	 */
	public boolean getTaxRateNull();

	/**
	 * Marks the tax rate as null.
	 */
	public void setTaxRateNull(boolean null_state);

	/**
	 * Sets the domain the product is to be supplied by.
	 *
	 * @param domain the domain the product is to be supplied by.
	 */
	public void setSupplyingDomain(Domain domain);

	/**
	 * Answers the name of the product at the time of submission to the shopping cart.
	 */
	public String getProductName();

	/**
	 * Sets the product name of this line item.
	 */
	public void setProductName(String value);

	/**
	 * Answers the description of this line item.
	 *
	 * @return the description
	 */
	public String getProductShortDescription();

	/**
	 * Sets the description of this line item.
	 *
	 * @param desc the description
	 */
	public void setProductShortDescription(String desc);

	/**
	 * Thumbnail captured with the product data; its null state is reported by
	 * getProductThumbnailNull.
	 */
	public String getProductThumbnail();

	/**
	 * Sets the thumbnail stored with this line item.
	 */
	public void setProductThumbnail(String productThumbnail);

	/**
	 * Answers the quantity property.
	 * The quantity describes, how often the product described by the ProductRef is ordered.
	 *
	 * The same product may occur multiple times in a LineItemCtnr.
	 * For every occurrence a new ProductLineItem instance will be created.
	 * Two ProductLineItems are considered to refer to the same Product, as soon
	 * as their product information and their assigned price condition match,
	 * see above.
	 *
	 * @return the quantity
	 */
	public Quantity getQuantity();

	/**
	 * Sets the quantity of this line item.
	 *
	 * @param quantity the quantity
	 */
	public void setQuantity(Quantity quantity);

	/**
	 * Returns the quantity selected in overlay
	 */
	public Quantity getSelectedQuantity();

	/**
	 * Sets selected quantity (quantity selected in overlay).
	 */
	public void setSelectedQuantity(Quantity quantity);

	/**
	 * Answers the min order quantity select property.
	 *
	 * @return the min order quantity
	 */
	public Quantity getMinOrderQuantity();

	/**
	 * Sets the min order quantity value.
	 */
	public void setMinOrderQuantity(Quantity quantity);

	/**
	 * Returns the maximum order quantity for this OrderItem.
	 *
	 * @return the max order quantity
	 */
	public Quantity getMaxOrderQuantity();

	/**
	 * Sets the max order quantity value.
	 */
	public void setMaxOrderQuantity(Quantity quantity);

	/**
	 * True when no upper order limit is stored for the item.
	 */
	public boolean getMaxOrderQuantityNull();

	/**
	 * Marks the maximum order quantity as null.
	 */
	public void setMaxOrderQuantityNull(boolean null_state);

	/**
	 * Returns the quantity step used to order this OrderItem.
	 *
	 * @return the quantity step
	 */
	public Quantity getStepQuantity();

	/**
	 * Sets the quantity step.
	 * The quantity step must not be null, but it may be zero. If zero is set,
	 * <code>null</code>  will be stored as database value.
	 *
	 * @param quantity the quantity step
	 */
	public void setStepQuantity(Quantity quantity);

	/**
	 * Returns the position of the product line item in the line item container.<br>
	 *
	 * @return Position of the product line item in the line item container.
	 */
	public int getPosition();

	/**
	 * Set position of the product line item in the line item container.
	 */
	public void setPosition(int position);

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
	 * Answers the basePriceFixed flag.
	 *
	 * The return value describes, if the price for this absorbed product line item is
	 * fixed or not. If the price is not fixed the absorbing product line item can be 
	 * configured (e.g. connection of a notebook still change the TouchScreen)
	 *
	 * @return value of this flag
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
	 * This method returns the property 'bundleIndicator' of the exported product line item.
	 *
	 * @return <code>true</code> if product line item represents bundle.
	 */
	public boolean isBundle();

	/**
	 * This method sets the property 'bundleIndicator' of the exported product line item.
	 *
	 * @param bundleIndicator if product line item represents bundle the parameter must be set to <code>true</code>.
	 */
	public void setBundle(boolean bundleIndicator);

	/**
	 * This method returns the actual BasePricePC. The actual (derived) BasePricePC differs from
	 * the absolute base price if the product is absorbing product and
	 * if at least one absorbed product has a fixed base price.It is then calculated
	 * from the base price minus the fixed prices of the absorbed products.
	 * The price conditions are NOT applied.
	 *
	 * @return the single base price
	 */
	public Money getSingleBasePricePC();

	/**
	 * Sets the single base price of this product. No applying of conditions
	 */
	public void setSingleBasePricePC(Money price);

	/**
	 * This method returns the actual single price with applied conditions.
	 * The technical price per unit might be different to the suggested
	 * list price per unit. The actual derived singleBasePricePC differs from the
	 * absolute base price minus the fixed prices price if the product is absorbing product.
	 * The price conditions are applied.
	 *
	 * @return the single price
	 *
	 */
	public Money getSinglePricePC();

	/**
	 * Sets the single price of this product.
	 */
	public void setSinglePricePC(Money price);

	/**
	 * Answers the net price in local currency (LC) of the product line item.<br>
	 */
	@Override
	public Money getNetPriceLC();

	/**
	 * This method sets the net price of the product.
	 * If
	 * - net price percentage difference <= BTSRegistry.OrderingMinPricePercentageDifference
	 * in case of fixed price (positive number)<br>
	 * - net price percentage difference >= BTSRegistry.OrderingMaxPricePercentageDifference
	 * in case of fixed price (negative number)<br>
	 * then net price difference must be written to <code>computedUnitPrice</code> field.<br>
	 * If net price is fixed, following fields are to be updated:<br>
	 * - <code>netPriceFixedIndicator</code>. 
	 * - net price difference must be written to <code>computedUnitPrice</code> field.<br>
	 * Note: This method must be called after setting the <code>sellerCurrencyCode</code> and
	 * updating the <code>singleBasePricePC</code> attribute of the product line item.<br>
	 *
	 * @param netPrice the net price
	 */
	@Override
	void setNetPriceLC(Money netPrice);

	/**
	 * This method returns a String representing the originID.
	 * The field defines from where the product <code>ProductLineItem</code> was created from.
	 *
	 * @return String representing the originID
	 */
	public String getOriginID();

	/**
	 * This method sets the originID for the <code>ProductLineItem</code>.
	 *
	 * @param originID String representing the originID
	 */
	public void setOriginID(String originID);

	/**
	 * This method returns a String representing the orderID. It returns null in case
	 * the Order is not set. 
	 *
	 * @return String representing the orderID or null
	 */
	public String getLineItemCtnrID();

	/**
	 * This method returns a String representing the quoteID. 
	 *
	 * @return String representing the quoteID
	 */
	public String getQuoteID();

	/**
	 * This method sets the quoteID for the <code>ProductLineItem</code>.
	 * It assigns the given <code>ProductLineItem</code> to a
	 * specific quote. If the <code>ProductLineItem</code> was aready assigned to another
	 * quote this assignment is removed.
	 *
	 * @param quoteOid quote oid.
	 */
	public void setQuoteID(String quoteOid);

	/**
	 * True when the item is assigned to no quote; setQuoteID replaces any earlier quote
	 * assignment.
	 */
	public boolean getQuoteIDNull();

	/**
	 * Marks the quote ID as null, removing the quote assignment.
	 */
	public void setQuoteIDNull(boolean null_state);

	/**
	 * Returns the offer product refence.
	 *
	 * @return offer product reference
	 */

	public ProductRef getOfferProductRef();

	/**
	 * Sets the offer product reference.
	 *
	 * @param ref offer product reference.
	 */
	public void setOfferProductRef(ProductRef ref);

	/**
	 * Return definition product reference.
	 *
	 * @return definition product reference
	 */
	public ProductRef getDefinitionProductRef();

	/**
	 * Set definition product reference.
	 *
	 * @param ref definition product reference
	 */
	public void setDefinitionProductRef(ProductRef ref);

	/**
	 * Tax class code that belongs with getTaxRate; its null state is reported by
	 * getTaxClassCodeNull.
	 */
	@Override
	public String getTaxClassCode();

	/**
	 * Sets the tax class code; keep it consistent with the tax rate set via setTaxRate.
	 */
	@Override
	public void setTaxClassCode(String value);

	/**
	 * Answers the OID of the supplier object contains this line item.
	 *
	 * @return the OID of the supplier domain
	 */
	public String getSupplierDomainID();

	/**
	 * Sets the OID of the supplier object contains this line item.
	 *
	 * @param supplierDomainID the supplier domain id
	 */
	public void setSupplierDomainID(String supplierDomainID);

	/**
	 * Answers the OID of the ship-to address of the shipping destination.
	 *
	 * @return the OID of the ship-to address
	 * @deprecated Use {@link #getShipToAddressURN()}
	 */
	@Deprecated
	public String getShipToAddressID();

	/**
	 * Sets the ship-to address OID.
	 * <br>
	 * @param unused Ignored, this field is deprecated
	 * @deprecated Use {@link #setShipToAddressURN}
	 */
	@Deprecated
	public void setShipToAddressID(String unused);

	/**
	 * Answers if the ship-to address OID of this Address is null.
	 *
 	 * @return true if the ship-to address OID of this Address is null, false otherwise
 	 *
 	 * @deprecated Use {@link #getShipToAddressURNNull()}
 	 */
	@Deprecated
	public boolean getShipToAddressIDNull();

	/**
	 * Sets if the ship-to address OID of this Address is null, or not.
	 * <br>
	 * @param unused Ignored, this field is deprecated
	 * @deprecated Use {@link #setShipToAddressURNNull()}
	 */
	@Deprecated
	public void setShipToAddressIDNull(boolean unused);

	/**
	 * Answers the OID of the ship-from address of the shipping source.
	 *
	 * @return the OID of the ship-from address
	 * @deprecated Use {@link #getShipFromAddressURN}
	 */
	@Deprecated
	public String getShipFromAddressID();

	/**
	 * Sets the ship-from address OID.
	 * <br>
	 * @param unused Ignored, this field is deprecated
	 * @deprecated Use {@link #setShipFromAddressURN}
	 */
	@Deprecated
	public void setShipFromAddressID(String unused);

	/**
	 * Answers if the ship-from address OID of this Address is null.
	 *
 	 * @return true if the ship-from address OID of this Address is null, false otherwise
	 * @deprecated Use {@link #getShipFromAddressURNNull}
	 */
	@Deprecated
	public boolean getShipFromAddressIDNull();

	/**
	 * Sets if the ship-from address OID of this Address is null, or not.
	 * <br>
	 * @param unused Ignored, this field is deprecated
	 * @deprecated Use {@link #setShipFromAddressURNNull(boolean)}
	 */
	@Deprecated
	public void setShipFromAddressIDNull(boolean unused);

	/**
	 * Returns the URN of the ship from address.
	 *
	 * @return the shipping information defining the shipping source.
	 */
	public String getShipFromAddressURN();

	/**
	 * Sets the ShipFromAddressURN
	 */
	public void setShipFromAddressURN(String value);

	/**
	 * Returns true if the ShipFromAddressURN is null.
	 */
	public boolean getShipFromAddressURNNull();

	/**
	 * Sets false/true if the ShipFromAddressURN is not null/null.
	 */
	public void setShipFromAddressURNNull(boolean value);

	/**
	 * Answers the OID of the line item group contains this line item.
	 *
	 * @return the OID of the line item group
	 */
	public String getLineItemGroupID();

	/**
	 * Answers the status property.
	 * The return value describes the main lifecycle status of the order item.
	 *
	 * @return the status
	 */
	public int getStatus();

	/**
	 * Sets the status property.
	 * The status property describes the main lifecycle status of the object.
	 *
	 * @param status the status
	 */
	public void setStatus(int status);

	/**
	 * Answers the status2 property.
	 * The return value describes the secondary lifecycle status of the order item.
	 *
	 * @return the status 2
	 */
	public int getStatus2();

	/**
	 * Sets the status2 property.
	 * The status property describes the secondary lifecycle status of the object.
	 *
	 * @param status2 the status 2
	 */
	public void setStatus2(int status2);

	/**
	 * Returns true, if the LineItem is added adhoc (not from catalog or production)
	 *
	 * @return boolean
	 */
	public boolean isAdhoc();

	/**
	 * Sets value to true, if the LineItem is added adhoc (not from catalog or production)
	 */
	public void setAdhoc(boolean adhoc);

	/**
	 * Returns the actual price quantity value in the seller currency.
	 *
	 * @return BigDecimal the price quantity value in the seller currency
	 */
	public BigDecimal getPriceQuantityValue();

	/**
	 * Sets the actual price quantity value in the seller currency.
	 *
	 * @param value the price quantity value in the seller currency
	 */
	public void setPriceQuantityValue(BigDecimal value);

	/**
	 * Answers the merge group for this line item.
	 * The merge group is an internally used attribute that plays a role when adding the
	 * line item to a LineItemCtnr only.  By marking a LineItem
	 * to be a member of a merge group, that line item may be merged with other line items
	 * of the same merge group even when they do not match.
	 *
	 * While adding an ProductLineItem to a LineItemCtnr, an ProductLineItemMergeValidator
	 * object is asked whether the line item to be added meets some strict crieria for
	 * being merged with existing line items.  Most times, these creiteria are defined
	 * so that compatible ProductLineItems are those that match exactly.  However, there
	 * are some very special cases like package promotions where the matching has to be
	 * based on price based product line items instead.
	 * Line items that are marked to be member of the same merge group are considered
	 * compatible regardless of other aspects.
	 *
	 * Note: Line items generated by System (for instance cascading) must have default method handling.
	 * These line items must have the same value like LineItemConstants.DEFAULT_MERGE_GROUP.
	 *
	 * @see #setMergeGroup(int)
	 *
	 * @return an integer value identifying the group where the line item is member of
	 */
	public int getMergeGroup();

	/**
	 * Set the merge group for this line item.
	 * Note: The merge group of adhoc line items will be ignored and set to MERGE_GROUP_DEFAULT.
	 *
	 * @see #getMergeGroup()
	 *
	 * @param group an integer value identifying the group where the line item is member of
	 */
	public void setMergeGroup(int group);

	/**
	 * Delivery date requested for this item; its null state is reported by
	 * getDesiredDeliveryDateNull.
	 */
	public Date getDesiredDeliveryDate();

	/**
	 * Sets the requested delivery date.
	 */
	public void setDesiredDeliveryDate(Date value);

	/**
	 * True when no delivery date was requested.
	 */
	public boolean getDesiredDeliveryDateNull();

	/**
	 * Marks the requested delivery date as null.
	 */
	public void setDesiredDeliveryDateNull(boolean null_state);

	/**
	  * Answers if this line item contains the given independent line item as one
	  * if its dependent line items.
	  *
	  * @see #addToDependentProductLineItems(ProductLineItem)
	  */
	public boolean isInDependentProductLineItems(ProductLineItem value);

	/**
	  * Answers the number of ProductLineItem objects that are actually contained in
	  * the dependent product line items association; dependent product line items
	  * are hence in a part-whole relationship with this line item.
	  *
	  * @see #addToDependentProductLineItems(ProductLineItem)
	  *
	  * @exception BTSException
	  */
	public int getDependentProductLineItemsCount();

	/**
	  * Returns an Iterator over the dependent product line items association.
	  *
	  * @exception BTSException
	  */
	public java.util.Iterator<ProductLineItem> createDependentProductLineItemsIterator();

	/**
	  * Adds a ProductLineItem object to the dependent product line items association.
	  * A <code>null</code> value can be used as value for setting the ahead to the
	  * beginning of the dependent product line items association.
	  *
	  * @see #removeFromDependentProductLineItems(ProductLineItem)
	  *
	  * @exception BTSException If the line item should be added to itself.
	  */
	public void addToDependentProductLineItems(ProductLineItem value);

	/**
	  * Removes a ProductLineItem object from the dependent product line items
	  * association.
	  *
	  * @see #addToDependentProductLineItems(ProductLineItem)
	  *
	  * @exception BTSException
	  */
	public void removeFromDependentProductLineItems(ProductLineItem value);

	/**
	 * Answers the offer domain/catalog context of this line item.
	 *
	 * @return the Domain representing the offer context of this line item
	 */
	public Domain getOfferDomain();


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
	 * This method returns the product defining domain for this line item.
	 * The product defining domain will be determined using following strategy:
	 * If no Dependent Product Line Item exists for the LineItemCtnr of this
	 * line item, the product defining domain context is returned. Otherwise
	 * the product defining domain of the parent product line item is returned
	 *
	 * @return the domain which defines this line item
	 */
	public Domain getProductDefiningDomain();

	/**
	 * @deprecated Use getShipFromAddressURN
	 */
	@Deprecated
	public Address getShipFromAddress();

	/**
	 * Answers the LineItemCtnr. This method is solely for use in accessing the
	 * LineItemCtnr for business-related purposes. Never a LineItemCtnr
	 * will be assigned as a container for a ProductLineItem, this is done using
	 * the LineItemCtnr's addToLineItems method.
	 *
	 * inverse role: LineItemCtnr.LineItems
	 *
	 * @return the LineItemCtnr this line item belongs to
	 * @see LineItemCtnr#addToLineItems(ProductLineItem)
	 * @see #getLineItemCtnrID()
	 *
	 * @exception BTSException Some system problem occured
	 */
	@Override
	public LineItemCtnr getLineItemCtnr();

	/**
	 * Sets the LineItemCtnr associated with this
	 * ProductLineItem. In addition to assigning the reference to the LineItemCtnr
	 * the assignReference method is also called. Thereby, a ProductLineItem which
	 * is already contained in the LineItemCtnr is not affected. A ProductLineItem
	 * which is not contained yet will be added to the Set of LineItems of the
	 * LineItemCtnr received as argument. To clear the product line items assoziation,
	 * call the LineItemCtnr's removeFromLineItems method.
	 *
	 * inverse role: LineItemCtnr.LineItems
	 *
	 * @param value The LineItemCtnr to be associated
	 * @see #getLineItemCtnr()
	 * @see LineItemCtnr#addToLineItems(ProductLineItem)
	 *
	 * @exception BTSException Some system problem occured
	 */
	public void setLineItemCtnr(LineItemCtnr value);

	/**
	 * Returns the parent product line item to this line item, for which
	 * this line item is defined as dependent product line item.
	 * Is null for indepentent product line items associated with a
	 * LineItemCtnr.
	 *
	 * inverse roles: DependentProductLineItems
	 *
	 * @return the parent product line item
	 * @see #setParentProductLineItem(ProductLineItem)
	 * @see #addToDependentProductLineItems(ProductLineItem)
	 */
	public ProductLineItem getParentProductLineItem();

	/**
	  * Assoziates a dependent product line item with its parent
	  * product line item. According to the UML Meta-Model, there are
	  * three possible combinations:
	  * <br>
	  * - 1:1 assoziation. Independent product line items are assoziated to
	  * a LineItemCtnr as DependentProductLineItems role. Dependent
	  * product line items do not have an association with a LineItemCtnr,
	  * their ParentProductLineItem role is set to the independent product
	  * line item which they are assoziated with.
	  * <br>
	  * - 1:n assoziation. Independent product line items are assoziated to
	  * a LineItemCtnr as DependentProductLineItems role. Dependent
	  * product line items do not have an association with a LineItemCtnr too.
	  * The independent product line item is assoziated to more than one product
	  * line items using the DependentProductLineItems role.
	  * <br>
	  * - n:m assoziation. Independent product line item are assoziated to a
	  * LineItemCtnr as DependentProductLineItems role. At the same time, the
	  * dependent product line items have an assoziation with the LineItemCtnr
	  * too, figured by the DependentProductLineItems role.
	  *
	  * @param value The independent product line items.
	  * @see #getParentProductLineItem()
	  * @see #addToDependentProductLineItems(ProductLineItem)
	  */
	public void setParentProductLineItem(ProductLineItem value);

	/**
	  * Answers if this line item contains the given product line item as one of
	  * its bundled product line items.
	  *
	  * @see #addToBundledProductLineItems(BundledProductLineItem)
	  */
	public boolean isInBundledProductLineItems(BundledProductLineItem value);

	/**
	  * Answers the number of ProductLineItem objects that are actually contained in
	  * the bundled product line items association.
	  *
	  * @see #addToBundledProductLineItems(BundledProductLineItem)
	  */
	public int getBundledProductLineItemsCount();

	/**
	  * Returns an Iterator over the bundled product line items association.
	  */
	public java.util.Iterator<BundledProductLineItem> createBundledProductLineItemsIterator();

	/**
	  * Adds a ProductLineItem object to the bundled product line items association.
	  * A <code>null</code> value can be used as value for setting the ahead to the
	  * beginning of the bundled product line items association.
	  *
	  * @see #removeFromBundledProductLineItems(BundledProductLineItem)
	  */
	public void addToBundledProductLineItems(BundledProductLineItem value);

	/**
	  * Removes a BundledProductLineItem object from the bundled product line items association.
	  *
	  * @see #addToBundledProductLineItems(BundledProductLineItem)
	  */
	public void removeFromBundledProductLineItems(BundledProductLineItem value);

	/**
	 * Answers if this ProductLineItem contains the given ServiceLineItem as one if its dependent 
	 * ServiceLineItems.
	 *
	 * @see #addToDependentServiceLineItems(ServiceLineItem)
	 *
	 * @param value
	 *
	 * @return boolean
	 */
	public boolean isInDependentServiceLineItems(ServiceLineItem value);

	/**
	 * Returns the number of ServiceLineItems that are actually contained in the dependent 
	 * ServiceLineItem association.
	 *
	 * @see #addToDependentServiceLineItems(ServiceLineItem)
	 *
	 * @return The count of ServiceLineItems.
	 */
	public int getDependentServiceLineItemsCount();

	/**
	 * Returns an Iterator over the dependent ServiceLineItem association.
	 *
	 * @see #addToDependentServiceLineItems(ServiceLineItem)
	 *
	 * @return Iterator over the dependent ServiceLineItem association.
	 */
	public java.util.Iterator<ServiceLineItem> createDependentServiceLineItemsIterator();

	/**
	 * Adds a ServiceLineItem object to the dependent ServiceLineItem association. A <code>null</code> 
	 * value can be used as value for setting the ahead to the beginning of the dependent ServiceLineItems
	 * association.
	 *
	 * @see #removeFromDependentServiceLineItems(ServiceLineItem)
	 *
	 * @param value
	 */
	public void addToDependentServiceLineItems(ServiceLineItem value);

	/**
	 * Removes a ServiceLineItem object from the dependent ServiceLineItem association.
	 *
	 * @see #addToDependentServiceLineItems(ServiceLineItem)
	 *
	 * @param value
	 */
	public void removeFromDependentServiceLineItems(ServiceLineItem value);

	/**
	 * Returns the parent ServiceLineItem to this line item, for which this line item is defined as 
	 * dependent line item.
	 *
	 * @see #setParentServiceLineItem(ServiceLineItem)
	 * @see #addToDependentProductLineItems(ProductLineItem)
	 *
	 * @return The parent ServiceLineItem
	 */
	public ServiceLineItem getParentServiceLineItem();

	/**
	 * Assoziates a dependent line item with its parent ServiceLineItem.
	 *
	 * @see #setParentProductLineItem(ProductLineItem)
	 * @see #getParentServiceLineItem()
	 * @see #addToDependentProductLineItems(ProductLineItem)
	 *
	 * @param value
	 */
	public void setParentServiceLineItem(ServiceLineItem value);

	/**
	 * Answers whether this line item is a computed line item.
	 * True will be returned if the line item is calculated by the system (e.g. volume discount line items)
	 * False otherwise.
	 *
	 * @return true, if line item is computed line item, false otherwise
	 */
	public boolean isComputed();
}
