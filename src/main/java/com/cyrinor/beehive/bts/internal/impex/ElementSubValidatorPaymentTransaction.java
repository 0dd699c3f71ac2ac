/*
 * Validates an imported payment transaction and fills in derived data on the way. First, a payee
 * domain given only by name is resolved to its UUID and stored on the element. The paying user
 * reference is then checked and resolved by a nested user-reference validator built with the same
 * logger and controller. A status must be present, and the amount and captured amount must pass
 * the inherited decimal check; any failure stops validation at once with false.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

public class ElementSubValidatorPaymentTransaction extends ElementSubValidator
{
    // the domain mgr
    private DomainMgr domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
    
    // SubValidator for references to users
    private ElementSubValidatorUserReference userValidator;

    public ElementSubValidatorPaymentTransaction(ImpexLogger logger, Controller controller) throws SystemException
    {
        super(logger, controller);
        
        userValidator = new ElementSubValidatorUserReference(logger, controller);    
    }

    /*
     * This object is responsible checking the information for a payment transaction
     */
    public boolean isValid(ElementPaymentTransaction paymentTransaction) 
    throws SystemException
    {
        // resolve domain
        if ( paymentTransaction.getPaymentPayeeDomainID() == null && paymentTransaction.getPaymentPayeeDomainName() != null )
        {
            // Only runs when the ID is missing but a name is given; an existing ID is kept and the
            // name is not checked.
            Domain domain = domainMgr.getDomainByName(paymentTransaction.getPaymentPayeeDomainName());
            if ( domain == null )
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.IllegalPaymentPayeeDomainName", new Object[] {paymentTransaction.getPaymentPayeeDomainName()} );
                return false;
            }
            
            paymentTransaction.setPaymentPayeeDomainID(domain.getUUID());
        }

        // The paying user must be a valid user
        if ( !userValidator.isValid(paymentTransaction.getPayingUser()) )
        {
            // The user validator writes the resolved ref ID into the paying user element. It falls
            // back to the anonymous user instead of failing when no reference is given, so it
            // fails only when a partner lookup fails.
            logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.PayingUserNotFound");
            return false;
        }
        // any status is accepted as long as one is set
        Integer status = paymentTransaction.getStatus();
        if ( status == null )
        {
            // The status is always null at this point, so the message argument is null.
            logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.IllegalPaymentTransactionStatus", new Object[]{status});
            return false;
        }
        // check decimals
        if (!validateDecimals(paymentTransaction))
        {
            return false;
        }

        return true;
    }

    /**
     * check decimals of PaymentTransaction object 
     */
    public boolean validateDecimals(ElementPaymentTransaction element) 
    {
        // Both amounts must pass, and the captured amount is skipped if the first amount fails.
        return  isValidDecimal(element.getAmount()) &&
                isValidDecimal(element.getAmountCaptured());
    }
}
