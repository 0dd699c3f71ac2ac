package com.cyrinor.beehive.xcs.capi.catalog;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;
import com.cyrinor.beehive.core.capi.util.Nameable;
import com.cyrinor.beehive.core.capi.util.Positionable;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.component.image.capi.common.ImageReferenceHolder;

import java.util.Iterator;

/***************************************************************************************
 * Interface : Interface of a class implements a catalog category in the data model.
 ***************************************************************************************/
public interface CatalogCategory extends ExtensibleObject, 
                                         AuthorizationObject,
                                         Positionable,
                                         ImageReferenceHolder,
                                         Nameable
{

    /**
     * Initializes the default control values of a CatalogCategory object after
     * it has been created. Each catalog category has by default the control
     * values.
     * <ul>
     * <li>domainName - set to root catalog domain,
     * <li>name - set to root catalog domain name,
     * <li>online - set to false,
     * <li>position - set to current time in millis.
     * </ul>
     * 
     * @exception SystemException
     *                is thrown if the CatalogCategory does not belongs to a root domain and the root catalog category with name
     *                XCSConstants.CATALOG_ROOT_CATEGORY does not exist for the root domain.
     * 
     */
    public void init() throws SystemException;

    /**
     * Sets to a true value the online for this CatalogCategory object and the online attribute value for
     * all descending catalog categories, each in the same way the subcategories of this descending catalog
     * category are available online (this attribute value is set also to true).
     * The online attribute value for this CatalogCategory objects and all descending catalog categories are
     * set to false.
     * 
     * @param   online
     *              the online value to be set.
     * @exception SystemException
     *            is thrown if online value could not be set.
     *            
     */
    public void setRecursivelyOnline(boolean online) throws SystemException;
    
    /**
     * Returns an iterator over the set of the names of all custom category attributes supported by this CatalogCatgory object.
     * This set comprise all custom category attributes supported in all supported locales.
     * 
     * @return Iterator over the set of the names of all custom category attributes.
     *         The element type is <b>String</b>.
     */
    public Iterator createCustomCategoryAttributeNamesIterator();
    
    /**
     * Returns an iterator over the set of all custom category attributes supported by this CatalogCategory object.
     * The elements of the set are String arrays. Each array contains following three elements:
     * <ul>
     *  <li>The name of the custom category attribute.
     *  <li>The value of the custom category attribute.
     *  <li>The locale of the custom category attribute. An empty string represents a custom category attribute that was defined internally.
     * </ul>
     * 
     * <P>
     * The <b>String</b> arrays include raw values returned the persistent layer i.e. no translated values,
     * even if the locale corresponding to the custom category attribute is equal to the locale displayed to the user.
     * <P>
     * 
     * @return Iterator over the set of all custom category attributes.
     *         The element type is <b>String</b> array.
     */
    public Iterator createCustomCategoryAttributesIterator();

    /**
     * Checks if this CatalogCategory object has subcategories.
     * 
     * @return true, if this CatalogCategory object has subcategories otherwise false.
     */
    public boolean hasSubCategories();

    /**
     * Returns a PageableIterator over the online subcategories of this CatalogCategory object. The elements of the resulting iterator
     * are sorted according to the value of the position field of the contained CatalogCategory objects.
     *
     * @return PageableIterator over the online subcategories.
     *         The element type is <b>CatalogCategory</b>
     */
    public PageableIterator createOnlineSubCategoriesIterator();

    /**
     * Checks if this CatalogCategory object has online subcategories.
     * 
     * @return true, if this CatalogCategory object has online subcategories, otherwise false.
     */
    public boolean hasOnlineSubCategories();

    /**
     * Returns a PageableIterator over the offline subcategories of this CatalogCategory object. The elements of the resulting iterator
     * are sorted according to the value of the position field of the contained CatalogCategory objects.
     *
     * @return PageableIterator over the offline subcategories.
     *         The element type is <b>CatalogCategory</b>
     */
    public PageableIterator createOfflineSubCategoriesIterator();
    
    /**
     * Checks if this CatalogCategory object has products that are available in
     * the specified domain.
     *
     * @param domain the domain whose products should be checked.
     *
     * @return true, if this category has products in the specified domain, otherwise false.
     */
    public boolean hasProducts(Domain domain);
    
    /**
     * Checks if the specified product is assigned to this category.
     * 
     * @param    product    the product to be proved.
     * @return   true the instance is assigned to this category otherwise false.
     */
    public boolean isInProducts(Product product);

    /**
     * Checks if this category has online products.
     *
     * @param domain domain to which the checked products belongs to.
     *
     * @return true, if this category has online products, otherwise false.
     */
    public boolean hasOnlineProducts(Domain domain);

    /**
     * Returns a catalog category that contains the hotdeal products for this catalog category.
     * 
     * <P>
     * WARNING: Order of lookup of hotdealfor categories is RIGID! Category hierarchy is NOT traversed automatically.
     * To get the hotdeals contributed by this category AND also from ancestor categories use code like this:
     * <BR>
     * <CODE>CatalogCategory rootStorefrontCat = catalogMgr.getRootCatalogCategory(domain);
     * TreeBasedQueryExecutor executor = new
     * TreeBasedQueryExecutor(category.createSortedAncestorsIterator(), 1);
     * 
     * ProductQuery query = productMgr.createProductQuery("DefaultProductQuery");
     * query.setDomain(domain);
     * query.setFilter("online = 1");
     * query.setHotDealsCategory(rootStorefrontCat);
     * query.setQueryExecutor(executor);
     * </CODE>
     * </P>
     * 
     * @return catalog category that is defined as the hot deal category for this catalog category.
     */
    public CatalogCategory getHotDealsCategory();

    /**
     * Sets a catalog category that defines which hotdeal products should be displayed for this catalog category.
     *
     * @param hotDealsCategory
     *            catalog category that defines which hotdeal products should be displayed for this catalog category.
     * 
     * @exception SystemException
     *                is thrown if the hotDealsCategory does not belongs to the same domain as this category.
     */
    public void setHotDealsCategory(CatalogCategory hotDealsCategory) throws SystemException;

    /**
     * Returns a catalog category that is used to define the hotdeals for this catalog category.
     * <P>
     * WARNING: Order of lookup of hotdealfor categories is RIGID! Category hierarchy is NOT traversed automatically.
     * To get the hotdeals contributed by this category AND also from ancestor categories use code like this:
     * <BR>
     * <CODE>CatalogCategory rootStorefrontCat = catalogMgr.getRootCatalogCategory(domain);
     * TreeBasedQueryExecutor executor = new
     * TreeBasedQueryExecutor(category.createSortedAncestorsIterator(), 1);
     * 
     * ProductQuery query = productMgr.createProductQuery("DefaultProductQuery");
     * query.setDomain(domain);
     * query.setFilter("online = 1");
     * query.setHotDealsCategory(rootStorefrontCat);
     * query.setQueryExecutor(executor);
     * </CODE>
     * </P>
     * @return catalog category that is used to define the hotdeals for this catalog category.
     */
    public CatalogCategory getHotDealsOwner();

    /**
     * Sets a catalog category that is used to define the hotdeals for this catalog category.
     *
     * @param owner
     *            catalog category that is used to define the hotdeals for this catalog category.
     * 
     * @exception SystemException
     *            if the owner does not belongs to the same domain as this category.
     */
    public void setHotDealsOwner(CatalogCategory owner) throws SystemException;

    /**
     * Checks if the specified instance is assigned to this category.
     * 
     * @param    subCategory    the subcategory to be proved.
     * @return   true the instance is assigned to this category otherwise false.
     * 
     */
    public boolean isInSubCategories(CatalogCategory subCategory);

    /**
     * Returns the number of subcategories of this catalog category.
     * 
     * @return number of subcategory of this catalog category.
     */
    public int getSubCategoriesCount();

    /**
     * Returns a iterator over subcategories of this catalog category. The elements of the resulting iterator
     * are unsorted. Use {@link CatalogCategory#createSortedSubCategoriesIterator()} to get the subcategories sorted by position.
     *
     * @return iterator over subcategories of this catalog category.
     *         The element type of the iterator is <b>CatalogCategory</b>.
     * 
     */
    public PageableIterator createSubCategoriesIterator();

    /**
     * Adds new subcategory to this catalog category.
     * 
     * @param   subCategory
     *                the subcategory instance to be added.
     * 
     */
    public void addToSubCategories(CatalogCategory subCategory);

    /**
     * Removes the existing subcategory of this catalog category.
     * 
     * @param   subCategory
     *                the subcategory instance to be removed.
     * 
     */
    public void removeFromSubCategories(CatalogCategory subCategory);

    /**
     * Returns the parent catalog category of this catalog category.
     *
     * @return parent catalog category if parent is other as root catalog category of this domain otherwise null.
     */
    public CatalogCategory getParent();

    /**
     * This method sets the parent category for this category.
     * It is recommended to use this method instead of
     * addToSubCategories(CatalogCategory).
     * 
     * This method cannot be used to clear the reference to parent.
     *  
     * @param parent
     *            the parent category.
     *            
     */
    public void setParent(CatalogCategory parent);



    /**
     * DB Null flag
     * 
     * @return boolean
     */
    public boolean getParentCategoryIDNull();

    /**
     * DB Null flag
     * 
     * @return boolean
     */
    public boolean getHotDealsCategoryIDNull();

    /**
     * Returns true if null-value is contained in this property
     * 
     * @return boolean
     */
    public boolean getNameNull();


    /**
     * Sets/clears null-value in this property
     * 
     * @param aFlag
     */
    public void setNameNull(boolean aFlag);
    
    /**
     * Returns true if null-value is contained in this property
     * 
     * @return boolean
     */
    public boolean getTemplateNull();

    /**
     * Sets/clears null-value in this property
     * 
     * @param aFlag
     */
    public void setTemplateNull(boolean aFlag);
    
    /**
     * Returns true if null-value is contained in this property
     * 
     * @return boolean
     */
    public boolean getProductQueryStringNull();

    /**
     * Sets/clears null-value in this property
     * 
     * @param aFlag
     */
    public void setProductQueryStringNull(boolean aFlag);


    /**
     * Returns a <b>TreeBasedQueryExecutor</b> iterator over products in this category, sorted by position relative to this CatalogCategory object.
     * The elements of the resulting iterator are <b>Products</b> sorted according to the position field in a
     * CatalogCagetoryAssignment obejct service between this CatalogCategory object and
     * a contained Product object.
     *
     * Warning: This method is deprecated because not all products will be returned, if some products are assigned to
     * more than one category.
     * Use {@link CatalogCategory#createSortedProductsIterator(Domain domain)} instead.
     *
     * @return iterator over sorted products.
     *         The element type of the iterator is <b>Product</b>.
     *
     */
    @Deprecated
    public Iterator createSortedProductsIterator();

    /**
     * Returns a TreeBasedQueryExecutor iterator over products in this category in the specified
     * domain, sorted by position relative to this CatalogCategory object.
     * The elements of the resulting iterator are Products sorted according to the position field in a
     * CatalogCagetoryAssignment obejct service between this CatalogCategory object and
     * a contained Product object.
     *
     * @param domain the domain to which the products must belong to
     *
     * @return iterator over sorted productsTreeBasedQueryExecutor. The element type of the iterator is
     *         <b>Product</b>.
     *
     */
    public Iterator createSortedProductsIterator(Domain domain);

    /**
     * Gets an ordered iterator over the online products in this category in the specified
     * domain, sorted by position relative to this CatalogCategory object. The returned iterator
     * is a forward-only iterator and does not support removal.
     * The elements of the resulting iterator are Products sorted according to the position field in a
     * CatalogCagetoryAssignment obejct service between this CatalogCategory object and
     * a contained Product object.
     *
     * @param domain the domain to which the products must belong to. 
     *               This parameter may be null to specify that the iterator have to 
     *               return products from all domains.
     *
     * @return iterator over sorted online products in this category.
     *         The element type of the iterator is <b>Product</b>.
     *
     * 
     */
    public Iterator createOnlineSortedProductsIterator(Domain domain);


    /**
     * Gets an ordered iterator over the offline products in this category in the specified
     * domain, sorted by position relative to this CatalogCategory object. The returned iterator
     * is a forward-only iterator and does not support removal.
     * The elements of the resulting iterator are Product instances sorted according to the position field in a
     * CatalogCagetoryAssignment obejct service between this CatalogCategory object and
     * a contained Product object.
     *
     * @param domain the domain to which the products must belong to.
     *
     * @return iterator over sorted offline products in this category.
     *         The element type of the iterator is <b>Product</b>.
     *
     */
    public Iterator createOfflineSortedProductsIterator(Domain domain);
    
    /**
     * Returns a <b>TreeBasedQueryExecutor</b> iterator over products in this category, sorted by position relative to this CatalogCategory object.
     * The elements of the resulting iterator are <b>Products</b> sorted according to the position field in a
     * CatalogCagetoryAssignment obejct service between this CatalogCategory object and
     * a contained Product object.
     *
     * Warning: This method is deprecated because not all products will be returned, if some products are assigned to
     * more than one category.
     * Use {@link CatalogCategory#createSortedProductsIterator(Domain domain, int)} instead.
     *
     * @param direction the sort direction by position: 1 ascending, -1 descending; any other value leaves the order unspecified.
     *
     * @return iterator over sorted products.
     *         The element type of the iterator is <b>Product</b>.
     *
     */
    @Deprecated
    public Iterator createSortedProductsIterator(int direction);

    /**
     * Returns a TreeBasedQueryExecutor iterator over products in this category in the specified
     * domain, sorted by position relative to this CatalogCategory object.
     * The elements of the resulting iterator are Products sorted according to the position field in a
     * CatalogCagetoryAssignment obejct service between this CatalogCategory object and
     * a contained Product object.
     *
     * @param domain the domain to which the products must belong to. 
     *               This parameter may be null to specify that the iterator have to return products from all domains.
     * @param direction
     *            the sort direction by position: 1 ascending, -1 descending; any other value leaves the order unspecified.
     *
     * @return iterator over sorted productsTreeBasedQueryExecutor. The element type of the iterator is
     *         <b>Product</b>.
     *
     */
    public Iterator createSortedProductsIterator(Domain domain, int direction);

    /**
     * Gets an ordered iterator over the online products in this category in the specified
     * domain, sorted by position relative to this CatalogCategory object. The returned iterator
     * is a forward-only iterator and does not support removal.
     * The elements of the resulting iterator are Products sorted according to the position field in a
     * CatalogCagetoryAssignment obejct service between this CatalogCategory object and
     * a contained Product object.
     *
     * @param domain the domain to which the products must belong to. 
     *               This parameter may be null to specify that the iterator have to 
     *               return products from all domains.
     * @param direction
     *            the sort direction by position: 1 ascending, -1 descending; any other value leaves the order unspecified.
     *
     * @return iterator over sorted online products in this category.
     *         The element type of the iterator is <b>Product</b>.
     *
     * 
     */
    public Iterator createOnlineSortedProductsIterator(Domain domain, int direction);


    /**
     * Gets an ordered iterator over the offline products in this category in the specified
     * domain, sorted by position relative to this CatalogCategory object. The returned iterator
     * is a forward-only iterator and does not support removal.
     * The elements of the resulting iterator are Product instances sorted according to the position field in a
     * CatalogCagetoryAssignment obejct service between this CatalogCategory object and
     * a contained Product object.
     *
     * @param domain the domain to which the products must belong to.
     * @param direction
     *            the sort direction by position: 1 ascending, -1 descending; any other value leaves the order unspecified.
     *
     * @return iterator over sorted offline products in this category.
     *         The element type of the iterator is <b>Product</b>.
     *
     */
    public Iterator createOfflineSortedProductsIterator(Domain domain, int direction);


    /**
     * Returns the maximal value of the positions of all contained by this CatalogCategory persistable object, products
     * in the specifieddomain.
     * 
     * @param domain
     *            - the domain to which the products must belong to.
     *            
     * @return double - the maximal position.
     */
    public double getProductsMaxPosition(Domain domain);

    /**
     * 
     * Returns the minimal value of the positions of all contained by this CatalogCategory persistable object, products
     * in the specifieddomain.
     * 
     * @param domain
     *            - the domain to which the products must belong to.
     *            
     * @return double - the minimal position.
     */
    public double getProductsMinPosition(Domain domain);


    /**
     * Sets the position for the given product.
     * 
     * @param product
     *      the product that must be assigned to this CatalogCategory
     *      
     * @param position
     *      the new position  
     *
     */
    public void setProductPosition(Product product, double position);

    /**
     * Returns the position for the given product.
     * 
     * @param product
     *      the product that must be assigned to this CatalogCategory
     *
     * @return
     *      the position for the given product
     */
    public double getProductPosition(Product product);

    /**
     * Checks is the position for the given product is null.
     * 
     * @param product
     *      the product that must be assigned to this CatalogCategory
     *
     * @return
     *      true, if the position is null
     *      false, if the position is not null
     */
    public boolean getProductPositionNull(Product product);

    /**
     * Specifies that the given instance should be available online.
     * 
     * @param product
     *      the product that must be assigned to this CatalogCategory
     *      
     * @param online
     *      if <code>true<code> the customer will see this product online, otherwise offline
     */
    public void setProductAssignmentOnline(Product product, boolean online);


    /**
     * Returns true if the given instance should be available online
     *      
     * @param product
     *      the product that must be assigned to this CatalogCategory
     *      
     * @return
     *      true - the given product will be available online, otherwise false
     */
    public boolean isProductAssignmentOnline(Product product);


    /**
     * This method will delete the position for the given product.
     *  
     * @param product
     *      the product that must be assigned to this CatalogCategory
     */
    public void setProductPositionNull(Product product);

     /**
     * Gets a ordered iterator over the subcategories, sorted by position
     * relative to this CatalogCategory object.
     * The elements of the resulting iterator are persistent objects sorted according to the position field in a
     * CatalogCagetoryLink object service between this CatalogCategory object and
     * a contained CatalogCategory object.
     *
     * @return iterator over sorted subcategories of this CatalogCategory object.
     *         The element type of the iterator is <b>CatalogCategory</b>.
     *
     */
    public Iterator createSortedSubCategoriesIterator();
    
    
    /**
     * Returns a <b>TreeBasedQueryExecutor</b> iterator over subcategories of this category, sorted by position relative to this CatalogCategory object.
     * The elements of the resulting iterator are <b>CatalogCategory</b> sorted according to the position field in a
     * CatalogCategoryLink obejct service between this CatalogCategory object and
     * a contained CatalogCategory object.
     *
     * @param direction the sort direction by position: 1 ascending, -1 descending; any other value leaves the order unspecified.
     *
     * @return iterator over sorted subcategories.
     *         The element type of the iterator is <b>CatalogCategory</b>.
     *
     */
    public Iterator createSortedSubCategoriesIterator(int direction);

    
    /**
     * Gets the maximum of the positions of the contained CatalogCategoryLink connections
     * In this way the maximal position of all subcategories of this CatalogCategory object will be returned.
     *
     * @return the maximal double value of the contained CatalogCategoryLink.position entries.
     *
     */
    public double getSubCategoriesMaxPosition();
    
    
    /**
    * Gets the minimum of the positions of the contained CatalogCategoryLink connections
     * In this way the minimal position of all subcategories of this CatalogCategory object will be returned.
    *
    * @return the minimal double value of the contained CatalogCategoryLink.position entries.
    *
    */
    public double getSubCategoriesMinPosition();
    
    /**
     * Gets an iterator over the online products of this CatalogCategory object, that are available in
     * the specified domain.
     *
     * @param domain
     *            - the domain whose products should be returned by the iterator.
     *            This parameter may be null, which means that products from all domain have to be returned.
     *
     * @return iterator over all online products in a specified domain.
     *         The element type of the iterator is <b>Product</b>.
     *
     * @exception SystemException
     *                is thrown if the instance could not be obtained.
     *
     * Conditions: There is a valid object reference to the domain.
     *
     */
    public PageableIterator createOnlineProductsIterator(Domain domain);

    /**
     * Gets an iterator over the products of this CatalogCategory object, that are available in
     * the specified domain.
     *
     * @param domain - the domain whose products should be returned by the iterator.
     *               This parameter may be null, which means that products from all domain have to be returned.
     *
     * @return iterator over all products belongs to this catalog category and available in a specified domain.
     *        The element type of the iterator is <b>{@link Product}</b>.
     */
    public PageableIterator createProductsIterator(Domain domain);

    /**
     * Returns the name of this CatalogCategory object.
     *
     * Implemented for CatalogCategory
     *
     * @return name of this CatalogCategory object
     *
     */
    public String getName();

    /**
     * Sets a name of this CatalogCategory object.
     *
     * Implemented for CatalogCategory
     *
     * @param name
     *            - String that will be set as a name of this CatalogCategory object
     * 
     */
    public void setName(String name);

    /**
     * Returns the name of template for this CatalogCategory object on the Storefront presentation layer.
     *
     * Implemented for CatalogCategory
     *
     * @return template name of this CatalogCategory object
     */
    public String getTemplate();

    /**
     * Sets template name for this CatalogCategory object.
     *
     * Implemented for CatalogCategory
     *
     * @param template
     *            - String that will be set as a template name of this CatalogCategory object.
     * 
     */
    public void setTemplate(String template);

    /**
     * Returns the product query string for this CatalogCategory object.
     *
     * Implemented for CatalogCategory
     *
     * @return product query string of this CatalogCategory object
     *
     */
    public String getProductQueryString();

    /**
     * Sets product query string for this CatalogCategory object.
     *
     * Implemented for CatalogCategory
     *
     * @param queryString
     *            xcs query filter string.
     * 
     */
    public void setProductQueryString(String queryString);

    /**
     * Returns the name under <code>LocaleInformation.getDefaultLocale()</code>. If there is no localized value for the governing object, then an
     * empty string is returned.
     *
     * Implemented for CatalogCategory
     *
     * @return name as localized string under <code>LocaleInformation.getDefaultLocale()</code>.
     */
    public String getDisplayName();

    /**
     * Returns the localized name of this CatalogCategory object under the locale <code>locInfo</code>. If there is no localized value for the
     * governing object, then an empty string is returned.
     *
     * Implemented for CatalogCategory
     *
     * @param   locInfo
     *              the locale for which the value should be obtained.
     *
     * @return  localized name under the locale <code>locInfo</code>.
     */
    public String getDisplayName(LocaleInformation locInfo);

    /**
     * Sets the localized name to be <code>displayName</code> for this CatalogCategory object under the locale <code>locInfo</code>.
     *
     * Implemented for CatalogCategory
     *
     * @param   displayName
     *              the localized name to be set.
     * @param   locInfo
     *              the locale for which the value has to be set.
     */
    public void setDisplayName(String displayName, LocaleInformation locInfo);

    /**
     * Returns the description under <code>LocaleInformation.getDefaultLocale()</code>. If there is no localized value for the governing object, then an
     * empty string is returned.
     *
     * Implemented for CatalogCategory
     *
     * @return description as localized string under <code>LocaleInformation.getDefaultLocale()</code>.
     */
    public String getDescription();

    /**
     * Returns the localized description of this CatalogCategory object under the locale <code>locInfo</code>. If there is no localized value for the
     * governing object, then an empty string is returned.
     *
     * Implemented for CatalogCategory
     *
     * @param   locInfo
     *              the locale for which the value should be obtained.
     *
     * @return  localized description under the locale <code>locInfo</code>.
     */
    public String getDescription(LocaleInformation locInfo);

    /**
     * Sets the localized description to be <code>aValue</code>.
     *
     * Implemented for CatalogCategory
     *
     * @param   aValue
     *              the 'description' localized value to be set.
     * 
     * @param   locInfo
     *              the locale for which the value has to be set.
     */
    public void setDescription(String aValue, LocaleInformation locInfo);


    /**
     * Returns the long description of this CatalogCategory object under the default locale.
     * If there is no localized value for the governing object, then an
     * empty string is returned.
     * 
     * A formatted text format is assumed.
     * 
     * @return long description under the default locale.
     */    
    public String getRichContent();


    /**
     * Returns the long description of this CatalogCategory object under the given locale.
     * If there is no localized value for the governing object, then an
     * empty string is returned.
     * 
     * A formatted text format is assumed.
     * 
     * @param locInfo
     *            the locale for which the localized description has to be returned.
     * 
     * @return long description under the given locale.
     */    
    public String getRichContent(LocaleInformation locInfo);


    /**
     * Sets the localized long description of this CatalogCategory object under the given locale to <code>aValue</code>.
     *
     * A formatted text format is assumed.
     * 
     * Implemented for CatalogCategory
     *
     * @param   aValue
     *              the 'richContent' localized value to be set.
     * 
     * @param   locInfo
     *              the locale for which the value has to be set.
     */
    public void setRichContent(String aValue, LocaleInformation locInfo);


    /**
     * Specifies that the category should be available online.
     * 
     * @param   aFlag
     *              the 'online' value to be set.
     */
    public void setOnline(boolean aFlag);

    /**
     * Returns true if the category should be available online.
     * 
     * @return boolean
     */
    public boolean isOnline();

    /**
     * Specifies if catalog category is marked as hotdeal category.
     *
     * @param   hotDeals
     *              the 'isHotdeal' value to be set.
     */
    public void setHotDealsCategory(boolean hotDeals);

    /**
     * Returns true if catilog category is marked as hotdeal category.
     *
     * @return boolean
     *         true if catalog category is marked as hotdeal category.
     */
    public boolean isHotDealsCategory();


    /**
     * Returns the parentCategoryID
     * 
     * @return String
     */
    public String getParentCategoryID();

    /**
     * Returns the hotDealsCategoryID
     * 
     * @return String
     */
    public String getHotDealsCategoryID();

    /**
     * Returns true if this CatalogCategory object does not have a parent category.
     * 
     * @return true if the parent-category id attribute is empty; otherwise false
     */
    public boolean isRootCategory();
    
    /**
     * Specifies if this CatalogCategory object does not have a parent category.
     * 
     * @param flag
     *        the new flag representing, if this CatalogCategory object does not have a parent category
     */
    public void setRootCategory(boolean flag);

    /**
     * Returns the position
     * 
     * @return double
     */
    public double getPosition();


    /**
     * Sets the position
     * 
     * @param aValue
     */    
    public void setPosition(double aValue);

    /**
     * Returns true if null-value is contained in this property
     * 
     * @return boolean
     */
    public boolean getPositionNull();


    /**
     * Sets/clears null-value in this property
     * 
     * @param aFlag
     */
    public void setPositionNull(boolean aFlag);

    /**
     * Returns a product binding attribute
     *
     * @return String
     */
    public String getProductBindingAttribute();

    /**
     * Sets a product binding attribute
     *
     * @param value
     */
    public void setProductBindingAttribute(String value);

    /**
     * Returns true if null-value is contained in this property
     *
     * @return boolean
     */
    public boolean getProductBindingAttributeNull();


    /**
     * Sets/clears null-value in this property
     *
     * @param aFlag
     */
    public void setProductBindingAttributeNull(boolean aFlag);

    /**
     * Returns a product binding value
     *
     * @return String
     */
    public String getProductBindingValue();

    /**
     * Sets a product binding value
     *
     * @param value
     */
    public void setProductBindingValue(String value);

    /**
     * Returns true if null-value is contained in this property
     *
     * @return boolean
     */
    public boolean getProductBindingValueNull();


    /**
     * Sets/clears null-value in this property
     *
     * @param aFlag
     */
    public void setProductBindingValueNull(boolean aFlag);


    /**
     * Returns a product binding type. Valid values see ProductBindingBroker.
     *
     * @return int
     *
     * @see com.cyrinor.beehive.xcs.capi.productbinding.ProductBindingBroker#AND_ONLY
     * @see com.cyrinor.beehive.xcs.capi.productbinding.ProductBindingBroker#OR_ONLY
     * @see com.cyrinor.beehive.xcs.capi.productbinding.ProductBindingBroker#XOR_ONLY
     * @see com.cyrinor.beehive.xcs.capi.productbinding.ProductBindingBroker#NAND
     * @see com.cyrinor.beehive.xcs.capi.productbinding.ProductBindingBroker#XNAND
     * @see com.cyrinor.beehive.xcs.capi.productbinding.ProductBindingBroker#SINGLE
     */
    public int getProductBindingType();

    /**
     * Sets a product binding type. Valid values see ProductBindingBroker.
     *
     * @param value
     *
     * @see com.cyrinor.beehive.xcs.capi.productbinding.ProductBindingBroker#AND_ONLY
     * @see com.cyrinor.beehive.xcs.capi.productbinding.ProductBindingBroker#OR_ONLY
     * @see com.cyrinor.beehive.xcs.capi.productbinding.ProductBindingBroker#XOR_ONLY
     * @see com.cyrinor.beehive.xcs.capi.productbinding.ProductBindingBroker#NAND
     * @see com.cyrinor.beehive.xcs.capi.productbinding.ProductBindingBroker#XNAND
     * @see com.cyrinor.beehive.xcs.capi.productbinding.ProductBindingBroker#SINGLE
     */
    public void setProductBindingType(int value);

    /**
     * Returns true if null-value is contained in this property
     *
     * @return boolean
     */
    public boolean getProductBindingTypeNull();


    /**
     * Sets/clears null-value in this property
     *
     * @param aFlag
     */
    public void setProductBindingTypeNull(boolean aFlag);

    /**
     * Returns the name of the search query definition name.
     *
     * @return String
     */
    public String getSearchQueryDefinitionName();

    /**
     * Sets the search query definition name
     *
     * @param name
     */
    public void setSearchQueryDefinitionName(String name);

    /**
     * Returns true if null-value is contained in this property
     *
     * @return boolean
     */
    public boolean getSearchQueryDefinitionNameNull();

    /**
     * Sets/clears null-value in this property
     *
     * @param aFlag
     */
    public void setSearchQueryDefinitionNameNull(boolean aFlag);

    /**
     * Checks if the specified instance is an incoming link for this category.
     * 
     * @param    link    the link to be proved.
     * @return   true if the instance is assigned to this category otherwise false
     */
    public boolean isInIncomingCategoryLinks(CatalogCategoryLink link);

    /**
     * Returns the number of incoming CatalogCategoryLink's of this catalog category.
     * The method returns the number of incoming ies links of non-catalog domains
     * if this category belongs to a non catalog domain.
     * 
     * @return number of incoming links of this catalog category.
     */
    public int getIncomingCategoryLinksCount();

    /**
     * Gets the incoming CatalogCategoryLink's objects of this CatalogCategory object.
     * The method returns the incoming ies links of non-catalog domains
     * if this category belongs to a non catalog domain.
     * 
     * @return iterator over incoming CatalogCategoryLink objects sorted by <code>CatalogCategoryLink.getPosition</code>
     */
    public Iterator<CatalogCategoryLink> createIncomingCategoryLinksIterator();

    /**
     * Checks if this CatalogCategory object is a source category 
     * of the specified instance.
     * 
     * @param link
     *      the link to be proved.
     * @return   
     *      true - if this CatalogCategory object is a source category 
     *      of the specified instance, otherwise false
     */
    public boolean isInOutgoingCategoryLinks(CatalogCategoryLink link);

    /**
     * Returns the number of outgoing CatalogCategoryLink's.
     * 
     * @return number of links from this catalog category.
     */
    public int getOutgoingCategoryLinksCount();

    /**
     * Gets the outgoing CatalogCategoryLink's objects of this CatalogCategory object
     * 
     * @return iterator over outgoing CatalogCategoryLink objects sorted by CatalogCategoryLink.getPosition.
     */
    public Iterator<CatalogCategoryLink> createOutgoingCategoryLinksIterator();
}
