package com.cyrinor.beehive.bts.capi.payment.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.capi.payment.PaymentServiceMgr;
import com.cyrinor.beehive.bts.capi.shipping.MultipleShippingConfigProvider;
import com.cyrinor.beehive.bts.capi.tax.TaxCodeRef;
import com.cyrinor.beehive.bts.capi.tax.TaxCodeTaxRateMapping;
import com.cyrinor.beehive.bts.capi.tax.TaxMgr;
import com.cyrinor.beehive.core.capi.currency.MoneyHelper;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Helper class for calculating the taxRate based on the highest amount strategy.
 */
public class PaymentTaxRateHighestAmountStrategy implements PaymentTaxRateDeterminationStrategy
{
    /**
     * Set through setPaymentServiceMgr, or looked up once on first use and then cached.
     */
    private PaymentServiceMgr paymentServiceMgr;
    private MultipleShippingConfigProvider multipleShippingConfigProvider;
    private final TaxRateResolver taxRateResolver;

    /**
     * Selectors the calculation input wrapper resolves to the line items and to their prices; the
     * two are matched by item ID.
     */
    private final CellSelector.Group<ComputedProductLineItem> rootPlisGroup;
    private final CellSelector.Group<ComputedMoneyItem> pliPricesSelector;

    /**
     * Sorts by amount, highest first. On equal amounts the lower tax rate comes first, so the
     * first entry is the winner. Example: A 100 at 19, B 100 at 7, C 50 at 0 sorts to B, A, C.
     * On a tie, an address without a known tax rate sorts after one with a rate.
     */
    private final class EntryComparator implements Comparator<Map.Entry<Address, Money>>
    {
        private final Map<Address, BigDecimal> taxMap;

        public EntryComparator(Map<Address, BigDecimal> taxMap)
        {
            this.taxMap = taxMap;
        }

        @Override
        public int compare(Map.Entry<Address, Money> o1, Map.Entry<Address, Money> o2)
        {
            if (MoneyHelper.compare(o1.getValue(), o2.getValue()) == 0)
            {
                BigDecimal money1 = taxMap.get(o1.getKey());
                BigDecimal money2 = taxMap.get(o2.getKey());
                if (money1 == null || money2 == null)
                {
                    return money1 == money2 ? 0 : (money1 == null ? 1 : -1);
                }
                return money1.compareTo(money2);
            }
            else
            {
                // Negated so larger amounts sort first.
                return -MoneyHelper.compare(o1.getValue(), o2.getValue());
            }
        }
    }

    /**
     * Resolves the tax rate based on an address identified for the given tax code.
     */
    public static class TaxRateResolver
    {
        /**
         * Resolves the tax rate based on an address identified for the given tax code.
         */
        public BigDecimal resolveTaxRate(String code, LineItemCtnr order, Address shipToAddress)
        {
            TaxMgr taxMgr = NamingMgr.getManager(TaxMgr.class);

            // The key is built from the order's domain name, so the provider must store the rate
            // under that same code and domain.
            final TaxCodeRef tc = new TaxCodeRef(code, order.getDomain().getDomainName());

            final TaxCodeTaxRateMapping mapping = new TaxCodeTaxRateMapping();
            // The entry starts without a rate. If the provider returns the mapping unchanged, as
            // AbstractTaxRateProviderImpl does, the rate read back is null.
            mapping.createEntry(tc);

            TaxCodeTaxRateMapping rates = taxMgr.lookupTaxRates(order.getUser(), order.getDomain(), mapping, shipToAddress);
            BigDecimal taxRate = rates.getTaxRate(tc);

            return taxRate;
        }
    }


    /**
     * Filled only by the GroupIn constructor. The selector constructor leaves getParams empty.
     */
    private final Collection<CalculationRule.ParameterSpec<? extends CellSelector<? extends ComputedItem>>> params = new ArrayList<>(2);

    /**
     * The Strategy for the determination of the payment tax rate by the ship-to address with the highest amount.
     * <p>
     * With multiple shipping, the ProductLineItems are grouped by their ship-to addresses; the tax rate of the
     * address with the highest amount is used. In the single shipping scenario, the ship-to address of the
     * line item container is used for all items.
     *
     * @param rootPlis
     *            the PLIs GroupIn
     * @param pliPrices
     *            the price selector used to calculate group totals
     */
    public PaymentTaxRateHighestAmountStrategy(
        final CalculationRule.GroupIn<ComputedProductLineItem> rootPlis,
        final CalculationRule.GroupIn<ComputedMoneyItem> pliPrices)
    {
        // The call to this(...) must come first, so the parameters can only be added after it.
        this(new TaxRateResolver(), rootPlis.getSelector(), pliPrices.getSelector());
        params.add(rootPlis);
        params.add(pliPrices);
    }

    /**
     * The Strategy for the determination of the payment tax rate by the ship-to address with the highest amount.
     * <p>
     * With multiple shipping, the ProductLineItems are grouped by their ship-to addresses; the tax rate of the
     * address with the highest amount is used. In the single shipping scenario, the ship-to address of the
     * line item container is used for all items.
     *
     * @param taxRateResolver
     *            the resolver for the tax rate based on an address.
     * @param rootPlisGroup
     *            the PLIs group
     * @param pliPricesSelector
     *            the price selector used to calculate group totals
     */
    public PaymentTaxRateHighestAmountStrategy(final TaxRateResolver taxRateResolver,
                                               final CellSelector.Group<ComputedProductLineItem> rootPlisGroup,
                                               final CellSelector.Group<ComputedMoneyItem> pliPricesSelector)
    {
        this.taxRateResolver = taxRateResolver;
        this.rootPlisGroup = rootPlisGroup;
        this.pliPricesSelector = pliPricesSelector;
    }

    /**
     * Returns the paymentServiceMgr.
     */
    public PaymentServiceMgr getPaymentServiceMgr()
    {
        if (paymentServiceMgr == null)
        {
            paymentServiceMgr = NamingMgr.getManager(PaymentServiceMgr.class);
        }
        return paymentServiceMgr;
    }

    /**
     * Sets the paymentServiceMgr.
     */
    public void setPaymentServiceMgr(PaymentServiceMgr paymentServiceMgr)
    {
        this.paymentServiceMgr = paymentServiceMgr;
    }

    /**
     * Returns the multipleShippingConfigProvider.
     */
    private MultipleShippingConfigProvider getMultipleShippingConfigProvider()
    {
        if (multipleShippingConfigProvider == null)
        {
            multipleShippingConfigProvider = NamingMgr.getObjectGraph().getInstance(MultipleShippingConfigProvider.class);
        }
        return multipleShippingConfigProvider;
    }

    /**
     * Determine the TaxRate for the given PaymentInstrumentInfo
     *
     * @param pii
     *            The PaymentInstrumentInfo for the current payment column.
     * @param conf
     *            The actual PaymentConfiguration.
     * @param inputWrapper
     *            The InputWrapper for computed item lookups.
     * @return the TaxRate.
     */
    @Override
    public BigDecimal determineTaxRate(PaymentInstrumentInfo pii, PaymentConfiguration conf, CalculationRule.InputWrapper inputWrapper)
    {
        // Without a tax class code no item is inspected and the rate is zero.
        String code = getPaymentServiceMgr().determineTaxClassCode(pii, conf);

        if (code == null)
        {
            return BigDecimal.ZERO;
        }

        LineItemCtnr order = pii.getLineItemCtnr();
        Collection<ComputedProductLineItem> plis = inputWrapper.getItems(this.rootPlisGroup);
        Collection<ComputedMoneyItem> pliPrices = inputWrapper.getItems(this.pliPricesSelector);

        // Null when there are no items or no item has a price in the price selector.
        Address shipToAddress = determineHighestAmountShipToAddress(plis, pliPrices, code, order);

        if (shipToAddress == null)
        {
            return BigDecimal.ZERO;
        }

        return taxRateResolver.resolveTaxRate(code, order, shipToAddress);
    }

    /**
     * This method determines the ship to address with the highest amount. For the same amount, the ShipToAddress
     * with the lower tax rate will be used.
     *
     * @param cplis
     *            The cplis for the eligible shipping address
     * @param pliPrices
     *            The prices of the cplis
     * @param code
     *            The tax class code
     * @param order
     *            The LineItemCtnr
     * @return The eligible ShipToAddress, null if none could be resolved
     */
    private Address determineHighestAmountShipToAddress(Collection<ComputedProductLineItem> cplis,
                                                        Collection<ComputedMoneyItem> pliPrices,
                                                        String code,
                                                        LineItemCtnr order)
    {
        // Groups the item amounts by ship-to address, then resolves one rate per distinct address
        // so ties on amount can be broken.
        final Map<Address, Money> addressMoneyMap = createAddressMoneyMap(cplis, pliPrices);

        final Map<Address, BigDecimal> taxMap = getTaxMap(code, order, addressMoneyMap);

        final Map.Entry<Address, Money> highestEntry = resolveHighestAmountAddress(addressMoneyMap, taxMap);

        if (highestEntry != null)
        {
            return highestEntry.getKey();
        }

        return null;
    }

    private Map<Address, BigDecimal> getTaxMap(final String code, final LineItemCtnr order,
                                               final Map<Address, Money> addressMoneyMap)
    {
        final Map<Address, BigDecimal> taxMap = new HashMap<>();

        // One provider lookup per distinct address, including addresses that do not tie on amount.
        for (Address address : addressMoneyMap.keySet())
        {
            final BigDecimal taxRate = taxRateResolver.resolveTaxRate(code, order, address);

            taxMap.put(address, taxRate);
        }

        return taxMap;
    }

    private Map.Entry<Address, Money> resolveHighestAmountAddress(final Map<Address, Money> addressMoneyMap,
                                                              final Map<Address, BigDecimal> taxMap)
    {
        final Set<java.util.Map.Entry<Address, Money>> entrySet = addressMoneyMap.entrySet();

        final List<java.util.Map.Entry<Address, Money>> entryList = new ArrayList<>(entrySet);

        // The comparator breaks ties by reading the tax map, so the map must cover every key in
        // the amount map.
        Collections.sort(entryList, new EntryComparator(taxMap));

        // return the highest entry, if not empty.
        if (!entryList.isEmpty())
        {
            return entryList.get(0);
        }

        return null;
    }

    /**
     * Creates a map with ShipToAddress to Money
     *
     * @param cplis
     *            The ComputedProductLineItem collection
     * @param pliPrices
     *            The prices of the ComputedProductLineItems
     * @return The created map
     */
    private Map<Address, Money> createAddressMoneyMap(Collection<ComputedProductLineItem> cplis,
                                                     Collection<ComputedMoneyItem> pliPrices)
    {
        Map<Address, Money> addressMoneyMap = new HashMap<>();

        // early exit, if cplis are empty
        if (cplis.isEmpty())
        {
            return addressMoneyMap;
        }

        final int size = pliPrices.size();
        // Indexes prices by ID so each item's price is found by its own ID. A duplicate ID keeps
        // the price that comes last.
        final HashMap<String, ComputedMoneyItem> pliPriceMap = new HashMap<>(size);

        for (ComputedMoneyItem price : pliPrices)
        {
            final String id = price.getID();

            pliPriceMap.put(id, price);
        }

        for (ComputedProductLineItem cpli : cplis)
        {
            final ProductLineItem pli = cpli.getProductLineItem();

            final Address shipToAddress;

            // ComputedProductLineItem is a subset of a ProductLineItem.
            // ProductLineItem in turn is associated with a ship to address.
            // Thus this ship to address shall be used.
            // Without multiple shipping, the ship to address of the line item container is used for all items.
            if (getMultipleShippingConfigProvider().isMultipleShippingAllowed())
            {
                shipToAddress = pli.getShipToAddress();
            }
            else
            {
                shipToAddress = pli.getLineItemCtnr().getShipToAddress();
            }

            // HashMap accepts a null key, so items without a ship-to address are summed under
            // null. If that group wins, determineTaxRate returns zero.
            Money money = addressMoneyMap.get(shipToAddress);

            if (money == null)
            {
                // The first price for an address is stored as it is, without the availability
                // check used when adding. Items without a price are skipped.
                final Money value = getPrice(pliPriceMap, cpli.getID());
                if (value != null)
                {
                    addressMoneyMap.put(shipToAddress, value);
                }
            }
            else
            {
                final Money value = getPrice(pliPriceMap, cpli.getID());

                // Later prices are added only when available, so an unavailable price does not
                // change the running sum.
                if (value != null && value.isAvailable())
                {
                    // return new Money added to old one.
                    Money sum = MoneyHelper.add(money, value);

                    // replace with updated money
                    addressMoneyMap.put(shipToAddress, sum);
                }
            }
        }

        // Also empty when no item ID matches a price ID. The caller then returns a zero rate.
        if (addressMoneyMap.isEmpty())
        {
            // log error in case addressMoneyMap no longer contains any elements. This shouldn't occur in any case.
            // Keeping the code for diagnosis purposes.
            Logger.error(this,
                         "Map addressMoneyMap is empty but shouldn't. pliPriceMap: {}, pliPrices: {}",
                         pliPriceMap,
                         pliPrices);
        }

        return addressMoneyMap;
    }

    private Money getPrice(final Map<String, ComputedMoneyItem> priceMap, final String cpliID)
    {
        final ComputedMoneyItem cmi = priceMap.get(cpliID);

        if (cmi != null)
        {
            return cmi.getMoney();
        }

        return null;
    }

    @Override
    public Collection<CalculationRule.ParameterSpec<? extends CellSelector<? extends ComputedItem>>> getParams()
    {
        return this.params;
    }
}
