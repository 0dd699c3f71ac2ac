package com.cyrinor.beehive.xcs.capi.producttype;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

import java.util.Iterator;

/**
 * A product type contains a collection of product attributes. A concrete
 * instance of a product type is a product. Using product types products with
 * the same set of attributes can be grouped.
 *
 */
public interface ProductType extends ExtensibleObject
{
    /**
     *  Find a particular <code>ProductAttribute</code> based on the
     *  <code>name</code>.
     *
     *  @return The product attribute, <code>null</code> if not found
     */
    public ProductAttribute getProductAttribute(String inName);

    /**
     *  Creates an unordered iterator to traverse all <code>ProductType</code>
     *  objects.
     *  The returned iterator will be an instance of custom iterator,
     *  that traverse predefined ProductTypes in BunchSize sets.
     *  Because of this it does not support the remove method.
     *  @param inDomain domain to test
     *
     *  @return iterator.
     */
    public Iterator createChildProductTypesIterator(Domain inDomain);

    /**
     * Creates an unordered iterator to traverse all <code>ProductAttribute</code>
     *  objects defined for the current product type or the parent product
     *  types.
     *  The returned iterator will be an instance of custom iterator,
     *  that traverse predefined ProductAttributes in BunchSize sets.
     *  Because of this it does not support the remove method.
     *
     * @return iterator.
     */
    public Iterator createAllProductAttributesIterator();

    /**
     * Creates an unordered iterator to traverse only the custom <code>ProductAttribute</code>
     *  objects defined for the current product type.
     * Once these are exhausted all parent ProductAttributes will be traversed.
     *
     * @see Iterator
     *
     * @return  iterator.
     */
    public Iterator createCustomProductAttributesIterator();

    /**
     * Creates an iterator to traverse only the custom <code>ProductAttribute</code>
     *  objects defined for the current product type.
     *  Once these are exhausted a iterator of parent ProductAttributes will be created and traversed.
     *
     * @see Iterator
     *
     * @return  iterator.
     */
    public Iterator createCustomAttributesIterator();

    /**
     * Returns the value indicating the Null state of the associated parentID.
     * @return boolean value indicating the Null state of the associated parentID.
     */
    public boolean getParentProductTypeIDNull();

    /**
     * Returns the name given to the product type. At the moment, no localization of this
     * name is allowed, as it is intended only for system purposes.
     *
     * @return      A string representing the name.
     */
    public String getName();

    /**
     * Sets the name of the product type. At the moment, no localization of this
     * name is allowed, as it is intended only for system purposes.
     *
     * @param       inName A string representing the name.
     */
    public void setName(String inName);

    /**
     * Gets the ID of the object's parent product type.
     *
     * @return the ID of the parentProductType
     */
    public String getParentProductTypeID();

    /**
     * Returns the displayname of the product type which should be visible to the
     * customer. In multilingual databases, the displayname can be translated using
     * the getDisplayName(LocaleInformation locale) method.
     *
     * @return      A string representing the displayname.
     */
    public String getDisplayName();

    /**
     * Returns the localized displayname of the product type which should be visible to the
     * customer. In the default language of the respective domain (the domainsuffix of the
     * respective domain is used for the omission of the locale information). If nothing is
     * set in this language or if the parent is absolutely not localized this method will
     * return a non-localized representation of the object.
     *
     * @param inLocale information about the language that should be used to localize.
     */
    public String getDisplayName(LocaleInformation inLocale);

    /**
     * Sets the displayname of the product type. The locale information is responsible for
     * setting the product type name in the appropriate language relative to the respective
     * domain the object belongs to.
     *
     * @param inDisplayName string representing the name.
     * @param inLocale locale information, eg. language and country.
     */
    public void setDisplayName(String inDisplayName, LocaleInformation inLocale);

    /**
     * Returns a boolean value indicating whether this is a default product
     * type (or basic product type)
     *
     *@return boolean value for default product type attribute.
     */
    public boolean isDefault();

    /**
     * Sets the value for the <code>default productType</code> attribute of this product
     * type.
     *
     * This is only for internal use.
     *
     * @param inDefaultType boolean value for <code>default productType</code> attribute.
     */
    public void setDefault(boolean inDefaultType);

    // productAttributes to-many

    /**
     * Tests for the existence of an element in the collection <code>productAttributes</code>.
     * Returns <code>true</code> if the collection contains the element inProductAttribute.
     *
     * @param inProductAttribute The persistent object to be searched for.
     * @return <code>true</code> if the collection contains the element.
     */
    public boolean isInProductAttributes(ProductAttribute inProductAttribute);

    /**
     * Returns the number of elements in the collection
     * <code>productAttributes</code>.
     *
     * @return The number of elements in the collection <code>productAttributes</code>.
     */
    public int getProductAttributesCount();

    /**
     *  Creates an Iterator to traverse all <code>ProductAttribute</code>
     *  objects of this Product type.
     *
     *  The returned Iterator will be an instance
     *  that does not support the remove method.
     *
     *  @return Iterator.
     */
    public Iterator<ProductAttribute> createProductAttributesIterator();

    // ========================================================================
    // parentProductType to-one


    /**
     * Gets the parent product type relationship.
     *
     * @return the parent product type relationship.
     */
    public ProductType getParentProductType();

    /**
     * Sets the parent product type relationship.
     *
     * This operation is provided for internal use only.
     *
     * @param inParentProductType the parent product type for this product type.
     */
    public void setParentProductType(ProductType inParentProductType);

    // childProductTypes to-many

    /**
     * Tests for the existence of an element in the collection <code>childProductTypes</code>.
     * Returns <code>true</code> if the collection contains the element inChildProductType.
     *
     * @param inChildProductType The persistent object to be searched for.
     * @return <code>true</code> if the collection contains the element.
     */
    public boolean isInChildProductTypes(ProductType inChildProductType);

    /**
     * Returns the number of elements in the collection
     * <code>childProductTypes</code>.
     *
     * @return The number of elements in the collection <code>childProductTypes</code>.
     */
    public int getChildProductTypesCount();

    /**
     *  Creates an Iterator to traverse all <code>ProductType</code>
     *  objects of this Product type.
     *
     *  The returned Iterator will be an instance
     *  that does not support the remove method.
     *
     *  @return Iterator.
     */
    public Iterator<ProductType> createChildProductTypesIterator();

    /**
     * Adds the persistent object inChildProductType to the collection <code>childProductTypes</code>.
     *
     * @param inChildProductType The object to be added to the collection
     *            <code>childProductTypes</code>.
     */
    public void addToChildProductTypes(ProductType inChildProductType);

    /**
     * Removes the persistent object inChildProductType from the collection
     * <code>childProductTypes</code>.
     *
     * @param inChildProductType The persistent object to be removed from the collection
     *            <code>childProductTypes</code>.
     */
    public void removeFromChildProductTypes(ProductType inChildProductType);
}
