package com.cyrinor.beehive.bts.capi.payment.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration;
import com.cyrinor.beehive.bts.capi.payment.PaymentCost;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedMoneyItemImpl;
import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedPercentageItemImpl;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;
import com.cyrinor.component.spreadsheet.capi.Output;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Calculates the costs for a specific PaymentInstrument for the complete
 * LineItemContainer.
 *
 */
public class CalculatePIICostsRule
        extends CalculationRule<ComputedItem, ComputedItem, LineItemCtnr> {

    /**
     * Name of the context parameter PaymentConfigurations.
     */
    public static final String CONTEXT_PAYMENTCONFIGURATIONS = "PaymentConfigurations";

    /**
     * Selectors for the groups bound in the constructor. Open and limited tender are kept apart so
     * each tender type fills its own cost and rate groups.
     */
    private final CellSelector.Group<ComputedMoneyItem> openCostsSel;

    private final CellSelector.Group<ComputedMoneyItem> limitedCostsSel;

    private final CellSelector.Group<ComputedPercentageItem> openRatesSel;

    private final CellSelector.Group<ComputedPercentageItem> limitedRatesSel;

    private final CellSelector.Group<ComputedPaymentInstrumentItem> openPIIsSel;

    private final CellSelector.Group<ComputedPaymentInstrumentItem> limitedPIIsSel;

    private final CellSelector.Group<ComputedMoneyItem> openPrebaseAmountSel;

    private final CellSelector.Group<ComputedMoneyItem> limitedPrebaseAmountSel;

    private final PaymentTaxRateDeterminationStrategy rateDeterminationStrategy;

    /**
     * Instantiates a new rule.
     *
     * @param openCosts
     *            the key for the computed payment costs for all open PIIs
     * @param openRates
     *            the key for the computed payment cost rates for all open PIIs
     * @param limitedCosts
     *            the key for the computed payment costs for all limited PIIs
     * @param limitedRates
     *            the key for the computed payment cost rates for all limited PIIs
     * @param openPIIs
     *            the key for the PaymentInstruments with OpenTender
     * @param limitedPIIs
     *            the key for the PaymentInstruments with LimitedTender
     * @param paymentTaxRateDeterminationStrategy
     *            the key for the strategy to calculate the tax rates for payment
     * @param openPrebaseAmount
     *            the key for the basis amount for all open PIIs
     * @param limitedPrebaseAmount
     *            the key for the basis amount for all limited PIIs
     */

    public CalculatePIICostsRule(GroupOut<ComputedMoneyItem> openCosts, GroupOut<ComputedMoneyItem> limitedCosts, GroupOut<ComputedPercentageItem> openRates,
            GroupOut<ComputedPercentageItem> limitedRates, GroupIn<ComputedPaymentInstrumentItem> openPIIs, GroupIn<ComputedPaymentInstrumentItem> limitedPIIs,
            GroupIn<ComputedMoneyItem> openPrebaseAmount, GroupIn<ComputedMoneyItem> limitedPrebaseAmount, PaymentTaxRateDeterminationStrategy paymentTaxRateDeterminationStrategy) {

        // Only these eight parameters are declared here; the strategy's own parameters are
        // appended below with addParameter.
        super(new ParameterSpec[] { openCosts, limitedCosts, openRates, limitedRates, openPIIs, limitedPIIs, openPrebaseAmount, limitedPrebaseAmount });

        openCostsSel = openCosts.getSelector();
        limitedCostsSel = limitedCosts.getSelector();
        openRatesSel = openRates.getSelector();
        limitedRatesSel = limitedRates.getSelector();
        openPIIsSel = openPIIs.getSelector();
        limitedPIIsSel = limitedPIIs.getSelector();
        openPrebaseAmountSel = openPrebaseAmount.getSelector();
        limitedPrebaseAmountSel = limitedPrebaseAmount.getSelector();


        // A null strategy would otherwise fail with a NullPointerException at getParams below;
        // this turns it into an IllegalArgumentException.
        if (paymentTaxRateDeterminationStrategy == null) {
            throw new IllegalArgumentException("paymentTaxRateDeterminationStrategy cannot be null.");
        }

        this.rateDeterminationStrategy = paymentTaxRateDeterminationStrategy;

        // The cells the strategy reads become declared inputs of this rule.
        final Collection<ParameterSpec<? extends CellSelector<? extends ComputedItem>>> params = paymentTaxRateDeterminationStrategy.getParams();
        for (final ParameterSpec<? extends CellSelector<? extends ComputedItem>> param : params) {
            addParameter(param);
        }
    }

    /**
     * Builds one base amount per PII UUID, then costs and tax rates, and writes cost and rate
     * items for limited PIIs first, then for open PIIs.
     */
    @Override
    protected void execute(final Output output, final Input input, final Context context) {

        final Collection<ComputedPaymentInstrumentItem> openPIIs = input.getItems(openPIIsSel);
        final Collection<ComputedPaymentInstrumentItem> limitedPIIs = input.getItems(limitedPIIsSel);

        final Collection<ComputedMoneyItem> openPreBaseAmounts = input.getItems(openPrebaseAmountSel);
        final Collection<ComputedMoneyItem> limitedPreBaseAmounts = input.getItems(limitedPrebaseAmountSel);

        final Map<String, Money> baseAmount = new HashMap<String, Money>();

        // Amounts are paired with PIIs by position, so the prebase group must hold at least as
        // many items as the PII group, in the same order; a shorter group throws
        // NoSuchElementException. The iterator advances even for a PII without info, which keeps
        // later pairs aligned.
        final Iterator<ComputedMoneyItem> limitedPreBaseAmountsIt = limitedPreBaseAmounts.iterator();
        for (final ComputedPaymentInstrumentItem limitedPII : limitedPIIs) {
            final Money amount = limitedPreBaseAmountsIt.next().getMoney();
            final PaymentInstrumentInfo pii = limitedPII.getPaymentInstrumentInfo();
            if (pii != null) {
                baseAmount.put(pii.getUUID(), amount);
            }
        }

        // Same positional pairing for open PIIs. These are put after the limited ones, so if a
        // UUID appears in both groups the open base amount wins. getUUID is called with no null
        // check, so every open PII must carry PaymentInstrumentInfo.
        final Iterator<ComputedMoneyItem> openPreBaseAmountsIt = openPreBaseAmounts.iterator();
        for (final ComputedPaymentInstrumentItem openPii : openPIIs) {
            final PaymentInstrumentInfo paymentInstrumentInfo = openPii.getPaymentInstrumentInfo();
            final ComputedMoneyItem openPreBaseAmount = openPreBaseAmountsIt.next();
            baseAmount.put(paymentInstrumentInfo.getUUID(), openPreBaseAmount.getMoney());
        }

        // Built once per execution and shared by the cost and rate calculations.
        final Map<PaymentService, PaymentConfiguration> paymentConfigurationsMap = getPaymentConfigurationsMap(context);

        // Both tender types share one map keyed by PII UUID. Open is computed second, so a UUID
        // present in both groups ends with the open cost, matching the base amount order above.
        final Map<String, Money> paymentCosts = new HashMap<String, Money>();
        calculatePaymentCosts(limitedPIIs, baseAmount, paymentConfigurationsMap, paymentCosts);
        calculatePaymentCosts(openPIIs, baseAmount, paymentConfigurationsMap, paymentCosts);

        final Map<String, BigDecimal> paymentRates = new HashMap<String, BigDecimal>();

        // Gives the strategy access to this rule's input, including the parameters it registered.
        final InputWrapper inputWrapper = new InputWrapper(this, input);

        calculatePaymentCostRates(limitedPIIs, paymentConfigurationsMap, paymentRates, inputWrapper);
        calculatePaymentCostRates(openPIIs, paymentConfigurationsMap, paymentRates, inputWrapper);

        createComputedItems(output, openPIIs, limitedPIIs, baseAmount, paymentCosts, paymentRates);
    }

    /**
     * Primarily creates the computed items for payment costs and the VAT rates.
     *
     * @param output
     *            The place to store the computed items.
     * @param openPIIs
     *            PaymentInstruments with tender type "open"
     * @param limitedPIIs
     *            PaymentInstruments with tender type "limited"
     * @param baseAmount
     *            Base amount of all payment costs
     * @param paymentCosts
     *            Calculated payment costs
     * @param paymentRates
     *            Calculated payment cost rates
     */
    private void createComputedItems(final Output output, final Collection<ComputedPaymentInstrumentItem> openPIIs, final Collection<ComputedPaymentInstrumentItem> limitedPIIs,
            final Map<String, Money> baseAmount, final Map<String, Money> paymentCosts, final Map<String, BigDecimal> paymentRates) {

        // Limited items are written before open ones. Each tender type uses the group names of its
        // own output selectors.
        final String costLimitedGroupName = limitedCostsSel.getGroup();
        final String taxRatesGroupName = limitedRatesSel.getGroup();

        // Return the Data (One Map for limited tender, one for open tender)...
        provideReturnData(output, limitedPIIs, baseAmount, paymentCosts, paymentRates, costLimitedGroupName, taxRatesGroupName);

        final String costOpenTenderGroupName = openCostsSel.getGroup();
        final String taxRatesOpenTenderGroupName = openRatesSel.getGroup();

        provideReturnData(output, openPIIs, baseAmount, paymentCosts, paymentRates, costOpenTenderGroupName, taxRatesOpenTenderGroupName);
    }

    @SuppressWarnings("rawtypes")
    /*
     * Creates the ComputedItems and stores them in the Output Object.
     *
     * @param output
     *            The place to store the computed items.
     * @param piis
     *            The Computed PaymentInstrumentItems. Calculated PaymentCosts
     *            will be bound to this objects.
     * @param baseAmount
     *            A Map which stores the Amount all paymentCosts which will be
     *            calculated will be based on. (Target:
     *            GroupOut<ComputedMoneyItem> baseAmounts)
     * @param paymentCosts
     *            The calculated PaymentCosts (based on the given
     *            ComputedPaymentInstrumentItems and their Prebases) (Target:
     *            GroupOut<ComputedMoneyItem> costs)
     * @param paymentRates
     *            The calculated PaymentCostRates
     * @param costGroupName
     *            The cash Group of the ComputedMoneyItems (Target:
     *            GroupOut<ComputedMoneyItem> costs)
     * @param taxRatesGroupName
     *            The cash Group of the ComputedPercentageItems (Target:
     *            GroupOut<ComputedPercentageItem> costRates)
     * @return a Map of all calculated cost ComputedMoneyItems, keyed by the ID
     *         of their ComputedPaymentInstrumentItem.
     */
    private Map<String, ComputedMoneyItem> provideReturnData(final Output output, final Collection<ComputedPaymentInstrumentItem> piis, final Map<String, Money> baseAmount,
            final Map<String, Money> paymentCosts, final Map<String, BigDecimal> paymentRates, final String costGroupName, final String taxRatesGroupName) {

        // Keyed by the computed PII item ID, not by the PII UUID.
        final Map<String, ComputedMoneyItem> ccostMap = new HashMap<String, ComputedMoneyItem>();

        for (final ComputedPaymentInstrumentItem cpii : piis) {

            final PaymentInstrumentInfo pii = cpii.getPaymentInstrumentInfo();
            // PIIs without info have no base amount, cost or rate, so they produce no output
            // items.
            if (pii == null) {
                continue;
            }

            final String piiUUID = pii.getUUID();

            // If we're not a zero payment service (no costs!) we want to make
            // sure that the baseAmount is != zero. This should be intercepted
            // before. If not, we don't calculate this PaymentInstrument.
            if (!pii.getPaymentService().getCapabilities().isZeroPaymentService() && (baseAmount.get(piiUUID).getValue().compareTo(BigDecimal.ZERO) == 0)) {
                // A base amount must exist for every PII that reaches the check above. A zero
                // payment service is output even with a zero base. Any other service whose base is
                // exactly zero gets neither a cost nor a rate item. Because compareTo ignores
                // scale, 0.00 counts as zero.
                Logger.info(this, "Base amount of PII '{}' has value 0.", piiUUID);
                continue;
            }

            // The cost item reuses the PII item's ID, and the rate item reuses the cost item's ID,
            // so PII, cost and rate line up by ID across their groups.
            final ComputedMoneyItemImpl ccost = addComputedMoneyItem(output, paymentCosts, piiUUID, costGroupName, cpii);

            ccostMap.put(cpii.getID(), ccost);
            addComputedPercentageItem(output, paymentRates, piiUUID, ccost, taxRatesGroupName);

        }
        return ccostMap;
    }

    /*
     * Adds a ComputedPercentageItem to the Output. This ComputedItem represents
     * a Tax Rate for a Payment Cost (ComputedMoneyItem)
     *
     * @param output
     *
     * @param paymentRates
     *
     * @param piiUuid
     *
     * @param ccost the computedItem this ComputedPercentage should be based on.
     *
     * @param costGroupName the name of the group the ComputedPercentageItem
     * should be stored in.
     */
    private void addComputedPercentageItem(final Output output, final Map<String, BigDecimal> paymentRates, final String piiUuid, final ComputedMoneyItemImpl ccost,
            final String costGroupName) {
        // Group from the rates selector, ID from the cost item.
        final ComputedPercentageItemImpl rate = new ComputedPercentageItemImpl(costGroupName, ccost.getID());
        rate.setPercentage(paymentRates.get(piiUuid));
        // The rate depends on its cost item, which in turn depends on the PII item.
        rate.addDependsOn(ccost);
        output.addComputedItem(rate);
    }

    /*
     * Adds a ComputedMoneyItem to the Output. This ComputedItem represents a
     * Payment Cost. (ComputedPaymentInstrumentItem)
     *
     * @param output
     *
     * @param paymentCosts
     *
     * @param piiUuid
     *
     * @param costGroupName the name of the group the ComputedMoneyItem should
     * be stored in.
     *
     * @param cpii the computedItem this ComputedMoneyItem should be based on.
     */
    private ComputedMoneyItemImpl addComputedMoneyItem(final Output output, final Map<String, Money> paymentCosts, final String piiUuid, final String costGroupName,
            final ComputedPaymentInstrumentItem cpii) {
        final ComputedMoneyItemImpl ccost = new ComputedMoneyItemImpl(costGroupName, cpii.getID());

        ccost.setMoney(paymentCosts.get(piiUuid));
        ccost.addDependsOn(cpii);
        output.addComputedItem(ccost);

        return ccost;
    }

    /*
     * Calculates the paymentCostRates for every PaymentInstrumentItem in piis.
     *
     * @param piis
     *
     * @param paymentConfigurationsMap a map of paymentConfigurations which holds
     * the PaymentConfiguration for every Payment Service.
     *
     * @param paymentRates a Map to store the calculated Payment Cost Rates with
     * UUIDs of the ComputedPaymentInstrumentItem's PIIs as a key .
     *
     * @param inputWrapper
     */
    private void calculatePaymentCostRates(final Collection<ComputedPaymentInstrumentItem> piis,
            final Map<PaymentService, PaymentConfiguration> paymentConfigurationsMap, final Map<String, BigDecimal> paymentRates, final InputWrapper inputWrapper) {
        for (final ComputedPaymentInstrumentItem cpii : piis) {
            final PaymentInstrumentInfo pii = cpii.getPaymentInstrumentInfo();
            if (pii == null) {
                continue;
            }
            // A service without a configuration yields null here, so the strategy must accept a
            // null configuration.
            final PaymentConfiguration conf = paymentConfigurationsMap.get(pii.getPaymentService());
            final BigDecimal taxRate = rateDeterminationStrategy.determineTaxRate(pii, conf, inputWrapper);
            final String piiUUID = pii.getUUID();
            paymentRates.put(piiUUID, taxRate);
        }
    }

    /*
     * Calculates the paymentCosts for every PaymentInstrumentItem in
     * limitedPIIs.
     *
     * @param limitedPIIs
     *
     * @param baseAmount a map of the base amounts for all PII UUIDs.
     *
     * @param paymentConfigurationsMap
     *
     * @param paymentCosts a Map which stores the Costs for all PII UUIDs.
     */
    private void calculatePaymentCosts(final Collection<ComputedPaymentInstrumentItem> limitedPIIs, final Map<String, Money> baseAmount,
            final Map<PaymentService, PaymentConfiguration> paymentConfigurationsMap, final Map<String, Money> paymentCosts) {
        // Used for both tender types despite the parameter name.
        for (final ComputedPaymentInstrumentItem limitedPII : limitedPIIs) {
            final PaymentInstrumentInfo pii = limitedPII.getPaymentInstrumentInfo();
            if (pii == null) {
                continue;
            }
            final String piiUUID = pii.getUUID();
            // A null configuration leads to a zero cost in determinePaymentCost.
            final PaymentConfiguration conf = paymentConfigurationsMap.get(pii.getPaymentService());
            // The base amount must be present, because determinePaymentCost reads its currency
            // before anything else.
            final Money cost = determinePaymentCost(conf, baseAmount.get(piiUUID));
            paymentCosts.put(piiUUID, cost);
        }
    }

    /*
     * Returns a Map<PaymentService, PaymentConfiguration> from a Collection of
     * PaymentConfigurations. Keys: PaymentService
     * (PaymentConfiguration.getPaymentService()) Values: PaymentConfiguration
     *
     * @param context the calculation context holding the payment
     * configurations
     *
     * @return a Map with PaymentService objects as keys and
     * paymentConfigurations as values.
     */
    private Map<PaymentService, PaymentConfiguration> getPaymentConfigurationsMap(final Context context) {
        // The context must hold a Collection of PaymentConfiguration under this name. A missing
        // entry fails on size() below.
        final Collection<PaymentConfiguration> paymentConfigurations = (Collection<PaymentConfiguration>)context.get(CONTEXT_PAYMENTCONFIGURATIONS);
        final Map<PaymentService, PaymentConfiguration> paymentConfigurationsMap = new HashMap<PaymentService, PaymentConfiguration>(paymentConfigurations.size());

        for (final PaymentConfiguration paymentConfiguration : paymentConfigurations) {
            // If two configurations share a service, the later one in iteration order replaces the
            // earlier.
            paymentConfigurationsMap.put(paymentConfiguration.getPaymentService(), paymentConfiguration);
        }
        return paymentConfigurationsMap;
    }

    /**
     * Helper function that tries to find the appropriate payment cost of given
     * paymentAmount for a certain paymentConfiguration. <BR>
     * The following steps will be executed to accomplish that:
     * <ol>
     * <li>Return 0 if the paymentConfiguration is null.</li>
     * <li>Go through all the paymentCosts for the paymentConfiguration to find
     * the correct.</li>
     * <li>If the payment amount is greater than the paymentCost's threshold,
     * return 0.</li>
     * <li>If no appropriate cost can be found, return 0</li>
     * </ol>
     *
     *
     * @param configuration
     *            the payment configuration parameters to be used for the
     *            determination
     * @param paymentAmount
     *            the payment amount
     * @return payment cost amount (may be zero)
     */
    protected Money determinePaymentCost(final PaymentConfiguration configuration, final Money paymentAmount) {

        // Every zero result carries the currency of the payment amount, so paymentAmount must not
        // be null even when configuration is.
        final Money zeroAmount = Money.getZeroMoney(paymentAmount.getCurrencyMnemonic());
        if (null == configuration) {
            return zeroAmount;
        }

        final BigDecimal paymentAmountValue = paymentAmount.getValue();
        final Iterator<PaymentCost> costs = configuration.getPaymentCosts();

        PaymentCost paymentCost;
        while (costs.hasNext()) {
            paymentCost = costs.next();

            // currency from payment configuration MUST not be null
            final Money paymentCostAmount = paymentCost.getPaymentCost();

            // Only the first cost in the payment's currency counts. Once the currency matches,
            // every path below returns, and later cost entries are never consulted.
            if (paymentCostAmount.isOfSameCurrency(paymentAmount)) {

                final Money minAmount = paymentCost.getMinOrderAmount();
                // Bounds in the NOT_AVAILABLE currency count as unset. The minimum is inclusive
                // toward zero: with a minimum of 10, an amount of 10 or less yields a zero cost.
                if (minAmount != null && minAmount.isAvailable() && !minAmount.getCurrencyMnemonic().equals(Money.NOT_AVAILABLE.getCurrencyMnemonic())) {
                    final BigDecimal minAmountValue = minAmount.getValue();
                    if (minAmountValue.compareTo(paymentAmountValue) >= 0) {
                        // found a matching paymentcost, but the amount is
                        // smaller than min order amount -> zero amount
                        return zeroAmount;
                    }
                }

                // The maximum works the same way: with a maximum of 100, an amount of 100 or more
                // yields a zero cost. A charged amount therefore lies strictly between min and
                // max.
                final Money maxAmount = paymentCost.getMaxOrderAmount();
                if (maxAmount != null && maxAmount.isAvailable() && !maxAmount.getCurrencyMnemonic().equals(Money.NOT_AVAILABLE.getCurrencyMnemonic())) {
                    final BigDecimal maxAmountValue = maxAmount.getValue();
                    if (maxAmountValue.compareTo(paymentAmountValue) <= 0) {
                        // found a matching paymentcost, but the amount is
                        // greater than max order amount -> zero amount
                        return zeroAmount;
                    }
                }

                // if cost is matching but has no threshold, take it
                if (paymentCost.getThresholdNull()) {
                    // Without a threshold the cost applies. With one, the next branch charges up
                    // to and including it: threshold 50 charges at 50.00 and gives zero at 50.01.
                    // A threshold in the NOT_AVAILABLE currency is ignored and the cost applies.
                    return paymentCostAmount;
                }
                else if (paymentAmountValue.compareTo(paymentCost.getThreshold().getValue()) > 0 && !paymentCost.getThreshold().getCurrencyMnemonic().equals(Money.NOT_AVAILABLE.getCurrencyMnemonic())) {
                    // found a matching paymentcost, but the amount is greater
                    // than threshold -> zero amount
                    return zeroAmount;
                }
                // finally return current cost
                return paymentCostAmount;
            }
        }

        // if no cost can be found, return zero
        return zeroAmount;
    }
}
