package com.cyrinor.beehive.bts.capi.payment.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration;
import com.cyrinor.beehive.bts.capi.payment.PaymentCost;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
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
 * This rule is dedicated to distribute the payment costs and taxes on the payment instruments.<br>
 * The open tender payment instruments should keep their payment costs and taxes and the tenderbalance of the
 * limited tender payment instruments should be reduced by the costs and taxes.
 */
public class DistributePaymentCostsRule extends CalculationRule<ComputedItem, ComputedItem, LineItemCtnr>
{
    PaymentTaxRateDeterminationStrategy rateDeterminationStrategy;

    /**
     * Context key of the payment configurations.
     */
    public static final String CONTEXT_PAYMENTCONFIGURATIONS = "PaymentConfigurations";

    /**
     * Defines a taxation type that is used for the fractional money calculations.
     * <dl>
     * <dt><b>GROSS</b></dt>
     * <dd>Price value include tax</dd>
     * <dt><b>NET</b></dt>
     * <dd>Price value do NOT include tax</dd>
     * </dl>
     */
    public enum CalculationType
    {
        GROSS, NET;
    }

    protected final CalculationType taxType;
    protected final CellSelector.Group<ComputedPaymentInstrumentItem> deletePIIGroup;

    protected final CellSelector.Group<ComputedPaymentInstrumentItem> openTenderPIIGroup;
    protected final CellSelector.Group<ComputedPaymentInstrumentItem> limitedTenderPIIGroup;

    protected final CellSelector.Group<ComputedPaymentInstrumentItem> finalOpenTenderPIIGroup;
    protected final CellSelector.Group<ComputedPaymentInstrumentItem> finalLimitedTenderPIIGroup;

    protected final CellSelector.Group<ComputedMoneyItem> openTenderCostGroup;
    protected final CellSelector.Group<ComputedMoneyItem> limitedTenderCostGroup;

    protected final CellSelector.Group<ComputedMoneyItem> openTenderTaxGroup;
    protected final CellSelector.Group<ComputedMoneyItem> limitedTenderTaxGroup;

    // will be updated by the progress of distributing costs and taxes
    protected final CellSelector.Group<ComputedMoneyItem> openTenderPreBaseAmountGroup;
    protected final CellSelector.Group<ComputedMoneyItem> limitedTenderPreBaseAmountGroup;

    protected final MoneyCalculator mc;

    /**
     * Set the handler for a payment service configuration.
     * 
     * @param handler
     *            The handler of the payment service configuration.
     */
    public void setRateDeterminationHandler(PaymentTaxRateDeterminationStrategy handler)
    {
        this.rateDeterminationStrategy = handler;
    }

    /**
     * Constructs a new DistributePaymentCostsRule with the given parameters
     * 
     * @param type
     *            a calculation type {@link CalculationType}
     * @param piis_to_delete
     *            a {@link GroupOut} containing all new {@link ComputedPaymentInstrumentItem}s, that should
     *            be distributed (cost free payment instruments in most cases)
     * @param final_open_piis
     *            a {@link GroupOut} containing all new {@link ComputedPaymentInstrumentItem}s with assured
     *            tender that should keep their amountForPayment
     * @param final_limited_piis
     *            a {@link GroupOut} containing all new {@link ComputedPaymentInstrumentItem}s with limited
     *            tender that should have their amountForPayment reduced by payment costs and taxes
     * @param open_pii_taxes
     *            the {@link GroupIn} containing the computed taxes of the open tender payment instruments
     * @param limited_pii_taxes
     *            the {@link GroupIn} containing the computed taxes of the limited tender payment instruments
     * @param open_pii_costs
     *            the {@link GroupIn} containing the computed costs of the open tender payment instruments
     * @param limited_pii_costs
     *            the {@link GroupIn} containing the computed costs of the limited tender payment instruments
     * @param open_pii_prebaseAmount
     *            the {@link GroupIn} containing the base amounts of the open tender payment instruments
     * @param limited_pii_prebaseAmount
     *            the {@link GroupIn} containing the base amounts of the limited tender payment instruments
     * @param open_piis_v1
     *            the {@link GroupIn} containing the open tender payment instruments
     * @param limited_piis_v1
     *            the {@link GroupIn} containing the limited tender payment instruments
     */
    public DistributePaymentCostsRule(CalculationType type,
                    GroupOut<ComputedPaymentInstrumentItem> piis_to_delete,
                    GroupOut<ComputedPaymentInstrumentItem> final_open_piis,
                    GroupOut<ComputedPaymentInstrumentItem> final_limited_piis,
                    GroupIn<ComputedMoneyItem> open_pii_taxes,
                    GroupIn<ComputedMoneyItem> limited_pii_taxes,
                    GroupIn<ComputedMoneyItem> open_pii_costs,
                    GroupIn<ComputedMoneyItem> limited_pii_costs,
                    CalculationRule.GroupIn<ComputedMoneyItem> open_pii_prebaseAmount,
                    CalculationRule.GroupIn<ComputedMoneyItem> limited_pii_prebaseAmount,
                    GroupIn<ComputedPaymentInstrumentItem> open_piis_v1,
                    GroupIn<ComputedPaymentInstrumentItem> limited_piis_v1)
    {
        // The superclass gets outputs first, then costs before taxes, which differs from the
        // parameter order.
        super(piis_to_delete, final_open_piis, final_limited_piis, open_pii_costs, limited_pii_costs,
                        open_pii_taxes, limited_pii_taxes, open_pii_prebaseAmount, limited_pii_prebaseAmount,
                        open_piis_v1, limited_piis_v1);
        this.taxType = type;

        // Every selector must be a CellSelector.Group, otherwise construction fails with a
        // ClassCastException.
        this.deletePIIGroup = piis_to_delete.getSelector();

        this.openTenderPIIGroup = open_piis_v1
                        .getSelector();
        this.limitedTenderPIIGroup = limited_piis_v1
                        .getSelector();

        this.finalOpenTenderPIIGroup = final_open_piis
                        .getSelector();
        this.finalLimitedTenderPIIGroup = final_limited_piis
                        .getSelector();

        this.openTenderCostGroup = open_pii_costs.getSelector();
        this.limitedTenderCostGroup = limited_pii_costs
                        .getSelector();

        this.openTenderTaxGroup = open_pii_taxes.getSelector();
        this.limitedTenderTaxGroup = limited_pii_taxes.getSelector();

        this.openTenderPreBaseAmountGroup = open_pii_prebaseAmount
                        .getSelector();
        this.limitedTenderPreBaseAmountGroup = limited_pii_prebaseAmount
                        .getSelector();

        // Low precision is used only for the zero tests and comparisons in this rule.
        this.mc = MoneyCalculator.createLowPrecisionCalculator();
    }

    /**
     * A private sub class counting the payment instruments moved to the delete group.
     */
    private class Counter
    {
        /**
         * Counts items moved to the delete group during one execution.
         */
        private int unusedPII = 0;
    }

    /**
     * Distributes the payment costs and taxes and sorts the payment instruments in the following way:
     * <li>Payment instruments without tender balance and no value for a payment will go in the delete
     * collection.
     * <li>Payment instruments with assured tender will stay in the final_open collection.
     * <li>Payment instruments with limited tender balance that have all taxes assigned will go in the
     * final_limited collection.
     * 
     * @param output
     *            (data transfer object) The output contains all the modifications that must be made to the
     *            calculation model
     * 
     * @param input
     *            (data transfer object) The input contains all the collections of the computed items
     * @param context
     *            (data transfer object) The context contains additional information for the calculation
     * 
     * @see com.cyrinor.component.spreadsheet.capi.CalculationRule#execute(Output, Input, Context)
     */
    @Override
    public void execute(Output output, Input input, Context context)
    {
        Collection<ComputedPaymentInstrumentItem> openPIIs = input.getItems(openTenderPIIGroup);
        Collection<ComputedPaymentInstrumentItem> limitedPIIs = input.getItems(limitedTenderPIIGroup);

        Collection<ComputedMoneyItem> openPreBaseAmounts = input.getItems(openTenderPreBaseAmountGroup);

        // Keyed by payment instrument UUID. It is adjusted first by distribute and then by
        // movePaymentCosts, and createComputedItems reads the final values. The limited step runs
        // before the open step, and both may add to the same open instrument.
        Map<String, Money> baseAmount = new HashMap<String, Money>();

        Collection<ComputedMoneyItem> limitedPreBaseAmounts = input
                        .getItems(limitedTenderPreBaseAmountGroup);
        Iterator<ComputedMoneyItem> limitedPreBaseAmountsIt = limitedPreBaseAmounts.iterator();
        // Pre-base amounts are paired with limited instruments by position, one per item, even for
        // items without payment instrument info. Both groups must list items in the same order.
        for (ComputedPaymentInstrumentItem limitedPII : limitedPIIs)
        {
            Money amount = limitedPreBaseAmountsIt.next().getMoney();

            PaymentInstrumentInfo pii = limitedPII.getPaymentInstrumentInfo();
            if (null != pii)
            {
                baseAmount.put(pii.getUUID(), amount);
            }
        }

        PaymentInstrumentInfo piiOpenTenderWithoutAmountForPayment = null;
        Iterator<ComputedMoneyItem> openPreBaseAmountsIt = openPreBaseAmounts.iterator();
        for (ComputedPaymentInstrumentItem openPii : openPIIs)
        {
            PaymentInstrumentInfo paymentInstrumentInfo = openPii.getPaymentInstrumentInfo();
            if (null != paymentInstrumentInfo)
            {
                // Unlike the limited loop, a pre-base amount is consumed here only for open items
                // that carry payment instrument info.
                ComputedMoneyItem openPreBaseAmount = openPreBaseAmountsIt.next();
                baseAmount.put(paymentInstrumentInfo.getUUID(), openPreBaseAmount.getMoney());

                // If several open instruments lack an amount for payment, the last one in
                // iteration order receives all uncovered amounts.
                if (!paymentInstrumentInfo.getAmountForPayment().isAvailable())
                {
                    // while in reality, there cannot be more than one no-amount, no-system payment
                    // instrument
                    // this may get overwritten
                    piiOpenTenderWithoutAmountForPayment = paymentInstrumentInfo;
                }
            }
        }

        // Keyed by computed item ID and later looked up with the payment instrument item's ID, so
        // cost items must carry the ID of their instrument item. When an ID appears in both
        // groups, the limited entry wins.
        Map<String, Money> paymentCosts = new HashMap<String, Money>();
        for (ComputedMoneyItem costs : input.getItems(openTenderCostGroup))
        {
            paymentCosts.put(costs.getID(), costs.getMoney());
        }
        for (ComputedMoneyItem costs : input.getItems(limitedTenderCostGroup))
        {
            paymentCosts.put(costs.getID(), costs.getMoney());
        }

        // distributed taxes
        Map<String, Money> paymentTaxes = new HashMap<String, Money>();
        for (ComputedMoneyItem costs : input.getItems(openTenderTaxGroup))
        {
            paymentTaxes.put(costs.getID(), costs.getMoney());
        }
        for (ComputedMoneyItem costs : input.getItems(limitedTenderTaxGroup))
        {
            paymentTaxes.put(costs.getID(), costs.getMoney());
        }

        // S1 & S3
        distribute(limitedPIIs, baseAmount, piiOpenTenderWithoutAmountForPayment, paymentCosts, paymentTaxes);

        // S2 & S4
        movePaymentCosts(openPIIs, baseAmount, piiOpenTenderWithoutAmountForPayment, paymentCosts, paymentTaxes);

        createComputedItems(output, openPIIs, limitedPIIs, baseAmount);
    }

    private void movePaymentCosts(Collection<ComputedPaymentInstrumentItem> openPIIs,
                    Map<String, Money> baseAmount, PaymentInstrumentInfo piiOpenTenderWithoutAmountForPayment,
                    Map<String, Money> paymentCosts, Map<String, Money> paymentTaxes)
    {
        for (ComputedPaymentInstrumentItem openCPII : openPIIs)
        {
            PaymentInstrumentInfo pii = openCPII.getPaymentInstrumentInfo();
            if (null != pii)
            {
                Money cost = paymentCosts.get(openCPII.getID());
                movePaymentCosts(piiOpenTenderWithoutAmountForPayment, baseAmount, pii, cost,
                                paymentTaxes.get(openCPII.getID()));
            }
        }
    }

    private void distribute(Collection<ComputedPaymentInstrumentItem> limitedPIIs, Map<String, Money> baseAmount,
                    PaymentInstrumentInfo piiOpenTenderWithoutAmountForPayment, Map<String, Money> paymentCosts,
                    Map<String, Money> paymentTaxes)
    {
        // With GROSS pricing the limited instruments keep their pre-base amounts and nothing is
        // shifted to the open instrument.
        if (this.taxType == CalculationType.GROSS)
        {
            return;
        }

        // S1 & S3
        for (ComputedPaymentInstrumentItem limitedPii : limitedPIIs)
        {
            PaymentInstrumentInfo pii = limitedPii.getPaymentInstrumentInfo();
            if (null != pii)
            {
                calculateNetTaxesAndDistribute(piiOpenTenderWithoutAmountForPayment, baseAmount,
                                paymentCosts.get(limitedPii.getID()), pii, paymentTaxes.get(limitedPii.getID()));
            }
        }
    }

    private void createComputedItems(Output output, Collection<ComputedPaymentInstrumentItem> openPIIs,
                    Collection<ComputedPaymentInstrumentItem> limitedPIIs, Map<String, Money> baseAmount)
    {
        final Counter counter = new Counter();
        final String deletePIIGroupName = this.deletePIIGroup.getGroup();

        final String finalLimitedPIIGroupName = this.finalLimitedTenderPIIGroup.getGroup();
        // Limited items are emitted first, so they take the lowest delete numbers.
        provideReturnData(output, limitedPIIs, baseAmount, counter, deletePIIGroupName,
                        finalLimitedPIIGroupName);

        final String finalOpenTenderPIIGroupName = this.finalOpenTenderPIIGroup.getGroup();
        provideReturnData(output, openPIIs, baseAmount, counter, deletePIIGroupName, finalOpenTenderPIIGroupName);
    }

    /**
     * A zero base amount sends the item to the delete group under a running number. Zero payment
     * services are the exception and stay in the final group. Every other item keeps its own ID in
     * the final group.
     */
    private void provideReturnData(Output output, Collection<ComputedPaymentInstrumentItem> piis,
                    Map<String, Money> baseAmount, Counter counter, String deletePIIGroupName,
                    String finalPIIGroupName)
    {
        for (ComputedPaymentInstrumentItem cpii : piis)
        {
            PaymentInstrumentInfo pii = cpii.getPaymentInstrumentInfo();
            if (null == pii)
            {
                // items without payment instrument info are skipped
                continue;
            }
            String piiUUID = pii.getUUID();
            // Every item with info got a base amount entry in execute, so the lookup finds a value
            // here.
            if (this.mc.isZero(baseAmount.get(piiUUID)))
            {
                // let's not delete zero payment services in case we'll need them for status changes
                PaymentService paymentService = pii.getPaymentService();
                if (null == paymentService || !paymentService.getCapabilities().isZeroPaymentService())
                {
                    // there is no way the tender balance will change for that pii
                    String id = Integer.toString(++counter.unusedPII);
                    addComputedPaymentInstrument(output, cpii, pii, id, deletePIIGroupName);
                    continue;
                }
            }
            addComputedPaymentInstrument(output, cpii, pii, cpii.getID(), finalPIIGroupName);
        }
    }

    private ComputedPaymentInstrumentItemImpl addComputedPaymentInstrument(Output output,
                    ComputedPaymentInstrumentItem cpii, PaymentInstrumentInfo pii, String id, String groupName)
    {
        final ComputedPaymentInstrumentItemImpl finalPII = new ComputedPaymentInstrumentItemImpl(groupName, id);

        finalPII.setPaymentInstrumentInfo(pii);
        // The new item depends on the input item so the spreadsheet orders their evaluation.
        finalPII.addDependsOn(cpii);

        output.addComputedItem(finalPII);

        return finalPII;
    }

    /**
     * NET only: the limited instrument pays base + tax + cost, capped at the lower of tender
     * balance and amount for payment. Any excess is taken off its base amount and added to the
     * open instrument without amount for payment. Example: base 90, tax 2, cost 10, tender 95,
     * amount 100 gives min 95 and sum 102. The excess of 7 leaves base 83 and adds 7 to the open
     * instrument.
     */
    private void calculateNetTaxesAndDistribute(PaymentInstrumentInfo openPIIWithoutAmount,
                    Map<String, Money> baseAmount, Money paymentCosts, PaymentInstrumentInfo pii,
                    Money paymentCostTax)
    {
        String uuid = pii.getUUID();

        BigDecimal sumValue = baseAmount.get(uuid).getValue().add(paymentCostTax.getValue());
        sumValue = sumValue.add(paymentCosts.getValue());

        Money tenderBalance = pii.getTenderBalance();
        Money amountForPayment = pii.getAmountForPayment();

        Money min = getMinimumMoney(tenderBalance, amountForPayment);

        // BigDecimal.compareTo returns only -1, 0 or 1, so this is a strict greater-than. A sum
        // equal to the cap moves nothing.
        if (sumValue.compareTo(min.getValue()) == 1)
        {
            String currency = min.getCurrencyMnemonic();

            BigDecimal notCoveredAmountValue = sumValue.subtract(min.getValue());

            baseAmount.put(uuid, new Money(currency, baseAmount.get(uuid).getValue()
                            .subtract(notCoveredAmountValue)));

            // Without an open instrument lacking an amount for payment, the excess is only removed
            // from this instrument's base amount and goes nowhere else.
            if (null != openPIIWithoutAmount)
            {
                String otPiiUUID = openPIIWithoutAmount.getUUID();
                baseAmount.put(otPiiUUID, new Money(currency, baseAmount.get(otPiiUUID).getValue()
                                .add(notCoveredAmountValue)));
            }
        }
    }

    /**
     * Only instruments with an available amount for payment are capped. Here cost and tax must be present,
     * and the currency of the cost is used for the new amounts.
     */
    private void movePaymentCosts(PaymentInstrumentInfo openPIIWithoutAmount,
                    Map<String, Money> baseAmount, PaymentInstrumentInfo pii, Money cost, Money tax)
    {
        String piiUUID = pii.getUUID();
        Money amountForPayment = pii.getAmountForPayment();

        if (amountForPayment.isAvailable())
        {
            Money tenderBalance = pii.getTenderBalance();

            Money min = getMinimumMoney(tenderBalance, amountForPayment);

            String currency = cost.getCurrencyMnemonic();

            // dedicated to S2, but also usable for S4
            BigDecimal sumPaymentValueAndCost = baseAmount.get(piiUUID).getValue().add(cost.getValue());
            // Example: base 50, cost 5, cap 52 gives an excess of 3. The base drops to 47 and the
            // open instrument gains 3.
            evaluateNotCoveredCosts(openPIIWithoutAmount, baseAmount, piiUUID, min, currency,
                            sumPaymentValueAndCost);

            // dedicated to S4
            BigDecimal sumPaymentValueCostAndTaxes = baseAmount.get(piiUUID).getValue().add(cost.getValue())
                            .add(tax.getValue());
            evaluateNotCoveredCosts(openPIIWithoutAmount, baseAmount, piiUUID, min, currency,
                            sumPaymentValueCostAndTaxes);
        }
    }

    /**
     * Whenever the sum exceeds the cap the excess is moved to openPIIWithoutAmount, if it is set.
     */
    private void evaluateNotCoveredCosts(PaymentInstrumentInfo openPIIWithoutAmount,
                    Map<String, Money> baseAmount, String piiUUID, Money min, String currency,
                    BigDecimal sumPaymentValueAndCost)
    {
        if (sumPaymentValueAndCost.compareTo(min.getValue()) == 1)
        {
            BigDecimal notCoveredAmountValue = sumPaymentValueAndCost.subtract(min.getValue());

            baseAmount.put(piiUUID, new Money(currency, baseAmount.get(piiUUID).getValue()
                            .subtract(notCoveredAmountValue)));

            if (null != openPIIWithoutAmount)
            {
                String otPiiUUID = openPIIWithoutAmount.getUUID();
                baseAmount.put(otPiiUUID, new Money(currency, baseAmount.get(otPiiUUID).getValue()
                                .add(notCoveredAmountValue)));
            }
        }
    }

    /**
     * An unavailable amount for payment falls back to the tender balance. On a tie the amount for
     * payment is returned.
     */
    private Money getMinimumMoney(Money tenderBalance, Money amountForPayment)
    {
        Money min;
        try
        {
            if (!amountForPayment.isAvailable() || this.mc.isLessThan(tenderBalance, amountForPayment))
            {
                min = tenderBalance;
            }
            else
            {
                min = amountForPayment;
            }
            return min;
        }
        catch (CurrencyException ex)
        {
            // Comparing moneys of different currencies surfaces as an unchecked exception and
            // aborts the rule.
            throw new RuntimeException(
                            "CurrencyException while calculating the minValue to calculate the surcharge of a PII!",
                            ex);
        }
    }

    /**
     * Finds the payment cost configuration for a paymentInstrument of the order.
     * 
     * @param paymentConfigurations
     *            The payment service configurations for the actual configuration.
     * @param pii
     *            The payment instrument, the configuration should be determined for.
     * @return the payment service configuration, for the given paymentInstrument
     */
    protected PaymentConfiguration getPaymentConfiguration(
                    Collection<PaymentConfiguration> paymentConfigurations, PaymentInstrumentInfo pii)
    {
        if (paymentConfigurations == null)
            throw new RuntimeException("PaymentConfiguration is NULL!");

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
     * Finds and returns the payment cost for the amount to be paid.
     * 
     * @param configuration
     *            The configuration that is used to retrieve the payment cost.
     * @param paymentAmount
     *            The amount to be paid.
     * @return Returns the payment cost for {@link Money paymentAmount} using {@link PaymentConfiguration
     *         configuration} or a {@link Money Zero Money} object if no cost could be retrieved.
     */
    protected Money determinePaymentCost(PaymentConfiguration configuration, Money paymentAmount)
    {
        Money zeroAmount = Money.getZeroMoney(paymentAmount.getCurrencyMnemonic());
        if (null == configuration)
        {
            return zeroAmount;
        }

        BigDecimal paymentAmountValue = paymentAmount.getValue();
        Iterator<PaymentCost> costs = configuration.getPaymentCosts();
        while (costs.hasNext())
        {
            PaymentCost paymentCost = costs.next();
            Money paymentCostAmount = paymentCost.getPaymentCost();
            if (paymentCostAmount.isOfSameCurrency(paymentAmount))
            {
                Money minAmount = paymentCost.getMinOrderAmount();
                if (minAmount != null && minAmount.isAvailable()
                                && !minAmount.getCurrencyMnemonic()
                                                .equals(Money.NOT_AVAILABLE.getCurrencyMnemonic()))
                {
                    BigDecimal minAmountValue = minAmount.getValue();
                    // A minimum order amount at or above the payment amount yields zero cost.
                    // Example: min 20, payment 20 costs nothing.
                    if (minAmountValue.compareTo(paymentAmountValue) >= 0)
                    {
                        return zeroAmount;
                    }
                }

                Money maxAmount = paymentCost.getMaxOrderAmount();
                if (maxAmount != null && maxAmount.isAvailable()
                                && !maxAmount.getCurrencyMnemonic()
                                                .equals(Money.NOT_AVAILABLE.getCurrencyMnemonic()))
                {
                    BigDecimal maxAmountValue = maxAmount.getValue();
                    // A payment amount at or above the maximum order amount also yields zero cost.
                    if (maxAmountValue.compareTo(paymentAmountValue) <= 0)
                    {
                        return zeroAmount;
                    }
                }
                if (paymentCost.getThresholdNull())
                {
                    return paymentCostAmount;
                }
                else if (paymentAmountValue.compareTo(paymentCost.getThreshold().getValue()) > 0
                                && !paymentCost
                                                .getThreshold()
                                                .getCurrencyMnemonic()
                                                .equals(Money.NOT_AVAILABLE.getCurrencyMnemonic()))
                {
                    return zeroAmount;
                }
                else
                {
                    return paymentCostAmount;
                }
            }
        }

        return zeroAmount;
    }

}
