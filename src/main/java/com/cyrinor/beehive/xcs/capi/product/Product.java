package com.cyrinor.beehive.xcs.capi.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;
import com.cyrinor.beehive.core.capi.util.Nameable;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.price.ProductCostPrice;
import com.cyrinor.beehive.xcs.capi.price.ProductListPrice;
import com.cyrinor.beehive.xcs.capi.price.ProductPrice;
import com.cyrinor.beehive.xcs.capi.productapproval.ProductApproval;
import com.cyrinor.beehive.xcs.capi.productcompleteness.ProductCompleteness;
import com.cyrinor.beehive.xcs.capi.producttype.ProductType;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariation;
import com.cyrinor.beehive.xcs.capi.productvariation.VariableVariationAttribute;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.image.capi.common.ImageReferenceHolder;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;

public interface Product
    extends ExtensibleObject, AuthorizationObject, ImageReferenceHolder, Nameable
{
    /////////////////////////////////////////////////////////////
    // manual
    /////////////////////////////////////////////////////////////

    /**
     * Returns true if this product is a retail set.
     *
     * @return boolean
     */
    public boolean isRetailSet();

    /**
     * Returns true if this product is part of a retail set.
     * @return boolean
     */
    public boolean isPartOfRetailSet();

    /**
     * Returns true if this product is an offer.
     *
     * @return boolean
     */
    public boolean isOffer();

    /**
     * Returns true if this product has an typeCode of TYPE_PRODUCT_ITEM.
     * Note: 1. can be a single product, 2. can be a product item within a variation group
     * @return boolean
     */
    public boolean isProductItem();

    /**
     * Returns true if this product has an typeCode of TYPE_PRODUCT_MASTER.
     *  Note: 1. can be a product master for product variations, 2. can be a product master for retail sets
     * @return boolean
     */
    public boolean isProductMaster();

    /**
     * Returns {@code true} if this {@code Product} is a product bundle, {@code false} otherwise
     * @return boolean a flag for product bundle
     * @see #getBundleAssignmentsCount()
     * @see #createSortedBundleAssignmentsIterator()
     * @see #createSortedOnlineBundleAssignmentsIterator()
     * @see #createSortedOnlineBundleAssignmentsIterator(int)
     * @see #createSortedBundleAssignmentsIterator(int)
     */
    public boolean isProductBundle();

    /**
     * Returns {@code true} if this {@code Product} is part of at least one product bundle, {@code false} otherwise
     * @return boolean a flag for Bundled Product
     * @see #createProductBundleIterator()
     */
    public boolean isBundled();

    /**
     * Returns true if this product is part of a variation group and not the group master.
     * @return boolean
     */
    public boolean isMastered();

    /**
     * Sets the product online.
     *
     */
    public void setOnline();

    /**
     * Sets the product offline.
     *
     */
    public void setOffline();

    /**
     * get an iterator for the categories this product is assigned to
     *
     * @return an iterator for the categories this product is assigned to
     */
    public Iterator createCatalogCategoriesIterator();

    /**
     * Returns {@code true} if this {@code Product} has assigned CatalogCategory objects.
     *
     * @return boolean {@code true} if this {@code Product} has assigned CatalogCategory objects,
     *         {@code false} otherwise
     */
    boolean hasCatalogCategories();

    /**
     * Returns {@code true} if this {@code Product} is assigned to the given catalog category object,
     * {@code false} otherwise
     *
     * @param category the catalog category aka category to check
     * @return boolean {@code true} if this {@code Product} is assigned to given {@code CatalogCategory},
     *         {@code false} otherwise
     */
    boolean isInCatalogCategories(CatalogCategory category);

    /**
     * Copies standard attribute values of this Product object into given Product object.
     * Standard attributes are non associative attributes defined directly in class Product.
     *
     * @param target the Product object, which receives the attributes
     */
    public void copyStandardAttributesInto(Product target);

    /**
     * Copies ALL attribute values of this Product object into given Product object.
     * Standard attributes are non associative attributes defined directly in class Product.
     *
     * @param target the Product object, which receives the attributes
     */
    public void copyInto(Product target);

    /**
     * get an iterator for the custom product attribute names
     *
     * @return a string iterator for the names
     *         or null
     */
    public Iterator createCustomProductAttributeNamesIterator();

    /**
     * get an iterator for the custom attributes
     *
     * @return a string iterator for the names
     *         or null
     */
    public Iterator createCustomAttributesIterator();

    /**
     * Get an iterator for the productType Attributename, -value and -group pairs.
     *
     * @return an iterator to iterate the productType Attributename, -value and -group pairs.
     * @deprecated use the method
     * <code>createProductTypeAttributesIterator(LocaleInformation currentUserLocale)</code> instead.
     */
    @Deprecated
    public Iterator createProductTypeAttributesIterator();

    /**
     * Get an iterator for the productType Attributename, -value and -group pairs.
     *
     * @param currentUserLocale a LocaleInformation
     * @return an iterator to iterate the productType Attributename, -value and -group pairs.
     */
    public Iterator createProductTypeAttributesIterator(LocaleInformation currentUserLocale);

    /**
     * add an attribute name to a list of required attributes
     *
     * @param attributename
     *            is the English name of the attribute
     */
    public void addToOrderRequiredAttributes(String attributename);

    /**
     * remove an attribute name from a list of required attributes
     *
     * @param attributename
     *            is the English name of the attribute
     */
    public void removeFromOrderRequiredAttributes(String attributename);

    /**
     * finds out if an given attribute name is in a list of required attributes
     *
     * @return true if the attribute is in the list
     */
    public boolean isInOrderRequiredAttributes(String pAttributename);

    /**
     * get an iterator for the required attributes
     *
     * @return a string iterator for the names
     *         or null
     */
    public Iterator createOrderRequiredAttributesIterator();

    /**
     * checks whether a product link (an instance of <code>ProductLink</code>) is part of the incoming
     * product links of this product (an instance of <code>Product</code>)
     *
     * @param productLink the object to look for
     * @return <code>true</code> if <code>productLink</code> is part of the incoming product links
     */
    public boolean isInIncomingProductLinks(ProductLink productLink);

    /**
     * This IIterator can be used to iterate over all product links which let assigned to this product as an
     * incoming product.
     * @return Iterator the iterator on the incoming product links objects
     */
    public Iterator<ProductLink> createIncomingProductLinksIterator();
    
    /**
     * Returns <code>true</code> if the Product instance <code>prodStandard</code> is part of the
     * bundled products associated with this instance, otherwise <code>false</code>.
     * @param prodStandard the instance to look for
     * @return <code>true</code> if the <code>prodStandard</code> is part of the bundled products associated with
     *  this instance
     */
    public boolean isInBundledProducts(Product prodStandard);

    /**
     * sets the quantity for the incorporation of a product.
     *
     * @param prodStandard the instance to look for
     */
    public void setBundledProductQuantity(Product prodStandard, Quantity quantity);

    /**
     * returns the quantity for the incorporation of a product.
     *
     * @param prodStandard the instance to look for
     * @return The quantity needed to incorporate the product
     */
    public Quantity getBundledProductQuantity(Product prodStandard);

    /**
     * Returns resettable sequence of all standard products which are assigned to this bundle.
     * if the current product is not a bundle, the created iterator is empty.
     * @see Product#isProductBundle()
     */
    public Iterator createBundledProductsIterator();

    /**
     * Returns resettable sequence of all bundle products which are assigned to this standard product.
     * if the current product is not a bundled product, the created iterator is empty.
     * @see Product#isBundled()
     */
    public Iterator createProductBundleIterator();

    /**
     * this method counts how many products are direct mastered on this master product.
     *
     * @return an integer value with the result
     */
    public int getMasteredProductsCount();

    /**
     * Get the master for a product item. This method will internally check that the current product is not already a
     * master, if yes it will return null to prevent a master hierarchy.
     *
     * @return the {@code Product} instance which is the master of this product item or {@code null}
     * @see #getProductMasterWithoutMasteredCheck()
     */
    public Product getProductMaster();

    /**
     * Get the master for a product item. This method will return any master which is currently in the database
     * but will not do any internal checks.
     *
     * @return the {@code Product} instance which is the master of this product item or {@code null}
     * @see #getProductMaster()
     * @see #isMastered()
     */
    public Product getProductMasterWithoutMasteredCheck();

    /**
     * resettable sequence of mastered products of the current assigned product.
     *
     * @return the iterator with products
     */
    public Iterator createMasteredProductsIterator();

    /**
     * get an iterator for the custom product attributes
     *
     * @return a custom product attribute iterator
     */
    public Iterator createProductAttributesIterator();

    /**
     * Returns the default price of this product.
     */
    public Money getPrice();

    /**
     * Returns if the Price method returns a net value or gross value.
     */
    public boolean getNetPriceStatus();

    /**
     * Returns a ref object of this product.
     */
    public ProductRef getProductRef();

    /**
     * Returns the minimum order quantity of this products base unit.
     *
     * @return the minimum order quantity or <code>null</code> if no unit has been set.
     */
    public Quantity getMinOrderQuantity();

    /**
     * Sets and normalizes (converts to the base unit) the minimum order quantity.
     *
     * @param quantity the quantity to set -- must not be <code>null</code>.
     */
    public void setMinOrderQuantity(Quantity quantity);

    /**
     * Returns the step quantity of this products base unit.
     * 
     * @return the step quantity or <code>null</code> if no unit has been set.
     */
    public Quantity getStepQuantity() throws SystemException;

    /**
     * Sets and normalizes (converts to the base unit) the step quantity.
     *
     * @param quantity the quantity to set.
     *                 If the value of the new quantity is <= 0, the product has <i>no</i> step
     *                 quantity afterwards.
     * @throws com.cyrinor.beehive.core.capi.common.SystemException
     *          if the value of the quantity object is set to <code>null</code>.
     */
    public void setStepQuantity(Quantity quantity) throws SystemException;

    /**
     * Returns the default variation for this product.
     *
     * @return The default variation for this product.
     */
    public ProductVariation getProductVariation()
        throws SystemException;

    /**
     * Sets the default variation for this product.
     *
     * @param var The default variation for this product.
     */
    public void setProductVariation(ProductVariation var)
        throws SystemException;

    /**
     * Returns the default catalog category used for URL generation.
     *
     * @return The default catalog category for this product.
     */
    public CatalogCategory getDefaultCatalogCategory()
        throws SystemException;

    /**
     * Sets the default catalog category used for URL generation.
     *
     * @param cat The default catalog category for this product.
     */
    public void setDefaultCatalogCategory(CatalogCategory cat)
        throws SystemException;

    /**
     * returns a custom offer attribute
     *
     * @param attributename
     *            name of the offer attribute
     */
    public Object getOfferAttribute(String attributename);

    /**
     * get an iterator for the variation attributes of the current product variation master
     * the sequence is the optimal search sequence for the variation items, index 1 is the
     * most important variation attribute (less items) 2...n less and less
     *
     * @return an iterator for the attributes in an calculated sequence to find a dedicated item
     *         fast
     */
    public Iterator createSortedVariableVariationAttributesIterator();

    /**
     * get an iterator for the variation attributes of the current product variation master
     * the sequence is the optimal search sequence for the variation items, index 1 is the
     * most important variation attribute (less items) 2...n less and less.
     *
     * @return an iterator for the attributes in an calculated sequence to find a dedicated item
     *         fast
     */
    public Iterator createSortedVariableVariationAttributesIterator(int direction);

    /**
     * Returns LP, CP, PP based minimal quantify for the price table of this product.
     *
     * @return the minimal quantity used for the price table.
     */
    public Quantity getPriceQuantity();

    /**
     * Checks if the minimal quantity used for the price table (see
     *  {@link #getPriceQuantity}) is a valid value.
     *
     * @return <code>true</code> if price quantity is valid, else it returns <code>false</code>.
     */
    boolean isPriceQuantityAvailable();

    /**
     * get an iterator for the BundledProducts of the current product bundle
     * The sequence is a natural sequence basing on the position attribute of the bundle assignment
     *
     * @return an iterator for the bundle assignments in an calculated sequence.
     */
    public Iterator createSortedBundleAssignmentsIterator();

    /**
     * get an iterator for the BundledProducts of the current product bundle
     * The sequence is a natural sequence basing on the position attribute of the bundle assignment.
     *
     * @return an iterator for the bundle assignments in an calculated sequence.
     */
    public Iterator createSortedBundleAssignmentsIterator(int direction);

    /**
     * get an iterator for the online BundledProducts of the current product bundle
     * The sequence is a natural sequence basing on the position attribute of the bundle assignment.
     *
     * @return an iterator for the bundle assignments in an calculated sequence.
     */
    public Iterator createSortedOnlineBundleAssignmentsIterator();

    /**
     * get an iterator for the online BundledProducts of the current product bundle
     * The sequence is a natural sequence basing on the position attribute of the bundle assignment.
     *
     * @return an iterator for the bundle assignments in an calculated sequence.
     */
    public Iterator createSortedOnlineBundleAssignmentsIterator(int direction);

    /**
     * get the BundledProduct of the given product
     *
     * @return BundledProduct
     */
    public BundledProduct getBundleAssignment(Product product);

    /**
     * get the count of the BundledProducts at the current product
     *
     * @return integer value with the number of BundledProducts at the current product
     */
    public int getBundleAssignmentsCount();

    /**
     * Return the max position from BundledProduct assigned to the product object.
     *
     * @return double The max position from BundledProducts.
     */
    public double getBundleAssignmentsMaxPosition();

    /**
     * Return the min position from bundleAssignments assigned to the product object.
     *
     * @return double The min position from BundledProducts.
     */
    public double getBundleAssignmentsMinPosition();

    /**
     * Returns the number of references that come from other products where a link is created (e.g.:
     * retail set/bundle, master item/cross selling). This means that the current product is
     * related to other's products and therefore these link types are reflected by counting them
     * and returning the number back to the caller. If no incoming product links are available,
     * the method will consequently return a <code>0</code>.
     *
     * @see #isInIncomingProductLinks(com.cyrinor.beehive.xcs.capi.product.ProductLink)
     * @return integer value with the number of incoming product links to the current product.
     */
    public int getIncomingProductLinksCount();

    /**
     * returns the currency specific minimum list priceEntry of the current product object
     */
    public ProductListPrice getMinimumListPrice(String currency);

    /**
     * returns the currency specific default list priceEntry of the current product object
     */
    public ProductListPrice getListPrice(String currency);

    /**
     * returns the currency specific maximum list priceEntry of the current product object
     */
    public ProductListPrice getMaximumListPrice(String currency);

    /**
     * returns the currency specific cost priceEntry (lowest) of the current product object
     */
    public ProductCostPrice getCostPrice(String currency);

    /**
     * get the value of a custom offer attribute depending to an locale
     *
     * @param attributename
     *            is the English name of the custom offer attribute
     * @param currentUserLocale
     *            a LocaleInformation
     */
    public Object getLocalizedOfferAttribute(String attributename, LocaleInformation currentUserLocale);

    /**
     * get iterator for bundle assignments which are assigned to the current product bundle
     *
     * @return an iterator of bundle assignments.
     */
    public Iterator createBundleAssignmentsIterator();

    /**
     * Sets the name of this product.
     *
     * @guarded {@code true}
     */
    public void setName(String name);

    /**
     * for indicating if this object is considered null for ProductTypeID
     */
    public void setProductTypeIDNull(boolean value);

    /**
     * for indicating if this object is considered null for ProductTypeID
     */
    public boolean getProductTypeIDNull();

    /**
     * for indicating if this object is considered null for TypeCode
     */
    public boolean getTypeCodeNull();

    /**
     * for indicating if this object is considered null for TypeCode
     */
    public void setTypeCodeNull(boolean value);

    /**
     * for indicating if this object is considered null for SKU
     */
    public boolean getSKUNull();

    /**
     * for indicating if this object is considered null for SKU
     */
    public void setSKUNull(boolean value);

    /**
     * for indicating if this object is considered null for ManufacturerName
     */
    public boolean getManufacturerNameNull();

    /**
     * for indicating if this object is considered null for ManufacturerName
     */
    public void setManufacturerNameNull(boolean value);

    /**
     * for indicating if this object is considered null for ManufacturerSKU
     */
    public boolean getManufacturerSKUNull();

    /**
     * for indicating if this object is considered null for ManufacturerSKU
     */
    public void setManufacturerSKUNull(boolean value);

    /**
     * for indicating if this object is considered null for Template
     */
    public boolean getTemplateNull();

    /**
     * for indicating if this object is considered null for Template
     */
    public void setTemplateNull(boolean value);

    /**
     * for indicating if this object is considered null for minOrderQuantityValue
     */
    public boolean getMinOrderQuantityValueNull();

    /**
     * for indicating if this object is considered null for minOrderQuantityValue
     */
    public void setMinOrderQuantityValueNull(boolean value);

    /**
     * for indicating if this object is considered null for StepQuantityValue
     */
    public boolean getStepQuantityValueNull();

    /**
     * for indicating if this object is considered null for StepQuantityValue
     */
    public void setStepQuantityValueNull(boolean value);

    /**
     * for indicating if this object is considered null for Unit
     */
    public boolean getUnitNull();

    /**
     * for indicating if this object is considered null for Unit
     */
    public void setUnitNull(boolean value);

    /**
     * for indicating if this object is considered null for OriginalProductUUID
     */
    public boolean getOriginalProductUUIDNull();

    /**
     * for indicating if this object is considered null for OriginalProductUUID
     */
    public void setOriginalProductUUIDNull(boolean value);

    /**
     * for indicating if this object is considered null for TaxClassID
     */
    public boolean getTaxClassIDNull();

    /**
     * for indicating if this object is considered null for TaxClassID
     */
    public void setTaxClassIDNull(boolean value);

    /**
     * for indicating if this object is considered null for DefaultProductVariationID
     */
    public boolean getDefaultProductVariationIDNull();

    /**
     * for indicating if this object is considered null for DefaultProductVariationID
     */
    public void setDefaultProductVariationIDNull(boolean value);

    /**
     * for indicating if this object is considered null for DefaultCatalogCategoryID
     */
    public boolean getDefaultCatalogCategoryIDNull();

    /**
     * for indicating if this object is considered null for DefaultCatalogCategoryID
     */
    public void setDefaultCatalogCategoryIDNull(boolean value);

    /**
     * for indicating if this object is considered null for offeredProductID
     */
    public boolean getOfferedProductIDNull();

    /**
     * for indicating if this object is considered null for priceQuantityValue
     */
    public boolean getPriceQuantityValueNull();

    /**
     * for indicating if this object is considered null for priceQuantityValue
     */
    public void setPriceQuantityValueNull(boolean value);

    /**
     * initialization callback method.
     *
     * @throws com.cyrinor.beehive.core.capi.common.SystemException
     *          is case of an detected problem while the inernal initialization
     */
    public void init()
        throws SystemException;

    /**
     * Sets and propagates online status.
     *
     * @param online True if the product should be online, else false.
     * @param propagationHandler the ProductChangePropagationHandler used by the
     *                           ProductLinkAssignmentListener.
     */
    public void setOnline(boolean online,
                          ProductChangePropagationHandler propagationHandler);

    /**
     * Sets and propagates SKU.
     *
     * @param sku                the SKU to be set.
     * @param propagationHandler the ProductChangePropagationHandler used by the
     *                           ProductLinkAssignmentListener.
     */
    public void setSKU(String sku,
                       ProductChangePropagationHandler propagationHandler);

    /**
     * Sets and propagates typecode.
     *
     * @param typeCode           the typecode to be set.
     * @param propagationHandler the ProductChangePropagationHandler used by the
     *                           ProductLinkAssignmentListener.
     */
    public void setTypeCode(int typeCode, ProductChangePropagationHandler propagationHandler);

    /**
     * Sets the product type ID.
     *
     * @param productTypeID      The product type ID.
     * @param propagationHandler the ProductChangePropagationHandler used by the
     *                           ProductLinkAssignmentListener.
     */
    public void setProductTypeID(String productTypeID, ProductChangePropagationHandler propagationHandler);

    /**
     * Sets and propagates the availability.
     *
     * @param available True indicates automatically setOnline otherwise setOffline.
     * @param ppListener the propagation controller interface
     */
    public void setAvailable(boolean available,
                             ProductChangePropagationHandler ppListener);

    /**
     * Sets the offered product ID.
     *
     * @param offeredProductID   The offered product ID
     * @param propagationHandler the ProductChangePropagationHandler used by the
     *                           ProductLinkAssignmentListener.
     */
    public void setOfferedProductID(String offeredProductID,
                                    ProductChangePropagationHandler propagationHandler);

    /**
     * Getter for property lastSynchronized.
     *
     * @return Value of property lastSynchronized.
     */
    public Date getLastSynchronized();

    /**
     * Setter for property lastSynchronized.
     *
     * @param lastSynchronized New value of property lastSynchronized.
     */
    public void setLastSynchronized(Date lastSynchronized);

    /**
     * Check if product is after last order date.
     * 
     * @return true if after current date
     */
    public boolean isLastOrderDate();

    /**
     * Check if product is after end of life.
     * 
     * @return true if after current date
     */
    public boolean isEndOfLife();

    /**
     * Make sure all master products have a last order date older then all
     * mastered products.
     */
    public void refreshParentLODs();

    /**
     * Make sure all master products have a end of life date older then all
     * mastered products.
     */
    public void refreshParentEOLs();

    /**
     * This IIterator can be used to iterate over all product links which let assigned to this product as an
     * incoming product.
     * @return Iterator the iterator on the incoming product links objects
     */
    public Iterator createSortedIncomingProductLinkIterator();

    /**
     * This IIterator can be used to iterate over all product links with an specified type which link assigned to this
     * product as an incoming product.
     * Note, that only the productLinks will be returned which exist for the current product.
     * Products, which links that Product, will not be taking in account from this iterator.
     *
     * @param linkType     is the link type which is taking in account for the resulting iterator
     * @return Iterator the iterator on the product links objects
     */
    public Iterator createSortedIncomingProductLinkIteratorByType(String linkType);

    /**
     * This IIterator can be used to iterate in natural order
     * over all outgoing product links of the product.
     * @return Iterator the iterator on the outgoing product links objects
     */
    public Iterator createSortedOutgoingProductLinksIterator();

    /**
     * This iterator can be used to iterate over available product links with
     * the given string determine its type.
     * @param linkType determine the type of the product link
     * @return Iterator the iterator which iterate over product link dealing with the given linkType.
     */
    public Iterator createSortedOutgoingProductLinksIteratorByType(String linkType);

    /**
     * Return the max position from incoming productLinks.
     *
     * @return double The max position from ProductLink.
     */
    public double getIncomingProductLinkMaxPosition();

    /**
     * Return the min position from incoming productLinks.
     *
     * @return double The min position from ProductLink.
     */
    public double getIncomingProductLinkMinPosition();

    /**
     * Return the max position from productLinks which are send to other products.
     *
     * @return double The max position from ProductLink.
     */
    public double getOutgoingProductLinkMaxPosition();

    /**
     * Return the min position from productLinks which are send to other products.
     *
     * @return double The min position from ProductLink.
     */
    public double getOutgoingProductLinkMinPosition();

    /**
     * If an product instance is of type Offer or Assortment, the product type is reduced to its preserved ones.
     * Otherwise this method does nothing.
     *
     * @param codeBitmap the type code bits to clear
     */
    public void unsetTypeCode(int codeBitmap);

    /**
     * Returns the corresponding product of the core content above the current
     * domain for an offer or an assortment. If the product for which to call this method is in
     * the top most domain, the product returned is the product itself.
     * @return the base product of the given derived one.
     */
    public Product getBaseProduct();

    /**
     * Checks, if the current product instance is derived from another product,
     * whether that is either an offer or a product of the product assortment.
     * @return true, if the current product instance is derived from another one.
     */
    public boolean isDerivedProduct();

    /**
     * Checks, if the current product is derived from a core content product in an upper domain and if there is any
     * change in any attribute of the core content one. If the current product is a base product or do not have a base
     * in an upper domain, this method always returns <code>false</code>.
     * @return <code>true</code> if there is a base product in an upper domain and this product is a derived product
     * from the base which was changed.
     */
    public boolean isDerivedProductChanged();

    /**
     * Checks, if the current product is derived from a core content product in an upper domain and if it does
     * have any derived product instances in its own domain.
     * @return <code>true</code> if there is a base product in an upper domain and there are some derived products for
     * that base in the current domain.
     */
    public boolean hasDerivedProducts();

    /**
     * Checks, if the given domain has a derived product for current product.
     *
     * @param domain Domain in which the derived product should be searched.
     * @return true, if derived product exists for current product in the specified domain.
     */
    public boolean hasDerivedProductInDomain(Domain domain);

    /**
     * Removes product from repository entirely.
     */
    public void purge();

    /**
     * isProductItem, isProductMaster and the related checks read this code. Because an int cannot
     * hold null, getTypeCodeNull tells whether the code counts as unset.
     */
    public int getTypeCode();

    /**
     * This plain setter has no documented propagation; use the overload with a
     * ProductChangePropagationHandler for that. For offers and assortment products, unsetTypeCode
     * reduces the type to its preserved ones instead.
     */
    public void setTypeCode(int value);

    /**
     * Returns the SKU of the product.
     *
     * @return skuValue The sku of the product
     * @guarded {@code true}
     */
    public String getSKU();

    /**
     * Sets the SKU of the product.
     *
     * @param value the new sku value
     * @guarded {@code true}
     */
    public void setSKU(String value);

    /**
     * Returns the manufacturerName of the product.
     *
     * @guarded {@code true}
     */
    public String getManufacturerName();

    /**
     * Sets the manufacturerName of the product.
     *
     * @param value the new manufaturer name value
     * @guarded {@code true}
     */
    public void setManufacturerName(String value);

    /**
     * Returns the manufacturerSKU of the product.
     *
     * @guarded {@code true}
     */
    public String getManufacturerSKU();

    /**
     * Sets the manufacturerSKU of the product.
     *
     * @param value the new manufaturer SKU value
     * @guarded {@code true}
     */
    public void setManufacturerSKU(String value);

    /**
     * Returns the supplierName of the product.
     *
     * @guarded {@code true}
     */
    public String getSupplierName();

    /**
     * Sets the supplierName of the product.
     *
     * @param value the new supplier name value
     * @guarded {@code true}
     */
    public void setSupplierName(String value);

    /**
     * The null flag for the supplier name is kept apart from the value, like the other ...Null
     * pairs.
     */
    public boolean getSupplierNameNull();

    /**
     * Setting this flag does not itself change the stored supplier name string.
     */
    public void setSupplierNameNull(boolean value);

    /**
     * Returns the supplierSKU of the product.
     *
     * @guarded {@code true}
     */
    public String getSupplierSKU();

    /**
     * Sets the supplierSKU of the product.
     *
     * @param value the new supplier SKU value
     * @guarded {@code true}
     */
    public void setSupplierSKU(String value);

    /**
     * The null flag for the supplier SKU is kept apart from the value returned by getSupplierSKU.
     */
    public boolean getSupplierSKUNull();

    /**
     * Setting this flag does not itself change the stored supplier SKU string.
     */
    public void setSupplierSKUNull(boolean value);

    /**
     * onLine/offLine status flag.
     *
     * @guarded {@code true}
     */
    public boolean isOnline()
        ;

    /**
     * onLine/offLine status flag.
     *
     * @guarded {@code true}
     */
    public void setOnline(boolean value)
        ;

    /**
     * Returns the name of the product. This will always return the string in the valid system default language
     *
     * @return name The source won't be resolved, but the default language
     * @guarded {@code true}
     * @LocalizedGetter {@code true}
     */
    public String getName();

    /**
     * Returns the name of the product for any valid locale information, that will be added to the request.
     * @return name The source- and the language specific one
     * @guarded {@code true}
     * @LocalizedGetter {@code true}
     */
    public String getName(LocaleInformation info);

    /**
     * Sets the name of the product for the locale information given in the parameter
     *
     * @guarded {@code true}
     */
    public void setName(String value, LocaleInformation info);

    /**
     * Returns the short description of the product.
     *
     * @return shortDescriptionValue The short description of the product.
     * @guarded {@code true}
     * @LocalizedGetter {@code true}
     */
    public String getShortDescription();

    /**
     * Returns the localized shortDescription string for any valid locale information
     * that will be added to the request.
     *
     * @return shortDescription The shortDescription  the language specific one
     * @guarded {@code true}
     * @LocalizedGetter {@code true}
     */
    public String getShortDescription(LocaleInformation info)
        ;

    /**
     * Sets the localized short description for any valid locale information tht will be added to the request.
     *
     * @guarded {@code true}
     */
    public void setShortDescription(String value, LocaleInformation info)
        ;

    /**
     * The localized longDescription string for any valid locale information
     * that will be added to the request.
     *
     * @return LongDescription The LongDescription  the language specific one
     * @guarded {@code true}
     * @LocalizedGetter {@code true}
     */
    public String getLongDescription()
        ;

    /**
     * Returns the localized longDescription string for any valid locale information that will be added to the request.
     *
     * @return longDescription The longDescription  the language specific one
     * @guarded {@code true}
     * @LocalizedGetter {@code true}
     */
    public String getLongDescription(LocaleInformation info)
        ;

    /**
     * Sets the localized long description for any valid locale information tht will be added to the request.
     *
     * @guarded {@code true}
     */
    public void setLongDescription(String value, LocaleInformation info)
        ;

    /**
     * Whether the template counts as unset is tracked separately through getTemplateNull.
     */
    public String getTemplate();

    /**
     * Use setTemplateNull, not this setter, to mark the template as unset.
     */
    public void setTemplate(String value);

    /**
     * The minimum order quantity value.
     */
    public BigDecimal getMinOrderQuantityValue();

    /**
     * The minimum order quantity value.
     */
    public void setMinOrderQuantityValue(BigDecimal value);

    /**
     * Returns the maximum order quantity value.
     *
     * @return maxValue
     */
    public BigDecimal getMaxOrderQuantityValue();

    /**
     * Sets the maximum order quantity value of the product.
     *
     * @param maxValue
     */
    public void setMaxOrderQuantityValue(BigDecimal maxValue);

    /**
     * for indicating if this object is considered null for maxOrderQuantityValue
     */
    public boolean getMaxOrderQuantityValueNull();

    /**
     * for indicating if this object is considered null for maxOrderQuantityValue
     */
    public void setMaxOrderQuantityValueNull(boolean value);

    /**
     * Set the maximum quantity which could be ordered for this product.<br>
     * Note that value and unit are normalized!
     *
     * @param maxOrderQuantity the quantity object or <code>null</code>
     */
    public void setMaxOrderQuantity(Quantity maxOrderQuantity);

    /**
     * Returns the maximum quantity which could be ordered for this product.
     *
     * @return the quantity object or <code>null</code>
     */
    public Quantity getMaxOrderQuantity()
        ;

    /**
     * This is the bare number behind getStepQuantity. setStepQuantity is the documented way to set
     * it together with unit normalization and the <= 0 rule.
     */
    public BigDecimal getStepQuantityValue();

    /**
     * The value passed here carries no unit; it is read together with getUnit.
     */
    public void setStepQuantityValue(BigDecimal value);

    /**
     * The Quantity getters for minimum order, step and price quantity depend on this unit.
     * getMinOrderQuantity and getStepQuantity return null when no unit has been set.
     */
    public String getUnit();

    /**
     * Changing the unit alone changes how the stored quantity numbers are read.
     */
    public void setUnit(String value);

    /**
     * This has a matching null flag, getOriginalProductUUIDNull.
     */
    public String getOriginalProductUUID();

    /**
     * Use setOriginalProductUUIDNull to mark the value as unset.
     */
    public void setOriginalProductUUID(String value);

    /**
     * Returns the taxClassID of the product.
     *
     * @return taxClassIDValue The taxClassID of the product.
     * @guarded {@code true}
     */
    public String getTaxClassID();

    /**
     * Sets the taxClassID of the product.
     *
     * @param value the new taxclass id value
     * @guarded {@code true}
     */
    public void setTaxClassID(String value);

    /**
     * Returns the product type ID.
     *
     * @return the product type ID
     */
    public String getProductTypeID();

    /**
     * Sets the productTypeID.
     *
     * @param productTypeID productTypeID.
     */
    public void setProductTypeID(String productTypeID);

    /**
     * Returns the default product variation ID for the product.
     *
     * @return the item reference
     */
    public String getDefaultProductVariationID();

    /**
     * Sets the defaultProductVariation item.
     *
     * @param var the product item reference
     */
    public void setDefaultProductVariationID(String var);

    /**
     * Indicate whether the product is available or not
     *
     * @return boolean
     */
    public boolean isAvailable();

    /**
     * Set the attribute available.
     *
     * @param value used by this method
     */
    public void setAvailable(boolean value);

    /**
     * This method is not in use any more.
     *
     * @deprecated not supported anymore
     */
    @Deprecated
    public int getCompleteness();

    /**
     * This method is not in use any more.
     *
     * @deprecated not supported anymore
     */
    @Deprecated
    public void setCompleteness(int value);

    /**
     * This method is not supported anymore
     *
     * @deprecated not supported anymore
     */
    @Deprecated
    public boolean getCompletenessNull();

    /**
     * This method is not supported anymore
     *
     * @deprecated not supported anymore
     */
    @Deprecated
    public void setCompletenessNull(boolean value);

    /**
     * Returns the default catalog category used for URL generation.
     *
     * @return string The unique id for category used for URL generation.
     */
    public String getDefaultCatalogCategoryID();

    /**
     * Sets the defaultCatalogCategory id.
     *
     * @param cat string the defaultCatalogCategory id.
     */
    public void setDefaultCatalogCategoryID(String cat);

    /**
     * Returns the offeredProductID of the product.
     *
     * @return offeredProductID The offeredProductID of the product.
     */
    public String getOfferedProductID();

    /**
     * The price quantity value (no quantity normalization).
     */
    public BigDecimal getPriceQuantityValue();

    /**
     * The price quantity value (no quantity normalization).
     */
    public void setPriceQuantityValue(BigDecimal priceQvalue);

    /**
     * Returns the from date of the product.
     *
     * @return validFrom From date of the product.
     */
    public Date getValidFrom();

    /**
     * Sets the from date of the product.
     *
     * @param validFrom from date.
     */
    public void setValidFrom(Date validFrom);

    /**
     * Returns the to date of the product.
     *
     * @return date product to date.
     */
    public Date getValidTo();

    /**
     * Sets the to date of the product.
     *
     * @param validTo to date.
     */
    public void setValidTo(Date validTo);

    /**
     * Returns the last order date of the product.
     *
     * @return date product last order date.
     */
    public Date getLastOrderDate();

    /**
     * Sets the last order date of the product.
     *
     * @param lastOrderDate product last order date.
     */
    public void setLastOrderDate(Date lastOrderDate);

    /**
     * for indicating if this object is considered null for lastOrderDate
     */
    public boolean getLastOrderDateNull();

    /**
     * for indicating if this object is considered null for lastOrderDate
     */
    public void setLastOrderDateNull(boolean value);

    /**
     * Returns the end of life date of the product.
     *
     * @return Date product end of life.
     */
    public Date getEndOfLife();

    /**
     * Sets the end of life date of the product.
     *
     * @param endOfLife product end of life.
     */
    public void setEndOfLife(Date endOfLife);

    /**
     * for indicating if this object is considered null for endOfLife
     */
    public boolean getEndOfLifeNull();

    /**
     * for indicating if this object is considered null for endOfLife
     */
    public void setEndOfLifeNull(boolean value);

    /**
     * Indicates if the date from lastOrderDate and endOfLife can be derived
     * from the variations.
     *
     * @return boolean value, true if the from, to, lod and eol
     *                 date can be aggregated from the product variations.
     */
    public boolean isDerivingDates();

    /**
     * Sets the deriving dates flag of the product.
     *
     * @param value the deriving dates flag.
     */
    public void setDerivingDates(boolean value);

    /**
     * This int status is separate from the boolean isAvailable, and setAvailable does not document
     * touching it.
     */
    public int getAvailabilityStatus();

    /**
     * Pair this with setAvailabilityStatusNull when the status should count as unset.
     */
    public void setAvailabilityStatus(int value);

    /**
     * This reports whether the availability status counts as unset, since the int itself cannot be
     * null.
     */
    public boolean getAvailabilityStatusNull();

    public void setAvailabilityStatusNull(boolean value);

    /**
     * The absolute position of a product item within a variation group.
     */
    public double getProductVariationPosition();

    /**
     * The absolute position of a product item within a variation group.
     */
    public void setProductVariationPosition(double value);

    /**
     * for indicating if this object is considered null for productVariationPosition
     */
    public boolean getProductVariationPositionNull();

    /**
     * for indicating if this object is considered null for productVariationPosition
     */
    public void setProductVariationPositionNull(boolean value);

    /**
     * This is the outgoing counterpart of isInIncomingProductLinks.
     */
    public boolean isInOutgoingProductLinks(ProductLink productLink);

    /**
     * This counts links from this product to others, whereas getIncomingProductLinksCount counts
     * links pointing here.
     */
    public int getOutgoingProductLinksCount();

    /**
     * This IIterator can be used to iterate over all product links which let assigned to this product as an
     * outgoing product.
     * @return Iterator the iterator on the outgoing product links objects
     * @guarded {@code true}
     */
    public Iterator<ProductLink> createOutgoingProductLinksIterator();

    /**
     * The variable variation attributes are those of a variation master.
     */
    public boolean isInVariableVariationAttributes(VariableVariationAttribute variableVariationAttribute)
            ;

    /**
     * This counts the attributes returned by createVariableVariationAttributesIterator, in stored
     * order rather than the search order of the sorted variant.
     */
    public int getVariableVariationAttributesCount();

    /**
     * Returns the variable variation attributes of this product.
     *
     * @return all currently preset allowed attributes
     */
    public Iterator<VariableVariationAttribute> createVariableVariationAttributesIterator();

    /**
     * There could exist only one single product type. This type specifies the product attributes completely.
     *
     * @return the product type
     */
    public ProductType getProductType();

    /**
     * A product holds exactly one product type, and it specifies the product attributes
     * completely.
     */
    public void setProductType(ProductType productType);

    /**
     * This checks membership in the list returned by createOffersIterator.
     */
    public boolean isInOffers(Product product);

    /**
     * This is the number of offers derived from this product.
     */
    public int getOffersCount();

    /**
     * List of all offer pointers. Supports method isInOffers()
     *
     * @return Iterator
     */
    public Iterator<Product> createOffersIterator();

    /**
     * addToOffers and removeFromOffers maintain the list behind isInOffers and getOffersCount.
     */
    public void addToOffers(Product offer);

    /**
     * The removal is the counterpart of addToOffers.
     */
    public void removeFromOffers(Product offer);

    /**
     * An assortment may have a offeredProduct reference the core content.
     *
     * @return Product product offered by this assortment
     */
    public Product getOfferedProduct();

    /**
     * This plain setter has no documented propagation; the setOfferedProductID overload with a
     * ProductChangePropagationHandler documents it.
     */
    public void setOfferedProduct(Product offeredProduct);

    /**
     * These are all list prices of the product. The currency-specific default, minimum and maximum
     * are read through getListPrice, getMinimumListPrice and getMaximumListPrice.
     */
    public boolean isInListPrices(ProductListPrice productListPrice);

    /**
     * This counts list prices across all currencies.
     */
    public int getListPricesCount();

    /**
     * The iterator covers every currency; filter by currency when only one is needed.
     */
    public Iterator<ProductListPrice> createListPricesIterator();

    /**
     * These are the variations of this product; the default one is read through
     * getProductVariation and getDefaultProductVariation.
     */
    public boolean isInProductVariations(ProductVariation productVariation);

    /**
     * This counts all variations, including the default one.
     */
    public int getProductVariationsCount();

    /**
     * The iteration order is not the sorted search order of
     * createSortedVariableVariationAttributesIterator.
     */
    public Iterator<ProductVariation> createProductVariationsIterator();

    /**
     * These are all cost prices; getCostPrice returns the lowest cost price for a given currency.
     */
    public boolean isInCostPrices(ProductCostPrice productCostPrice);

    /**
     * This counts cost prices across all currencies.
     */
    public int getCostPricesCount();

    /**
     * The iterator covers every currency.
     */
    public Iterator<ProductCostPrice> createCostPricesIterator();

    /**
     * Completeness is kept as related objects here; the int getCompleteness is deprecated and not
     * supported anymore.
     */
    public boolean isInProductCompletenesses(ProductCompleteness productCompleteness);

    /**
     * This counts the completeness objects, not a completeness value.
     */
    public int getProductCompletenessesCount();

    /**
     * The iterator returns the same objects that isInProductCompletenesses checks.
     */
    public Iterator<ProductCompleteness> createProductCompletenessesIterator();

    /**
     * This checks whether the approval object is related to this product.
     */
    public boolean isInProductApproval(ProductApproval productApproval);

    /**
     * This counts the approval objects of this product.
     */
    public int getProductApprovalCount();

    /**
     * The iterator returns the same objects that isInProductApproval checks.
     */
    public Iterator<ProductApproval> createProductApprovalIterator();

    /**
     * Checks whether the given price is one of the prices of this product.
     *
     * @return boolean
     */
    public boolean isInPrices(ProductPrice productPrice);

    /**
     * This counts the prices checked by isInPrices, separate from list and cost prices.
     */
    public int getPricesCount();

    /**
     * The prices here are distinct from the list and cost price relations above.
     */
    public Iterator<ProductPrice> createPricesIterator();

    /**
     * The ID form is getDefaultProductVariationID, with getDefaultProductVariationIDNull telling
     * whether it counts as unset.
     */
    public ProductVariation getDefaultProductVariation();

    /**
     * setProductVariation sets the default variation as well and declares SystemException, which
     * this method does not.
     */
    public void setDefaultProductVariation(ProductVariation pProductVariation);
}
