package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;

import javax.inject.Inject;

/**
 * Abstract base class for lineitem related subtype validators.
 */
public abstract class ElementSubValidatorLineItem extends ElementSubValidator
{
    /**
     * Domain manager used to resolve supplier domains.
     */
    @Inject
    private DomainMgr domainMgr;
    
    /**
     * Constructor for the validator base class.
     * 
     * @param logger
     * @param controller
     * @throws SystemException
     */
    public ElementSubValidatorLineItem(ImpexLogger logger, Controller controller) throws SystemException
    {
        super(logger, controller);
    }

    /**
     * Basic validation for LineItems.
     * 
     * @return true if the Element is valid, otherwise false.
     */
    public boolean isValid(ElementLineItem element, ElementLineItemCtnr lineItemContainer) throws SystemException
    {
        // Validation changes the element. A resolved supplier domain UUID is stored on it for the
        // supplierdomainid column.
        return validateSupplierDomain(element);
    }

    /**
     * Validates the optional supplierDomainID.
     * 
     * @param element The lineitem to validate.
     * @return true if valid, otherwise false.
     * @throws SystemException
     */
    public boolean validateSupplierDomain(ElementLineItem element) throws SystemException
    {
        // check for optional supplier domain
        String domainName = element.getSupplierDomainName();
        // No supplier domain name counts as valid and leaves the supplier domain ID unchanged.
        if (domainName != null)
        {
            // Only called with a non-null name, because of the check above.
            String domainID = getDomainIDForDomainName(domainName);
            if (domainID == null)
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.IllegalSupplierDomain", new Object[] {
                                domainName});
                return false;
            }
            else
            {
                // set supplier domainID if found
                element.setSupplierDomainID(domainID);
            }
        }

        return true;
    }

    /**
     * Return the domain ID for a domain name.
     * 
     * @param domainName
     * @return the domain UUID, or null if no such domain exists
     * @throws SystemException
     */
    public String getDomainIDForDomainName(String domainName) throws SystemException
    {
        // domainMgr is filled by NamingMgr.injectMembers in the base constructor.
        Domain domain = domainMgr.getDomainByName(domainName);

        // null tells the caller that no domain has that name, which is then logged and rejected.
        return ((domain == null) ? null : domain.getUUID());
    }
}
