/*
 * Validates an imported service line item once the superclass line item checks pass. It sets unset
 * flags to defaults, with base price fixed and based on net price set to true and selected set to
 * false. It then checks the price amounts and tax rate with the inherited money and decimal
 * checks.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;

public class ElementSubValidatorServiceLineItem extends ElementSubValidatorLineItem
{
    public ElementSubValidatorServiceLineItem(ImpexLogger logger, Controller controller) throws SystemException
    {
        super(logger, controller);
    }

    public boolean isValid(ElementServiceLineItem serviceLineItem, ElementLineItemCtnr lineItemContainer) 
    	throws SystemException
    {
        // invoke direct superclass method
        if (!super.isValid(serviceLineItem, lineItemContainer)) 
        {
            // Adds a rejection message naming the item; on this path none of the defaults below
            // are applied.
            logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.ServiceLineItemRejected", new Object[] { serviceLineItem.getName() });
            return false;
        }
        
        // setup defaults for BasePriceFixed, BasedOnNetPrice and Selected
        if (serviceLineItem.getBasePriceFixed() == null)
        {
            // Defaults only fill nulls, so an explicit true or false from the import is kept.
            serviceLineItem.setBasePriceFixed(true);
        }

        if (serviceLineItem.getBasedOnNetPrice() == null)
        {
            serviceLineItem.setBasedOnNetPrice(true);
        }

        if (serviceLineItem.getSelected() == null)
        {
            serviceLineItem.setSelected(false);
        }
        
        // check decimals
        if (!validateDecimals(serviceLineItem))
        {
          return false;
        }
        
        return true;
    }

    /**
     * check decimals of ServiceLineItem object 
     */
    public boolean validateDecimals(ElementServiceLineItem element) 
    {
        // Stops at the first field that fails its check.
        return  isValidMoney(element.getGrossPricePC()) &&
                isValidMoney(element.getNetPricePC()) &&
                isValidMoney(element.getTaxPC()) &&
                isValidMoney(element.getBasePricePC()) &&
                isValidDecimal(element.getTaxRate());
    }
}
