/*
 * Copies the header state of one line item container into another, then its line items, groups and
 * totals. The work is delegated to OrderProcessMgrImpl, with the source's addresses resolved
 * through AddressBOResolver. Extensible attributes come first. Plain header fields, addresses,
 * currencies, exchange rates and computed items follow. Only then are the selected line items and
 * the groups and totals copied. The creation date is reset last, once every earlier step has
 * returned, so it marks when the copy was made rather than when the source was created.
 */
package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemSelection;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.address.capi.AddressBOUpdateExtension;
import com.cyrinor.component.address.capi.resolver.AddressBOResolver;
import com.cyrinor.component.foundation.capi.spreadsheet.orm.ComputedItems;

import java.util.Date;

/**
 * Helper class for copying a line item container
 */
public class CopyLineItemCtnrHandler
{

    /**
     * copy a line item container
     * 
     * @param orderProcessMgr
     * @param aTarget
     * @param aSource
     * @param selection
     * @param replicateDependents
     * @param addressBOResolver
     */
    public void copy(OrderProcessMgrImpl orderProcessMgr, LineItemCtnr aTarget, LineItemCtnr aSource,
                     LineItemSelection selection, boolean replicateDependents, AddressBOResolver addressBOResolver)
    {
        // Copies the source's extensible attributes before any typed field is set.
        orderProcessMgr.copyIntoExtensibleObject(aTarget, aSource);

        // the requestedDeliveryDate itself is only copied if it is set in the source
        aTarget.setRequestedDeliveryDateNull(aSource.getRequestedDeliveryDateNull());
        if (!aSource.getRequestedDeliveryDateNull())
        {
            aTarget.setRequestedDeliveryDate(aSource.getRequestedDeliveryDate());
        }

        aTarget.setPurchaseLocaleID(aSource.getPurchaseLocaleID());
        aTarget.setUser(aSource.getUser());
        aTarget.setBuyerNo(aSource.getBuyerNo());
        aTarget.setAnonymous(aSource.isAnonymous());

        // Each address role follows the same pattern. The source URN is resolved; if it resolves
        // to null, the target's URN for that role is left unchanged. Otherwise findOrCreateAddress
        // returns an address tied to the target container, and the target stores that address's
        // URN rather than the source's.
        AddressBO sourceShipToAddressBO = addressBOResolver.resolve(aSource.getShipToAddressURN());
        if (sourceShipToAddressBO != null)
        {
            AddressBO targetShipToAddressBO = orderProcessMgr.findOrCreateAddress(sourceShipToAddressBO, aTarget);
            if (targetShipToAddressBO != null)
            {
                aTarget.setShipToAddressURN(targetShipToAddressBO.getURN());
            }
        }
        AddressBO sourceShipFromAddressBO = addressBOResolver.resolve(aSource.getShipFromAddressURN());
        if (sourceShipFromAddressBO != null)
        {
            AddressBO targetShipFromAddressBO = orderProcessMgr.findOrCreateAddress(sourceShipFromAddressBO, aTarget);
            if (targetShipFromAddressBO != null)
            {
                aTarget.setShipFromAddressURN(targetShipFromAddressBO.getURN());
            }
        }
        AddressBO sourceServiceToAddressBO = addressBOResolver.resolve(aSource.getServiceToAddressURN());
        if (sourceServiceToAddressBO != null)
        {
            AddressBO targetServiceToAddressBO = orderProcessMgr.findOrCreateAddress(sourceServiceToAddressBO, aTarget);
            if (targetServiceToAddressBO != null)
            {
                aTarget.setServiceToAddressURN(targetServiceToAddressBO.getURN());
            }
        }
        AddressBO sourceInstallToAddressBO = addressBOResolver.resolve(aSource.getInstallToAddressURN());
        if (sourceInstallToAddressBO != null)
        {
            AddressBO targetInstallToAddressBO = orderProcessMgr.findOrCreateAddress(sourceInstallToAddressBO, aTarget);
            if (targetInstallToAddressBO != null)
            {
                aTarget.setInstallToAddressURN(targetInstallToAddressBO.getURN());
            }
        }
        AddressBO sourceInvoiceToAddressBO = addressBOResolver.resolve(aSource.getInvoiceToAddressURN());
        AddressBO targetInvoiceToAddressBO = null;
        if (sourceInvoiceToAddressBO != null)
        {
            targetInvoiceToAddressBO = orderProcessMgr.findOrCreateAddress(sourceInvoiceToAddressBO, aTarget);
            if (targetInvoiceToAddressBO != null)
            {
                aTarget.setInvoiceToAddressURN(targetInvoiceToAddressBO.getURN());

                // When the source user has a profile and the target invoice address has no e-mail
                // (null or ""), the e-mail is filled from the profile's data sheet. This goes
                // through the update extension; if the address offers no such extension, the
                // e-mail stays empty.
                if (aSource.getUser().getProfile() != null && (targetInvoiceToAddressBO.getEMail() == null || targetInvoiceToAddressBO.getEMail().isEmpty()))
                {
                    AddressBOUpdateExtension<?> ext = (AddressBOUpdateExtension<?>) targetInvoiceToAddressBO.getExtension(AddressBOUpdateExtension.class);
                    if (ext != null)
                        ext.setEMail(aSource.getUser().getProfile().getDataSheet().getEmail());
                }
            }
        }

        // Session, shipping method, currencies and exchange rates are copied value for value;
        // nothing is recomputed for the target.
        aTarget.setSessionID(aSource.getSessionID());
        aTarget.setShippingMethodID(aSource.getShippingMethodID());

        aTarget.setLeadCurrencyCode(aSource.getLeadCurrencyCode());
        aTarget.setPurchaseCurrencyCode(aSource.getPurchaseCurrencyCode());

        aTarget.setExchangeRatePTCtoLC(aSource.getExchangeRatePTCtoLC());
        aTarget.setExchangeRatePCtoLC(aSource.getExchangeRatePCtoLC());
        aTarget.setExchangeRatePCtoPTC(aSource.getExchangeRatePCtoPTC());

        // copy xml computed items
        ComputedItems computedItems = ((LineItemCtnrPO) aSource).getXmlComputedItems();
        // Both containers are cast to LineItemCtnrPO, so a container of another implementation
        // fails here with a ClassCastException. The target receives a clone, so the two containers
        // do not share one ComputedItems instance.
        if (computedItems != null)
        {
            ((LineItemCtnrPO) aTarget).setXmlComputedItems(computedItems.clone());
        }

        // Line items are copied only after the header is set, and only those in the selection.
        // replicateDependents is passed through unchanged.
        orderProcessMgr.copyIntoLineItemCtnr(aTarget, selection, replicateDependents);

        // Line item groups and totals are copied from the source after the line items exist in the
        // target.
        orderProcessMgr.copyIntoLineItemGroupsAndTotals(aTarget, aSource);
        
        // successfully copied - so modify creation date
        aTarget.setCreationDate(new Date());
    }
    
    
}
