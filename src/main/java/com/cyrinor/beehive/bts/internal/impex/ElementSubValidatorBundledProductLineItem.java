package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

/**
 * Validator for the bundled product line item.
 */
public class ElementSubValidatorBundledProductLineItem extends ElementSubValidator
{
    /**
     * Constructor.
     * 
     * @param logger
     * @param controller
     */
    public ElementSubValidatorBundledProductLineItem(ImpexLogger logger, Controller controller)
    {
        super(logger, controller);
    }

    /**
     * Checks a bundled product line item for validity.
     * 
     * @param element The bundled product line item to validate.
     * @return true if the bundled product line item is valid. Otherwise false.
     * @throws SystemException
     */
    public boolean isValid(Element element, ElementLineItemCtnr lineItemContainer)
                    throws SystemException
    {
        // Throws ClassCastException if element is not an ElementBundledProductLineItem.
        ElementBundledProductLineItem bundledProductLineItem = (ElementBundledProductLineItem)element;

        // check valid owner relation (a ProductLineItem or a other
        // BundledProductLineItem)
        if ((bundledProductLineItem.getProductLineItem().getRefID() == null)
                        && (bundledProductLineItem.getParent().getRefID() == null))
        {
            // Reached only when neither owner reference has an ID. The product name identifies the
            // item in the log.
            logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.MissingOwnerRelationship", new Object[]{bundledProductLineItem.getProductName()});
            return false;
        }
        
        // check for optional supplier domain
        String domainName = bundledProductLineItem.getSupplierDomainName();
        // No supplier domain name is valid, and the supplier domain ID is left as it is.
        if (domainName != null)
        {
            // A found domain's UUID is stored on the element, where the bulker later writes it to
            // supplierdomainid. Validation must therefore run before bulking.
            DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
            Domain domain = domainMgr.getDomainByName(domainName);
            if (domain == null)
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.IllegalSupplierDomain", new Object[] {
                                domainName});
                return false;
            }
            // set supplier domainID if found
            bundledProductLineItem.setSupplierDomainID(domain.getUUID());
        }

        // Runs after the domain step, so a resolved supplier domain ID stays on the element even
        // if the quantity then fails. A null quantity passes.
        if (!isValidDecimal(bundledProductLineItem.getQuantity()))
        {
            return false;
        }

        return true;
    }
}
