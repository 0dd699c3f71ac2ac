/*
 * Manages the lifecycle of catalog products: it creates items, bundles, masters, mastered
 * products, offers and proxies, and sets the type-code bit flags that mark what each product is.
 * It keeps bundle assignments free of loops and creates, filters, repositions and removes product
 * links. It removes a product together with its dependents, including derived products, prices,
 * images, links and set assignments. It looks products up by UUID or SKU, going through an LRU
 * cache and the domain's sharing rules, and reads per-domain preferences. Every collaborator is an
 * injected field filled in the constructor, and most public methods call back into the private
 * helpers here.
 */
package com.cyrinor.beehive.xcs.internal.product;

import com.google.inject.Inject;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.common.LoopException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.CurrentApplicationProvider;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.paging.PagingMgr;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.util.FilterIterator;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.orm.capi.common.ORMHelper;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.beehive.xcs.capi.catalog.TypedProductCategoryAssignment;
import com.cyrinor.beehive.xcs.capi.catalog.TypedProductCategoryAssignmentMgr;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceMgr;
import com.cyrinor.beehive.xcs.capi.product.BundledProduct;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductConstants;
import com.cyrinor.beehive.xcs.capi.product.ProductLink;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.capi.product.ProductViewProvider;
import com.cyrinor.beehive.xcs.capi.producttype.ProductAttribute;
import com.cyrinor.beehive.xcs.capi.producttype.ProductType;
import com.cyrinor.beehive.xcs.capi.producttype.ProductTypeMgr;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariation;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationException;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationMgr;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationValue;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.beehive.xcs.internal.image.ImageProductAssignmentPO;
import com.cyrinor.beehive.xcs.internal.image.ImageProductAssignmentPOFactory;
import com.cyrinor.beehive.xcs.internal.price.DerivedProductCostPricePO;
import com.cyrinor.beehive.xcs.internal.price.DerivedProductCostPricePOFactory;
import com.cyrinor.beehive.xcs.internal.price.DerivedProductListPricePO;
import com.cyrinor.beehive.xcs.internal.price.DerivedProductListPricePOFactory;
import com.cyrinor.beehive.xcs.internal.productset.ProductSetAssignmentPO;
import com.cyrinor.beehive.xcs.internal.productset.ProductSetAssignmentPOFactory;
import com.cyrinor.beehive.xcs.internal.productset.ProductSharingHelper;
import com.cyrinor.component.foundation.capi.typecode.TypeCodeDefinition;
import com.cyrinor.component.image.internal.orm.ImageReferencePO;
import com.cyrinor.component.image.internal.orm.ImageReferencePOFactory;
import com.cyrinor.component.image.internal.orm.ImageReferencePOKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Stateless apart from its injected collaborators, so each method works only on the products and
 * domains passed to it and on what the ORM factories return.
 */
public class ProductMgrImpl implements ProductMgr
{
    @Inject
    private DomainMgr  domainMgr;

    @Inject
    private LocaleMgr  localeMgr;

    /**
     * Fetched from the static instance rather than injected; only the three preference getters at
     * the end of the class use it.
     */
    private final ConfigurationMgr          configurationMgr = ConfigurationMgr.getInstance();

    @Inject
    private PagingMgr  pagingMgr;

    @Inject
    private ProductTypeMgr                         productTypeMgr;

    @Inject
    private ProductVariationMgr                    productVariationMgr;

    @Inject
    private ProductPriceMgr                        productPriceMgr;

    @Inject
    private ORMMgr                                 ormMgr;

    @Inject
    private TypedProductCategoryAssignmentMgr      typedProductCategoryAssignmentMgr;

    /**
     * ProductPO factory, used to create products, to look them up by primary key and to find them
     * by product type ID.
     */
    @Inject
    private ProductPOFactory                       productHome;

    /**
     * Used to create bundle assignments and in getBundleAssignment; it has the same type as
     * bundleAssignmentPOFactory, which removeFromBundledProducts uses for its lookup.
     */
    @Inject
    private BundleAssignmentPOFactory              baHome;

    @Inject
    private ProductLinkPOFactory                   plHome;

    @Inject
    private ProductLinkPositionPOFactory           productLinkPositionPOFactory;

    @Inject
    private ManufacturerPOFactory                  manufacturerHome;

    @Inject
    private SiteManufacturerPOFactory              siteManufacturerHome;

    /**
     * Receives a tracking row (UUID, SKU, domain name, domain ID) for each removed product that
     * has a SKU.
     */
    @Inject
    private DeletedProductPOFactory                deletedProductHome;

    /**
     * Queried by base product ID during removal so that each derived product of the removed
     * product is cleaned up too.
     */
    @Inject
    private DerivedProductPOFactory                derivedProductFactory;

    @Inject
    private DerivedProductListPricePOFactory       derivedProductListPriceFactory;

    @Inject
    private DerivedProductCostPricePOFactory       derivedProductCostPriceFactory;

    @Inject
    private ProductSetAssignmentPOFactory          productSetAssignmentFactory;

    @Inject
    private ProductViewProvider                    productViewProvider;

    @Inject
    private BundleAssignmentPOFactory              bundleAssignmentPOFactory;

    @Inject
    private ImageProductAssignmentPOFactory        imageProductAssignmentPOFactory;

    @Inject
    private ImageReferencePOFactory                imageReferencePOFactory;

    @Inject
    private CatalogMgr                             catalogMgr;

    @Inject
    private CurrentApplicationProvider             appProvider;

    public ProductMgrImpl()
    {
        NamingMgr.injectMembers(this);
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#createProductItem(Domain)
     */
    @Override
    public Product createProductItem(Domain aDomain) throws SystemException
    {
        // Order matters: setProductItem clears the master and bundle bits before setting ITEM, and
        // only then does the default type add its attribute defaults.
        Product product = createProduct(aDomain);
        setProductItem(product, true);
        assignedDefaultProductType(product, aDomain);
        return product;
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#createProductBundle(com.cyrinor.beehive.core.capi.domain.Domain)
     */
    @Override
    public Product createProductBundle(Domain aDomain) throws SystemException
    {
        // Same steps as createProductItem, but setProductBundle clears the item and master bits
        // and sets BUNDLE.
        Product product = createProduct(aDomain);
        setProductBundle(product, true);
        assignedDefaultProductType(product, aDomain);
        return product;
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#createProductMaster(com.cyrinor.beehive.core.capi.domain.Domain)
     */
    @Override
    public Product createProductMaster(Domain aDomain) throws SystemException
    {
        // Same steps as createProductItem, but setProductMaster clears the item and bundle bits
        // and sets MASTER.
        Product product = createProduct(aDomain);
        setProductMaster(product, true);
        assignedDefaultProductType(product, aDomain);
        return product;
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#createProxyProduct(com.cyrinor.beehive.xcs.capi.product.Product,
     *      com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory)
     */
    @Override
    public Product createProxyProduct(Product realProduct, CatalogCategory esProxyCategory) throws SystemException
    {
        // The proxy is an ordinary item in the real product's domain, typed with that domain's
        // default product type.
        Product proxyProduct = createProductItem(realProduct.getDomain());
        if (proxyProduct == null)
        {
            throw new SystemException("Proxy Product could not be created.");
        }
        // The "ES_Proxy" link from real to proxy is what removeProxyProducts follows later, so
        // removing the real product also removes its proxies.
        createProductLink(realProduct.getDomain(), null, realProduct, proxyProduct,
                        "ES_Proxy");
        // Appending the proxy's UUID keeps each proxy SKU distinct: a real product with SKU "ABC"
        // and a proxy with UUID "u1" gives "Proxy of ABC_u1".
        proxyProduct.setSKU("Proxy of " + realProduct.getSKU() + "_" + proxyProduct.getUUID());
        catalogMgr.bind(esProxyCategory, proxyProduct, realProduct.getDomain());

        return proxyProduct;
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#createOffer(Domain, Product)
     */
    @Override
    public Product createOffer(Domain aDomain, Product anOfferedProduct) throws SystemException
    {
        Product offer;

        // Offering a master copies the whole master and its mastered products; any other product
        // gets a bare new product with no item flag and no product type assigned.
        if (anOfferedProduct.isProductMaster())
        {
            // The domain preference decides whether the variation structure is cloned together
            // with the master.
            boolean prefCloneVariationStructure = getPreferenceCloneVariationStructureForOfferMaster(aDomain);
            offer = productVariationMgr.cloneMasterAndMasteredProducts(aDomain, getPO(anOfferedProduct),
                            prefCloneVariationStructure);

            // Each cloned mastered product becomes an offer and points at its own original, found
            // through the UUID the clone records in getOriginalProductUUID.
            Iterator<ProductVariation> pvIt = offer.createProductVariationsIterator();
            while (pvIt.hasNext())
            {
                ProductVariation pv = pvIt.next();
                Product masteredProduct = pv.getMasteredProduct();
                setOffer(masteredProduct, true);

                String originalProductUUID = masteredProduct.getOriginalProductUUID();
                Product omp = getProductByUUID(originalProductUUID);
                masteredProduct.setOfferedProduct(omp);
            }
        }
        else
        {
            offer = createProduct(aDomain);
        }
        // setOffer sets the offered product to the offer itself when none is set, so the next line
        // must follow it to point the offer at the real product.
        setOffer(offer, true);
        offer.setOfferedProduct(anOfferedProduct);

        // If the offered product's type is not visible in the target domain, the copied type ID is
        // nulled so the offer does not refer to a type the domain cannot see.
        if (getPreferenceCopyStandardAttributesToOffer(aDomain))
        {
            anOfferedProduct.copyStandardAttributesInto(offer);
            if (!productTypeMgr.isProductTypeVisible(anOfferedProduct.getProductTypeID(), aDomain))
            {
                offer.setProductTypeIDNull(true);
            }
        }

        return offer;
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#createMasteredProduct(com.cyrinor.beehive.core.capi.domain.Domain, Product)
     */
    @Override
    public Product createMasteredProduct(Domain aDomain, Product productMaster) throws SystemException
    {
        // Returns null for a missing master instead of throwing.
        if (productMaster == null)
        {
            return null;
        }

        Product masteredProduct = createProduct(aDomain);
        // Both ITEM and MASTERED bits end up set: setProductItem clears only the master and bundle
        // bits, and setMasteredProduct adds its bit on top.
        setProductItem(masteredProduct, true);
        setMasteredProduct(masteredProduct, true);
        // Attribute defaults come from the domain's default type; the master's type is then set
        // directly without running assignProductType again.
        assignedDefaultProductType(masteredProduct, aDomain);
        ProductType productType = productMaster.getProductType();
        masteredProduct.setProductType(productType);

        return masteredProduct;
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#createMasteredProduct(com.cyrinor.beehive.core.capi.domain.Domain, ProductVariation)
     */
    @Override
    public Product createMasteredProduct(Domain aDomain, ProductVariation aProductVariation) throws SystemException
    {
        // Idempotent: a variation that already has a mastered product returns it unchanged, and a
        // null variation returns null.
        if (aProductVariation == null)
        {
            return null;
        }
        Product masteredProduct = aProductVariation.getMasteredProduct();

        if (masteredProduct != null)
        {
            return masteredProduct;
        }

        Product productMaster = aProductVariation.getProductMaster();
        // The new product takes its domain from the caller and its product type from the
        // variation's master.
        masteredProduct = createMasteredProduct(aDomain, productMaster);

        if (masteredProduct != null)
        {

            // Each variation value becomes an attribute on the new product, under the value's
            // name, before the variation is linked back to it.
            Iterator<ProductVariationValue> pvvIterator = aProductVariation.createProductVariationValuesIterator();

            while (pvvIterator.hasNext())
            {
                ProductVariationValue pvv = pvvIterator.next();
                copyAttributeValues(pvv, masteredProduct);
            }
            aProductVariation.setMasteredProduct(masteredProduct);
        }

        return masteredProduct;
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#copyAttributeValues(ProductVariationValue,
     *      Product)
     */
    @Override
    public void copyAttributeValues(ProductVariationValue sourcePVV, Product targetProduct) throws SystemException
    {
        // The PVV's name is used as the attribute key on the target, so an existing attribute with
        // that name is overwritten.
        String pvvName = sourcePVV.getName();
        // Localized values are copied once per locale that localeMgr lists; a locale with no value
        // is skipped.
        if (sourcePVV.isLocalized())
        {
            Iterator<LocaleInformation> it = localeMgr.createLocaleIterator();
            while (it.hasNext())
            {
                LocaleInformation locale = it.next();
                Object variationValue = sourcePVV.getLocalizedVariationValue(locale);
                if (variationValue == null)
                {
                    continue;
                }
                // Only String, Integer and Double values are copied; a value of any other type is
                // passed over without error, and the three checks are separate ifs, not else-ifs.
                if (variationValue instanceof String)
                {
                    String value = (String)variationValue;
                    targetProduct.putLocalizedString(pvvName, value, locale);
                }
                if (variationValue instanceof Integer)
                {
                    Integer value = (Integer)variationValue;
                    targetProduct.putLocalizedInteger(pvvName, value, locale);
                }
                if (variationValue instanceof Double)
                {
                    Double value = (Double)variationValue;
                    targetProduct.putLocalizedDouble(pvvName, value, locale);
                }
            }
        }
        else
        {
            // For non-localized values, a null value matches none of the instanceof checks, so
            // nothing is written.
            Object variationValue = sourcePVV.getVariationValue();
            if (variationValue instanceof String)
            {
                String value = (String)variationValue;
                targetProduct.putString(pvvName, value);
            }
            if (variationValue instanceof Integer)
            {
                Integer value = (Integer)variationValue;
                targetProduct.putInteger(pvvName, value);
            }
            if (variationValue instanceof Double)
            {
                Double value = (Double)variationValue;
                targetProduct.putDouble(pvvName, value);
            }
        }
    }

    /**
     * Creates a new instance of a product.
     * @param aDomain the domain which the product is created
     * @throws SystemException
     */
    private Product createProduct(Domain aDomain) throws SystemException
    {
        // Returns an initialized ProductPO with no type flags and no product type; callers add
        // those themselves.
        ProductPO aProduct = null;
        try
        {
            aProduct = productHome.create(aDomain);
            aProduct.init();
            return aProduct;
        }
        catch (CreateException ce)
        {
            // Wraps the checked CreateException so callers only have to handle SystemException.
            throw new SystemException("Couldn't create product.", ce);
        }
    }

    /**
     * Assigns the base product type to the product.
     * @param aProduct the Product which has to be assigned to a ProductType
     * @throws SystemException
     */
    private void assignBasicProductType(Product aProduct) throws SystemException
    {
        // Fallback used by assignedDefaultProductType when the domain has no default type.
        ProductType basicProductType = productTypeMgr.getBasicProductType();
        assignProductType(aProduct, basicProductType);
    }

    /**
     * Assigned the default ProductType to the Product
     * @param aProduct
     * @param aDomain
     * @throws SystemException
     */
    private void assignedDefaultProductType(Product aProduct, Domain aDomain) throws SystemException
    {
        // Callers always get a type: the domain default when one is set, otherwise the basic type.
        ProductType defaultProductType = productTypeMgr.getDefaultProductType(aDomain);
        if (defaultProductType != null)
        {
            assignProductType(aProduct, defaultProductType);
        }
        else
        {
            // fall back to the basic product type if the domain has no default product type
            assignBasicProductType(aProduct);
        }
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#addToBundledProducts(Product, Product,
     *      Quantity)
     */
    @Override
    public void addToBundledProducts(Product aProductBundle, Product aBundledProduct, Quantity aQuantity)
                    throws SystemException, LoopException
    {
        // check for indirect loops if the bundled product is a bundle
        if (isIndirectBound(aProductBundle, aBundledProduct))
        {
            // The bundle is rejected when it is the bundled product or is reachable inside it,
            // since adding it would form a cycle, for example A inside B while B is already inside
            // A.
            StringBuffer buf = new StringBuffer();
            buf.append("Attempt to add the BundledProduct with SKU=").append(aBundledProduct.getSKU())
                            .append(" to ProductBundle with SKU=").append(aProductBundle.getSKU());
            throw new LoopException(buf.toString());
        }
        // Quietly does nothing when the product is already in the bundle or the quantity is not
        // positive; a quantity of 0 or -1 has signum 0 or -1 and creates no assignment.
        if (!aProductBundle.isInBundledProducts(aBundledProduct) && aQuantity.getValue().signum() > 0)
        {
            try
            {
                // The key is the bundled product's UUID followed by the bundle's UUID, the same
                // order removeFromBundledProducts uses in its BundleAssignmentPOKey, and the
                // assignment lives in the bundle's domain.
                BundleAssignmentPO ba = baHome.create(aBundledProduct.getUUID(), aProductBundle.getUUID(),
                                aProductBundle.getDomainID());
                ba.setQuantity(aQuantity);
                ba.setOnline(true); // Bundle should be online by default

            }
            catch (CreateException ce)
            {
                throw new SystemException("Couldn't create bundle assignment.", ce);
            }
            // Marks the child with the BUNDLED bit, which removeFromBundledProducts clears again
            // once no same-domain bundle holds it.
            setBundledProduct(aBundledProduct, true);
            // inherit lastOrderDate and eol
            aProductBundle.setLastOrderDate(aProductBundle.getLastOrderDate());
            aProductBundle.setEndOfLife(aProductBundle.getEndOfLife());
        }
    }

    /**
     * Checks a bundle of products for bundles included in the bundle to avoid indirect loops
     * @param supposedChildProduct a product which may be included in the bundle product
     * @param supposedParentProduct a product which may be a bundle
     * @return true if supposedParentProduct contains supposedChildProduct as a bundledProduct or (in
     *         deep) belongs to its bundled products, else false
     * @throws SystemException
     */
    @Override
    public boolean isIndirectBound(Product supposedChildProduct, Product supposedParentProduct)
                    throws SystemException
    {
        // A product counts as bound to itself, so adding a bundle to itself is treated as a loop.
        if (supposedChildProduct.getUUID().equals(supposedParentProduct.getUUID()))
        {
            return true;
        }
        // Depth-first walk of nested bundles; for example, with P bundling R and R bundling Q,
        // isIndirectBound(Q, P) recurses into R, finds Q there and returns true.
        if (supposedParentProduct.isProductBundle())
        {
            Iterator<Product> bundledProducts = supposedParentProduct.createBundledProductsIterator();
            try
            {
                while (bundledProducts.hasNext())
                {
                    Product bundledProduct = bundledProducts.next();
                    if (bundledProduct.getUUID().equals(supposedChildProduct.getUUID()))
                    {
                        return true;
                    }
                    if (bundledProduct.isProductBundle())
                    {
                        if (isIndirectBound(supposedChildProduct, bundledProduct))
                        {
                            return true;
                        }
                    }
                }
            }
            finally
            {
                // Closed in finally so the ORM iterator is released on the early true returns as
                // well.
                ORMHelper.closeIterator(bundledProducts);
            }
        }
        // For masters only the direct mastered products are compared, and the scan returns false
        // as soon as it meets a mastered product that is itself a master.
        if (supposedParentProduct.isProductMaster())
        {
            Iterator<Product> masteredProducts = supposedParentProduct.createMasteredProductsIterator();
            try
            {
                while (masteredProducts.hasNext())
                {
                    Product masteredProduct = masteredProducts.next();
                    if (masteredProduct.getUUID().equals(supposedChildProduct.getUUID()))
                    {
                        return true;
                    }

                    if (masteredProduct.isProductMaster())
                    {
                        return false;
                    }
                }
            }
            finally
            {
                ORMHelper.closeIterator(masteredProducts);
            }
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.cyrinor.beehive.xcs.capi.product.ProductMgr#removeFromBundledProducts(com.cyrinor.beehive
     * .xcs.capi.product.Product, com.cyrinor.beehive.xcs.capi.product.Product)
     */
    @Override
    public void removeFromBundledProducts(Product aProductBundle, Product aBundledProduct)
                    throws SystemException
    {
        // The key is the bundled product's UUID followed by the bundle's UUID; a missing
        // assignment is tolerated and the flag updates below still run.
        BundleAssignmentPOKey key = new BundleAssignmentPOKey(aBundledProduct.getUUID(), aProductBundle
                        .getUUID());
        BundleAssignmentPO ba = bundleAssignmentPOFactory.getObjectByPrimaryKey(key);
        if (ba != null)
        {
            ba.remove();
        }

        // The current transaction is stored before the scan below, so the bundle iterator for
        // aBundledProduct sees the removed assignment.
        ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction().store();

        // These flags record whether aBundledProduct still sits in another bundle or retail set of
        // its own domain; the loop stops once both are found.
        boolean bundleFound = false;
        boolean retailsetFound = false;

        Iterator<?> iter = aBundledProduct.createProductBundleIterator();
        try
        {
            while (iter.hasNext())
            {
                Product p = (Product)iter.next();
                if (!bundleFound)
                {
                    // type code 4: product bundle
                    if ((p.getTypeCode() & ProductConstants.BUNDLE) == ProductConstants.BUNDLE)
                    {
                        if (p.getDomainID().equals(aBundledProduct.getDomainID()))
                        {
                            bundleFound = true;
                            if (retailsetFound)
                                break;
                        }
                    }
                }
                if (!retailsetFound)
                {
                    // type code 0x80: retail set
                    if ((p.getTypeCode() & ProductConstants.RETAIL_SET) == ProductConstants.RETAIL_SET)
                    {
                        if (p.getDomainID().equals(aBundledProduct.getDomainID()))
                        {
                            retailsetFound = true;
                            if (bundleFound)
                                break;
                        }
                    }
                }
            }
        }
        finally
        {
            ORMHelper.closeIterator(iter);
        }
        // BUNDLED is cleared only when no same-domain bundle remains; for example, a product still
        // in bundle X after leaving Y keeps the bit.
        if (!bundleFound)
        {
            setBundledProduct(aBundledProduct, false);
        }
        // In the same way, PART_OF_RETAIL_SET is cleared only when no same-domain retail set still
        // contains the product.
        if (!retailsetFound)
        {
            // type code 256: part of a retail set
            setTypeCode(aBundledProduct, false, ProductConstants.PART_OF_RETAIL_SET);
        }
        // The bundle's end-of-life and last-order date are written back through their setters
        // after its contents change.
        aProductBundle.setEndOfLife(aProductBundle.getEndOfLife());
        aProductBundle.setLastOrderDate(aProductBundle.getLastOrderDate());
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#assignProductType(Product, ProductType)
     */
    @Override
    public void assignProductType(Product aProduct, ProductType aProductType) throws SystemException
    {
        // Only custom attributes the product does not already have receive defaults, so values
        // already set are never overwritten; a skipped attribute is also not added to the
        // order-required list.
        Iterator<ProductAttribute> pAIterator = aProductType.createCustomProductAttributesIterator();
        while (pAIterator.hasNext())
        {
            ProductAttribute pA = pAIterator.next();
            String pAName = pA.getName();
            if (aProduct.containsAttribute(pAName))
            {
                continue;
            }
            // Localized defaults are written once per locale with a non-null default; as in
            // copyAttributeValues, only String, Integer and Double defaults are stored.
            if (pA.isLocalized())
            {
                Iterator<LocaleInformation> it = localeMgr.createLocaleIterator();
                while (it.hasNext())
                {
                    LocaleInformation locale = it.next();
                    Object defaultValue = pA.getDefaultValue(locale);
                    if (defaultValue == null)
                    {
                        continue;
                    }
                    if (defaultValue instanceof String)
                    {
                        String value = (String)defaultValue;
                        aProduct.putLocalizedString(pAName, value, locale);
                    }
                    if (defaultValue instanceof Integer)
                    {
                        Integer value = (Integer)defaultValue;
                        aProduct.putLocalizedInteger(pAName, value, locale);
                    }
                    if (defaultValue instanceof Double)
                    {
                        Double value = (Double)defaultValue;
                        aProduct.putLocalizedDouble(pAName, value, locale);
                    }
                }
            }
            else
            {
                Object defaultValue = pA.getDefaultValue();
                if (defaultValue instanceof String)
                {
                    String value = (String)defaultValue;
                    aProduct.putString(pAName, value);
                }
                if (defaultValue instanceof Integer)
                {
                    Integer value = (Integer)defaultValue;
                    aProduct.putInteger(pAName, value);
                }
                if (defaultValue instanceof Double)
                {
                    Double value = (Double)defaultValue;
                    aProduct.putDouble(pAName, value);
                }
            }
            // Order-required attributes are recorded by name on the product, independently of
            // whether a default value existed.
            if (pA.isOrderRequired())
            {
                aProduct.addToOrderRequiredAttributes(pAName);
            }
        }

        // The type is set only after all attribute defaults are in place.
        aProduct.setProductType(aProductType);
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#createProductLink(com.cyrinor.beehive.core.capi.domain.Domain,com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory,
     *      com.cyrinor.beehive.xcs.capi.product.Product,
     *      com.cyrinor.beehive.xcs.capi.product.Product, java.lang.String)
     */
    @Override
    public ProductLink createProductLink(Domain aDomain,
                    CatalogCategory category,
                    Product source,
                    Product target,
                    String typeCode) throws SystemException
    {
        ProductLinkPO pl = null;
        try
        {
            // Throws SystemException when "ProductLink" has no definition for typeCode, so no link
            // row is created for an unknown code.
            final TypeCodeDefinition typeCodeDefinition = getTypeCodeDefinition(typeCode);
            pl = plHome.create(aDomain, source.getUUID(), target.getUUID(), typeCodeDefinition.getTypeCode());
        }
        catch (CreateException ce)
        {
            throw new SystemException("CreateException: ", ce);
        }
        // The category is optional; without one the link carries no linked catalog category.
        if (category != null)
        {
            pl.setLinkedCatalogCategory(category);
        }
        return pl;
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#isProductLinkExisting(Domain, Product, Product, String)
     */
    @Override
    public boolean isProductLinkExisting(Domain domain, Product source, Product target, String typeCode)
    {
        // An unknown typeCode throws here as well, rather than returning false.
        final TypeCodeDefinition typeCodeDefinition = getTypeCodeDefinition(typeCode);
        // All four columns must match, so the same source, target and type code in another domain
        // does not count; try-with-resources closes the ORM collection.
        try (ORMObjectCollection<ProductLinkPO> existingLinks = plHome
                        .getObjectsBySQLWhere("sourceid=? and targetid=? and typecode=? and domainid=?",
                                        new Object[]{source.getUUID(), target.getUUID(),
                                                        typeCodeDefinition.getTypeCode(), domain.getDomainID()}))
        {
            return !existingLinks.isEmpty();
        }
    }

    /**
     * Definitions come from an LRU cache under the group "ProductLink"; the method declares no
     * throws clause, so SystemException is unchecked and reaches callers that do not declare it.
     */
    private TypeCodeDefinition getTypeCodeDefinition(String typeCode)
    {
        final TypeCodeDefinition typeCodeDefinition = TypeCodeDefinitionLRUCache.getInstance().getTypeCodeDefinition(typeCode,
                        "ProductLink");
        if (typeCodeDefinition == null)
        {
            throw new SystemException("ProductLinkPO: no TypeCodeDefinition found for group 'ProductLink' and type code name '"
                            + typeCode + "'");
        }
        return typeCodeDefinition;
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#createOutgoingProductLinksIterator(Domain, Product)
     */
    @Override
    public Iterator createOutgoingProductLinksIterator(Domain productLinksDomain, Product source)
                    throws SystemException
    {
        // Wraps the product's full set of outgoing links, passing on only those that
        // ProductLinkFilterCondition accepts for the given domain.
        return new FilterIterator(source.createOutgoingProductLinksIterator(),
                        new ProductLinkFilterCondition<>(productLinksDomain));
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#createOutgoingProductLinksIterator(Domain,
     *      Product, String)
     */
    @Override
    public Iterator createOutgoingProductLinksIterator(Domain productLinksDomain,
                    Product source,
                    String typeCode) throws SystemException
    {
        // Layers a type-code filter over the domain-filtered iterator, so a link must pass both
        // conditions.
        return new FilterIterator(createOutgoingProductLinksIterator(productLinksDomain, source),
                        new ProductLinkFilterCondition<>(typeCode, null,
                                        productLinksDomain.getUUID()));
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#createIncomingProductLinksIterator(Domain,
     *      Product)
     */
    @Override
    public Iterator<ProductLink> createIncomingProductLinksIterator(Domain productLinksDomain, Product target)
                    throws SystemException
    {
        // The incoming counterpart of the domain filter above, applied to links that point at the
        // target.
        return new FilterIterator(target.createIncomingProductLinksIterator(),
                        new ProductLinkFilterCondition<>(productLinksDomain));

    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#createIncomingProductLinksIterator(Domain,
     *      Product, String)
     */
    @Override
    public Iterator<ProductLink> createIncomingProductLinksIterator(Domain productLinksDomain,
                    Product target,
                    String typeCode) throws SystemException
    {
        // Type-code filtering is again layered on the domain-filtered incoming iterator.
        return new FilterIterator(createIncomingProductLinksIterator(productLinksDomain, target),
                        new ProductLinkFilterCondition<>(typeCode, null,
                                        productLinksDomain.getUUID()));
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#createLinkedCatalogCategoriesIterator(Product,
     *      String)
     */
    @Override
    public Iterator createLinkedCatalogCategoriesIterator(Product sourceProduct, String typeCode)
                    throws SystemException
    {
        // Collects the distinct categories of the source's outgoing links with this type code, in
        // link order; Vector.contains uses equals to drop repeats, and no domain filter is
        // applied.
        Vector<CatalogCategory> categories = new Vector<CatalogCategory>();
        Iterator<ProductLink> it = sourceProduct.createOutgoingProductLinksIterator();
        while (it.hasNext())
        {
            ProductLink pl = it.next();
            if (!pl.getTypeCode().equals(typeCode))
            {
                continue;
            }
            CatalogCategory cc = pl.getLinkedCatalogCategory();
            if (!categories.contains(cc))
            {
                categories.addElement(cc);
            }
        }
        return Iterators.createIterator(categories);
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#createLinkedProductsIterator(Domain,
     *      Product, String)
     */
    @Override
    public Iterator createLinkedProductsIterator(Domain productLinksDomain, Product source, String typeCode)
                    throws SystemException
    {
        // Unlike the category overload, only targets whose domain ID equals the given domain's
        // UUID are returned, and the result is a snapshot in a Vector.
        Vector<Product> products = new Vector<Product>();
        String productLinksDomainID = productLinksDomain.getUUID();
        Iterator<ProductLink> it = source.createOutgoingProductLinksIterator();
        while (it.hasNext())
        {
            ProductLink pl = it.next();
            if (!pl.getTypeCode().equals(typeCode))
            {
                continue;
            }
            Product product = pl.getTargetProduct();

            if (product.getDomainID().equals(productLinksDomainID))
            {
                products.addElement(product);
            }
        }
        return Iterators.createIterator(products);
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#createLinkedProductsIterator(CatalogCategory,
     *      Product, String)
     */
    @Override
    public Iterator createLinkedProductsIterator(CatalogCategory category, Product source, String typeCode)
                    throws SystemException
    {
        // A null category matches every link of the type; otherwise the link's category ID must
        // equal the category's UUID.
        Vector<Product> linkedProducts = new Vector<Product>();
        Iterator<ProductLink> it = source.createOutgoingProductLinksIterator();
        while (it.hasNext())
        {
            ProductLink pl = it.next();
            if (!pl.getTypeCode().equals(typeCode))
            {
                continue;
            }

            if (category == null || pl.getLinkedCatalogCategoryID().equals(category.getUUID()))
            {
                linkedProducts.addElement(pl.getTargetProduct());
            }
        }
        return Iterators.createIterator(linkedProducts);
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#clone(com.cyrinor.beehive.core.capi.domain.Domain,
     *      Product)
     */
    @Override
    public Product clone(Domain aDomain, Product original) throws SystemException
    {
        // The checks run in sequence, and a later match replaces an earlier clone, except that the
        // offer step reuses it; a product that matches none of the four flags gives null.
        Product clone = null;

        if (original.isProductItem())
        {
            clone = cloneItem(aDomain, original);
        }
        if (original.isProductMaster())
        {
            clone = cloneMaster(aDomain, original);
        }
        if (original.isProductBundle())
        {
            clone = cloneBundle(aDomain, original);
        }
        // For an item that is also an offer, cloneItem builds the item, then cloneOffer adds the
        // OFFER bit to that same clone and copies the properties again.
        if (original.isOffer())
        {
            clone = cloneOffer(aDomain, original, clone);
        }

        return clone;
    }

    /**
     * Clones a product item
     */
    private Product cloneItem(Domain aDomain, Product original) throws SystemException
    {
        // The clone gets the item flag and the target domain's default type before the original's
        // properties are copied over it.
        Product clone = createProductItem(aDomain);

        // Set properties
        original.copyInto(clone);

        return clone;
    }

    /**
     * Clones a product master.
     */
    private Product cloneMaster(Domain aDomain, Product originalPM) throws SystemException
    {
        // Masters are cloned by the variation manager, which also handles their variations.
        Product clonedPM = productVariationMgr.cloneMaster(aDomain, originalPM);

        return clonedPM;
    }

    /**
     * Clones a product bundle
     */
    private Product cloneBundle(Domain aDomain, Product original) throws SystemException
    {
        // The bundle's contents are rebuilt through addToBundledProducts, so the loop check and
        // the positive-quantity rule apply to each bundled product.
        Product clone = createProductBundle(aDomain);

        // Set properties
        original.copyInto(clone);
        Iterator<Product> bpIt = original.createBundledProductsIterator();
        while (bpIt.hasNext())
        {
            Product bundledProduct = bpIt.next();
            Quantity quantity = original.getBundledProductQuantity(bundledProduct);
            try
            {
                addToBundledProducts(clone, bundledProduct, quantity);
            }
            catch (LoopException le)
            {
                // A looping child is logged and skipped, so the remaining bundled products are
                // still added.
                Logger.error(this, "LoopException when cloning the Bundle SKU=" + original.getSKU());
            }
        }
        return clone;
    }

    /**
     * Clones an offer
     */
    private Product cloneOffer(Domain aDomain, Product original, Product clonedProduct)
                    throws SystemException
    {
        // Used only when no earlier branch produced a clone; such a clone has no item flag and no
        // product type.
        if (clonedProduct == null)
        {
            clonedProduct = createProduct(aDomain);
        }
        setOffer(clonedProduct, true);

        // Set properties
        original.copyInto(clonedProduct);

        return clonedProduct;
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#remove(Product)
     */
    @Override
    public void remove(Product product) throws SystemException, RemoveException
    {
        // products from derived product contexts cannot be removed
        if (product == null || product.isDerivedProduct())
            return;

        // remove objects only for base products
        product = product.getBaseProduct();
        // Makes repeated removal a no-op, which matters because proxies and links can bring remove
        // back to the same product.
        if (product instanceof ORMObject)
        {
            if (((ORMObject)product).isRemoved())
            {
                // if object has already been removed nothing needs to removed further
                return;
            }
        }

        // remove the proxy products of this product
        removeProxyProducts(product);
        // remove image references of this product
        removeImageReferences(product);

        // remove dependencies on bundles/retailsets
        if (product.isProductBundle() || product.isRetailSet())
        {
            // Detaches every product bundled in this bundle or retail set before the product
            // itself goes.
            removeBundle(product);
        }

        // remove dependencies on master/mastered products
        if (product.isProductMaster())
        {
            // Only clears the MASTERED bit on the master's products; unlike
            // removeMasterAndAllMasteredItems, it does not delete them.
            removeMaster(product);
        }

        // remove dependencies on product variations
        if (product.isMastered())
        {
            // remove the product variation and all its product variation links
            ProductVariation pv = product.getProductVariation();
            // Variation errors are turned into RemoveException, which keeps only the message and
            // not the cause.
            if (pv != null)
            {
                try
                {
                    productVariationMgr.remove(pv);
                }
                catch (ProductVariationException pvex)
                {
                    throw new RemoveException(pvex.getMessage());
                }
            }
        }

        // check if product belongs to a bundle
        if (product.isBundled() || product.isPartOfRetailSet())
        {
            // Detaches this product from every bundle that contains it, using the same flag logic
            // as removeFromBundledProducts.
            Iterator<Product> productBundles = product.createProductBundleIterator();
            try
            {
                while (productBundles.hasNext())
                {
                    Product productBundle = productBundles.next();
                    removeFromBundledProducts(productBundle, product);
                }
            }
            finally
            {
                ORMHelper.closeIterator(productBundles);
            }
        }

        // remove product links
        Iterator<ProductLink> incomingLinks = product.createIncomingProductLinksIterator();
        // Links are removed one at a time through remove(ProductLink), which also deletes their
        // stored positions.
        try
        {
            while (incomingLinks.hasNext())
            {
                ProductLink productLink = incomingLinks.next();
                remove(productLink);
            }
        }
        finally
        {
            ORMHelper.closeIterator(incomingLinks);
        }

        Iterator<ProductLink> outgoingLinks = product.createOutgoingProductLinksIterator();
        try
        {
            while (outgoingLinks.hasNext())
            {
                ProductLink productLink = outgoingLinks.next();
                remove(productLink);
            }
        }
        finally
        {
            ORMHelper.closeIterator(outgoingLinks);
        }

        // remove TypedProductCategorAssignments
        Collection<? extends TypedProductCategoryAssignment> typedProductCategoryAssignments = typedProductCategoryAssignmentMgr
                        .getTypedProductCategoryAssignments(product);
        // Typed category assignments are dropped through their manager, and the collection is
        // closed in finally.
        try
        {
            for (TypedProductCategoryAssignment tpca : typedProductCategoryAssignments)
            {
                typedProductCategoryAssignmentMgr.removeTypedProductCategoryAssignment(tpca);
            }
        }
        finally
        {
            ORMHelper.closeCollection(typedProductCategoryAssignments);
        }

        // remove product from offer links
        Iterator<Product> offers = product.createOffersIterator();
        try
        {
            // Offers of this product are kept; only their offered-product reference is cleared.
            while (offers.hasNext())
            {
                Product offer = offers.next();
                offer.setOfferedProduct(null);
            }
        }
        finally
        {
            ORMHelper.closeIterator(offers);
        }

        // remove user group prices
        removeUserGroupPrices(product);

        // track deletion if product has a sku
        if (!product.getSKUNull())
        {
            // Writing the tracking entry is best effort: a failure is logged as a warning and
            // removal continues.
            try
            {
                deletedProductHome.create(product.getUUID(), product.getSKU(), product.getDomain()
                                .getDomainName(), product.getDomainID());
            }
            catch (CreateException e)
            {
                Logger.warn(this, "Creation of a deletion tracking entry for a product failed.");
            }
        }
        else
        {
            Logger.warn(this, "Could not create a deletion tracking entry for a product. SKU is null.");
        }

        // ~~~~~~~~~~~~~~~~~~~~~~~~~
        // remove dependencies of "imported" derived products
        // ~~~~~~~~~~~~~~~~~~~~~~~~~
        Collection<DerivedProductPO> derivedProducts = derivedProductFactory.getObjectsBySQLWhere(
                        "baseProductID=?", new String[]{product.getUUID()});
        try
        {
            // Each derived product is handled through a view built from the base product's ID and
            // the derived product's domain, and receives the same cleanup as the base product
            // before its own row is removed.
            for (DerivedProductPO dp : derivedProducts)
            {
                // create an inner product object
                ProductViewImpl derivedProduct = new ProductViewImpl(dp.getBaseProductID(), dp.getDomainID());

                // remove proxy products
                removeProxyProducts(derivedProduct);
                // remove image references
                removeImageReferences(derivedProduct);

                // remove dependencies on bundles/retailsets
                if (derivedProduct.isBundled() || derivedProduct.isPartOfRetailSet())
                {
                    Iterator<Product> productBundles = derivedProduct.createProductBundleIterator();
                    try
                    {
                        while (productBundles.hasNext())
                        {
                            Product productBundle = productBundles.next();
                            removeFromBundledProducts(productBundle, derivedProduct);
                        }
                    }
                    finally
                    {
                        ORMHelper.closeIterator(productBundles);
                    }
                }

                // remove product links
                Iterator<ProductLink> derivedProductIncomingLinks = derivedProduct
                                .createIncomingProductLinksIterator();
                try
                {
                    while (derivedProductIncomingLinks.hasNext())
                    {
                        ProductLink productLink = derivedProductIncomingLinks.next();
                        remove(productLink);
                    }
                }
                finally
                {
                    ORMHelper.closeIterator(derivedProductIncomingLinks);
                }

                Iterator<ProductLink> derivedProductOutgoingLinks = derivedProduct
                                .createOutgoingProductLinksIterator();
                try
                {
                    while (derivedProductOutgoingLinks.hasNext())
                    {
                        ProductLink productLink = derivedProductOutgoingLinks.next();
                        remove(productLink);
                    }
                }
                finally
                {
                    ORMHelper.closeIterator(derivedProductOutgoingLinks);
                }

                // remove TypedProductCategorAssignments
                Collection<? extends TypedProductCategoryAssignment> derivedProductTypedProductCategoryAssignments = typedProductCategoryAssignmentMgr
                                .getTypedProductCategoryAssignments(derivedProduct);
                try
                {
                    for (TypedProductCategoryAssignment tpca : derivedProductTypedProductCategoryAssignments)
                    {
                        typedProductCategoryAssignmentMgr.removeTypedProductCategoryAssignment(tpca);
                    }
                }
                finally
                {
                    ORMHelper.closeCollection(derivedProductTypedProductCategoryAssignments);
                }

                // remove user group prices
                removeUserGroupPrices(derivedProduct);

                // remove derived product object
                dp.remove();
            }
        }
        finally
        {
            ORMHelper.closeCollection(derivedProducts);
        }

        Collection<DerivedProductListPricePO> derivedProductListPrices = derivedProductListPriceFactory
                        .getObjectsBySQLWhere("ProductID=?", new String[]{product.getUUID()});
        try
        {
            // Derived list and cost prices are found by the base product's UUID and deleted one by
            // one.
            for (DerivedProductListPricePO dplp : derivedProductListPrices)
            {
                // remove list price object for derived products that have the same base product
                // assigned
                dplp.remove();
            }
        }
        finally
        {
            ORMHelper.closeCollection(derivedProductListPrices);
        }

        Collection<DerivedProductCostPricePO> derivedProductCostPrices = derivedProductCostPriceFactory
                        .getObjectsBySQLWhere("ProductID=?", new String[]{product.getUUID()});
        try
        {
            for (DerivedProductCostPricePO dpcp : derivedProductCostPrices)
            {
                // remove cost price object for derived products that have the same base product
                // assigned
                dpcp.remove();
            }
        }
        finally
        {
            ORMHelper.closeCollection(derivedProductCostPrices);
        }

        // remove all product set assignments of the product
        Collection<ProductSetAssignmentPO> psas = productSetAssignmentFactory.getObjectsByProductUUID(product
                        .getUUID());
        // Product set assignments go next; the collection is closed even if a remove fails.
        try
        {
            for (ProductSetAssignmentPO psa : psas)
            {
                psa.remove();
            }
        }
        finally
        {
            ORMHelper.closeCollection(psas);
        }

        // destroy the object
        getPO(product).remove();
    }

    /**
     * Get a new Session default ProductVariation for the ProductMaster
     * @param unsuitablePV
     * @param masterProduct
     * @return
     */
    private ProductVariation getNewDefaultProductVariation(ProductVariation unsuitablePV, Product masterProduct)
    {
        // If the product master has more than one product variation,
        // select one other than the unsuitable product variation
        if (masterProduct.getProductVariationsCount() > 1)
        {
            // Returns the first variation whose UUID differs from the unsuitable one, or null when
            // the master has one variation or none.
            Iterator<ProductVariation> it = masterProduct.createProductVariationsIterator();
            while (it.hasNext())
            {
                ProductVariation temp = it.next();
                if (!temp.getUUID().equals(unsuitablePV.getUUID()))
                {
                    return temp;
                }
            }
        }
        return null;
    }

    /**
     * Remove this product from the user group prices
     * @param product
     * @throws SystemException
     * @throws RemoveException
     */
    private void removeUserGroupPrices(Product product) throws SystemException, RemoveException
    {
        // Prices are removed through the product's ProductRef, not through the product object.
        productPriceMgr.removeUserGroupPrices(product.getProductRef());
    }

    /**
     * @param aProduct
     * @throws SystemException
     * @throws RemoveException
     */
    private void removeBundle(Product aProduct) throws RemoveException, SystemException
    {
        // Throws RemoveException for products that are neither bundles nor retail sets; otherwise
        // every bundled product is detached through removeFromBundledProducts.
        if (aProduct.isProductBundle() || aProduct.isRetailSet())
        {
            // Adapts the bundle-assignment iterator so that it yields the bundled products.
            BundledProductsIterator it = new BundledProductsIterator(aProduct.createBundleAssignmentsIterator());
            try
            {
                while (it.hasNext())
                {
                    Product bundledProduct = it.next();
                    removeFromBundledProducts(aProduct, bundledProduct);
                }
            }
            finally
            {
                ORMHelper.closeIterator(it);
            }
        }
        else
        {
            throw new RemoveException("Is not a ProductBundle or RetailSet.");
        }
    }

    /**
     * Removes the proxy products linked from this product.
     * @param aProduct
     */
    private void removeProxyProducts(Product aProduct)
    {
        // A null product is ignored; the proxies are the targets of the product's "ES_Proxy" links
        // in its own domain.
        if (null != aProduct)
        {
            Iterator<ProductLink> productLinks = createOutgoingProductLinksIterator(aProduct.getDomain(),
                            aProduct, "ES_Proxy");
            Product targetProxyProduct = null;
            ProductLink aProductLink = null;
            try
            {
                if (null != productLinks && productLinks.hasNext())
                {
                    while (productLinks.hasNext())
                    {
                        aProductLink = productLinks.next();
                        if (null != aProductLink)
                        {
                            targetProxyProduct = aProductLink.getTargetProduct();
                            // remove only if this product is not already removed
                            if (!(targetProxyProduct instanceof ORMObject)
                                            || !((ORMObject)targetProxyProduct).isRemoved())
                            {
                                remove(targetProxyProduct);
                            }
                        }
                    }
                }
            }
            finally
            {
                ORMHelper.closeIterator(productLinks);
            }
        }
    }

    /**
     * @param aProduct
     * @throws SystemException
     * @throws RemoveException
     */
    private void removeMaster(Product aProduct) throws RemoveException, SystemException
    {
        // Throws RemoveException for non-masters; otherwise it clears the MASTERED bit on each
        // existing mastered product.
        if (aProduct.isProductMaster())
        {
            Iterator<ProductVariation> it = aProduct.createProductVariationsIterator();
            try
            {
                while (it.hasNext())
                {
                    ProductVariation pv = it.next();
                    Product masteredProduct = pv.getMasteredProduct();
                    if (masteredProduct != null)
                    {
                        setMasteredProduct(masteredProduct, false);
                    }
                }
            }
            finally
            {
                ORMHelper.closeIterator(it);
            }
        }
        else
        {
            throw new RemoveException("Is not a ProductMaster.");
        }
    }

    /**
     * Removes the given product master and all its mastered products.
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#removeMasterAndAllMasteredItems(Product)
     */
    @Override
    public void removeMasterAndAllMasteredItems(Product aProductMaster) throws SystemException, RemoveException
    {
        // The MASTERED bit is cleared before each removal, so remove() skips its own variation
        // cleanup for that product; the master is removed last.
        Iterator<ProductVariation> productVariationsIt = aProductMaster.createProductVariationsIterator();
        try
        {
            while (productVariationsIt.hasNext())
            {
                ProductVariation pv = productVariationsIt.next();
                Product masteredProduct = pv.getMasteredProduct();
                if (masteredProduct != null)
                {
                    setMasteredProduct(masteredProduct, false);
                    remove(masteredProduct);
                }
            }
        }
        finally
        {
            ORMHelper.closeIterator(productVariationsIt);
        }
        remove(aProductMaster);
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#remove(ProductLink)
     */
    @Override
    public void remove(ProductLink aProductLink) throws SystemException, RemoveException
    {
        // Makes repeated removal of a link a no-op.
        if (aProductLink instanceof ORMObject)
        {
            if (((ORMObject)aProductLink).isRemoved())
            {
                // if object has already been removed nothing needs to removed further
                return;
            }
        }
        // if its a derived product link
        if (aProductLink.isDerivedProductLink())
        {
            throw new IllegalStateException("Method invocation not supported for derived product links.");
        }

        // remove product link position objects of this product link
        Iterator<ProductLinkPositionPO> it = productLinkPositionPOFactory
                        .getObjectsBySQLWhere("linkid=?", new Object[]{aProductLink.getUUID()}).iterator();
        while (it.hasNext())
        {
            ProductLinkPositionPO plp = it.next();
            plp.remove();
        }

        // if this is a product link view impl, dispatch further
        if (aProductLink instanceof ProductLinkViewImpl)
        {
            ((ProductLinkViewImpl)aProductLink).getBaseProductLink().remove();
        }
        // otherwise remove the product link object
        else
        {
            ((ProductLinkPO)aProductLink).remove();
        }
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#removeProductLink(com.cyrinor.beehive.core.capi.domain.Domain,
     *      com.cyrinor.beehive.xcs.capi.product.Product,
     *      com.cyrinor.beehive.xcs.capi.product.Product, java.lang.String)
     */
    @Override
    public void removeProductLink(Domain domain, Product source, Product target, String typeCode)
                    throws RemoveException, SystemException
    {
        // Every outgoing link of this type in the domain that points at the target is removed,
        // duplicates included.
        Iterator<ProductLink> it = createOutgoingProductLinksIterator(domain, source, typeCode);

        try
        {
            while (it.hasNext())
            {
                ProductLink pl = it.next();
                if (pl.getTargetID().equals(target.getUUID()))
                {
                    remove(pl);
                }
            }
        }
        finally
        {
            ORMHelper.closeIterator(it);
        }
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#removeAllProductLinks(Domain, Product)
     */
    @Override
    public void removeAllProductLinks(Domain aDomain, Product aProduct) throws SystemException,
                    RemoveException
    {
        // Removes every outgoing link of the product in the given domain, of every type; incoming
        // links are kept.
        Iterator<ProductLink> it = createOutgoingProductLinksIterator(aDomain, aProduct);

        try
        {
            while (it.hasNext())
            {
                ProductLink pl = it.next();
                remove(pl);
            }
        }
        finally
        {
            ORMHelper.closeIterator(it);
        }
    }

    /**
     * @param product
     */
    private void removeImageReferences(Product product)
    {
        // Assignments are found by product UUID; invalid or already removed ones are skipped.
        Iterator<ImageProductAssignmentPO> imgProdAssignmentsIter = imageProductAssignmentPOFactory
                        .getObjectsBySQLWhere("productuuid = ?", new String[]{product.getUUID()}).iterator();
        try
        {
            while (imgProdAssignmentsIter.hasNext())
            {
                ImageProductAssignmentPO imgProdAssignment = imgProdAssignmentsIter.next();
                if (!imgProdAssignment.isInvalid() && !imgProdAssignment.isRemoved())
                {
                    // The reference UUID is read before the assignment is removed, and the image
                    // reference itself is then removed if it still exists and is valid.
                    String imageReferenceUUID = imgProdAssignment.getImageReferenceUUID();
                    // Remove ImageProductAssignment
                    imgProdAssignment.remove();
                    ImageReferencePO imageReference = imageReferencePOFactory
                                    .getObjectByPrimaryKey(new ImageReferencePOKey(imageReferenceUUID));
                    if (imageReference != null && !imageReference.isInvalid() && !imageReference.isRemoved())
                    {
                        imageReference.remove();
                    }
                }
            }
        }
        finally
        {
            ORMHelper.closeIterator(imgProdAssignmentsIter);
        }
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#setOffer(com.cyrinor.beehive.xcs.capi.product.Product,
     *      boolean)
     */
    @Override
    public void setOffer(Product aProduct, boolean aFlag) throws SystemException
    {
        // Sets or clears the OFFER bit; for masters the same call runs on each mastered product.
        setTypeCode(aProduct, aFlag, ProductConstants.OFFER);
        if (aProduct.isProductMaster())
        {
            Iterator<Product> masteredProducts = aProduct.createMasteredProductsIterator();
            try
            {
                while (masteredProducts.hasNext())
                {
                    Product masteredProduct = masteredProducts.next();
                    setOffer(masteredProduct, aFlag);
                    // A mastered product with a null or blank offered-product ID is pointed at
                    // itself, whichever value aFlag has.
                    if (masteredProduct.getOfferedProductID() == null
                                    || masteredProduct.getOfferedProductID().trim().length() == 0)
                    {
                        masteredProduct.setOfferedProduct(masteredProduct);
                    }
                }
            }
            finally
            {
                ORMHelper.closeIterator(masteredProducts);
            }
        }
        // A product with no offered product becomes its own offered product; createOffer
        // overwrites this right after.
        if (aProduct.getOfferedProductID() == null || aProduct.getOfferedProductID().trim().length() == 0)
        {
            aProduct.setOfferedProduct(aProduct);
        }
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#setProductItem(com.cyrinor.beehive.xcs.capi.product.Product,
     *      boolean)
     */
    @Override
    public void setProductItem(Product aProduct, boolean aFlag) throws SystemException
    {
        // Item, master and bundle exclude each other, so setting one first clears the other two;
        // calls with false only clear a bit, which ends the mutual recursion.
        if (aFlag)
        {
            setProductMaster(aProduct, false);
            setProductBundle(aProduct, false);
        }
        setTypeCode(aProduct, aFlag, ProductConstants.ITEM);
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#setProductMaster(Product, boolean)
     */
    @Override
    public void setProductMaster(Product aProduct, boolean aFlag) throws SystemException
    {
        // Same exclusive rule as setProductItem, with MASTER as the bit kept.
        if (aFlag)
        {
            setProductItem(aProduct, false);
            setProductBundle(aProduct, false);
        }
        setTypeCode(aProduct, aFlag, ProductConstants.MASTER);
    }

    /**
     * @param aProduct
     * @param aFlag
     * @throws SystemException
     */
    @Override
    public void setProductBundle(Product aProduct, boolean aFlag) throws SystemException
    {
        // Same exclusive rule again, with BUNDLE as the bit kept.
        if (aFlag)
        {
            setProductItem(aProduct, false);
            setProductMaster(aProduct, false);
        }
        setTypeCode(aProduct, aFlag, ProductConstants.BUNDLE);
    }

    /**
     * @param aProduct
     * @param aFlag
     * @throws SystemException
     */
    @Override
    public void setBundledProduct(Product aProduct, boolean aFlag) throws SystemException
    {
        // BUNDLED and MASTERED are independent of the item, master and bundle bits, so they are
        // set without clearing anything.
        setTypeCode(aProduct, aFlag, ProductConstants.BUNDLED);
    }

    /**
     * @param aProduct
     * @param aFlag
     * @throws SystemException
     */
    @Override
    public void setMasteredProduct(Product aProduct, boolean aFlag) throws SystemException
    {
        setTypeCode(aProduct, aFlag, ProductConstants.MASTERED);
    }

    /**
     * @param aProduct
     * @param aFlag
     * @param typeCode
     */
    private void setTypeCode(Product aProduct, boolean aFlag, int typeCode) throws SystemException
    {
        // Setting ORs the bit into the current code, so other bits stay intact: a code of 5 with
        // bit 2 gives 7. Clearing is left to unsetTypeCode.
        if (aFlag)
        {
            int newTypeCode = aProduct.getTypeCode() | typeCode;
            aProduct.setTypeCode(newTypeCode);
        }
        else
        {
            aProduct.unsetTypeCode(typeCode);
        }
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#createManufacturersPagable(com.cyrinor.beehive.core.capi.domain.Domain)
     */
    @Override
    public PageableIterator createManufacturersPagable(Domain aDomain) throws SystemException
    {
        PageableIterator manufacturer = null;

        try
        {
            // The manufacturers of the domain are loaded in full, sorted by name, and the
            // collection size is passed to the pageable as the total.
            String predicate = "domainID=? order by name";
            Collection result = manufacturerHome.getObjectsBySQLWhere(predicate,
                            new Object[]{aDomain.getUUID()});
            manufacturer = pagingMgr.createPageable(result.iterator(), result.size());
            return manufacturer;
        }
        catch (FinderException fe)
        {
            // A finder failure is logged only at debug level and yields an empty pageable instead
            // of an exception.
            Logger.debug(this, fe.getMessage(), fe);
            return pagingMgr.createEmptyPageable();
        }
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#createSiteManufacturersPagable(com.cyrinor.beehive.core.capi.domain.Domain)
     */
    @Override
    public PageableIterator createSiteManufacturersPagable(Domain aSite) throws SystemException
    {
        // Only site domains have site manufacturers; any other domain gets an empty pageable.
        if (!aSite.isSite())
        {
            return pagingMgr.createEmptyPageable();
        }
        PageableIterator siteManufacturer = null;

        try
        {
            String predicate = "siteID=? order by name";
            Collection result = siteManufacturerHome.getObjectsBySQLWhere(predicate,
                            new Object[]{aSite.getUUID()});
            siteManufacturer = pagingMgr.createPageable(result.iterator(), result.size());
            return siteManufacturer;
        }
        catch (FinderException fe)
        {
            Logger.debug(this, fe.getMessage(), fe);
            return pagingMgr.createEmptyPageable();
        }
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#resolveProductFromID(String, Domain)
     */
    @Override
    public Product resolveProductFromID(String uuid, Domain domain)
    {
        // The stored product must belong to the domain or, with sharing enabled, be shared into
        // it; && binds tighter than ||, so the sharing checks form one operand.
        Product baseProduct = productHome.getObjectByPrimaryKey(new ProductPOKey(uuid));
        final ProductSharingHelper sharing = ProductSharingHelper.get(domain);

        // return product only if it matches the Domain
        // or offers it as a shared product
        if (baseProduct == null
                        || !(baseProduct.getDomainID().equals(domain.getUUID()) || sharing.isEnabled()
                                        && sharing.isSharedProduct(baseProduct)))
        {
            return null;
        }

        // The caller gets a view for the requested domain, not the stored ProductPO.
        return productViewProvider.create(uuid, domain.getUUID());
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.cyrinor.beehive.xcs.capi.product.ProductMgr#resolveProductFromID(java.lang.String,
     * java.lang.String)
     */
    @Override
    public Product resolveProductFromID(String uuid, String aDomainId)
    {
        Product resolvedProduct = null;

        // An unknown domain ID gives null, not an exception.
        Domain productDomain = domainMgr.getDomainByUUID(aDomainId);
        if (productDomain != null)
        {
            resolvedProduct = resolveProductFromID(uuid, productDomain);
        }

        return resolvedProduct;
    }

    /**
     * Returns the stored ProductPO by UUID with no domain or sharing check.
     */
    @Override
    @Deprecated
    public Product resolveProductFromID(String uuid)
    {
        Product resolvedProduct = null;

        resolvedProduct = productHome.getObjectByPrimaryKey(new ProductPOKey(uuid));

        return resolvedProduct;
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#getProductByUUID(java.lang.String)
     */
    @Override
    public Product getProductByUUID(String uuid) throws SystemException
    {
        // Delegates to the deprecated lookup, so no domain check is applied.
        return resolveProductFromID(uuid);
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#setUniqueSKU(Product, java.lang.String)
     */
    @Override
    public boolean setUniqueSKU(Product aProduct, String aSKU) throws SystemException
    {
        // Returns false for a null product or a null or blank SKU.
        if (aProduct == null || aSKU == null || aSKU.trim().length() == 0)
        {
            return false;
        }

        // Setting the product's current SKU succeeds without a lookup.
        if (aSKU.equals(aProduct.getSKU()))
        {
            return true;
        }
        // The lookup includes shared and derived products of the domain, so a SKU already used by
        // one of those also counts as taken.
        if (getProductBySKU(aSKU, aProduct.getDomain()) != null)
        {
            return false;
        }

        aProduct.setSKU(aSKU);
        return true;
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#getProductBySKU(String,
     *      com.cyrinor.beehive.core.capi.domain.Domain)
     */
    @Override
    public Product getProductBySKU(String sku, Domain aDomain) throws SystemException
    {
        Product aProduct = null;

        // Check if we have the required informations
        if (sku == null || sku.length() == 0 || aDomain == null)
        {
            Logger.debug(this, "getProductBySKU, no SKU or no Domain provided. Return null");
            return null;
        }

        // (1)
        // Check if the product can be found in the cache
        aProduct = ProductLRUCache.getInstance().getProduct(sku, aDomain);
        if (aProduct != null)
        {
            return aProduct;
        }

        // (2)
        // check if domain is a site domain and called sharing functions
        // We want the product matching our domain or a product that we should share
        // or a product we have offered

        final ProductSharingHelper sharing = ProductSharingHelper.get(aDomain);

        if (sharing.isEnabled())
        {
            Map params = new HashMap();
            params.put("SKU", sku);
            params.put("DomainUUID", aDomain.getUUID());
            if (sharing.getInboundProductSet() != null)
            {
                params.put("InboundProductSetUUID", sharing.getInboundProductSet().getUUID());
            }
            // With sharing enabled, the first query also covers shared products and, when one
            // exists, the domain's inbound product set.
            ProductPO p = (ProductPO)appProvider.get().getQueryExecutor()
                            .getObject("product/GetProductBySKU", params);
            if (p != null)
            {
                aProduct = productViewProvider.create(p.getUUID(), aDomain.getUUID());
            }
        }

        // (3)
        // Compose query with parameters to search for a product in this domain with the associated
        // product SKU

        if (aProduct == null)
        {
            // Runs when the cache and the sharing query found nothing, or when sharing is off.
            Map params = new HashMap();
            params.put("SKU", sku);
            params.put("DomainUUID", aDomain.getUUID());
            ProductPO p = (ProductPO)appProvider.get().getQueryExecutor()
                            .getObject("product/GetProductBySKUSimple", params);
            if (p != null)
            {
                aProduct = productViewProvider.create(p.getUUID(), aDomain.getUUID());
            }
        }

        // (5)
        // Check for a derived product matching this domain
        if (aProduct == null && sharing.isEnabled())
        {
            Map params = new HashMap();
            params.put("SKU", sku);
            params.put("DomainUUID", aDomain.getUUID());
            // A derived product resolves to a view of its base product in the requested domain.
            DerivedProductPO dp = (DerivedProductPO)appProvider.get().getQueryExecutor()
                            .getObject("product/GetDerivedProductBySKU", params);
            if (dp != null)
            {
                aProduct = productViewProvider.create(dp.getBaseProductID(), aDomain.getUUID());
            }
        }

        // Only hits are cached, so a miss repeats the queries on the next call.
        if (aProduct != null)
        {
            ProductLRUCache.getInstance().putProduct(aProduct);
        }

        // (7)
        // If nothing was found in the previous steps, return null

        return aProduct;

    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#getProductBySKU(String,
     *      java.lang.String)
     */
    @Override
    public Product getProductBySKU(String sku, String domainName) throws SystemException
    {
        // An unknown domain name is only logged; the null domain then makes getProductBySKU return
        // null.
        Domain aDomain = domainMgr.getDomainByName(domainName);
        if (aDomain == null)
        {
            Logger.debug(this, "getProductBySKU, invalid Domain name provided.");
        }
        return getProductBySKU(sku, aDomain);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.cyrinor.beehive.xcs.capi.product.ProductMgr#getProductByProductRef(com.cyrinor.beehive
     * .xcs.common.ProductRef)
     */
    @Override
    public Product getProductByProductRef(ProductRef aProductRef) throws SystemException
    {
        Product aProduct = null;

        String sku = aProductRef.getProductSKU();
        String domainName = aProductRef.getDomainName();

        // Missing parts are only logged; a null SKU or domain name leads to a null result
        // downstream.
        if (sku == null)
        {
            Logger.debug(this, "getProductByProductRef, no SKU provided.");
        }

        if (domainName == null)
        {
            Logger.debug(this, "getProductByProductRef, no DomainName provided.");
        }

        aProduct = getProductBySKU(sku, domainName);

        return aProduct;

    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductMgr#getProductsBySKU(String,
     *      com.cyrinor.beehive.core.capi.domain.Domain)
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Iterator<? extends Product> getProductsBySKU(String sku, Domain aDomain) throws SystemException
    {
        // Bad input returns an empty iterator instead of null.
        if (sku == null || sku.length() == 0 || aDomain == null)
        {
            Logger.debug(this, "getProductsBySKU, no SKU or no Domain provided. Return empty iterator");
            return Iterators.createEmptyIterator();
        }
        Collection<Product> matches = new ArrayList<>();

        // Compose query with parameters to search for a product in this domain with the associated
        // product SKU
        Map params = new HashMap();
        params.put("SKU", sku);
        params.put("DomainUUID", aDomain.getUUID());

        // find the products directly bound to the domain
        @SuppressWarnings("deprecation")
        Collection c = appProvider.get().getQueryExecutor().getCollection("product/GetProductBySKUSimple",
                        params);
        // Direct matches are added as the query returns them, while derived and shared matches
        // below are wrapped in views; no de-duplication is done, so one product can appear more
        // than once.
        matches.addAll(c);

        final ProductSharingHelper sharing = ProductSharingHelper.get(aDomain);
        if (sharing.isEnabled())
        {
            // find derived products
            try
            {
                Iterator<DerivedProductPO> iter = appProvider.get().getQueryExecutor()
                                .executeObjectsQuery("product/GetDerivedProductBySKU", params);
                while (iter.hasNext())
                {
                    DerivedProductPO dp = iter.next();
                    matches.add(productViewProvider.create(dp.getBaseProductID(), aDomain.getUUID()));
                }
            }
            catch (QueryRejectedException e)
            {
                // A rejected query is logged and the other results are still returned.
                Logger.error(this, e.getLocalizedMessage(), e);
            }

            // find shared products
            if (sharing.getInboundProductSet() != null)
            {
                // The inbound set parameter is added only after the derived query has run, so only
                // the shared-product query receives it.
                params.put("InboundProductSetUUID", sharing.getInboundProductSet().getUUID());
            }
            try
            {
                Iterator<ProductPO> iter = appProvider.get().getQueryExecutor()
                                .executeObjectsQuery("product/GetProductBySKU", params);
                while (iter.hasNext())
                {
                    ProductPO p = iter.next();
                    matches.add(productViewProvider.create(p.getUUID(), aDomain.getUUID()));
                }
            }
            catch (QueryRejectedException e)
            {
                Logger.error(this, e.getLocalizedMessage(), e);
            }
        }

        return matches.iterator();
    }

    /**
     * Getting the number of Products in the specified Domain.
     */
    @Override
    public int getProductsCount(Domain aDomain) throws SystemException
    {
        // Counts rows on the "default" data source directly through JDBC, without the ORM.
        int count = JDBCUtils.getSingleIntThroughJDBC(
                        "select count(uuid) from product where domainid=?",
                        "default", new Object[]{aDomain.getUUID()});
        // A negative result from the helper is returned as 0.
        return ((count < 0) ? 0 : count);
    }

    /**
     * Checks of a ProductType is linked to Products
     */
    @Override
    public boolean existsProductWithProductType(ProductType aProductType) throws SystemException
    {
        Collection objectsByProductTypeCollection = null;
        try
        {
            // A finder failure is treated as "no product uses this type".
            objectsByProductTypeCollection = productHome.getObjectsByProductTypeID(aProductType.getUUID());
            return !objectsByProductTypeCollection.isEmpty();
        }
        catch (FinderException fe)
        {
            return false;
        }
        finally
        {
            ORMHelper.closeCollection(objectsByProductTypeCollection);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void swapProductLinkPosition(ProductLink link1, ProductLink link2) throws SystemException
    {
        // if we do not touch derived links
        if (!link1.isDerivedProductLink() && !link2.isDerivedProductLink())
        {
            // select all PositionPO's
            Iterator it = productLinkPositionPOFactory
                            .getObjectsBySQLWhere("linkid IN (?,?)",
                                            new Object[]{link1.getUUID(), link2.getUUID()}).iterator();
            // unique domain ids are stored here
            Collection<String> col = new ArrayList<String>();
            // fill result set into the list
            try
            {
                // search for all distinct domain id's
                while (it.hasNext())
                {
                    // Domains where neither link has a position row are not touched.
                    String domainID = ((ProductLinkPositionPO)it.next()).getDomainID();
                    if (!col.contains(domainID))
                    {
                        col.add(domainID);
                    }
                }
            }
            finally
            {
                ORMHelper.closeIterator(it);
            }

            it = col.iterator();
            while (it.hasNext())
            {
                // get an domain id from the search
                String domainID = (String)it.next();

                // get PositionPO linked with link1 or create one if not existing
                ProductLinkPositionPO plp1 = productLinkPositionPOFactory
                                .getObjectByPrimaryKey(new ProductLinkPositionPOKey(link1.getUUID(), domainID));
                // get PositionPO linked with link2 or create one if not existing
                ProductLinkPositionPO plp2 = productLinkPositionPOFactory
                                .getObjectByPrimaryKey(new ProductLinkPositionPOKey(link2.getUUID(), domainID));

                // variables to store values of PositionPO's coming from the database
                boolean isNull1 = true;
                boolean isNull2 = true;
                double position1 = 0d;
                double position2 = 0d;

                // if PositionPO's were found in the database - extract values
                if (plp1 != null)
                {
                    isNull1 = plp1.getPositionNull();
                    position1 = plp1.getPosition();
                }
                // create PositionPO's if non found in database - position is null per default
                else
                {
                    // A missing row is created with a null position, so the swap below can still
                    // write into it.
                    plp1 = productLinkPositionPOFactory.create(link1.getUUID(), domainID);
                }
                if (plp2 != null)
                {
                    isNull2 = plp2.getPositionNull();
                    position2 = plp2.getPosition();
                }
                else
                {
                    plp2 = productLinkPositionPOFactory.create(link2.getUUID(), domainID);
                }

                // swap the position values
                if (isNull1)
                {
                    plp2.setPositionNull(true);
                }
                else
                {
                    plp2.setPosition(position1);
                }
                if (isNull2)
                {
                    plp1.setPositionNull(true);
                }
                else
                {
                    plp1.setPosition(position2);
                }
            }
        }
        else
        // at least one of the links is an derived one
        {
            // When a derived link is involved, the positions are swapped on the link objects
            // themselves.
            boolean isNull1 = link1.getPositionNull();
            double position1 = link1.getPosition();
            boolean isNull2 = link2.getPositionNull();
            double position2 = link2.getPosition();

            if (isNull1)
            {
                link2.setPositionNull(true);
            }
            else
            {
                link2.setPosition(position1);
            }
            if (isNull2)
            {
                link1.setPositionNull(true);
            }
            else
            {
                link1.setPosition(position2);
            }
        }
    }

    /**
     * Get CreateProductsAsOffers preference
     * @param domain the domain for wich you want to check for the preference
     * @return true if preference is set for the domain otherwise false
     * @throws SystemException
     */
    @Override
    public boolean getPreferenceCreateProductsAsOffers(Domain domain) throws SystemException
    {
        Configuration configuration = configurationMgr.getConfiguration(domain);
        // Only the exact string "true" enables the preference; a missing key gives "" and case
        // variants such as "TRUE" count as false.
        String productsAsOffers = configuration.getString("CreateProductsAsOffers", "");

        return productsAsOffers.equals("true");
    }

    /**
     * getBundleAssignment
     */
    @Override
    public BundledProduct getBundleAssignment(String uuid1, String uuid2)
    {
        // The first UUID is the bundled product and the second the bundle, the same key order used
        // in removeFromBundledProducts.
        BundleAssignmentPOKey key = new BundleAssignmentPOKey(uuid1, uuid2);
        return baHome.getObjectByPrimaryKey(key);
    }

    /**
     * Get CopyStandardAttributesToOffer preference
     * @param domain the domain for which you want to check for the preference
     * @return true if preference is set for the domain otherwise false
     * @throws SystemException
     */
    @Override
    public boolean getPreferenceCopyStandardAttributesToOffer(Domain domain) throws SystemException
    {
        Configuration configuration = configurationMgr.getConfiguration(domain);
        // Same exact "true" rule as the other preferences.
        String productsAsOffers = configuration.getString("CopyStandardAttributesToOffer", "");

        return productsAsOffers.equals("true");
    }

    /**
     * Get CloneVariationStructureForOfferMaster preference
     * @param domain the domain for wich you want to check for the preference
     * @return true if preference is set for the domain otherwise false
     * @throws SystemException
     */
    @Override
    public boolean getPreferenceCloneVariationStructureForOfferMaster(Domain domain) throws SystemException
    {
        Configuration configuration = configurationMgr.getConfiguration(domain);
        // Read by createOffer to decide whether an offered master's variation structure is cloned.
        String cloneVarStructure = configuration.getString("CloneVariationStructureForOfferMaster", "");

        return cloneVarStructure.equals("true");
    }

    /**
     * getProductLinkByUUID
     */
    @Override
    public ProductLink getProductLinkByUUID(String uuid)
    {
        // A null UUID returns null before any lookup.
        if (uuid == null)
        {
            return null;
        }
        return plHome.getObjectByPrimaryKey(new ProductLinkPOKey(uuid));
    }

    private ProductPO getPO(Product product)
    {
        // Resolves views to their base product and casts it to ProductPO; null maps to null.
        return product == null ? null : (ProductPO)product.getBaseProduct();
    }
}
