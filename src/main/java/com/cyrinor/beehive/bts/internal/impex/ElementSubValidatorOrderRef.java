/*
 * Resolves an imported order reference to an existing order through the fulfillment manager and
 * writes the order's UUID back into the element. The current import domain and the manager are
 * looked up once in the constructor and shared by both methods. A reference is matched by document
 * number plus order type in a domain when both are given; otherwise it is matched by ref ID, and
 * the order must then belong to the expected domain. Failures are logged with message keys, and
 * isValid reports them as false while getOrder returns null.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.FulfillmentMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.OrderRef;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

public class ElementSubValidatorOrderRef extends ElementSubValidator
{
    // our current domain
    private String currentDomainName = null;

    // cached fulfillment manager
    private FulfillmentMgr fulfillmentMgr = null;

    public ElementSubValidatorOrderRef(ImpexLogger logger, Controller controller) throws SystemException
    {
        super(logger, controller);

        // Read once here, so this validator keeps using the same import domain for every later
        // element.
        currentDomainName = controller.getCurrentDomain().getDomainName();
        fulfillmentMgr = (FulfillmentMgr) NamingMgr.getInstance().lookupManager("FulfillmentMgr");
    }

    public boolean isValid(ElementOrderReference element) throws SystemException
    {
        String docNo          = element.getDocumentNo();
        String orderTypeName  = element.getOrderTypeName();
        String refID          = element.getRefID();
        String domainName     = (element.getDomainName() == null) ? currentDomainName : element.getDomainName();

        // Document number and order type take precedence over a ref ID. For example, document
        // number A1 and type Std with no domain are looked up in the current domain, and any ref
        // ID supplied is overwritten by the found order's UUID.
        if (docNo != null && orderTypeName != null && domainName != null)
        {
            OrderRef ref = new OrderRef(docNo, orderTypeName, domainName);
            Order order = fulfillmentMgr.getOrder(ref);

            if (order == null)
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.IllegalOrderRef", new Object[] {ref.toString()});
                return false;
            }

            // resolve the refID from the order
            refID = order.getUUID();
        }
        else if (refID != null)
        {
            // Only reached when the document number or order type is missing. The order found must
            // lie in the element's domain, or in the current one if none was named.
            Order order = fulfillmentMgr.resolveOrderFromID(refID);

            // the order must exist, and
            // it must be from the right domain
            if (order == null)
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.IllegalOrderID", new Object[] {refID});
                return false;
            }
            else if (!order.getDomain().getDomainName().equals(domainName))
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.IllegalOrderDomain", new Object[] {refID, domainName});
                return false;
            }
        }

        // If neither the pair nor a ref ID was given, nothing is looked up, the null ref ID is
        // written back, and the element still counts as valid.
        element.setRefID(refID);

        return true;
    }
    
    /**
     * Looks up and returns an order identified by either docNo, orderTypeName and the current domain or refID
     */
    public Order getOrder(String docNo, String orderTypeName, String refID) throws SystemException
    {
        // Unlike isValid, this always searches the current domain. A failed lookup by document
        // number returns null without logging.
        String domainName = currentDomainName;
        Order order = null;
        
        if (docNo != null && orderTypeName != null && domainName != null)
        {
            OrderRef ref = new OrderRef(docNo, orderTypeName, domainName);
            order = fulfillmentMgr.getOrder(ref);
        }
        else if (refID != null)
        {
            order = fulfillmentMgr.resolveOrderFromID(refID);

            // the order must exist, and
            // it must be from the right domain
            if (order == null)
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.IllegalOrderID", new Object[] {refID});
            }
            else if (!order.getDomain().getDomainName().equals(domainName))
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "bts.impex.order.IllegalOrderDomain", new Object[] {refID, domainName});
                // An order from another domain is logged as an error and treated as not found, so
                // the caller sees null.
                order = null;
            }
        }

        return order;
    }
}
