package com.cyrinor.beehive.bts.capi.payment.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedMoneyItemImpl;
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
 * Calculates the base amounts taking care of tenders whose tender balance does not
 * cover baseAmount + cost + taxes for the assigned payment. The amount not covered is moved to a tender that has no assigned
 * amount for payment.
 */
public class CalculateBaseAmountsRule extends CalculationRule<ComputedItem, ComputedItem, LineItemCtnr>
{

    /*
     * base amount that will be put to the payment items (auth/settle)
     */
    protected final CellSelector.Group<ComputedMoneyItem> openBaseAmountsSel;

    /*
     * base amount of payment items with too expensive base amount, cost and tax
     */
    protected final CellSelector.Group<ComputedMoneyItem> limitedBaseAmountsSel;

    /*
     * cost that will be put to payment items (auth/settle)
     */
    protected final CellSelector.Group<ComputedMoneyItem> openCostsSel;

    /*
     * cost from payment items with too expensive base amount, cost and tax
     */
    protected final CellSelector.Group<ComputedMoneyItem> limitedCostsSel;

    /*
     * taxes of the open payment items
     */
    protected final CellSelector.Group<ComputedMoneyItem> openTaxesSel;

    /*
     * taxes from payment item with too expensive base amount, cost and tax
     */
    protected final CellSelector.Group<ComputedMoneyItem> limitedTaxesSel;

    /*
     * Base amounts from items that will be used as payments
     */
    protected final CellSelector.Group<ComputedMoneyItem> openPrebaseAmountsSel;

    /*
     * Base amounts from items whose total payment cost exceed the tender balance
     */
    protected final CellSelector.Group<ComputedMoneyItem> limitedPrebaseAmountsSel;

    /**
     * a list of Payment instrument infos that will be used for payment
     */
    protected final CellSelector.Group<ComputedPaymentInstrumentItem> openPIIsSel;

    /**
     * a list of Payment instrument infos whose amount for payment
     * is limited by their tender balance.
     */
    protected final CellSelector.Group<ComputedPaymentInstrumentItem> limitedPIIsSel;

    /**
     * One helper instance per rule, used for the limit minimum and the not covered evaluation.
     */
    private final CalculationPaymentHelper paymentHelper = new CalculationPaymentHelper();

    public CalculateBaseAmountsRule(
        GroupOut<ComputedMoneyItem> openBaseAmounts,
        GroupOut<ComputedMoneyItem> limitedBaseAmounts,
        GroupIn<ComputedMoneyItem> openCosts,
        GroupIn<ComputedMoneyItem> limitedCosts,
        GroupIn<ComputedMoneyItem> openTaxes,
        GroupIn<ComputedMoneyItem> limitedTaxes,
        GroupIn<ComputedMoneyItem> openPrebaseAmounts,
        GroupIn<ComputedMoneyItem> limitedPrebaseAmounts,
        GroupIn<ComputedPaymentInstrumentItem> openPIIs,
        GroupIn<ComputedPaymentInstrumentItem> limitedPIIs)
    {
        // The selectors read below come from these same specs, so their order here must match the
        // constructor parameters.
        super(new ParameterSpec[] {
            openBaseAmounts,
            limitedBaseAmounts,
            openCosts,
            limitedCosts,
            openTaxes,
            limitedTaxes,
            openPrebaseAmounts,
            limitedPrebaseAmounts,
            openPIIs,
            limitedPIIs});

        this.openBaseAmountsSel = openBaseAmounts.getSelector();
        this.limitedBaseAmountsSel = limitedBaseAmounts.getSelector();
        this.openCostsSel = openCosts.getSelector();
        this.limitedCostsSel = limitedCosts.getSelector();
        this.openTaxesSel = openTaxes.getSelector();
        this.limitedTaxesSel = limitedTaxes.getSelector();
        this.openPrebaseAmountsSel = openPrebaseAmounts.getSelector();
        this.limitedPrebaseAmountsSel = limitedPrebaseAmounts.getSelector();
        this.openPIIsSel = openPIIs.getSelector();
        this.limitedPIIsSel = limitedPIIs.getSelector();
    }

    /**
     * @see com.cyrinor.component.spreadsheet.capi.CalculationRule#execute(com.cyrinor.component.spreadsheet.capi.Output, com.cyrinor.component.spreadsheet.capi.CalculationRule.Input, com.cyrinor.component.spreadsheet.capi.CalculationRule.Context)
     */
    @Override
    protected void execute(Output output, Input input, Context context)
    {
        // Each collection is read through the selector given to the constructor, so its order
        // follows the input's ordering of that group.
        Collection<ComputedPaymentInstrumentItem> openPIIs = input.getItems(openPIIsSel);
        Collection<ComputedPaymentInstrumentItem> limitedPIIs = input.getItems(limitedPIIsSel);

        Collection<ComputedMoneyItem> openPreBaseAmounts = input.getItems(openPrebaseAmountsSel);
        Collection<ComputedMoneyItem> limitedPreBaseAmounts = input.getItems(limitedPrebaseAmountsSel);

        Collection<ComputedMoneyItem> openTaxes = input.getItems(openTaxesSel);
        Collection<ComputedMoneyItem> limitedTaxes = input.getItems(limitedTaxesSel);

        Collection<ComputedMoneyItem> openCosts = input.getItems(openCostsSel);
        Collection<ComputedMoneyItem> limitedCosts = input.getItems(limitedCostsSel);

        // All three maps are keyed by pii UUID. Limited and open entries share them, so a UUID in
        // both groups keeps the later value.
        Map<String, Money> baseAmounts = new HashMap<>();
        Map<String, Money> costs = new HashMap<>();
        Map<String, Money> taxes = new HashMap<>();

        // base amount, tax and cost items are matched to the limited piis by position
        Iterator<ComputedMoneyItem> limitedPreBaseAmountsIt = limitedPreBaseAmounts.iterator();
        Iterator<ComputedMoneyItem> limitedTaxesIt = limitedTaxes.iterator();
        Iterator<ComputedMoneyItem> limitedCostsIt = limitedCosts.iterator();

        for (ComputedPaymentInstrumentItem limitedPII : limitedPIIs)
        {
            PaymentInstrumentInfo pii = limitedPII.getPaymentInstrumentInfo();

            // The three iterators advance even when the pii is null, so positions stay aligned.
            // Each group needs at least as many items as limitedPIIs, or next() throws
            // NoSuchElementException.
            ComputedMoneyItem baseAmount = limitedPreBaseAmountsIt.next();
            ComputedMoneyItem tax = limitedTaxesIt.next();
            ComputedMoneyItem limitedcosts = limitedCostsIt.next();

            // items without pii are skipped
            if (pii != null)
            {
                String uuid = pii.getUUID();

                baseAmounts.put(uuid, baseAmount.getMoney());
                taxes.put(uuid, tax.getMoney());
                costs.put(uuid, limitedcosts.getMoney());
            }
        }

        PaymentInstrumentInfo piiOpenTenderWithoutAmountForPayment = null;

        Iterator<ComputedMoneyItem> openPreBaseAmountsIt = openPreBaseAmounts.iterator();
        Iterator<ComputedMoneyItem> openCostsIt = openCosts.iterator();
        Iterator<ComputedMoneyItem> openTaxesIt = openTaxes.iterator();

        for (ComputedPaymentInstrumentItem openPii : openPIIs)
        {
            PaymentInstrumentInfo paymentInstrumentInfo = openPii.getPaymentInstrumentInfo();
            // Needs at least one prebase amount per open pii, or next() throws
            // NoSuchElementException. As in the limited loop, an item without pii still uses up
            // its prebase amount and is skipped.
            Money preBaseAmount = openPreBaseAmountsIt.next().getMoney();
            if (paymentInstrumentInfo == null)
            {
                continue;
            }
            String uuid = paymentInstrumentInfo.getUUID();
            baseAmounts.put(uuid, preBaseAmount);

            // there may be fewer cost and tax items than open piis
            if (openCostsIt.hasNext())
            {
                costs.put(uuid, openCostsIt.next().getMoney());
            }
            if (openTaxesIt.hasNext())
            {
                taxes.put(uuid, openTaxesIt.next().getMoney());
            }

            // a later pii without amount for payment replaces the previous candidate
            if (!paymentInstrumentInfo.getAmountForPayment().isAvailable())
            {
                piiOpenTenderWithoutAmountForPayment = paymentInstrumentInfo;
            }
        }

        // calculate and provide costs for limited payments
        calculatePaymentCosts(piiOpenTenderWithoutAmountForPayment, limitedPIIs, baseAmounts, costs, taxes);

        // move costs for unused payments to usable open payment
        // and calculated costs and move them to open payments
        movePaymentCosts(openPIIs, baseAmounts, piiOpenTenderWithoutAmountForPayment, costs, taxes);

        // create calculated items from calculated data from above.
        createComputedItems(output, openPIIs, limitedPIIs, baseAmounts);
    }

    /**
     * Create the output objects: computed items.
     * @param output the output of the calculation rule
     * @param openPIIs open payment instrument infos
     * @param limitedPIIs limited payment instrument infos
     * @param baseAmount base amounts as calculated previously
     */
    private void createComputedItems(
        Output output,
        Collection<ComputedPaymentInstrumentItem> openPIIs,
        Collection<ComputedPaymentInstrumentItem> limitedPIIs,
        Map<String, Money> baseAmount)
    {
        // Limited base amounts are emitted before open ones. Both read the same map, which by now
        // holds the adjusted values.
        String baseAmountLimitedGroupName = limitedBaseAmountsSel.getGroup();
        provideReturnData(output, limitedPIIs, baseAmount, baseAmountLimitedGroupName);

        String baseAmountOpenTenderGroupName = openBaseAmountsSel.getGroup();
        provideReturnData(output, openPIIs, baseAmount, baseAmountOpenTenderGroupName);
    }

    /**
     * Stores the basic computed items for the base amounts.
     * @param output the output of the Rule
     * @param openPIIs piis to create base amount items for; piis with a zero base amount are skipped
     * @param baseAmount money map containing basic results from the calculation, for each payment item
     * @param target group name for created computed items
     * @return an empty map
     */
    private Map<String, ComputedMoneyItem> provideReturnData(Output output, Collection<ComputedPaymentInstrumentItem> openPIIs,
        Map<String, Money> baseAmount, String target)
    {
        Map<String, ComputedMoneyItem> ccostMap = new HashMap<>();
        for (ComputedPaymentInstrumentItem cpii : openPIIs)
        {
            PaymentInstrumentInfo pii = cpii.getPaymentInstrumentInfo();
            if (pii == null)
            {
                continue;
            }
            String piiUUID = pii.getUUID();

            //check whether piis with open baseamounts exist
            if (baseAmount.get(piiUUID).getValue().compareTo(new BigDecimal("0")) == 0)
            {
                continue;
            }
            addComputedBaseAmount(output, baseAmount, piiUUID, cpii, target);
        }
        return ccostMap;
    }

    /**
     * Actually create the base amount computed items
     * @param output rule output
     * @param baseAmount money map containing basic results from the calculation, for each payment item
     * @param piiUUID UUID of the payment instrument info
     * @param cpii  computed payment instrument item this will be a dependency of the computed base amount
     * @param baseAmountGroup group name for the computed base amount from
     *            {@code limitedBaseAmountsSel} or {@code openBaseAmountsSel}
     * @return ComputedMoneyItem instance
     */
    private ComputedMoneyItemImpl addComputedBaseAmount(Output output, Map<String, Money> baseAmount,
        String piiUUID, ComputedPaymentInstrumentItem cpii, String baseAmountGroup)
    {
        // The base amount item reuses the pii item's ID within the target group, which ties each
        // amount to its pii.
        ComputedMoneyItemImpl cbaseAmount = new ComputedMoneyItemImpl(baseAmountGroup, cpii.getID());
        cbaseAmount.setMoney(baseAmount.get(piiUUID));
        cbaseAmount.addDependsOn(cpii);
        output.addComputedItem(cbaseAmount);
        return cbaseAmount;
    }

    /**
     * @param openPIIs open payments
     * @param baseAmount money map containing basic results from the calculation, for each payment item
     * @param piiOpenTenderWithoutAmountForPayment pii of the tender with unspecified payment limit
     * @param paymentCosts money map
     * @param taxes money map of the taxes
     */
    private void movePaymentCosts(Collection<ComputedPaymentInstrumentItem> openPIIs, Map<String, Money> baseAmount,
        PaymentInstrumentInfo piiOpenTenderWithoutAmountForPayment, Map<String, Money> paymentCosts, Map<String, Money> taxes)
    {
        for (ComputedPaymentInstrumentItem openCPII : openPIIs)
        {
            PaymentInstrumentInfo pii = openCPII.getPaymentInstrumentInfo();
            if (pii != null)
            {
                Money cost = paymentCosts.get(pii.getUUID());
                movePaymentCosts(piiOpenTenderWithoutAmountForPayment, baseAmount, pii, cost, taxes.get(pii.getUUID()));
            }
        }
    }

    /**
     * @param openPIIWithoutAmount open payment instrument info without an amount for payment, may be null
     * @param baseAmount money map containing basic results from the calculation, for each payment item
     * @param pii payment instrument info to evaluate the costs for
     * @param cost money of the costs for the above payment instrument info
     * @param tax money of the taxes for the above payment instrument info
     */
    private void movePaymentCosts(PaymentInstrumentInfo openPIIWithoutAmount, Map<String, Money> baseAmount,
        PaymentInstrumentInfo pii, Money cost, Money tax)
    {
        String piiUUID = pii.getUUID();

        Money amountForPayment = pii.getAmountForPayment();
        // Only open piis with a set amount for payment are evaluated. The receiving pii without an
        // amount is left as it is here.
        if (amountForPayment.isAvailable())
        {
            Money tenderBalance = pii.getTenderBalance();
            // get minimum of tender balance and amountForPayment
            Money minValue = paymentHelper.getMinimumMoney(tenderBalance, amountForPayment);
            String currency = cost.getCurrencyMnemonic();

            // there is a limit for this installment (limited payment)
            // always take costs + basis amount into account
            BigDecimal sumPaymentValueAndCost = baseAmount.get(piiUUID).getValue().add(cost.getValue());
            paymentHelper.evaluateNotCoveredCosts(openPIIWithoutAmount, baseAmount, piiUUID, minValue,
                currency, sumPaymentValueAndCost);

            // The base amount is read again from the map, so any change made by the previous
            // helper call is used here.
            BigDecimal sumPaymentValueCostAndTaxes = baseAmount.get(piiUUID).getValue().add(cost.getValue()).add(tax.getValue());
            paymentHelper.evaluateNotCoveredCosts(openPIIWithoutAmount, baseAmount, piiUUID, minValue,
                currency, sumPaymentValueCostAndTaxes);
        }
    }

    /**
     * Evaluates the limited payment items and computes their base amounts;
     * the amount not covered is added to the open payment without amount for payment.
     * @param openPIIWithoutAmount open payment instrument info without an amount for payment, may be null
     * @param limitedPIIs input PII which represent the limited payment items
     * @param baseAmount input and output parameter of calculated base amount values
     * @param paymentCosts input parameter of costs values
     * @param taxes input parameter of tax values
     */
    private void calculatePaymentCosts(PaymentInstrumentInfo openPIIWithoutAmount,
        Collection<ComputedPaymentInstrumentItem> limitedPIIs, Map<String, Money> baseAmount, Map<String, Money> paymentCosts, Map<String, Money> taxes)
    {
        // this code expects that there is only one entry in limitedPIIs
        // per pii.
        // We compute the total not covered amount and provide later for one of the open payment instruments
        BigDecimal totalNotCovered = BigDecimal.ZERO;
        for (ComputedPaymentInstrumentItem limitedPII : limitedPIIs)
        {
            PaymentInstrumentInfo pii = limitedPII.getPaymentInstrumentInfo();
            if (pii != null)
            {
                String piiUUID = pii.getUUID();

                Money cost = paymentCosts.get(piiUUID);
                Money tax = taxes.get(piiUUID);
                BigDecimal baseAmountValue = baseAmount.get(piiUUID).getValue();
                // The surcharge is cost plus tax. Both maps hold an entry for every limited pii
                // with a non-null pii, as filled in execute.
                BigDecimal surcharge = cost.getValue().add(tax.getValue());
                BigDecimal sum = baseAmountValue.add(surcharge);
                BigDecimal notCoveredAmountValue = BigDecimal.ZERO;

                Money tenderBalance = pii.getTenderBalance();
                Money amountForPayment = pii.getAmountForPayment();
                Money minValue = paymentHelper.getMinimumMoney(tenderBalance, amountForPayment);
                String currency = cost.getCurrencyMnemonic();

                // the sum exceeds the limit of this payment item
                if (sum.compareTo(minValue.getValue()) == 1)
                {
                    // For example, with base 100, cost 5, tax 3 and limit 90, the sum is 108 and
                    // 18 is not covered. The new base is 82, so 82 + 5 + 3 equals the limit of 90.
                    notCoveredAmountValue = sum.subtract(minValue.getValue());
                    // The currency is taken from the cost, not from the base amount or the limit.
                    Money newAmount = new Money(currency, baseAmountValue.subtract(notCoveredAmountValue));

                    // replace in baseAmounts calculated money with a new money object
                    // with the computed base amount
                    baseAmount.put(piiUUID, newAmount);
                    totalNotCovered = totalNotCovered.add(notCoveredAmountValue);
                }
                else
                {
                    // card isn't overdrawn
                    baseAmount.put(piiUUID, new Money(currency, baseAmountValue));
                }
            }
        }

        // update baseAmount for open payment item that should receive the rest cost to move
        // there may be multiple cards overdrawn, but we put the money only on one card
        if (openPIIWithoutAmount != null)
        {
            String piiUUID = openPIIWithoutAmount.getUUID();
            // This entry exists because execute put every open pii's base amount into the map. Its
            // currency is used for the result.
            Money amount = baseAmount.get(piiUUID);
            Money newAmount = new Money(amount.getCurrencyMnemonic(),
                    amount.getValue().add(totalNotCovered));

            baseAmount.put(piiUUID, newAmount);
        }
    }
}
