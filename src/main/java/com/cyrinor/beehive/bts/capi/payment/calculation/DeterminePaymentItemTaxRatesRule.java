package com.cyrinor.beehive.bts.capi.payment.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedPercentageItemImpl;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;
import com.cyrinor.component.spreadsheet.capi.Output;

import java.math.BigDecimal;
import java.util.Collection;

/**
 * Computation rule: Determine the payment tax rates for payment item cells.
 */
public class DeterminePaymentItemTaxRatesRule extends CalculationRule<ComputedItem, ComputedItem, LineItemCtnr>
{
    /**
     * String key for the payment configurations in the computation context.
     */
    public static final String CONTEXT_PAYMENTCONFIGURATIONS = "PaymentConfigurations";

    /**
     * The selector for computed payment instrument items to determine the tax rates for.
     */
    private final CellSelector.Group<ComputedPaymentInstrumentItem> piiSelector;

    /**
     * The selectors for ComputedPercentageItems (i. e. determined tax rates).
     */
    private final CellSelector.Group<ComputedPercentageItem> ratesSelector;

    /**
     * Never null after construction, because the constructor rejects a null strategy.
     */
    private final PaymentTaxRateDeterminationStrategy rateDeterminationHandler;

    /**
     * Creates a rule that determines the tax rates of payment items.
     */
    public DeterminePaymentItemTaxRatesRule(GroupOut<ComputedPercentageItem> target,
                    GroupIn<ComputedPaymentInstrumentItem> source,
                    PaymentTaxRateDeterminationStrategy paymentTaxRateDeterminationStrategy)
    {
        super(target, source);
        piiSelector = source.getSelector();
        ratesSelector = target.getSelector();

        // The check has to follow super(...), since the superclass call must come first in a
        // constructor.
        if (paymentTaxRateDeterminationStrategy == null)
            throw new IllegalArgumentException("paymentTaxRateDeterminationStrategy cannot be null.");

        rateDeterminationHandler = paymentTaxRateDeterminationStrategy;

        // copy rate determination parameters
        for (ParameterSpec<? extends CellSelector<? extends ComputedItem>> param : paymentTaxRateDeterminationStrategy
                        .getParams())
            addParameter(param);

    }

    /**
     * Expects the context to hold a Collection of PaymentConfiguration under
     * CONTEXT_PAYMENTCONFIGURATIONS. If the key is absent, the value is null, and
     * getPaymentConfiguration then finds no configuration.
     */
    protected void execute(Output output, Input input, Context calculationStrategyContext)
    {
        // prepare
        Collection<PaymentConfiguration> paymentConfigurations = (Collection<PaymentConfiguration>) calculationStrategyContext
                        .get(CONTEXT_PAYMENTCONFIGURATIONS);

        // process

        Collection<ComputedPaymentInstrumentItem> cpiis = input.getItems(piiSelector);

        for (ComputedPaymentInstrumentItem cpii : cpiis)
        {
            // get payment instrument info
            PaymentInstrumentInfo pii = cpii.getPaymentInstrumentInfo();

            if (pii == null)
                continue;

            // get payment configuration for this pii and payment instrument
            PaymentConfiguration conf = getPaymentConfiguration(paymentConfigurations, pii);
            if (conf == null)
                continue;

            // get the tax rates for the input item.
            BigDecimal taxRate = rateDeterminationHandler.determineTaxRate(pii, conf, new InputWrapper(
                                            DeterminePaymentItemTaxRatesRule.this, input));
            // create the tax rate item
            ComputedPercentageItemImpl rate = new ComputedPercentageItemImpl(ratesSelector.getGroup(), cpii.getID());
            rate.setPercentage(taxRate);
            // Records the payment item as the source of this rate in the spreadsheet's
            // dependencies.
            rate.addDependsOn(cpii);
            output.addComputedItem(rate);
        }
    }

    /**
     * Get the payment configuration of the given {@link PaymentInstrumentInfo}.
     * 
     * @param paymentConfigurations
     * @param pii
     * @return PaymentConfiguration
     */
    protected PaymentConfiguration getPaymentConfiguration(Collection<PaymentConfiguration> paymentConfigurations,
                    PaymentInstrumentInfo pii)
    {
        // A null collection or a null instrument yields null.
        if (paymentConfigurations != null && pii != null)
        {
            PaymentService service = pii.getPaymentService();
            // Configurations are matched by PaymentService equality. If several share one service,
            // the first in iteration order wins.
            for (PaymentConfiguration paymentConfiguration : paymentConfigurations)
                if (paymentConfiguration.getPaymentService().equals(service))
                    return paymentConfiguration;
        }

        return null;
    }

}
