package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.bts.capi.payment.PaymentServiceConfiguration;
import com.cyrinor.beehive.bts.internal.payment.PaymentServiceConfigurationPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentServiceConfigurationPOFactory;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

/**
 * @exclude
 * This subvalidator checks the default flag of payment instrument info elements and
 * the payment service configuration they refer to.
 */
public class ElementSubValidatorPaymentInstrumentInfo extends ElementSubValidator
{
    /**
     * constructor
     */
    public ElementSubValidatorPaymentInstrumentInfo(ImpexLogger logger, Controller controller) throws SystemException
    {
        super(logger, controller);
    }

    /*
     * This validator is responsible for validating payment instrument info elements
     */
    public boolean isValid(ElementPaymentInstrumentInfo element) 
    throws SystemException
    {
        String s = element.getDefaultFlag();
        // validation returns false for any invalid (non-Boolean) default flag, but a missing flag is fine
        if(null != s && !s.equalsIgnoreCase("true") && !s.equalsIgnoreCase("false"))
        {
            return false;
        }
        String serviceConfigID = element.getServiceConfigurationID();
        // The configuration is identified by its ID and a domain name together, so both must be
        // present.
        if(serviceConfigID == null) 
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.ServiceConfigurationIDNotDefined");
            return false;
        }
        String serviceConfigDomain = element.getServiceConfigurationDomain();
        if(serviceConfigDomain == null) 
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.ServiceConfigurationDomainNotDefined");
            return false;
        }
        
        // lookup the domain object
        DomainMgr domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
        // The domain name must resolve to an existing domain, because the configuration lookup
        // takes a Domain object rather than a name.
        Domain d = domainMgr.getDomainByName(serviceConfigDomain);
        if(d == null)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.ServiceConfigurationDomainNotFound", 
                    new Object[] {serviceConfigDomain}
            );
            return false;
        }
        // lookup the service configuration object via factory by domain and id
        PaymentServiceConfigurationPOFactory f = (PaymentServiceConfigurationPOFactory) NamingMgr.getInstance().lookupFactory(PaymentServiceConfigurationPO.class);
        // The lookup is scoped to the resolved domain, so a configuration with this ID must exist
        // in that domain.
        PaymentServiceConfiguration c = f.getByDomainAndID(d, serviceConfigID);
        if(c == null)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.ServiceConfigurationNotFound", 
                    new Object[] {serviceConfigID, serviceConfigDomain}
            );
            return false;
        }
        
        // This validator only checks; a passing element is not changed.
        return true;
    }
}
