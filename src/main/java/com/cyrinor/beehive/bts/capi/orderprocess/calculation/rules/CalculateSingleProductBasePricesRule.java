package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.google.common.base.Strings;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.quantity.QuantityCalculator;
import com.cyrinor.beehive.foundation.quantity.QuantityException;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceMapping;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceMgr;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedMoneyItemImpl;
import com.cyrinor.component.foundation.capi.spreadsheet.rules.AbstractMappingFunctionRule;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.Output;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This rule determines the base price of a {@link ComputedProductLineItem} by querying
 * the product price manager. It will do so in a single request for all line items thus
 * avoiding to many requests if multiple price values from different price mappings
 * are requested from the manager.
 *
 * Currently there is no support for multiple calculations that such use this rule in a single
 * execution. It is also not designed for being used to calculate multiple calculation with
 * different prices from different price mappings (For these use cases this Rule will not work).
 */
public class CalculateSingleProductBasePricesRule extends AbstractMappingFunctionRule<ComputedMoneyItem, ComputedProductLineItem, LineItemCtnr>
{
    /**
     * Context key for the Collection of UserGroupKeys allowed to access prices
     */
    public static final String CONTEXT_USERGROUPKEYS = "UserGroupKeys";

    /**
     * Prices and dependencies are held per thread, so concurrent executions of the same rule
     * instance do not see each other's lookups. They live only for one execute call.
     */
    private final ThreadLocal<ProductPriceMapping> prices = new ThreadLocal<ProductPriceMapping>();
    private final ThreadLocal<Map<ProductRef, List<ComputedProductLineItem>>> dependencies = new ThreadLocal<Map<ProductRef, List<ComputedProductLineItem>>>();
    private String priceCurrency;
    private boolean addNAPrices = true;

    // lazily looked up product price manager
    private ProductPriceMgr pricemanager = null;

    /**
     * Constructs the rule
     *
     * @param target the target
     * @param source the source
     */
    public CalculateSingleProductBasePricesRule(CellOut<ComputedMoneyItem> target, CellIn<ComputedProductLineItem> source)
    {
        this(target, source, null, true);
    }

    /**
     * Constructs the rule
     *
     * @param target the target
     * @param source the source
     */
    public CalculateSingleProductBasePricesRule(GroupOut<ComputedMoneyItem> target, GroupIn<ComputedProductLineItem> source)
    {
        this(target, source, null, true);
    }

    /**
     * Constructs the rule
     *
     * @param target the target
     * @param source the source
     */
    public CalculateSingleProductBasePricesRule(GroupSetOut<ComputedMoneyItem> target, GroupSetIn<ComputedProductLineItem> source)
    {
        this(target, source, null, true);
    }

    /**
     * Constructs the rule
     *
     * @param target the target
     * @param source the source
     * @param addNAPrices determines if prices that are not available should be added or not
     */
    public CalculateSingleProductBasePricesRule(CellOut<ComputedMoneyItem> target, CellIn<ComputedProductLineItem> source, boolean addNAPrices)
    {
        this(target, source, null, addNAPrices);
    }

    /**
     * Constructs the rule
     *
     * @param target the target
     * @param source the source
     * @param addNAPrices determines if prices that are not available should be added or not
     */
    public CalculateSingleProductBasePricesRule(GroupOut<ComputedMoneyItem> target, GroupIn<ComputedProductLineItem> source, boolean addNAPrices)
    {
        this(target, source, null, addNAPrices);
    }

    /**
     * Constructs the rule
     *
     * @param target the target
     * @param source the source
     * @param addNAPrices determines if prices that are not available should be added or not
     */
    public CalculateSingleProductBasePricesRule(GroupSetOut<ComputedMoneyItem> target, GroupSetIn<ComputedProductLineItem> source, boolean addNAPrices)
    {
        this(target, source, null, addNAPrices);
    }

    /**
     * Constructs the rule
     *
     * @param target the target
     * @param source the source
     * @param priceCurrency determines an explicitly for the price evaluation to be used currency
     */
    public CalculateSingleProductBasePricesRule(CellOut<ComputedMoneyItem> target, CellIn<ComputedProductLineItem> source, String priceCurrency)
    {
        this(target, source, priceCurrency, true);
    }

    /**
     * Constructs the rule
     *
     * @param target the target
     * @param source the source
     * @param priceCurrency determines an explicitly for the price evaluation to be used currency
     */
    public CalculateSingleProductBasePricesRule(GroupOut<ComputedMoneyItem> target, GroupIn<ComputedProductLineItem> source, String priceCurrency)
    {
        this(target, source, priceCurrency, true);
    }

    /**
     * Constructs the rule
     *
     * @param target the target
     * @param source the source
     * @param priceCurrency determines an explicitly for the price evaluation to be used currency
     */
    public CalculateSingleProductBasePricesRule(GroupSetOut<ComputedMoneyItem> target, GroupSetIn<ComputedProductLineItem> source, String priceCurrency)
    {
        this(target, source, priceCurrency, true);
    }


    /**
     * Constructs the rule
     *
     * @param target the target
     * @param source the source
     * @param addNAPrices determines if prices that are not available should be added or not
     * @param priceCurrency determines an explicitly for the price evaluation to be used currency
     */
    public CalculateSingleProductBasePricesRule(CellOut<ComputedMoneyItem> target, CellIn<ComputedProductLineItem> source, String priceCurrency, boolean addNAPrices)
    {
        super(target, source);
        this.priceCurrency = priceCurrency;
        this.addNAPrices = addNAPrices;
    }

    /**
     * Constructs the rule
     *
     * @param target the target
     * @param source the source
     * @param addNAPrices determines if prices that are not available should be added or not
     * @param priceCurrency determines an explicitly for the price evaluation to be used currency
     */
    public CalculateSingleProductBasePricesRule(GroupOut<ComputedMoneyItem> target, GroupIn<ComputedProductLineItem> source, String priceCurrency, boolean addNAPrices)
    {
        super(target, source);
        this.priceCurrency = priceCurrency;
        this.addNAPrices = addNAPrices;
    }

    /**
     * Constructs the rule
     *
     * @param target the target
     * @param source the source
     * @param addNAPrices determines if prices that are not available should be added or not
     * @param priceCurrency determines an explicitly for the price evaluation to be used currency
     */
    public CalculateSingleProductBasePricesRule(GroupSetOut<ComputedMoneyItem> target, GroupSetIn<ComputedProductLineItem> source, String priceCurrency, boolean addNAPrices)
    {
        super(target, source);
        this.priceCurrency = priceCurrency;
        this.addNAPrices = addNAPrices;
    }

    /**
     * Constructs the rule
     *
     * @param target the target
     * @param source the source
     * @param addNAPrices determines if prices that are not available should be added or not
     */
    public CalculateSingleProductBasePricesRule(SubGroupOut<ComputedProductLineItem, ComputedMoneyItem> target, SubGroupIn<ComputedProductLineItem, ComputedProductLineItem> source, boolean addNAPrices)
    {
        super(target, source);
        this.addNAPrices = addNAPrices;
    }

    /** {@inheritDoc} */
    @Override
    public void execute(Output output, Input input, Context ctx)
    {
        try
        {
            @SuppressWarnings("unchecked")
            Collection<String> userGroupKeyCollection = (Collection<String>)ctx.get(CONTEXT_USERGROUPKEYS);
            // All prices are fetched in one query first. The superclass then maps each source item
            // through createTargetItem, which reads the results from the thread locals.
            calculateBasePrices(input.getItems(), ctx.getCalculationBaseObject(), userGroupKeyCollection);
            super.execute(output, input, ctx);
        }
        finally
        {
            // These are cleared in finally, so a reused thread keeps no prices or dependencies
            // from an earlier execution, even when the lookup or the mapping threw.
            this.prices.remove();
            this.dependencies.remove();
        }
    }


    /** {@inheritDoc} */
    @Override
    protected ComputedMoneyItem createTargetItem(String retGroupID, String retID, ComputedProductLineItem sl, Context ctx)
    {
        Money price;
        List<ComputedProductLineItem> dep = null;
        // Line items with a fixed base price keep their stored single base price. They are not
        // looked up and get no dependencies.
        if (sl.getProductLineItem() != null && sl.getProductLineItem().isBasePriceFixed())
        {
             
            // For a quoted line item, the stored price is used only if its currency matches the
            // container's purchase currency. Otherwise it is reported as not available.
            if (!Strings.isNullOrEmpty(sl.getProductLineItem().getQuoteID()))
            {
                String currencyCodeCtnr = sl.getProductLineItem().getLineItemCtnr().getPurchaseCurrencyCode();
                if (!currencyCodeCtnr.equals(sl.getProductLineItem().getBasePricePC().getCurrencyMnemonic()))
                {
                    price = Money.NOT_AVAILABLE;
                }
                else
                {
                    price = sl.getProductLineItem().getSingleBasePricePC();
                }
            }
            else
            {
                price = sl.getProductLineItem().getSingleBasePricePC();
            }
        }
        else
        {
            // The lookup is by offer product reference, so all line items of one product share one
            // price, determined for their summed quantity.
            price = prices.get().getProductPrice(sl.getProductLineItem().getOfferProductRef());
            dep = dependencies.get().get(sl.getProductLineItem().getOfferProductRef());
        }

        // A null price yields no target item. A price that is not available is still written
        // unless addNAPrices is false.
        if (price == null)
        {
            return null;
        }
        else if (!addNAPrices && !price.isAvailable())
        {
            return null;
        }
        else
        {
            ComputedMoneyItemImpl spli =  new ComputedMoneyItemImpl(retGroupID, retID);
            spli.setMoney(price);
            // The price depends on every line item whose quantity went into the lookup for its
            // product.
            if (dep != null)
            {
                for (ComputedProductLineItem spli_ : dep)
                {
                    spli.addDependsOn(spli_);
                }
            }
            return spli;
        }

    }

    /**
     * This methods fills the field {@link CalculateSingleProductBasePricesRule#prices}
     * with the queried values.
     *
     * @param plis the productlines
     * @param order the order
     * @param userGroupKeyCollection collection of userGroupKeys that allow access to the prices
     */
    private void calculateBasePrices(Collection<ComputedProductLineItem> plis, LineItemCtnr order, Collection<String> userGroupKeyCollection)
    {
        User user = getUser(order);
        // A currency given to the constructor takes precedence over the order's purchase currency.
        // getCurrency throws if the order has none.
        String currency = priceCurrency != null ? priceCurrency : getCurrency(order);
        ProductMgr productMgr = NamingMgr.getManager(ProductMgr.class);
        QuantityCalculator quantCalc = new QuantityCalculator();
        HashMap<ProductRef, Quantity> productQuantities = new HashMap<ProductRef, Quantity>();
        HashMap<ProductRef, List<ComputedProductLineItem>> dependencyMap =
            new HashMap<ProductRef, List<ComputedProductLineItem>>();

        // With no line items nothing is queried, and the thread locals stay unset.
        if (plis.size() == 0)
        {
            return;
        }

        // Determine the quantity of a single product in this order.
        for (ComputedProductLineItem pli : plis)
        {
            ProductRef productRef = pli.getProductLineItem().getOfferProductRef();
            // Line items with a missing or unavailable product reference, or a fixed base price,
            // are left out of the price mapping. So are line items whose product cannot be found.
            if (productRef == null || !productRef.isAvailable() ||
                  (pli.getProductLineItem() != null && pli.getProductLineItem().isBasePriceFixed()))
            {
                continue;
            }

            Product product = productMgr.getProductByProductRef(productRef);
            if (product == null)
            {
                continue;
            }

            Quantity quantity = pli.getQuantity();

            // The first line item of a product starts its dependency list and its quantity; later
            // ones add to both. For example, lines of 2 and 3 pieces of one product are priced for
            // quantity 5.
            List<ComputedProductLineItem> dep = dependencyMap.get(productRef);

            if (dep == null)
            {
                dep = new ArrayList<ComputedProductLineItem>();
                dependencyMap.put(productRef, dep);
                productQuantities.put(productRef, quantity);
                dep.add(pli);
            }
            else
            {
                try
                {
                    // Accumulate quantities for a single product
                    Quantity sumQuantity = quantCalc.add(productQuantities.get(productRef), quantity);
                    productQuantities.put(productRef, sumQuantity);
                    dep.add(pli);
                }
                catch (QuantityException ex)
                {
                    // A failed quantity addition aborts the whole calculation as an unchecked
                    // exception.
                    throw new RuntimeException(ex);
                }
            }
        }

        ProductPriceMapping priceMapping = new ProductPriceMapping();
        // User group keys are set only when the context provides them under CONTEXT_USERGROUPKEYS.
        if (userGroupKeyCollection != null)
        {
            priceMapping.setUserGroupKeys(userGroupKeyCollection);
        }
        for (Map.Entry<ProductRef, Quantity> entry : productQuantities.entrySet())
        {
            priceMapping.createEntry(entry.getKey(), entry.getValue());
        }
        // One request covers all collected products, always for the "SalePrice" type in the chosen
        // currency.
        prices.set(getProductPriceMgr().getPrices(user, priceMapping, currency, "SalePrice"));
        dependencies.set(dependencyMap);
    }

    /**
     * Returns the price Manager to be used.
     *
     * @return the price Manager
     */
    protected ProductPriceMgr getProductPriceMgr()
    {
        // The manager is looked up on first use and kept on the instance. Subclasses can override
        // this method to supply another manager.
        if (pricemanager == null)
        {
            pricemanager = NamingMgr.getManager(ProductPriceMgr.class);
        }
        return pricemanager;
    }

    /**
     * Returns the order purchase currency.
     *
     * @param order the order
     *
     * @return the order purchase currency
     */
    protected String getCurrency(LineItemCtnr order)
    {
        String currency = order.getPurchaseCurrencyCode();
        if (currency != null && !currency.isEmpty())
        {
            return currency;
        }
        throw new RuntimeException("No purchase currency set at the order/basket to be calculated.");
    }

    /**
     * Returns the User.
     *
     * @param order the order
     *
     * @return the User
     */
    protected User getUser(LineItemCtnr order)
    {
        // Without a user on the container, a new User instance is passed to the price lookup.
        if (order.getUserNull())
        {
            return new User();
        }
        return order.getUser();
    }
}
