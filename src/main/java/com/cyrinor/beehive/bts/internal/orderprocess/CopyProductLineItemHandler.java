/*
 * Copies one product line item into another. Base line item fields come first, then prices,
 * quantities, product data and tax, and then an origin ID chosen by whether both items share a
 * container. Addresses are handled by the kind of target container: a basket reuses URNs directly,
 * while an order re-finds or creates addresses in its own context. Optionally, the bundle flag is
 * copied and the source's bundled items are cloned under the target. The target must already
 * belong to a line item container, because both the origin check and the address handling read it.
 */
package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.internal.orderprocess.basket.BasketPO;
import com.cyrinor.beehive.bts.internal.orderprocess.fulfillment.OrderPO;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.address.capi.resolver.AddressBOResolver;

import java.math.BigDecimal;
import java.util.Iterator;

/**
 * Helper class for copying a product line item.
 */
public class CopyProductLineItemHandler
{
    /**
     * copy a product line item.
     * 
     * @param orderProcessMgr
     * @param aTarget
     * @param aSource
     * @param copyBundleAttributes
     * @param addressBOResolver
     */
    public void copy(OrderProcessMgrImpl orderProcessMgr, ProductLineItem aTarget, ProductLineItem aSource,
                     boolean copyBundleAttributes, AddressBOResolver addressBOResolver)
    {
        // The generic line item part is copied before the product-specific fields below.
        orderProcessMgr.copyIntoLineItem(aTarget, aSource);

        aTarget.setSingleBasePricePC(aSource.getSingleBasePricePC());
        aTarget.setSinglePricePC(aSource.getSinglePricePC());
        aTarget.setNetPriceLC(aSource.getNetPriceLC());
        aTarget.setBasedOnNetPrice(aSource.isBasedOnNetPrice());
        aTarget.setBasePriceFixed(aSource.isBasePriceFixed());
        aTarget.setQuantity(aSource.getQuantity());
        aTarget.setSelectedQuantity(aSource.getSelectedQuantity());
        aTarget.setMinOrderQuantity(aSource.getMinOrderQuantity());
        aTarget.setStepQuantity(aSource.getStepQuantity());
        aTarget.setMaxOrderQuantity(aSource.getMaxOrderQuantity());
        aTarget.setDesiredDeliveryDate(aSource.getDesiredDeliveryDate());
        // When the source has no price quantity, the target's defaults to 1.0, so the unit price
        // applies to a single unit.
        if (aSource.isPriceQuantityAvailable())
        {
            aTarget.setPriceQuantityValue(aSource.getPriceQuantityValue());
        }
        else
        {
            aTarget.setPriceQuantityValue(new BigDecimal("1.0"));
        }
        aTarget.setAdhoc(aSource.isAdhoc());

        aTarget.setMergeGroup(aSource.getMergeGroup());
        aTarget.setDefinitionProductRef(aSource.getDefinitionProductRef());
        aTarget.setSupplyingDomain(aSource.getSupplyingDomain());
        aTarget.setProductName(aSource.getProductName());
        aTarget.setProductShortDescription(aSource.getProductShortDescription());
        aTarget.setProductThumbnail(aSource.getProductThumbnail());
        aTarget.setShippingMethod(aSource.getShippingMethod());

        // set OriginID:
        // a copy within the same line item container becomes its own origin,
        // otherwise the origin of the source is kept
        if (aTarget.getLineItemCtnrID().equals(aSource.getLineItemCtnrID()))
        {
            // For example, copying item S into the same container gives target T the origin T.
            // Copying S into a different container gives T the origin S already had.
            aTarget.setOriginID(aTarget.getUUID());
        }
        else
        {
            aTarget.setOriginID(aSource.getOriginID());
        }

        aTarget.setTaxClassCode(aSource.getTaxClassCode());
        aTarget.setTaxRate(aSource.getTaxRate());

        // shipToAddress
        // shipFromAddress
        LineItemCtnr target_ctnr = aTarget.getLineItemCtnr();
        Class<? extends LineItemCtnr> ctnr_class = target_ctnr.getClass();

        // The test holds when the target container's runtime class is BasketPO itself or a
        // supertype of it. A subclass of BasketPO matches neither branch, and then no address is
        // copied.
        if (ctnr_class.isAssignableFrom(BasketPO.class))
        {
            // In a basket, a missing source ship-from falls back to the container's own ship-from
            // URN. A missing source ship-to leaves the target's ship-to unchanged.
            if (aSource.getShipFromAddressURNNull())
            {
                aTarget.setShipFromAddressURN(target_ctnr.getShipFromAddressURN());
            }
            else
            {
                aTarget.setShipFromAddressURN(aSource.getShipFromAddressURN());
            }
            if (!aSource.getShipToAddressURNNull())
            {
                aTarget.setShipToAddressURN(aSource.getShipToAddressURN());
                // The new ship-to URN is also pushed to the target's dependent product line items,
                // recursively.
                orderProcessMgr.setDependentPLIsShipToAddressIDRecursive(aTarget, aSource.getShipToAddressURN());
            }
        }
        else if (ctnr_class.isAssignableFrom(OrderPO.class))
        {
            // For an order, source URNs are resolved and matched to addresses owned by the target
            // container. The stored URNs therefore point at the order's own addresses. Only
            // ship-to is propagated to dependent items.
            AddressBO sourceShipToAddressBO = addressBOResolver.resolve(aSource.getShipToAddressURN());
            if (sourceShipToAddressBO != null)
            {
                AddressBO targetShipToAddressBO = orderProcessMgr.findOrCreateAddress(sourceShipToAddressBO, aTarget.getLineItemCtnr());
                if (targetShipToAddressBO != null)
                {
                    aTarget.setShipToAddressURN(targetShipToAddressBO.getURN());
                    orderProcessMgr.setDependentPLIsShipToAddressIDRecursive(aTarget, targetShipToAddressBO.getURN());
                }
            }
            AddressBO sourceShipFromAddressBO = addressBOResolver.resolve(aSource.getShipFromAddressURN());
            if (sourceShipFromAddressBO != null)
            {
                AddressBO targetShipFromAddressBO = orderProcessMgr.findOrCreateAddress(sourceShipFromAddressBO, aTarget.getLineItemCtnr());
                if (targetShipFromAddressBO != null)
                {
                    aTarget.setShipFromAddressURN(targetShipFromAddressBO.getURN());
                }
            }
        }
        // When copyBundleAttributes is false, the target's bundle flag and bundled items are not
        // touched.
        if (copyBundleAttributes)
        {
            // fuellt die Bundled Product Line Items oder das isBundle flag bzw. beides in aTarget
            // neu auf. 
            boolean bundle_found = aSource.isBundle();

            // The bundle flag is copied even when the domain does not require bundled items, so a
            // target can be marked as a bundle without any bundled items.
            aTarget.setBundle(bundle_found);
            // bundled items are only cloned if the domain requires bundled item creation on order creation
            if (bundle_found && orderProcessMgr.isBundledItemCreationOnOrderCreationRequired(target_ctnr.getDomain()))
            {
                Iterator<BundledProductLineItem> iterator = aSource.createBundledProductLineItemsIterator();
                while (iterator.hasNext())
                {
                    BundledProductLineItem next_bundled = iterator.next();

                    // Bundled items already present in the target are skipped, so copying onto a
                    // target that already holds some of them creates no duplicates.
                    if (!aTarget.isInBundledProductLineItems(next_bundled))
                    {
                        orderProcessMgr.cloneBundledProductLineItem(next_bundled, aTarget);
                    }
                }
            }
        }
    }
}
