package com.cyrinor.beehive.bts.capi.payment.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration;
import com.cyrinor.beehive.bts.capi.payment.PaymentCost;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedMoneyItemImpl;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;
import com.cyrinor.component.spreadsheet.capi.Output;

import java.util.Collection;
import java.util.Iterator;

/**
 * Calculates the costs for a PaymentInstrument.
 *
 */
public class CalculatePaymentCostsRule
        extends CalculationRule<ComputedItem, ComputedMoneyItem, LineItemCtnr> {

    /**
     * Name of the context parameter PaymentConfigurations.
     */
    public static final String CONTEXT_PAYMENTCONFIGURATIONS = "PaymentConfigurations";

    /**
     * The PII and cost output groups are filled pairwise; the payment amount cell is the only
     * input read.
     */
    private final CellSelector.Cell<ComputedMoneyItem> paymentAmountCell;
    private final CellSelector.Group<ComputedPaymentInstrumentItem> piiGroup;
    private final CellSelector.Group<ComputedMoneyItem> costsGroup;

    /**
     * Instantiates a new rule for calculating the costs of payment.
     *
     * @param piis
     *            The chosen payment instrument
     * @param costs
     *            The cost for the payment instruments. This will be paid on top
     *            of the orderbase if this PaymentInstrument will be chosen.
     * @param paymentAmount
     *            The amount that will be paid with the set payment instruments.
     *            If a payment amount must be calculated first, another
     *            CalculationRule should be executed before, and this key
     *            should be bound to its output.
     */
    public CalculatePaymentCostsRule(final GroupOut<ComputedPaymentInstrumentItem> piis, final GroupOut<ComputedMoneyItem> costs, final CellIn<ComputedMoneyItem> paymentAmount) {
        super(new ParameterSpec[] { piis, costs, paymentAmount });
        this.piiGroup = piis.getSelector();
        this.costsGroup = costs.getSelector();
        this.paymentAmountCell = paymentAmount.getSelector();
    }

    @Override
    public void execute(final Output output, final Input input, final Context context) {
        final ComputedMoneyItem paymentAmount = input.getItem(paymentAmountCell);
        // Without an available payment amount nothing is output, not even PII items.
        if (paymentAmount == null || !paymentAmount.getMoney().isAvailable()) {
            return;
        }
        // May be null. No configuration is then found, and each PII gets a NOT_AVAILABLE cost.
        final Collection<PaymentConfiguration> paymentConfigurations = (Collection<PaymentConfiguration>)context.get(CONTEXT_PAYMENTCONFIGURATIONS);
        // IDs run 1, 2, 3 within one execution, and a PII item and its cost item share one, which
        // pairs them across groups. The counter advances even when a PII is skipped, so IDs can
        // have gaps: a skipped second PII leaves IDs 1 and 3.
        int counter = 1;
        // The calculation base object must be a LineItemCtnr. PIIs come from the container itself,
        // not from an input group.
        final Iterator<PaymentInstrumentInfo> piis = context.getCalculationBaseObject().createPaymentInstrumentInfoIterator();
        while (piis.hasNext()) {
            final PaymentInstrumentInfo pii = piis.next();
            final String id = String.valueOf(counter++);

            final PaymentConfiguration conf = getPaymentConfiguration(paymentConfigurations, pii);
            final Money costs = determinePaymentCost(conf, paymentAmount.getMoney());
            // Null means no configured cost matched, and the PII is left out entirely. A missing
            // configuration gives NOT_AVAILABLE instead, so that PII is still output.
            if (costs != null) {
                final ComputedPaymentInstrumentItemImpl cpii = new ComputedPaymentInstrumentItemImpl(this.piiGroup.getGroup(), id);
                cpii.setPaymentInstrumentInfo(pii);
                cpii.addDependsOn(paymentAmount);

                final ComputedMoneyItemImpl ccosts = new ComputedMoneyItemImpl(this.costsGroup.getGroup(), id);
                ccosts.setMoney(costs);
                ccosts.addDependsOn(cpii);

                output.addComputedItem(cpii);
                output.addComputedItem(ccosts);
            }
        }
    }

    /**
     * Helper function to extract the {@link PaymentConfiguration} for the given
     * payment instrument from a collection of configurations.
     *
     * @param paymentConfigurations
     *            Collection of PaymentConfiguration objects
     * @param pii
     *            payment instrument as {@link PaymentInstrumentInfo} object
     * @return the found configuration or <code>null</code> if no configuration
     *         can be found
     */
    protected PaymentConfiguration getPaymentConfiguration(final Collection<PaymentConfiguration> paymentConfigurations, final PaymentInstrumentInfo pii) {
        if (paymentConfigurations == null) {
            return null;
        }
        final PaymentService service = pii.getPaymentService();
        for (final PaymentConfiguration paymentConfiguration : paymentConfigurations) {
            // The first configuration for the service wins. getPaymentService() must not return
            // null here.
            if (paymentConfiguration.getPaymentService().equals(service)) {
                return paymentConfiguration;
            }
        }
        return null;
    }

    /**
     * Helper function that tries to find the appropriate payment cost of given
     * paymentAmount for a certain paymentConfiguration. <BR>
     * The following steps will be executed to accomplish that:
     * <ol>
     * <li>Return {@link Money#NOT_AVAILABLE} if the paymentConfiguration is
     * null.</li>
     * <li>Go through all the paymentCosts for the paymentConfiguration to find
     * the correct.</li>
     * <li>If the payment amount is not below the paymentCost's threshold,
     * continue search.</li>
     * <li>If no appropriate cost can be found, return <code>null</code>.</li>
     * </ol>
     *
     *
     * @param configuration
     *            the payment configuration parameters to be used for the
     *            determination
     * @param paymentAmount
     *            the payment amount
     * @return payment cost amount, {@link Money#NOT_AVAILABLE} if no
     *         configuration is given, or <code>null</code> if no matching
     *         cost can be found.
     */
    protected Money determinePaymentCost(final PaymentConfiguration configuration, final Money paymentAmount) {

        // override this method to implement your own logic.
        if (null == configuration) {
            // NOT_AVAILABLE rather than null, so the caller still outputs the PII with this cost.
            return Money.NOT_AVAILABLE;
        }
        final Iterator<PaymentCost> costs = configuration.getPaymentCosts();
        while (costs.hasNext()) {
            final PaymentCost cost = costs.next();
            final Money costAmount = cost.getPaymentCost();
            // Costs in other currencies are skipped and the search continues with the next entry.
            if (costAmount.isOfSameCurrency(paymentAmount)) {

                if (cost.getThresholdNull()) {
                    return costAmount;
                }

                final Money threshold = cost.getThreshold();
                // The threshold is exclusive: with a threshold of 50, an amount of 49.99 takes
                // this cost, while 50.00 moves on to the next entry.
                if (paymentAmount.getValue().compareTo(threshold.getValue()) < 0) {
                    return costAmount;
                }
            }
        }
        return null;
    }

}
