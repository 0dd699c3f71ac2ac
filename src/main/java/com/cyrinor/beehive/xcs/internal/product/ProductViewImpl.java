/*
 * Presents one product as seen from a given domain, either directly (the base product's own
 * domain) or as a shared view when the requested domain differs. In a shared view, an optional
 * derived record keyed by product UUID and domain holds overrides. Nearly every scalar getter
 * takes the derived column when its Null flag is false and otherwise falls back to the base
 * product. Setters on a shared view create the derived record lazily, and only when the new value
 * differs from the base value; a value equal to the base clears the override instead. Attribute
 * values are layered the same way: base values are handed out inside a copy-on-change wrapper, so
 * the first write lands in the derived record. Prices, bundles, links and images of a shared view
 * come from queries spanning both domains, while purge and discardDerivedProductChanges remove
 * overrides again.
 */
package com.cyrinor.beehive.xcs.internal.product;

import com.google.inject.Inject;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.CurrentApplicationProvider;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.security.Role;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.internal.domain.AttributeValueNameFilterCondition;
import com.cyrinor.beehive.core.internal.domain.XMLCustomAttribute;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.util.FilterCondition;
import com.cyrinor.beehive.foundation.util.FilterIterator;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.orm.capi.common.ORMHelper;
import com.cyrinor.beehive.orm.capi.common.Touchable;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CategoryPointerSequence;
import com.cyrinor.beehive.xcs.capi.price.ProductCostPrice;
import com.cyrinor.beehive.xcs.capi.price.ProductListPrice;
import com.cyrinor.beehive.xcs.capi.price.ProductPrice;
import com.cyrinor.beehive.xcs.capi.product.BundledProduct;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductCatalogCategoryProvider;
import com.cyrinor.beehive.xcs.capi.product.ProductChangePropagationHandler;
import com.cyrinor.beehive.xcs.capi.product.ProductConstants;
import com.cyrinor.beehive.xcs.capi.product.ProductLink;
import com.cyrinor.beehive.xcs.capi.product.ProductViewProvider;
import com.cyrinor.beehive.xcs.capi.product.configuration.ProductConfigurationProvider;
import com.cyrinor.beehive.xcs.capi.productapproval.ProductApproval;
import com.cyrinor.beehive.xcs.capi.productcompleteness.ProductCompleteness;
import com.cyrinor.beehive.xcs.capi.producttype.ProductType;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariation;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationMgr;
import com.cyrinor.beehive.xcs.capi.productvariation.VariableVariationAttribute;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryPO;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryPOFactory;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryPOKey;
import com.cyrinor.beehive.xcs.internal.catalog.ProductCategoryAssignment;
import com.cyrinor.beehive.xcs.internal.price.DerivedProductCostPricePO;
import com.cyrinor.beehive.xcs.internal.price.DerivedProductCostPricePOFactory;
import com.cyrinor.beehive.xcs.internal.price.DerivedProductCostPricePOKey;
import com.cyrinor.beehive.xcs.internal.price.DerivedProductListPricePO;
import com.cyrinor.beehive.xcs.internal.price.DerivedProductListPricePOFactory;
import com.cyrinor.beehive.xcs.internal.price.DerivedProductListPricePOKey;
import com.cyrinor.beehive.xcs.internal.price.ProductListPriceTO;
import com.cyrinor.beehive.xcs.internal.productapproval.ProductApprovalPO;
import com.cyrinor.beehive.xcs.internal.productapproval.ProductApprovalPOAlternateKey;
import com.cyrinor.beehive.xcs.internal.productapproval.ProductApprovalPOFactory;
import com.cyrinor.beehive.xcs.internal.productcompleteness.ProductCompletenessPO;
import com.cyrinor.beehive.xcs.internal.productcompleteness.ProductCompletenessPOFactory;
import com.cyrinor.beehive.xcs.internal.productcompleteness.ProductCompletenessPOKey;
import com.cyrinor.beehive.xcs.internal.productset.ProductSharingHelper;
import com.cyrinor.beehive.xcs.internal.productvariation.ProductVariationPO;
import com.cyrinor.beehive.xcs.internal.productvariation.ProductVariationPOFactory;
import com.cyrinor.beehive.xcs.internal.productvariation.ProductVariationViewImpl;
import com.cyrinor.component.foundation.capi.typecode.TypeCodeDefinition;
import com.cyrinor.component.image.capi.common.ImageReferenceHolder;
import com.cyrinor.component.image.internal.orm.ImageReference;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.apache.commons.collections.IteratorUtils;

/**
 * Product view of a base product in a given domain.
 * If the domain differs from the domain of the base product, the view refers to a shared (derived) product:
 * values overwritten in that domain are read from and written to the derived product, all other values
 * are taken from the base product.
 */
public class ProductViewImpl implements Product, Touchable
{
    /**
     * Product UUID shared by the base product and any derived record; it is also the key part for
     * derived prices, completeness and approval records, and getUUID returns it unchanged for both
     * kinds of view.
     */
    private final String uuid;
    
    /**
     * Loaded once by primary key in the constructor, which throws when it is missing, so it is
     * non-null for the life of the view and is the fallback for every unset override.
     */
    private final ProductPO baseProduct;
    
    /**
     * Stays null until some override is written; createDerivedProduct fills it lazily, and purge
     * or discardDerivedProductChanges set it back to null so that getters fall back to the base
     * product again.
     */
    private DerivedProductPO derivedProduct;

    /**
     * Domain this view represents; for a shared view it differs from the base product's domain and
     * is the domain part of every derived key.
     */
    private final Domain productDomain;
    
    /**
     * This and the two price factories below are looked up only for shared views and stay null
     * otherwise, so they may be dereferenced only on paths that have already checked
     * isDerivedProduct.
     */
    private DerivedProductPOFactory dFactory;

    private DerivedProductListPricePOFactory lpFactory;

    private DerivedProductCostPricePOFactory cpFactory;
    
    /**
     * Assigned for every view, shared or not, because completeness lookups also run for the base
     * domain.
     */
    private ProductCompletenessPOFactory pcFactory;

    /**
     * Also assigned for every view; getProductApproval searches the view domain and then the base
     * domain with it.
     */
    private ProductApprovalPOFactory paFactory;
    
    /**
     * Fixed at construction by comparing the requested domain ID with the base product's domain
     * ID; isDerivedProduct returns it and almost every method branches on it.
     */
    private boolean isShared;

    /**
     * Domain from which the named price queries are loaded in createCostPricesIterator and
     * createListPricesIterator.
     */
    private final Domain rootSite;

    /**
     * Locale used by setName(String) when no locale is given; captured once at construction.
     */
    private final LocaleInformation leadLocale;
    
    /**
     * Looked up only for shared views; when it is null, createCatalogCategoriesIterator filters
     * the base product's category assignments by domain instead.
     */
    private ProductCatalogCategoryProvider productCatalogCategoryProvider;

    /**
     * Chooses between two resolution rules for online flag, validity dates and availability
     * status: when true, these fields are treated as one group taken wholly from the derived
     * record once its online flag is set; when false, each field falls back individually.
     */
    private boolean isUseDerivedOnlineSettings;

    /**
     * Consulted in createBundleAssignmentsIterator to decide whether the online filter is added to
     * the bundle query.
     */
    private ProductConfigurationProvider productConfiguration;

    /**
     * Filled by NamingMgr.injectMembers at the end of the constructor, so it is null while the
     * constructor body runs; used for the price queries.
     */
    @Inject
    private QueryMgr queryMgr;

    /**
     * Also injected after construction; supplies the query executor for the named bundle, link and
     * image queries.
     */
    @Inject
    private CurrentApplicationProvider appProvider;
    
    /**
     * Constructor of the product view.
     * @param uuid UUID of the original product.
     * @param domainID Id of the domain of corresponding product.
     */
    protected ProductViewImpl(String uuid, String domainID)
    {
        // The setting is read from cluster configuration with default "true"; Boolean.parseBoolean
        // yields true only for "true" in any letter case, so any other value selects per-field
        // fallback for the online settings.
        Configuration clusterConfiguration = ConfigurationMgr.getInstance().getClusterConfiguration();
        this.isUseDerivedOnlineSettings = Boolean.parseBoolean(clusterConfiguration.getString("cyrinor.cartridges.xcs.ProductSharing.useDerivedOnlineSettings", "true"));

        this.uuid = uuid;
        // Captured here so setName(String) does not need a lookup later.
        this.leadLocale = NamingMgr.getManager(LocaleMgr.class).getLeadLocale();
        
        // The base product must exist before anything else is set up, because the shared check and
        // every getter depend on it.
        ProductPOFactory f = (ProductPOFactory)NamingMgr.getInstance().lookupFactory(ProductPO.class);
        this.baseProduct = f.getObjectByPrimaryKey(new ProductPOKey(uuid));
        // A missing base product is a hard failure rather than an empty view; callers get a
        // RuntimeException naming the UUID.
        if (this.baseProduct == null)
        {
            throw new RuntimeException("Base product for product view initialization not found, UUID is: " + uuid);
        }

        DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);
        // The root site is resolved together with the product domain; only the product domain is
        // null-checked below.
        this.productDomain = domainMgr.resolveDomainFromID(domainID);
        this.rootSite = domainMgr.getRootSite();
        
        if (this.productDomain == null)
        {
            throw new RuntimeException("Product domain for product view initialization not found, UUID is: " + domainID);
        }
                
        // String comparison of the requested ID with the base product's domain ID; any mismatch
        // makes the view shared and routes all reads and writes through the derived layer.
        this.isShared = !domainID.equals(this.baseProduct.getDomainID());
        
        if (this.isShared)
        {
            this.dFactory = (DerivedProductPOFactory)NamingMgr.getInstance().lookupFactory(DerivedProductPO.class);
            this.lpFactory = (DerivedProductListPricePOFactory)NamingMgr.getInstance().lookupFactory(DerivedProductListPricePO.class);
            this.cpFactory = (DerivedProductCostPricePOFactory)NamingMgr.getInstance().lookupFactory(DerivedProductCostPricePO.class);
            // May return null when no override has been stored yet; that is the normal state of a
            // freshly shared product, and getters then simply return base values.
            this.derivedProduct = this.dFactory.getObjectByPrimaryKey(new DerivedProductPOKey(uuid, domainID));
            
            // Provider for catalog categories of shared products; if none is registered, the
            // filtering fallback in createCatalogCategoriesIterator is used.
            this.productCatalogCategoryProvider = NamingMgr.getProvider(ProductCatalogCategoryProvider.class);
        }
        
        pcFactory = (ProductCompletenessPOFactory)NamingMgr.getInstance().lookupFactory(ProductCompletenessPO.class);
        paFactory = (ProductApprovalPOFactory)NamingMgr.getInstance().lookupFactory(ProductApprovalPO.class);

        productConfiguration = NamingMgr.getProvider(ProductConfigurationProvider.class);
        
        // Injection comes last so the injected managers are set before any caller can use the
        // view; code above must not rely on queryMgr or appProvider.
        NamingMgr.injectMembers(this);
    }
    
    @Override
    public int hashCode()
    {
        // A shared view hashes UUID plus domain UUID so that views of the same product in
        // different domains usually spread apart, while an unshared view keeps the base product's
        // own hash.
        if (this.isDerivedProduct())
        {
            return (this.uuid + productDomain.getUUID()).hashCode();
        }
        else
        {
            return baseProduct.hashCode();
        }
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }

        // Any Product, including a plain base object, is equal when UUID and domain ID match; the
        // domain ID of this view is the view domain's UUID, not the base product's domain.
        if (obj instanceof Product)
        {
            Product p = (Product) obj;
            return getUUID().equals(p.getUUID()) && getDomainID().equals(p.getDomainID());
        }

        return false;
    }
    
    /**
     * @return The corresponding base product of the product. This will be the same product if a base product is addressed.
     */
    public Product getBaseProduct()
    {
        return baseProduct;
    }

    /**
     * @return true if product is a derived product, false if it is an original product.
     */
    public boolean isDerivedProduct()
    {
        return this.isShared;
    }
    
    /**
     * @return true if the derived product has been changed.
     */
    public boolean isDerivedProductChanged()
    {
        // A view counts as changed even when no derived record exists, as long as a derived list
        // or cost price row exists for this product and domain; this runs up to two queries.
        return derivedProduct != null || hasDerivedPrice();
    }

    private boolean hasDerivedPrice()
    {
        // Unshared views never have derived prices, and their price factories are null, so the
        // check must stay inside this branch.
        if (isDerivedProduct())
        {
            // List prices are queried first; cost prices are queried only when no derived list
            // price exists, so the usual changed case costs a single query.
            Collection c = lpFactory.getObjectsBySQLWhere("productid = ? AND domainid = ?",
                            new String[] {uuid, productDomain.getDomainID()});
            if (c.isEmpty())
            {
                c = cpFactory.getObjectsBySQLWhere("productid = ? AND domainid = ?",
                                new String[] {uuid, productDomain.getDomainID()});
                if (c.isEmpty())
                {
                    return false;
                }
                // The non-empty result is closed before returning true, here and below; an empty
                // result is returned without closing.
                ORMHelper.closeCollection(c);
                return true;
            }
            ORMHelper.closeCollection(c);
            return true;
        }
        
        return false;
    }

    public boolean hasDerivedProducts()
    {
        // A shared view reports no derived products of its own; only an unshared view asks the
        // base product, whose derived records live in other domains.
        return isDerivedProduct() ? false : baseProduct.hasDerivedProducts();
    }

    public boolean hasDerivedProductInDomain(Domain domain)
    {
        return isDerivedProduct() ? false : baseProduct.hasDerivedProductInDomain(domain);
    }

    public void touch()
    {
        // Only the record this view would write to is touched: the derived record for a shared
        // view (nothing if none exists yet) or the base product otherwise.
        if (this.isDerivedProduct())
        {
            if (this.derivedProduct != null)
            {
                this.derivedProduct.touch();
            }
        }
        else
        {
            if (this.baseProduct != null)
            {
                ((Touchable)this.baseProduct).touch();
            }
        }
    }

    /**
     * Removes the derived record only when every override it holds equals the base value; the
     * checks run in order: no record, differing online or availability flag, then a
     * column-by-column and attribute-by-attribute comparison. Derived prices are not touched here.
     */
    public void purge()
    {
        // Nothing to purge when there is no derived record.
        if (!isDerivedProductChanged() || derivedProduct == null)
        {
            Logger.debug(this, "Derived product {}@{} is unchanged. Purge impossible.", (Object)getSKU(),
                            getDomain().getDomainName());
        }
        else if ((derivedProduct.getAvailable() != null &&
                    derivedProduct.isAvailable() != baseProduct.isAvailable()) ||
                 (derivedProduct.getOnline() != null &&
                    derivedProduct.isOnline() != baseProduct.isOnline()))
        {
            Logger.debug(this, "Product {}@{} online or availablity is overwritten.", (Object)getSKU(),
                         getDomain().getDomainName());
        }
        else if ((derivedProduct.getOnline() != null && derivedProduct.isOnline() != baseProduct.isOnline()))
        {
            Logger.debug(this, "Product {}@{} online flag is overwritten.", (Object)getSKU(), getDomain()
                            .getDomainName());
        }
        else
        {
            // Because && binds tighter than ||, each pair forms one clause meaning "this column is
            // overridden and differs from the base"; any true clause keeps the record. Example:
            // derived SKU "A-1" over base SKU "A-1" with no other overrides makes every clause
            // false, so the record is removed.
            if ((!derivedProduct.getSKUNull() && !equals("sku", derivedProduct.getSKU(), baseProduct.getSKU())) ||
                 !derivedProduct.getManufacturerNameNull() &&
                     !equals("manufacturername", derivedProduct.getManufacturerName(),
                                    baseProduct.getManufacturerName()) ||
                 !derivedProduct.getManufacturerSKUNull() &&
                     !equals("manufacturersku", derivedProduct.getManufacturerSKU(), baseProduct.getManufacturerSKU()) ||
                 !derivedProduct.getSupplierNameNull() &&
                     !equals("suppliername", derivedProduct.getSupplierName(), baseProduct.getSupplierName()) ||
                 !derivedProduct.getSupplierSKUNull() &&
                     !equals("suppliersku", derivedProduct.getSupplierSKU(), baseProduct.getSupplierSKU()) ||
                 !derivedProduct.getTemplateNull() &&
                     !equals("template", derivedProduct.getTemplate(), baseProduct.getTemplate()) ||
                 !derivedProduct.getTaxClassIDNull() &&
                     !equals("taxclassid", derivedProduct.getTaxClassID(), baseProduct.getTaxClassID()) ||
                 !derivedProduct.getValidFromNull() &&
                     !equals("validfrom", derivedProduct.getValidFrom(), baseProduct.getValidFrom()) ||
                 !derivedProduct.getValidToNull() &&
                     !equals("validto", derivedProduct.getValidTo(), baseProduct.getValidTo()) ||
                 !derivedProduct.getAvailabilityStatusNull() &&
                     !equals("availabilitystatus", derivedProduct.getAvailabilityStatus(),
                                    baseProduct.getAvailabilityStatus()) ||
                 !derivedProduct.getTypeCodeNull() &&
                     !equals("typecode", derivedProduct.getTypeCode(), baseProduct.getTypeCode()) ||
                 !derivedProduct.getMaxOrderQuantityValueNull() &&
                     !equals("maxOrderQuantityValue", derivedProduct.getMaxOrderQuantityValue(), baseProduct.getMaxOrderQuantityValue()) ||    
                 !derivedProduct.getMinOrderQuantityValueNull() &&
                     !equals("minOrderQuantityValue", derivedProduct.getMinOrderQuantityValue(), baseProduct.getMinOrderQuantityValue()) ||
                 !derivedProduct.getStepQuantityValueNull() &&
                     !equals("stepQuantityValue", derivedProduct.getStepQuantityValue(), baseProduct.getStepQuantityValue()) ||
                 !derivedProduct.getUnitNull() && 
                     !equals("unit", derivedProduct.getUnit(), baseProduct.getUnit()) ||
                 !derivedProduct.getPriceQuantityValueNull() &&
                     !equals("priceQuantityValue", derivedProduct.getPriceQuantityValue(), baseProduct.getPriceQuantityValue()) ||
                 !derivedProduct.getEndOfLifeDBNull() &&
                     !equals("endOfLifeDB", derivedProduct.getEndOfLifeDB(), baseProduct.getEndOfLife()) ||
                 !derivedProduct.getLastOrderDateDBNull() &&
                     !equals("lastOrderDateDB", derivedProduct.getLastOrderDateDB(), baseProduct.getLastOrderDate()) ||
                 !derivedProduct.getDefaultCatalogCategoryIDNull() &&
                     !equals("defaultCatalogCategoryID", derivedProduct.getDefaultCatalogCategoryID(), baseProduct.getDefaultCatalogCategoryID()) ||
                     !areAVsEqual(derivedProduct, baseProduct))
            {
                Logger.debug(this, "No need to purge product {}@{}.", (Object)getSKU(), getDomain()
                                .getDomainName());
            }
            else
            {
                Logger.debug(this, "Purge product {}@{}.", (Object)getSKU(), getDomain().getDomainName());
                // Removing the record and then clearing the field makes every later getter fall
                // back to the base product without another lookup.
                derivedProduct.remove();
                derivedProduct = null;
            }
        }
    }
    
    /**
     * Unlike purge, this drops every override unconditionally: the derived record, then all
     * derived list prices, then all derived cost prices for this product and domain.
     */
    public void discardDerivedProductChanges()
    {
        // The base product's modification time is set to now before removal, so anything keyed on
        // getLastModified sees a change even though the derived record disappears.
        baseProduct.setLastModified(new Date());
        
        if (derivedProduct != null)
        {
            derivedProduct.remove();
            
            derivedProduct = null;
        }
        
        Collection<DerivedProductListPricePO> lps = lpFactory.getObjectsBySQLWhere("productid = ? AND domainid = ?",
                        new String[] {uuid, productDomain.getDomainID()});
        for (DerivedProductListPricePO p : lps)
        {
            p.remove();
        }
        
        Collection<DerivedProductCostPricePO> cps = cpFactory.getObjectsBySQLWhere("productid = ? AND domainid = ?",
                        new String[] {uuid, productDomain.getDomainID()});
        for (DerivedProductCostPricePO p : cps)
        {
            p.remove();
        }
    }
    
    /**
     * Null-safe comparison used by purge and areAVsEqual: two nulls are equal, and one null is
     * unequal to any value. Comparable values use compareTo, so BigDecimal 2 and 2.00 count as
     * equal because compareTo ignores scale. Each difference is logged with the given name.
     */
    private boolean equals(String name, Object obj1, Object obj2)
    {
        boolean isEqual = false;
        if (obj1 == null)
        {
            isEqual = obj2 == null;
        } 
        else
        {
            if (obj1 instanceof Comparable)
            {
                //check element in both objects if they are equal.
                isEqual = obj2 != null && ((Comparable)obj1).compareTo(obj2) == 0;
            }
            else
            {
                //check element in both objects if they are equal.
                isEqual = obj1.equals(obj2);
            }
        }
        
        if (!isEqual)
        {
            Logger.debug(this, "{} changed: {}<>{}", new Object[] {name, obj1, obj2});            
        }

        return isEqual;
    }
    
    /**
     * Walks only the attribute values held by the derived record and looks up the same name on the
     * base product, using the derived value's locale when it is localized. Base-only attributes
     * are not checked, since they cannot have been overridden. Any missing counterpart, type
     * mismatch or differing value ends the walk with false.
     */
    private boolean areAVsEqual(DerivedProductPO cp, Product p)
    {
        LocaleMgr localeMgr = NamingMgr.getManager(LocaleMgr.class);
        
        for (AttributeValue cav : cp.getAttributeValues())
        {
            AttributeValue oav = null;
            
            // A localized derived value must be compared with the base value of the same locale;
            // the locale is resolved from the derived value's locale ID.
            if (cav.isLocalized())
            {
                oav = p.getAttributeValue(cav.getName(), localeMgr.getLocaleBy(cav.getLocaleID()));
            }
            else
            {
                oav = p.getAttributeValue(cav.getName());
            }
        
            if (oav == null)
            {
                Logger.debug(this, "Product {}@{}: new attribute {}", new Object[] {getSKU(), getDomain().getDomainName(), cav.getName()});
                
                return false;
            }
            else
            {
                // A type change counts as a difference even if the stored values would print
                // alike, because the two values are read through different accessors below.
                if (oav.getType() != cav.getType())
                {
                    Logger.debug(this, "Product {}@{}: type of attribute {} changed", new Object[] {getSKU(), getDomain().getDomainName(), cav.getName()});
                    
                    return false;
                }
                
                Object oobj;
                Object cobj;
                
                // compare by attribute value type
                switch (oav.getType())
                {
                    // Each case number matches the type number that the typed put methods below
                    // pass (putInteger passes 1 and this case reads the int accessors), so both
                    // sides are read through the same accessor pair. Money and quantity are
                    // compared by their toString forms.
                    case 1:
                        oobj = oav.getIntValueNull() ? null : new Integer(oav.getIntValue());
                        cobj = cav.getIntValueNull() ? null : new Integer(cav.getIntValue());
                        break;
                        
                    case 2:
                        oobj = oav.getDoubleValueNull() ? null : new Double(oav.getDoubleValue());
                        cobj = cav.getDoubleValueNull() ? null : new Double(cav.getDoubleValue());
                        break;
                        
                    case 7:
                        oobj = oav.getObjectValueNull() ? null : oav.getObjectValue();
                        cobj = cav.getObjectValueNull() ? null : cav.getObjectValue();
                        break;
                        
                    case 8:
                        oobj = oav.getLongValueNull() ? null : new Long(oav.getLongValue());
                        cobj = cav.getLongValueNull() ? null : new Long(cav.getLongValue());
                        break;
                        
                    case 9:
                        oobj = oav.getBooleanValueNull() ? null : new Boolean(oav.getBooleanValue());
                        cobj = cav.getBooleanValueNull() ? null : new Boolean(cav.getBooleanValue());
                        break;

                    case 10:
                        oobj = oav.getDateValueNull() ? null : oav.getDateValue();
                        cobj = cav.getDateValueNull() ? null : cav.getDateValue();
                        break;
                        
                    case 11:
                        oobj = oav.getDecimalValueNull() ? null : oav.getDecimalValue();
                        cobj = cav.getDecimalValueNull() ? null : cav.getDecimalValue();
                        break;
                        
                    case 12:
                        oobj = oav.getMoneyValueNull() ? null : oav.getMoneyValue().toString();
                        cobj = cav.getMoneyValueNull() ? null : cav.getMoneyValue().toString();
                        break;

                    case 13:
                        oobj = oav.getQuantityValueNull() ? null : oav.getQuantityValue().toString();
                        cobj = cav.getQuantityValueNull() ? null : cav.getQuantityValue().toString();
                        break;
                        
                    case 14:
                        oobj = oav.getTextValueNull() ? null : oav.getTextValue();
                        cobj = cav.getTextValueNull() ? null : cav.getTextValue();
                        break;
                        
                    // Type numbers not listed, including the one putString passes, are read
                    // through the string accessors.
                    default:
                        oobj = oav.getStringValueNull() ? null : oav.getStringValue();
                        cobj = cav.getStringValueNull() ? null : cav.getStringValue();
                }
                
                // A derived value where the base value is null means the attribute was added in
                // this domain, so the records differ.
                if (cobj != null && oobj == null)
                {
                    Logger.debug(this, "{} added in derived product.", new Object[]{oav.getName()});

                    return false;   
                }
                else if (oobj != null && !equals(oav.getName(), oobj, cobj))
                {
                    return false;
                }
            }
        }
        
        return true;
    }
    
    /**
     * Resolves a non-localized read for a shared view, falling back from derived to base in steps:
     * derived unlocalized, then request locale (derived, then base), then lead locale on the
     * derived record, then the base product's default lookup. Base values found along the way are
     * wrapped so that a later change is stored in the derived record.
     */
    protected AttributeValue findAttributeValue(String name)
    {
        if (derivedProduct == null)
        {
            // Without a derived record the base value is returned as it is, not wrapped.
            return baseProduct.getAttributeValue(name);
        }
        
        // A null locale asks the derived record for its unlocalized value first; that value wins
        // over any localized one.
        AttributeValue result = derivedProduct.getAttributeValue(name, null);
        if (result != null)
        {
            return result;
        }
        
        LocaleInformation locale = null;
        Request request = Request.getCurrent();
        if (request != null)
        {
            locale = request.getLocale();
            result = derivedProduct.getAttributeValue(name, locale);
            if (result != null)
            {
                return result;
            }
            // The base value in the request locale is returned before the derived lead-locale
            // value is tried. Example: derived "name" exists only in the lead locale, the request
            // locale is another one, and the base has a value in that locale; the base value is
            // returned, wrapped.
            result = baseProduct.getAttributeValue(name, locale);
            if (result != null)
            {
                return new AttributeValueCopyOnChangeWrapper(result);
            }
        }
        
        final LocaleMgr localeMgr = (LocaleMgr)NamingMgr.getInstance().lookupManager("LocaleMgr");
        // When there is no request, locale stays null, the comparison is false, and the lead
        // locale is tried on the derived record.
        if (!localeMgr.getLeadLocale().equals(locale))
        {
            result = derivedProduct.getAttributeValue(name, localeMgr.getLeadLocale());
            if (result != null)
            {
                return result;
            }
        }
        result = baseProduct.getAttributeValue(name);  
        if (result != null)
        {
            return new AttributeValueCopyOnChangeWrapper(result);
        }
        return null;
    }
    
    /**
     * For a locale-specific read, the derived value counts only if it is marked localized;
     * otherwise the base value for that locale is returned wrapped, or null when the base has none
     * either.
     */
    protected AttributeValue findLocalizedAttributeValue(String name, LocaleInformation locale)
    {
        if (derivedProduct != null)
        {
            AttributeValue result = derivedProduct.getAttributeValue(name, locale);
            if (result != null && result.isLocalized())
            {
                return result;
            }
        }
        AttributeValue result = baseProduct.getAttributeValue(name, locale);
        if (result != null)
        {
            result = new AttributeValueCopyOnChangeWrapper(result);
        }
        return result;
    }

    /**
     * Merges derived and base attribute values into one sorted set keyed by owner ID, name and
     * locale ID joined with "/"; a null part is rendered as "null" by string concatenation.
     * Derived values are added first, and TreeSet keeps the first of two elements whose keys
     * compare equal, so a base value is dropped only when its key matches a derived one exactly.
     */
    private Collection<AttributeValue> getAttributeValues()
    {
        TreeSet<AttributeValue> result = new TreeSet<AttributeValue>(new Comparator<AttributeValue>(){
            public int compare(AttributeValue av1, AttributeValue av2)
            {
                String cmp1 = av1.getOwnerID() + "/" + av1.getName() + "/" + av1.getLocaleID();
                String cmp2 = av2.getOwnerID() + "/" + av2.getName() + "/" + av2.getLocaleID();
                return cmp1.compareTo(cmp2);
            }});
        if (this.isDerivedProduct() && this.derivedProduct != null)
        {
            result.addAll(derivedProduct.getAttributeValues());
        } 
        Collection<AttributeValue> origAVs = baseProduct.getAttributeValues();
        for (AttributeValue av : origAVs)
        {
            // Every base value is wrapped so that a caller editing a value from this merged set
            // writes an override instead of changing the base product.
            result.add(new AttributeValueCopyOnChangeWrapper(av));
        }
        return result;
    }

    public void addToOffers(Product instance)
    {
        // Offers hang off the base product, so a shared view may not add one; unshared views
        // delegate.
        if (this.isDerivedProduct())
        {
            throw new IllegalStateException("Method invocation not supported for derived products.");
        }
        baseProduct.addToOffers(instance);
    }
    
    public void addToOrderRequiredAttributes(String attributeName)
    {
        if (this.isDerivedProduct())
        {
            throw new IllegalStateException("Method invocation not supported for derived products.");
        }
        baseProduct.addToOrderRequiredAttributes(attributeName);
    }
    
    public void copyInto(Product target)
    {
        // A shared view copies its merged attribute values, overrides included, and then the
        // effective standard fields; a null target is ignored silently rather than rejected.
        if (this.isDerivedProduct())
        {
            if (target == null)
            {
                return;
            }
            final Iterator values = this.createAttributeValuesIterator();
            while (values.hasNext())
            {
                target.putAttributeValue((AttributeValue)values.next());
            }
            copyStandardAttributesInto(target);
        }
        else
        {
            baseProduct.copyInto(target);
        }
    }
    
    /**
     * Copies effective values (override or base) into the target; the target's SKU is set to the
     * target's own UUID, and its original product UUID is set to this product's UUID.
     */
    public void copyStandardAttributesInto(Product target)
    {
        if (this.isDerivedProduct())
        {
            if (target == null)
            {
                return;
            }

            target.setSKU(target.getUUID());
            target.setManufacturerName(this.getManufacturerName());
            target.setManufacturerSKU(this.getManufacturerSKU());
            target.setSupplierName(this.getSupplierName());
            target.setSupplierSKU(this.getSupplierSKU());
            target.setOnline(this.isOnline());
            target.setTemplate(this.getTemplate());
            target.setMaxOrderQuantityValue(this.getMaxOrderQuantityValue());
            target.setMinOrderQuantityValue(this.getMinOrderQuantityValue());
            target.setStepQuantityValue(this.getStepQuantityValue());
            target.setPriceQuantityValue(this.getPriceQuantityValue());
            target.setUnit(this.getUnit());
            target.setOriginalProductUUID(this.getUUID());
            target.setAvailable(this.isAvailable());
            target.setTaxClassID(this.getTaxClassID());
            target.setProductTypeID(this.getProductTypeID());
            target.setValidFrom(this.getValidFrom());
            target.setValidTo(this.getValidTo());
            target.setAvailabilityStatus(this.getAvailabilityStatus());        
        }
        else
        {
            baseProduct.copyStandardAttributesInto(target);
        }
    }
    
    /**
     * Builds the WHERE clause for bundle assignments stored in either the view domain or the base
     * domain. onlineOption -1 adds ONLINEFLAG=0 and 1 adds ONLINEFLAG=1, only when the
     * configuration does not ignore online; sortOption -1 and 1 order by position descending and
     * ascending. Example: (1, 1) yields "BUNDLEID=? AND DOMAINID IN (?,?) AND ONLINEFLAG=1 order
     * by POSITION ASC".
     */
    private Collection<BundleAssignmentPO> createBundleAssignmentsIterator(int onlineOption, int sortOption)
    {
        BundleAssignmentPOFactory baHome = (BundleAssignmentPOFactory)NamingMgr.getInstance()
                        .lookupFactory(BundleAssignmentPO.class);

        StringBuilder predicate = new StringBuilder();
        predicate.append("BUNDLEID=? AND DOMAINID IN (?,?)");
        
        if (!productConfiguration.getProductIgnoreOnline())
        {
            switch (onlineOption)
            {
                case -1:
                    predicate.append(" AND ONLINEFLAG=0");
                    break;
                case 1:
                    predicate.append(" AND ONLINEFLAG=1");
                default:
                    break;
            }
        }
        
        switch (sortOption)
        {
            case -1:
                predicate.append(" order by POSITION DESC");
                break;
            case 1:
                predicate.append(" order by POSITION ASC");
                break;
            default:
                break;
        }
        
        // The three parameters fill the bundle ID and the two domain placeholders; for an unshared
        // view both domain values come out the same.
        return baHome.getObjectsBySQLWhere(predicate.toString(), new String[] { this.uuid, getDomainID(), baseProduct.getDomainID() });
    }
    
    @Override
    public Iterator<BundledProduct> createBundleAssignmentsIterator()
    {
        // Passing (0, 0) asks for neither an online filter nor an ordering.
        return new BundledProductViewImplIterator(createBundleAssignmentsIterator(0, 0).iterator());
    }
    
    public Iterator createBundledProductsIterator()
    {
        // The bundled products are taken from the assignments sorted by ascending position.
        return new BundledProductsIterator(this.createSortedBundleAssignmentsIterator());
    }
    
    /**
     * Membership is decided by the product ID on the assignment alone, with no domain check.
     */
    public boolean isInProductBundleAssignments(BundleAssignmentPO anElement)
    {
        return anElement.getProductID().equals(this.uuid);
    }

    /**
     * Runs the named query for assignments in which this product is the bundled part, across the
     * view and base domains. The pageable result is copied into a list; a rejected query is logged
     * and yields an empty list, so callers cannot tell rejection from no rows.
     */
    private Collection<BundleAssignmentPO> getProductBundleAssignments()
    {
        Collection<BundleAssignmentPO> result = Collections.emptyList();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("UUID", this.uuid);
        params.put("DomainID", this.getDomainID());
        params.put("BaseProductDomainID", this.baseProduct.getDomainID());

        try
        {
            PageableIterator<BundleAssignmentPO> pageable = 
                            this.appProvider.get().getQueryExecutor().executePageableQuery(
                                            "product/GetBundleAssingmentsForProduct", params);
            result = IteratorUtils.toList(pageable.toSequence());
        }
        catch (QueryRejectedException e)
        {
            Logger.error(this, e.getLocalizedMessage(), e);
        }
        return result;
    }
    

    public int getProductBundleAssignmentsCount()
    {
        // Each call runs the query again; the count is not cached.
        return getProductBundleAssignments().size();
    }

    public Iterator<BundledProduct> createProductBundleAssignmentsIterator()
    {
        return new BundledProductViewImplIterator(getProductBundleAssignments().iterator());
    }

    /**
     * Same domain rule as the private bundle query, but without online filter or ordering.
     */
    public Collection<BundleAssignmentPO> getBundledProductAssignments()
    {
        BundleAssignmentPOFactory baHome = (BundleAssignmentPOFactory)NamingMgr.getInstance()
                        .lookupFactory(BundleAssignmentPO.class);
        return baHome.getObjectsBySQLWhere("BUNDLEID=? AND DOMAINID IN (?,?)",
                        new String[] { this.uuid, getDomainID(), this.baseProduct.getDomainID() });
    }

    public boolean isInBundledProductAssignments(BundleAssignmentPO anElement)
    {
        // Runs the query on every call and relies on the assignments' own equals for the contains
        // test.
        return getBundledProductAssignments().contains(anElement);
    }

    public int getBundledProductAssignmentsCount()
    {
        return getBundledProductAssignments().size();
    }

    public Iterator<BundledProduct> createBundledProductAssignmentsIterator()
    {
        return new BundledProductViewImplIterator(getBundledProductAssignments().iterator());
    }
    
    @Override
    public Iterator<CatalogCategory> createCatalogCategoriesIterator()
    {
        Iterator<CatalogCategory> retCatalogCategoriesIterator = null;
        
        // A shared view takes its categories from the provider when one is registered; otherwise
        // it filters the base product's assignments to those in the view or base domain, and an
        // unshared view delegates.
        if (this.isDerivedProduct())
        {
            if (this.productCatalogCategoryProvider != null)
            {
                retCatalogCategoriesIterator = this.productCatalogCategoryProvider.createCatalogCategoryIterator(this);
            }
            else
            {
                // consider the assignments of the base domain and only those for
                // the domain of this product view instance
                Collection<?> assignments = this.baseProduct.getProductCategoryAssignments();
                FilterCondition<ProductCategoryAssignment> filter = new FilterCondition<ProductCategoryAssignment>() {
                    public boolean isValid(ProductCategoryAssignment obj)
                    {
                        return obj.getDomainID().equals(getDomainID()) ||
                               obj.getDomainID().equals(baseProduct.getDomainID());
                    }                
                };
                retCatalogCategoriesIterator = new CategoryPointerSequence(new FilterIterator(assignments.iterator(), filter));
            }
        }
        else
        {
            retCatalogCategoriesIterator = this.baseProduct.createCatalogCategoriesIterator();
        }
        
        return retCatalogCategoriesIterator; 
    }
    
    public Iterator createCostPricesIterator()
    {
        if (isDerivedProduct())
        {
            // Shared views resolve cost prices through a named query loaded from the root site,
            // with this view as the product parameter, so derived and base rows can be combined by
            // the query.
            Query query = queryMgr.loadQuery(rootSite,
                           "price/GetProductCostPricesByProduct");
            query.setParameter("Product", this);
            try
            {
                return queryMgr.executeObjectsQuery(query, null);
            }
            catch (QueryRejectedException e)
            {
                // A rejected query becomes an unchecked exception, unlike the bundle and link
                // queries, which log and return empty results.
                throw new RuntimeException("Error getting cost prices!", e);
            }
        }
        else
        {
            return this.baseProduct.createCostPricesIterator();
        }
    }
    
    public Iterator createCustomAttributesIterator()
    {
        if (this.isDerivedProduct())
        {
            // Custom attributes of a shared view are filtered from the merged attribute values, so
            // overrides take part.
            return new FilterIterator(createAttributeValuesIterator(),
                            new CustomAttributesFilterCondition());
        }
        else
        {
            return this.baseProduct.createCustomAttributesIterator();
        }        
    }

    public Iterator createCustomProductAttributeNamesIterator()
    {
        if (this.isDerivedProduct())
        {
            // Names come from the merged name set of base and derived attributes before filtering.
            return new FilterIterator(createAttributeNamesIterator(), new CustomProductAttributeNamesFilterCondition());
        }
        else
        {
            return this.baseProduct.createCustomProductAttributeNamesIterator();
        }
    }

    @Override
    public Iterator createIncomingProductLinksIterator()
    {
        // Incoming links are read through the domain-aware link query for shared and unshared
        // views alike.
        return createProductLinksCollection(false).iterator(); 
    }

    public Iterator createListPricesIterator()
    {
        if (isDerivedProduct())
        {
            // Same query pattern as the cost prices, using the list price query loaded from the
            // root site.
            Query query = queryMgr.loadQuery(rootSite,
                           "price/GetProductListPricesByProduct");
            query.setParameter("Product", this);
            try
            {
                return queryMgr.executeObjectsQuery(query, null);
            }
            catch (QueryRejectedException e)
            {
                throw new RuntimeException("Error getting cost prices!", e);
            }
        }
        else
        {
            return this.baseProduct.createListPricesIterator();
        }
    }

    /**
     * Wraps every mastered product of the base product into a view in this view's domain. With
     * sharing disabled for the domain, only mastered products whose own domain ID equals this
     * view's domain ID are kept; with sharing enabled, all of them are kept.
     */
    public Iterator createMasteredProductsIterator()
    {
        ArrayList<Product> mastered = new ArrayList<Product>();
        Iterator<Product> it = this.baseProduct.createMasteredProductsIterator();
        
        ProductViewProvider pvp = NamingMgr.getProvider(ProductViewProvider.class);

        boolean sharingEnabled = ProductSharingHelper.get(getDomain()).isEnabled();
        
        // If product sharing is enabled, the iteration does not have to filter
        // products by domain ID.
        while (it.hasNext())
        {
            Product masteredProduct = it.next();
            
            if (sharingEnabled || masteredProduct.getDomainID().equals(getDomainID()))
            {
                // The view is built in this view's domain regardless of the mastered product's own
                // domain, so its overrides in that domain apply.
                mastered.add(pvp.create(masteredProduct.getUUID(), productDomain.getUUID()));                
            }
        }
        return mastered.iterator();
    }

    public Iterator createOffersIterator()
    {
        // Offers and order-required attributes are read from the base product for both kinds of
        // view.
        return this.baseProduct.createOffersIterator();
    }

    public Iterator createOrderRequiredAttributesIterator()
    {
        return this.baseProduct.createOrderRequiredAttributesIterator();
    }

    @Override
    public Iterator createOutgoingProductLinksIterator()
    {
        return createProductLinksCollection(true).iterator();
    }

    public Iterator createPricesIterator()
    {
        // A shared view returns list prices followed by cost prices, collected eagerly from the
        // two queries into one list.
        if (isDerivedProduct())
        {
            Collection result = new ArrayList();
            Iterator it = createListPricesIterator();
            while(it.hasNext())
            {
                result.add(it.next());
            }
            it = createCostPricesIterator();
            while(it.hasNext())
            {
                result.add(it.next());
            }
            return result.iterator();
        }
        else
        {
            return this.baseProduct.createPricesIterator();
        }
    }

    public Iterator createProductAttributesIterator()
    {
        return baseProduct.createProductAttributesIterator();
    }

    public Iterator createProductBundleIterator()
    {
        // Bundles that contain this product, wrapped as bundled-product views in this domain.
        return new ProductBundlesIterator(createProductBundleAssignmentsIterator());
    }

    public Iterator createProductTypeAttributesIterator()
    {
        return baseProduct.createProductTypeAttributesIterator();
    }

    public Iterator createProductTypeAttributesIterator(LocaleInformation locale)
    {
        return baseProduct.createProductTypeAttributesIterator(locale);
    }

    public Iterator createProductVariationsIterator()
    {
        // Base product variations are wrapped as variation views in this view's domain as they are
        // iterated.
        return new ProductVariationViewImplIterator((Iterator) baseProduct.createProductVariationsIterator());
    }

    @Override
    public Iterator<BundledProduct> createSortedBundleAssignmentsIterator()
    {
        // Ascending position order without any online filter.
        return new BundledProductViewImplIterator(createBundleAssignmentsIterator(0, 1).iterator());
    }
    
    @Override
    public Iterator<BundledProduct> createSortedBundleAssignmentsIterator(int direction)
    {
        return new BundledProductViewImplIterator(createBundleAssignmentsIterator(0, direction).iterator());
    }

    public Iterator createSortedIncomingProductLinkIterator()
    {
        // Incoming links sorted with positioned links first; a null type code means no type
        // filter.
        return new ProductLinkViewImplIterator(createSortedProductLinksIterator(false, null));
    }

    public Iterator createSortedIncomingProductLinkIteratorByType(String typeCode)
    {
        return new ProductLinkViewImplIterator(createSortedProductLinksIterator(false, typeCode));
    }

    @Override
    public Iterator<BundledProduct> createSortedOnlineBundleAssignmentsIterator()
    {
        // Online-only assignments in ascending position order, unless the configuration ignores
        // online.
        return new BundledProductViewImplIterator(createBundleAssignmentsIterator(1, 1).iterator());
    }
    
    @Override
    public Iterator<BundledProduct> createSortedOnlineBundleAssignmentsIterator(int direction)
    {
        return new BundledProductViewImplIterator(createBundleAssignmentsIterator(1, direction).iterator());
    }

    public Iterator createSortedOutgoingProductLinksIterator()
    {
        return new ProductLinkViewImplIterator(createSortedProductLinksIterator(true, null));
    }

    public Iterator createSortedOutgoingProductLinksIteratorByType(String typeCode)
    {
        return new ProductLinkViewImplIterator(createSortedProductLinksIterator(true, typeCode));
    }

    public Iterator createSortedVariableVariationAttributesIterator()
    {
        // Variation attributes belong to the base product and cannot be overridden per domain.
        return this.baseProduct.createSortedVariableVariationAttributesIterator();
    }

    public Iterator createSortedVariableVariationAttributesIterator(int direction)
    {
        return this.baseProduct.createSortedVariableVariationAttributesIterator(direction);
    }

    public Iterator createVariableVariationAttributesIterator()
    {
        return this.baseProduct.createVariableVariationAttributesIterator();
    }

    /**
     * In grouped mode, the derived status is used once the derived online flag is set, even if the
     * status column itself is null; otherwise the derived status is used only when its own Null
     * flag is false.
     */
    public int getAvailabilityStatus()
    {
        if (isUseDerivedOnlineSettings)
        {
            if (this.hasDerivedOnlineSettings())
            {
                return derivedProduct.getAvailabilityStatus();
            }
            else
            {
                return baseProduct.getAvailabilityStatus();
            }
        }
        else
        {
            if (this.isDerivedProduct() && derivedProduct != null &&
                            !derivedProduct.getAvailabilityStatusNull())
            {
                return derivedProduct.getAvailabilityStatus();
            }
            return baseProduct.getAvailabilityStatus();
        }
    }
    
    /**
     * Mirrors getAvailabilityStatus so that callers checking the Null flag see the same source as
     * the value getter.
     */
    public boolean getAvailabilityStatusNull()
    {
        if (isUseDerivedOnlineSettings)
        {
            if (this.hasDerivedOnlineSettings())
            {
                return derivedProduct.getAvailabilityStatusNull();
            }
            else
            {
                return baseProduct.getAvailabilityStatusNull();
            }
        }
        else
        {
            if (this.isDerivedProduct() && derivedProduct != null &&
                            !derivedProduct.getAvailabilityStatusNull())
            {
                return false;
            }
            return baseProduct.getAvailabilityStatusNull();
        }
    }

    
    /**
     * @see com.cyrinor.beehive.xcs.capi.product.Product#getBundleAssignment(Product)
     */
    public BundledProduct getBundleAssignment(Product product)
    {
        // The key consists of the bundled product's UUID and this product's UUID only, so the
        // assignment is found whichever domain it is stored in, and it is wrapped as a view in
        // this domain.
        BundleAssignmentPOFactory f = (BundleAssignmentPOFactory)NamingMgr.getInstance().lookupFactory(
                        BundleAssignmentPO.class);
        BundleAssignmentPOKey key = new BundleAssignmentPOKey(product.getUUID(), this.uuid);
        BundleAssignmentPO result = f.getObjectByPrimaryKey(key);
        return (result != null ? (BundledProduct) new BundledProductViewImpl(result, this.productDomain) : null);
    }
    
    public int getBundleAssignmentsCount()
    {
        // Count and position bounds come from the base product, which may disagree with the
        // domain-spanning assignment queries above for a shared view.
        return baseProduct.getBundleAssignmentsCount();
    }
    
    public double getBundleAssignmentsMaxPosition()
    {
        return baseProduct.getBundleAssignmentsMaxPosition();
    }
    
    public double getBundleAssignmentsMinPosition()
    {
        return baseProduct.getBundleAssignmentsMinPosition();
    }
    
    /**
     * @see com.cyrinor.beehive.xcs.capi.product.Product#getBundledProductQuantity(Product)
     */
    public Quantity getBundledProductQuantity(Product product)
    {
        // A product that is not bundled here yields a quantity of "0.0" in that product's unit
        // rather than null.
        BundledProduct ba = this.getBundleAssignment(product);
        if (ba == null)
        {
            return new Quantity("0.0", product.getUnit());
        }
        return ba.getQuantity();
    }
    
    /**
     * @see com.cyrinor.beehive.xcs.capi.product.Product#getCostPrice(String)
     */
    public ProductCostPrice getCostPrice(String currency)
    {
        // A shared view looks up the derived cost price for this domain and currency and falls
        // back to the base price; a null currency returns null for a shared view but is passed on
        // for an unshared one.
        if (isDerivedProduct())
        {
            if (currency != null)
            {
                DerivedProductCostPricePOKey key = new DerivedProductCostPricePOKey(this.uuid, 
                                this.productDomain.getDomainID(), currency);
                ProductCostPrice cp = cpFactory.getObjectByPrimaryKey(key);
                return cp != null ? cp : baseProduct.getCostPrice(currency);
            }
            else
            {
                return null;
            }
        }
        else
        {
            return baseProduct.getCostPrice(currency);
        }
    }
    
    public int getCostPricesCount()
    {
        // A shared view counts by walking the whole query result, so the count costs a full query.
        if (isDerivedProduct())
        {
            Iterator it = createCostPricesIterator();
            int i = 0;
            while(it.hasNext())
            {
                it.next();
                i++;
            }
            return i;
        }
        else
        {
            return baseProduct.getCostPricesCount();
        }
    }
    
    
    /**
     * Returns null when no ID is effective; otherwise the category is loaded by primary key from
     * the effective ID, override first.
     */
    public CatalogCategory getDefaultCatalogCategory()
    {
        if (getDefaultCatalogCategoryIDNull())
        {
            return null;
        }
        CatalogCategoryPOFactory factory = (CatalogCategoryPOFactory)NamingMgr.getInstance().lookupFactory(CatalogCategoryPO.class);
        return factory.getObjectByPrimaryKey(new CatalogCategoryPOKey(getDefaultCatalogCategoryID()));
    }
    
    public String getDefaultCatalogCategoryID()
    {
        if (this.isDerivedProduct())
        {
            // An overridden default category ID takes precedence over the base one only when its
            // Null flag is false.
            if (this.derivedProduct != null &&
                            !this.derivedProduct.getDefaultCatalogCategoryIDNull())
            {
                return this.derivedProduct.getDefaultCatalogCategoryID();
            }
        }
        return baseProduct.getDefaultCatalogCategoryID();
    }
    
    public boolean getDefaultCatalogCategoryIDNull()
    {
        if (this.isDerivedProduct())
        {
            if (this.derivedProduct != null &&
                            !this.derivedProduct.getDefaultCatalogCategoryIDNull())
            {
                return false;
            }
        }
        return baseProduct.getDefaultCatalogCategoryIDNull();
    }

    public ProductVariation getDefaultProductVariation()
    {
        // The base variation is wrapped so it reports this view's domain.
        ProductVariation pv = baseProduct.getDefaultProductVariation();
        return (pv == null) ? null : new ProductVariationViewImpl((ProductVariationPO) pv, getDomain());
    }
    
    public String getDefaultProductVariationID()
    {
        return baseProduct.getDefaultProductVariationID();
    }
    
    public boolean getDefaultProductVariationIDNull()
    {
        return baseProduct.getDefaultProductVariationIDNull();
    }
    
    /**
     * Picks the derived stored end-of-life date when one is set, otherwise the base stored date;
     * the lifecycle helper then computes the effective date for this view, so null stored values
     * may still produce a date.
     */
    public Date getEndOfLife()
    {
        Date endOfLifeDB = null;
        if (this.isDerivedProduct() && derivedProduct != null && 
                        !derivedProduct.getEndOfLifeDBNull())
        {
            endOfLifeDB = derivedProduct.getEndOfLifeDB();
        }
        
        if (endOfLifeDB == null)
        {
            endOfLifeDB = baseProduct.getEndOfLifeDB();
        }
        
        return new ProductLifecycleHelper().getEndOfLifeDate(endOfLifeDB, this);
    }
    
    public boolean getEndOfLifeNull()
    {
        // The Null check runs the full computation, so it agrees with getEndOfLife.
        return getEndOfLife() == null;
    }
    
    public double getIncomingProductLinkMaxPosition()
    {
        if (!isDerivedProduct())
        {
            return baseProduct.getIncomingProductLinkMaxPosition();
        }
        else
        {
            // For a shared view the maximum position is the first result of the sorted position
            // query in descending order; no links yield 0.0.
            return getFirstProductLinkPosition(false, false);
        }
    }
    
    public double getIncomingProductLinkMinPosition()
    {
        if (!isDerivedProduct())
        {
            return baseProduct.getIncomingProductLinkMinPosition();
        }
        else
        {
            // The ascending query supplies the minimum incoming link position.
            return getFirstProductLinkPosition(false, true);
        }
    }
    
    public int getIncomingProductLinksCount()
    {
        if (!isDerivedProduct())
        {
            return baseProduct.getIncomingProductLinksCount();
        }
        else
        {
            // Counts by loading the whole domain-aware link list.
            return createProductLinksCollection(false).size();
        }
    }
    
    /**
     * @see com.cyrinor.beehive.xcs.capi.product.Product#getLastOrderDate()
     */
    public Date getLastOrderDate()
    {
        // Same pattern as getEndOfLife: derived stored date first, then base stored date, then the
        // lifecycle helper.
        Date lastOrderedDB = null;
        if (this.isDerivedProduct() && derivedProduct != null && 
                        !derivedProduct.getLastOrderDateDBNull())
        {
            lastOrderedDB = derivedProduct.getLastOrderDateDB();
        }
        
        if (lastOrderedDB == null)
        {
            lastOrderedDB = baseProduct.getLastOrderDateDB();
        }
        
        return new ProductLifecycleHelper().getLastOrderDate(lastOrderedDB, this);
        
    }
    
    public boolean getLastOrderDateNull()
    {
        return getLastOrderDate() == null;
    }
    
    public Date getLastSynchronized()
    {
        return baseProduct.getLastSynchronized();
    }
    
    /**
     * For a retail set, each part's list price is scaled by the part's minimum order quantity and
     * the lowest total is kept; a product master does the same over its mastered products. Other
     * products return null. Example: part A at 10.00 with minimum 2 gives 20.00, and part B at
     * 15.00 with minimum 1 gives 15.00, so B is chosen.
     */
    public ProductListPrice getMinimumListPrice(String currency)
    {
        Money minPrice  = null;
        ProductListPrice min   = null;

        if (isRetailSet())
        {
            Iterator<Product> retailSetParts = createBundledProductsIterator();
            
            if (retailSetParts != null)
            {
                while (retailSetParts.hasNext())
                {
                    Product retailSetPart = retailSetParts.next();

                    ProductListPrice retailSetPartListPrice = retailSetPart.getListPrice(currency);
                    
                    if (retailSetPartListPrice != null)
                    {
                        Money currentPrice = retailSetPartListPrice.getAmount();
                        BigDecimal amount = currentPrice.getValue();
                        BigDecimal quantityValue = retailSetPart.getMinOrderQuantityValue();
                        
                        amount = amount.multiply(quantityValue);
                        currentPrice = new Money(currentPrice.getCurrencyMnemonic(), amount );
                        
                        // compareTo returning 1 means the stored minimum is strictly greater, so
                        // on a tie the earlier part is kept.
                        if ((minPrice == null) || (minPrice.getValue().compareTo(currentPrice.getValue()) == 1))
                        {
                            minPrice = currentPrice;
                            // The result records the part itself and the domain of its price, not
                            // this product.
                            min = new ProductListPriceTO( retailSetPart, minPrice, retailSetPartListPrice.getDomainID());
                        }
                    }
                }
            }
        }
        else if (isProductMaster())
        {
            Iterator<Product> variations = createMasteredProductsIterator();
            
            if (variations != null)
            {
                while (variations.hasNext())
                {
                    Product variation = variations.next();

                    ProductListPrice variationListPrice = variation.getListPrice(currency);
                    
                    if (variationListPrice != null)
                    {
                        Money currentPrice = variationListPrice.getAmount();
                        BigDecimal amount = currentPrice.getValue();
                        BigDecimal quantityValue = variation.getMinOrderQuantityValue();
                        
                        amount = amount.multiply(quantityValue);
                        currentPrice = new Money(currentPrice.getCurrencyMnemonic(), amount );
                        
                        if ((minPrice == null) || (minPrice.getValue().compareTo(currentPrice.getValue()) == 1))
                        {
                            minPrice = currentPrice;
                            min = new ProductListPriceTO( variation, minPrice, variationListPrice.getDomainID());
                        }
                    }
                }
            }
        }

        return min;
    }
    
    /**
     * @see com.cyrinor.beehive.xcs.capi.product.Product#getListPrice(String)
     */
    public ProductListPrice getListPrice(String currency)
    {
        // The derived list price for this domain and currency is tried first; a null currency
        // skips it, and a missing derived price falls back to the base product.
        ProductListPrice plp = null;
        if (this.isDerivedProduct() && currency != null)
        {
            DerivedProductListPricePOKey key = new DerivedProductListPricePOKey(this.uuid, this.productDomain.getDomainID(), currency);
            plp = lpFactory.getObjectByPrimaryKey(key);
        }
        if (plp == null)
        {
            plp = baseProduct.getListPrice(currency);
        }
        return plp;
    }
    
    /**
     * For a retail set the scaled prices of all parts are summed with a high-precision calculator,
     * so the result is the total set price; a part whose currency cannot be added is logged and
     * left out. For a product master the highest scaled variation price is kept. Example: parts
     * 10.00×2 and 15.00×1 give 35.00.
     */
    public ProductListPrice getMaximumListPrice(String currency)
    {
        Money maxPrice  = null;
        ProductListPrice max   = null;

        if (this.isRetailSet())
        {
            MoneyCalculator mc = MoneyCalculator.createHighPrecisionCalculator();
            Iterator<Product> retailSetParts = createBundledProductsIterator();
            if (retailSetParts != null)
            {
                while (retailSetParts.hasNext())
                {
                    Product retailSetPart = retailSetParts.next();
                    ProductListPrice retailSetPartListPrice = retailSetPart.getListPrice(currency);

                    if ( retailSetPartListPrice != null )
                    {
                        Money currentPrice = retailSetPartListPrice.getAmount();
                        if ( currentPrice != null )
                        {
                            BigDecimal quantityValue = retailSetPart.getMinOrderQuantityValue();
                            BigDecimal amount = currentPrice.getValue();

                            amount = amount.multiply( quantityValue);
                            currentPrice = new Money( currentPrice.getCurrencyMnemonic(), amount );

                            if ( (maxPrice == null) )
                            {
                                maxPrice = currentPrice;
                            }
                            else
                            {
                                try
                                {
                                    maxPrice = mc.add(maxPrice, currentPrice);
                                }
                                catch (CurrencyException ce)
                                {
                                    Logger.error(this, ce.getMessage(), ce);
                                }
                            }
                        }
                    }
                }
                // The returned transfer object carries no product and no domain, and its amount is
                // null when no part had a price.
                max = new ProductListPriceTO( (Product)null, maxPrice, (String)null);
            }
        }
        else if (this.isProductMaster())
        {
            Iterator<Product> variations = createMasteredProductsIterator();

            if (variations != null)
            {
                while ( variations.hasNext() )
                {
                    Product variation = variations.next();

                    ProductListPrice variationListPrice = variation.getListPrice( currency );

                    if (variationListPrice != null)
                    {
                        Money currentPrice = variationListPrice.getAmount();
                        BigDecimal amount = currentPrice.getValue();
                        BigDecimal quantityValue = variation.getMinOrderQuantityValue();

                        amount = amount.multiply(quantityValue);
                        currentPrice = new Money(currentPrice.getCurrencyMnemonic(), amount );

                        // A compareTo of -1 means the stored maximum is strictly lower, so equal
                        // prices keep the earlier variation.
                        if ( (maxPrice == null) || (maxPrice.getValue().compareTo(currentPrice.getValue()) == -1))
                        {
                            maxPrice = currentPrice;
                            max = new ProductListPriceTO( variation, maxPrice, variationListPrice.getDomainID());
                        }
                    }
                }
            }
        }

        return max;
    }
    
    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.xcs.capi.product.Product#getListPricesCount()
     */
    public int getListPricesCount()
    {
        // As with cost prices, a shared view counts by walking the full query result.
        if (isDerivedProduct())
        {
            Iterator it = createListPricesIterator();
            int i = 0;
            while(it.hasNext())
            {
                it.next();
                i++;
            }
            return i;
        }
        else
        {
            return baseProduct.getListPricesCount();
        }
    }
    
    public Object getLocalizedOfferAttribute(String name, LocaleInformation locale)
    {
        return baseProduct.getLocalizedOfferAttribute(name, locale);
    }
    
    public String getLongDescription()
    {
        if (this.isDerivedProduct())
        {
            // A shared view reads the description through the layered attribute lookup, which
            // already falls back to the base attribute; null means neither layer has it.
            AttributeValue attr = findAttributeValue("longDescription");
            if (attr != null)
            {
                return attr.getStringValue();
            }
            return null;
        }
        return baseProduct.getLongDescription();
    }

    public String getLongDescription(LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            // A locale-specific miss in both layers still falls back to the base product's own
            // getter below.
            AttributeValue attr = findLocalizedAttributeValue("longDescription", locale);
            if (attr != null)
            {
                return attr.getStringValue();
            }
        }
        return baseProduct.getLongDescription(locale);
    }
    
    public String getManufacturerName()
    {
        // The derived column wins only when the view is shared, a derived record exists and that
        // column's Null flag is false; the other scalar getters below follow the same rule.
        if (this.isDerivedProduct() && derivedProduct != null &&
                        !derivedProduct.getManufacturerNameNull())
        {
            return derivedProduct.getManufacturerName();
        }
        return baseProduct.getManufacturerName();
    }
    
    
    public boolean getManufacturerNameNull()
    {
        // The Null flag reports false as soon as an override exists, otherwise the base flag; the
        // other Null getters mirror their value getters the same way.
        if (this.isDerivedProduct() && this.derivedProduct != null &&
                        !derivedProduct.getManufacturerNameNull())
        {
            return false;
        }
        return baseProduct.getManufacturerNameNull();
    }
    
    public String getManufacturerSKU()
    {
        if (this.isDerivedProduct() && this.derivedProduct != null &&
                        !derivedProduct.getManufacturerSKUNull())
        {
            return this.derivedProduct.getManufacturerSKU();
        }
        return this.baseProduct.getManufacturerSKU();
    }
    
    public boolean getManufacturerSKUNull()
    {
        if (this.isDerivedProduct() && this.derivedProduct != null &&
                        !derivedProduct.getManufacturerSKUNull())
        {
            return false;
        }
        return this.baseProduct.getManufacturerSKUNull();
    }
    
    public String getSupplierName()
    {
        if (this.isDerivedProduct() && this.derivedProduct != null &&
                        !derivedProduct.getSupplierNameNull())
        {
            return this.derivedProduct.getSupplierName();
        }
        return this.baseProduct.getSupplierName();
    }
    
    public boolean getSupplierNameNull()
    {
        if (this.isDerivedProduct() && this.derivedProduct != null &&
                        !derivedProduct.getSupplierNameNull())
        {
            return false;
        }
        return this.baseProduct.getSupplierNameNull();
    }
    
    public String getSupplierSKU()
    {
        if (this.isDerivedProduct() && this.derivedProduct != null &&
                        !derivedProduct.getSupplierSKUNull())
        {
            return this.derivedProduct.getSupplierSKU();
        }
        return this.baseProduct.getSupplierSKU();
    }
    
    public boolean getSupplierSKUNull()
    {
        if (this.isDerivedProduct() && this.derivedProduct != null &&
                        !derivedProduct.getSupplierSKUNull())
        {
            return false;
        }
        return this.baseProduct.getSupplierSKUNull();
    }
    
    public int getMasteredProductsCount()
    {
        // Mastered products are counted on the base product, unlike
        // createMasteredProductsIterator, which may filter by domain.
        return baseProduct.getMasteredProductsCount();
    }
    
    public Quantity getMinOrderQuantity()
    {
        // The quantity object follows the override whenever the derived value column is set,
        // without the positive-value check used by getMinOrderQuantityValue.
        if (this.isDerivedProduct() && this.derivedProduct != null &&
                        !this.derivedProduct.getMinOrderQuantityValueNull())
        {
            return this.derivedProduct.getMinOrderQuantity();
        }
        return baseProduct.getMinOrderQuantity();
    }
    
    /**
     * An override is used only if its integer part is positive; otherwise the base value is taken,
     * and if that truncates below 1, the step quantity is returned. Example: a derived 0.5 has
     * intValue 0 and is skipped; a base 0.5 also has intValue 0, so the step quantity is returned.
     */
    public BigDecimal getMinOrderQuantityValue()
    {
        // If the minimum order quantity is undefined, take the
        // step quantity as default.
        BigDecimal minOrderQuantity = BigDecimal.ZERO;
        // Take the minOrderQuantity from the derived
        // product, if available
        if (this.isDerivedProduct() && this.derivedProduct != null &&
                        !this.derivedProduct.getMinOrderQuantityValueNull())
        {
            minOrderQuantity = this.derivedProduct.getMinOrderQuantityValue();
            // If the derived product minimum value is undefined, use the base product
            if ( minOrderQuantity.intValue() > 0 )
            {
                return minOrderQuantity;
            }
        }
        
        // Take the base products minimum quantity, if the minimum
        // of the derived product was not defined
        minOrderQuantity = baseProduct.getMinOrderQuantityValue();
        // If the base product minimum value is undefined, use the step quantity
        if ( minOrderQuantity.intValue() < 1 )
        {
            minOrderQuantity = getStepQuantityValue();
        }
        return minOrderQuantity;
    }
    
    public boolean getMinOrderQuantityValueNull()
    {
        if (this.isDerivedProduct() && this.derivedProduct != null &&
                        !this.derivedProduct.getMinOrderQuantityValueNull())
        {
            return false;
        }
        return baseProduct.getMinOrderQuantityValueNull();
    }
    
    public String getName()
    {
        if (this.isDerivedProduct())
        {
            // A shared view never calls the base getter here; the layered lookup decides,
            // returning null when no layer has a name.
            AttributeValue attr = findAttributeValue("name");
            if (attr != null)
            {
                return attr.getStringValue();
            }
            return null;
        }
        return baseProduct.getName();
    }
    
    public String getName(LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            // Unlike getLongDescription(locale), a localized miss returns null instead of falling
            // back to the base getter.
            AttributeValue attr = findLocalizedAttributeValue("name", locale);
            if (attr != null)
            {
                return attr.getStringValue();
            }
            return null;
        }
        return baseProduct.getName(locale);
    }
    
    public String getDisplayName()
    {
        // Display name and name are the same value; setDisplayName writes the localized name.
        return getName();
    }
    
    public String getDisplayName(LocaleInformation locale)
    {
        return getName(locale);
    }
    
    public void setDisplayName(String name, LocaleInformation locale)
    {
        setName(name, locale);
    }
    
    /**
     * For a shared view the flag comes from the list price in the current request's currency;
     * without a request or currency it is false. A product master with default-variation fallback
     * enabled uses the default variation's mastered product price, and a missing variation or
     * price also gives false.
     */
    public boolean getNetPriceStatus()
    {
        if (this.isDerivedProduct())
        {
            ProductListPrice plp = null;
            String currencyCode = null;
            Request req = Request.getCurrent();
            if (req == null)
            {
                return false;
            }
            currencyCode = req.getCurrencyCode();
            if (currencyCode == null)
            {
                return false;
            }        
            
            // The manager decides whether a master without its own price borrows one from its
            // default variation.
            final ProductVariationMgr vMgr = (ProductVariationMgr)NamingMgr.getInstance().lookupManager("ProductVariationMgr");
            if (this.isProductMaster() && vMgr.isDefaultVariationFallbackEnabled())
            {
                ProductVariation pv;
                pv = getDefaultProductVariation();
                if (pv == null)
                {
                    return false;
                }
                Product masteredProduct = pv.getMasteredProduct();
                plp = masteredProduct.getListPrice(currencyCode);        
            }       
            else
            {
                plp = getListPrice(currencyCode);
            }
            if (plp == null)
            {
                return false;
            }
            return plp.isNetPrice();
        }
        else
        {
            return this.baseProduct.getNetPriceStatus();
        }
    }
    
    public Object getOfferAttribute(String name)
    {
        return baseProduct.getOfferAttribute(name);
    }
    
    public Product getOfferedProduct()
    {
        // A shared view is treated as an offer of its base product, so the base product itself is
        // returned, matching isOffer and getOfferedProductID.
        if (this.isDerivedProduct())
        {
            return this.baseProduct;
        }
        else
        {
            return this.baseProduct.getOfferedProduct();
        }
    }
    
    public String getOfferedProductID()
    {
        if (this.isDerivedProduct())
        {
            return this.baseProduct.getUUID();
        }
        else
        {
            return this.baseProduct.getOfferedProductID();
        }
    }
    
    /**
     * @see com.cyrinor.beehive.xcs.capi.product.Product#getOfferedProductIDNull()
     */
    public boolean getOfferedProductIDNull()
    {
        // A shared view always has an offered product, its base, so the Null flag is false.
        if (this.isDerivedProduct())
        {
            return false;
        }
        else
        {
            return this.baseProduct.getOfferedProductIDNull();
        }
    }
    
    public int getOffersCount()
    {
        return baseProduct.getOffersCount();
    }
    
    /**
     * The original product reference is kept on the base product for both kinds of view.
     */
    public String getOriginalProductUUID()
    {
        return baseProduct.getOriginalProductUUID();
    }
    
    public boolean getOriginalProductUUIDNull()
    {
        return baseProduct.getOriginalProductUUIDNull();
    }
    
    public double getOutgoingProductLinkMaxPosition()
    {
        if (!isDerivedProduct())
        {
            return this.baseProduct.getOutgoingProductLinkMaxPosition();
        }
        else
        {
            // Outgoing positions use the same position query as incoming ones, with the direction
            // flag set.
            return getFirstProductLinkPosition(true, false);
        }
    }
    
    public double getOutgoingProductLinkMinPosition()
    {
        if (!isDerivedProduct())
        {
            return this.baseProduct.getOutgoingProductLinkMinPosition();
        }
        else
        {
            return getFirstProductLinkPosition(true, true);
        }
    }
    
    public int getOutgoingProductLinksCount()
    {
        // Counts by loading the whole outgoing link list through the domain-aware query.
        if (this.isDerivedProduct())
        {
            return createProductLinksCollection(true).size();
        }
        else
        {
            return baseProduct.getOutgoingProductLinksCount();
        }
    }
    
    /**
     * Same resolution as getNetPriceStatus but returns the amount; Money.NOT_AVAILABLE replaces
     * every missing piece: request, currency, default variation or list price.
     */
    public Money getPrice()
    {
        if (this.isDerivedProduct())
        {
            ProductListPrice plp = null;
            String currencyCode = null;
            Request req = Request.getCurrent();
            if (req == null)
            {
                return Money.NOT_AVAILABLE;
            }
            currencyCode = req.getCurrencyCode();
            if (currencyCode == null)
            {
                return Money.NOT_AVAILABLE;
            }        
            
            final ProductVariationMgr vMgr = (ProductVariationMgr)NamingMgr.getInstance().lookupManager("ProductVariationMgr");
            if (this.isProductMaster() && vMgr.isDefaultVariationFallbackEnabled())
            {
                ProductVariation pv;
                pv = getDefaultProductVariation();
                if (pv == null)
                {
                    return Money.NOT_AVAILABLE;
                }
                Product masteredProduct = pv.getMasteredProduct();
                plp = masteredProduct.getListPrice(currencyCode);        
            }       
            else
            {
                plp = getListPrice(currencyCode);
            }
            if (plp == null)
            {
                return Money.NOT_AVAILABLE;
            }
            return plp.getAmount();
        }
        else
        {
            return baseProduct.getPrice();
        }
    }
    
    public Quantity getPriceQuantity()
    {
        // Price quantity follows the usual override rule; the object and value getters both check
        // the value column's Null flag.
        if (isDerivedProduct() && derivedProduct != null &&
                        !derivedProduct.getPriceQuantityValueNull())
        {
            return derivedProduct.getPriceQuantity();
        }
        return baseProduct.getPriceQuantity();
    }
    
    public BigDecimal getPriceQuantityValue()
    {
        if (isDerivedProduct() && derivedProduct != null &&
                        !derivedProduct.getPriceQuantityValueNull())
                        {
            return derivedProduct.getPriceQuantityValue();
                        }
        return baseProduct.getPriceQuantityValue();
    }
    
    public boolean getPriceQuantityValueNull()
    {
        if (this.isDerivedProduct() && this.derivedProduct != null &&
                        !derivedProduct.getPriceQuantityValueNull())
        {
            return false;
        }
        return baseProduct.getPriceQuantityValueNull();
    }
    
    public int getPricesCount()
    {
        // For a shared view both counts run their full query.
        return getListPricesCount() + getCostPricesCount();
    }
    
    /**
     * A master set directly on the base product is returned as a view in this view's domain.
     * Otherwise, for a mastered product, the first variation row stored for this product and this
     * view's domain supplies the master, also as a view; no row gives null.
     */
    public Product getProductMaster()
    {
        ProductViewProvider vp = (ProductViewProvider)NamingMgr.getInstance().lookupProvider("ProductViewProvider");
        if (baseProduct.getProductMaster() == null)
        {
            if (!isMastered())
            {
                return null;
            }
            ProductVariationPOFactory variationProductFactory = (ProductVariationPOFactory)NamingMgr.getInstance().lookupFactory(ProductVariationPO.class);
            Collection<ProductVariation> productVariations = variationProductFactory.getObjectsBySQLWhere("PRODUCTID=? AND DOMAINID=?", new Object[] { baseProduct.getUUID(), getDomainID() });
            Iterator<ProductVariation> productVariationsIterator = productVariations.iterator();
            ProductVariation productVariation = null;
            if (productVariationsIterator.hasNext())
            {
                productVariation = (productVariationsIterator.next());
                // Only the first row is needed, so the iterator is closed early instead of being
                // drained.
                ORMHelper.closeIterator(productVariationsIterator);
            }
            else
            {
                return null;
            }
            if (productVariation == null || productVariation.getProductMaster() == null)
            {
                return null;
            }
            else
            {
                return vp.create(productVariation.getProductMaster().getUUID(), getDomainID());
            }
        }
        else
        {
            return vp.create(baseProduct.getProductMaster().getUUID(), getDomainID());
        }
    }
    
    /**
     * @see Product#getProductMasterWithoutMasteredCheck()
     */
    public Product getProductMasterWithoutMasteredCheck()
    {
        // When no master is found through getProductMaster, the master of the base variation is
        // returned directly, not as a view in this domain.
        Product productMaster = getProductMaster();
        
        if (productMaster == null)
        {
            ProductVariation productVariation = getProductVariation();
            
            // this object is sometimes a ProductVariationViewImpl, sometimes a ProductVariationPO
            productVariation = (productVariation instanceof ProductVariationViewImpl) ? ((ProductVariationViewImpl)productVariation).getBaseProductVariation() : productVariation;
            
            if (productVariation == null)
            {
                return null;
            }
            
            productMaster = productVariation.getProductMaster();                    
        }
        
        return productMaster;
    }    
            
    public ProductRef getProductRef()
    {
        // A shared view builds its reference from the effective SKU, possibly overridden, and the
        // view domain's name.
        if (this.isDerivedProduct())
        {
            return new ProductRef(this.getSKU(), productDomain.getDomainName());
        }
        return baseProduct.getProductRef();
    }
    
    public ProductType getProductType()
    {
        // Product type and its ID cannot be overridden per domain; setters for them throw on a
        // shared view.
        return baseProduct.getProductType();
    }
    
    public String getProductTypeID()
    {
        return baseProduct.getProductTypeID();
    }
    
    public boolean getProductTypeIDNull()
    {
        return baseProduct.getProductTypeIDNull();
    }
    
    public ProductVariation getProductVariation()
    {
        // Wrapped so the variation reports this view's domain.
        ProductVariation pv = baseProduct.getProductVariation();
        return (pv == null) ? null : new ProductVariationViewImpl((ProductVariationPO) pv, getDomain());
    }
    
    public int getProductVariationsCount()
    {
        return baseProduct.getProductVariationsCount();
    }
    
    public String getSKU()
    {
        // SKU override follows the common rule; getProductRef and the log messages in purge use
        // this effective SKU.
        if (this.isDerivedProduct() && this.derivedProduct != null &&
                        !derivedProduct.getSKUNull())
        {
            return derivedProduct.getSKU();
        }
        return baseProduct.getSKU();
    }
    
    public boolean getSKUNull()
    {
        if (this.isDerivedProduct() && this.derivedProduct != null &&
                        !derivedProduct.getSKUNull())
        {
            return false;
        }
        return baseProduct.getSKUNull();
    }
    
    public String getShortDescription()
    {
        if (this.isDerivedProduct())
        {
            AttributeValue attr = findAttributeValue("shortDescription");
            if (attr != null)
            {
                return attr.getStringValue();
            }
            return null;
        }
        return baseProduct.getShortDescription();
    }
    
    public String getShortDescription(LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            AttributeValue attr = findLocalizedAttributeValue("shortDescription", locale);
            if (attr != null)
            {
                return attr.getStringValue();
            }
        }
        return baseProduct.getShortDescription(locale);
    }
    
    public Quantity getStepQuantity()
    {
        // Step quantity also feeds getMinOrderQuantityValue when neither minimum is positive.
        if (this.isDerivedProduct() && this.derivedProduct != null &&
                        !derivedProduct.getStepQuantityValueNull())
        {
            return derivedProduct.getStepQuantity();
        }
        return baseProduct.getStepQuantity();
    }
    
    public BigDecimal getStepQuantityValue()
    {
        if (this.isDerivedProduct() && this.derivedProduct != null &&
                        !derivedProduct.getStepQuantityValueNull())
        {
            return derivedProduct.getStepQuantityValue();
        }
        return baseProduct.getStepQuantityValue();
    }
    
    public boolean getStepQuantityValueNull()
    {
        if (this.isDerivedProduct() && this.derivedProduct != null &&
                        !derivedProduct.getStepQuantityValueNull())
        {
            return false;
        }
        return baseProduct.getStepQuantityValueNull();
    }
    
    public String getTaxClassID()
    {
        if (this.isDerivedProduct() && this.derivedProduct != null &&
                        !derivedProduct.getTaxClassIDNull())
        {
            return derivedProduct.getTaxClassID();
        }
        return baseProduct.getTaxClassID();
    }
    
    public boolean getTaxClassIDNull()
    {
        if (this.isDerivedProduct() && this.derivedProduct != null &&
                        !derivedProduct.getTaxClassIDNull())
        {
            return false;
        }
        return baseProduct.getTaxClassIDNull();
    }
    
    public String getTemplate()
    {
        if (this.isDerivedProduct() && this.derivedProduct != null &&
                        !derivedProduct.getTemplateNull())
        {
            return derivedProduct.getTemplate();
        }
        return baseProduct.getTemplate();
    }
    
    public boolean getTemplateNull()
    {
        if (this.isDerivedProduct() && this.derivedProduct != null &&
                        !derivedProduct.getTemplateNull())
        {
            return false;
        }
        return baseProduct.getTemplateNull();
    }
    
    public int getTypeCode()
    {
        // The derived type code is combined with the base code by bitwise OR, so an override can
        // add flags but never clear a base flag. Example: base 0b0101 and derived 0b0010 give
        // 0b0111. The derived value is used here whenever a record exists, regardless of its Null
        // flag.
        if (this.isDerivedProduct() && this.derivedProduct != null)
        {
            return (derivedProduct.getTypeCode() | baseProduct.getTypeCode());
        }
        return baseProduct.getTypeCode();
    }
    
    public boolean getTypeCodeNull()
    {
        if (this.isDerivedProduct() && this.derivedProduct != null &&
                        !derivedProduct.getTypeCodeNull())
        {
            return false;
        }
        return baseProduct.getTypeCodeNull();
    }
    
    public String getUnit()
    {
        if (this.isDerivedProduct() && this.derivedProduct != null &&
                        !derivedProduct.getUnitNull())
        {
            return derivedProduct.getUnit();
        }
        return baseProduct.getUnit();
    }
    
    public boolean getUnitNull()
    {
        if (this.isDerivedProduct() && this.derivedProduct != null &&
                        !derivedProduct.getUnitNull())
        {
            return false;
        }
        return baseProduct.getUnitNull();
    }
    
    /**
     * True only when a derived record exists with a non-null online flag; in grouped mode this
     * decides whether validity dates and availability status come from the derived record.
     */
    public boolean hasDerivedOnlineSettings()
    {
        if (this.isDerivedProduct() && this.derivedProduct != null && 
                        !this.derivedProduct.getOnlineFlagNull())
        {
            return true;
        }
        return false;
    }
    
    public Date getValidFrom()
    {
        // In grouped mode the validity date comes entirely from whichever record owns the online
        // settings, even if that date is null there.
        if (isUseDerivedOnlineSettings)
        {
            if (this.hasDerivedOnlineSettings())
            {
                return this.derivedProduct.getValidFrom();
            }
            else
            {
                return this.baseProduct.getValidFrom();
            }
        }
        else
        {
            // In per-field mode, an unset derived date falls through to the base date returned
            // after the branch.
            if (this.isDerivedProduct() && this.derivedProduct != null &&
                            !this.derivedProduct.getValidFromNull())
            {
                return derivedProduct.getValidFrom();
            }
        }
        return baseProduct.getValidFrom();
    }
    
    public boolean getValidFromNull()
    {
        // Mirrors getValidFrom so the Null flag and the value come from the same record.
        if (isUseDerivedOnlineSettings)
        {
            if (this.hasDerivedOnlineSettings())
            {
                return this.derivedProduct.getValidFromNull();
            }
            else
            {
                return this.baseProduct.getValidFromNull();
            }
        }
        else
        {
            if (this.isDerivedProduct() && this.derivedProduct != null &&
                            !derivedProduct.getValidFromNull())
            {
                return false;
            }
        }
        return baseProduct.getValidFromNull();
    }
    
    public Date getValidTo()
    {
        if (isUseDerivedOnlineSettings)
        {
            // Same grouped rule as getValidFrom, applied to the end of validity.
            if (this.hasDerivedOnlineSettings())
            {
                return this.derivedProduct.getValidTo();
            }
            else
            {
                return this.baseProduct.getValidTo();
            }
        }
        else
        {
            if (this.isDerivedProduct() && this.derivedProduct != null &&
                            !derivedProduct.getValidToNull())
            {
                return derivedProduct.getValidTo();
            }
        }
        return baseProduct.getValidTo();
    }
    
    public boolean getValidToNull()
    {
        if (isUseDerivedOnlineSettings)
        {
            if (this.hasDerivedOnlineSettings())
            {
                return this.derivedProduct.getValidToNull();
            }
            else
            {
                return this.baseProduct.getValidToNull();
            }
        }
        else
        {
            if (this.isDerivedProduct() && this.derivedProduct != null &&
                            !derivedProduct.getValidToNull())
            {
                return false;
            }
        }
        return baseProduct.getValidToNull();
    }
    
    public int getVariableVariationAttributesCount()
    {
        // Variation attributes are counted on the base product only.
        return baseProduct.getVariableVariationAttributesCount();
    }
    
    public boolean hasCatalogCategories()
    {
        // Builds the full category iterator just to test for a first element.
        return createCatalogCategoriesIterator().hasNext();
    }
    
    public void init()
    {
        // Initialising a view is rejected for shared and unshared views alike.
        throw new IllegalStateException("Method invocation not supported for product views.");
    }
    
    public boolean isAvailable()
    {
        // The derived flag is used when its object form is non-null; otherwise availability comes
        // from the base product.
        if (this.isDerivedProduct() && this.derivedProduct != null &&
                        derivedProduct.getAvailable() != null)
        {
            return derivedProduct.isAvailable();
        }
        return baseProduct.isAvailable();
    }
    
    /**
     * @return The TypeCode is taken both into account, 
     * the original product and the derived product if it is a product view.
     * And in the case of the product view, the bundle must have at least one bundle assignment,
     * otherwise the bundle is displayed as a normal product.
     */
    public boolean isBundled()
    {
        // Starts from the combined type code; for a shared view the flag also requires at least
        // one bundle assignment from the domain-aware query, whose result is closed after the
        // check.
        boolean isBundled = (getTypeCode() & ProductConstants.BUNDLED) != 0;
        if (isDerivedProduct())
        {
            Collection<BundleAssignmentPO> assignments = getProductBundleAssignments();
            boolean hasAssignments = !assignments.isEmpty();
            ORMHelper.closeCollection(assignments);
            isBundled = isBundled && hasAssignments;
        }
        return isBundled;
    }
    
    @Deprecated
    public int getCompleteness()
    {
        // Returns 0 when no completeness record is found for this view, including the base-domain
        // fallback.
        ProductCompleteness pc = getProductCompleteness(false);
        if (pc == null)
        {
            return 0;
        }
        return pc.getCompletenessStatus();
    }
    
    public boolean isRetailSet()
    {
        // Retail set and part-of-retail-set flags read the combined type code, so a derived
        // override can switch them on but not off.
        return (getTypeCode() & ProductConstants.RETAIL_SET) != 0;
    }
    
    public boolean isPartOfRetailSet()
    {
        return (getTypeCode() & ProductConstants.PART_OF_RETAIL_SET) != 0;
    }
    
    public boolean isDerivingDates()
    {
        return baseProduct.isDerivingDates();
    }
    
     
    public boolean isEndOfLife()
    {
        boolean endOfLife = false;
        // The derived end-of-life decision is used only when a derived stored date exists;
        // otherwise the base product decides.
        if (this.isDerivedProduct() && derivedProduct != null &&
                        derivedProduct.getEndOfLifeDB() != null)
        {
            endOfLife = derivedProduct.isEndOfLife();
        }
        else
        {
            endOfLife = baseProduct.isEndOfLife();
        }
        
        return endOfLife;
    }
    
    
    public boolean isInBundledProducts(Product product)
    {
        // Membership is an existence check on the domain-independent assignment key.
        return getBundleAssignment(product) != null;
    }
    
    /**
     * Linear scan over the effective categories using the categories' own equals.
     */
    public boolean isInCatalogCategories(CatalogCategory category)
    {
        Iterator<CatalogCategory> it = this.createCatalogCategoriesIterator();
        while (it.hasNext())
        {
            CatalogCategory cc = it.next();
            if (cc.equals(category))
            {
                return true;
            }
        }
        return false;
    }
    
    public boolean isInCostPrices(ProductCostPrice anElement)
    {
        // With a derived record, membership means the element equals the effective cost price for
        // its currency, whether derived or base.
        if (isDerivedProduct() && derivedProduct != null)
        {
            // FIXME: currency of anElement might differ from the current domain!
            return anElement.equals(getCostPrice(anElement.getCurrency()));
        }
        return baseProduct.isInCostPrices(anElement);
    }
    
    public boolean isInIncomingProductLinks(ProductLink anElement)
    {
        // Link membership compares the target ID with the product UUID only, so links stored in
        // any domain match.
        return anElement.getTargetID().equals(this.getUUID());
    }
    
    public boolean isInListPrices(ProductListPrice anElement)
    {
        if (isDerivedProduct() && derivedProduct != null)
        {
            // FIXME: currency of anElement might differ from the current domain!
            return anElement.equals(getListPrice(anElement.getCurrency()));
        }
        return baseProduct.isInListPrices(anElement);
    }
    
    public boolean isInOffers(Product anElement)
    {
        // Offers are stored against base products, so the element is unwrapped before the check.
        return baseProduct.isInOffers(anElement.getBaseProduct());
    }
    
    public boolean isInOrderRequiredAttributes(String attributeName)
    {
        return baseProduct.isInOrderRequiredAttributes(attributeName);
    }
    
    public boolean isInOutgoingProductLinks(ProductLink anElement)
    {
        return anElement.getSourceID().equals(this.getUUID());
    }
    
    public boolean isInPrices(ProductPrice anElement)
    {
        // Dispatches by price kind; any other price type is reported as not contained.
        if (anElement instanceof ProductListPrice)
        {
            return isInListPrices((ProductListPrice)anElement);
        }
        else if (anElement instanceof ProductCostPrice)
        {
            return isInCostPrices((ProductCostPrice)anElement);
        }
        return false;
    }
    
    public boolean isInProductVariations(ProductVariation anElement)
    {
        // A variation view is unwrapped because the base product stores plain variation objects.
        ProductVariation pv = (anElement instanceof ProductVariationViewImpl) ? 
                        ((ProductVariationViewImpl)anElement).getBaseProductVariation() : anElement;
        return baseProduct.isInProductVariations(pv);
    }
    
    public boolean isInVariableVariationAttributes(VariableVariationAttribute anElement)
    {
        return baseProduct.isInVariableVariationAttributes(anElement);
    }
    
    public boolean isLastOrderDate()
    {
        boolean isLastOrder = false;
        // Same rule as isEndOfLife, using the stored last-order date to choose the deciding
        // record.
        if (this.isDerivedProduct() && derivedProduct != null &&
                        derivedProduct.getLastOrderDateDB() != null)
        {
            isLastOrder = derivedProduct.isLastOrderDate();
        }
        else
        {
            isLastOrder = baseProduct.isLastOrderDate();
        }
        
        return isLastOrder;
    }
    
    public boolean isMastered()
    {
        if (this.isDerivedProduct() && derivedProduct != null)
        {
            // The derived mastered flag is OR-ed with the base flag, consistent with getTypeCode.
            return ((derivedProduct.getTypeCode() & ProductConstants.MASTERED) != 0 | baseProduct.isMastered());
        }
        return baseProduct.isMastered();
    }
    
    public boolean isOffer()
    {
        // Every shared view counts as an offer, consistent with getOfferedProduct returning the
        // base.
        if (this.isDerivedProduct())
        {
            return true;
        }
        return baseProduct.isOffer();
    }
    
    public boolean isOnline()
    {
        if (this.isDerivedProduct() && derivedProduct != null &&
                        derivedProduct.getOnline() != null)
        {
            return derivedProduct.isOnline();
        }
        return baseProduct.isOnline();
    }
    
    public boolean isPriceQuantityAvailable()
    {
        // When a derived record exists, it alone decides, without falling back to the base
        // product.
        if (this.isDerivedProduct() && this.derivedProduct != null)
        {
            return this.derivedProduct.isPriceQuantityAvailable();
        }
        return baseProduct.isPriceQuantityAvailable();
    }
    
    public boolean isProductBundle()
    {
        // Reads the combined type code, so a derived override can mark the product as a bundle.
        return (getTypeCode() & ProductConstants.BUNDLE) != 0;
    }
    
    public boolean isProductItem()
    {
        return baseProduct.isProductItem();
    }
    
    public boolean isProductMaster()
    {
        // Master and item status are taken from the base product only.
        return baseProduct.isProductMaster();
    }
    
    public void refreshParentEOLs()
    {
        baseProduct.refreshParentEOLs();
    }    
    
    public void refreshParentLODs()
    {
        baseProduct.refreshParentLODs();
    }
    
    public void removeFromOffers(Product instance)
    {
        // The offer to remove is unwrapped to its base product before delegating.
        baseProduct.removeFromOffers(instance.getBaseProduct());
    }
    
    public void removeFromOrderRequiredAttributes(String attributeName)
    {
        baseProduct.removeFromOrderRequiredAttributes(attributeName);
    }
    
    /**
     * A shared view stores the value when the online settings are already derived or the value
     * differs from the base; createDerivedOnlineSettings first snapshots the base group, then the
     * status is overwritten. An equal value without derived settings is ignored.
     */
    public void setAvailabilityStatus(int value)
    {
        if (this.isDerivedProduct())
        {
            if (this.hasDerivedOnlineSettings() ||
                            doOverwrite(baseProduct.getAvailabilityStatus(), value))
            {
                this.createDerivedOnlineSettings();
                this.derivedProduct.setAvailabilityStatus(value);
            }
        }
        else
        {
            baseProduct.setAvailabilityStatus(value);
        }
    }

    public void setAvailabilityStatusNull(boolean flag)
    {
        // Without a derived record there is no override to clear, so nothing happens.
        if (this.isDerivedProduct())
        {
            if (this.derivedProduct != null)
            {
                this.derivedProduct.setAvailabilityStatusNull(flag);
            }
        }
        else
        {
            baseProduct.setAvailabilityStatusNull(flag);
        }
    }
    
    /**
     * With an existing record the value is written even if equal to the base; without a record,
     * one is created only for a differing value. The handler is notified only when a write
     * happened and must be non-null in those cases.
     */
    public void setAvailable(boolean flag, ProductChangePropagationHandler productChangePropagationHandler)
    {
        if (this.isDerivedProduct())
        {
            if (this.derivedProduct != null)
            {
                this.derivedProduct.setAvailable(flag);
                productChangePropagationHandler.setAvailable(flag, this);
            }
            else
            {
                if (flag != baseProduct.isAvailable())
                {
                    this.createDerivedProduct();
                    this.derivedProduct.setAvailable(flag);
                    productChangePropagationHandler.setAvailable(flag, this);
                }
            }
        }
        else
        {
            baseProduct.setAvailable(flag, productChangePropagationHandler);
        }
    }
    
    /**
     * Same rule as the handler variant, without notification.
     */
    public void setAvailable(boolean flag)
    {
        if (this.isDerivedProduct())
        {
            if (this.derivedProduct != null)
            {
                this.derivedProduct.setAvailable(flag);
            }
            else
            {
                if (flag != baseProduct.isAvailable())
                {
                    this.createDerivedProduct();
                    this.derivedProduct.setAvailable(flag);
                }
            }
        }
        else
        {
            baseProduct.setAvailable(flag);
        }
    }
    
    public void setBundledProductQuantity(Product product, Quantity quantity)
    {
        // Zero and negative quantities are ignored, as is a product with no assignment here.
        if (quantity.getValue().signum() <= 0)
        {
            return;
        }
        BundledProduct ba = getBundleAssignment(product);
        if (ba != null)
        {
            ba.setQuantity(quantity);
        }
    }

    /**
     * With a derived record the value goes onto that record; without one, a differing value is
     * stored in a completeness record for this domain, created if needed. An unshared view
     * delegates.
     */
    @Deprecated
    public void setCompleteness(int completeness)
    {
        if (this.isDerivedProduct())
        {
            if (this.derivedProduct != null)
            {
                this.derivedProduct.setCompleteness(completeness);
            }
            else
            {
                if (completeness != baseProduct.getCompleteness())
                {
                    ProductCompleteness pc = getProductCompleteness(true);
                    pc.setCompletenessStatus(completeness);
                }
            }
        }
        else
        {
            baseProduct.setCompleteness(completeness);
        }
    }
    
    public void setDefaultCatalogCategory(CatalogCategory defaultCatalogCategory)
    {
        // A null category clears the ID; otherwise its UUID is stored through the ID setter.
        setDefaultCatalogCategoryID(defaultCatalogCategory == null ? null : defaultCatalogCategory.getUUID());
    }
    
    /**
     * A differing value creates the record and stores the override; an equal value sets the Null
     * flag through the setter below, which, unlike most Null setters, creates the derived record
     * if it is missing.
     */
    public void setDefaultCatalogCategoryID(String value)
    {
        if (this.isDerivedProduct())
        {
            if (doOverwrite(baseProduct.getDefaultCatalogCategoryID(), value))
            {
                this.createDerivedProduct();
                this.derivedProduct.setDefaultCatalogCategoryID(value);
            }
            else
            {
                this.setDefaultCatalogCategoryIDNull(true);
            }
        }
        else
        {
            baseProduct.setDefaultCatalogCategoryID(value);
        }
    }
    
    public void setDefaultCatalogCategoryIDNull(boolean flag)
    {
        if (this.isDerivedProduct())
        {
            // This Null setter creates a record even when only clearing, so the derived record
            // exists afterwards.
            if (this.derivedProduct == null)
            {
                this.createDerivedProduct();
            }
            this.derivedProduct.setDefaultCatalogCategoryIDNull(flag);
        }
        else
        {
            baseProduct.setDefaultCatalogCategoryIDNull(flag);
        }
    }
    
    public void setDefaultProductVariation(ProductVariation defaultProductVariation)
    {
        // Default variation, deriving dates, synchronisation time and similar structural fields
        // are base-only; shared views reject their setters.
        if (this.isDerivedProduct())
        {
            throw new IllegalStateException("Method invocation not supported for derived products.");
        }
        // Variation views are unwrapped before being stored on the base product.
        ProductVariation pv = (defaultProductVariation instanceof ProductVariationViewImpl) ? 
                        ((ProductVariationViewImpl)defaultProductVariation).getBaseProductVariation() : defaultProductVariation;
        baseProduct.setDefaultProductVariation(pv);
    }
    
    public void setDefaultProductVariationID(String value)
    {
        if (this.isDerivedProduct())
        {
            throw new IllegalStateException("Method invocation not supported for derived products.");
        }
        baseProduct.setDefaultProductVariationID(value);
    }
    
    public void setDefaultProductVariationIDNull(boolean flag)
    {
        if (this.isDerivedProduct())
        {
            throw new IllegalStateException("Method invocation not supported for derived products.");
        }
        baseProduct.setDefaultProductVariationIDNull(flag);
    }
    
    
    public void setDerivingDates(boolean flag)
    {
        if (this.isDerivedProduct())
        {
            throw new IllegalStateException("Method invocation not supported for derived products.");
        }
        baseProduct.setDerivingDates(flag);
    }
    
    /**
     * End-of-life and last-order dates are written to the derived record without comparing to the
     * base, so setting the base value still creates an override.
     */
    public void setEndOfLife(Date value)
    {
        if (this.isDerivedProduct())
        {
            if (this.derivedProduct == null)
            {
                this.createDerivedProduct();
            }
            this.derivedProduct.setEndOfLifeDB(value);
        }
        else
        {
            baseProduct.setEndOfLife(value);
        }
    }
    
    public void setEndOfLifeNull(boolean flag)
    {
        if (this.isDerivedProduct())
        {
            if (this.derivedProduct == null)
            {
                this.createDerivedProduct();
            }
            this.derivedProduct.setEndOfLifeDBNull(flag);
        }
        else
        {
            baseProduct.setEndOfLifeNull(flag);
        }
    }
    
    public void setLastOrderDate(Date value)
    {
        if (this.isDerivedProduct())
        {
            if (this.derivedProduct == null)
            {
                this.createDerivedProduct();
            }
            this.derivedProduct.setLastOrderDateDB(value);
        }
        else
        {
            baseProduct.setLastOrderDate(value);
        }
    }
    
    public void setLastOrderDateNull(boolean flag)
    {
        if (this.isDerivedProduct())
        {
            if (this.derivedProduct == null)
            {
                this.createDerivedProduct();
            }
            this.derivedProduct.setLastOrderDateDBNull(flag);
        }
        else
        {   
            baseProduct.setLastOrderDateNull(flag);
        }
    }
    
    public void setLastSynchronized(Date date)
    {
        if (this.isDerivedProduct())
        {
            throw new IllegalStateException("Method invocation not supported for derived products.");
        }
        baseProduct.setLastSynchronized(date);
    }
    
    public void setLongDescription(String longDescription, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            // Descriptions and names of a shared view are stored as localized string attributes
            // through the derive logic.
            this.putLocalizedString("longDescription", longDescription, locale);
        }
        else
        {
            baseProduct.setLongDescription(longDescription, locale);
        }
    }
    
    /**
     * Stores an override only when doOverwrite reports a difference; otherwise the override is
     * cleared, which does nothing without a record. Example: base "ACME" and value "ACME" clear
     * the override; with base null, an empty string clears it too. The same rule applies to the
     * other value setters below.
     */
    public void setManufacturerName(String value)
    {
        if (this.isDerivedProduct())
        {
            if (doOverwrite(baseProduct.getManufacturerName(), value))
            {
                this.createDerivedProduct();
                this.derivedProduct.setManufacturerName(value);
            }
            else
            {
                this.setManufacturerNameNull(true);
            }
        }
        else
        {
            baseProduct.setManufacturerName(value);
        }
    }
    
    
    public void setManufacturerNameNull(boolean flag)
    {
        if (this.isDerivedProduct())
        {
            if (this.derivedProduct != null)
            {
                this.derivedProduct.setManufacturerNameNull(flag);
            }
        }
        else
        {
            baseProduct.setManufacturerNameNull(flag);
        }
    }
    
    public void setManufacturerSKU(String value)
    {
        if (this.isDerivedProduct())
        {
            if (doOverwrite(baseProduct.getManufacturerSKU(), value))
            {
                this.createDerivedProduct();
                this.derivedProduct.setManufacturerSKU(value);
            }
            else
            {
                this.setManufacturerSKUNull(true);
            }
        }
        else
        {
            baseProduct.setManufacturerSKU(value);
        }
    }
    
    public void setManufacturerSKUNull(boolean flag)
    {
        if (this.isDerivedProduct())
        {
            if (this.derivedProduct != null)
            {
                this.derivedProduct.setManufacturerSKUNull(flag);
            }
        }
        else
        {
            baseProduct.setManufacturerSKUNull(flag);
        }
    }
    
    public void setSupplierName(String value)
    {
        if (this.isDerivedProduct())
        {
            if (doOverwrite(baseProduct.getSupplierName(), value))
            {
                this.createDerivedProduct();
                this.derivedProduct.setSupplierName(value);
            }
            else
            {
                this.setSupplierNameNull(true);
            }
        }
        else
        {
            baseProduct.setSupplierName(value);
        }
    }
    
    
    public void setSupplierNameNull(boolean flag)
    {
        if (this.isDerivedProduct())
        {
            if (this.derivedProduct != null)
            {
                this.derivedProduct.setSupplierNameNull(flag);
            }
        }
        else
        {
            baseProduct.setSupplierNameNull(flag);
        }
    }
    
    public void setSupplierSKU(String value)
    {
        if (this.isDerivedProduct())
        {
            if (doOverwrite(baseProduct.getSupplierSKU(), value))
            {
                this.createDerivedProduct();
                this.derivedProduct.setSupplierSKU(value);
            }
            else
            {
                this.setSupplierSKUNull(true);
            }
        }
        else
        {
            baseProduct.setSupplierSKU(value);
        }
    }
    
    public void setSupplierSKUNull(boolean flag)
    {
        if (this.isDerivedProduct())
        {
            if (this.derivedProduct != null)
            {
                this.derivedProduct.setSupplierSKUNull(flag);
            }
        }
        else
        {
            baseProduct.setSupplierSKUNull(flag);
        }
    }
    
    
    /**
     * The quantity object is written straight to the derived record, creating it if needed,
     * without comparing to the base.
     */
    public void setMinOrderQuantity(Quantity quantity)
    {
        if (this.isDerivedProduct())
        {
            if (this.derivedProduct == null)
            {
                this.createDerivedProduct();
            }
            this.derivedProduct.setMinOrderQuantity(quantity);
        }
        else
        {
            baseProduct.setMinOrderQuantity(quantity);
        }
    }
    
    /**
     * doOverwrite uses compareTo for BigDecimal, so setting 2.00 over a base of 2 clears the
     * override rather than storing it.
     */
    public void setMinOrderQuantityValue(BigDecimal value)
    {
        if (this.isDerivedProduct())
        {
            if (doOverwrite(baseProduct.getMinOrderQuantityValue(), value))
            {
                this.createDerivedProduct();
                this.derivedProduct.setMinOrderQuantityValue(value);
            }
            else
            {
                this.setMinOrderQuantityValueNull(true);
            }
        }
        else
        {
            baseProduct.setMinOrderQuantityValue(value);
        }
    }
    
    public void setMinOrderQuantityValueNull(boolean flag)
    {
        if (this.isDerivedProduct())
        {
            if (this.derivedProduct != null)
            {
                this.derivedProduct.setMinOrderQuantityValueNull(flag);
            }
        }
        else
        {
            baseProduct.setMinOrderQuantityValueNull(flag);
        }
    }
    
    public void setName(String name)
    {
        // Writes the name in the lead locale captured at construction.
        setName(name, leadLocale);
    }
    
    public void setName(String name, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            this.putLocalizedString("name", name, locale);
        }
        else
        {
            baseProduct.setName(name, locale);
        }
    }
    
    public void setOfferedProduct(Product offeredProduct)
    {
        if (this.isDerivedProduct())
        {
            throw new IllegalStateException("Method invocation not supported for derived products.");
        }
        baseProduct.setOfferedProduct(offeredProduct == null ? null : offeredProduct.getBaseProduct());
    }
    
    public void setOfferedProductID(String value, ProductChangePropagationHandler productChangePropagationHandler)
    {
        if (this.isDerivedProduct())
        {
            throw new IllegalStateException("Method invocation not supported for derived products.");
        }
        baseProduct.setOfferedProductID(value, productChangePropagationHandler);
    }
    
    public void setOffline()
    {
        // setOffline and setOnline both end in setOnline(boolean, null), so no propagation handler
        // is called.
        this.setOnline(false);
    }
    
    public void setOnline()
    {
        this.setOnline(true);
    }
    
    /**
     * Same storing rule as setAvailabilityStatus: the flag is written when online settings are
     * already derived or it differs from the base, after snapshotting the base group. The handler
     * is optional here and is notified only after a write.
     */
    public void setOnline(boolean flag, ProductChangePropagationHandler productChangePropagationHandler)
    {
        if (this.isDerivedProduct())
        {
            if (this.hasDerivedOnlineSettings() ||
                            flag != baseProduct.isOnline())
            {
                this.createDerivedOnlineSettings();
                this.derivedProduct.setOnline(flag);
                if (productChangePropagationHandler != null)
                {
                    productChangePropagationHandler.setOnline(flag, this);
                }
            }
        }
        else
        {
            if (productChangePropagationHandler == null)
            {
                baseProduct.setOnline(flag);
            }
            else
            {
                baseProduct.setOnline(flag, productChangePropagationHandler);
            }
        }
    }
    
    /**
     * Snapshots the base online flag, validity dates and availability status into the derived
     * record before any one of them is overridden, so that grouped mode, which reads all four from
     * the derived record, sees a complete set. A second call does nothing once the derived online
     * flag is set.
     */
    public void createDerivedOnlineSettings()
    {
        if (this.hasDerivedOnlineSettings())
        {
            return;
        }
        this.createDerivedProduct();
        // The online flag is copied first; once set, hasDerivedOnlineSettings turns true.
        this.derivedProduct.setOnline(baseProduct.isOnline());
        this.derivedProduct.setValidFrom(baseProduct.getValidFrom());
        this.derivedProduct.setValidTo(baseProduct.getValidTo());
        this.derivedProduct.setAvailabilityStatus(baseProduct.getAvailabilityStatus());
    }
    
    public void setOnline(boolean flag)
    {
        this.setOnline(flag, null);
    }

    public void setOriginalProductUUID(String value)
    {
        // Original product UUID and its Null flag are base-only fields.
        if (this.isDerivedProduct())
        {
            throw new IllegalStateException("Method invocation not supported for derived products.");
        }
        baseProduct.setOriginalProductUUID(value);
    }
    
    public void setOriginalProductUUIDNull(boolean flag)
    {
        if (this.isDerivedProduct())
        {
            throw new IllegalStateException("Method invocation not supported for derived products.");
        }
        baseProduct.setOriginalProductUUIDNull(flag);
    }
    
    /**
     * Price quantity follows the compare-then-override rule of the other value setters.
     */
    public void setPriceQuantityValue(BigDecimal value)
    {
        if (this.isDerivedProduct())
        {
            if (doOverwrite(baseProduct.getPriceQuantityValue(), value))
            {
                this.createDerivedProduct();
                this.derivedProduct.setPriceQuantityValue(value);
            }
            else
            {
                this.setPriceQuantityValueNull(true);
            }
        }
        else
        {
            baseProduct.setPriceQuantityValue(value);
        }
    }
    
    public void setPriceQuantityValueNull(boolean flag)
    {
        if (this.isDerivedProduct())
        {
            if (this.derivedProduct != null)
            {
                this.derivedProduct.setPriceQuantityValueNull(flag);
            }
        }
        else
        {
            baseProduct.setPriceQuantityValueNull(flag);
        }
    }
    
    public void setProductType(ProductType productType)
    {
        // Product type changes are rejected on shared views in every overload.
        if (this.isDerivedProduct())
        {
            throw new IllegalStateException("Method invocation not supported for derived products.");
        }
        baseProduct.setProductType(productType);
    }
    
    public void setProductTypeID(String value, ProductChangePropagationHandler productChangePropagationHandler)
    {
        if (this.isDerivedProduct())
        {
            throw new IllegalStateException("Method invocation not supported for derived products.");
        }
        baseProduct.setProductTypeID(value, productChangePropagationHandler);
    }
    
    public void setProductTypeID(String value)
    {
        if (this.isDerivedProduct())
        {
            throw new IllegalStateException("Method invocation not supported for derived products.");
        }
        baseProduct.setProductTypeID(value);
    }
    
    public void setProductTypeIDNull(boolean flag)
    {
        if (this.isDerivedProduct())
        {
            throw new IllegalStateException("Method invocation not supported for derived products.");
        }
        baseProduct.setProductTypeIDNull(flag);
    }
    
    public void setProductVariation(ProductVariation productVariation)
    {
        // Variation views are unwrapped before being set on the base product.
        if (this.isDerivedProduct())
        {
            throw new IllegalStateException("Method invocation not supported for derived products.");
        }
        ProductVariation pv = (productVariation instanceof ProductVariationViewImpl) ? 
                        ((ProductVariationViewImpl)productVariation).getBaseProductVariation() : productVariation;
        baseProduct.setProductVariation(pv);
    }
    
    
    /**
     * For a shared view the previous effective SKU is captured, the SKU is stored through setSKU,
     * and the handler is told old and new values when they differ, or just the value otherwise.
     * The handler is dereferenced on this path and must be non-null.
     */
    public void setSKU(String value, ProductChangePropagationHandler productChangePropagationHandler)
    {
        if (this.isDerivedProduct())
        {
            String oldSKU = this.getSKU();
            this.setSKU(value);
            if ((oldSKU == null && value != null) || (oldSKU != null && !oldSKU.equals(value)))
            {
                productChangePropagationHandler.setSKU(oldSKU, value, this);
            }
            else
            {
                productChangePropagationHandler.setSKU(value, this);
            }
        }
        else
        {
            baseProduct.setSKU(value, productChangePropagationHandler);
        }
    }
    
    /**
     * A SKU equal to the base SKU clears the override, so the view shows the base SKU again.
     */
    public void setSKU(String value)
    {
        if (this.isDerivedProduct())
        {
            if (doOverwrite(baseProduct.getSKU(), value))
            {
                this.createDerivedProduct();
                this.derivedProduct.setSKU(value);
            }
            else
            {
                this.setSKUNull(true);
            }
        }
        else
        {
            baseProduct.setSKU(value);
        }
    }

    public void setSKUNull(boolean flag)
    {
        // Clearing a SKU override without a derived record does nothing.
        if (this.isDerivedProduct())
        {
            if (this.derivedProduct != null)
            {
                this.derivedProduct.setSKUNull(flag);
            }
        }
        else
        {
            baseProduct.setSKUNull(flag);
        }
    }
    
    public void setShortDescription(String shortDescription, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            // Stored as a localized string attribute on a shared view, with equal-to-base values
            // removing the override.
            this.putLocalizedString("shortDescription", shortDescription, locale);
        }
        else
        {
            baseProduct.setShortDescription(shortDescription, locale);
        }
    }
    
    /**
     * Step quantity objects are written directly, like the minimum and maximum order quantity
     * objects.
     */
    public void setStepQuantity(Quantity quantity)
    {
        if (this.isDerivedProduct())
        {
            if (this.derivedProduct == null)
            {
                this.createDerivedProduct();
            }
            this.derivedProduct.setStepQuantity(quantity);
        }
        else
        {
            baseProduct.setStepQuantity(quantity);
        }
    }
    
    /**
     * Compared with the base step value through compareTo before storing.
     */
    public void setStepQuantityValue(BigDecimal value)
    {
        if (this.isDerivedProduct())
        {
            if (doOverwrite(baseProduct.getStepQuantityValue(), value))
            {
                this.createDerivedProduct();
                this.derivedProduct.setStepQuantityValue(value);
            }
            else
            {
                this.setStepQuantityValueNull(true);
            }
        }
        else
        {
            baseProduct.setStepQuantityValue(value);
        }
    }
    
    public void setStepQuantityValueNull(boolean flag)
    {
        if (this.isDerivedProduct())
        {
            if (this.derivedProduct != null)
            {
                this.derivedProduct.setStepQuantityValueNull(flag);
            }
        }
        else
        {
            baseProduct.setStepQuantityValueNull(flag);
        }
    }
    
    public void setTaxClassID(String value)
    {
        if (this.isDerivedProduct())
        {
            // A differing tax class is stored; an equal one clears the override.
            if (doOverwrite(baseProduct.getTaxClassID(), value))
            {
                this.createDerivedProduct();
                this.derivedProduct.setTaxClassID(value);
            }
            else
            {
                this.setTaxClassIDNull(true);
            }
        }
        else
        {
            baseProduct.setTaxClassID(value);
        }
    }
    
    public void setTaxClassIDNull(boolean flag)
    {
        if (this.isDerivedProduct())
        {
            if (this.derivedProduct != null)
            {
                this.derivedProduct.setTaxClassIDNull(flag);
            }
        }
        else
        {
            baseProduct.setTaxClassIDNull(flag);
        }
    }
    
    public void setTemplate(String value)
    {
        if (this.isDerivedProduct())
        {
            // Template follows the same compare-then-override rule.
            if (doOverwrite(baseProduct.getTemplate(), value))
            {
                this.createDerivedProduct();
                this.derivedProduct.setTemplate(value);
            }
            else
            {
                this.setTemplateNull(true);
            }
        }
        else
        {
            baseProduct.setTemplate(value);
        }
    }
    
    public void setTemplateNull(boolean flag)
    {
        if (this.isDerivedProduct())
        {
            if (this.derivedProduct != null)
            {
                this.derivedProduct.setTemplateNull(flag);
            }
        }
        else
        {
            baseProduct.setTemplateNull(flag);
        }
    }
    
    /**
     * A shared view replaces the derived type code wholesale and ignores the handler; since
     * getTypeCode ORs in the base code, base flags remain visible.
     */
    public void setTypeCode(int value, ProductChangePropagationHandler productChangePropagationHandler)
    {
        if (this.isDerivedProduct())
        {
            if (this.derivedProduct == null)
            {
                this.createDerivedProduct();
            }
            this.derivedProduct.setTypeCode(value);
        }
        else
        {
            baseProduct.setTypeCode(value, productChangePropagationHandler);
        }
    }
    
    public void setTypeCode(int value)
    {
        if (this.isDerivedProduct())
        {
            if (this.derivedProduct == null)
            {
                this.createDerivedProduct();
            }
            this.derivedProduct.setTypeCode(value);
        }
        else
        {
            baseProduct.setTypeCode(value);
        }
    }

    /**
     * The derived record is created even when only the Null flag is set.
     */
    public void setTypeCodeNull(boolean flag)
    {
        if (this.isDerivedProduct())
        {
            if (this.derivedProduct == null)
            {
                this.createDerivedProduct();
            }
            this.derivedProduct.setTypeCodeNull(flag);
        }
        else
        {
            baseProduct.setTypeCodeNull(flag);
        }
    }
    
    public void setUnit(String value)
    {
        if (this.isDerivedProduct())
        {
            // Unit follows the compare-then-override rule; getBundledProductQuantity uses the
            // effective unit of the bundled product.
            if (doOverwrite(baseProduct.getUnit(), value))
            {
                this.createDerivedProduct();
                this.derivedProduct.setUnit(value);
            }
            else
            {
                this.setUnitNull(true);
            }
        }
        else
        {
            baseProduct.setUnit(value);
        }
    }
    
    public void setUnitNull(boolean flag)
    {
        if (this.isDerivedProduct())
        {
            if (this.derivedProduct != null)
            {
                this.derivedProduct.setUnitNull(flag);
            }
        }
        else
        {
            baseProduct.setUnitNull(flag);
        }
    }
    
    /**
     * Same storing rule as setOnline, with Date values compared through compareTo by doOverwrite.
     */
    public void setValidFrom(Date value)
    {
        if (this.isDerivedProduct())
        {
            if (this.hasDerivedOnlineSettings() ||
                            doOverwrite(baseProduct.getValidFrom(), value))
            {
                this.createDerivedOnlineSettings();
                this.derivedProduct.setValidFrom(value);
            }
        }
        else
        {
            baseProduct.setValidFrom(value);
        }
    }
    
    public void setValidTo(Date value)
    {
        if (this.isDerivedProduct())
        {
            // The end of validity uses the same rule, snapshotting the whole online group first.
            if (this.hasDerivedOnlineSettings() || 
                            doOverwrite(baseProduct.getValidTo(), value))
            {
                this.createDerivedOnlineSettings();
                this.derivedProduct.setValidTo(value);
            }
        }
        else
        {
            baseProduct.setValidTo(value);
        }
    }

    public void addRoleAssignment(Role role, UserGroup group)
    {
        // Role assignments live on the base product; shared views may read them but not change
        // them.
        if (this.isDerivedProduct())
        {
            throw new IllegalStateException("Method invocation not supported for derived products.");
        }
        baseProduct.addRoleAssignment(role, group);
    }

    public Iterator createAssignablePermissionTypesIdIterator()
    {
        return baseProduct.createAssignablePermissionTypesIdIterator();
    }

    public Iterator createRoleAssignmentsIterator()
    {
        return baseProduct.createRoleAssignmentsIterator();
    }

    public boolean isAssignableRole(Role role)
    {
        return baseProduct.isAssignableRole(role);
    }

    public void removeRoleAssignment(Role role, UserGroup group)
    {
        if (this.isDerivedProduct())
        {
            throw new IllegalStateException("Method invocation not supported for derived products.");
        }
        baseProduct.removeRoleAssignment(role, group);
    }

    public boolean containsAttribute(String name)
    {
        // A shared view answers through the layered lookup, so a base attribute counts as present.
        if (this.isDerivedProduct())
        {
            return findAttributeValue(name) != null;
        }
        return baseProduct.containsAttribute(name);
    }

    /**
     * A shared view returns the union of derived and base attribute names; the HashSet removes
     * duplicates and gives no particular order.
     */
    public Iterator<String> createAttributeNamesIterator()
    {
        if (isDerivedProduct())
        {
            HashSet<String> result = new HashSet<String>();
            if (this.derivedProduct != null)
            {
                for (AttributeValue a : derivedProduct.getAttributeValues())
                {
                    result.add(a.getName());
                }
            }
            Iterator<String> it = baseProduct.createAttributeNamesIterator();
            while(it.hasNext())
            {
                result.add(it.next());
            }
            return result.iterator();
        }
        else
        {
            return baseProduct.createAttributeNamesIterator();
        }
    }
    
    public Iterator<AttributeValue> createAttributeValuesIterator()
    {
        if (this.isDerivedProduct())
        {
            // The merged, sorted set of derived values and wrapped base values.
            return getAttributeValues().iterator();
        }
        return baseProduct.createAttributeValuesIterator();
    }

    public Iterator createAttributeValuesIterator(String name)
    {
        if (this.isDerivedProduct())
        {
            // Name filtering runs over the merged values of a shared view.
            return new FilterIterator(createAttributeValuesIterator(), new AttributeValueNameFilterCondition(name));
        }
        return baseProduct.createAttributeValuesIterator(name);
    }
    
    public Object getAttribute(String name)
    {
        if (this.isDerivedProduct())
        {
            AttributeValue attr = findAttributeValue(name);
            if (attr != null)
            {
                return attr.getObject();
            }
            return null;
        }
        return baseProduct.getAttribute(name);
    }

    /**
     * Returns 0 when no layer has the attribute.
     */
    public int getAttributeType(String anAttributeName)
    {
        if (this.isDerivedProduct())
        {
            AttributeValue attr = findAttributeValue(anAttributeName);
            if (attr != null)
            {
                return attr.getType();
            }
            return 0;
        }
        return baseProduct.getAttributeType(anAttributeName);
    }

    public AttributeValue getAttributeValue(String name)
    {
        if (this.isDerivedProduct())
        {
            return findAttributeValue(name);
        }
        return baseProduct.getAttributeValue(name);
    }

    public AttributeValue getAttributeValue(String name, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            return findLocalizedAttributeValue(name, locale);
        }
        return baseProduct.getAttributeValue(name, locale);
    }

    public int getAttributeValuesCount()
    {
        if (this.isDerivedProduct())
        {
            return getAttributeValues().size();
        }
        return baseProduct.getAttributeValuesCount();
    }

    /**
     * Typed getters return null when the effective value has another type, rather than converting
     * it; the following getters work the same way.
     */
    public Double getDouble(String name)
    {
        if (this.isDerivedProduct())
        {
            AttributeValue attr = findAttributeValue(name);
            if (attr != null && attr.getType() == AttributeValue.DOUBLE)
            {
                return attr.getDoubleValue();
            }
            return null;
        }
        return baseProduct.getDouble(name);
    }

    public Integer getInteger(String name)
    {
        if (this.isDerivedProduct())
        {
            AttributeValue attr = findAttributeValue(name);
            if (attr != null && attr.getType() == AttributeValue.INTEGER)
            {
                return attr.getIntValue();
            }
            return null;
        }
        return baseProduct.getInteger(name);
    }

    public Long getLong(String name)
    {
        if (this.isDerivedProduct())
        {
            AttributeValue attr = findAttributeValue(name);
            if (attr != null && attr.getType() == AttributeValue.LONG)
            {
                return attr.getLongValue();
            }
            return null;
        }
        return baseProduct.getLong(name);
    }

    public Boolean getBoolean(String name)
    {
        if (this.isDerivedProduct())
        {
            AttributeValue attr = findAttributeValue(name);
            if (attr != null && attr.getType() == AttributeValue.BOOLEAN)
            {
                return attr.getBooleanValue();
            }
            return null;
        }
        return baseProduct.getBoolean(name);
    }

    public Date getDate(String name)
    {
        if (this.isDerivedProduct())
        {
            AttributeValue attr = findAttributeValue(name);
            if (attr != null && attr.getType() == AttributeValue.DATE)
            {
                return attr.getDateValue();
            }
            return null;
        }
        return baseProduct.getDate(name);
    }

    public BigDecimal getDecimal(String name)
    {
        if (this.isDerivedProduct())
        {
            AttributeValue attr = findAttributeValue(name);
            if (attr != null && attr.getType() == AttributeValue.DECIMAL)
            {
                return attr.getDecimalValue();
            }
            return null;
        }
        return baseProduct.getDecimal(name);
    }

    public Money getMoney(String name)
    {
        if (this.isDerivedProduct())
        {
            AttributeValue attr = this.findAttributeValue(name);
            if (attr != null && attr.getType() == AttributeValue.MONEY)
            {
                return attr.getMoneyValue();
            }
            return null;
        }
        return baseProduct.getMoney(name);
    }

    public Quantity getQuantity(String name)
    {
        if (this.isDerivedProduct())
        {
            AttributeValue attr = findAttributeValue(name);
            if (attr != null && attr.getType() == AttributeValue.QUANTITY)
            {
                return attr.getQuantityValue();
            }
            return null;
        }
        return baseProduct.getQuantity(name);
    }

    /**
     * The localized getters fall back to the base product's own getter when the layered lookup
     * finds nothing or, in the typed versions, the type does not match.
     */
    public Object getLocalizedAttribute(String name, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            AttributeValue attr = findLocalizedAttributeValue(name, locale);
            if (attr != null)
            {
                return attr.getObject();
            }
        }
        return this.baseProduct.getLocalizedAttribute(name, locale);
    }

    public Double getLocalizedDouble(String name, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            AttributeValue attr = findLocalizedAttributeValue(name, locale);
            if (attr != null && attr.getType() == AttributeValue.DOUBLE)
            {
                return attr.getDoubleValue();
            }
        }
        return this.baseProduct.getLocalizedDouble(name, locale);
    }

    public Integer getLocalizedInteger(String name, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            AttributeValue attr = findLocalizedAttributeValue(name, locale);
            if (attr != null && attr.getType() == AttributeValue.INTEGER)
            {
                return attr.getIntValue();
            }
        }
        return this.baseProduct.getLocalizedInteger(name, locale);
    }

    public Long getLocalizedLong(String name, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            AttributeValue attr = findLocalizedAttributeValue(name, locale);
            if (attr != null && attr.getType() == AttributeValue.LONG)
            {
                return attr.getLongValue();
            }
        }
        return this.baseProduct.getLocalizedLong(name, locale);
    }

    public Boolean getLocalizedBoolean(String name, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            AttributeValue attr = findLocalizedAttributeValue(name, locale);
            if (attr != null && attr.getType() == AttributeValue.BOOLEAN)
            {
                return attr.getBooleanValue();
            }
        }
        return this.baseProduct.getLocalizedBoolean(name, locale);
    }

    public Date getLocalizedDate(String name, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            AttributeValue attr = findLocalizedAttributeValue(name, locale);
            if (attr != null && attr.getType() == AttributeValue.DATE)
            {
                return attr.getDateValue();
            }
        }
        return this.baseProduct.getLocalizedDate(name, locale);
    }

    public BigDecimal getLocalizedDecimal(String name, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            AttributeValue attr = findLocalizedAttributeValue(name, locale);
            if (attr != null && attr.getType() == AttributeValue.DECIMAL)
            {
                return attr.getDecimalValue();
            }
        }
        return this.baseProduct.getLocalizedDecimal(name, locale);
    }

    public Money getLocalizedMoney(String name, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            AttributeValue attr = findLocalizedAttributeValue(name, locale);
            if (attr != null && attr.getType() == AttributeValue.MONEY)
            {
                return attr.getMoneyValue();
            }
        }
        return this.baseProduct.getLocalizedMoney(name, locale);
    }

    public Quantity getLocalizedQuantity(String name, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            AttributeValue attr = findLocalizedAttributeValue(name, locale);
            if (attr != null && attr.getType() == AttributeValue.QUANTITY)
            {
                return attr.getQuantityValue();
            }
        }
        return this.baseProduct.getLocalizedQuantity(name, locale);
    }

    public PersistentObject getLocalizedObject(String name, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            AttributeValue attr = findLocalizedAttributeValue(name, locale);
            if (attr != null && attr.getType() == AttributeValue.PERSISTENT_OBJECT)
            {
                return attr.getPersistentObjectValue();
            }
        }
        return this.baseProduct.getLocalizedObject(name, locale);
    }

    public String getLocalizedString(String name, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            AttributeValue attr = findLocalizedAttributeValue(name, locale);
            if (attr != null && attr.getType() == AttributeValue.STRING)
            {
                return attr.getStringValue();
            }
        }
        return this.baseProduct.getLocalizedString(name, locale);
    }

    public String getLocalizedText(String name, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            AttributeValue attr = findLocalizedAttributeValue(name, locale);
            if (attr != null && attr.getType() == AttributeValue.TEXT)
            {
                return attr.getTextValue();
            }
        }
        return this.baseProduct.getLocalizedText(name, locale);
    }

    /**
     * The numbers tested are the ones the putMultiple methods pass (4 for integers, 5 doubles, 6
     * strings, 15 longs, 16 booleans, 17 dates, 18 decimals), and the value's object is returned
     * as an iterator; any other type or a missing value gives an empty iterator.
     */
    public Iterator getMultipleAttributes(String name)
    {
        if (this.isDerivedProduct())
        {
            AttributeValue values = findAttributeValue(name);
            if (values != null)
            {
                int type = values.getType();
                if (type == 4 || type == 5
                                || type == 6 ||
                                type == 16 || type == 17 ||
                                type == 18 || type == 15)
                {
                    return (Iterator) values.getObject();
                }
            }

            return Iterators.createEmptyIterator();
        }
        return baseProduct.getMultipleAttributes(name);
    }

    /**
     * The wrapper is removed before the cast because a wrapped base value is not the concrete
     * class; only the three listed multiple types are counted here, and any other case falls
     * through to the base product's count.
     */
    public int getMultipleAttributesCount(String name)
    {
        if (this.isDerivedProduct())
        {
            //FIXME XMLCustomAttribute?
            XMLCustomAttribute av = (XMLCustomAttribute) unwrap(findAttributeValue(name));
            if (av != null)
            {
                if (av.getType() == AttributeValue.MULTIPLE_INTEGER)
                {
                    return av.getMultipleIntegers().size();
                }
                else if (av.getType() == AttributeValue.MULTIPLE_DOUBLE)
                {
                    return av.getMultipleDoubles().size();
                }
                else if (av.getType() == AttributeValue.MULTIPLE_STRING)
                {
                    return av.getMultipleStrings().size();
                }
            }
        }
        return baseProduct.getMultipleAttributesCount(name);
    }

    /**
     * Reaches the wrapped value, which is the base value or, after a first change, the derived
     * copy.
     */
    private AttributeValue unwrap(AttributeValue av)
    {
        return av instanceof AttributeValueCopyOnChangeWrapper ? ((AttributeValueCopyOnChangeWrapper) av).delegate : av;
    }

    /**
     * Each typed multiple getter checks the type number its put method stores and returns the
     * value's iterator, or an empty one.
     */
    public Iterator getMultipleDoubles(String name)
    {
        if (this.isDerivedProduct())
        {
            Iterator result = Iterators.createEmptyIterator();
            AttributeValue values = findAttributeValue(name);
            if (values != null && values.getType() == 5)
            {
                result = (Iterator) values.getObject();
            }
            return result;
        }
        return baseProduct.getMultipleDoubles(name);
    }

    public Iterator getMultipleIntegers(String name)
    {
        if (this.isDerivedProduct())
        {
            Iterator result = Iterators.createEmptyIterator();
            AttributeValue values = findAttributeValue(name);
            if (values != null && values.getType() == 4)
            {
                result = (Iterator) values.getObject();
            }
            return result;
        }
        return baseProduct.getMultipleIntegers(name);
    }

    public Iterator getMultipleLongs(String name)
    {
        if (this.isDerivedProduct())
        {
            Iterator result = Iterators.createEmptyIterator();
            AttributeValue values = findAttributeValue(name);
            if (values != null && values.getType() == 15)
            {
                result = (Iterator) values.getObject();
            }
            return result;
        }
        return baseProduct.getMultipleLongs(name);
    }

    public Iterator getMultipleBooleans(String name)
    {
        if (this.isDerivedProduct())
        {
            Iterator result = Iterators.createEmptyIterator();
            AttributeValue values = findAttributeValue(name);
            if (values != null && values.getType() == 16)
            {
                result = (Iterator) values.getObject();
            }
            return result;
        }
        return baseProduct.getMultipleBooleans(name);
    }

    public Iterator getMultipleDates(String name)
    {
        if (this.isDerivedProduct())
        {
            Iterator result = Iterators.createEmptyIterator();
            AttributeValue values = findAttributeValue(name);
            if (values != null && values.getType() == 17)
            {
                result = (Iterator) values.getObject();
            }
            return result;
        }
        return baseProduct.getMultipleDates(name);
    }

    public Iterator getMultipleDecimals(String name)
    {
        if (this.isDerivedProduct())
        {
            Iterator result = Iterators.createEmptyIterator();
            AttributeValue values = findAttributeValue(name);
            if (values != null && values.getType() == 18)
            {
                result = (Iterator) values.getObject();
            }
            return result;
        }
        return baseProduct.getMultipleDecimals(name);
    }

    /**
     * Only integer, double and string lists are returned for the localized general getter; other
     * types give an empty iterator.
     */
    public Iterator getMultipleLocalizedAttributes(String name, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            Iterator result = Iterators.createEmptyIterator();
            AttributeValue values = findLocalizedAttributeValue(name, locale);
            if (values != null)
            {
                int type = values.getType();
                if (type == 4
                                || type == 5
                                || type == 6)
                {
                    result = (Iterator) values.getObject();
                }
            }
            return result;
        }
        return baseProduct.getMultipleLocalizedAttributes(name, locale);
    }

    /**
     * Unlike the unlocalized count, a found value of an uncounted type returns 0 instead of asking
     * the base product.
     */
    public int getMultipleLocalizedAttributesCount(String name, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            //FIXME XMLCustomAttribute?
            XMLCustomAttribute av = (XMLCustomAttribute) unwrap(findLocalizedAttributeValue(name, locale));
            if (av != null)
            {
                if (av.getType() == AttributeValue.MULTIPLE_INTEGER)
                {
                    return av.getMultipleIntegers().size();
                }
                if (av.getType() == AttributeValue.MULTIPLE_DOUBLE)
                {
                    return av.getMultipleDoubles().size();
                }
                if (av.getType() == AttributeValue.MULTIPLE_STRING)
                {
                    return av.getMultipleStrings().size();
                }
                return 0;
            }
        }
        return baseProduct.getMultipleLocalizedAttributesCount(name, locale);
    }

    public Iterator getMultipleLocalizedDoubles(String name, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            Iterator result = Iterators.createEmptyIterator();
            AttributeValue values = findLocalizedAttributeValue(name, locale);
            if (values != null && values.getType() == 5)
            {
                result = (Iterator) values.getObject();
            }
            return result;
        }
        return baseProduct.getMultipleLocalizedDoubles(name, locale);
    }

    public Iterator getMultipleLocalizedIntegers(String name, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            Iterator result = Iterators.createEmptyIterator();
            AttributeValue values = findLocalizedAttributeValue(name, locale);
            if (values != null && values.getType() == 4)
            {
                result = (Iterator) values.getObject();
            }
            return result;
        }
        return baseProduct.getMultipleLocalizedIntegers(name, locale);
    }

    /**
     * The localized multiple getters repeat the same type check, on the locale-specific lookup.
     */
    public Iterator getMultipleLocalizedLongs(String name, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            Iterator result = Iterators.createEmptyIterator();
            AttributeValue values = findLocalizedAttributeValue(name, locale);
            if (values != null && values.getType() == 15)
            {
                result = (Iterator) values.getObject();
            }
            return result;
            
        }
        return baseProduct.getMultipleLocalizedLongs(name, locale);
    }


    public Iterator getMultipleLocalizedBooleans(String name, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            Iterator result = Iterators.createEmptyIterator();
            AttributeValue values = findLocalizedAttributeValue(name, locale);
            if (values != null && values.getType() == 16)
            {
                result = (Iterator) values.getObject();
            }
            return result;
        }
        return baseProduct.getMultipleLocalizedBooleans(name, locale);
    }

    public Iterator getMultipleLocalizedDates(String name, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            Iterator result = Iterators.createEmptyIterator();
            AttributeValue values = findLocalizedAttributeValue(name, locale);
            if (values != null && values.getType() == 17)
            {
                result = (Iterator) values.getObject();
            }
            return result;
        }
        return baseProduct.getMultipleLocalizedDates(name, locale);
    }

    public Iterator getMultipleLocalizedDecimals(String name, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            Iterator result = Iterators.createEmptyIterator();
            AttributeValue values = findLocalizedAttributeValue(name, locale);
            if (values != null && values.getType() == 18)
            {
                result = (Iterator) values.getObject();
            }
            return result;
        }
        return baseProduct.getMultipleLocalizedDecimals(name, locale);
    }

    public Iterator getMultipleLocalizedStrings(String name, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            Iterator result = Iterators.createEmptyIterator();
            AttributeValue values = findLocalizedAttributeValue(name, locale);
            if (values != null && values.getType() == 6)
            {
                result = (Iterator) values.getObject();
            }
            return result;
        }
        return baseProduct.getMultipleLocalizedStrings(name, locale);
    }

    public Iterator getMultipleStrings(String name)
    {
        if (this.isDerivedProduct())
        {
            AttributeValue values = findAttributeValue(name);
            if (values != null && values.getType() == 6)
            {
                return (Iterator) values.getObject();
            }
            return Iterators.createEmptyIterator();
        }
        return baseProduct.getMultipleStrings(name);
    }

    public PersistentObject getObject(String name)
    {
        if (this.isDerivedProduct())
        {
            AttributeValue attr = findAttributeValue(name);
            if (attr != null && attr.getType() == AttributeValue.PERSISTENT_OBJECT)
            {
                return attr.getPersistentObjectValue();
            }
            return null;
        }
        return baseProduct.getObject(name);
    }

    public String getString(String name)
    {
        if (this.isDerivedProduct())
        {
            AttributeValue attr = findAttributeValue(name);
            if (attr != null && attr.getType() == AttributeValue.STRING)
            {
                return attr.getStringValue();
            }
            return null;
        }
        return baseProduct.getString(name);
    }

    public String getText(String name)
    {
        if (this.isDerivedProduct())
        {
            AttributeValue attr = findAttributeValue(name);
            if (attr != null && attr.getType() == AttributeValue.TEXT)
            {
                return attr.getTextValue();
            }
            return null;
        }
        return baseProduct.getText(name);
    }

    public boolean isAttributeLocalized(String anAttributeName)
    {
        if (this.isDerivedProduct())
        {
            AttributeValue attr = findAttributeValue(anAttributeName);
            if (attr != null)
            {
                return attr.isLocalized();
            }
            return false;
        }
        return baseProduct.isAttributeLocalized(anAttributeName);
    }

    /**
     * A shared view without a derived record reports false even for base values; with a record, it
     * checks the derived values and then the base product.
     */
    public boolean isInAttributeValues(AttributeValue anElement)
    {
        if (this.isDerivedProduct())
        {
            if (this.derivedProduct == null)
            {
                return false;
            }
            if (this.derivedProduct.getAttributeValues().contains(anElement))
            {
                return true;
            }
        }
        return baseProduct.isInAttributeValues(anElement);
    }
    
    /**
     * Central write path for attributes of a shared view. An empty value removes the override; a
     * value equal to the base value removes the override too and returns null; anything else
     * creates the derived record if needed and stores the value. Example: putString("color",
     * "red") over a base "red" leaves no override.
     */
    private AttributeValue deriveAttributeValue(String name, int type, Object value, String localeID)
    {
        if (isEmpty(type, value))
        {
            if (localeID != null)
            {
                final LocaleMgr localeMgr = NamingMgr.getManager(LocaleMgr.class);
                removeLocalizedAttribute(name, localeMgr.getLocaleBy(localeID));
            }
            else
            {
                removeAttribute(name);
            }
            return null;
        }
        final LocaleMgr localeMgr = NamingMgr.getManager(LocaleMgr.class);
        AttributeValue baseAV = null;
        if (localeID != null)
        {
            // A localized write compares against the base value of the same locale, whereas an
            // unlocalized write ignores a base value that is localized.
            baseAV = baseProduct.getAttributeValue(name, localeMgr.getLocaleBy(localeID));
        }
        else
        {
            baseAV = baseProduct.getAttributeValue(name);
            if (baseAV != null && baseAV.isLocalized())
            {
                baseAV = null;
            }
        }
        if (baseAV != null)
        {
            // The comparison may consume an iterator, so the returned value replaces the original
            // with a fresh iterator over the copied elements.
            value = checkEqualityWithBaseAttribute(value, baseAV);
            if (value == null)
            {
                // Clearing an equal value removes only an existing override, localized or not to
                // match the base value.
                if (this.derivedProduct != null)
                {
                    if (baseAV.isLocalized())
                    {
                        this.derivedProduct.removeLocalizedAttribute(name, localeMgr.getLocaleBy(localeID));
                    }
                    else
                    {
                        this.derivedProduct.removeAttribute(name);
                    }
                }
                return null;
            }
        }
        if (this.derivedProduct == null)
        {
            this.createDerivedProduct();
        }
        return this.derivedProduct.putAttributeValue(name, type, value, localeID);
    }

    /**
     * A value is empty when it is null, when a list type's iterator has no next element (tested
     * without consuming), or, for types not listed, when it is an empty string; the default branch
     * therefore expects a String.
     */
    private boolean isEmpty(int type, Object value)
    {
        if (value == null)
        {
            return true;
        }
        switch (type)
        {
            // multiple value types
            case 4:
            case 5:
            case 6:
            case 15:
            case 16:
            case 17:
            case 18:
                return !((Iterator) value).hasNext();
                
            // single value types other than string and text
            case 1:
            case 2:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                    return false;
                
            default:
                return ((String) value).isEmpty();
        }
    }

    /**
     * List values are copied and compared element by element in order and must have the same size;
     * strings are compared after turning CR LF into LF, so "a\r\nb" equals "a\nb"; other values
     * use the base object's equals. Returns null when equal, otherwise the value to store.
     */
    private Object checkEqualityWithBaseAttribute(Object value, AttributeValue baseAV)
    {
        Object obj = baseAV.getObject();
        boolean isEqual = false;
        if (value instanceof Iterator && obj instanceof Iterator)
        {
            // Both iterators are drained into collections here, which is why the copied iterator
            // is handed back.
            Collection c1 = Iterators.createCollection((Iterator) value);
            Collection c2 = Iterators.createCollection((Iterator)obj);
            value = c1.iterator();
            isEqual = c1.size() == c2.size();
            if (isEqual)
            {
                Iterator i1 = c1.iterator(),
                         i2 = c2.iterator();
                //check element in both objects if they are equal.
                while (i1.hasNext())
                {
                    Object o1 = i1.next(), o2 = i2.next();
                    if ((o1 == null && o2 != null) || (o1 != null && !o1.equals(o2)))
                    {
                        isEqual = false;
                        break;
                    }
                }
            }
        }
        else if (value instanceof String && obj instanceof String)
        {
            String newStringValue = (String)value;
            String baseStringValue = (String)obj;
            newStringValue = newStringValue.replaceAll("\\r\\n", "\n");
            baseStringValue = baseStringValue.replaceAll("\\r\\n", "\n");
            isEqual = newStringValue.equals(baseStringValue);
        }
        else
        {
            isEqual = obj.equals(value);
        }
        return isEqual ? null : value;
    }
    
    /**
     * The attribute value's object is passed on as the value, typed and localized like the
     * original.
     */
    public void putAttributeValue(String name, AttributeValue value)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, value.getType(), value.getObject(), value.isLocalized() ? value.getLocaleID() : null);
        }
        else
        {
            baseProduct.putAttributeValue(name, value);
        }
    }

    public void putAttributeValue(AttributeValue value)
    {
        if (this.isDerivedProduct())
        {
            putAttributeValue(value.getName(), value);
        }
        else
        {
            baseProduct.putAttributeValue(value);
        }
    }

    /**
     * Each typed put method passes a fixed type number; it must match the groups in isEmpty and
     * the numbers the getters test, or empty-value removal and later reads would misclassify the
     * value.
     */
    public void putDouble(String name, Double value)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 2, value, null);
        }
        else
        {
            baseProduct.putDouble(name, value);
        }
    }

    public void putInteger(String name, Integer value)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 1, value, null);
        }
        else
        {
            baseProduct.putInteger(name, value);
        }
    }

    public void putLong(String name, Long value)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 8, value, null);
        }
        else
        {
            baseProduct.putLong(name, value);
        }
    }

    public void putBoolean(String name, Boolean value)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 9, value, null);
        }
        else
        {
            baseProduct.putBoolean(name, value);
        }
    }

    public void putDate(String name, Date value)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 10, value, null);
        }
        else
        {
            baseProduct.putDate(name, value);
        }
    }

    public void putDecimal(String name, BigDecimal value)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 11, value, null);
        }
        else
        {
            baseProduct.putDecimal(name, value);
        }
    }

    public void putMoney(String name, Money value)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 12, value, null);
        }
        else
        {
            baseProduct.putMoney(name, value);
        }
    }

    public void putQuantity(String name, Quantity value)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 13, value, null);
        }
        else
        {
            baseProduct.putQuantity(name, value);
        }
    }

    public void putLocalizedDouble(String name, Double value, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            // Localized puts pass the locale's ID so deriveAttributeValue compares against the
            // base value in that locale; the locale must be non-null.
            deriveAttributeValue(name, 2, value, locale.getLocaleID());
        }
        else
        {
            baseProduct.putLocalizedDouble(name, value, locale);
        }
    }

    public void putLocalizedInteger(String name, Integer value, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 1, value, locale.getLocaleID());
        }
        else
        {
            baseProduct.putLocalizedInteger(name, value, locale);
        }
    }

    public void putLocalizedLong(String name, Long value, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 8, value, locale.getLocaleID());
        }
        else
        {
            baseProduct.putLocalizedLong(name, value, locale);
        }
    }

    public void putLocalizedBoolean(String name, Boolean value, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 9, value, locale.getLocaleID());
        }
        else
        {
            baseProduct.putLocalizedBoolean(name, value, locale);
        }
    }

    public void putLocalizedDate(String name, Date value, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 10, value, locale.getLocaleID());
        }
        else
        {
            baseProduct.putLocalizedDate(name, value, locale);
        }
    }

    public void putLocalizedDecimal(String name, BigDecimal value, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 11, value, locale.getLocaleID());
        }
        else
        {
            baseProduct.putLocalizedDecimal(name, value, locale);
        }
    }

    public void putLocalizedMoney(String name, Money value, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 12, value, locale.getLocaleID());
        }
        else
        {
            baseProduct.putLocalizedMoney(name, value, locale);
        }
    }

    public void putLocalizedQuantity(String name, Quantity value, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 13, value, locale.getLocaleID());
        }
        else
        {
            baseProduct.putLocalizedQuantity(name, value, locale);
        }
    }

    public void putLocalizedObject(String name, PersistentObject value, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 7, value, locale.getLocaleID());
        }
        else
        {
            baseProduct.putLocalizedObject(name, value, locale);
        }
    }

    public void putLocalizedString(String name, String value, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 3, value, locale.getLocaleID());
        }
        else
        {
            baseProduct.putLocalizedString(name, value, locale);
        }
    }

    public void putLocalizedText(String name, String value, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 14, value, locale.getLocaleID());
        }
        else
        {
            baseProduct.putLocalizedText(name, value, locale);
        }
    }

    /**
     * List puts pass the iterator itself; deriveAttributeValue may consume it while comparing and
     * stores a fresh iterator over the copied elements.
     */
    public void putMultipleDoubles(String name, Iterator values)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 5, values, null);
        }
        else
        {
            baseProduct.putMultipleDoubles(name, values);
        }
    }

    public void putMultipleIntegers(String name, Iterator values)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 4, values, null);
        }
        else
        {
            baseProduct.putMultipleIntegers(name, values);
        }
    }

    public void putMultipleLongs(String name, Iterator values)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 15, values, null);
        }
        else
        {
            baseProduct.putMultipleLongs(name, values);
        }
    }


    public void putMultipleBooleans(String name, Iterator values)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 16, values, null);
        }
        else
        {
            baseProduct.putMultipleBooleans(name, values);
        }
    }

    public void putMultipleDates(String name, Iterator values)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 17, values, null);
        }
        else
        {
            baseProduct.putMultipleDates(name, values);
        }
    }

    public void putMultipleDecimals(String name, Iterator values)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 18, values, null);
        }
        else
        {
            baseProduct.putMultipleDecimals(name, values);
        }
    }

    public void putMultipleLocalizedDoubles(String name, Iterator values, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 5, values, locale.getLocaleID());
        }
        else
        {
            baseProduct.putMultipleLocalizedDoubles(name, values, locale);
        }
    }

    public void putMultipleLocalizedIntegers(String name, Iterator values, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 4, values, locale.getLocaleID());
        }
        else
        {
            baseProduct.putMultipleLocalizedIntegers(name, values, locale);
        }
    }


    public void putMultipleLocalizedLongs(String name, Iterator values, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 15, values, locale.getLocaleID());
        }
        else
        {
            baseProduct.putMultipleLocalizedLongs(name, values, locale);
        }
    }


    public void putMultipleLocalizedBooleans(String name, Iterator values, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 16, values, locale.getLocaleID());
        }
        else
        {
            baseProduct.putMultipleLocalizedBooleans(name, values, locale);
        }
    }

    public void putMultipleLocalizedDates(String name, Iterator values, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 17, values, locale.getLocaleID());
        }
        else
        {
            baseProduct.putMultipleLocalizedDates(name, values, locale);
        }
    }

    public void putMultipleLocalizedDecimals(String name, Iterator values, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 18, values, locale.getLocaleID());
        }
        else
        {
            baseProduct.putMultipleLocalizedDecimals(name, values, locale);
        }
    }

    public void putMultipleLocalizedStrings(String name, Iterator values, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 6, values, locale.getLocaleID());
        }
        else
        {
            baseProduct.putMultipleLocalizedStrings(name, values, locale);
        }
    }

    public void putMultipleStrings(String name, Iterator values)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 6, values, null);
        }
        else
        {
            baseProduct.putMultipleStrings(name, values);
        }
    }

    public void putObject(String name, PersistentObject value)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 7, value, null);
        }
        else
        {
            baseProduct.putObject(name, value);
        }
    }

    public void putString(String name, String value)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 3, value, null);
        }
        else
        {
            baseProduct.putString(name, value);
        }
    }

    public void putText(String name, String value)
    {
        if (this.isDerivedProduct())
        {
            deriveAttributeValue(name, 14, value, null);
        }
        else
        {
            baseProduct.putText(name, value);
        }
    }

    /**
     * On a shared view only the override is removed, so the base value becomes visible again;
     * without a record nothing happens.
     */
    public void removeAttribute(String name)
    {
        if (this.isDerivedProduct())
        {
            if (derivedProduct != null)
            {
                derivedProduct.removeAttribute(name);
            }
        }
        else
        {
            baseProduct.removeAttribute(name);
        }
    }

    /**
     * Same for a single locale: removing the override restores the base value for that locale.
     */
    public void removeLocalizedAttribute(String name, LocaleInformation locale)
    {
        if (this.isDerivedProduct())
        {
            if (derivedProduct != null)
            {
                derivedProduct.removeLocalizedAttribute(name, locale);
            }
        }
        else
        {
            baseProduct.removeLocalizedAttribute(name, locale);
        }
    }

    public Domain getDomain()
    {
        // Returns the view domain, not the base product's domain.
        return productDomain;
    }

    public String getDomainID()
    {
        // The domain ID of the view is the view domain's UUID; equals and the domain-aware queries
        // rely on it.
        return productDomain.getUUID();
    }

    /**
     * Factory name, identity test and domain changes are rejected on shared views.
     */
    public String getFactoryName()
    {
        if (this.isDerivedProduct())
        {
            throw new IllegalStateException("Method invocation not supported for derived products.");
        }
        return baseProduct.getFactoryName();
    }

    /**
     * For a shared view with a record, the later of the base and derived modification times is
     * returned. Example: base changed at 10:00 and the override at 11:00 yield 11:00.
     */
    public Date getLastModified()
    {
        Date baseDate = baseProduct.getLastModified();

        if (this.isDerivedProduct() && this.derivedProduct != null)
        {
            Date derivedDate = this.derivedProduct.getLastModified();

            return baseDate.after(derivedDate) ? baseDate : derivedDate;
        }

        return baseDate;
    }

    public String getUUID()
    {
        return uuid;
    }

    public boolean isIdenticalWith(PersistentObject object)
    {
        if (this.isDerivedProduct())
        {
            throw new IllegalStateException("Method invocation not supported for derived products.");
        }
        return baseProduct.isIdenticalWith(object);
    }

    public void setDomain(Domain domain)
    {
        if (this.isDerivedProduct())
        {
            throw new IllegalStateException("Method invocation not supported for derived products.");
        }
        baseProduct.setDomain(domain);
    }

    public void setDomainID(String value)
    {
        if (this.isDerivedProduct())
        {
            throw new IllegalStateException("Method invocation not supported for derived products.");
        }
        baseProduct.setDomainID(value);
    }

    public void setLastModified(Date date)
    {
        // Setting the modification time creates the derived record if needed.
        if (this.isDerivedProduct())
        {
            if (this.derivedProduct == null)
            {
                this.createDerivedProduct();
            }
            this.derivedProduct.setLastModified(date);
        }
        else
        {
            baseProduct.setLastModified(date);
        }
    }
    
    /**
     * Creates the derived record for this product and view domain at most once; every setter that
     * stores an override goes through here.
     */
    private void createDerivedProduct()
    {
        if (this.derivedProduct == null)
        {
            this.derivedProduct = dFactory.create(uuid, productDomain.getUUID());
        }
    }
    
    /**
     * On a shared view only the derived bits are cleared. Example: derived 0b0110 with mask 0b0010
     * becomes 0b0100, and a flag set in the base code remains visible through getTypeCode.
     */
    public void unsetTypeCode(int aCodeBitmap)
    {
        if (this.isDerivedProduct())
        {
            if (this.derivedProduct == null)
            {
                this.createDerivedProduct();
            }
            this.derivedProduct.setTypeCode(this.derivedProduct.getTypeCode() & ~aCodeBitmap);
        }
        else
        {
            baseProduct.unsetTypeCode(aCodeBitmap);
        }
    }
    
    /**
     * Decides whether a new value differs from the base value. With a null base, any non-null
     * value except an empty string differs; with a non-null base, null differs, and Comparable
     * values use compareTo, so a BigDecimal 2.00 over 2 does not. Other values use equals.
     */
    private boolean doOverwrite(Object baseValue, Object value)
    {
        if (baseValue == null)
        {
            if (value != null)
            {
                if (value instanceof String)
                {
                    return !((String)value).isEmpty();
                }
                return true;
            }
            return false;
        }
        if (baseValue instanceof Comparable)
        {
            return value == null || ((Comparable)baseValue).compareTo(value) != 0;
        } 
        //check element in both objects if they are equal.
        return !baseValue.equals(value);
    }

    /**
     * Finds the derived record's attribute description with the same name as the base one.
     */
    private AttributeDescription getDerivedAttributeDescription(AttributeDescription baseAD)
    {
        DerivedProductPOFactory f = (DerivedProductPOFactory)NamingMgr.getInstance().lookupFactory(DerivedProductPO.class);
        return f.getClassDescription().getAttributeDescription(baseAD.getAttributeName());
    }

    /**
     * Picks the derived column when the view is shared, has a record and that column is not null;
     * otherwise the base column. Both are read through reflection.
     */
    @Deprecated
    private Object getNative(AttributeDescription baseAD)
    {
        AttributeDescription derivedAD = getDerivedAttributeDescription(baseAD);
        if (!(this.isDerivedProduct() && this.derivedProduct != null && !this.isNull(this.derivedProduct,derivedAD)))
        {
            return this.getMethod(this.baseProduct,baseAD);
        }
        return this.getMethod(this.derivedProduct,derivedAD);
    }
    
    @Deprecated
    private Object getMethod(Object obj,AttributeDescription attr)
    {
        // The getter name is "get" plus the capitalised attribute name.
        return callMethod(obj, "get" + firstToUpper(attr.getAttributeName()));
    }
    
    @Deprecated
    private boolean isNull(Object obj,AttributeDescription attr)
    {
        // The Null getter name adds "Null" and its result is cast to Boolean.
        return (Boolean)callMethod(obj, "get" + firstToUpper(attr.getAttributeName()) + "Null");
    }
    
    @Deprecated
    private Object callMethod(Object obj, String method)
    {
        try
        {
            // Any reflection failure, including a missing method, becomes a RuntimeException that
            // names the method.
            return obj.getClass().getMethod(method).invoke(obj);
        }
        catch (Exception ex)
        {
            throw new RuntimeException("Error calling " + method + "!", ex);
        }
    }
    
    private String firstToUpper(String str)
    {
        // Requires at least one character; an empty string makes substring throw.
        return str.substring(0, 1).toUpperCase() + str.substring(1, str.length());
    }

    /**
     * Wraps each bundle assignment as a bundled-product view in the outer view's domain; removal
     * is passed to the underlying iterator.
     */
    private class BundledProductViewImplIterator implements Iterator
    {
        Iterator<? extends BundleAssignmentPO> delegate;

        BundledProductViewImplIterator(Iterator<? extends BundleAssignmentPO> delegate)
        {
            this.delegate = delegate;
        }

        public boolean hasNext()
        {
            return delegate.hasNext();
        }

        public Object next()
        {
            return new BundledProductViewImpl(delegate.next(), productDomain);
        }

        public void remove()
        {
            delegate.remove();
        }
    }
    
    /**
     * Wraps each product link as a link view in the outer view's domain.
     */
    private class ProductLinkViewImplIterator implements Iterator
    {
        Iterator<? extends ProductLinkPO> delegate;

        ProductLinkViewImplIterator(Iterator<? extends ProductLinkPO> delegate)
        {
            this.delegate = delegate;
        }

        public boolean hasNext()
        {
            return delegate.hasNext();
        }

        public Object next()
        {
            return new ProductLinkViewImpl(delegate.next(), productDomain);
        }

        public void remove()
        {
            delegate.remove();
        }
    }
                
    /**
     * Wraps each variation as a variation view in the outer view's domain.
     */
    private class ProductVariationViewImplIterator implements Iterator
    {
        Iterator<? extends ProductVariationPO> delegate;

        ProductVariationViewImplIterator(Iterator<? extends ProductVariationPO> delegate)
        {
            this.delegate = delegate;
        }

        public boolean hasNext()
        {
            return delegate.hasNext();
        }

        public Object next()
        {
            return new ProductVariationViewImpl(delegate.next(), productDomain);
        }

        public void remove()
        {
            delegate.remove();
        }
    }

    /**
     * Wraps an attribute value of the base product. Changing the value of a derived product view
     * stores a copy in the derived product and delegates to that copy afterwards.
     */
    private class AttributeValueCopyOnChangeWrapper implements AttributeValue
    {
        
        /**
         * Starts as the base value and is replaced by the derived copy once the first change has
         * been stored.
         */
        private AttributeValue delegate;
        /**
         * Set once the delegate is a derived copy; from then on, writes go directly to that copy.
         */
        private boolean isCopy = false;

        AttributeValueCopyOnChangeWrapper(AttributeValue av)
        {
            this.delegate = av;
        }

        public boolean equals(AttributeValue value)
        {
            return delegate.equals(value);
        }

        /**
         * Equality and hash code delegate, so a wrapper compares like the value it currently
         * wraps.
         */
        public boolean equals(Object obj)
        {
            return delegate.equals(obj);
        }

        public int hashCode()
        {
            return delegate.hashCode();
        }

        public String getCountryKey()
        {
            return delegate.getCountryKey();
        }

        public double getDoubleValue()
        {
            return delegate.getDoubleValue();
        }

        public boolean getDoubleValueNull()
        {
            return delegate.getDoubleValueNull();
        }

        public int getIntValue()
        {
            return delegate.getIntValue();
        }

        public boolean getIntValueNull()
        {
            return delegate.getIntValueNull();
        }

        public long getLongValue()
        {
            return delegate.getLongValue();
        }

        public boolean getLongValueNull()
        {
            return delegate.getLongValueNull();
        }

        public boolean getBooleanValue()
        {
            return delegate.getBooleanValue();
        }

        public boolean getBooleanValueNull()
        {
            return delegate.getBooleanValueNull();
        }

        public BigDecimal getDecimalValue()
        {
            return delegate.getDecimalValue();
        }

        public boolean getDecimalValueNull()
        {
            return delegate.getDecimalValueNull();
        }

        public Date getDateValue()
        {
            return delegate.getDateValue();
        }

        public boolean getDateValueNull()
        {
            return delegate.getDateValueNull();
        }

        public Money getMoneyValue()
        {
            return delegate.getMoneyValue();
        }

        public boolean getMoneyValueNull()
        {
            return delegate.getMoneyValueNull();
        }

        public Quantity getQuantityValue()
        {
            return delegate.getQuantityValue();
        }

        public boolean getQuantityValueNull()
        {
            return delegate.getQuantityValueNull();
        }

        public String getLanguageKey()
        {
            return delegate.getLanguageKey();
        }

        public String getLocaleID()
        {
            return delegate.getLocaleID();
        }

        public String getName()
        {
            return delegate.getName();
        }

        public Object getObject()
        {
            return delegate.getObject();
        }

        public String getObjectType()
        {
            return delegate.getObjectType();
        }

        public boolean getObjectTypeNull()
        {
            return delegate.getObjectTypeNull();
        }

        public String getObjectValue()
        {
            return delegate.getObjectValue();
        }

        public boolean getObjectValueNull()
        {
            return delegate.getObjectValueNull();
        }

        public String getOwnerID()
        {
            return delegate.getOwnerID();
        }

        @SuppressWarnings("unchecked")
        public <T extends ExtensibleObject> T getOwner()
        {
            return (T)delegate.getOwner();
        }

        public PersistentObject getPersistentObjectValue()
        {
            return delegate.getPersistentObjectValue();
        }

        public String getStringValue()
        {
            return delegate.getStringValue();
        }

        public boolean getStringValueNull()
        {
            return delegate.getStringValueNull();
        }

        public String getTextValue()
        {
            return delegate.getTextValue();
        }

        public boolean getTextValueNull()
        {
            return delegate.getTextValueNull();
        }

        public int getType()
        {
            return delegate.getType();
        }

        public String getXMLLocaleID()
        {
            return delegate.getXMLLocaleID();
        }

        public boolean isLocalized()
        {
            return delegate.isLocalized();
        }
        
        /**
         * Each setter passes the type number that the matching put method uses, so the change is
         * stored under the same type.
         */
        public void setDoubleValue(double value)
        {
            setValue(2, value);
        }
        
        public void setDoubleValueNull(boolean flag)
        {
            // The Null setters act only for true, storing null (which deriveAttributeValue treats
            // as removal); false does nothing.
            if (flag)
            {
                setValue(2, null);
            }
        }
        
        public void setIntValue(int value)
        {
            setValue(1, value);
        }
        
        public void setIntValueNull(boolean flag)
        {
            if (flag)
            {
                setValue(1, null);
            }
        }
        
        /**
         * Changing localisation or the raw object fields is not supported on a wrapped value.
         */
        public void setLocalized(boolean flag)
        {
            throw new UnsupportedOperationException("");
        }
        
        public void setObjectType(String value)
        {
            throw new UnsupportedOperationException("");
        }
        
        public void setObjectTypeNull(boolean flag)
        {
            if (flag)
            {
                setValue(7, null);
            }
        }
        
        public void setObjectValue(String value)
        {
            throw new UnsupportedOperationException("");
        }
        
        public void setObjectValueNull(boolean flag)
        {
            if (flag)
            {
                setValue(7, null);
            }
        }
        
        public void setPersistentObjectValue(PersistentObject value)
        {
            setValue(7, value);
        }
        
        public void setStringValue(String value)
        {
            setValue(3, value);
        }
        
        public void setStringValueNull(boolean flag)
        {
            if (flag)
            {
                setValue(3, null);
            }
        }
        
        /**
         * Stores the current object again under the new type number.
         */
        public void setType(int value)
        {
            this.setValue(value, delegate.getObject());
        }
        
        /**
         * On the first change of a shared view, the value is routed through deriveAttributeValue.
         * If that stores a copy, the wrapper switches to it; if it returns null (empty or equal to
         * the base), the wrapper keeps the base value and tries again on the next change. After a
         * copy, or for an unshared view, the delegate is written directly.
         */
        private void setValue(int type, Object value)
        {
            if (!this.isCopy && isDerivedProduct())
            {
                AttributeValue derivedAV = deriveAttributeValue(delegate.getName(), type, value, delegate.isLocalized() ? delegate.getLocaleID() : null);
                if (derivedAV != null)
                {
                    this.delegate = derivedAV;
                    this.isCopy = true;
                }
            }
            else
            {
                DerivedProductPO.setAVValue(this.delegate, type, value);
            }
        }

        public void setDecimalValue(BigDecimal value)
        {
            setValue(11, value);
        }

        public void setDecimalValueNull(boolean flag)
        {
            if (flag)
            {
                setValue(11, null);
            }
        }

        public void setBooleanValue(boolean value)
        {
            setValue(9, value);
        }

        public void setBooleanValueNull(boolean flag)
        {
            if (flag)
            {
                setValue(9, null);
            }
        }

        public void setDateValue(Date value)
        {
            setValue(10, value);
        }

        public void setDateValueNull(boolean flag)
        {
            if (flag)
            {
                setValue(10, null);
            }
        }

        public void setLongValue(long value)
        {
            setValue(8, value);
        }

        public void setLongValueNull(boolean flag)
        {
            if (flag)
            {
                setValue(8, null);
            }
        }

        public void setMoneyValue(Money value)
        {
            setValue(12, value);
        }

        public void setMoneyValueNull(boolean flag)
        {
            if (flag)
            {
                setValue(12, null);
            }
        }

        public void setQuantityValue(Quantity value)
        {
            setValue(13, value);
        }

        public void setQuantityValueNull(boolean flag)
        {
            if (flag)
            {
                setValue(13, null);
            }
        }

        public void setTextValue(String value)
        {
            setValue(14, value);
        }

        public void setTextValueNull(boolean flag)
        {
            if (flag)
            {
                setValue(14, null);
            }
        }

    }

    /**
     * Runs the domain-aware link query in one direction and copies all rows into a list; a
     * rejected query is logged and yields an empty list.
     */
    private Collection createProductLinksCollection(boolean outgoing)
    {
        Collection result = Collections.emptyList();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("UUID", getUUID());
        params.put("DomainID", getDomainID());
        params.put("BaseProductDomainID", baseProduct.getDomainID());
        params.put("Outgoing", outgoing);

        try
        {
            PageableIterator pageable = appProvider.get().getQueryExecutor().executePageableQuery(
                            "product/GetProductLinks", params);
            result = IteratorUtils.toList(pageable.toSequence());
        }
        catch (QueryRejectedException e)
        {
            Logger.error(this, e.getLocalizedMessage(), e);
        }
        return result;
    }

    /**
     * Resolves an optional type code by name in the "ProductLink" group, failing with
     * SystemException when unknown. It then runs the positioned query and the null-position query,
     * and returns positioned links followed by links without a position.
     */
    private Iterator createSortedProductLinksIterator(boolean outgoing, String typecode)
    {
        TypeCodeDefinition typeCodeDefinition = null;
        if (typecode != null)
        {
            typeCodeDefinition = TypeCodeDefinitionLRUCache.getInstance().getTypeCodeDefinition(typecode, "ProductLink");
            if (typeCodeDefinition == null)
            {
                throw new SystemException("ProductViewImpl: no TypeCodeDefinition found for group 'ProductLink' and type code name '"
                                + typecode + "'");
            }
        }

        PageableIterator<ProductLink> colPos = null;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("UUID", getUUID());
        params.put("DomainID", getDomainID());
        params.put("BaseProductDomainID", baseProduct.getDomainID());
        params.put("Outgoing", outgoing);
        if (typecode != null)
        {
            // The numeric type code from the definition, not the name, is passed to the queries.
            params.put("TypeCode", typeCodeDefinition.getTypeCode());
        }

        // links with a position first, then links without a position
        try
        {
            colPos = appProvider.get().getQueryExecutor().executePageableQuery("product/GetProductLinksSorted", params);
        }
        catch (QueryRejectedException e)
        {
            Logger.error(this, e.getLocalizedMessage(), e);
        }

        PageableIterator<ProductLink> colNul = null;
        try
        {
            colNul = appProvider.get().getQueryExecutor().executePageableQuery("product/GetProductLinksNull", params);
        }
        catch (QueryRejectedException e)
        {
            Logger.error(this, e.getLocalizedMessage(), e);
        }

        Collection col = new ArrayList();
        // The element counts decide whether each result is drained into the combined list.
        if (colPos.getElementCount() > 0)
        {
            colPos.forEachRemaining(c -> col.add(c));
        }
        if (colNul.getElementCount() > 0)
        {
            colNul.forEachRemaining(c -> col.add(c));
        }
        return col.iterator();
    }

    /**
     * Returns the position of the first row of the sorted position query: ascending gives the
     * minimum, descending the maximum. No row or a rejected query gives 0.0.
     */
    private double getFirstProductLinkPosition(boolean outgoing, boolean sortASC)
    {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Outgoing", outgoing);
        params.put("SortASC", sortASC);
        params.put("UUID", getUUID());
        params.put("DomainID", getDomain());
        params.put("BaseProductDomainID", baseProduct.getDomainID());

        try
        {
            Iterator<ProductLinkPositionPO> iter = appProvider.get().getQueryExecutor().executePageableQuery(
                            "product/GetProductLinkPositionSorted", params);
            if (!iter.hasNext())
            {
                return 0.0;
            }
            return iter.next().getPosition();
        }
        catch (QueryRejectedException e)
        {
            Logger.error(this, e.getLocalizedMessage(), e);
            return 0.0;
        }
    }

    @Override
    public double getProductVariationPosition()
    {
        // Variation position and its Null flag are stored on the base product only, for both kinds
        // of view.
        return baseProduct.getProductVariationPosition();
    }

    @Override
    public boolean getProductVariationPositionNull()
    {
        return baseProduct.getProductVariationPositionNull();
    }

    @Override
    public void setProductVariationPosition(double aValue)
    {
        baseProduct.setProductVariationPosition(aValue);
    }

    @Override
    public void setProductVariationPositionNull(boolean aFlag)
    {
        baseProduct.setProductVariationPositionNull(aFlag);
    }

    public Iterator<ImageReference> createImageReferencesIterator()
    {
        // A shared view reads image references through the domain-aware query; a rejected query is
        // logged and gives an empty iterator.
        if (this.isDerivedProduct())
        {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("UUID", getUUID());
            params.put("DomainID", getDomainID());
            params.put("BaseProductDomainID", getBaseProduct().getDomainID());
    
            try
            {
                Iterator<ImageReference> result = appProvider.get().getQueryExecutor().executePageableQuery(
                                "image/GetImageReferences", params);
                return result;
            }
            catch (QueryRejectedException e)
            {
                Logger.error(this, e.getLocalizedMessage(), e);
            }
    
            return Iterators.<ImageReference>createEmptyIterator();
        }
        else
        {
            return baseProduct.createImageReferencesIterator();
        }
    }

    public void setPrimaryViewID(String primaryViewID)
    {
        // Stored as a string attribute, so on a shared view it follows the derive rules, and a
        // value equal to the base clears the override.
        this.putString("PrimaryViewID", primaryViewID);
    }

    public String getPrimaryViewID()
    {
        return getString("PrimaryViewID");
    }

    public ImageReferenceHolder getMasterHolder()
    {
        // A shared view names its base product as the image master; an unshared view has none.
        return this.isDerivedProduct() ? this.getBaseProduct() : null;
    }

    public Quantity getMaxOrderQuantity()
    {
        // Maximum order quantity follows the usual rule: the override wins when its value column
        // is set.
        if (this.isDerivedProduct() && this.derivedProduct != null &&
                        !this.derivedProduct.getMaxOrderQuantityValueNull())
        {
            return this.derivedProduct.getMaxOrderQuantity();
        }
        return baseProduct.getMaxOrderQuantity();
    }

    public void setMaxOrderQuantity(Quantity quantity)
    {
        // The quantity object is written directly to the derived record, created if needed.
        if (this.isDerivedProduct())
        {
            if (this.derivedProduct == null)
            {
                this.createDerivedProduct();
            }
            this.derivedProduct.setMaxOrderQuantity(quantity);
        }
        else
        {
            baseProduct.setMaxOrderQuantity(quantity);
        }
    }

    public BigDecimal getMaxOrderQuantityValue()
    {
        if (this.isDerivedProduct() && this.derivedProduct != null &&
                        !this.derivedProduct.getMaxOrderQuantityValueNull())
        {
            return this.derivedProduct.getMaxOrderQuantityValue();
        }
        return baseProduct.getMaxOrderQuantityValue();
    }

    /**
     * The value is compared with the base through doOverwrite; an equal value clears the override.
     */
    public void setMaxOrderQuantityValue(BigDecimal aValue)
    {
        if (this.isDerivedProduct())
        {
            if (doOverwrite(baseProduct.getMaxOrderQuantityValue(), aValue))
            {
                this.createDerivedProduct();
                this.derivedProduct.setMaxOrderQuantityValue(aValue);
            }
            else
            {
                this.setMaxOrderQuantityValueNull(true);
            }
        }
        else
        {
            baseProduct.setMaxOrderQuantityValue(aValue);
        }
    }

    public boolean getMaxOrderQuantityValueNull()
    {
        if (this.isDerivedProduct() && this.derivedProduct != null &&
                        !this.derivedProduct.getMaxOrderQuantityValueNull())
        {
            return false;
        }
        return baseProduct.getMaxOrderQuantityValueNull();
    }

    public void setMaxOrderQuantityValueNull(boolean aFlag)
    {
        if (this.isDerivedProduct())
        {
            if (this.derivedProduct != null)
            {
                this.derivedProduct.setMaxOrderQuantityValueNull(aFlag);
            }
        }
        else
        {
            baseProduct.setMaxOrderQuantityValueNull(aFlag);
        }
    }
    
    @Deprecated
    public Object getAttributeValue(AttributeDescription ad)
    {
        // Reads a column by attribute description through reflection, preferring a set derived
        // column.
        return getNative(ad);
    }
    
    @Deprecated
    public boolean getCompletenessNull()
    {
        // With a derived record the record's flag is returned, otherwise the base flag.
        if (this.isDerivedProduct() && this.derivedProduct != null)
        {
            return this.derivedProduct.getCompletenessNull();
        }
        return baseProduct.getCompletenessNull();
    }
    
    @Deprecated
    public void setCompletenessNull(boolean aFlag)
    {
        // The flag is ignored: completeness is set to 0 through setCompleteness.
        this.setCompleteness(0);
    }

    public boolean isInProductCompletenesses(ProductCompleteness anProductCompleteness)
    {
        // A record for another product is never counted; otherwise the effective record's domain
        // must match.
        if (!anProductCompleteness.getProductID().equals(getUUID()))
        {
            return false;
        }
        ProductCompleteness pc = getProductCompleteness(false);
        if (pc != null)
        {
            return pc.getDomainID().equals(anProductCompleteness.getDomainID());
        }
        return false;
    }

    public int getProductCompletenessesCount()
    {
        // At most one completeness record is effective per view, so the count is 0 or 1.
        return getProductCompleteness(false) != null ? 1 : 0;
    }
    
    /**
     * @see com.cyrinor.beehive.xcs.capi.product.Product#createProductCompletenessesIterator()
     */
    public Iterator<ProductCompleteness> createProductCompletenessesIterator()
    {
        // A list of at most one element, the effective completeness record.
        List<ProductCompleteness> pcList = new LinkedList<ProductCompleteness>();
        ProductCompleteness pc = getProductCompleteness(false);
        if (pc != null)
        {
            pcList.add(pc);
        }
        return pcList.iterator();
    }
    
    /**
     * @see Product#isInProductApproval(ProductApproval)
     */
    public boolean isInProductApproval(ProductApproval productApproval)
    {
        // Same rule as the completeness check: product ID first, then the domain of the effective
        // approval.
        if (!productApproval.getProductID().equals(getUUID()))
        {
            return false;
        }
        ProductApproval pa = getProductApproval();
        if (pa != null)
        {
            return pa.getDomainID().equals(productApproval.getDomainID());
        }
        return false;
    }

    /**
     * @see Product#getProductApprovalCount()
     */
    public int getProductApprovalCount()
    {
        return getProductApproval() != null ? 1 : 0;
    }
    
    /**
     * @see Product#createProductApprovalIterator()
     */
    public Iterator<ProductApproval> createProductApprovalIterator()
    {
        // At most one approval is effective, so the list holds zero or one element.
        List<ProductApproval> paList = new LinkedList<ProductApproval>();
        ProductApproval pa = getProductApproval();
        if (pa != null)
        {
            paList.add(pa);
        }
        return paList.iterator();
    }

    /**
     * A shared view first looks for the record of its own domain; if it is missing, it either
     * creates one there with status 0 or, when not asked to create, falls back to the base
     * domain's record. An unshared view uses the base domain and creates it there if asked.
     */
    private ProductCompleteness getProductCompleteness(boolean createNew)
    {
        ProductCompleteness ret = null;
        
        if (this.isDerivedProduct())
        {
            ret = pcFactory.getObjectByPrimaryKey(new ProductCompletenessPOKey(getUUID(), productDomain.getUUID()));
            if (ret == null)
            {
                if (createNew)
                {
                    ret = pcFactory.create(productDomain.getUUID(), 0, baseProduct);
                }
                else
                {
                    ret = pcFactory.getObjectByPrimaryKey(new ProductCompletenessPOKey(getUUID(), baseProduct.getDomainID()));
                }
            }
        }
        else
        {
            ret = pcFactory.getObjectByPrimaryKey(new ProductCompletenessPOKey(getUUID(), baseProduct.getDomainID()));
            if (ret == null && createNew)
            {
                ret = pcFactory.create(baseProduct.getDomainID(), 0, baseProduct);
            }
        }
        return ret;
    }

    /**
     * Looks up the approval of the view domain for a shared view, then falls back to the base
     * domain's approval; an unshared view goes straight to the base domain.
     */
    private ProductApproval getProductApproval()
    {
        ProductApproval ret = null;
        
        if (this.isDerivedProduct())
        {
            ret = paFactory.getObjectByAlternateKey(new ProductApprovalPOAlternateKey(getUUID(), productDomain.getUUID()));
        }
        if (ret == null)
        {
            ret = paFactory.getObjectByAlternateKey(new ProductApprovalPOAlternateKey(getUUID(), baseProduct.getDomainID()));
        }
        return ret;
    }
}
