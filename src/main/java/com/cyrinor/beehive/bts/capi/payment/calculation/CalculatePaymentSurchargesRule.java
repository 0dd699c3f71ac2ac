/*
 * Computes payment surcharges for a line item container in a spreadsheet calculation and writes
 * per-instrument base amounts, costs and rates as computed items. execute pairs each open-tender
 * and limited-tender payment instrument with its pre-base amount. It then computes each limited
 * instrument's cost and trims its base so that base plus cost fits its cap, moving the trimmed
 * part onto an open-tender instrument that has no amount for payment. Open-tender costs come next,
 * rates come from the injected strategy, open instruments with a fixed amount are capped the same
 * way, and the results are emitted. All steps share the baseAmount, paymentCosts and paymentRates
 * maps keyed by instrument UUID, which are created afresh on each execute call.
 */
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
 * Rule wired into the spreadsheet through ten cell groups: the instrument and pre-base amount
 * groups are read, while the base amount, cost and rate groups are written.
 */
public class CalculatePaymentSurchargesRule
             extends CalculationRule<ComputedItem, ComputedItem, LineItemCtnr>
{
    /**
     * Supplies one tax rate per instrument; set once in the constructor and never null.
     */
    private final PaymentTaxRateDeterminationStrategy rateDeterminationStrategy;

    /**
     * The key for retrieving the configured payment configurations from the calculation context.
     */
    public static final String CONTEXT_PAYMENTCONFIGURATIONS = "PaymentConfigurations";

	/**
	 * Selectors cached once from the constructor's group arguments; execute reads items through
	 * them and createComputedItems reads the output group names from them.
	 */
	protected final CellSelector.Group<ComputedPaymentInstrumentItem> openTenderPIIGroup;
    protected final CellSelector.Group<ComputedPaymentInstrumentItem> limitedTenderPIIGroup;
    protected final CellSelector.Group<ComputedMoneyItem> openTenderCostGroup;
    protected final CellSelector.Group<ComputedMoneyItem> limitedTenderCostGroup;
    protected final CellSelector.Group<ComputedPercentageItem> openTenderRatesGroup;
    protected final CellSelector.Group<ComputedPercentageItem> limitedTenderRatesGroup;
    protected final CellSelector.Group<ComputedMoneyItem> openTenderBaseAmountGroup;
    protected final CellSelector.Group<ComputedMoneyItem> limitedTenderBaseAmountGroup;
    protected final CellSelector.Group<ComputedMoneyItem> openTenderPreBaseAmountGroup;
    protected final CellSelector.Group<ComputedMoneyItem> limitedTenderPreBaseAmountGroup;
	/**
	 * Shared capping helper, used both for limited-tender trimming and for open-tender cost moves.
	 */
	private final CalculationPaymentHelper paymentHelper = new CalculationPaymentHelper();

    public CalculatePaymentSurchargesRule(
             GroupOut<ComputedMoneyItem> open_pii_baseAmount,
             GroupOut<ComputedMoneyItem> limited_pii_baseAmount,
             GroupOut<ComputedMoneyItem> open_pii_costs,
             GroupOut<ComputedMoneyItem> limited_pii_costs,
             GroupOut<ComputedPercentageItem> open_pii_rates,
             GroupOut<ComputedPercentageItem> limited_pii_rates,
             GroupIn<ComputedMoneyItem> open_pii_prebaseAmount,
             GroupIn<ComputedMoneyItem> limited_pii_prebaseAmount,
             GroupIn<ComputedPaymentInstrumentItem> open_piis_v1,
             GroupIn<ComputedPaymentInstrumentItem> limited_piis_v1,
             PaymentTaxRateDeterminationStrategy paymentTaxRateDeterminationStrategy)
    {
        super(
            open_pii_baseAmount,
            limited_pii_baseAmount,
            open_pii_costs,
            limited_pii_costs,
            open_pii_rates,
            limited_pii_rates,
            open_pii_prebaseAmount,
            limited_pii_prebaseAmount,
            open_piis_v1,
            limited_piis_v1);

        this.openTenderPIIGroup = open_piis_v1.getSelector();
        this.limitedTenderPIIGroup = limited_piis_v1.getSelector();
        this.openTenderCostGroup = open_pii_costs.getSelector();
        this.limitedTenderCostGroup = limited_pii_costs.getSelector();
        this.openTenderRatesGroup = open_pii_rates.getSelector();
        this.limitedTenderRatesGroup = limited_pii_rates.getSelector();
        this.openTenderBaseAmountGroup = open_pii_baseAmount.getSelector();
        this.limitedTenderBaseAmountGroup = limited_pii_baseAmount.getSelector();
        this.openTenderPreBaseAmountGroup = open_pii_prebaseAmount.getSelector();
        this.limitedTenderPreBaseAmountGroup = limited_pii_prebaseAmount.getSelector();

        if (paymentTaxRateDeterminationStrategy == null)
        {
            throw new IllegalArgumentException("paymentTaxRateDeterminationStrategy cannot be null.");
        }

        this.rateDeterminationStrategy = paymentTaxRateDeterminationStrategy;

        // Each parameter spec the strategy reports is passed to addParameter, in addition to the
        // ten groups handed to super.
        final Collection<ParameterSpec<? extends CellSelector<? extends ComputedItem>>> params =
                        paymentTaxRateDeterminationStrategy.getParams();
        for (ParameterSpec<? extends CellSelector<? extends ComputedItem>> param : params)
        {
            addParameter(param);
        }
    }

    @Override
    public void execute(Output output, Input input, Context context)
    {
        // Instruments are later paired with pre-base amounts by iteration order, so each pre-base
        // collection must yield items in the same order as its instrument collection and at least
        // as many, or next() throws NoSuchElementException.
        final Collection<ComputedPaymentInstrumentItem> openPIIs = input.getItems(this.openTenderPIIGroup);
        final Collection<ComputedPaymentInstrumentItem> limitedPIIs = input.getItems(this.limitedTenderPIIGroup);

        final Collection<ComputedMoneyItem> openPreBaseAmounts = input.getItems(this.openTenderPreBaseAmountGroup);
        final Collection<ComputedMoneyItem> limitedPreBaseAmounts = input.getItems(this.limitedTenderPreBaseAmountGroup);

        final Map<String, Money> baseAmount = new HashMap<String, Money>();
        // start with the limited tender PIIs
        Iterator<ComputedMoneyItem> limitedPreBaseAmountsIt = limitedPreBaseAmounts.iterator();
        for (ComputedPaymentInstrumentItem limitedPII : limitedPIIs)
        {
            // The iterator advances before the null check, so an item without instrument info
            // still consumes its amount and later pairs stay aligned.
            ComputedMoneyItem limitedBaseAmount = limitedPreBaseAmountsIt.next();
            Money amount = limitedBaseAmount.getMoney();
            PaymentInstrumentInfo pii = limitedPII.getPaymentInstrumentInfo();
            if (pii != null)
            {
                baseAmount.put(pii.getUUID(), amount);
            }
        }

        // If several open instruments lack an amount for payment, the last one in iteration order
        // receives all moved amounts; it stays null when none does.
        PaymentInstrumentInfo piiOpenTenderWithoutAmountForPayment = null;

        Iterator<ComputedMoneyItem> openPreBaseAmountsIt = openPreBaseAmounts.iterator();
        for (ComputedPaymentInstrumentItem openPii : openPIIs)
        {
            PaymentInstrumentInfo paymentInstrumentInfo = openPii.getPaymentInstrumentInfo();
            // Advanced before the null skip below, keeping open instruments and pre-base amounts
            // aligned.
            ComputedMoneyItem openPreBaseAmount = openPreBaseAmountsIt.next();
            if (paymentInstrumentInfo == null)
            {
                continue;
            }
            baseAmount.put(paymentInstrumentInfo.getUUID(), openPreBaseAmount.getMoney());
            if (!paymentInstrumentInfo.getAmountForPayment().isAvailable())
            {
                piiOpenTenderWithoutAmountForPayment = paymentInstrumentInfo;
            }
        }

        Map<PaymentService, PaymentConfiguration> paymentConfigurationsMap = getPaymentConfigurationsMap(context);

        final Map<String, Money> paymentCosts = new HashMap<String, Money>();
        // Limited instruments run first because their trimming may raise the base of
        // piiOpenTenderWithoutAmountForPayment, and the open-tender costs computed next are taken
        // on those updated bases.
        calculatePaymentCosts(piiOpenTenderWithoutAmountForPayment, limitedPIIs, baseAmount, paymentConfigurationsMap, paymentCosts);
        calculateOpenTenderPiiCosts(openPIIs, baseAmount, paymentConfigurationsMap, paymentCosts);

        final Map<String, BigDecimal> paymentRates = new HashMap<String, BigDecimal>();
        // A fresh wrapper on each call; setInput must happen before the rate calculations because
        // the strategy receives this wrapper.
        InputWrapper inputWrapper = getInputWrapper();
        inputWrapper.setInput(input);
        calculatePaymentCostRates(limitedPIIs, paymentConfigurationsMap, paymentRates, inputWrapper);
        // Both calls write into the same map by UUID, so an instrument appearing in both groups
        // keeps the open-tender rate.
        calculatePaymentCostRates(openPIIs, paymentConfigurationsMap, paymentRates, inputWrapper);

        // Runs after all costs are fixed and changes only base amounts, so costs stay as computed
        // on the earlier bases.
        movePaymentCosts(openPIIs, baseAmount, piiOpenTenderWithoutAmountForPayment, paymentCosts);

        // Items are written from the final base amounts, so moved amounts show up on the receiving
        // open-tender instrument.
        createComputedItems(output, openPIIs, limitedPIIs, baseAmount, paymentCosts, paymentRates);
    }

    /**
     * Return a new InputWrapper instance to be used in this rule.
     * May be overridden in subclasses to return a more specific wrapper.
     * @return new InputWrapper instance
     */
    protected InputWrapper getInputWrapper()
    {
        return new InputWrapper(this);
    }

    /**
     * Applies the cap to every open instrument that has info; the overload below skips those
     * without an amount for payment.
     */
    private void movePaymentCosts(Collection<ComputedPaymentInstrumentItem> openPIIs,
                                  Map<String, Money> baseAmount,
                                  PaymentInstrumentInfo piiOpenTenderWithoutAmountForPayment,
                                  Map<String, Money> paymentCosts)
    {
        for (ComputedPaymentInstrumentItem openCPII : openPIIs)
        {
            PaymentInstrumentInfo pii = openCPII.getPaymentInstrumentInfo();
            if (pii != null)
            {
                Money cost = paymentCosts.get(pii.getUUID());
                movePaymentCosts(piiOpenTenderWithoutAmountForPayment, baseAmount, pii, cost);
            }
        }
    }

    /**
     * Costs here use the bases after limited-tender trimming, so the open instrument that absorbed
     * uncovered amounts is charged on its larger base.
     */
    private void calculateOpenTenderPiiCosts(Collection<ComputedPaymentInstrumentItem> openPIIs,
                                             Map<String, Money> baseAmount,
                                             Map<PaymentService, PaymentConfiguration> paymentConfigurationsMap,
                                             Map<String, Money> paymentCosts)
    {
        for (ComputedPaymentInstrumentItem openCPII : openPIIs)
        {
            PaymentInstrumentInfo pii = openCPII.getPaymentInstrumentInfo();
            if (pii != null)
            {
                String piiUUID = pii.getUUID();
                PaymentConfiguration conf = paymentConfigurationsMap.get(pii.getPaymentService());
                paymentCosts.put(piiUUID, determinePaymentCost(conf, baseAmount.get(piiUUID)));
            }
        }
    }

    /**
     * Builds a lookup by payment service from the collection stored in the context under
     * CONTEXT_PAYMENTCONFIGURATIONS; when two configurations share a service, the later one wins.
     * A service with no entry maps to null, which determinePaymentCost treats as zero cost.
     */
    private Map<PaymentService, PaymentConfiguration> getPaymentConfigurationsMap(Context context)
    {
        Collection<PaymentConfiguration> paymentConfigurations =
                 (Collection<PaymentConfiguration>)context.get(CONTEXT_PAYMENTCONFIGURATIONS);
        Map<PaymentService, PaymentConfiguration> paymentConfigurationsMap =
                 new HashMap<PaymentService, PaymentConfiguration>(paymentConfigurations.size());
        for (PaymentConfiguration paymentConfiguration : paymentConfigurations)
        {
            paymentConfigurationsMap.put(paymentConfiguration.getPaymentService(), paymentConfiguration);
        }
        return paymentConfigurationsMap;
    }

    /**
     * Limited instruments are emitted before open ones, each into its own base amount, cost and
     * rate groups.
     */
    private void createComputedItems(Output output,
                                     Collection<ComputedPaymentInstrumentItem> openPIIs,
                                     Collection<ComputedPaymentInstrumentItem> limitedPIIs,
                                     Map<String, Money> baseAmount,
                                     Map<String, Money> paymentCosts,
                                     Map<String, BigDecimal> paymentRates)
    {
        String baseAmountLimitedGroupName = limitedTenderBaseAmountGroup.getGroup();
        String costLimitedGroupName = limitedTenderCostGroup.getGroup();
        String taxRatesGroupName = limitedTenderRatesGroup.getGroup();
        provideReturnData(output, limitedPIIs, baseAmount, paymentCosts, paymentRates, baseAmountLimitedGroupName, costLimitedGroupName, taxRatesGroupName);

        String baseAmountOpenTenderGroupName = openTenderBaseAmountGroup.getGroup();
        String costOpenTenderGroupName = openTenderCostGroup.getGroup();
        String taxRatesOpenTenderGroupName = openTenderRatesGroup.getGroup();
        provideReturnData(output, openPIIs, baseAmount, paymentCosts, paymentRates, baseAmountOpenTenderGroupName, costOpenTenderGroupName, taxRatesOpenTenderGroupName);
    }

    /**
     * Creates three chained items per instrument: a base amount depending on the instrument item,
     * a cost depending on the base amount, and a rate depending on the cost. Returns the cost
     * items keyed by instrument item ID.
     */
    private Map<String, ComputedMoneyItem> provideReturnData(Output output,
                                                             Collection<ComputedPaymentInstrumentItem> piis,
                                                             Map<String, Money> baseAmount,
                                                             Map<String, Money> paymentCosts,
                                                             Map<String, BigDecimal> paymentRates,
                                                             String baseAmountGroupName,
                                                             String costGroupName,
                                                             String taxRatesGroupName)
    {
        Map<String, ComputedMoneyItem> ccostMap = new HashMap<>();
        for (ComputedPaymentInstrumentItem cpii : piis)
        {
            PaymentInstrumentInfo pii = cpii.getPaymentInstrumentInfo();
            if (pii == null)
            {
                continue;
            }

            String piiUUID = pii.getUUID();
            PaymentService paymentService = pii.getPaymentService();
            // An instrument with a zero base is left out entirely unless its service is a
            // zero-payment service; compareTo is used, so 0.00 also counts as zero.
            if (!paymentService.getCapabilities().isZeroPaymentService() &&
                (baseAmount.get(piiUUID).getValue().compareTo(BigDecimal.ZERO)==0))
            {
                Logger.debug(this, "Base amount of PII '{}' has value 0.", new Object[] { piiUUID });
                continue;
            }

            // The base amount item takes the instrument item's ID, and the cost and rate items
            // below each take the ID of the item they depend on.
            ComputedMoneyItemImpl cbaseAmount = addComputedBaseAmount(output, baseAmount, piiUUID, cpii, baseAmountGroupName);
            ComputedMoneyItemImpl ccost = addComputedMoneyItem(output, paymentCosts, piiUUID, cbaseAmount, costGroupName);
            ccostMap.put(cpii.getID(), ccost);
            addComputedPercentageItem(output, paymentRates, piiUUID, ccost, taxRatesGroupName);
        }
        return ccostMap;
    }

    private ComputedMoneyItemImpl addComputedMoneyItem(Output output,
                                                       Map<String, Money> paymentCosts,
                                                       String piiUuid,
                                                       ComputedMoneyItem cbaseAmount,
                                                       String costGroupName)
    {
        ComputedMoneyItemImpl ccost = new ComputedMoneyItemImpl(costGroupName, cbaseAmount.getID());
        ccost.setMoney(paymentCosts.get(piiUuid));
        ccost.addDependsOn(cbaseAmount);
        output.addComputedItem(ccost);
        return ccost;
    }

    /**
     * Called with the cost item and the rate group's name, so despite the parameter names the rate
     * item gets the cost item's ID and depends on it.
     */
    private void addComputedPercentageItem(Output output,
                                           Map<String, BigDecimal> paymentRates,
                                           String piiUuid,
                                           ComputedMoneyItemImpl cbaseAmount,
                                           String costGroupName)
    {
        ComputedPercentageItemImpl rate = new ComputedPercentageItemImpl(costGroupName, cbaseAmount.getID());
        rate.setPercentage(paymentRates.get(piiUuid));
        rate.addDependsOn(cbaseAmount);
        output.addComputedItem(rate);
    }

    private ComputedMoneyItemImpl addComputedBaseAmount(Output output,
                                       Map<String, Money> baseAmount,
                                       String piiUuid,
                                       ComputedPaymentInstrumentItem cpii,
                                       String baseAmountGroupName)
    {
        ComputedMoneyItemImpl cbaseAmount = new ComputedMoneyItemImpl(baseAmountGroupName, cpii.getID());
        cbaseAmount.setMoney(baseAmount.get(piiUuid));
        cbaseAmount.addDependsOn(cpii);
        output.addComputedItem(cbaseAmount);
        return cbaseAmount;
    }

    /**
     * Fills paymentCosts for limited instruments and trims each base so that base plus cost does
     * not exceed the smaller of tender balance and amount for payment. Example: base 100, cost 5,
     * tender balance 80, amount for payment unavailable: the cap is 80, the sum of 105 exceeds it
     * by 25, so the base becomes 75 and 25 is added to totalNotCovered.
     */
    private void calculatePaymentCosts(PaymentInstrumentInfo openPIIWithoutAmount,
                                       Collection<ComputedPaymentInstrumentItem> limitedPIIs,
                                       Map<String, Money> baseAmount,
                                       Map<PaymentService, PaymentConfiguration> paymentConfigurationsMap,
                                       Map<String, Money> paymentCosts)
    {
        // Sum of all trimmed amounts, added to the open instrument without an amount at the end.
        BigDecimal totalNotCovered = BigDecimal.ZERO;
        for (ComputedPaymentInstrumentItem limitedPII : limitedPIIs)
        {
            PaymentInstrumentInfo pii = limitedPII.getPaymentInstrumentInfo();
            if (pii != null)
            {
                String piiUUID = pii.getUUID();
                PaymentConfiguration conf = paymentConfigurationsMap.get(pii.getPaymentService());
                // The cost is taken on the untrimmed pre-base amount and is not recomputed after
                // trimming.
                Money cost = determinePaymentCost(conf, baseAmount.get(piiUUID));
                paymentCosts.put(piiUUID, cost);
                BigDecimal baseAmountValue = baseAmount.get(piiUUID).getValue();
                BigDecimal sum = baseAmountValue.add(cost.getValue());
                BigDecimal notCoveredAmountValue = BigDecimal.ZERO;
                Money tenderBalance = pii.getTenderBalance();
                Money amountForPayment = pii.getAmountForPayment();
                Money minValue = paymentHelper.getMinimumMoney(tenderBalance, amountForPayment);

                String currency = cost.getCurrencyMnemonic();
                // compareTo returns exactly 1 when greater, so this is a strict greater-than; a
                // sum equal to the cap is kept.
                if (sum.compareTo(minValue.getValue()) == 1)
                {
                    notCoveredAmountValue = sum.subtract(minValue.getValue());
                    Money newAmount = new Money(currency, baseAmountValue.subtract(notCoveredAmountValue));
                    baseAmount.put(piiUUID, newAmount);
                    totalNotCovered = totalNotCovered.add(notCoveredAmountValue);
                }
                else
                {
                    // Rebuilt in the cost's currency, which matches the base's because
                    // determinePaymentCost only returns money in the payment amount's currency.
                    baseAmount.put(piiUUID, new Money(currency, baseAmountValue));
                }
            }
        }

        // With no such open instrument, totalNotCovered is not added to any base.
        if (openPIIWithoutAmount != null)
        {
            String otPiiUUID = openPIIWithoutAmount.getUUID();
            Money amount = baseAmount.get(otPiiUUID);
            Money newAmount = new Money(amount.getCurrencyMnemonic(), amount.getValue().add(totalNotCovered));
            baseAmount.put(otPiiUUID, newAmount);
        }
    }

    /**
     * Calculates rate for every PII with strategy.
     * @param piis
     * @param paymentConfigurationsMap
     * @param paymentRates
     * @param inputWrapper
     */
    private void calculatePaymentCostRates(Collection<ComputedPaymentInstrumentItem> piis,
                                           Map<PaymentService, PaymentConfiguration> paymentConfigurationsMap,
                                           Map<String, BigDecimal> paymentRates,
                                           InputWrapper inputWrapper)
    {
        for (ComputedPaymentInstrumentItem cpii : piis)
        {
            PaymentInstrumentInfo pii = cpii.getPaymentInstrumentInfo();
            if (pii != null)
            {
                PaymentConfiguration conf = paymentConfigurationsMap.get(pii.getPaymentService());
                // conf is null when the service has no configuration; the strategy receives it as
                // is.
                BigDecimal taxRate = rateDeterminationStrategy.determineTaxRate(pii, conf, inputWrapper);
                String piiUUID = pii.getUUID();
                paymentRates.put(piiUUID, taxRate);
            }
        }
    }

    /**
     * Caps an open instrument that has an amount for payment at the smaller of its tender balance
     * and that amount, moving any excess of base plus cost onto openPIIWithoutAmount through the
     * helper. Example: base 120, cost 3, amount for payment 100, tender balance 150: the cap is
     * 100 and the excess 23, so the base becomes 97 and the other instrument gains 23.
     */
    private void movePaymentCosts(PaymentInstrumentInfo openPIIWithoutAmount,
                                   Map<String, Money> baseAmount,
                                   PaymentInstrumentInfo pii,
                                   Money cost)
    {
        String piiUUID = pii.getUUID();
        Money amountForPayment = pii.getAmountForPayment();
        // Instruments without an amount for payment, including openPIIWithoutAmount itself, are
        // left unchanged.
        if (amountForPayment.isAvailable())
        {
            Money tenderBalance = pii.getTenderBalance();
            Money minValue = paymentHelper.getMinimumMoney(tenderBalance, amountForPayment);

            String currency = cost.getCurrencyMnemonic();
            BigDecimal sumPaymentValueAndCost = baseAmount.get(piiUUID).getValue().add(cost.getValue());
            paymentHelper.evaluateNotCoveredCosts(openPIIWithoutAmount, baseAmount, piiUUID, minValue, currency, sumPaymentValueAndCost);
            // The second check recomputes the sum from the base as updated by the first call,
            // using the same cost.
            BigDecimal sumPaymentValueCostAndTaxes = baseAmount.get(piiUUID).getValue().add(cost.getValue());
            paymentHelper.evaluateNotCoveredCosts(openPIIWithoutAmount, baseAmount, piiUUID, minValue, currency, sumPaymentValueCostAndTaxes);
        }
    }

    /**
     * Matches on equals of the payment service and returns the first hit; throws when the
     * collection is null or nothing matches, whereas the map lookup used in execute yields null
     * instead.
     */
    protected PaymentConfiguration getPaymentConfiguration(Collection<PaymentConfiguration> paymentConfigurations, PaymentInstrumentInfo pii)
    {
        if (paymentConfigurations == null)
        {
            throw new RuntimeException("PaymentConfiguration is NULL!");
        }

        PaymentService service = pii.getPaymentService();
        for (PaymentConfiguration paymentConfiguration : paymentConfigurations)
        {
            if (paymentConfiguration.getPaymentService().equals(service))
            {
                return paymentConfiguration;
            }
        }
        throw new RuntimeException("Cannot find PaymentConfiguration for payment instrument!");
    }

    /**
     * Returns the payment costs for the given payment configuration and the given payment amount.<br/>
     * @param configuration		payment configuration that contains the payment cost strategy
     * @param paymentAmount		value for which the costs will be calculated
     * @return					Money object with payment cost amount. If for some reasons no cost amount can be calculated 0.00 will be returned.
     */
    protected Money determinePaymentCost(PaymentConfiguration configuration, Money paymentAmount)
    {
        // The zero result is built first, so every early exit returns money in the payment
        // amount's currency.
        Money zeroAmount = Money.getZeroMoney(paymentAmount.getCurrencyMnemonic());

        if (null == configuration)
        {
            return zeroAmount;
        }
        BigDecimal paymentAmountValue = paymentAmount.getValue();

        Iterator<PaymentCost> costs = configuration.getPaymentCosts();
        // Costs in other currencies are skipped; the first cost in the payment's currency decides
        // the result, and no later cost is checked.
        while (costs.hasNext())
        {
            PaymentCost paymentCost = costs.next();
            Money paymentCostAmount = paymentCost.getPaymentCost();
            if (!paymentCostAmount.isOfSameCurrency(paymentAmount))
            {
                continue;
            }

            // check order value against MinOrderAmount
            Money minAmount = paymentCost.getMinOrderAmount();
            // A bound counts only when it is present, available and not in the NOT_AVAILABLE
            // currency; otherwise it is ignored.
            if (minAmount != null &&
                minAmount.isAvailable() &&
                !(minAmount.getCurrencyMnemonic()).equals(Money.NOT_AVAILABLE.getCurrencyMnemonic()))
            {
                BigDecimal minAmountValue = minAmount.getValue();
                // The amount must strictly exceed the minimum: with a minimum of 10, an amount of
                // 10 yields zero cost.
                if (minAmountValue.compareTo(paymentAmountValue) >= 0)
                {
                    return zeroAmount;
                }
            }

            // check order value against MaxOrderAmount
            Money maxAmount = paymentCost.getMaxOrderAmount();
            if (maxAmount != null &&
                maxAmount.isAvailable() &&
                !(maxAmount.getCurrencyMnemonic()).equals(Money.NOT_AVAILABLE.getCurrencyMnemonic()))
            {
                BigDecimal maxAmountValue = maxAmount.getValue();
                // The amount must stay strictly below the maximum: with a maximum of 500, an
                // amount of 500 yields zero cost.
                if (maxAmountValue.compareTo(paymentAmountValue) <= 0)
                {
                    return zeroAmount;
                }
            }

            // Without a threshold, the configured cost applies across the whole allowed range.
            if (paymentCost.getThresholdNull())
            {
                return paymentCostAmount;
            }

            // Above the threshold the surcharge is waived: with cost 2.50 and threshold 100, an
            // amount of 50 costs 2.50, 150 costs zero, and exactly 100 still costs 2.50.
            if (paymentAmountValue.compareTo(paymentCost.getThreshold().getValue()) > 0 &&
                !(paymentCost.getThreshold().getCurrencyMnemonic()).equals(Money.NOT_AVAILABLE.getCurrencyMnemonic()))
            {
                return zeroAmount;
            }

            return paymentCostAmount;
        }

        // Reached when the configuration has no cost in the payment's currency.
        return zeroAmount;
    }
}
