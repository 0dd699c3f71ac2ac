/*
 * Runs as a calculation rule that deletes the persistent payment instrument info records
 * referenced by the payment item cells of its target group. It looks up the record factory once
 * per execution, resolves each cell's record by UUID and removes it by primary key. Cells whose
 * record does not resolve are skipped.
 */
package com.cyrinor.beehive.bts.capi.payment.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPOFactory;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPOKey;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;
import com.cyrinor.component.spreadsheet.capi.Output;

import java.util.Collection;
import java.util.Iterator;

/**
 * Computation rule: Deletes all PIIs a Payment Item.
 */
public class DeleteObsoletePIIs extends CalculationRule<ComputedItem, ComputedItem, LineItemCtnr>
{
    /**
     * Selector captured in the constructor and used to read the payment cells from the input.
     */
    private CellSelector.Group<ComputedPaymentInstrumentItem> pIIGroup;

    /**
     * Creates a computation rule for obsolete PIIs.
     *
     * @param target Group containing computed payment items
     */
    public DeleteObsoletePIIs(GroupIn<ComputedPaymentInstrumentItem> target)
    {
        super(target);

        pIIGroup = target.getSelector();
    }

    public void execute(Output output, Input input, Context context)
    {
        Collection<ComputedPaymentInstrumentItem> pIIs = input.getItems(pIIGroup);

        // Clear all existing payment instrument info objects
        PaymentInstrumentInfoPOFactory piiFactory = (PaymentInstrumentInfoPOFactory) NamingMgr.getInstance()
                        .lookupFactory(PaymentInstrumentInfoPO.class);
        
        Iterator<ComputedPaymentInstrumentItem> pIIsIt = pIIs.iterator();
        while (pIIsIt.hasNext())
        {
            // Resolving the record first means a cell whose UUID is unset, or points to no stored
            // record, is skipped rather than passed to remove.
            PaymentInstrumentInfo pii = pIIsIt.next().getPaymentInstrumentInfo();
            if (pii != null)
            {
                // Only the stored record is removed; the cell keeps its UUID, so a later
                // getPaymentInstrumentInfo on it may return null.
                piiFactory.remove(new PaymentInstrumentInfoPOKey(pii.getUUID()));
            }
        }
    }
}
