package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;

import java.util.Collections;
import java.util.Enumeration;

/**
 * Factory for assignment objects. Its constructor also fills the static attribute descriptions
 * that every ProductCategoryAssignmentPO accessor reads.
 */
public class ProductCategoryAssignmentPOFactory extends Factory
{
    /**
     * Must equal the PO class name, because ProductCategoryAssignmentPO.getFactoryName() returns
     * that name.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.catalog.ProductCategoryAssignmentPO";
    
  /**
   * Constructor for the factory.
   * Called by the ORMEngine
   * @param   the engine object
   * @param   the class description
   */
  public ProductCategoryAssignmentPOFactory(ORMEngine engine, ClassDescription classDescription)
  {
    super(engine, classDescription);

    // These strings must match the attribute names in the class description. The fields are
    // static, so every existing PO sees the values from the most recently constructed factory.
    ProductCategoryAssignmentPO.repDomainIDAttribute = classDescription.getAttributeDescription("repDomainID");
    ProductCategoryAssignmentPO.repTypeCodeAttribute = classDescription.getAttributeDescription("repTypeCode");
    ProductCategoryAssignmentPO.repSKUAttribute = classDescription.getAttributeDescription("repSKU");
    ProductCategoryAssignmentPO.repOnlineFlagAttribute = classDescription.getAttributeDescription("repOnlineFlag");
    ProductCategoryAssignmentPO.repAvailableFlagAttribute = classDescription.getAttributeDescription("repAvailableFlag");
    ProductCategoryAssignmentPO.repCompletenessAttribute = classDescription.getAttributeDescription("repCompleteness");
    ProductCategoryAssignmentPO.repProductTypeIDAttribute = classDescription.getAttributeDescription("repProductTypeID");
    ProductCategoryAssignmentPO.repOfferedProductIDAttribute = classDescription.getAttributeDescription("repOfferedProductID");
    ProductCategoryAssignmentPO.repLastModifiedAttribute = classDescription.getAttributeDescription("repLastModified");
  }

  /**
   * Create EJB for the given category, domain and product.
   * @param catalogCategoryID the category ID of the key
   * @param domainID the domain ID of the key
   * @param productPO the product to be assigned
   * @return ProductCategoryAssignmentPO
   */
  public ProductCategoryAssignmentPO create(String catalogCategoryID, String domainID, ProductPO productPO)
  {
    // productPO must not be null. Its UUID becomes the product part of the key, passed second in
    // category, product, domain order.
    String productID = productPO.getUUID();
    ProductCategoryAssignmentPOKey key = new ProductCategoryAssignmentPOKey(catalogCategoryID, productID, domainID);

    //create persistent object
    ProductCategoryAssignmentPO instance = (ProductCategoryAssignmentPO) getEngine().getPersistenceManager().createObject(key, getClassDescription());

    //set relation
    instance.setRelatedObject(ProductCategoryAssignmentPO.productPORelation, productPO);

    return instance;
  }

  /**
   * Remove EJB with the given primary key.
   * @param key The key-object of the ejb.
   */
  public void remove(ProductCategoryAssignmentPOKey key)
  {
    ProductCategoryAssignmentPO object = getObjectByPrimaryKey(key);
    // A key with no stored object is a no-op rather than an error.
    if (object != null) object.remove();
  }

  /**
   * Find EJB with the given primary key.
   * @param key The new key-object for the ejb.
   * @return the ProductCategoryAssignmentPO instance
   * @throws FinderException if fail to find
   */
  public ProductCategoryAssignmentPO findByPrimaryKey(ProductCategoryAssignmentPOKey key) throws FinderException
  {
    // Uses the find variant, which declares FinderException. getObjectByPrimaryKey returns null
    // instead, as its callers here check.
    return (ProductCategoryAssignmentPO) super.findByPrimaryKeyObject(key);
  }

  /**
   * Get EJB with the given primary key.
   * @param key The new key-object for the ejb.
   * @return the ProductCategoryAssignmentPO instance
   */
  public ProductCategoryAssignmentPO getObjectByPrimaryKey(ProductCategoryAssignmentPOKey key)
  {
    // Returns null when nothing matches; remove() and the JDBC sequences rely on that null.
    return (ProductCategoryAssignmentPO) super.getObjectByPrimaryKeyObject(key);
  }

  /**
   * Find EJB with the given primary key.
   * @param key The new key-object for the ejb.
   * @return the ProductCategoryAssignmentPO instance
   * @throws FinderException if fail to find
   */
  public ProductCategoryAssignmentPO findByPrimaryKey(ProductCategoryAssignmentPOKey key, FindMode findMode) throws FinderException
  {
    return (ProductCategoryAssignmentPO) super.findByPrimaryKeyObject(key, findMode);
  }

  /**
   * Get EJB with the given primary key.
   * @param key The new key-object for the ejb.
   * @return the ProductCategoryAssignmentPO instance
   */
  public ProductCategoryAssignmentPO getObjectByPrimaryKey(ProductCategoryAssignmentPOKey key, FindMode findMode)
  {
    return (ProductCategoryAssignmentPO) super.getObjectByPrimaryKeyObject(key, findMode);
  }

 
  public Enumeration findByCatalogCategoryID(String value)
  {
    // Wraps the whole collection returned by the lookup below.
    return Collections.enumeration(getObjectsByCatalogCategoryID(value));
  }
    
  public ORMObjectCollection getObjectsByCatalogCategoryID(String value)
  {
    // catalogCategoryIDAttribute is not assigned in this factory's constructor; it comes from the
    // inherited base class.
    return getEngine().getPersistenceManager().getObjectsByAttribute(value,
               ProductCategoryAssignmentPO.catalogCategoryIDAttribute, getClassDescription());
  }

  public ORMObjectCollection getObjectsByCatalogCategoryID(String value, CacheMode cacheMode)
  {
    // Same lookup as above, with the caller choosing the cache mode.
    return getEngine().getPersistenceManager().getObjectsByAttribute(value,
               ProductCategoryAssignmentPO.catalogCategoryIDAttribute, getClassDescription(), cacheMode);
  }

 
}
