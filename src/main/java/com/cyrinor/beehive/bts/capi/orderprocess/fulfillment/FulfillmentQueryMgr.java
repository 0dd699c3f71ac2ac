package com.cyrinor.beehive.bts.capi.orderprocess.fulfillment;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;

/**
 * The FulfillmentQueryMgr component contains business operations for executing
 * queries that are executed in the context of fulfillment
 */
public interface FulfillmentQueryMgr extends Manager
{
    /**
     * Key under which this manager is registered. Each query call is limited to one domain and one
     * order type.
     */
    public static final String REGISTRY_NAME = "FulfillmentQueryMgr";

    /**
     * Searches for existing orders in the current domain.
     * <p>
     * The query expression has to be formulated using the DomainQueryLanguage (DQL).
     * Examples:
     * incomingOrderDate > "2000-01-01"
     * </p>
     * 
     * @param queryExp the query expression in DQL.
     * @param orderType the order type.
     * @param domain only orders of this domain will be returned.
     * @return the result of the query as a PageableIterator.
     */
    PageableIterator queryForOrders(String queryExp, int orderType, Domain domain);
}
