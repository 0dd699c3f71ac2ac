/*
 * Maps each computed product line item to a percentage item holding its tax rate, through the
 * createTargetItem hook of the mapping-function base class. The cell, group, group-set and
 * subgroup constructors only pass their selectors on. The rate itself is resolved per item from
 * the product line item and its container, and where needed from the tax and product managers
 * obtained through NamingMgr.
 */
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.bts.capi.tax.TaxCodeRef;
import com.cyrinor.beehive.bts.capi.tax.TaxCodeTaxRateMapping;
import com.cyrinor.beehive.bts.capi.tax.TaxMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedPercentageItemImpl;
import com.cyrinor.component.foundation.capi.spreadsheet.rules.AbstractMappingFunctionRule;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;

import java.math.BigDecimal;

/**
 * This rule implements a mapping function. It maps all computed product line item
 * values to the corresponding tax rates.
 */
public class DetermineProductItemTaxRatesRule extends
        AbstractMappingFunctionRule<ComputedPercentageItem, ComputedProductLineItem, Object> {

    /**
     * The casts to raw selector types let the wildcard-typed parameters reach the superclass
     * constructor; the group and group-set forms below follow the same pattern.
     */
    public DetermineProductItemTaxRatesRule(CellOut<? extends ComputedPercentageItem> target,
            CellIn<? extends ComputedProductLineItem> source) {
        super((CalculationRule.CellOut) target, (CalculationRule.CellIn) source);
    }

    public DetermineProductItemTaxRatesRule(GroupOut<? extends ComputedPercentageItem> target,
            GroupIn<? extends ComputedProductLineItem> source) {
        super((CalculationRule.GroupOut) target, (CalculationRule.GroupIn) source);
    }

    public DetermineProductItemTaxRatesRule(GroupSetOut<? extends ComputedPercentageItem> target,
            GroupSetIn<? extends ComputedProductLineItem> source) {
        super((CalculationRule.GroupSetOut) target, (CalculationRule.GroupSetIn) source);
    }

    /**
     * Creates a rule which computes from the set of
     * {@link ComputedProductLineItem}s associated with a subgroup in an ambient
     * group, a corresponding set of computed percentage items which will be
     * associated with the same subgroup as the original items.
     *
     * @param target
     *            name of the computed percentage items created by this rule
     * @param source
     *            ambient group in which the percentage items are
     *            associated to the subgroups containing the product line items
     *            which tax rates are computed
     */
    public DetermineProductItemTaxRatesRule(
            SubGroupOut<ComputedProductLineItem, ComputedPercentageItem> target,
            SubGroupIn<ComputedProductLineItem, ComputedProductLineItem> source) {
        super(target, source);
    }

    /**
     * The rate comes from one of three paths. A fixed base price with a stored rate uses that rate
     * directly. A fixed base price without a stored rate looks up a rate by tax class. An unfixed
     * base price always looks up a rate by the line item's own tax class code. A looked-up rate is
     * set on the item exactly as the returned mapping holds it.
     */
    @Override
    protected ComputedPercentageItem createTargetItem(String targetItemGroup, String targetItemID,
            ComputedProductLineItem sourceItem, Context context) {

        BigDecimal taxRate;
        ProductLineItem pli = sourceItem.getProductLineItem();

        LineItemCtnr lineItemCtnr = pli.getLineItemCtnr();
        if (pli.isBasePriceFixed()) {
            if (pli.getTaxRateNull()) {
                String productTaxClassID;
                // The line item's own tax class code wins; the offered product is loaded to read
                // its tax class only when that code is null.
                if (pli.getTaxClassCodeNull()) {
                    ProductMgr productMgr = NamingMgr.getManager(ProductMgr.class);
                    Product product = productMgr.getProductByProductRef(pli.getOfferProductRef());
                    productTaxClassID = product.getTaxClassID();
                    // With no tax class there is nothing to look up, so this line item gets no
                    // percentage item and null is returned.
                    if (productTaxClassID == null) {
                        return null;
                    }
                } else {
                    productTaxClassID = pli.getTaxClassCode();
                }

                TaxMgr taxMgr = NamingMgr.getManager(TaxMgr.class);

                // The container's ship-to address takes precedence; the line item's own address is
                // used only when the container has none.
                Address taxAddr;
                if (lineItemCtnr.getShipToAddress() == null) {
                    taxAddr = pli.getShipToAddress();
                } else {
                    taxAddr = lineItemCtnr.getShipToAddress();
                }

                // The tax code is scoped to the container's domain name. A one-entry mapping is
                // filled so the lookup resolves just this code for the container's user, domain
                // and address.
                TaxCodeRef tc = new TaxCodeRef(productTaxClassID, lineItemCtnr.getDomain().getDomainName());
                TaxCodeTaxRateMapping mapping = new TaxCodeTaxRateMapping();
                mapping.createEntry(tc);
                TaxCodeTaxRateMapping rates = taxMgr.lookupTaxRates(lineItemCtnr.getUser(), lineItemCtnr.getDomain(), mapping, taxAddr);

                // The rate is read back with the same TaxCodeRef key that was put into the
                // mapping.
                taxRate = rates.getTaxRate(tc);
            } else {
                taxRate = pli.getTaxRate();
            }
        } else {
            // This is the same lookup as above, but the tax class code is taken straight from the
            // line item, with no fallback to the product.
            TaxMgr taxMgr = NamingMgr.getManager(TaxMgr.class);

            Address taxAddr;
            if (lineItemCtnr.getShipToAddress() == null) {
                taxAddr = pli.getShipToAddress();
            } else {
                taxAddr = lineItemCtnr.getShipToAddress();
            }

            TaxCodeRef tc = new TaxCodeRef(pli.getTaxClassCode(), lineItemCtnr.getDomain().getDomainName());
            TaxCodeTaxRateMapping mapping = new TaxCodeTaxRateMapping();
            mapping.createEntry(tc);
            TaxCodeTaxRateMapping rates = taxMgr.lookupTaxRates(lineItemCtnr.getUser(), lineItemCtnr.getDomain(), mapping, taxAddr);

            taxRate = rates.getTaxRate(tc);
        }

        // The new item uses the group and ID passed in by the base class.
        ComputedPercentageItemImpl r = new ComputedPercentageItemImpl(targetItemGroup, targetItemID);
        r.setPercentage(taxRate);
        return r;
    }
}
