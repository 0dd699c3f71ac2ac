package com.cyrinor.beehive.bts.internal.orderprocess.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessQueryConstants;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.BasketQueryMgr;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryContext;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.user.User;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Both queries below return baskets. They pass -1 for "no type" and "no status", and null for
 * every other unused filter.
 */
public class BasketQueryMgrImpl implements BasketQueryMgr, OrderProcessQueryConstants
{
    /**
     * Queries are loaded in the execution site of the current request. With no request, or a
     * request without an execution site, the root site from the DomainMgr is used.
     */
    protected Domain getSiteContext()
    {
        Request currentRequest = Request.getCurrent();
        if ( (currentRequest != null) && (currentRequest.getExecutionSite() != null) )
        {
            return currentRequest.getExecutionSite();
        }

        DomainMgr domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
        return domainMgr.getRootSite();
    }

    /************************************************************************************************
     *
     * Basic parameterizable interface to objects
     *
     ***********************************************************************************************/

    /**
     * Take Basket in sort order defined by given direction
     *
     * @param aUser the owner of this basket
     * @param aDomain the domain of this basket
     * @param aType   the type of this basket
     * @param aStatus    a basket status
     * @param anotherStatus   another basket status
     * @param aOrderByDirection    the Direction
     * @return the basket list
     * @exception SystemException system exception will be thrown if the basket can not be get
     */
    @Override
    public Iterator queryForBaskets(User aUser, Domain aDomain, int aType, int aStatus,
    		int anotherStatus, int aOrderByDirection) throws SystemException
    {
        // Passes null for the session flag, all four dates and the limit, so only user, domain,
        // type and the two statuses can restrict the result.
        return  executeQuery(aUser, aDomain, aType, aStatus, anotherStatus, null, null, null,
                             null, null, aOrderByDirection, null);
    }



    /**
     * Take Basket in sort order defined by given direction
     *
     * @param aUser the owner of this basket
     * @param aDomain the domain of this basket
     * @param aType   the type of this basket
     * @param aStatus    a basket status
     * @param anotherStatus   another basket status
     * @param aSessionBased the session based flag
     * @param aRangeFromCreationDate the from creation date
     * @param aRangeToCreationDate the to creation date
     * @param aRangeFromHistoryDate the from history date
     * @param aRangeToHistoryDate the to history date
     * @param aCreationDateSortOrder the Direction
     * @param aMaxNoOfBaskets the maximum number of baskets (0 for no limit)
     * @return the basket list
     * @exception SystemException system exception will be thrown if the basket can not be get
     */
    @Override
    public Iterator queryForBaskets(User aUser, Domain aDomain, int aType, int aStatus,
                                    int anotherStatus, Boolean aSessionBased, Date aRangeFromCreationDate,
                                    Date aRangeToCreationDate, Date aRangeFromHistoryDate, Date aRangeToHistoryDate,
                                    int aCreationDateSortOrder, Integer aMaxNoOfBaskets)
        throws SystemException
    {
        return  executeQuery(aUser, aDomain, aType, aStatus, anotherStatus, aSessionBased, aRangeFromCreationDate,
                             aRangeToCreationDate,aRangeFromHistoryDate, aRangeToHistoryDate,
                             aCreationDateSortOrder, aMaxNoOfBaskets);
    }

    /**
     * Take Basket in sort order defined by given direction
     *
     * @param aUser the owner of this basket
     * @param aDomain the domain of this basket
     * @param aType   the type of this basket
     * @param aStatus    a basket status
     * @param anotherStatus   another basket status
     * @param aSessionBased the session based flag
     * @param aRangeFromCreationDate the from creation date
     * @param aRangeToCreationDate the to creation date
     * @param aRangeFromHistoryDate the from history date
     * @param aRangeToHistoryDate the to history date
     * @param aCreationDateSortOrder the Direction
     * @return the basket list
     * @exception SystemException system exception will be thrown if the basket can not be get
     */
    @Override
    public Iterator queryForBaskets(User aUser, Domain aDomain, int aType, int aStatus,
                                    int anotherStatus, Boolean aSessionBased, Date aRangeFromCreationDate,
                                    Date aRangeToCreationDate, Date aRangeFromHistoryDate, Date aRangeToHistoryDate,
                                    int aCreationDateSortOrder)
        throws SystemException
    {
        // Same as the variant with a limit, but the number of returned baskets is never capped.
        return  executeQuery(aUser, aDomain, aType, aStatus, anotherStatus, aSessionBased, aRangeFromCreationDate,
                             aRangeToCreationDate, aRangeFromHistoryDate, aRangeToHistoryDate,
                             aCreationDateSortOrder, null);
    }

    /**
     * Take all basket for given user sorted by given direction
     *
     * @param aUser the owner of this basket
     * @param aCreationDateSortOrder the Direction
     * @return the basket list
     * @exception SystemException system exception will be thrown if the basket can not be get
     */
    @Override
    public Iterator queryForBaskets(User aUser, int aCreationDateSortOrder) throws SystemException
    {
        // A null domain and -1 for type and both statuses leave those filters unset, so only the
        // user restricts the query. A null user sets no filter at all.
        return  executeQuery(aUser, null, -1, -1, -1, null, null, null,
                             null, null, aCreationDateSortOrder,
                             null);
    }

    /**
     * Method to execute the "GetBasketsByParameters" query.
     *
     * @param aUser owner of the basket
     * @param aDomain the {@link Domain} of the basket
     * @param aType type of the basket
     * @param aStatus a basket status
     * @param anotherStatus another basket status
     * @param aSessionBased the session based flag
     * @param aRangeFromCreationDate the from creation date
     * @param aRangeToCreationDate the to creation date
     * @param aRangeFromHistoryDate the from history date
     * @param aRangeToHistoryDate the to history date
     * @param aCreationDateSortOrder the Direction
     * @param aMaxNumberOfBaskets the maximum number of returned baskets
     * @return an iterator with the result of the query
     * @throws SystemException
     *             if the query is rejected or an SQLException is thrown during
     *             executing the query
     */
    private Iterator executeQuery(User aUser, Domain aDomain, int aType, int aStatus, int anotherStatus,
                                  Boolean aSessionBased, Date aRangeFromCreationDate, Date aRangeToCreationDate,
                                  Date aRangeFromHistoryDate, Date aRangeToHistoryDate, int aCreationDateSortOrder,
                                  Integer aMaxNumberOfBaskets)
        throws SystemException
    {
        // Every argument that is null, or -1 for the int filters, leaves its query parameter
        // unset, so the query applies no restriction for it.
        Iterator result = null;

        QueryMgr queryMgr = (QueryMgr) NamingMgr.getInstance().lookupManager("QueryMgr");
        Query query = queryMgr.loadQuery(getSiteContext(),
                                         "basket/GetBasketsByParameters");

        // Parameter values for querying
        List<Integer> status = new ArrayList<Integer>();
        // Both statuses go into one list. For example, 3 and -1 give [3], while -1 and -1 give an
        // empty list, which sets no Status parameter.
        if (aStatus != -1)
         {
            status.add(Integer.valueOf(aStatus));
        }
        if (anotherStatus != -1)
        {
            status.add(Integer.valueOf(anotherStatus));
        }
        List<Integer> type = new ArrayList<Integer>();
        if (aType != -1)
        {
            type.add(Integer.valueOf(aType));
        }


        if (null != aDomain)
        {
            query.setParameter("DomainUUID", aDomain.getUUID());
        }

        if (null != aUser)
        {
            query.setParameter("UserID", aUser.getID());
        }

        if (status.size() > 0)
        {
            query.setParameter("Status", status.iterator());
        }

        if (type.size() > 0)
        {
            query.setParameter("Type", type.iterator());
        }

        if (null != aSessionBased)
        {
            // The flag reaches the query as 1 or 0 rather than as a Boolean.
            query.setParameter("SessionBasedFlag", aSessionBased.booleanValue() ? 1 : 0);
        }

        if (null != aRangeFromCreationDate)
        {
            query.setParameter("FromCreationDate", aRangeFromCreationDate);
        }

        if (null != aRangeToCreationDate)
        {
            query.setParameter("ToCreationDate", aRangeToCreationDate);
        }

        if (null != aRangeFromHistoryDate)
        {
            query.setParameter("FromHistoryDate", aRangeFromHistoryDate);
        }

        if (null != aRangeToHistoryDate)
        {
            query.setParameter("ToHistoryDate", aRangeToHistoryDate);
        }

        // A limit of zero or below is treated like null, so no MaxNumberOfBaskets parameter is set
        // and the result is not capped.
        if ((null != aMaxNumberOfBaskets) && (aMaxNumberOfBaskets.intValue() > 0))
        {
            query.setParameter("MaxNumberOfBaskets", aMaxNumberOfBaskets);
        }

        // sort order 1 sorts descending, 2 ascending; any other value leaves the query's default
        if ((aCreationDateSortOrder == 1)
            || (aCreationDateSortOrder == 2))
        {
            query.setParameter("SortDirection", aCreationDateSortOrder == 1 ? "DESC" : "ASC");
        }

        QueryContext queryContext = new QueryContext();
        try
        {
            // The query runs on the JDBC connection currently held by the ORM engine instead of
            // opening its own.
            queryContext.setJDBCConnection(NamingMgr.getManager(ORMMgr.class).getORMEngine().getJDBCManager().getCurrentConnection());

            result = queryMgr.executeObjectsQuery(query, queryContext);
        }
        catch (QueryRejectedException e)
        {
            // A rejected query and a database error both reach the caller as SystemException, with
            // the original exception as cause.
            throw new SystemException(e);
        }
        catch (SQLException e)
        {
            throw new SystemException(e);
        }
        return result;
    }
}
