/*
 * Validates a static address with the inherited address checks and, once they pass, replaces unset
 * invoice-to, ship-to and ship-from flags with false.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;

public class ElementSubValidatorStaticAddress extends ElementSubValidatorAddress
{

    public ElementSubValidatorStaticAddress(ImpexLogger logger, Controller controller)
    {
        super(logger, controller);
    }

    public boolean isValid(ElementStaticAddress staticAddress, ElementLineItemCtnr lineItemContainer)
    {
        if (!super.isValid(staticAddress)) 
        {
            // A rejection names the address and leaves its flags untouched.
            logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.AddressRejected", new Object[] { staticAddress.getAddressName() });
            return false;
        }
              
        // setup defaults
        if (staticAddress.getInvoiceTo() == null)
        {
            // Only null flags are defaulted, so a flag set to true in the import stays true.
            staticAddress.setInvoiceTo(false);
        }
        
        if (staticAddress.getShipTo() == null)
        {
            staticAddress.setShipTo(false);
        }
        
        if (staticAddress.getShipFrom() == null)
        {
            staticAddress.setShipFrom(false);
        }
        return true;
    }
}
