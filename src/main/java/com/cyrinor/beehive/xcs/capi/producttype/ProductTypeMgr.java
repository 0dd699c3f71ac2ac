package com.cyrinor.beehive.xcs.capi.producttype;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.foundation.util.ResettableIterator;

import java.util.Iterator;

/**
 * The product type manager provides access to the <code>ProductType</code>
 * extension objects. The standard operations, such as getting the
 * product types from a domain, deleting product attributes etc. are
 * supported.
 *
 */
public interface ProductTypeMgr extends Manager
{
    /**
     * Constant representing the name of this service used in a
     * service registry.
     */
    public static final String REGISTRY_NAME = "ProductTypeMgr";

    /**
     * Instantiate a new empty <code>ProductType</code> which still needs to
     * be initialized with the appropriate values.
     *
     * @param inParentProductType the parent product type. If no
     * parent product type has been specified, the basic product type will
     * be used.
     * @param inName name of the new product type to be determined.
     * @param inDomain domain owning the new product type
     * @exception ProductTypeNameNotUniqueException
     *                 this exception indicates that a product type with the
     *                 same name already exists
     *
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *            thrown if a problem with another system occurs
     * @return The new created product type.
     */
    public ProductType createProductType(String inName, ProductType inParentProductType, Domain inDomain)
                    throws ProductTypeNameNotUniqueException, com.cyrinor.beehive.core.capi.common.SystemException;

    /**
     * Instantiate a new empty <code>ProductAttribute</code> which still needs
     * to be initialized with the appropriate values.
     *
     * @param inName String name of the product attribute to be created
     * @param inLocalized boolean indicating if the attribute is localized
     * @param inAttr int type of attribute
     * @param inProductType ProductType for which ProductAttribute to be
     * created
     * @return the new created product attribute
     * @exception ProductAttributeNameNotUniqueException
     *                 this exception indicates that a product attribute with the
     *                 same name already exists
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *            thrown if a problem with another system occurs
     */
    public ProductAttribute createProductAttribute(String inName, boolean inLocalized, int inAttr,
                                                   ProductType inProductType)
                    throws ProductAttributeNameNotUniqueException, com.cyrinor.beehive.core.capi.common.SystemException;

    /**
     * Change the name of a product type. This operation checks the
     * uniqueness of the new name.
     *
     * @param inProductType the product type for which the name should be
     * changed.
     * @param inName        the new name for the product type.
     * @param inDomain      the domain the product type belongs to
     *
     * @exception ProductTypeNameNotUniqueException
     *                 this exception indicates that a product type with the
     *                 same name already exists
     *
     * @exception  com.cyrinor.beehive.core.capi.common.SystemException
     *            thrown if a problem with another system occurs
     */
    public void changeProductTypeName(ProductType inProductType, String inName, Domain inDomain)
                    throws ProductTypeNameNotUniqueException, com.cyrinor.beehive.core.capi.common.SystemException;

    /**
     * Modifies a ProductAttribute of a ProductType. A new name must be unique
     * for the ProductType.
     *
     * @param inProductAttribute the ProductAttribute to be modified.
     * @param inName new name of the product attribute.
     * @param inAttr new attribute type
     *
     * @exception ProductTypeException
     *
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *             thrown if a problem with another system occurs
     */
    public void changeProductAttribute(ProductAttribute inProductAttribute, String inName, int inAttr)
                    throws com.cyrinor.beehive.core.capi.common.SystemException, ProductTypeException;

    /**
     * Removes the ProductType. Performs the following checks for
     * deletable ProductType:
     * <ul>
     * <li>Are child product types defined for this product type?</li>
     * </ul>
     * This operation does not cascade.
     *
     * @param inProductType   the product type to be removed.
     *
     * @exception ProductTypeException
     *            This happens when at least one child product type is defined
     *            for this product type.
     *
     * @exception RemoveException
     *             if the object is still referenced by other (parent)
     *            objects.
     *
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *            thrown if a problem with another system occurs
     */
    public void remove(ProductType inProductType)
                    throws ProductTypeException, com.cyrinor.beehive.core.capi.common.SystemException, RemoveException;

    /**
     * Removes the ProductAttribute. Performs the following checks for
     * deletable ProductAttribute:
     * <ul>
     * <li>Are dependent ProductAttribute defined for this ProductAttribute?</li>
     * </ul>
     * This operation does not cascade.
     *
     * @param inProductAttribute   ProductAttribute to be removed.
     *
     * @exception ProductTypeException
     *            This happens when at least one product is defined
     *            for this ProductAttribute.
     *
     * @exception RemoveException
     *             if the object is still referenced by other (parent)
     *            objects.
     *
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *            thrown if a problem with another system occurs
     */
    public void remove(ProductAttribute inProductAttribute)
                    throws ProductTypeException, com.cyrinor.beehive.core.capi.common.SystemException, RemoveException;

    /**
     * Creates an unordered iterator to traverse ProductType
     * objects.
     *
     *
     * <p>The returned iterator will be an instance of custom ProductTypes paging iterator that
     * traverse predefined ProductTypes paging sets.
     * Because of this it does not support the remove method.
     *
     *
     * @param inDomain the domain whose product types are to be iterated
     * @return Iterator for all ProductTypes of the domain
     * @exception com.cyrinor.beehive.core.capi.common.SystemException thrown if a problem with another system occurs
     */
    public Iterator createProductTypesIterator(Domain inDomain) throws com.cyrinor.beehive.core.capi.common.SystemException;

    /**
     * Creates an unordered iterator to traverse only the custom ProductType
     * objects defined for the current domain.
     * Once these are exhausted all parent ProductTypes will be traversed.
     *
     * <p>The returned iterator will be an instance of custom ProductTypes paging iterator that
     * traverse predefined ProductTypes paging sets.
     * Because of this it does not support the remove method.
     *
     * @param inDomain      current domain
     * @return Iterator for all custom ProductType in the domain including all of its parent domains
     * @exception  com.cyrinor.beehive.core.capi.common.SystemException thrown if a problem with another
     * system occurs
     */
    public Iterator createCustomProductTypesIterator(Domain inDomain) throws com.cyrinor.beehive.core.capi.common.SystemException;

    /**
     * Creates an unordered iterator to traverse all direct child
     * ProductType objects defined for the given ProductType.
     * Found through searching for all ProductTypes that reference
     * this one as parent
     *
     * <p>The returned iterator will be an instance of an ProductTypes paging iterator that
     * traverse predefined AllChildProductTypes paging sets.
     * Because of this it does not support the remove method.
     *
     * @param inParent the ProductType whose child ProductTypes should
     * be returned.
     *
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *            thrown if a problem with another system occurs
     * @return Iterator for all child ProductTypes of the productType
     */
    public Iterator createAllChildProductTypesIterator(ProductType inParent)
                    throws com.cyrinor.beehive.core.capi.common.SystemException;

    /**
     * This method determines whether a product type with the same name
     * already exists for this domain, or for any of its ancestors.
     *
     * @param inName        the name of the producttype to test
     * @param inDomain      the domain the product type belongs to
     *
     * @return flag to indicate if name is not used
     * @exception com.cyrinor.beehive.core.capi.common.SystemException thrown if a problem with another system occurs
     */
    public boolean isUniqueProductTypeName(String inName, Domain inDomain)
                    throws com.cyrinor.beehive.core.capi.common.SystemException;

    /**
     * Finds a product type by a given name and a given domain.
     * This method checks also up the domain tree.
     *
     * @param inName        The name of the product type to find
     * @param inDomain      the domain the product type belongs to
     * @return the product type with the supplied String <code>name</code>,
     * null if no product type was found
     *
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *            thrown if a problem with another system occurs
     */
    public ProductType getProductTypeByName(String inName, Domain inDomain)
                    throws com.cyrinor.beehive.core.capi.common.SystemException;

    /** Retrieves the ProductType with this String ID as primary key.
     *  This method makes no interpretation of the given ID or tries
     *  to parse or decode it.
     *
     * @param inID  the id used to receive the ProductType
     * @return consistent and resolved ProductType
     *
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *            thrown if a problem with another system occurs
     */
    public ProductType resolveProductTypeFromID(String inID)
                    throws com.cyrinor.beehive.core.capi.common.SystemException;

    /** Resolving by UUID. This method is intended for batch processing and
     * import/export. Using a resolve by UUID in
     * a frontend is highly discouraged, especially in mass data processing.
     *
     * @param inUUID the uuid for resolving
     * @return the resolved product type object
     *
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *            thrown if a problem with another system occurs
     */
    public ProductType getProductTypeByUUID(String inUUID)
                    throws com.cyrinor.beehive.core.capi.common.SystemException;

    /**
     * Finds a product type by a given name and a given domain.
     * This method checks also up the domain tree.
     *
     * @param inName      The name of the product type to find
     * @param inDomain      the domain the product type belongs to
     * @return the product type with the supplied String <code>name</code>,
     * null if no product type was found
     *
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *            thrown if a problem with another system occurs
     */
    public ProductType getProductTypeByDomainRelations(String inName, Domain inDomain)
                    throws com.cyrinor.beehive.core.capi.common.SystemException;

    /**
     * Returns the basic product type.
     *
     * @return the default ProductType for the system
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *            indicates an internal failure for which most likely
     *            nothing can be done, besides informing the user
     *            about the failure.
     */
    public ProductType getBasicProductType() throws com.cyrinor.beehive.core.capi.common.SystemException;

    /**
     * Creates a PageableIterator over the ProductTypes of the given domain.
     *
     * @param inSite        Domain of the Site or SharedCatalog for which the
     * ProductTypes are required.
     *
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *            thrown if a problem with another system occurs
     * @return PageableIterator of all ProductTypes of the domain
     */
    public PageableIterator createProductTypesPageable(Domain inSite)
                    throws com.cyrinor.beehive.core.capi.common.SystemException;

    /**
     * Sets a ProductType to be the default ProductType for a specified
     * domain.
     * Only one ProductType is allowed to be the default ProductType, so
     * if a ProductType is set as default, the previously set ProductType
     * is unset.
     *
     * @param inDomain    The domain for which the ProductType will be
     * set as default ProductType.
     * @param inProductType    The ProductType that will be set as
     * default ProductType.
     *
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *            thrown if a problem with another system occurs
     */
    public void setDefaultProductType(ProductType inProductType, Domain inDomain)
                    throws com.cyrinor.beehive.core.capi.common.SystemException;

    /**
     * Retrieves the ProductType which is set as default ProductType of
     * the specified domain.
     *
     * @param inDomain Domain for which getting the default ProductType.
     * @return ProductType The default ProductType for the specified domain.
     *
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *            thrown if a problem with another system occurs
     */
    public ProductType getDefaultProductType(Domain inDomain)
                    throws com.cyrinor.beehive.core.capi.common.SystemException;

    /**
     * Gets a PageableIterator that contains all the ProductTypes
     * belonging to a collection of domains.
     *
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *            thrown if a problem with another system occurs
     *
     * @param inDomains Collection of domains to be searched for ProductTypes
     * @return PageableIterator of all ProductTypes in the domain collection
     */
    public PageableIterator createProductTypesByDomainsPageable(ResettableIterator inDomains)
                    throws com.cyrinor.beehive.core.capi.common.SystemException;

    /**
     * Retrieves all ProductTypes of the given name that are provided by the
     * domains related to the source domain, joining domain-to-producttype relation
     *
     * @param productTypeName name of the productTypes to be retrieved
     * @param source          domain whose related domains provide the productTypes
     * @return PageableIterator of the matching ProductTypes.
     * @exception com.cyrinor.beehive.core.capi.common.SystemException thrown if a problem with another system occurs
     */
    public PageableIterator createPTByDomainRelationsPageable(String productTypeName, Domain source)
                    throws com.cyrinor.beehive.core.capi.common.SystemException;

    /**
     * Returns a Product Type Iterator
     * for a domain
     * @param  inDomain
     *              the domain to be used
     * @return the iterator
     * @exception com.cyrinor.beehive.core.capi.common.SystemException thrown if a problem with another system occurs
     */
    public PageableIterator createPTByDomainRelationsPageable(Domain inDomain)
                    throws com.cyrinor.beehive.core.capi.common.SystemException;

    /**
     * Checks if a productType is in the visible domain of a standard
     * storefront.
     * @param inProductTypeID the unique id of the product type
     * @param inDomain the domain to check Visibility against.
     * @return boolean
     * @throws com.cyrinor.beehive.core.capi.common.SystemException thrown if a problem with another system occurs
     */
    public boolean isProductTypeVisible(String inProductTypeID, Domain inDomain)
                    throws com.cyrinor.beehive.core.capi.common.SystemException;

    /**
     * Checks if a productType is in the visible domain of a standard
     * storefront.
     * @param inProductType the product type.
     * @param inDomain the domain to check Visibility against.
     * @return boolean
     * @throws com.cyrinor.beehive.core.capi.common.SystemException thrown if a problem with another system occurs
     */
    public boolean isProductTypeVisible(ProductType inProductType, Domain inDomain)
                    throws com.cyrinor.beehive.core.capi.common.SystemException;

    /**
     * Indicates if it is allowed to delete the default product type of a domain without explicitly setting a new
     * default one. In this case, the inherited default product type is set as the new default one.
     *
     * @param inDomain the domain for which the value should be retrieved
     * @return true if removal of the default product type is allowed without previously set a new one; otherwise false
     * @exception com.cyrinor.beehive.core.capi.common.SystemException thrown if a problem with another system occurs
     */
    public boolean getPreferenceAllowDefaultProductTypeDeletion(Domain inDomain) throws
        com.cyrinor.beehive.core.capi.common.SystemException;

    /**
     * Indicates if the default product types can be replaced by the inherited default one, before a product type gets
     * removed.
     *
     * @param inDomain the domain for which the value should be retrieved
     * @return true if the default product types should be replaced by the inherited one;
     * otherwise false
     * @exception com.cyrinor.beehive.core.capi.common.SystemException thrown if a problem with another system occurs
     *
     */
    public boolean getPreferenceEnableFallbackForProductTypeDeletion(Domain inDomain) throws
        com.cyrinor.beehive.core.capi.common.SystemException;

}
