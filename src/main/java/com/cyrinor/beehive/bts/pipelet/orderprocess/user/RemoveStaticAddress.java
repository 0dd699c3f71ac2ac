package com.cyrinor.beehive.bts.pipelet.orderprocess.user;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessMgrHelper;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.StaticAddress;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Iterator;

/**
 * Detaches the address from the container and its product line items before deleting it, so that
 * no checked reference keeps the removed ID.
 */
@Deprecated
public class RemoveStaticAddress extends Pipelet
{
    /**
     * Input: The current address, as a StaticAddress in the DictionaryEntry.
     */
    public static final String DN_ADDRESS = "Address";

    /**
     * Execute method of the pipelet.
     * 
     * @param dict
     *            the dictionary containing the matching dictionary entry names.
     * 
     * @return the pipelet execution key
     * 
     * @exception com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException
     *                if the execution of the pipelet fails.
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        StaticAddress address = (StaticAddress)dict.get(DN_ADDRESS);
        if (address == null)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_ADDRESS
                                                + "' not available in pipeline dictionary.");
        }

        LineItemCtnr lineItemCtnr = address.getLineItemCtnr();
        String addressID = address.getAddressID();

        // At container level only the invoice-to and ship-from references are cleared. Comparing
        // from addressID keeps a null container ID from throwing.
        if (addressID.equals(lineItemCtnr.getInvoiceToAddressID()))
        {
            lineItemCtnr.setInvoiceToAddressIDNull(true);
        }
        if (addressID.equals(lineItemCtnr.getShipFromAddressID()))
        {
            lineItemCtnr.setShipFromAddressIDNull(true);
        }

        // have to set all PLIs which have this address to null
        Iterator<ProductLineItem> plis = lineItemCtnr.createProductLineItemsIterator();
        while (plis.hasNext())
        {
            ProductLineItem pli = plis.next();
            // On each product line item the ship-to and ship-from references are cleared; null IDs
            // simply do not match.
            if (addressID.equals(pli.getShipToAddressID()))
            {
                pli.setShipToAddressIDNull(true);
            }
            if (addressID.equals(pli.getShipFromAddressID()))
            {
                pli.setShipFromAddressIDNull(true);
            }
        }

        // remove the address from the order process system
        OrderProcessMgr mgr = OrderProcessMgrHelper.getOrderProcessMgr(lineItemCtnr);
        // Called after the references are cleared so that the items never point at a removed
        // address.
        mgr.removeStaticAddress(address);

        return PIPELET_NEXT;
    }

}
