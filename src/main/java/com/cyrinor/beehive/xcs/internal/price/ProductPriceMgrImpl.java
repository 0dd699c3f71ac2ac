/*
 * Resolves product prices by running a chain of up to six price providers over a price mapping.
 * Providers are looked up by name per selection strategy and cached. For product masters and
 * retail sets it then derives min/max ranges by recursively pricing their online sub-products.
 * Every getPrices, getPrice, getPriceRange and getPriceTiers overload ends in determinePrices,
 * which resolves a price type and a selection strategy from a price type registry name, falling
 * back to the registry default. The rest creates, updates, copies and removes persisted user
 * group, scaled, list and cost prices through injected factories, with separate derived-price
 * objects for derived products.
 */
package com.cyrinor.beehive.xcs.internal.price;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.foundation.util.ResettableIterator;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMHelper;
import com.cyrinor.beehive.xcs.capi.price.PriceType;
import com.cyrinor.beehive.xcs.capi.price.PriceTypeRegistry;
import com.cyrinor.beehive.xcs.capi.price.ProductCostPrice;
import com.cyrinor.beehive.xcs.capi.price.ProductListPrice;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceEntry;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceMapping;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceMgr;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceProvider;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceRangeEntry;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceRangeStrategy;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceSelectionStrategy;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceSelectionStrategyImpl;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceValidityPeriod;
import com.cyrinor.beehive.xcs.capi.price.ScaledPrice;
import com.cyrinor.beehive.xcs.capi.price.UserGroupPrice;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.inject.Inject;

/**
 * Holds no per-request state; the only mutable field is the provider cache, which is filled lazily
 * and kept for the lifetime of the instance.
 */
public class ProductPriceMgrImpl implements ProductPriceMgr{

    /**
     * Factory for persisted user group prices; used for creation, primary key lookup and the
     * SQL-filtered listing by product SKU and domain name.
     */
    @Inject
    private UserGroupPricePOFactory userGroupHome;
    /**
     * Factory for non-derived list prices; also used to find the persistent list price behind a
     * transfer object in updateProductListPrice.
     */
    @Inject
    private ProductListPricePOFactory plpHome;
    @Inject
    private ProductCostPricePOFactory productCostPriceFactory;
    /**
     * Factory for scaled prices, used the same way as userGroupHome: create, primary key lookup
     * and SQL-filtered listing.
     */
    @Inject
    private ScaledPricePOFactory scaledPriceHome;
    /**
     * Source of the "priceTypeRegistry" component, which supplies the default registry name, price
     * types by name and the full price type map.
     */
    @Inject
    private ComponentMgr componentMgr;
    /**
     * Joins a strategy name to a provider name when building lookup keys, and splits registered
     * provider names back into strategy and provider parts.
     */
    final private String PRODUCT_PRICE_PROVIDER_STRATEGY_SEPARATOR  = "/";
    /**
     * Cache of provider arrays keyed by strategy name, or by "default" for a null strategy. Once a
     * key has an array, the naming registry is not asked again for that key.
     */
    private Hashtable<String, ProductPriceProvider[]> providerArraysByStrategyName = new Hashtable<String, ProductPriceProvider[]>();

    @Override
    public ProductPriceMapping getPrices(User user, ProductPriceMapping priceMap, String currency, String priceTypeRegistryName)
                    throws SystemException {
            // A null selection strategy and a null date are passed on; determinePrices derives the
            // strategy from the registry name, and the date goes unchanged to each provider.
            return determinePrices(user, priceMap, currency, priceTypeRegistryName, null, null);
    }

    @Override
    public ProductPriceMapping getPrices(User user, ProductPriceMapping priceMap, String currency, String priceTypeRegistryName, Date date)
                    throws SystemException {
            return determinePrices(user, priceMap, currency, priceTypeRegistryName, null, date);
    }

    @Override
    public ProductPriceMapping getPrices(User user, ProductPriceMapping priceMap, String currency, String priceTypeRegistryName,
                    ProductPriceSelectionStrategy selectionStrategy)
                    throws SystemException {
            return determinePrices(user, priceMap, currency, priceTypeRegistryName, selectionStrategy, null);
    }

    @Override
    public ProductPriceMapping getPrices(User user, ProductPriceMapping priceMap, String currency, String priceTypeRegistryName,
                    ProductPriceSelectionStrategy selectionStrategy, Date date)
                    throws SystemException {
            return determinePrices(user, priceMap, currency, priceTypeRegistryName, selectionStrategy, date);
    }

    /**
     * Resolves a strategy by falling back step by step. If "x" has providers, the result is named
     * "x". If not and the default registry name "d" differs, it recurses with "d". If "d" also has
     * no providers, the recursion stops because the names match, and the result has a null name,
     * which selects the unprefixed providers. A null input takes the same path, starting with the
     * unprefixed providers.
     */
    private ProductPriceSelectionStrategy determineProductPriceSelectionStrategy(String strategyName) {
            ProductPriceSelectionStrategy strategy = new ProductPriceSelectionStrategyImpl(null);
            if (isProductPriceStrategyAvailable(strategyName)) {
                    strategy = new ProductPriceSelectionStrategyImpl(strategyName);
            }
            else {
                    PriceTypeRegistry ptr = (PriceTypeRegistry)componentMgr.getComponent("priceTypeRegistry");
                    String defaultStrategy = ptr.getDefaultPriceTypeRegistryName();

                    if (!defaultStrategy.equals(strategyName)) {
                            strategy = determineProductPriceSelectionStrategy(defaultStrategy);
                    }
            }
            return strategy;
    }


    /**
     * A null registry name becomes the registry's default before the price type is looked up. The
     * same name also chooses the selection strategy when the caller gave none, so a registry name
     * doubles as a strategy name. After pricing, every entry in the result is stamped with that
     * registry name.
     */
    private ProductPriceMapping determinePrices(User user, ProductPriceMapping priceMap, String currency, String priceTypeRegistryName,
                    ProductPriceSelectionStrategy selectionStrategy, Date date)
                    throws SystemException {
            PriceTypeRegistry ptr = (PriceTypeRegistry)componentMgr.getComponent("priceTypeRegistry");
            PriceType priceType = null;
            if (null == priceTypeRegistryName) {
                    priceTypeRegistryName = ptr.getDefaultPriceTypeRegistryName();
            }
            priceType = ptr.getPriceType(priceTypeRegistryName);
            if (selectionStrategy == null) {
                    selectionStrategy = determineProductPriceSelectionStrategy(priceTypeRegistryName);
            }
            ProductPriceMapping priceMapping = determinePrices(user, priceMap, currency, priceType, selectionStrategy, date);

            List<ProductPriceEntry> priceEntries = getPriceEntries(priceMapping);
            for (ProductPriceEntry ppe : priceEntries) {
                    ppe.setPriceTypeRegistryName(priceTypeRegistryName);
            }

            return priceMapping;
    }

    /**
     * Guarantees a positive quantity for sub-product entries. A null quantity becomes one with a
     * null unit, and a zero or negative quantity becomes one in its own unit; for example 0 pieces
     * becomes 1 piece, while 3 pieces stays 3.
     */
    private Quantity validateQuantity(Quantity quantity) {
            if (quantity == null || !quantity.isPositive() ) {
                    quantity = Quantity.getOneQuantity(quantity == null ? null : quantity.getUnit());
            }
            return quantity;
    }


    /**
     * Core pricing step. The map must be non-null and must carry user group keys or come with a
     * user, and the currency is required. A null strategy resolves through
     * determineProductPriceSelectionStrategy(null). It calls itself for the sub-products of
     * masters and retail sets, so nested masters or sets get their own ranges before the outer
     * range is computed.
     */
    private ProductPriceMapping determinePrices(User user, ProductPriceMapping priceMap, String currency, PriceType priceType,
                    ProductPriceSelectionStrategy selectionStrategy, Date date)
                    throws SystemException {
            if (priceMap == null) {
                    throw new IllegalArgumentException("Missing price map as input parameter");
            }
            if ((priceMap.getUserGroupKeys() == null || priceMap.getUserGroupKeys().isEmpty()) &&
                            user == null) {
                    throw new IllegalArgumentException("Missing price map user group keys OR user as input parameter");
            }
            if (currency == null) {
                    throw new IllegalArgumentException("Missing currency as input parameter");
            }
            if (selectionStrategy == null) {
                    selectionStrategy = determineProductPriceSelectionStrategy(null);
            }

            // The provider chain starts from a clone of the input map, not from the caller's map
            // object.
            ProductPriceMapping result = priceMap.clone(true);
            ProductPriceProvider[] providers = getPriceProviders(selectionStrategy.getStrategyName());

            // Providers run in slot order, primary first and then fallbacks 1 to 5. Each receives
            // the mapping returned by the previous one, and empty slots are skipped.
            for (int i = 0; i < providers.length; i++) {
                    ProductPriceProvider priceProvider = providers[i];
                    if (priceProvider != null) {
                            result = priceProvider.getPrices(user, result, currency, priceType, selectionStrategy, date);
                    }
            }
            Iterator<? extends ProductRef> productRefs = result.createProductRefsIterator();

            while (productRefs.hasNext()) {
                    ProductRef productRef = productRefs.next();
                    ProductPriceEntry entry = result.getEntry(productRef);
                    Product product = result.getProduct(productRef);

                    // Only range entries that have a product attached are post-processed. Plain
                    // entries and unresolved products keep whatever the providers produced.
                    if ((entry == null) || (product == null) || !(entry instanceof ProductPriceRangeEntry)) {
                            continue;
                    }

                    ProductPriceRangeEntry rangeEntry = (ProductPriceRangeEntry)entry;
                    Iterator<Product> subProducts = null;

                    // Masters are ranged over their mastered products and retail sets over their
                    // bundled products. Any other product keeps its range entry as the providers
                    // left it.
                    if (product.isProductMaster()) {
                            subProducts = product.createMasteredProductsIterator();
                    } else if (product.isRetailSet()) {
                            subProducts = product.createBundledProductsIterator();
                    } else {
                            continue;
                    }

                    // The sub-mapping carries the same user group keys and user key as the result,
                    // so the nested pricing runs for the same customer context and passes the
                    // input checks.
                    HashSet<String> userGroupKeys = result.getUserGroupKeys();
                    String userKey = result.getUserKey();
                    ProductPriceMapping priceMapping = new ProductPriceMapping();
                    priceMapping.setUserGroupKeys(userGroupKeys);
                    priceMapping.setUserKey(userKey);

                    try {
                            if (subProducts != null) {
                                    while (subProducts.hasNext()) {
                                            Product subProduct = subProducts.next();
                                            // Offline sub-products get no entry. Each online one
                                            // is priced at the parent's minimum order quantity,
                                            // forced up to at least one by validateQuantity.
                                            if (subProduct.isOnline()) {
                                                    Quantity quantity = validateQuantity(product.getMinOrderQuantity());
                                                    priceMapping.createEntry(subProduct.getProductRef(), quantity);
                                            }
                                    }
                            }
                    }
                    finally {
                            // The ORM iterator is closed even if creating an entry throws.
                            ORMHelper.closeIterator(subProducts);
                    }

                    priceMapping = determinePrices(user, priceMapping, currency, priceType, selectionStrategy, date);
                    List<ProductPriceEntry> priceEntries = getPriceEntries(priceMapping);

                    if (product.isProductMaster()) {
                            // Master range: the minimum is the cheapest sub-entry total under the
                            // selection strategy's ordering, and the maximum is the most expensive
                            // available one. If no sub-entry has a price, zero money in the
                            // requested currency is used, so the range entry never gets a null
                            // bound.
                            ProductPriceEntry minEntry = getMinimumPrice(priceEntries, selectionStrategy);

                            if (minEntry == null) {
                                    minEntry = new ProductPriceEntry();
                                    minEntry.setPrice(Money.getZeroMoney(currency));
                            }

                            rangeEntry.setMinimum(minEntry);

                            ProductPriceEntry maxEntry = getMaximumPrice(priceEntries, selectionStrategy);
                            if (maxEntry == null) {
                                    maxEntry = new ProductPriceEntry();
                                    maxEntry.setPrice(Money.getZeroMoney(currency));
                            }

                            rangeEntry.setMaximum(maxEntry);
                    }
                    else if (product.isRetailSet()) {
                            // Retail set range: the minimum is the cheapest single component
                            // total, and the maximum is the sum of all component totals. For
                            // components priced 10 × 1 and 5 × 2, the range is 10 to 20.
                            ProductPriceEntry minEntry = getMinimumPrice(priceEntries, selectionStrategy);

                            if (minEntry == null) {
                                    minEntry = new ProductPriceEntry();
                                    minEntry.setPrice(Money.getZeroMoney(currency));
                            }

                            rangeEntry.setMinimum(minEntry);

                            // getSumPrice always returns an entry; when no component has a price,
                            // the entry's price is null rather than zero.
                            ProductPriceEntry maxEntry = getSumPrice(priceEntries);

                            if (maxEntry == null) {
                                    maxEntry = new ProductPriceEntry();
                                    maxEntry.setPrice(Money.getZeroMoney(currency));
                            }

                            rangeEntry.setMaximum(maxEntry);
                    }

                    // The range keeps its own validity period unless that period is null and the
                    // sub-entries agree. With a null range period and sub periods [P, P], the
                    // result is P. With [P, Q], the loop stops at Q and falls back to the range
                    // period, which is null. A non-null range period R always survives: either
                    // every sub period equals R, or the loop breaks back to R.
                    ProductPriceValidityPeriod rangeValidityPeriod = rangeEntry.getValidityPeriod();
                    ProductPriceValidityPeriod finalValidityPeriod = rangeValidityPeriod;

                    for (ProductPriceEntry subEntry : priceEntries) {
                            ProductPriceValidityPeriod validityPeriod = subEntry.getValidityPeriod();
                            if(finalValidityPeriod == null) {
                                    finalValidityPeriod = validityPeriod;
                                    continue;
                            }
                            if(!finalValidityPeriod.equals(validityPeriod)) {
                                    finalValidityPeriod = rangeValidityPeriod;
                                    break;
                            }
                    }
                    rangeEntry.setValidityPeriod(finalValidityPeriod);
            }
            return result;
    }

    /**
     * The range strategy must be non-null, since it is read right away. When it carries no
     * selection strategy, it is given the resolved one so that ranging and pricing compare money
     * the same way. The result is always marked as a net price for quantity one with a null unit,
     * and its price type name comes from the price type. Unlike the string-based path, this call
     * does not stamp a registry name on the priced entries.
     */
    @Override
    public ProductPriceRangeEntry getPriceRange(User user, ProductPriceMapping priceMapping, String currency,
                    PriceType priceType, ProductPriceSelectionStrategy selectionStrategy,
                    ProductPriceRangeStrategy rangeStrategy, Date date) {

            if (selectionStrategy == null) {
                    selectionStrategy = determineProductPriceSelectionStrategy(null);
            }

            if (rangeStrategy.getProductPriceSelectionStrategy() == null) {
                    rangeStrategy.setProductPriceSelectionStrategy(selectionStrategy);
            }

            priceMapping = determinePrices(user, priceMapping, currency, priceType, selectionStrategy, date);
            List<ProductPriceEntry> priceEntries = getPriceEntries(priceMapping);

            ProductPriceRangeEntry rangeEntry = rangeStrategy.getProductPriceRange(priceEntries);
            rangeEntry.setPriceTypeName(priceType.getName());
            rangeEntry.setNetPrice(true);
            rangeEntry.setQuantity(Quantity.getOneQuantity(null));

            return rangeEntry;
    }

    @Override
    public ProductPriceRangeEntry getPriceRange(User user, ProductPriceMapping priceMapping, String currency,
                    String priceTypeRegistryName, ProductPriceSelectionStrategy selectionStrategy,
                    ProductPriceRangeStrategy rangeStrategy, Date date) {
            // Resolves the registry name, price type and selection strategy the same way as the
            // string-based determinePrices. It then adds the registry name to the range entry
            // built by the PriceType overload.
            PriceTypeRegistry ptr = (PriceTypeRegistry)componentMgr.getComponent("priceTypeRegistry");
            PriceType priceType = null;
            if (null == priceTypeRegistryName) {
                    priceTypeRegistryName = ptr.getDefaultPriceTypeRegistryName();
            }
            priceType = ptr.getPriceType(priceTypeRegistryName);
            if (selectionStrategy == null) {
                    selectionStrategy = determineProductPriceSelectionStrategy(priceTypeRegistryName);
            }
            ProductPriceRangeEntry rangeEntry = getPriceRange(user, priceMapping, currency, priceType, selectionStrategy, rangeStrategy, date);
            rangeEntry.setPriceTypeRegistryName(priceTypeRegistryName);
            return rangeEntry;
    }

    @Override
    public ProductPriceRangeEntry getPriceRange(User user, ProductPriceMapping priceMapping, String currency,
                    String priceTypeRegistryName, ProductPriceRangeStrategy rangeStrategy, Date date) {
            return getPriceRange(user, priceMapping, currency, priceTypeRegistryName, null, rangeStrategy, date);
    }

    @Override
    public ProductPriceRangeEntry getPriceRange(User user, ProductPriceMapping priceMapping, String currency,
                    String priceTypeRegistryName, ProductPriceSelectionStrategy selectionStrategy,
                    ProductPriceRangeStrategy rangeStrategy) {
            return getPriceRange(user, priceMapping, currency, priceTypeRegistryName, selectionStrategy, rangeStrategy, null);
    }

    @Override
    public ProductPriceRangeEntry getPriceRange(User user, ProductPriceMapping priceMapping, String currency,
                    String priceTypeRegistryName, ProductPriceRangeStrategy rangeStrategy) {
            return getPriceRange(user, priceMapping, currency, priceTypeRegistryName, null, rangeStrategy, null);
    }

    @Override
    public ProductPriceMapping getPriceTiers(User user, ProductPriceMapping priceMaping, String currencyCode) throws SystemException {
            return determinePriceTiers(user, priceMaping, currencyCode, null, null);
    }

    @Override
    public ProductPriceMapping getPriceTiers(User user, ProductPriceMapping priceMaping, String currencyCode, Date date) throws SystemException {
            return determinePriceTiers(user, priceMaping, currencyCode, null, date);
    }

    @Override
    public ProductPriceMapping getPriceTiers(User user, ProductPriceMapping priceMaping, String currencyCode,
                    ProductPriceSelectionStrategy selectionStrategy) throws SystemException {
            return determinePriceTiers(user, priceMaping, currencyCode, selectionStrategy, null);
    }

    @Override
    public ProductPriceMapping getPriceTiers(User user, ProductPriceMapping priceMaping, String currencyCode,
                    ProductPriceSelectionStrategy selectionStrategy, Date date) throws SystemException {
            return determinePriceTiers(user, priceMaping, currencyCode, selectionStrategy, date);
    }

    /**
     * Builds tier prices, one per price type in the registry. User, mapping and currency must all
     * be non-null. Each product in the mapping is priced separately under every registry name
     * through its own one-entry mapping. Each non-null resulting entry is appended to the tier
     * list the mapping returns for that product. The same mapping object that came in is returned.
     */
    private ProductPriceMapping determinePriceTiers(User user, ProductPriceMapping priceMaping, String currencyCode,
                    ProductPriceSelectionStrategy selectionStrategy, Date date) throws SystemException {
            if((user == null) || (priceMaping == null) || (currencyCode == null)) {
                    throw new IllegalArgumentException();
            }

            ProductMgr productMgr = NamingMgr.getManager(ProductMgr.class);
            PriceTypeRegistry ptr = (PriceTypeRegistry)componentMgr.getComponent("priceTypeRegistry");
            Map<String, PriceType> priceTypes = ptr.getPriceTypes();

            Iterator<? extends ProductRef> productRefs = priceMaping.createProductRefsIterator();

            while(productRefs.hasNext()) {
                    ProductRef productRef = productRefs.next();
                    Product product = priceMaping.getProduct(productRef);

                    // Products not yet resolved in the mapping are loaded through ProductMgr by
                    // their reference.
                    if (product == null) {
                            product = productMgr.getProductByProductRef(productRef);
                    }

                    List<ProductPriceEntry> priceTierPrices = priceMaping.getPriceTierPrices(productRef);

                    for(String priceTypeRegistryName : priceTypes.keySet()) {
                            ProductPriceMapping tempPriceMaping = new ProductPriceMapping();

                            tempPriceMaping.createEntry(product);
                            // Each registry name gets a fresh mapping, so the prices of one type
                            // do not feed into the next. The selection strategy and date are
                            // passed through unchanged, and a null strategy is derived from each
                            // registry name in turn.
                            tempPriceMaping = getPrices(user, tempPriceMaping, currencyCode, priceTypeRegistryName, selectionStrategy, date);

                            ProductPriceEntry priceEntry = tempPriceMaping.getEntry(productRef);

                            if(null != priceEntry) {
                                priceEntry.setPriceTypeRegistryName(priceTypeRegistryName);
                                priceTierPrices.add(priceEntry);
                            }
                    }
            }
            return priceMaping;
    }

    @Override
    public void refreshPrices(Collection<Product> refreshProducts) throws SystemException {
            refreshPrices(refreshProducts, null);
    }

    /**
     * Does not compute prices. It tells every provider of the resolved strategy's chain to refresh
     * its prices for the given products, in slot order and skipping empty slots.
     */
    @Override
    public void refreshPrices(Collection<Product> refreshProducts, ProductPriceSelectionStrategy selectionStrategy) throws SystemException {
            if (selectionStrategy == null) {
                    selectionStrategy = determineProductPriceSelectionStrategy(null);
            }

            ProductPriceProvider[] providers = getPriceProviders(selectionStrategy.getStrategyName());

            for (int i = 0; i < providers.length; i++) {
                    ProductPriceProvider priceProvider = providers[i];
                    if (priceProvider != null) {
                            priceProvider.refreshPrices(refreshProducts);
                    }
            }
    }

    /**
     * Collects the entry for each product reference in iteration order. The list may contain nulls
     * for references that have no entry, and a null iterator yields an empty list.
     */
    private List<ProductPriceEntry> getPriceEntries(ProductPriceMapping priceMapping) {
            List<ProductPriceEntry> priceEntries = new ArrayList<ProductPriceEntry>();
            Iterator<? extends ProductRef> productRefs = priceMapping.createProductRefsIterator();

            if (productRefs != null) {
                    while (productRefs.hasNext()) {
                            ProductRef productRef = productRefs.next();
                            ProductPriceEntry entry = priceMapping.getEntry(productRef);
                            priceEntries.add(entry);
                    }
            }

            return priceEntries;
    }

    /**
     * Returns the entry's price times its quantity, or null when the entry has no price.
     */
    private Money getTotalPrice(ProductPriceEntry entry) {
            Money price = entry.getPrice();
            if (price == null) { return null; }
            // The quantity must be non-null here. For example, a price of 2.50 EUR with quantity 3
            // gives 7.50 EUR in the price's currency.
            BigDecimal quantityValue = entry.getQuantity().getValue();
            BigDecimal amount = price.getValue();
            amount = amount.multiply(quantityValue);
            return new Money(price.getCurrencyMnemonic(), amount);
    }

    /**
     * Compares quantity-weighted totals with the selection strategy, skipping entries without a
     * price. Only a strictly lower total replaces the current pick, so on ties the earliest entry
     * wins; totals 5, 3, 3 select the second entry. It returns null for a null list or when
     * nothing is priced.
     */
    private ProductPriceEntry getMinimumPrice(List<ProductPriceEntry> priceEntries, ProductPriceSelectionStrategy selectionStrategy) {
            Money minPrice = null;
            ProductPriceEntry minEntry  = null;

            if (null != priceEntries) {
                    for (ProductPriceEntry entry : priceEntries) {
                            Money currentPrice = getTotalPrice(entry);
                            if (currentPrice == null) { continue; }

                            if ((minPrice == null) || (selectionStrategy.compare(minPrice, currentPrice) > 0)) {
                                    minPrice = currentPrice;
                                    minEntry = entry;
                            }
                    }
            }

            return minEntry;
    }

    /**
     * The first priced entry is taken even if its money is not available. After that, an entry
     * replaces it only when it compares higher under the strategy and its total is available. It
     * returns null for a null list or when nothing is priced.
     */
    private ProductPriceEntry getMaximumPrice(List<ProductPriceEntry> priceEntries, ProductPriceSelectionStrategy selectionStrategy) {
            Money maxPrice = null;
            ProductPriceEntry maxEntry = null;

            if (null != priceEntries) {
                    for (ProductPriceEntry entry : priceEntries) {
                            Money currentPrice = getTotalPrice(entry);
                            if (currentPrice == null) { continue; }

                            if ((maxPrice == null) ||
                                            ((selectionStrategy.compare(maxPrice, currentPrice) < 0) && (currentPrice != null) && (currentPrice.isAvailable()))) {
                                    maxPrice = currentPrice;
                                    maxEntry = entry;
                            }
                    }
                    // The chosen entry itself is rewritten to carry its total as its price and a
                    // quantity of one in its unit. For example, 4 EUR × 2 pieces becomes 8 EUR × 1
                    // piece, so the range maximum reads as a single total.
                    if (maxEntry != null) {
                            maxEntry.setPrice(maxPrice);
                            maxEntry.setQuantity(Quantity.getOneQuantity(maxEntry.getQuantity().getUnit()));
                    }
            }

            return maxEntry;
    }

    /**
     * Adds the quantity-weighted prices of every priced entry with a high-precision calculator
     * into a fresh entry whose quantity is not set. For example, 10 × 1 plus 5 × 2 gives 20. If
     * adding throws a CurrencyException, for instance for mixed currencies, the error is logged
     * and that entry's amount is left out of the sum.
     */
    private ProductPriceEntry getSumPrice(List<ProductPriceEntry> priceEntries) {
            Money sumPrice = null;
            ProductPriceEntry maxEntry = new ProductPriceEntry();
            MoneyCalculator mc = MoneyCalculator.createHighPrecisionCalculator();

            for (ProductPriceEntry entry : priceEntries) {
                    Money currentPrice = entry.getPrice();

                    if (currentPrice != null) {
                            BigDecimal quantityValue = entry.getQuantity().getValue();
                            BigDecimal amount = currentPrice.getValue();
                            amount = amount.multiply(quantityValue);
                            currentPrice = new Money(currentPrice.getCurrencyMnemonic(), amount);

                            if (sumPrice == null) {
                                    sumPrice = currentPrice;
                            } else {
                                    try {
                                            sumPrice = mc.add(sumPrice, currentPrice);
                                    }
                                    catch (CurrencyException ce) {
                                            Logger.error(this, ce.getMessage(), ce);
                                    }
                            }
                    }
            }
            maxEntry.setPrice(sumPrice);
            return maxEntry;
    }

    /**
     * Determines the relative product price provider names of the registered provider implementations.
     * These names could be used to determine the provider by extending all primary and fallback prefixes
     * by corresponding strategy names.
     *
     * @return a Set of unique price provider strategy names
     */
    @Override
    public Set<String> getProductPriceSelectionStrategies() {

            final Set<String> providerNames = NamingMgr.getInstance().lookupProviderNames();
            final Set<String> strategyNames = new TreeSet<String>();

            // Only registered names containing one of the six provider suffixes count. A name such
            // as "myStrategy/ProductPriceProvider_Primary" yields "myStrategy". Unprefixed names
            // split into a single part and are skipped. The TreeSet removes duplicates and keeps
            // the names sorted.
            for (String providerName : providerNames) {
                    if (providerName.contains("ProductPriceProvider_Primary") ||
                                    providerName.contains("ProductPriceProvider_Fallback1") ||
                                    providerName.contains("ProductPriceProvider_Fallback2") ||
                                    providerName.contains("ProductPriceProvider_Fallback3") ||
                                    providerName.contains("ProductPriceProvider_Fallback4") ||
                                    providerName.contains("ProductPriceProvider_Fallback5") )
                    {
                            String[] nameParts = providerName.split(this.PRODUCT_PRICE_PROVIDER_STRATEGY_SEPARATOR);
                            if (nameParts != null && nameParts.length > 1) {
                                    strategyNames.add(nameParts[0]);
                            }
                    }
            }
            return strategyNames;
    }

    private ProductPriceProvider[] getPriceProviders(String strategyName) throws SystemException {
            // A null strategy is cached under "default" and resolved with the bare provider names,
            // without a strategy prefix.
            String lookupKey = strategyName == null ? "default" : strategyName;
            ProductPriceProvider[] providers = providerArraysByStrategyName.get(lookupKey);
            if (providers == null) {
                    // Slot 0 holds the primary provider and slots 1 to 5 hold the fallbacks in
                    // order. A slot can stay null, and every caller skips null slots.
                    providers = new ProductPriceProvider[6];
                    NamingMgr registry = NamingMgr.getInstance();
                    providers[0] = (ProductPriceProvider) registry.lookupProvider(getRegistryName(strategyName, "ProductPriceProvider_Primary"));
                    providers[1] = (ProductPriceProvider) registry.lookupProvider(getRegistryName(strategyName, "ProductPriceProvider_Fallback1"));
                    providers[2] = (ProductPriceProvider) registry.lookupProvider(getRegistryName(strategyName, "ProductPriceProvider_Fallback2"));
                    providers[3] = (ProductPriceProvider) registry.lookupProvider(getRegistryName(strategyName, "ProductPriceProvider_Fallback3"));
                    providers[4] = (ProductPriceProvider) registry.lookupProvider(getRegistryName(strategyName, "ProductPriceProvider_Fallback4"));
                    providers[5] = (ProductPriceProvider) registry.lookupProvider(getRegistryName(strategyName, "ProductPriceProvider_Fallback5"));

                    providerArraysByStrategyName.put(lookupKey, providers);
            }
            return providers;
    }

    private String getRegistryName(String strategyName, String providerName) throws SystemException {
            // For example, strategy "s" and "ProductPriceProvider_Fallback2" give
            // "s/ProductPriceProvider_Fallback2", while a null strategy gives the bare provider
            // name.
            return strategyName == null ? providerName : strategyName + this.PRODUCT_PRICE_PROVIDER_STRATEGY_SEPARATOR + providerName;
    }


    /**
     * Checks if the product price strategy specified by {@code strategyName} is available.
     * A price strategy is considered available, if at least one provider is registered that
     * has been registered for the strategy specified by {@code strategyName}.
     * By passing null into the method, all default providers are checked.
     *
     * @param strategyName the strategy name to check
     * @return {@code true} if the price lookup strategy is available, {@code false} otherwise.
     * @throws SystemException
     */
    @Override
    public boolean isProductPriceStrategyAvailable(String strategyName) throws SystemException
    {
            // Availability means at least one non-null slot in the cached provider array. The loop
            // also builds a debug listing such as "Primary=..., Fallback2=...", where the label is
            // the slot index.
            boolean found = false;
            ProductPriceProvider[] providers = getPriceProviders(strategyName);
            StringBuffer buff = new StringBuffer();
            for (int i = 0; i < providers.length; i++) {
                    ProductPriceProvider priceProvider = providers[i];
                    if (priceProvider != null) {
                            String key;
                            switch (i) {
                            case 0:
                                    key = "Primary";
                                    break;
                            default:
                                    key = "Fallback" + i;
                                    break;
                            }
                            // The separator goes before each listed provider except the first, so
                            // the text has no leading comma.
                            if (found) {
                                    buff.append(", ");
                            }
                            buff.append(key).append('=').append(priceProvider.getClass().getName());
                            found = true;
                    }
            }
            String stratName = (strategyName == null ? "[default]" : "'" + strategyName + "'");
            if (found) {
                    Logger.debug(this, "Price lookup strategy " + stratName + " is available with following providers registered:" + buff.toString());
            } else {
                    Logger.debug(this, "Price lookup strategy " + stratName + " has no providers registered!");
            }
            return found;
    }

    @Override
    public ProductPriceMapping getPrice(User user, ProductRef productRef, Quantity quantity,
                    String currency,
                    String priceTypeRegistryName) throws SystemException {
            return getPrice(user, productRef, quantity, currency, priceTypeRegistryName, null);
    }

    @Override
    public ProductPriceMapping getPrice(User user, ProductRef productRef, Quantity quantity,
                    String currency,
                    String priceTypeRegistryName,
                    Date date) throws SystemException {
            // User, product reference and currency are required. The quantity is stored as given,
            // and the default strategy comes from the registry name, which may be null and then
            // means the registry default.
            if ((user == null) || (productRef == null) || (currency == null)) {
                    throw new IllegalArgumentException();
            }

            ProductPriceMapping mapping = new ProductPriceMapping();

            mapping.createEntry(productRef, quantity);

            return determinePrices(user, mapping, currency, priceTypeRegistryName, null, date);

    }

    @Override
    public UserGroupPrice createUserGroupPrice(ProductRef aProductRef, String userGroupID, String userGroupDomainID, String currency) throws SystemException, CreateException {
            String sku = aProductRef.getProductSKU();
            String domainName = aProductRef.getDomainName();

            // Unpacks SKU and domain name from the reference and delegates to the string-based
            // create.
            return createUserGroupPrice(sku, domainName, userGroupID, userGroupDomainID, currency);
    }

    @Override
    public UserGroupPrice createUserGroupPrice(String aProductSKU, String aDomainName, String userGroupID, String userGroupDomainID, String currency) throws SystemException, CreateException {

            return userGroupHome.create(aProductSKU, aDomainName, userGroupID, userGroupDomainID, currency);
    }

    @Override
    public void removeUserGroupPrices(ProductRef aProductRef)
                    throws SystemException, RemoveException {
            // Each user group price of the product is removed one by one. The iterator is closed
            // in finally even when a removal throws.
            ResettableIterator userGroupPrices = createUserGroupPricesIterator(aProductRef);
            try {
                    while (userGroupPrices.hasNext()) {
                            UserGroupPrice userGroupPrice = (UserGroupPrice) userGroupPrices.next();
                            removeUserGroupPrice(userGroupPrice);
                    }
            }
            finally {
                    ORMHelper.closeIterator(userGroupPrices);
            }
    }

    @Override
    public void removeUserGroupPrice(ProductRef aProductRef, String userGroupID, String userGroupDomainID, String currency)
                    throws SystemException, RemoveException {
            String sku = aProductRef.getProductSKU();
            String domainName = aProductRef.getDomainName();
            removeUserGroupPrice(sku, domainName, userGroupID, userGroupDomainID, currency);
    }

    @Override
    public void removeUserGroupPrice(String aProductSKU, String aDomainName, String userGroupID, String userGroupDomainID, String currency)
                    throws SystemException, RemoveException {
            // A missing price is reported as a RemoveException. The scaled-price counterpart
            // instead does nothing when the price is not found.
            UserGroupPrice price = getUserGroupPrice(aProductSKU, aDomainName, userGroupID,
                            userGroupDomainID, currency);
            if (price != null) {
                    removeUserGroupPrice(price);
            }
            else {
                    throw new RemoveException("User group price not found.");
            }
    }

    @Override
    public void removeUserGroupPrice(UserGroupPrice userGroupPrice)
                    throws SystemException, RemoveException {
        ((com.cyrinor.beehive.xcs.internal.price.UserGroupPricePO)userGroupPrice).remove();
    }

    @Override
    public ResettableIterator createUserGroupPricesIterator(ProductRef productRef) throws SystemException, IllegalArgumentException {
        if (productRef == null)
            throw new IllegalArgumentException();
        return createUserGroupPricesIterator(productRef.getProductSKU(), productRef.getDomainName());
    }

    /**
     * Both SKU and domain name are required. They are bound as parameters of the SQL filter. A
     * FinderException is logged at debug level and yields an empty iterator, so callers never
     * receive null.
     */
    @Override
    public ResettableIterator createUserGroupPricesIterator(String aProductSKU, String aDomainName) throws SystemException, IllegalArgumentException {
            // multiple results expected.
            if (aProductSKU == null || aDomainName == null) {
                    throw new IllegalArgumentException();
            }

            try {
                    Collection prices = userGroupHome.getObjectsBySQLWhere("PRODUCTREFSKU=? AND PRODUCTREFDOMAINNAME=?", new String[] {aProductSKU, aDomainName});
                    return Iterators.createResettableIterator(prices);
            }
            catch (FinderException e) {
                    Logger.debug(this, e.getMessage(), e);
                    return Iterators.createEmptyResettableIterator();
            }
    }

    @Override
    public UserGroupPrice getUserGroupPrice(ProductRef aProductRef, String userGroupID, String userGroupDomainID, String currency) {
        String productSKU = aProductRef.getProductSKU();
        String domainName = aProductRef.getDomainName();

        return getUserGroupPrice(productSKU, domainName, userGroupID, userGroupDomainID, currency);
    }

    @Override
    public UserGroupPrice getUserGroupPrice(String aProductSKU, String aDomainName, String userGroupID, String userGroupDomainID, String currency) {
        // The primary key combines SKU, domain name, user group ID, user group domain ID and
        // currency, and the cache is tried before the database. Lookup failures are logged as
        // errors, and the method then returns null.
        UserGroupPricePOKey pkey = new UserGroupPricePOKey(aProductSKU, aDomainName, userGroupID, userGroupDomainID, currency);
        try {
            return userGroupHome.getObjectByPrimaryKey(pkey, FindMode.CACHE_THEN_DATABASE);
        }
        catch (FinderException e) {
            Logger.error(this, e.getMessage(), e);
        }
        catch (SystemException e) {
            Logger.error(this, e.getMessage(), e);
        }
        return null;
    }

    @Override
    public ScaledPrice createScaledPrice(ProductRef productRef, UserGroup userGroup,
                    String currency) throws SystemException,
                    CreateException {
            // The user group must be non-null, since its ID and domain ID form part of the scaled
            // price key along with product SKU, domain name and currency.
            return scaledPriceHome.create(productRef.getProductSKU(), productRef.getDomainName(), userGroup.getID(), userGroup.getDomainID(), currency);
    }

    @Override
    public void removeScaledPrices(ProductRef productRef) throws SystemException,
                    RemoveException {
            ResettableIterator scaledPrices = createScaledPricesIterator(productRef);
            try {
                    while (scaledPrices.hasNext()) {
                            ScaledPrice scaledPrice = (ScaledPrice) scaledPrices.next();
                            removeScaledPrice(scaledPrice);
                    }
            }
            finally {
                    ORMHelper.closeIterator(scaledPrices);
            }
    }

    @Override
    public void removeScaledPrice(ProductRef productRef, UserGroup userGroup,
                    String currency) throws SystemException, RemoveException {
            // Unlike removeUserGroupPrice, a price that cannot be found is ignored without an
            // exception.
            ScaledPrice price = getScaledPrice(productRef, userGroup, currency);
            if (price != null) {
                    removeScaledPrice(price);
            }
    }

    @Override
    public void removeScaledPrice(ScaledPrice scaledPrice) throws SystemException,
                    RemoveException {
        ((ScaledPricePO)scaledPrice).remove();
    }

    @Override
    public ResettableIterator createScaledPricesIterator(ProductRef productRef) throws SystemException, IllegalArgumentException {
        // multiple results expected.
        if (productRef == null) {
            throw new IllegalArgumentException();
        }

        try {
            // Filters on product SKU and domain name with bound parameters. A FinderException is
            // logged at debug level and gives an empty iterator.
            Collection prices = scaledPriceHome.getObjectsBySQLWhere("PRODUCTREFSKU=? AND PRODUCTREFDOMAINNAME=?", new String[] {productRef.getProductSKU(), productRef.getDomainName()});
            return Iterators.createResettableIterator(prices);
        }
        catch (FinderException e) {
            Logger.debug(this, e.getMessage(), e);
            return Iterators.createEmptyResettableIterator();
        }
    }

    @Override
    public ScaledPrice getScaledPrice(ProductRef productRef, UserGroup userGroup, String currency) throws SystemException {
        // Both the product reference and the user group must be non-null. A FinderException is
        // logged at debug level and results in null.
        ScaledPricePOKey pkey = new ScaledPricePOKey(productRef.getProductSKU(), productRef.getDomainName(), userGroup.getID(), userGroup.getDomainID(), currency);
        try {
            return scaledPriceHome.getObjectByPrimaryKey(pkey, FindMode.CACHE_THEN_DATABASE);
        }
        catch (FinderException e) {
            Logger.debug(this, e.getMessage(), e);
            return null;
        }
    }

    @Override
    public ProductListPrice createProductListPrice(Product aProduct, Money aPrice) {
        // Derived products get a derived list price keyed by their own UUID and domain ID, created
        // through a factory looked up from the naming registry. All other products get a list
        // price attached to their base product, and that base product is then touched.
        if (aProduct.isDerivedProduct()) {
            DerivedProductListPricePOFactory f = (DerivedProductListPricePOFactory) NamingMgr.getInstance().lookupFactory(DerivedProductListPricePO.class);
            return f.create(aProduct.getUUID(), aProduct.getDomainID(), aPrice.getCurrencyMnemonic(), aPrice.getValue());
        }

        ProductListPrice p = (ProductListPrice) plpHome.create(aPrice.getCurrencyMnemonic(), aPrice.getValue(), (ProductPO) aProduct.getBaseProduct());
        ((ProductPO) aProduct.getBaseProduct()).touch();
        return p;
    }

    @Override
    public ProductListPrice updateProductListPrice(Product aProduct, Money aPrice) {
            // Without an existing list price in the given currency, a new one is created instead.
            ProductListPrice price = aProduct.getListPrice(aPrice.getCurrencyMnemonic());
            if (price == null) {
                    return createProductListPrice(aProduct, aPrice);
            }

            // For a derived product, an existing derived price is updated in place. A price that
            // is not derived is kept unchanged when the base product's price in that currency
            // already equals the new amount. Otherwise a separate derived price is created for the
            // new amount.
            if (aProduct.isDerivedProduct()) {
                    Product op = aProduct.getBaseProduct();
                    ProductListPrice oplp = op.getListPrice(aPrice.getCurrencyMnemonic());

                    if (price instanceof DerivedProductListPricePO) {
                            price.setValue(aPrice.getValue());
                    }
                    else if (oplp != null && oplp.getAmount().equals(aPrice)) {
                            return price;
                    }
                    else {
                            return createProductListPrice(aProduct, aPrice);
                    }

                    return price;
            }

            // A fully populated price is updated directly. A transfer object is replaced by its
            // persistent counterpart, found by product UUID and currency; if no such counterpart
            // exists, a new list price is created. In that case the persistent object is returned
            // instead of the transfer object.
            if ((null != price.getAmount())
                            && (null != price.getCurrency())
                            && (null != price.getValue())) {
                    price.setValue(aPrice.getValue());
            }
            else if( price instanceof ProductListPriceTO) {
            	String uuid = aProduct.getUUID();
            	String currency = aPrice.getCurrencyMnemonic();
    			ProductListPricePOKey plpPOKey = new ProductListPricePOKey(uuid, currency);
    			ProductListPricePO plpPO =  plpHome.getObjectByPrimaryKey(plpPOKey);

    			if (null == plpPO){
    				price = createProductListPrice(aProduct, aPrice);

    			} else {
    				plpPO.setValue(aPrice.getValue());
    				price =  plpPO;
    			}
            }
            else {
                    price.setValue(aPrice.getValue());
            }

            return price;

    }

    @Override
    public void remove(ProductListPrice aListPrice) {
            // The product is read before the price is removed, so it can be touched afterwards
            // when it supports Touchable.
            Product product = aListPrice.getProduct();

            if (aListPrice instanceof DerivedProductListPricePO) {
                    ((DerivedProductListPricePO) aListPrice).remove();
            }
            else if (aListPrice instanceof ProductListPricePO) {
                    ((ProductListPricePO) aListPrice).remove();
            }

            if (product instanceof com.cyrinor.beehive.orm.capi.common.Touchable) {
                    ((com.cyrinor.beehive.orm.capi.common.Touchable) product).touch();
            }
    }

    @Override
    public void copyAllProductListPrices(Product originalProduct, Product targetProduct) throws SystemException {
            // Goes through updateProductListPrice, so target prices in the same currency are
            // overwritten rather than duplicated. The net price flag is copied separately, and the
            // iterator is closed in finally.
            Iterator plpIt = originalProduct.createListPricesIterator();

            try {
                    while (plpIt.hasNext()) {
                            ProductListPrice originalPLP = (ProductListPrice) plpIt.next();
                            Money amount = originalPLP.getAmount();
                            boolean isNetPrice = originalPLP.isNetPrice();
                            ProductListPrice targetPLP = updateProductListPrice(targetProduct, amount);
                            targetPLP.setNetPrice(isNetPrice);
                    }
            }
            finally {
                    ORMHelper.closeIterator(plpIt);
            }
    }

    @Override
    public ProductCostPrice createProductCostPrice(Product aProduct, Money aPrice) throws SystemException {
        // Mirrors createProductListPrice: derived products get a derived cost price keyed by UUID
        // and domain ID, and all others get one attached to the base product, which is then
        // touched.
        if (aProduct.isDerivedProduct()) {
            DerivedProductCostPricePOFactory f = (DerivedProductCostPricePOFactory) NamingMgr.getInstance().lookupFactory(DerivedProductCostPricePO.class);
            return f.create(aProduct.getUUID(), aProduct.getDomainID(), aPrice.getCurrencyMnemonic(), aPrice.getValue());
        }

        ProductCostPrice p = (ProductCostPrice)productCostPriceFactory.create(
                        aPrice.getCurrencyMnemonic(), aPrice.getValue(), (ProductPO) aProduct.getBaseProduct());

        ((ProductPO) aProduct.getBaseProduct()).touch();

        return p;
    }

    @Override
    public ProductCostPrice updateProductCostPrice(Product aProduct, Money aPrice) {
            ProductCostPrice price = aProduct.getCostPrice(aPrice.getCurrencyMnemonic());
            if (price == null) {
                    return createProductCostPrice(aProduct, aPrice);
            }

            // Same rules as for list prices: an existing derived price is updated. An inherited
            // price that matches the base amount is kept. Anything else gets a new derived cost
            // price.
            if (aProduct.isDerivedProduct()) {
                    Product op = aProduct.getBaseProduct();
                    ProductCostPrice opcp = op.getCostPrice(aPrice.getCurrencyMnemonic());

                    if (price instanceof DerivedProductCostPricePO) {
                            price.setValue(aPrice.getValue());
                    }
                    else if (opcp != null && opcp.getAmount().equals(aPrice)) {
                            return price;
                    }
                    else {
                            return createProductCostPrice(aProduct, aPrice);
                    }

                    return price;
            }

            price.setValue(aPrice.getValue());

            return price;
    }

    @Override
    public void remove(ProductCostPrice aProductCostPrice)
                    throws SystemException, RemoveException {
            // Any cost price that is not derived is cast to the persistent type before removal.
            // The product is touched afterwards when it supports Touchable.
            Product product = aProductCostPrice.getProduct();

            if (aProductCostPrice instanceof DerivedProductCostPricePO) {
                    ((DerivedProductCostPricePO)aProductCostPrice).remove();
            }
            else {
                    ((ProductCostPricePO)aProductCostPrice).remove();
            }

            if (product instanceof com.cyrinor.beehive.orm.capi.common.Touchable) {
                    ((com.cyrinor.beehive.orm.capi.common.Touchable) product).touch();
            }
    }

    @Override
    public void copyAllProductCostPrices(Product originalProduct, Product targetProduct) throws SystemException {
            // Unlike copyAllProductListPrices, this calls createProductCostPrice for every source
            // price instead of updating existing target prices. The net price flag is copied onto
            // each new price.
            Iterator plpIt = originalProduct.createCostPricesIterator();

            try {
                    while (plpIt.hasNext()) {
                            ProductCostPrice originalPCP = (ProductCostPrice) plpIt.next();
                            Money amount = originalPCP.getAmount();
                            boolean isNetPrice = originalPCP.isNetPrice();
                            ProductCostPrice targetPCP = createProductCostPrice(targetProduct, amount);
                            targetPCP.setNetPrice(isNetPrice);
                    }
            }
            finally {
                    ORMHelper.closeIterator(plpIt);
            }
    }
}
