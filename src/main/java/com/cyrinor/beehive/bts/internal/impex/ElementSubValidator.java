package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ElementMoney;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.math.BigDecimal;

/**
 * Abstract base class for different subtype validators.
 */
public abstract class ElementSubValidator
{
    /**
     * {@link ImpexLogger} used for logging of values and errors.
     */
    protected ImpexLogger logger;

    /**
     * The ImpexController object used for data processing.
     */
    private Controller controller;

    /**
     * Constructor for the validator base class.
     */
    public ElementSubValidator(ImpexLogger logger, Controller controller)
    {
        // Runs first so that @Inject fields declared in subclasses, such as domainMgr in
        // ElementSubValidatorLineItem, are filled before they are used.
        NamingMgr.injectMembers(this);
        this.logger = logger;
        this.controller = controller;
    }

    /**
     * Returns the ImpexController.
     * 
     * @return ImpexController ImpexController set for this processing element.
     */
    public Controller getImpexController()
    {
        return controller;
    }

    /**
     * Checks a ElementMoney for valid representation.
     * 
     * @param money The ElementMoney to check.
     * @return true if valid
     */
    public boolean isValidMoney(ElementMoney money)
    {
        // money itself must be non-null. A null value inside it counts as valid.
        return isValidDecimal(money.getValue());
    }

    /**
     * Checks a decimal string for valid representation.
     * 
     * @param decimalString decimal string to check.
     * @return true if valid
     */
    public boolean isValidDecimal(String decimalString)
    {
        // A missing value is accepted, so optional amounts pass. Only a present string that fails
        // to parse is rejected.
        if (decimalString == null)
        {
            return true;
        }

        try
        {
            // this conversion is just to check the value
            new BigDecimal(decimalString);
            return true;
        }
        catch (NumberFormatException nfex)
        {
            // Logs the rejected string. For example, "12.50" and "1E3" parse, but "12,50" does
            // not.
            logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.IllegalDecimalFormat", new Object[] {decimalString});
        }

        return false;
    }

}
