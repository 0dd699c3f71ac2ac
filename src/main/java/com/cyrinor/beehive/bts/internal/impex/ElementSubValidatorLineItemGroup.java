/*
 * Checks an imported line item group: it must carry a domain ID, and its gross price, net price
 * and tax amounts must pass the inherited money check. The first failure ends validation with
 * false, and only a missing domain ID is logged here.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;

public class ElementSubValidatorLineItemGroup extends ElementSubValidator
{
    public ElementSubValidatorLineItemGroup(ImpexLogger logger, Controller controller)
    {
        super(logger, controller);
    }

    public boolean isValid(Element element, ElementLineItemCtnr lineItemContainer)
    {
        // The cast throws ClassCastException if the element is not a line item group.
        ElementLineItemGroup lineItemGroup = (ElementLineItemGroup) element;

        if (lineItemGroup.getDomainID() == null)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.ElementSubValidatorLineItemGroup_E_DOMAINID_NA");
            return false;
        }

        if (!validateDecimals(lineItemGroup))
        {
            return false;
        }

        return true;
    }

    /**
     * check decimals of LineItemGroup object 
     */
    public boolean validateDecimals(ElementLineItemGroup element) 
    {
        // The && chain stops at the first amount that fails, so later amounts are not checked.
        return  isValidMoney(element.getGrossPricePC()) &&
        isValidMoney(element.getNetPricePC()) &&
        isValidMoney(element.getTaxPC());
    }

}
