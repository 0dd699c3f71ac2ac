package com.cyrinor.beehive.xcs.capi.product;

import com.cyrinor.beehive.core.capi.common.LoopException;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.producttype.ProductType;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariation;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationValue;
import com.cyrinor.beehive.xcs.common.ProductRef;

import java.util.Iterator;

/**
 * The <code>ProductMgr</code> interface declares all methods that
 * are available to the Storefront or BackOffice. <br><br>
 * 
 * The ProductMgr interface is used to manage Products and
 * ProductLinks in a catalog.<br><br>
 *  
 * @see Product
 * @see ProductLink
 */

public interface ProductMgr extends Manager
{

    /**
     * Name under which the manager is looked up through NamingMgr.lookupManager, as
     * ValidatingBundleAssignmentWOProvider does. Several overloads differ only in a reference type
     * at the same position. A literal null there does not compile without a cast. Examples are
     * resolveProductFromID(id, null) and getProductBySKU(sku, null), which are each ambiguous
     * between Domain and String, and remove(null), which is ambiguous between Product and
     * ProductLink. The two-argument createIncomingProductLinksIterator returns a raw Iterator,
     * unlike the typed three-argument form. A caller must cast its elements to ProductLink. Lookup
     * methods such as resolveProductFromID, getProductBySKU and getProductByUUID signal "not
     * found" with null, so callers must check before use.
     */
    public static final String REGISTRY_NAME = "ProductMgr";

    /*******************************************************************************
     * CREATION
     *******************************************************************************/
    /**
     * Creates an empty <code>Product</code> which is assigned (is really created) 
     * to a <code>Domain</code>. The default
     * quantity unit is initially set to <em>Product, Package, Pieces</em>.
     * The initial type code of the product is <em>OFFER</em>. The type code of
     * product variation is enabled and set to <em>MASTER</em> (is a product item).<br>
     * 
     * @param   domain  The domain in which the new product is to be created.
     * @return  the newly created product.
     * @exception SystemException in case of a technical error.
     */
    public Product createProductItem( Domain domain ) throws SystemException;

    /**
     * Creates an empty <code>Product</code> of the type <em>Product Bundle</em> which is assigned (is really created) 
     * to a <code>Domain</code>. The default
     * quantity unit is initially set to <em>Product, Package, Pieces</em>.
     * The initial type code of the product is <em>PRODUCT_BUNDLE</em>. The type code of
     * product variation is enabled and set to <em>MASTER</em> (is a product item). <br> 
     * 
     * @param   domain  The domain in which the new product is to be created.
     * @return  the newly created product.
     * @exception SystemException in case of a technical error.
     */
    public Product createProductBundle( Domain domain ) throws SystemException;

    /**
     * Creates a empty <code>Product</code> of the type <em>Product Master</em> which is assigned (is really created) 
     * to a <code>Domain</code>. The default
     * quantity unit is initially set to <em>Product, Package, Pieces</em>.
     * The initial type code of the product is <em>PRODUCT_MASTER</em>. The type code of
     * product variation is enabled and set to <em>MASTER</em> (is a product item). <br> 
     * 
     * @param   domain  The domain in which the new product is to be created.
     * @return  the newly created product.
     * @exception SystemException in case of a technical error.
     */
    public Product createProductMaster( Domain domain ) throws SystemException;

    
    /**
     * Creates a proxy <code>Product</code> which points to the given existing products. Fast access to 
     * essential product attributes (like name and SKU) is provided.
     * 
     * @param   referredProduct  The product being referenced by the proxy
     * @param   cc The category for which the proxy product is created
     * 
     * @return  a non persistent proxy product to be filled by an export writer.
     * @exception SystemException in case of a technical error.
     */
    public Product createProxyProduct( Product referredProduct, CatalogCategory cc ) throws SystemException;
    
    /**
     * creates an offer from the given product. This method uses the following 
     * attributes of the given domain:
     * <ul>
     * <li>ProductMgr_PreferenceCreateProductsAsOffers (boolean) 
     *     if true, new products are created as offers in the given domain.
     *   
     * <li>ProductMgr_PreferenceCopyStandardAttributesToOffer (boolean)
     *     if true, standard attributes (like name or description or others)
     *     are copied from the original product to the offer
     *     
     * <li>ProductMgr_PreferenceCloneVariationStructureForOfferMaster (boolean)
     *     if true, a variation structure from the original product (if it exists),
     *     will be cloned to the offer.
     *     If ProductMgr_PreferenceCreateProductsAsOffers is also enabled, the offer 
     *     master product is created in the None-Domain.
     * </ul>
     * If the variation structure of the original product is required when cloning an offer
     * from a shared product, the clone must be permitted to transform the type code of the 
     * the original, This requires that the permission 'ModifyProductTypeCodePermission'
     * is granted for the current user.
     *  
     * @param domain the target domain in which the offer should be created e.g. an eStore.
     * @param product the original product which should be offered in an eStore.
     * @return the product offered in the given domain.
     */
    public Product createOffer( Domain domain, Product product ) throws SystemException;

    /**
     * creates a product as mastered product assigned to the given master product.
     */
    public Product createMasteredProduct( Domain domain, Product masterProduct ) throws SystemException;
    
    /**
     * creates a product as mastered product created as part of the given
     * productVariationValue.
     */
    public Product createMasteredProduct( Domain domain, ProductVariation productVariation) throws SystemException;

    /**
     * Adds a product to the list of bundled products which are part of the bundle. The 
     * quantity defines how often the product is part of the bundle. If the product in 
     * question is already in the list, the new quantity replaces the old value. If 
     * quantity is less than 0 the product does not become bundle part.
     * <br>
     * This method also does the right thing with deeply nested structures. The following
     * rules are only defined for bundles referring products, where the whole branch of
     * nested products has just a height of 2. (Then there is only one bundle)
     * <br>
     * If the totalable attribute of the added <code>BundledProduct</code> item 
     * return true, the <code>IPE</code> holds the derived <code>BundledProduct</code>
     * links in its list of bundled {@link Product items}. If the totalable attribute of 
     * the new <code>BundledProduct</code> item return false, the <code>IPE</code>
     * instance will be added as a deep bundle, which means the source bundle will have 
     * just a link to one product, but has access to all products inside the IPE
     * <code>BundledProduct</code> items.
     * <br> 
     * For deep nested product structures with a height above 2, the totalable attributes is
     * ignored, and the product structure is completely flattened resolved without copying 
     * the attributes. The reason is, that IPE is not capable to deal with deep nested bundles
     * in more than 2 levels.
     * 
     * @see #removeFromBundledProducts(Product, Product)
     * 
     * @param product is the product that will be added to the bundle 
     * @param quantity defines how much quantity of that product is required
     * @exception SystemException in case of a technical error.
     */
    public void addToBundledProducts( Product bundle, Product product, Quantity quantity ) 
        throws SystemException, LoopException;
   
    
    /**
     * Removes a product from the list of bundled products.
     * @param product is the product that will be removed from the bundle
     */
    public void removeFromBundledProducts( Product bundle, Product product ) throws SystemException;
    
    /**
     * Returns whether there is a indirect binding of the given sourceProduct and a 
     * given dependentProduct. An indirect binding means, that there is a path of binding
     * relationship of arbitrary length that runs from one product to the other. 
     * 
     * @param sourceProduct the product, from which the binding to the other product is 
     *        examined.
     * @param dependentProduct the product to which the binding is examined.
     * @return <code>true</code>, if the product is bound in any way (either directly or not),
     *         <code>false</code> otherwise.
     * @exception SystemException in case of a error.     
     */
    public boolean isIndirectBound( Product sourceProduct, Product dependentProduct ) throws SystemException;

    /**
     * Assigns a product to a specified product type. A product can be only assigned to one type.
     * If the product type is already defined, this method does nothing. 
     *  
     *  @param product is the product that should be assigned to the type
     *  @param type is the type to which the product should be assigned
     */
    public void assignProductType(Product product, ProductType type ) throws SystemException;

    
    /**
     * Create a product link from a source product to a target produc with given link type code.
     * Optionally the link can refer to a catalog category.
     * 
     * @param domain the domain where the link is created.
     * @param linkedCategory the optionally linked catalog category.
     * @param sourceProduct the source of the link.
     * @param targetProduct the target of the link. 
     * @param linkTypeCode the link type code.
     * @return the product link.
     * @exception SystemException in case of a technical error.
     * 
     */
    public ProductLink createProductLink( Domain domain, CatalogCategory linkedCategory, 
    		Product sourceProduct, Product targetProduct, String linkTypeCode ) throws SystemException;
   
    /**
     * Returns <code>true</code> if the combination of link type code, source and 
     * target product identifies a unique existing instance of product link.
     * 
     * @param domain
     * @param sourceProduct
     * @param targetProduct
     * @param linkTypeCode
     * @return <code>true</code> if the link already exists, <code>false</code> otherwise.
     * 
     */
    public boolean isProductLinkExisting( Domain domain, Product sourceProduct, 
            Product targetProduct, String linkTypeCode );

    /**
     * Gets an iterator over all outgoing product links of the source product. This
     * method can optionally be restricted to the domain context of the calling
     * context, but there is no requirement to do so. In particular the returned 
     * iterator may well contain product links that are referred to the calling context.
     * This method may return product link objects of all available link types.
     * 
     * @param domain the <code>Domain</code> the product link is created in.
     * @param sourceProduct the <code>Product</code> which is linked
     * @return the Iterator
     */
    public Iterator<ProductLink> createOutgoingProductLinksIterator( Domain domain, Product sourceProduct ) 
            throws SystemException;

    /**
     * Gets an iterator over all outgoing product links of a given type and the source 
     * product. This method can optionally be restricted to the domain context of the 
     * calling context, but there is no requirement to do so. In particular the returned 
     * iterator may well contain product links that are referred to the calling context.
     * This method does not returns product link objects of all available link types,
     * but only objects of the given type.
     * 
     * @param domain the <code>Domain</code> the product link is created in.
     * @param sourceProduct the <code>Product</code> which is linked
     * @param linkTypeCode the filter of links used for this iterator 
     *          ( {@link ProductLinkConstants} ).
     * @return the Iterator
     */
    public Iterator<ProductLink> createOutgoingProductLinksIterator( Domain domain, Product sourceProduct, String linkTypeCode ) 
            throws SystemException;

    /**
     * Gets an iterator over all incoming product links of the target product for all 
     * available link types. This method can optionally be restricted to the domain 
     * context of the calling context, but there is no requirement to do so. In particular 
     * the returned iterator may well contain product links that are referred to the 
     * calling context.
     * 
     * @param domain the <code>Domain</code> the product link is created in.
     * @param targetProduct the <code>Product</code> which is linked
     * @return the Iterator
     */
    public Iterator createIncomingProductLinksIterator( Domain domain, Product targetProduct ) 
            throws SystemException;

    /**
     * Gets an iterator over all incoming product links of the target product of the 
     * given link type. This method can optionally be restricted to the domain 
     * context of the calling context, but there is no requirement to do so. In particular 
     * the returned iterator may well contain product links that are referred to the 
     * calling context.
     * 
     * @param domain the <code>Domain</code> the product link is created in.
     * @param targetProduct the <code>Product</code> which is linked
     * @param linkTypeCode the filter of links used for this iterator 
     * @return the Iterator
     */
    public Iterator<ProductLink> createIncomingProductLinksIterator( Domain domain, Product targetProduct, String linkTypeCode ) 
            throws SystemException;

    /**
     * Gets an iterator over all catalogs categories linked to the given product via 
     * the given  link type. This method for performance reasons can optionally be 
     * restricted to the domain context of the calling context.
     * 
     * @param product the given starting product (i.e. the source of the product link)
     * @param linkTypeCode type of linking
     * @return the Iterator containing category instances
     */
    public Iterator createLinkedCatalogCategoriesIterator(Product product, String linkTypeCode) 
            throws SystemException;

    /**
     * Gets an iterator over all products linked to the given product via 
     * the given  link type. This method for performance reasons can optionally be 
     * restricted to the domain context of the calling context.
     * 
     * @param domain the <code>Domain</code> the product link is created in.
     * @param product the given starting product (i.e. the source of the product link)
     * @param linkTypeCode type of linking
     * @return the Iterator containing product instances
     */
    public Iterator createLinkedProductsIterator( Domain domain, Product product, String linkTypeCode ) 
            throws SystemException;
    
    /**
     * Gets an iterator over all products linked to a catalog category representing a folder structure
     * within the given product via the given  link type.<br>
     * Only transient products (without a UUID) will be linked!
     * 
     * @param cc the category that has the links created for the folder
     * @param product the given starting product (i.e. the source of the ProductFolder egde)
     * @param linkTypeCode type of linking
     * @return the Iterator containing product instances
     */    
    public Iterator createLinkedProductsIterator( CatalogCategory cc, Product product, String linkTypeCode ) 
    		throws SystemException;
    
    /**
     * Clones a <code>Product</code> and constructs a new <code>Product</code>.<br>
     * This method also creates <strong>all</strong> necessary objects related to this product, e.g.
     * <code>ProductAttribute</code>, <code>ProductAttributeValue</code> etc.
     * 
     * @param   domain  The domain in which the new product is to be created.
     * @param   product The product which has to be cloned.
     * @return  a new <code>Product</code>
     * @exception SystemException in case of a technical error.
     */
    public Product clone( Domain domain, Product product ) throws SystemException;
    
    /**
     * Copies all non-null<strong></strong> attribute values from one product variation
     * value to a product.
     * 
     * @param fromPva the product variation value
     * @param toProduct the product receiving its attribute values
     * @exception SystemException in case of a technical error.
     */
    public void copyAttributeValues( ProductVariationValue fromPva, Product toProduct ) throws SystemException;
    
    
    /**
     * Removes a <code>Product</code>.<br>
     * This method also removes <strong>all</strong> necessary objects related to this product, 
     * e.g.<code>CatalogCategoryProductAssignment</code>, <code>ProductAttribute</code>, <code>ProductAttributeValue</code> etc. 
     * before removing the product itself.
     * 
     * @param product
     * @throws SystemException
     */
    public void remove( Product product ) throws SystemException, RemoveException;
    

    /**
     * Removes a <code>Product</code> master and <strong>all</strong> items assigned to this master.<br>
     * This method also removes <strong>all</strong> necessary objects related to this master
     * and the assigned items,  
     * e.g.<code>CatalogCategoryProductAssignment</code>, <code>ProductAttribute</code>, <code>ProductAttributeValue</code> etc. 
     * before removing the product itself.
     * 
     * @param masterProduct
     * @throws SystemException
     */
    public void removeMasterAndAllMasteredItems( Product masterProduct ) throws SystemException, RemoveException;
    
    
    /**
     * Removes a <code>ProductLink</code>.<br>
     * 
     * @param link
     * @throws SystemException
     */    
    public void remove( ProductLink link ) throws SystemException, RemoveException;

    
    /**
     * Removes a product link that consists of product link type and related source 
     * and target products.<br>
     * 
     * @param domain 
     * @param sourceProduct 
     * @param targetProduct 
     * @param linkTypeCode 
     * @throws SystemException
     */    
    public void removeProductLink( Domain domain, Product sourceProduct, Product targetProduct, 
    		String linkTypeCode ) throws RemoveException, SystemException;

    
    /**
     * Removes all outgoing product links of the given product.<br>
     * This includes all links whose source product is product (and whose
     * source domain is domain).
     * If domain is <code>null</code>, the method deletes all links whose 
     * source is the product in any domain.<br>
     * This method does not delete any incoming links of the product.
     * 
     * @param domain 
     * @param sourceProduct 
     */    
    public void removeAllProductLinks( Domain domain, Product sourceProduct ) 
    		throws SystemException, RemoveException;
    
    
	/**
	 * This method changes the type code of a product
	 * 
	 * @param product the product whose type code has to be changed
	 * @param isOffer whether the product is an offer
	 */
	public void setOffer( Product product, boolean isOffer ) throws SystemException;	

	/**
	 * Sets or clears the item property of the product's type code. The related flag is
	 * ProductConstants.ITEM, value 2.
	 */
	public void setProductItem( Product product, boolean isProductItem ) throws SystemException;
	
	/**
	 * Sets or clears the master property of the type code. The related flag is
	 * ProductConstants.MASTER, value 16.
	 */
	public void setProductMaster( Product product, boolean isProductMaster ) throws SystemException;
	
	/**
	 * Sets or clears the bundle property of the type code. The related flag is
	 * ProductConstants.BUNDLE, value 4.
	 */
	public void setProductBundle( Product product, boolean isProductBundle ) throws SystemException;

	/**
	 * Sets or clears the bundled property of the type code. The related flag is
	 * ProductConstants.BUNDLED, value 8.
	 */
	public void setBundledProduct( Product product, boolean isBundledProduct ) throws SystemException;

	/**
	 * Sets or clears the mastered property of the type code. The related flag is
	 * ProductConstants.MASTERED, value 32.
	 */
	public void setMasteredProduct( Product product, boolean isMasteredProduct ) throws SystemException;



    /**
     * Returns an Pagable Iterator of all manufacturers related to
     * the given domain / their domic domains.
     * There are no duplicates in the list.
     * 
     * Note: the preferences are not used now, just the getManufacturerName
     * (accessible by Product).
     * 
     * @param domain the domain the manufacturers are related to.
     * @return Iterator of manufacturer name strings.
     */
    public PageableIterator createManufacturersPagable(Domain domain)
    	throws SystemException;
    
    
    /**
     * Returns an Pagable Iterator of all manufacturers related to
     * the given domain / inside the domic domains.
     * There are no duplicates returned.
     *  
     * @param domain the domain the manufacturers are related to.
     * @return Iterator of SiteManufacturers
     */
    public PageableIterator createSiteManufacturersPagable(Domain domain)
        throws SystemException;
    
	/**
	 * Returns a product from its product ID.<br>
	 * The product ID can contain one of the following formats:<br>
	 * <ol>
	 * <li>UUID of the product. (e.g. pro9928010)<br>
	 * <li>If the product is not upgraded yet the ID can be the SKU (product number).<br>
	 *     (In this case the product will be looked up in the 
	 *     global domain as the context is not available here.)
	 * <li>Optionally this method could be able to resolve 
	 *     compatible XCS-URLs, which refers a product.<br>
	 * </ol>										  
	 * @param productID ID in one of the above formats.
	 * @return the product or <code>null</code> if the productID could not be resolved 
	 * to a product.
	 */
	@Deprecated
	public Product resolveProductFromID( String productID ) throws SystemException;

	/**
	 * Returns a product from its product ID.<br>
	 * The product ID can contain one of the following formats:<br>
	 * <ol>
	 * <li>UUID of the product. (e.g. pro9928010)<br>
	 * <li>The SKU (product number) only in mono-context.<br> 
	 * <li>Optionally this method could be able to resolve 
	 *     compatible XCS-URLs, which refers a product.<br>
	 * </ol>										  
	 * @param productID ID in one of the above formats.
	 * @return the product or <code>null</code> if the productID could not be resolved 
	 * to a product.
     */
    public Product resolveProductFromID( String productID, Domain domain );

    /**
     * Returns a product from the product ID and the context ID of its domain.<br>
     * The product ID can only contain the UUID of the product which is valid
     * within the given context domain.<br>
     * 
     * @param productID ID of the desired product (uuid)
     * @param contextID 
     * @return the product or <code>null</code> if the <code>productID</code> could not be resolved 
     * to a product.
     */
    public Product resolveProductFromID( String productID, String contextID );
    
    /**
     * Returns a product from its product uuid.
     * @param uuid uuid of the desired product.
     * @return the desired product or null, if it could not be found.
     * @deprecated Replaced by a non-static ProductViewProvider which is also a managerProvider.
     */
    @Deprecated
    public Product getProductByUUID( String uuid ) throws SystemException;

    /**
     * Method to set a new unique SKU for an existing
     * product.<br>
     * Existing products are usually modified in terms of the domain context.
     * The product that currently is modified might be NONE domain which means
     * that it is shared between all site contexts. To enable the user to repair
     * the uniqueness of the SKU attribute, the given product needs to be cloned
     * to a client domain.
     * 
     * @param product Product for which the SKU should be modified.
     * @param newSKU SKU for the updated product.
     * @return true if the SKU could be set from the user's perspective and false 
     * if the product has to be cloned from the none domain context. 
     * @exception SystemException in case of a technical error.
     */
    public boolean setUniqueSKU(Product product, String newSKU ) throws SystemException;
     
    
    /**
     * Gets the product from its unique sku. If there is no sku matching the input string,
     * <code>null</code> is returned.
     * 
     * @param sku of the <Code>Product</Code> to be found.
     * @return the <Code>Product</Code> with the given sku or null.
     * @exception if there is more than one product found for given SKU.
     * @exception SystemException in case of a technical error.
     */
    public Product getProductBySKU( String sku, Domain domain ) throws SystemException;

    
    /**
     * Gets the product from its unique sku. If there is no sku matching the input string, 
     * <code>null</code> is returned.
     * 
     * @param sku of the Product to be found.
     * @param domainName name of the domain, in which (site context) the product should be found.
     * @return the Product with the given sku or null.
     * @exception if there is more than one product found for given SKU.
     * @exception SystemException in case of a technical error.
     */
    public Product getProductBySKU( String sku, String domainName ) throws SystemException;
    
    /**
     * Gets a Product from its productRef.
     * A productRef has a unique uuid and the IDs of all domains the product is visible.
     * 
     * @param   productRef  ProductRef of the Product to be returned.
     * @return  the Product with the given productRef.
     * @exception SystemException in case of a technical error.
     */
    public Product getProductByProductRef( ProductRef productRef ) throws SystemException;

    /**
     * Gets all product matching the input SKU in the given <code>Domain</code>.
     * 
     * @param sku of the Product to be found.
     * @return Iterator of the <code>Product</code> objects.
     * @exception SystemException in case of a technical error.
     *
     */	
    public Iterator<? extends Product> getProductsBySKU(String sku, Domain domain)
        throws SystemException;

    /**
     * Returns the count of products in the given <code>Domain</code>.
     * @param domain
     * @return <code>int</code> value of the count of products.
     * @exception SystemException in case of a technical error.
     */
	public int getProductsCount( Domain domain ) throws SystemException;
	
	
    /**
     * Returns true, if there is any product with the given ProductType.
     * @param pType <code>ProductType</code> to check for assigned products.
     * @return true, if there is any product with the given ProductType.
     * @exception SystemException in case of a technical error.
     */
	public boolean existsProductWithProductType( ProductType pType ) throws SystemException;	
	
	/**
	 * The method is needed for ProductPositionTable to change the order 
	 * for each <code>ProductLink</code> represented in one row.
	 * 
	 * @param linkOne first product link
	 * @param linkTwo second product link
	 */
	public void swapProductLinkPosition( ProductLink linkOne, ProductLink linkTwo ) throws SystemException;
	
	/**
	 * This Method gets the preferences for ProductMgr from <code>Domain</code>
	 * ProductManagerPreferences.xml 
	 *
	 * @param domain <code>Domain</code> for which product should be duplicated 
	 * @return boolean value; true if products should be duplicated as offers
	 * @throws SystemException in case of technical failure
	 */
	public boolean getPreferenceCreateProductsAsOffers (Domain domain) throws SystemException;
	
    /**
     * This method gets the <code>BundledProduct</code> for product and bundle from the persistence.
     * 
     * @param pid Uuid for the product
     * @param bid Uuid for the bundle
     * @return  the BundledProduct representing the bundle product relation
     */
    public BundledProduct getBundleAssignment( String pid, String bid );
	

	/**
	 * This Method gets the preferences for ProductMgr from <code>Domain</code>
	 * ProductManagerPreferences.xml 
	 *
	 * @param domain <code>Domain</code> for which product should be duplicated 
	 * @return boolean value; true if standard attributes should be copied to offers
	 * @throws SystemException in case of technical failure
	 */
	public boolean getPreferenceCopyStandardAttributesToOffer (Domain domain) throws SystemException;

	
	/**
	 * Gets the preference named 'ProductMgr_PreferenceCloneVariationStructureForOfferMaster' 
	 * from the calling accounts context domain. This preference shows, if the master of an 
	 * offer is copied, when the base product of the offer is a master. 
	 * 
	 * @param domain - the offer domain
	 * @throws SystemException in case of technical failure
	 */
	public boolean getPreferenceCloneVariationStructureForOfferMaster (Domain domain) 
    	throws SystemException;
	
    /**
     * This method gets the <code>ProductLink</code> by uuid.
     * 
     * @param uuid UUID of the product link
     * @return  the product link containing the uuid
     */
    public ProductLink getProductLinkByUUID( String uuid ); 

}
