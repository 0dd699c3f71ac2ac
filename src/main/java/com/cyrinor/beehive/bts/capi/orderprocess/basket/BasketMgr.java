package com.cyrinor.beehive.bts.capi.orderprocess.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemSelectionHandler;
import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.TargetedLineItemSelectionHandler;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.user.User;

import java.util.Iterator;

/**
 * Basket manager
 *
 * @deprecated
 */
@Deprecated
public interface BasketMgr extends OrderProcessMgr
{
    /**
     * Name under which this manager is looked up. It follows the same REGISTRY_NAME convention as
     * BasketQueryMgr, so the value must match the name the manager is registered with, or a lookup
     * by name finds nothing.
     */
    String REGISTRY_NAME = "BasketMgr";

    /**
     * Factory method to create an ordinary basket for the given user and domain.
     *
     * This will use the default values for currency, locale etc. according the domain. To create a basket
     * with specific values use the createBasket(Basket) factory method to initialize the basket with a basket template.
     *
     * @param user the user for which the basket will be assigned
     * @param domain the domain in which the basket will be assigned.
     * @param basketType the type of the basket to create
     * @param currencyCode the purchase currency code of the basket. If currencyCode
     *                  is <code>null</code>, the lead currency is assigned
     * @return the newly created basket
     * @exception SystemException in case of any system error
     * @exception CreateException in case the basket cannot be created
     */
    Basket createBasket(User user, Domain domain, int basketType, String currencyCode) throws SystemException, CreateException;

    /**
     * Factory method to create a basket for the given user and domain using the given source basket as template,
     * i.e. to initialize the basket with the same currency etc.
     *
     * @param template a basket which is used as template
     * @return the newly created basket, which is of the same type as the source basket
     * @exception SystemException in case of any system error
     * @exception CreateException in case the basket cannot be created
     */
    Basket createBasket(Basket template) throws SystemException, CreateException;

    /**
     * Split the items of a given Basket into a number of new Baskets. A new Basket will be created and items will be added until
     * a LineItem is encountered that cannot be split into several LineItems (DecoupledLineItems) or
     * the maximum number of allowed items for the basket is reached.
     *
     * If a split of items of a given LineItem is necessary, the given LineItemSelectionHandler is called
     * upon to define which of the new LineItems will be added to the Basket.
     *
     * @param basket a basket to be split up.
     * @param basketType the type the new baskets are created with.
     * @param selectionHandler the handler used to control the item split process.
     * @return an Iterator containing the split, top-level <code>Basket</code> objects, may be empty.
     * @exception SystemException in case of any system error
     * @exception CreateException if the baskets cannot be created
     */
    Iterator createBaskets(Basket basket, int basketType, LineItemSelectionHandler selectionHandler) throws SystemException, CreateException;
    
    /**
     * Consolidate all the Baskets of a User that match the given criteria, e.g. same currency.
     *
     * @param condition the handler identifying the Baskets to consolidate.
     * @return an Iterator containing the consolidated Baskets.
     * @exception SystemException in case of any system error.
     * @exception CreateException if any Basket cannot be created.
     */
    Iterator consolidateBaskets(TargetedLineItemSelectionHandler condition) throws SystemException, CreateException;

    /**
     * Retrieve a basket identified by the given id
     * @param basketId the basket id
     * @return the basket instance identified by basketId
     * @exception SystemException in case of any system error
     */
    Basket getOpenBasket(String basketId) throws SystemException;

    /**
     * Resolve a basket from the given basket id.
     * @param basketId the basket id
     * @return the basket with this id, if exists
     * @exception SystemException in case of any system error
     */
    Basket resolveBasketFromID(String basketId) throws SystemException;

    /**
     * Get an iterator over baskets in the purchase history list of a user
     * @param user the user
     * @param domain the domain
     * @param basketType the type of the baskets
     * @return an iterator over the basket history of the user.
     * @exception SystemException in case of any system error
     */
    Iterator getHistoryBaskets(User user, Domain domain, int basketType) throws SystemException;


    /**
     * Removes the given basket.
     * @param basket basket
     * @throws SystemException if the subsystem isn't available
     * @throws RemoveException if the basket couldn't be found.
     */
    void removeBasket(Basket basket) throws SystemException, RemoveException;

    /**
     * Removes all baskets for the given user.
     * @param user user
     * @throws SystemException if the subsystem isn't available
     * @throws RemoveException if the baskets couldn't be removed
     */
    void removeAllBaskets(User user) throws SystemException, RemoveException;

    /**
     * Runs a verification process on all the baskets of the basket history, limiting the number of
     * baskets stored on the basket history of each user and removing old baskets (removal takes place
     * something between today and a given number of days into past ).
     * @param domain the domain
     * @param basketType the type of the history baskets
     * @exception com.cyrinor.beehive.core.capi.common.SystemException subsystem is unavailable (runtime exception)
     * @exception com.cyrinor.beehive.core.capi.common.RemoveException in case of any remove errors
     */
    void verifyHistoryBaskets(Domain domain, int basketType) throws SystemException, RemoveException;

    // Configuration methods  ################################################################


    /**
     * Returns the cookies name of the session cart.
     * @param domain the domain
     * @return the cookies name of the session basket
     */
    String getCartCookieName(Domain domain) throws SystemException;

    /**
     * Configuration attribute for the basket life time in milliseconds also used as the basket history life time.
     * @param domain the domain
     * @return the basket life time in milliseconds
     */
    long getBasketLifetimeMilliseconds(Domain domain) throws SystemException;

    /**
     * Configuration attribute for the history basket life time in milliseconds.
     * @param domain the domain
     * @return the history basket lifetime in milliseconds
     */
    long getHistoryBasketLifetimeMilliseconds(Domain domain) throws SystemException;

    /**
     * Configuration attribute for the maximum number of items in the basket history
     * @param domain the domain
     * @return the maximum number of items in the basket history list
     */
    int getMaxBasketHistorySize(Domain domain) throws SystemException;

    /**
     * Configuration attribute for the maximum number of items in a basket
     * @param domain the domain
     * @return the maximum number of items in a basket
     */
    int getMaxBasketItemSize(Domain domain) throws SystemException;

    /**
     * Flag if sessionBasket mechanism should be used
     * @param domain the domain
     * @return true, if the sessionBasket tag should be used
     */
    boolean isSessionBasketUsed(Domain domain) throws SystemException;

    /**
     * Checks if time based baskets are used
     * @param domain the domain
     * @return true, if time based baskets are used
     */
    boolean isTimeBasketUsed(Domain domain) throws SystemException;
    
    /**
     * Flag if cookies are used for remembering Favorites
     * and session or time based shopping cart
     * @param domain the domain
     * @return true, if cookies should be used
     */
    boolean isUseCookies(Domain domain) throws SystemException;

    /**
     * Returns the part of the basket expiration time which determines the expiration time.
     * @param domain the domain for order process prefences
     * @return the basket expiration type
     */
    String getBasketExpirationType(Domain domain) throws SystemException;

    /**
     * Returns the default behaviour how add products to shopping cart is handled if the product
     * already exists in the shopping cart.
     * @param domain the domain for order process prefences
     * @return the add product behaviour for baskets
     */
    String getBasketAddProductBehaviour(Domain domain) throws SystemException;

    /**
     * Returns the default status for accepted line items.
     * @param domain the domain for order process prefences
     * @return the default accepted line item status
     */
    String getBasketAcceptedItemStatus(Domain domain) throws SystemException;

    /**
     * Returns the default type for accepted line items.
     * @param domain the domain for order process prefences
     * @return the default accepted line item type
     */
    String getBasketAcceptedItemType(Domain domain) throws SystemException;

    /**
     * Returns the maximum number of expired baskets which are removed per cleanup.
     * @param domain the domain
     * @return the maximum number of expired baskets to remove
     */
    int getMaxBasketsRemovedPerCleanup(Domain domain) throws SystemException;

    /**
     * Returns the maximum number of expired baskets which are moved to basket history per cleanup.
     * @param domain the domain
     * @return the maximum number of expired baskets to move to the basket history
     */
    int getMaxBasketsMovedToBasketHistoryPerCleanup(Domain domain) throws SystemException;

    /**
     * Checks if a basket is expired via the basket expiration policy
     * @param basket a basket
     * @return true, if the basket is expired according to the rules of applied the expiration policy
     * @exception SystemException
     */
    boolean isBasketExpired(Basket basket) throws SystemException;

    /**
     * Assign the given currencies to the given basket according to the shopping
     * cart merging configuration of the site.
     *
     * @param basket the basket
     * @param purchaseCurrencyCode the purchase currency code to assign; if <code>null</code>, the lead currency is assigned
     * @throws com.cyrinor.beehive.core.capi.common.SystemException
     */
    void assignCurrencies(Basket basket, String purchaseCurrencyCode) throws SystemException;
}
