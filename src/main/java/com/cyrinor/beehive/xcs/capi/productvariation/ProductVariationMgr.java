package com.cyrinor.beehive.xcs.capi.productvariation;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.foundation.util.ResettableIterator;
import com.cyrinor.beehive.xcs.capi.product.Product;

import java.util.Iterator;
import java.util.Vector;

/**
 * Many methods here are overloaded, and the static type of each argument picks the overload at
 * compile time.
 */
public interface ProductVariationMgr extends Manager
{
   /**
    * Implicitly public static final, as every interface field is. Because it is a compile-time
    * constant, callers compiled against an older value keep the old string until they are
    * recompiled.
    */
   public final String REGISTRY_NAME = "ProductVariationMgr";

   public VariableVariationAttribute createVariableVariationAttribute(Domain domainBO, String name, boolean isLocalized, int attributeValueType, Product masterProductBO) throws SystemException;

   public ProductVariationValue createProductVariationValue(Domain domainBO, VariableVariationAttribute variableVariationAttributeBO) throws SystemException;

   public VariationType createVariationType(Domain domainBO, boolean isLocalized, String variationTypeName, int attributeValueType) throws SystemException;

   /**
    * This overload returns the ProductVariation link, while the other two createProductVariation
    * overloads return a Product.
    */
   public ProductVariation createProductVariation(Domain domainBO, Product masterProductBO, Product masteredProductBO) throws SystemException;

   public Product createProductVariation(ResettableIterator masteredProductIterator, Domain domainBO) throws SystemException, ProductVariationException;

   /**
    * ConflictingAttributeNamesException extends ProductVariationException. A catch for the
    * subclass must therefore come before a catch for its parent, or the compiler rejects the
    * second catch as unreachable.
    */
   public void addProducts(Product productBO, ResettableIterator it)throws SystemException, ProductVariationException, ConflictingAttributeNamesException;

   public void addProduct(Product masterBO, Product selectedProductBO)throws SystemException, ProductVariationException, ConflictingAttributeNamesException;

   public Product createProductVariation(Domain domainBO, Product templateProductBO, VariationType variationTypeBO)  throws SystemException, ProductVariationException, ConflictingAttributeNamesException;

   /**
    * Adds a variation type to the master product's variation
    * 
    * @param master
    * @param variationType
    * @throws SystemException
    */
   public void addVariationType(Product master, VariationType variationType)
   throws SystemException, ProductVariationException, ConflictingAttributeNamesException;

   public void createAllProductVariations(Domain domainBO, Product masterProductBO, Product templateProductBO) throws SystemException;

   /**
    * The cloned product belongs to the same domain, but has a different name.
    * 
    * @param domainBO
    * @param productBO
    * @throws SystemException
    */
   public Product cloneMaster(Domain domainBO, Product productBO) throws SystemException;

   public Product cloneMasterAndMasteredProducts(Domain domainBO, Product productBO) throws SystemException;
   
   public Product cloneMasterAndMasteredProducts(Domain domainBO, Product productBO, boolean cloneVariationObjects) throws SystemException;

   /**
    * Removes a product from its master product. If the product was the last product of the
    * master, the method also removes the master itself. Use this method only to remove the product completely.
    * If the product exists in another domain, this must be removed first.
    *
    * @param productBO
    * @param masterProductBO
    * @throws SystemException
    * @throws RemoveException
    * @throws ProductVariationException
    */
   public void removeProductFromMaster(Product productBO, Product masterProductBO) throws SystemException, RemoveException, ProductVariationException;

   /**
    * remove is overloaded by parameter type. Calling remove(null) without a cast matches all four
    * overloads and will not compile.
    */
   public void remove(ProductVariation productVariationBO) throws SystemException, RemoveException, ProductVariationException;

   public void remove(ProductVariationValue variationValueBO)throws SystemException, RemoveException;

   public void remove(VariableVariationAttribute attributeBO)throws SystemException, RemoveException;

   public void remove(VariationType pav)throws SystemException, RemoveException;

   /**
    * Takes a raw Vector, so element types are not checked at compile time.
    */
   public ProductVariation getProductVariation(Product masterBO, Vector pavsOfVariation) throws SystemException ;

   /**
    * Each query comes in a pageable and a plain iterator form. Both return raw types, so elements
    * need a cast.
    */
   public PageableIterator createVariationTypesPageable(Domain domainBO) throws SystemException;

   public Iterator createVariationTypesIterator(Domain domainBO) throws SystemException;

   /**
    * Iterates overall content variation types, that are assigned to at least one product variation.
    * 
    * @param domainIterator
    * @throws SystemException
    */
   public PageableIterator createVariationTypesPageable(ResettableIterator domainIterator) throws SystemException;

   /**
    * Iterates overall content variation types, that are assigned to at least one product variation.
    * 
    * @param domainIterator
    * @throws SystemException
    */
   public Iterator createVariationTypesIterator(ResettableIterator domainIterator) throws SystemException;

   public PageableIterator createPAVByDomainRelationsPageable(Domain domainBO) throws SystemException;

   public Iterator createPAVByDomainRelationsIterator(Domain domainBO) throws SystemException;

   public ProductVariationValue resolveProductVariationValueFromID(String id) throws SystemException;

   public ProductVariationValue getProductVariationValueByUUID(String uuid) throws SystemException;

   public VariableVariationAttribute getVariableVariationAttribute(String uuid) throws SystemException;

   public VariableVariationAttribute getVariableVariationAttribute(String productMasterID, String name) throws SystemException;

   public ProductVariation getProductVariation(String uuid) throws SystemException;

   public ProductVariation getProductVariation(String productMasterID, String masteredProductID) throws SystemException;

   public VariationType resolveVariationTypeFromID(String id) throws SystemException;

   public VariationType getVariationTypeByUUID(String uuid) throws SystemException;

   public VariationType getVariationTypeByName(String variationTypeName, Domain domainBO) throws SystemException;

   public boolean isDefaultVariationFallbackEnabled();

}
