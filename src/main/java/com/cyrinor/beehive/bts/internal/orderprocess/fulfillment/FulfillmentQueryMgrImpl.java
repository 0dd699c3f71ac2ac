/*
 * Finds the orders of one domain by document number and order type, using the named query
 * "order/GetOrdersByParameters", and returns them as a pageable result. The query is loaded
 * against the site that getSiteContext picks: the execution site of the current request when there
 * is one, otherwise the root site.
 */
package com.cyrinor.beehive.bts.internal.orderprocess.fulfillment;

import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.FulfillmentQueryMgr;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.beehive.core.capi.request.Request;

public class FulfillmentQueryMgrImpl implements FulfillmentQueryMgr
{
    @Override
    public PageableIterator queryForOrders( String aDocumentNo, int aOrderType, Domain aDomain )
        throws SystemException
    {
        PageableIterator result = null;
        QueryMgr queryMgr = (QueryMgr) NamingMgr.getInstance().lookupManager("QueryMgr");
        // The query definition is resolved against the site context, not against aDomain. aDomain
        // only filters through DomainUUID, and it must not be null or getUUID throws.
        Query query = queryMgr.loadQuery(getSiteContext(), "order/GetOrdersByParameters");
        query.setParameter("DomainUUID", aDomain.getUUID());
        query.setParameter("OrderType", aOrderType);
        query.setParameter("DocumentNo", aDocumentNo);
        try
        {
            // No query context is passed here. A rejected query is rethrown wrapped in a
            // SystemException.
            result = queryMgr.executePageableQuery(query, null);
        }
        catch (QueryRejectedException e)
        {
            throw new SystemException(e);
        }
        return result;
    }

    protected Domain getSiteContext()
    {
        Request currentRequest = Request.getCurrent();
        // Falls back to the root site when there is no current request or when that request has no
        // execution site.
        if ( (currentRequest != null) && (currentRequest.getExecutionSite() != null) )
        {
            return currentRequest.getExecutionSite();
        }

        DomainMgr domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
        return domainMgr.getRootSite();
    }
}
