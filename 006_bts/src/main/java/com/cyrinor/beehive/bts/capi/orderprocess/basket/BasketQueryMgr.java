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
     * @param  sortField     the field to sort after.
     * @param  sortDirection the sort direction.
     * @param  maxNumber     the maximum number of results.
     * The valid values for the sortField and sortDirection parameters are predefined as constants in the
     * query SortSpec in this package.
     * @return a <code>java.util.Iterator</code> of <code>Basket</code>s.
     */
    Iterator queryForBaskets(User user, Domain domain,  int basketType, int sortField, int sortDirection, int maxNumber) throws SystemException;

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
     * @param       behaviour     the behaviour, of baskets.
     * @param       status        the status of baskets.
     * @param       isHistory     the isHistory flag of baskets.
     * @param  createdFrom   baskets created from the given date up to the createdTo date
     * @param  createdTo     baskets created up to this date.
     * @param modifiedFrom baskets modified since the given date up to the modifiedTo date
     * @param modifiedTo   baskets modified up to this date.
     * @param maxNumber    the maximum number of results. If maxNumber &lt;= 0,
     *                       then the result will be limited to the default
     *                       value from the specific query implementation.
     * @return an iterator over the results or null in case there are no results.
     * @exception SystemException if the security manager is inaccessible (runtime exception)
     */
    Iterator<Basket> queryForBaskets(User user, Domain domain, int basketType, int behaviour, int status, Boolean isHistory,
                      Date createdFrom, Date createdTo, Date modifiedFrom,
                      Date modifiedTo, int maxNumber)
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
     * @param       behaviour     the behaviour, of baskets.
     * @param       status        the status of baskets.
     * @param       isHistory     the isHistory flag of baskets.
     * @param  createdFrom   baskets created from the given date up to the createdTo date
     * @param  createdTo     baskets created up to this date.
     * @param modifiedFrom baskets modified since the given date up to the modifiedTo date
     * @param modifiedTo   baskets modified up to this date.
     * @param maxNumber    the maximum number of results. If maxNumber &lt;= 0,
     *                       then the result will be limited to the default
     *                       value from the specific query implementation.
     * @param lineItemQuantity the line item quantity of baskets.
     * @return an iterator over the results or null in case there are no results.
     * @exception SystemException if the security manager is inaccessible (runtime exception)
     */
    Iterator<Basket> queryForBaskets(User user, Domain domain, int basketType, int behaviour, int status, Boolean isHistory,
                      Date createdFrom, Date createdTo, Date modifiedFrom,
                      Date modifiedTo, int maxNumber, Integer lineItemQuantity)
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
     * @param max            the maximum number of results.
     * @return an iterator over the results or null in case there are no results.
     * @exception SystemException if the security manager is inaccessible (runtime exception)
     */
     Iterator queryForBaskets(User user, int max) throws SystemException;

}
