package com.cyrinor.beehive.bts.capi.orderprocess;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod;

import java.math.BigDecimal;
import java.util.Iterator;

/**
 * Describes the abstract interface of all kind of line items like product line items, giftcertificate
 * line items or shipping line items. Generic extension objects define the attributes of the line items.
 * A cart can contain one line item of a certain type (product, gift certificate, discount, or shipping
 * line item). However, an order can contain multiple line items of the same type.
 */
public interface LineItem extends ExtensibleObject
{
    /**
     * Gets whether the tax class of this line item is based on net price usage.
     *
     * @return Returns <code>true</code> if this line item is based on net price, otherwise
     *         <code>false</code>.
     */
    public boolean isBasedOnNetPrice();

    /**
     * Gets the tax class code of this line item.
     *
     * @return Returns the tax class code if the tax class is assigned to the product or null if no
     *         tax class is assigned
     */
    public String getTaxClassCode();

    /**
     * Sets the tax class code of this line item.
     *
     * @param taxClassCode
     *            the taxClassCode id
     */
    public void setTaxClassCode(String taxClassCode);

    /**
     * Gets the tax rate of this line item.
     *
     * @return Returns the tax rate of this line item
     */
    public BigDecimal getTaxRate();

    /**
     * Sets the tax rate of this line item.
     *
     * @param taxRate
     *            the tax rate to itemize
     */
    public void setTaxRate(BigDecimal taxRate);

    /**
     * Gets the total net price of the line item in local currency (LC). This price matches the value
     * {@link #getNetPricePC()} converted to the local currency.
     *
     * @return Returns the total net price of the line item in local currency (LC)
     */
    public Money getNetPriceLC();

    /**
     * Gets the total tax amount of the line item in the local currency (LC). This price matches the
     * value {@link #getTaxPC()} converted to the local currency.
     *
     * @return Returns the total tax amount of the line item in local currency (LC)
     */
    public Money getTaxLC();

    /**
     * Gets the total gross price of the line item in local currency (LC). This price matches the
     * value {@link #getGrossPricePC()} converted to the local currency.
     *
     * @return Returns total gross price of the line item in local currency (LC)
     */
    public Money getGrossPriceLC();

    /**
     * Gets a textual description of this line item. Used to add a description of this item to the
     * cart calculation parameter object.
     *
     * @return Returns a textual description of this line item
     */
    public String toDescription();

    /**
     * Sets the new net price in the specified local currency (LC).
     *
     * @param netPriceLC
     *            describes the net price in local currency to assign to this line item
     */
    public void setNetPriceLC(Money netPriceLC);

    /**
     * Checks whether the property belonging to this line item is null or not.
     *
     * @return Returns <code>true</code> if the property belonging to this line item is null, otherwise
     *         <code>false</code>.
     */
    public boolean getNetPricePCNull();

    /**
     * Sets the net price to null, that is, undefined and recalculation will occur.
     *
     * @param netPricePCNull
     *            the net price to clear
     */
    public void setNetPricePCNull(boolean netPricePCNull);

    /**
     * Checks whether the {@link #getTaxPC()} belonging to this line item is null or not.
     *
     * @return Returns <code>true</code> if {@link #getTaxPC()} belonging to this line item is
     *         null, otherwise <code>false</code>
     */
    public boolean getTaxPCNull();

    /**
     * Marks the tax PC of this line item as 'dirty', that is, as null.
     *
     * @param taxPCNull
     *            set the taxPC to null
     */
    public void setTaxPCNull(boolean taxPCNull);

    /**
     * Checks whether the {@link #getGrossPricePC()} belonging to this line item is null or not.
     *
     * @return Returns <code>true</code> if {@link #getGrossPricePC()} belonging to this line item is
     *         null, otherwise <code>false</code>
     */
    public boolean getGrossPricePCNull();

    /**
     * Marks the gross price PC of this line item as 'dirty', that is, as null.
     *
     * @param grossPricePCNull
     *            set the grossPricePC to null
     */
    public void setGrossPricePCNull(boolean grossPricePCNull);

    /**
     * Gets the boolean that specifies whether this line item is an independent line item or a
     * dependent line item. Dependent line items belong to an independent line item using the
     * parent-dependent-line-item relationship. As an example, independent line items can be
     * interpreted as a bundle, and dependent line items as items in the bundle.
     *
     * @return Returns <code>true</code> if this line item has been assigned to a parent line item as
     *         a dependent line item, otherwise <code>false</code>
     */
    public boolean isDependent();

    /**
     * Gets the total net price of the line item in the price currency (PC). This means, if the cart
     * is empty, negotiated prices are included, taking into account quantity and the like.
     *
     * @return Returns the total net price of the line item in the price currency (PC)
     */
    public Money getNetPricePC();

    /**
     * Sets the total net price of the line item in the price currency (PC).
     *
     * @param netPricePC
     *            assigns the specified net price in price currency to this line item
     */
    public void setNetPricePC(Money netPricePC);

    /**
     * Gets the total tax amount of the line item in the price currency (PC).
     *
     * @return Returns the total tax amount of the line item in the price currency (PC)
     */
    public Money getTaxPC();

    /**
     * Sets the total tax amount of the line item in the price currency (PC).
     *
     * @param taxPC
     *            assigns the specified tax to this line item
     */
    public void setTaxPC(Money taxPC);

    /**
     * Gets the total gross price of the line item in the price currency (PC).
     *
     * @return Returns the total gross price of the line item in the price currency (PC)
     */
    public Money getGrossPricePC();

    /**
     * Sets the total gross price of the line item in price currency (PC).
     *
     * @param grossPricePC
     *            assigns the specified gross price to this line item
     */
    public void setGrossPricePC(Money grossPricePC);

    /**
     * Gets the id of the parent line item this line item has been assigned to as a dependent line
     * item using the dependent-parent-line-item relationship.
     *
     * @return the parameter is <code>null</code> if this line item is not a dependent line item,
     *         otherwise returns the parent line item id of this line item
     */
    public String getParentLineItemID();

    /**
     * Gets the setting that specifies whether the parent line item id is empty or not.
     *
     * @return Returns result of the query if the parameter of the line item is empty or null.
     */
    public boolean getParentLineItemIDNull();

    /**
     * Gets the URN of the AddressBookAddress to which this line item will be shipped.
     *
     * @return the parameter is <code>null</code> if there is no URN
     */
    public String getShipToAddressURN();

    /**
     * Sets the URN of the AddressBookAddress to which this line item will be shipped.
     *
     * @param shipToAddressURN
     *            shipToAddressURN determines to which address the order is send
     */
    public void setShipToAddressURN(String shipToAddressURN);

    /**
     * Sets the shipToAddressURN of this line item to null if someone dangles on the endpoint.
     *
     * @param shipToAddressURNNull
     *            Boolen to set the address URN to null
     */
    public void setShipToAddressURNNull(boolean shipToAddressURNNull);

    /**
     * Checks whether the address URN of this line item is null or not.
     *
     * @return Returns <code>true</code> if parameter of the address URN is <code>null</code>,
     *         otherwise <code>false</code>.
     */
    public boolean getShipToAddressURNNull();

    /**
     * Gets the domain in whose assortment the faced-out offer is located. The method always returns
     * the <b>ancestor domain</b> of the domain into which the offer was originally put. The ancestor
     * domain of the inventory domain is either the product catalog or the supply domain. For example,
     * there are two domains in the B2C scenario, B2CSupplySite and B2CSellingSite. The products are
     * located in the supply site assortment. All products sold by the selling site are therefore
     * supplied from the site-independent supply domain. The relationship to the supply domain can be
     * determined with the method {@link #getSupplyingDomain()}
     *
     * @return Returns the selling domain
     */
    public Domain getSellingDomain();

    /**
     * Gets the line item group to which this line item has been assigned.
     *
     * @return the line item group returns <code>null</code> if no line item group has been assigned
     *         to this line item
     */
    public LineItemGroup getLineItemGroup();

    /**
     * Assigns the specified line item group to this line item. Substitutes any previous line item
     * group assigned to this line item with the specified one. The line item group to which this line
     * item has been assigned may be <code>null</code>; in this case, any linkage that may have
     * previously been assigned to this line item group is removed. If the specified line item group
     * is not <code>null</code>, then the method adds this line item also to the collection of line
     * items contained in the new line item group.
     *
     * @param lineItemGroup
     *            the new line item group to assign. Can be <code>null</code>.
     */
    public void setLineItemGroup(LineItemGroup lineItemGroup);

    /**
     * Gets the domain from which the product is supplied (e.g. B2C Supply Site).
     *
     * @return the supplying domain
     */
    public Domain getSupplyingDomain();

    /**
     * Gets the LineItemCtnr to which this LineItem belongs
     *
     * @return the LineItemCtnr
     */
    public LineItemCtnr getLineItemCtnr();

    /**
     * Gets the shipping method assigned to this line item.
     *
     * @return the shipping method or <code>null</code>, if the shipping method has not been assigned
     *         yet.
     */
    public ShippingMethod getShippingMethod();

    /**
     * Assigns the specified shipping method to this line item. Any previous assignment of a shipping
     * method to this line item is replaced with the newly assigned shipping method.
     *
     * @param shippingMethod
     *            the new shipping method to assign. Can be <code>null</code>, in which case it removes
     *            any shipping method that may have been previously assigned to this line item.
     */
    public void setShippingMethod(ShippingMethod shippingMethod);

    /**
     * Gets the shipping address for the belonging line item. The address is a deep copy of the
     * selected {@link com.cyrinor.beehive.core.capi.profile.Address} from the user
     * profile.
     *
     *
     * @return Returns the address assigned to the shipping out line item.
     *
     * @deprecated You should not use this method!
     */
    @Deprecated
    public Address getShipToAddress();

    /**
     * Sets the shipping address for this line item. The address is a deep copy of the address
     * assigned to the {@link com.cyrinor.beehive.core.capi.user.UserProfile} or
     * {@link com.cyrinor.beehive.core.capi.user.Customer}.
     *
     * @param shipToAddress
     *            the shipping address to set
     *
     * @deprecated You should not use this method!
     */
    @Deprecated
    public void setShipToAddress(Address shipToAddress);

    /**
     * Gets the parent line item this line item has been assigned to as a dependent line item. A line
     * item can only have one parent line item, if any.
     *
     * @return the parent line item. Returns <code>null</code> if there is no line item assigned to
     *         this line item, or if this line item has been assigned to a line item group.
     */
    public LineItem getParentLineItem();

    /**
     * Sets the parent line item this line item has been assigned to as a dependent line item. This
     * method substitutes any previously assigned parent line item with the new specified line item.
     * After the new parent line item has been assigned, the method adds itself to the collection of
     * dependent line items in the new parent line item. The specified parent line item may be
     * <code>null</code>. In this case any assignment of a current parent line item to this line item
     * is removed.
     *
     * @param parentLineItem
     *            the new parent line item assigned to this line item. Can be <code>null</code>.
     */
    public void setParentLineItem(LineItem parentLineItem);

    /**
     * Checks whether the dependent line item belonging to this line item has already been added to
     * the collection of dependent line items or not.
     *
     * @param dependentLineItem
     *            - the line item to check
     * @return Returns <code>true</code> if the specified dependent line item has already been added
     *         the collection, otherwise <code>false</code>.
     */
    public boolean isInDependentLineItems(LineItem dependentLineItem);

    /**
     * Gets the number of dependent line items belonging to this line item.
     *
     * @return the number of dependent line items belonging to this line item
     */
    public int getDependentLineItemsCount();

    /**
     * Gets the iterator for a collection of dependent line items belonging to this line item. If this
     * line item is not relating to a parent line item, the method returns an empty collection.
     * <p>
     * As part of the Object Relational Mapping Java Persistence API an Iterator-Creator method must be
     * implemented for a to-many relationship.
     *
     * @return an Iterator object for the collection of dependent line items
     */
    public Iterator<LineItem> createDependentLineItemsIterator();

    /**
     * Adds the dependent line items belonging to this line item to the collection of dependent line
     * items belonging to this line item. If the specified dependent line item relates to another
     * parent line item, the latter is removed from its current parent line item before being added to
     * this line item. If the specified dependent line item already belongs to this line item, nothing
     * happens.
     *
     * @param dependentLineItem
     *            the dependent line item.
     */
    public void addToDependentLineItems(LineItem dependentLineItem);

    /**
     * Removes the required dependent line item belonging to this line item from the collection of
     * dependent line items.
     *
     * @param dependentLineItem
     *            the dependent line item
     */
    public void removeFromDependentLineItems(LineItem dependentLineItem);
}
