/*
 * Maps catalog and product service interfaces to their implementations for the naming framework:
 * managers through bindManager, providers through bindProvider, some under a registered name and a
 * qualifier. Every manager and provider binding here is in Singleton scope. Product and derived
 * product objects share one sorting attributes provider class and one context index query provider
 * class, each bound twice under different qualifiers. The last step fills a Guice MapBinder
 * annotated with ParentNamedResourceDefinition that maps four product class names to the parent
 * resource name Products.
 */
package com.cyrinor.beehive.xcs.internal.modules;

import com.google.inject.multibindings.MapBinder;
import com.cyrinor.beehive.core.capi.common.SortingAttributesProvider;
import com.cyrinor.beehive.core.capi.jdbc.ContextIndexQueryProvider;
import com.cyrinor.beehive.core.capi.locking.ParentNamedResourceDefinition;
import com.cyrinor.beehive.core.capi.naming.AbstractNamingModule;
import com.cyrinor.beehive.core.internal.domain.XMLAttributesContextIndexQueryProvider;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.beehive.xcs.capi.catalog.TypedProductCategoryAssignmentMgr;
import com.cyrinor.beehive.xcs.capi.catalog.configuration.CatalogConfigurationProvider;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryService;
import com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceChangeEventMgr;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceMgr;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceQueryProvider;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.capi.product.ProductViewProvider;
import com.cyrinor.beehive.xcs.capi.product.configuration.ProductConfigurationProvider;
import com.cyrinor.beehive.xcs.capi.productset.ProductSetMgr;
import com.cyrinor.beehive.xcs.capi.producttype.ProductTypeMgr;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationMgr;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogMgrImpl;
import com.cyrinor.beehive.xcs.internal.catalog.TypedProductCategoryAssignmentMgrImpl;
import com.cyrinor.beehive.xcs.internal.catalog.configuration.DefaultCatalogConfigurationProvider;
import com.cyrinor.beehive.xcs.internal.inventory.SimpleInventoryService;
import com.cyrinor.beehive.xcs.internal.linktype.TypeCodeRegistryImpl;
import com.cyrinor.beehive.xcs.internal.manufacturer.alias.ManufacturerNameMgrImpl;
import com.cyrinor.beehive.xcs.internal.price.ProductPriceChangeEventMgrImpl;
import com.cyrinor.beehive.xcs.internal.price.ProductPriceMgrImpl;
import com.cyrinor.beehive.xcs.internal.price.ProductPriceQueryProviderImpl;
import com.cyrinor.beehive.xcs.internal.product.DerivedProductPO;
import com.cyrinor.beehive.xcs.internal.product.ProductMgrImpl;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;
import com.cyrinor.beehive.xcs.internal.product.ProductPageCacheSWProvider;
import com.cyrinor.beehive.xcs.internal.product.ProductSortingAttributesProvider;
import com.cyrinor.beehive.xcs.internal.product.ProductViewImpl;
import com.cyrinor.beehive.xcs.internal.product.ProductViewProviderImpl;
import com.cyrinor.beehive.xcs.internal.product.configuration.DefaultProductConfigurationProvider;
import com.cyrinor.beehive.xcs.internal.productset.ProductSetMgrImpl;
import com.cyrinor.beehive.xcs.internal.producttype.ProductTypeMgrImpl;
import com.cyrinor.beehive.xcs.internal.productvariation.ProductVariationMgrImpl;
import com.cyrinor.beehive.xcs.internal.rule.RuleMgr;
import com.cyrinor.beehive.xcs.internal.rule.RuleMgrImpl;
import com.cyrinor.component.foundation.capi.typecode.TypeCodeRegistry;

import javax.inject.Singleton;

/**
 * Define binding dependencies to other components.
 * 
 * 
 */
public class XcsNamingModule extends AbstractNamingModule
{
    /**
     * {@inheritDoc}
     */
    @Override
    protected void configure()
    {
        // Product
        bindManager(ProductMgr.class).to(ProductMgrImpl.class).in(Singleton.class);
        // Each manager interface in this group gets a single unqualified binding, so swapping an
        // implementation means changing only the class named on its line.
        bindManager(ProductPriceChangeEventMgr.class).to(ProductPriceChangeEventMgrImpl.class).in(Singleton.class);
        bindManager(ProductPriceMgr.class).to(ProductPriceMgrImpl.class).in(Singleton.class);
        bindManager(ProductSetMgr.class).to(ProductSetMgrImpl.class).in(Singleton.class);
        bindManager(ProductTypeMgr.class).to(ProductTypeMgrImpl.class).in(Singleton.class);
        bindManager(ProductVariationMgr.class).to(ProductVariationMgrImpl.class).in(Singleton.class);
        // RuleMgr and its implementation come from the internal rule package, unlike the other
        // managers here, whose interfaces sit in capi packages.
        bindManager(RuleMgr.class).to(RuleMgrImpl.class).in(Singleton.class);
        bindManager(CatalogMgr.class).to(CatalogMgrImpl.class).in(Singleton.class);
        bindManager(TypedProductCategoryAssignmentMgr.class).to(TypedProductCategoryAssignmentMgrImpl.class).in(Singleton.class);
        bindManager(ManufacturerNameMgr.class).to(ManufacturerNameMgrImpl.class).in(Singleton.class);
        // the link type codes
        bindManager(TypeCodeRegistry.class).to(TypeCodeRegistryImpl.class).in(Singleton.class);

        // Unlike the providers further down, these two are bound without a registered name or
        // qualifier, so each interface has one default implementation.
        bindProvider(ProductPriceQueryProvider.class).to(ProductPriceQueryProviderImpl.class).in(Singleton.class);
        bindProvider(ProductViewProvider.class).to(ProductViewProviderImpl.class).in(Singleton.class);

        // Inventory
        bindProvider(InventoryService.class, "SimpleInventoryService").to(SimpleInventoryService.class).in(
                        Singleton.class);

        // product page cache provider
        bindProvider(ProductPageCacheSWProvider.class,
                        "com.cyrinor.beehive.xcs.internal.product.ProductPO_SWProvider").in(Singleton.class);

        // sorting attribute provider
        bindProvider(SortingAttributesProvider.class,
                        "com.cyrinor.beehive.xcs.internal.product.DerivedProductPO_SortingAttributeProvider",
                        named("DerivedProductPO")).to(ProductSortingAttributesProvider.class).in(
                        Singleton.class);

        // ProductSortingAttributesProvider is bound a second time, now qualified by ProductPO
        // instead of DerivedProductPO, so both product object classes get the same sorting logic
        // through separate keys; the registered names differ too, keeping the two bindings
        // distinct.
        bindProvider(SortingAttributesProvider.class,
                        "com.cyrinor.beehive.xcs.internal.product.ProductPO_SortingAttributeProvider",
                        named("ProductPO")).to(ProductSortingAttributesProvider.class).in(
                        Singleton.class);

        // context index query provider
        bindProvider(ContextIndexQueryProvider.class, "DERIVEDPRODUCT_ContextIndexQueryProvider",
                        named("DERIVEDPRODUCT")).to(
                        XMLAttributesContextIndexQueryProvider.class).in(Singleton.class);

        // XMLAttributesContextIndexQueryProvider likewise serves both the PRODUCT and
        // DERIVEDPRODUCT qualifiers; another product-like type would need one more binding with
        // its own name and qualifier.
        bindProvider(ContextIndexQueryProvider.class, "PRODUCT_ContextIndexQueryProvider",
                        named("PRODUCT")).to(XMLAttributesContextIndexQueryProvider.class).in(
                        Singleton.class);

        // category configuration aspect
        bindProvider(CatalogConfigurationProvider.class, "CatalogConfigurationProvider").to(
                        DefaultCatalogConfigurationProvider.class).in(Singleton.class);

        // product configuration aspect
        bindProvider(ProductConfigurationProvider.class, "ProductConfigurationProvider").to(
                        DefaultProductConfigurationProvider.class).in(Singleton.class);

        // add parent resources of product domain objects
        MapBinder<String, String> parentNamedResourceDefinition = MapBinder.newMapBinder(binder(), String.class,
                        String.class, ParentNamedResourceDefinition.class);

        // Keys come from Class.getName(), so each is a fully qualified class name and moving or
        // renaming a class changes its key. Guice rejects two map entries with the same key unless
        // duplicates are permitted, so these keys must stay distinct across every module that
        // contributes to this ParentNamedResourceDefinition map.
        parentNamedResourceDefinition.addBinding(Product.class.getName()).toInstance("Products"); //$NON-NLS-1$

        // The persistent product class maps to the same Products parent as the Product interface,
        // so a lookup by either class name finds the same parent.
        parentNamedResourceDefinition.addBinding(ProductPO.class.getName()).toInstance("Products"); //$NON-NLS-1$

        // The product view implementation also points to Products, keeping views under the same
        // parent resource as the products themselves.
        parentNamedResourceDefinition.addBinding(ProductViewImpl.class.getName()).toInstance("Products"); //$NON-NLS-1$

        // Derived products share the Products parent as well, matching how they share the sorting
        // and context index providers above.
        parentNamedResourceDefinition.addBinding(DerivedProductPO.class.getName()).toInstance("Products"); //$NON-NLS-1$
    }
}
