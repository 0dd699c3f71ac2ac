package com.cyrinor.beehive.bts.capi.orderprocess.basket;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.user.User;

import java.util.Date;
import java.util.Iterator;

/**
 * The interface for queries, regarding the baskets.
 */
public interface BasketQueryMgr extends Manager
{
    /**
     * The manager will be registered with this name at the server NamingManager.
     */
    public static final String REGISTRY_NAME = "BasketQueryMgr";

    /**
     * Returns an iterator over all baskets of the specified basket type according to passed parameters.
     *
     * @param user           the user to return the baskets of.
     * @param domain         the domain for the basket(s).
     * @param       basketType    the type of basket.
     * @param  status        a basket status, -1 for none.
     * @param  anotherStatus another basket status, -1 for none.
     * @param  creationDateSortOrder the sort order of the creation date: 1 descending, 2 ascending.
     * @return a <code>java.util.Iterator</code> of <code>Basket</code>s.
     */
    Iterator queryForBaskets(User user, Domain domain,  int basketType, int status, int anotherStatus, int creationDateSortOrder) throws SystemException;

    /**
     * Query for all baskets for the given user, filtering on the basket type.
     * If the user will try to get baskets of
     * <code>BASKET_GROUP_CREATOR_OWNED</code>,
     * <code>BASKET_GROUP_FAVOURITE_OWNED</code> or
     * <code>BASKET_GROUP_FIXED_FOR_CREATOR_OWNED</code>,
     * he will be checked for <code>ACCESS_RIGHT_BASKET_EDIT_OWN</code> permission.
     * If the user will try to get baskets of other types, he will be checked for
     * <code>ACCESS_RIGHT_BASKET_EDIT_ANY</code> permission.
     * If the check fails, a <code>NoAccessRightsException</code> will be thrown.
     * If the user is not logged in, a <code>NotLoggedInException</code> will be thrown.
     * Only, if the user is loged in, a null iterator will be returned, when there are no baskets the user owns.
     * Only basket history baskets for the given domain are returned (by default).
     *
     * Conditions do not have to contain all of the parameters:
     * if not given, not the value is considered for search.
     *
     * @param user           the user who owns the baskets.
     * @param domain         the domain for which baskets are returned.
     * @param       basketType    the basketType of baskets.
     * @param       status        a basket status, -1 for none.
     * @param       anotherStatus another basket status, -1 for none.
     * @param       sessionBased  the session based flag of baskets.
     * @param  createdFrom   baskets created from the given date up to the createdTo date
     * @param  createdTo     baskets created up to this date.
     * @param historyFrom  baskets with a history date from the given date up to the historyTo date
     * @param historyTo    baskets with a history date up to this date.
     * @param creationDateSortOrder the sort order of the creation date: 1 descending, 2 ascending.
     * @return an iterator over the results or null in case there are no results.
     * @exception SystemException if the security manager is inaccessible (runtime exception)
     */
    Iterator<Basket> queryForBaskets(User user, Domain domain, int basketType, int status, int anotherStatus, Boolean sessionBased,
                      Date createdFrom, Date createdTo, Date historyFrom,
                      Date historyTo, int creationDateSortOrder)
    throws SystemException;

    /**
     * Query for all baskets for the given user, filtering on the basket type.
     * If the user will try to get baskets of
     * <code>BASKET_GROUP_CREATOR_OWNED</code>,
     * <code>BASKET_GROUP_FAVOURITE_OWNED</code> or
     * <code>BASKET_GROUP_FIXED_FOR_CREATOR_OWNED</code>,
     * he will be checked for <code>ACCESS_RIGHT_BASKET_EDIT_OWN</code> permission.
     * If the user will try to get baskets of other types, he will be checked for
     * <code>ACCESS_RIGHT_BASKET_EDIT_ANY</code> permission.
     * If the check fails, a <code>NoAccessRightsException</code> will be thrown.
     * If the user is not logged in, a <code>NotLoggedInException</code> will be thrown.
     * Only, if the user is loged in, a null iterator will be returned, when there are no baskets the user owns.
     * Only basket history baskets for the given domain are returned (by default).
     *
     * Conditions do not have to contain all of the parameters:
     * if not given, not the value is considered for search.
     *
     * @param user           the user who owns the baskets.
     * @param domain         the domain for which baskets are returned.
     * @param       basketType    the basketType of baskets.
     * @param       status        a basket status, -1 for none.
     * @param       anotherStatus another basket status, -1 for none.
     * @param       sessionBased  the session based flag of baskets.
     * @param  createdFrom   baskets created from the given date up to the createdTo date
     * @param  createdTo     baskets created up to this date.
     * @param historyFrom  baskets with a history date from the given date up to the historyTo date
     * @param historyTo    baskets with a history date up to this date.
     * @param creationDateSortOrder the sort order of the creation date: 1 descending, 2 ascending.
     * @param maxNumber    the maximum number of results. If maxNumber &lt;= 0,
     *                       the result is not limited.
     * @return an iterator over the results or null in case there are no results.
     * @exception SystemException if the security manager is inaccessible (runtime exception)
     */
    Iterator<Basket> queryForBaskets(User user, Domain domain, int basketType, int status, int anotherStatus, Boolean sessionBased,
                      Date createdFrom, Date createdTo, Date historyFrom,
                      Date historyTo, int creationDateSortOrder, Integer maxNumber)
    throws SystemException;


    /**
     * Query for all baskets that the user owns.
     * If the user will try to get baskets of
     * <code>BASKET_GROUP_CREATOR_OWNED</code>,
     * <code>BASKET_GROUP_FAVOURITE_OWNED</code>
     * or <code>BASKET_GROUP_FIXED_FOR_CREATOR_OWNED</code>,
     * he will be checked for <code>ACCESS_RIGHT_BASKET_EDIT_OWN</code> permission.
     * If the user will try to get baskets of all types, he will be checked for
     * <code>ACCESS_RIGHT_BASKET_EDIT_ANY</code> permission.
     * If the check fails, a <code>NoAccessRightsException</code> will be thrown.
     * If the user is not logged in, a <code>NotLoggedInException</code> will be thrown.
     * If the user is loged in, a null iterator will be returned
     * when there are no baskets the user owns.
     * @param user           the user who owns the baskets.
     * @param creationDateSortOrder the sort order of the creation date: 1 descending, 2 ascending.
     * @return an iterator over the results or null in case there are no results.
     * @exception SystemException if the security manager is inaccessible (runtime exception)
     */
     Iterator queryForBaskets(User user, int creationDateSortOrder) throws SystemException;

}
