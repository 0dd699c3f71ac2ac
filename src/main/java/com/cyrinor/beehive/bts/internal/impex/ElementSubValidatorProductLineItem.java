/*
 * Validates an imported product line item after the superclass's generic line item checks, filling
 * in derived fields on the way. For items of an order, the order type must be a known state
 * definition, and the status and second status names are mapped to numeric state IDs from state
 * groups named after that type. The offer product's domain name is resolved to a domain ID, which
 * defaults to the container's domain, while the definition product's domain is only checked for
 * existence. The position must parse as an integer, a missing price quantity defaults to 1.0, and
 * all amounts and quantities must pass the decimal checks.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.bts.capi.state.StateDefinition;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;

import javax.inject.Inject;

public class ElementSubValidatorProductLineItem extends ElementSubValidatorLineItem
{
    /**
     * Filled by field injection, not by the constructor, so it must be set before isValid runs.
     */
    @Inject
    private ImportStateDefinitionMgr importStateDefinitionMgr;
    
    public ElementSubValidatorProductLineItem(ImpexLogger logger, Controller controller) throws SystemException
    {
        super(logger, controller);
    }

    public boolean isValid(ElementProductLineItem productLineItem, ElementLineItemCtnr lineItemContainer) 
    	throws SystemException
    {
        // invoke direct superclass method
        if (!super.isValid(productLineItem, lineItemContainer)) 
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.ProductLineItemRejected", new Object[] { productLineItem.getProductName() });
            return false;
        }

        // status verification -- if the LineItem is attached to an order, we can look up/map the status field
        String stateGroupPrefix = null;
        // Status names are only mapped for order containers. For other containers no order type
        // check is made and the names stay unmapped.
        if (lineItemContainer instanceof ElementOrder)
        {
            stateGroupPrefix = lineItemContainer.getOrderTypeName();

            // Without an order type, status names are left unmapped rather than rejected.
            if (stateGroupPrefix != null)
            {
                StateDefinition stateDefinition = importStateDefinitionMgr.getStateDefinition("OrderType", stateGroupPrefix);
                if (stateDefinition == null)
                {
                    logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.IllegalOrderType", new Object[] { stateGroupPrefix });
                    return false;
                }

                // check for the status
                String statusName = productLineItem.getStatusName();
                if (statusName != null)
                {
                    // The state group is the order type plus a fixed suffix. For example, type Std
                    // and status OPEN are looked up in group StdProductLineItemStatus, and the
                    // found state ID replaces the name as the item's status.
                    stateDefinition = importStateDefinitionMgr.getStateDefinition(stateGroupPrefix + "ProductLineItemStatus", statusName);
                    if (stateDefinition == null)
                    {
                        logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.IllegalPLIStatusName", new Object[] { productLineItem.getProductName(), statusName });
                        return false;
                    }

                    // otherwise we're ok to map the status name to status id
                    productLineItem.setStatus(new Integer(stateDefinition.getStateId()));
                }

                // check for status2
                statusName = productLineItem.getStatus2Name();
                if (statusName != null)
                {
                    // The second status uses the same scheme with the suffix
                    // ProductLineItemStatus2.
                    stateDefinition = importStateDefinitionMgr.getStateDefinition(stateGroupPrefix + "ProductLineItemStatus2", statusName);
                    if (stateDefinition == null)
                    {
                        logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.IllegalPLIStatus2Name", new Object[] { productLineItem.getProductName(), statusName });
                        return false;
                    }

                    // otherwise we're ok to map the status2 name to status2 id
                    productLineItem.setStatus2(new Integer(stateDefinition.getStateId()));
                }
            }
        }

        // domain and sku verification
        // accept the current orders domain if no offerdomain element was given
        String offerDomainName = productLineItem.getOfferProductReference().getDomainName();
        // getOfferProductReference is dereferenced without a null check, so it must return a
        // reference for every product line item.
        String offerSKU = productLineItem.getOfferProductReference().getProductSKU();
        
        // The literal N/A is treated like an absent domain, so the item inherits the container's
        // domain ID.
        if (offerDomainName != null && !"N/A".equals(offerDomainName))
        {
            String domainID = getDomainIDForDomainName(offerDomainName);

            if (domainID == null)
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.IllegalOfferDomain", new Object[] { offerDomainName });
                return false;
            }

            productLineItem.setDomainID(domainID);
        }
        else
        {
            productLineItem.setDomainID(lineItemContainer.getDomainID());
        }

        // Checked after the domain ID was already set. A domain of N/A without a SKU is still
        // rejected here, because only a null domain skips this check.
        if (offerDomainName != null && offerSKU == null)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.IllegalOfferSKU", new Object[] { offerDomainName });
            return false;
        }

        String definitionDomainName = productLineItem.getDefinitionProductReference().getDomainName();
        String definitionSKU = productLineItem.getDefinitionProductReference().getProductSKU();

        // The definition domain is only checked for existence; its ID is not stored on the item.
        if (definitionDomainName != null && !"N/A".equals(definitionDomainName))
        {
            String domainID = getDomainIDForDomainName(definitionDomainName);

            if (domainID == null)
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.IllegalDefinitionDomain", new Object[] { definitionDomainName });
                return false;
            }
        }

        if (definitionDomainName != null && definitionSKU == null)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.IllegalDefinitionSKU", new Object[] { definitionDomainName });
            return false;
        }

        try
        {
            if (productLineItem.getPosition() != null)
            {
                // The parsed value is discarded, so this only proves the position is a valid int:
                // 3 passes, while 3.0 or an empty string fails.
                Integer.parseInt(productLineItem.getPosition());
            }
        }
        catch (NumberFormatException nfe)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.IllegalPosition", new Object[] { productLineItem.getPosition() });
            return false;
        }

        if (productLineItem.getPriceQuantityValue() == null)
        {
            // Set before the decimal check, so the default is validated along with the other
            // quantities.
            productLineItem.setPriceQuantityValue("1.0");
        }

        // check decimal
        if (!validateDecimals(productLineItem))
        {
           return false;
        }

        return true;
    }

    /**
    * check decimals of ProductLineItem object 
    */
    public boolean validateDecimals(ElementProductLineItem element) 
    {
        // Money fields use isValidMoney, while quantities and the tax rate use isValidDecimal. The
        // chain stops at the first field that fails.
        return  isValidMoney(element.getGrossPricePC()) &&
                isValidMoney(element.getNetPricePC()) &&
                isValidMoney(element.getTaxPC()) &&
                isValidMoney(element.getSingleBasePricePC()) &&
                isValidMoney(element.getSinglePricePC()) &&
                isValidMoney(element.getNetPriceLC()) &&
                isValidDecimal(element.getQuantity()) &&
                isValidDecimal(element.getStepQuantity()) &&
                isValidDecimal(element.getSelectedQuantity()) &&
                isValidDecimal(element.getMinOrderQuantity()) &&
                isValidDecimal(element.getPriceQuantityValue()) &&
                isValidDecimal(element.getTaxRate());
    }
}
