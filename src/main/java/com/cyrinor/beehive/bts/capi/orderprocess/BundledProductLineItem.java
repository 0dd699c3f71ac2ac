package com.cyrinor.beehive.bts.capi.orderprocess;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.xcs.common.ProductRef;

import java.util.Iterator;

/**
 * Describes a product that is included in a bundle. Each product has its own position within the
 * bundle definition. There are differences between mandatory and non-mandatory products in a
 * bundle. In addition, there can be different options of the same product included in a bundle.
 * Different options of a product in a bundle are those products that are available with different
 * sets of configuration properties (e.g. color red, black or blue).
 *
 */
public interface BundledProductLineItem extends ExtensibleObject
{

    /**
     * Returns the domain in whose assortment the faced-out offer is located. The method always
     * returns the "AncestorDomain" of the domain into which the offer was originally put. The
     * ancestor domain of the inventory domain is either the product catalog or the supply domain.
     * For example there are two domains in the B2C scenario: B2CSupplySite and B2CSellingSite. The
     * products are located in the supply site assortment. All products sold by the selling site are
     * therefore supplied from the site-independent supply domain. The relationship to the supply
     * domain can be determined with the method
     * {@link #getSupplyingDomain()}
     *
     * @return Returns the selling domain
     */
    public Domain getSellingDomain();

    /**
     * Returns the domain in whose assortment the product is directly located.
     *
     * @return Returns the domain that defines the product, never <code>null</code>
     */
    public Domain getProductDefiningDomain();

    /**
     * Null flag for the seller product reference. It pairs with the getter and setter below, like
     * the other *Null accessors in this interface.
     */
    boolean getSellerProductRefNull();
    ProductRef getSellerProductRef();
    /**
     * Sets the seller product reference, which getSellerProductRef returns.
     */
    void setSellerProductRef(ProductRef sellerProductRef);
    /**
     * Sets the null flag for the seller product reference.
     */
    void setSellerProductRefNull(boolean sellerProductRefNull);

    /**
     * Returns the domain from which the product is supplied (e.g. B2C Supply Site).
     *
     * @return the {@link Domain} that represents the supply site.
     */
    public Domain getOfferDomain();

    /**
     * Returns the next free bundle product position within the bundle. Usually the position of the
     * next added product is equal to the size of the bundle.
     *
     * @return Returns the position, as an int
     */
    public int getPosition();

    /**
     * Checks if a product name is devaluated or not.
     *
     * @return Returns <code>false</code> if the attribute isProductNameDirty is <code>false</code>,
     *         or if the attribute {@link #getProductName()} is not <code>null</code>.
     */
    public boolean getProductNameNull();

    /**
     * If the flag is <code>true</code> the product name is dirty (devaluated). If the flag is
     * <code>false</code> the value of product name (
     * {@link #getProductName()}) is not <code>null</code>.
     *
     * @param productNameNull
     *            Set the product name to null
     */
    public void setProductNameNull(boolean productNameNull);

    /**
     * Checks if a product short description is devaluated or not.
     *
     * @return Returns <code>false</code> if the attribute isdProductShortDescriptionNull is
     *         <code>false</code>, or if the attribute {@link #getProductShortDescription()} is not
     *         <code>null</code>.
     */
    public boolean getProductShortDescriptionNull();

    /**
     * If the flag is true, the product short description is dirty (devaluated). If the flag is
     * <code>false</code> the value of product short description (
     * {@link #getProductShortDescription()}) is not <code>null</code>.
     *
     * @param productShortDescriptionNull
     *            set the product short description to null
     */
    public void setProductShortDescriptionNull(boolean productShortDescriptionNull);

    /**
     * Checks if a product thumbnail is devaluated or not.
     *
     * @return Returns <code>false</code> if the attribute isdProductThumbnailNull is
     *         <code>false</code>, or if the attribute {@link #getProductThumbnail()} is not
     *         <code>null</code>.
     */
    public boolean getProductThumbnailNull();

    /**
     * If the flag is true, the product thumbnail is dirty (devaluated). If the flag is
     * <code>false</code> the value of product thumbnail (
     * {@link #getProductThumbnail()}) is not <code>null</code>.
     *
     * @param productThumbnailNull
     *            set the product thumbnail to null
     */
    public void setProductThumbnailNull(boolean productThumbnailNull);

    /**
     * Checks if the product line item ID is null or not.
     *
     * @return Returns, if the product line item ID, is null
     */
    public boolean getProductLineItemIDNull();

    /**
     * Checks if a product reference is devaluated or not.
     *
     * @return Returns <code>false</code> if the attribute isDefinitionProductRefNull is
     *         <code>false</code>, or if the attribute {@link #getDefinitionProductRef()} is not
     *         <code>null</code>.
     */
    public boolean getDefinitionProductRefNull();

    /**
     * If the flag is true, the product reference is dirty (devaluated). If the flag is
     * <code>false</code> the value of product reference ( {@link #getDefinitionProductRef()}) is
     * not <code>null</code>.
     *
     * @param definitionProductRefNull
     *            product reference is set to null
     */
    public void setDefinitionProductRefNull(boolean definitionProductRefNull);

    /**
     * Checks if an offer reference is devaluated or not.
     *
     * @return Returns <code>false</code> if the attribute isOfferProductRefNull is
     *         <code>false</code>, or if the attribute {@link #getOfferProductRef()} is not
     *         <code>null</code>.
     */
    public boolean getOfferProductRefNull();

    /**
     * if the flag is true, the offer product reference is dirty (devaluated). If the flag is
     * <code>false</code> the value of offer product reference ( {@link #getOfferProductRef()}) is
     * not <code>null</code>.
     *
     * @param offerProductRefNull
     *            product reference is set to null
     */
    public void setOfferProductRefNull(boolean offerProductRefNull);

    /**
     * Checks if an item parent reference is devaluated or not.
     *
     * @return Returns <code>false</code> if the attribute isParentIDNull is <code>false</code>, or
     *         if the attribute {@link #getParentID()} is not <code>null</code>.
     */
    public boolean getParentIDNull();

    /**
     * Checks if a product quantity is devaluated or not.
     *
     * @return Returns <code>false</code> if the attribute isQuantityNull is <code>false</code>, or
     *         if the attribute {@link #getQuantity()} is not <code>null</code>.
     */
    public boolean getQuantityNull();

    /**
     * If the flag is true, the product quantity is dirty (devaluated). If the flag is
     * <code>false</code> the value of product quantity ( {@link #getQuantity()}) is not
     * <code>null</code>.
     *
     * @param quantityNull
     *            product quantity is set to null
     */
    public void setQuantityNull(boolean quantityNull);

    /**
     * Checks if a supplier domain ID is devaluated or not.
     *
     * @return Returns <code>false</code> if the attribute isSupplierDomainIDNull is
     *         <code>false</code>, or if the attribute {@link #getSupplierDomainID()} is not
     *         <code>null</code>.
     */
    public boolean getSupplierDomainIDNull();

    /**
     * If the flag is true, the supplier domain ID is dirty (devaluated). If the flag is
     * <code>false</code> the value of supplier domain ID ( {@link #getSupplierDomainID()}) is not
     * <code>null</code>.
     *
     * @param supplierDomainIDNull
     *            supplier domain ID is set to null
     */
    public void setSupplierDomainIDNull(boolean supplierDomainIDNull);
    
    /**
     * Gets the product line item ID.
     *
     * @return Returns a String representation of the unique product line item ID.
     */
    public String getProductLineItemID();

    /**
     * Gets the offer product reference.
     *
     * @return Returns the offer product reference
     */
    public ProductRef getOfferProductRef();

    /**
     * Sets the offer product reference.
     *
     * @param offerProductRef
     *            The offer product reference to set
     */
    public void setOfferProductRef(ProductRef offerProductRef);

    /**
     * Gets the definition product reference.
     *
     * @return Returns the definition product reference
     */
    public ProductRef getDefinitionProductRef();

    /**
     * Sets the definition product reference.
     *
     * @param definitionProductRef
     *            The definition product reference to set
     */
    public void setDefinitionProductRef(ProductRef definitionProductRef);

    /**
     * Gets the product name.
     *
     * @return Returns the product name
     */
    public String getProductName();

    /**
     * Sets the product name.
     *
     * @param productName
     *            The product name to set
     */
    public void setProductName(String productName);

    /**
     * Gets the product short description.
     *
     * @return Returns the product description text
     */
    public String getProductShortDescription();

    /**
     * Sets the product description text.
     *
     * @param productShortDescription
     *            The product description text to set
     */
    public void setProductShortDescription(String productShortDescription);

    /**
     * Gets the product thumbnail.
     *
     * @return Returns a String representation of the unique product thumbnail ID.
     */
    public String getProductThumbnail();

    /**
     * Sets the product thumbnail.
     *
     * @param productThumbnail
     *            The product thumbnail to set, as a String
     */
    public void setProductThumbnail(String productThumbnail);

    /**
     * Gets the quantity.
     *
     * @return Returns the quantity.
     */
    public Quantity getQuantity();

    /**
     * Sets the quantity.
     *
     * @param quantity
     *            The quantity to set
     */
    public void setQuantity(Quantity quantity);

    /**
     * Gets the supplier domain ID.
     *
     * @return Returns a String representation of the unique supplier domain ID.
     */
    public String getSupplierDomainID();

    /**
     * Sets the supplier domain ID.
     *
     * @param supplierDomainID
     *            The supplier domain ID to set, as a String
     */
    public void setSupplierDomainID(String supplierDomainID);

    /**
     * Gets the parent ID.
     *
     * @return Returns a String representation of the unique parent ID, if the product is a child
     *         item of the belonging Bundle, otherwise returns <code>null</code>.
     */
    public String getParentID();

    // association bundledLineItem-productLineItem

    /**
     * Gets the LineItem to which this BundledProductLineItem belongs.
     *
     * @return Returns the LineItem.
     */
    public ProductLineItem getProductLineItem();

    /**
     * Sets the LineItem to which this BundledProductLineItem belongs.
     *
     * @param productLineItem
     *            the product LineItem for the BundledProductLineItem
     */
    public void setProductLineItem(ProductLineItem productLineItem);

    /**
     * Gets the supplying domain.
     *
     * @return Returns the supplying domain.
     */
    public Domain getSupplyingDomain();

    /**
     * Sets the supplying domain.
     *
     * @param supplyingDomain
     *            the supplying domain
     */
    public void setSupplyingDomain(Domain supplyingDomain);

    /**
     * Gets the parent item.
     *
     * @return Returns the parent item of this bundled product line item, if it is a child item of a
     *         parent. Returns <code>null</code> if this bundled product line item is not a child
     *         item.
     */
    public BundledProductLineItem getParentItem();

    /**
     * Sets the parent item.
     *
     * @param parentItem
     *            the parent item of the belonging bundled product line item
     */
    public void setParentItem(BundledProductLineItem parentItem);

    /**
     * Gets the boolean that indicates whether the child item of this bundled product line item is
     * contained in the related bundled product line item, or not.
     *
     * @param childItem
     *            the relevant bundled product line item
     * @return Returns <code>true</code> if this bundled product line item is a child items of a
     *         parent bundled product line item, otherwise returns <code>false</code>.
     */
    public boolean isInChildItems(BundledProductLineItem childItem);

    /**
     * Gets the count of available child items.
     *
     * @return Returns number of child's of this item.
     */
    public int getChildItemsCount();

    /**
     * Gets the Iterator of a list which contains child items of the belonging bundled product line
     * item.
     *
     * @return Returns the Iterator of the list containing child's of product, otherwise returns
     *         <code>null</code>.
     */

    public Iterator<BundledProductLineItem> createChildItemsIterator();

    /**
     * Adds a child item to this bundled product line item.
     *
     * @param childItem
     *            the child item of the belonging bundled product line item
     */
    public void addToChildItems(BundledProductLineItem childItem);

    /**
     * Removes the required child item of this bundled product line item.
     *
     * @param childItem
     *            the child item of this bundled product line item that is to be removed.
     */
    public void removeFromChildItems(BundledProductLineItem childItem);

}
