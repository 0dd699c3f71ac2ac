package com.cyrinor.beehive.xcs.internal.price;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.foundation.util.ResettableIterator;
import com.cyrinor.beehive.xcs.capi.price.PriceType;
import com.cyrinor.beehive.xcs.capi.price.PriceTypeRegistry;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceMapping;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceMgr;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceProvider;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceSelectionStrategy;
import com.cyrinor.beehive.xcs.capi.price.ScaledPrice;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.common.ProductRef;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * Provides product prices considering quantity information.
 * The provider retrieves product prices from database and uses the quantity information to determine the matching price entry.
 * For more information on price selection, refer to the documentation on {@link ProductPriceSelectionStrategy}
 */
public class ScaledProductPriceProviderImpl implements ProductPriceProvider
{
    /** The user group manager. */
    private UserGroupMgr userGroupMgr;
    /** The product price manager. */
    private ProductPriceMgr productPriceMgr;
    /** The componentMgr*/
    private ComponentMgr componentMgr;


    /**
     * Public constructor.
     * @throws SystemException in case of registry entries can not be restored
     */
    public ScaledProductPriceProviderImpl() throws SystemException
    {
        // lookup and initialize internal manager hooks
        final NamingMgr registry = NamingMgr.getInstance();
        // The managers are looked up once, when the provider is built, and reused for every call.
        userGroupMgr    = (UserGroupMgr)registry.lookupManager("UserGroupMgr");
        productPriceMgr = (ProductPriceMgr)registry.lookupManager("ProductPriceMgr");
        componentMgr    = NamingMgr.getManager(ComponentMgr.class);
    }

    /**
     * Calculates the quantity based prices for the given product to order mapping and the user.
     * The product to quantity mapping contains the product reference to the quantity information.
     * The product may have special price entries for the user group. For this reason the user group has to be passed in as a parameter.<br/>
     * <br/>
     * The prices can be compared to each other with a defined price strategy.<br/>
     * <br/>
     * This implementation checks the scaled prices of all user groups of the user.
     *
     * @param user
     *            the user which should used to determine if user group prices should be
     *            included.
     * @param priceMapping
     *            the mapping of product reference to order quantity information (e.g. the price of a product is based on quantity 1 to &infin;).
     * @param currencyCode
     *            the ISO Code of the input/reference currency the prices should be calculate for.
     * @param priceType
     *            the type of the price to used for the price comparison
     * @param selectionStrategy
     *            the strategy to compare the prices with.
     *
     * @return the given product to quantity mapping, where the prices of the products are set to those
     *         based on the prices and the order quantity.
     * @throws SystemException
     *             the occured persistency exception.
     */
    public ProductPriceMapping getPrices(final User user,
                    final ProductPriceMapping priceMapping, final String currencyCode,
                    PriceType priceType,
                    final ProductPriceSelectionStrategy selectionStrategy) throws SystemException
    {
        // The null date selects the six-argument overload, which does not read the date.
        return getPrices(user, priceMapping, currencyCode, priceType, selectionStrategy, null);
    }

    /**
     * Retrieves price table informations (e.g. scaled prices). On objects which doesn't have price tables
     * no information is provided.
     *
     * @param user
     *            the user which should used to determine if user group prices should be
     *            included.
     * @param priceMapping
     *            the mapping of product reference to order quantity information (e.g. the price of a product is based on quantity 1 to &infin;).
     * @param currencyCode
     *            the ISO Code of the input/reference currency the prices should be calculate for.
     * @param selectionStrategy
     *            the strategy to compare the prices with.
     *
     * @return the given product to quantity mapping, where the tiers may contain price table
     * informations related to the objects.
     * @throws SystemException
     *             the occured persistency exception.
     */
    public ProductPriceMapping getPriceTiers(final User user, final ProductPriceMapping priceMapping,
                    final String currencyCode, final ProductPriceSelectionStrategy selectionStrategy) throws SystemException
    {
        // This delegates with a null date, and that overload returns the mapping unchanged.
        return getPriceTiers(user, priceMapping, currencyCode, selectionStrategy, null);
    }

    /**
     * Calculates product prices for all products belonging to the given user and currency. Supports a {@link ProductPriceMapping#getQuantity(ProductRef) quantity} to price selection on all
     * price types.
     *
     * @param user
     *            the user whose prices should be calculated.
     * @param priceMapping
     *            the mapping of product reference to order quantity information (e.g. the price of a product is based on quantity 1 to &infin;).
     * @param currencyCode
     *            the ISO Code of the input/reference currency the prices should be calculate for.
     * @param priceType
     *            the type of the price to used for the price comparison
     * @param selectionStrategy
     *            the strategy to compare the prices with.
     * @param date
     *            the date (not used by this implementation)
     *
     * @return the given product to quantity mapping, where the prices of the products are set to those
     *         based on the prices and the order quantity.
     * @throws SystemException
     *             the occured persistency exception.
     */
    public ProductPriceMapping getPrices(final User user, ProductPriceMapping priceMapping, final String currencyCode,
                    PriceType priceType, final ProductPriceSelectionStrategy selectionStrategy, Date date) throws SystemException
    {

        // A null price type falls back to the registry default, so a price type name is always
        // available when prices are written below.
        if (null == priceType)
        {
            PriceTypeRegistry priceTypeRegistry = (PriceTypeRegistry)componentMgr.getComponent("priceTypeRegistry");
            priceType = priceTypeRegistry.getDefaultPriceType();
        }

        String priceTypeName = priceType.getName();

        // The group iterator is wrapped so it can be rewound for each product instead of being
        // fetched again.
        ResettableIterator all = Iterators.createResettableIterator(userGroupMgr.createUserGroupsIterator(user, 2));

        // If the user is in no group, no product gets a scaled price and the mapping comes back
        // untouched.
        if (all.hasNext())
        {
            Iterator productRefs = priceMapping.createProductRefsIterator();

            // Iterate over all products and check the scaled price entries related to each product
            // and the involved user groups; the entry preferred by the selection strategy wins.
            while (productRefs.hasNext())
            {
                ProductRef productRef = (ProductRef) productRefs.next();
                // The quantity's value picks the tier in each scaled price table below.
                Quantity quantity = priceMapping.getQuantity(productRef);

                // Holds the table behind the winning entry. It stays null only if no group has a
                // scaled price for this product.
                ScaledPrice selectedScaledPrice = null;

                // first scaled price to check
                all.reset();

                // Every group is checked, so a later group can replace a price set by an earlier
                // one.
                while (all.hasNext())
                {
                    UserGroup usergroup = (UserGroup)all.next();

                    ScaledPrice scaledPrice = productPriceMgr.getScaledPrice(productRef, usergroup, currencyCode);

                    if (null != scaledPrice)
                    {
                        // The first table found is kept even if it has no tier for this quantity,
                        // so PriceInfo is still attached for the product.
                        if (null == selectedScaledPrice)
                        {
                            selectedScaledPrice = scaledPrice;
                        }

                        // This is null when the table has no tier covering the quantity, and that
                        // group then cannot set the price.
                        Money scaledPriceEntry = scaledPrice.getPriceEntry(quantity.getValue());

                        if (null != scaledPriceEntry)
                        {
                            // This is the price currently in the mapping, possibly set by an
                            // earlier group in this loop.
                            Money productPrice = priceMapping.getProductPrice(productRef);

                            // The entry is taken when no price is set yet, or when the strategy
                            // ranks the current price after the entry (compare > 0). On a tie the
                            // earlier price stays, so group order settles equal prices.
                            if (!productPrice.isAvailable() ||
                                            selectionStrategy.compare(productPrice, scaledPriceEntry) > 0)
                            {
                                // The net flag comes from the same table as the entry, so the
                                // price and its flag always match.
                                priceMapping.putProductPrice(productRef, scaledPriceEntry, scaledPrice.isNetPrice(),
                                                    priceTypeName);
                                selectedScaledPrice = scaledPrice;
                            }
                        }
                    }
                }

                // PriceInfo names the table of the winning entry. If no entry matched, it names
                // the first table found.
                if (null != selectedScaledPrice)
                {
                    // add PriceInfo concerning scaled price
                    priceMapping.putPriceInfo(productRef, "ScaledPrice", selectedScaledPrice);
                }

            }

        }

        // The mapping passed in is updated in place and returned.
        return priceMapping;
    }

    /**
     * Retrieves price table informations (e.g. scaled prices). On objects which doesn't have price tables
     * no information is provided.
     *
     * @param user
     *            the user which should used to determine if user group prices should be
     *            included.
     * @param priceMapping
     *            the mapping of product reference to order quantity information (e.g. the price of a product is based on quantity 1 to &infin;).
     * @param currencyCode
     *            the ISO Code of the input/reference currency the prices should be calculate for.
     * @param selectionStrategy
     *            the strategy to compare the prices with.
     *
     * @param date
     *            the date the scaled price had to be valid.
     *
     * @return the given product to quantity mapping, where the tiers may contain price table
     * informations related to the objects.
     * @throws SystemException
     *             the occured persistency exception.
     */
    public ProductPriceMapping getPriceTiers(final User user, 
                final ProductPriceMapping priceMapping, final String currencyCode,
                final ProductPriceSelectionStrategy selectionStrategy, final Date date) throws SystemException
    {
        // this method needs no implementation for scaled prices. Returns therefore the given mapping.
        return priceMapping;
    }
    
    /**
     * Refresh the given products in the implementations internal cache.
     *
     *
     * @param refreshProducts
     *      Collection of the products which will be refreshed.
     * @throws SystemException
     *             the occured persistency exception.
     */
    public void refreshPrices(Collection<Product> refreshProducts) throws SystemException
    {
        // this method needs no implementation for scaled prices.
    
    }
    
}
