package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;

/**
 * Abstract base class for address related subtype validators.
 */
public abstract class ElementSubValidatorAddress extends ElementSubValidator
{

    /**
     * Constructor for the AddressSubValidator base class.
     * 
     * @param logger
     * @param controller
     */
    public ElementSubValidatorAddress(ImpexLogger logger, Controller controller)
    {
        super(logger, controller);
    }

    /**
     * Checks an address for validity, i.e. that it has an address ID.
     * 
     * @return true if the element is valid, otherwise false
     */
    public boolean isValid(ElementAddress address)
    {
        // Only the address ID is required. The log message identifies the address by
        // getAddressNameId(), since the ID is missing.
        if (address.getAddressID() == null)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.NullAddressID", new Object[] {address
                            .getAddressNameId()});
            return false;
        }
        return true;
    }

}
