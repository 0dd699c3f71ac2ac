package com.cyrinor.beehive.bts.pipelet.orderprocess.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessMgrHelper;
import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessQueryConstants;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.BasketConstants;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.BasketMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.BasketQueryMgr;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.capi.state.StateDefinition;
import com.cyrinor.beehive.bts.capi.state.StateDefinitionMgr;
import com.cyrinor.beehive.bts.internal.orderprocess.basket.BasketAddressPO;
import com.cyrinor.beehive.bts.internal.orderprocess.basket.BasketPO;
import com.cyrinor.beehive.bts.internal.orderprocess.basket.BasketPOFactory;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserMgr;
import com.cyrinor.beehive.foundation.util.ConcatenationIterator;
import com.cyrinor.beehive.orm.capi.common.ORMHelper;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;

import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;
import javax.servlet.http.Cookie;

/**
 * This is an abstract container class bundling together functionality that is useful for several kinds of
 * pipelets that operate on baskets.
 */

@Deprecated
public abstract class BasketHandling extends Pipelet implements BasketConstants, OrderProcessQueryConstants
{
    private TransactionHelper transactionHelper;
    /**
     * Houses the instance of the BasketMgr.
     */
    protected BasketMgr basketMgr;
    private BasketQueryMgr basketQueryMgr;

    private DomainMgr domainMgr;
    private ProfileMgr profileMgr;
    private UserMgr userMgr;

    private int basketType;
    /**
     * Houses the SessionMgr instance.
     */
    protected SessionMgr sessionMgr = null;
    /**
     * Marker stored in the session map for "looked up, no open basket". getBasketIDFromSessionDict
     * turns it into null, but areBasketRegisteredAtSessionDic counts it as registered, so
     * getBasket skips the database query for that key. It is used instead of null because the
     * Hashtable created below rejects null values.
     */
    private static final String EMPTY_BASKET = "";

    private BasketPOFactory basketFactory;
    private Configuration config;
    /*
     * used to read the domain specific cookie domain configuration
     * ("cyrinor.basket.cookie.domain")
     */
    @Inject
    private ConfigurationMgr configMgr; 

    private ProductMgr productMgr;
    /**
     * Set up the environment for the pipelet. Initiate the BasketMgr.
     * 
     * @throws PipelineInitializationException in case pipeline initialization failed
     * @throws com.cyrinor.beehive.core.capi.common.SystemException
     */
    @Override
    public void init() throws PipelineInitializationException, SystemException
    {
        // get the pipelet configuration
        Hashtable<String, String> configuration = getConfiguration();

        // obtain the Manager instances we require:
        NamingMgr registry = NamingMgr.getInstance();
        basketMgr = (BasketMgr) registry.lookupManager(BasketMgr.class.getSimpleName());
        basketQueryMgr = (BasketQueryMgr) registry.lookupManager(BasketQueryMgr.class.getSimpleName());

        domainMgr = (DomainMgr) registry.lookupManager(DomainMgr.class.getSimpleName());
        profileMgr = (ProfileMgr) registry.lookupManager(ProfileMgr.class.getSimpleName());
        userMgr = (UserMgr) registry.lookupManager(UserMgr.class.getSimpleName());
        sessionMgr = (SessionMgr) registry.lookupManager(SessionMgr.class.getSimpleName());
        productMgr = (ProductMgr) registry.lookupManager(ProductMgr.class.getSimpleName());

        // begin() reports whether it started a transaction; every caller commits only in that
        // case.
        transactionHelper = new TransactionHelper();
        basketFactory = (BasketPOFactory) NamingMgr.getInstance().lookupFactory(BasketPO.class);

        config = ConfigurationMgr.getInstance().getConfiguration();

        StateDefinitionMgr stateDefinitionMgr = (StateDefinitionMgr) registry.lookupManager(StateDefinitionMgr.class
                        .getSimpleName());

        // A missing or unknown BasketType fails initialization, so basketType is always a valid
        // state id once init has completed.
        String basketTypeStr = configuration.get("BasketType");
        StateDefinition stateDefinition = stateDefinitionMgr.getStateDefinition("BasketType", basketTypeStr);
        if ( stateDefinition == null ) {
            throw new PipelineInitializationException("Illegal basket type definition: " + basketTypeStr);
        }
        this.basketType = stateDefinition.getStateId();
    }

    /**
     * Create a new basket, even though there might have been an old one. An existing old basket is moved to the
     * basket history first.
     * 
     * @param aUser a given user
     * @param aDomain a given domain
     * @param aType the given type of the basket
     * @return the newly created Basket or null
     */
    protected Basket createBasket(User aUser, Domain aDomain, int aType) throws SystemException
    {
        Logger.debug(this, "BasketHandling::createBasket");
        Basket oldBasket = getBasket(aUser, aDomain, aType);
        // get rid of the old basket
        if ( oldBasket != null ) {
            // if there is already a basket, then move this to the baskethistory
            Logger.debug(this, "There was an old Basket: move it to history");
            // Status 1 is the history status. Moving the basket also removes its session key;
            // createNewBasket then registers the new basket.
            moveBasketToBasketHistory(oldBasket, 1);
        }
        return createNewBasket(aUser, aDomain, aType);
    }

    /**
     * Create a new basket, register it with the current session and, for anonymous users in time based basket
     * handling, write a basket cookie.
     * 
     * @param aUser The user for who a basket will be created
     * @param aDomain The domain in which a new basket will be created
     * @param aType the type of the new basket
     * @return the new Basket or null if it could not be created
     */
    protected Basket createNewBasket(User aUser, Domain aDomain, int aType) throws SystemException
    {
        // The new basket takes the currency of the current request.
        String currencyCode = getRequest().getCurrencyCode();
        
        Basket basket; 
        try {
            // create a new basket
            basket = basketMgr.createBasket(aUser, aDomain, aType, currencyCode);
        }
        catch(CreateException cex){
            // Creation failure is logged and null is returned, so createBasket and obtainBasket
            // can also return null.
            Logger.error(this, cex.getMessage(), cex);
            return null;
        }
        // register this new basket with the current session, then return it to the caller
        writeBasketIDToSessionDict(aUser, aDomain, aType, basket);

        // write a cookie which holds information about the active Basket
        basket.getStatus();
        boolean anonymousUser = userMgr.isAnonymousUser(aUser);
        Logger.debug(this, "BasketHandling::createNewBasket-WriteToCookie - is anonymousUser:{}", anonymousUser);
        // The cookie is written only in time-based handling and only for anonymous users; those
        // are the only cases in which getBasket restores a basket from a cookie.
        if ( basketMgr.isSessionBasketUsed(aDomain) == false && anonymousUser ) {
            createBasketCookie(aDomain, basket);
            Logger.debug(this, "BasketHandling::createNewBasket-WriteToCookie - BasketCookie successfully created");

        }

        return basket;
    }

    /**
     * Return an regular cart that has been found for the given user. If no such Basket could be found then the method
     * will return null.
     * 
     * @param aUser The user for who a basket will be loaded
     * @param aDomain
     * @param aType the type of the Basket to search for
     */
    protected Basket getBasket(User aUser, Domain aDomain, int aType) throws SystemException
    {
        Basket basket = null;
        // ask the session if it remembers a basket
        Logger.debug(this, "BasketHandling::getBasket");

        // Session based Baskets: Baskets that are restored from the session dictionary are not checked for expiry.
        // The key is composed of the user-domain-type combination.

        boolean sessionBased = basketMgr.isSessionBasketUsed(aDomain);
        // Lookup order: session map, then database (time-based handling only), then basket cookie
        // (time-based handling and anonymous users only). Baskets taken from the session in
        // session-based mode are never checked for expiry.
        String id = getBasketIDFromSessionDict(aUser, aDomain, aType);
        if ( id != null ) {
            Logger.debug(this,
                            "BasketHandling::getBasket - a Basket is registered with the session, try to find by primary key");

            // there is a basket registered with our session: Is it still there and open?
            basket = basketMgr.getOpenBasket(id);

            // The registered id no longer resolves to an open basket, so the stale key is dropped
            // and the lookups below run.
            if ( basket == null ) {
                Logger.debug(this, "BasketHandling::getBasket - could not find Basket by pk; cleanup session");
                // if we cannot find a basket with the registered id then we'll have to drop the basket id or the
                // future use
                removeBasketIDFromSessionDict(aUser, aDomain, aType);
            }
            else if ( sessionBased == false ) {
                // the basket was found: check if it is not expired. if the Domain supports sessionBaskets expired is
                // impossible
                basket = checkTimeBasedBasketValidity(basket, aUser, aDomain, aType, basketMgr);
            }
        }

        // could not find an basket based on the cart uuid registered with the session, or user
        if ( basket == null ) {
            // the session has nothing to tell us about this users association with a basket:
            // ask the database about this...
            if ( sessionBased == true ) {
                Logger.debug(this,
                                "BasketHandling::getBasket - Session based Basket Handling: no Basket in session");
            }
            else if (!areBasketRegisteredAtSessionDic(aUser, aDomain, aType))
            {
                // Runs only when the session map has no entry at all for this user+domain+type. An
                // EMPTY_BASKET entry also counts as registered, so the query runs at most once per
                // key until removeBasketIDFromSessionDict drops the entry.
                Logger.debug(this, "BasketHandling::getBasket - Time based Basket Handling; lookup by query");

                Collection<Basket> baskets = basketFactory.getObjectsBySQLWhere(
                                "domainID=? AND userID=? AND type=? AND status=?", new Object[] { aDomain.getUUID(),
                                                aUser.getID(), new Integer(aType), new Integer(BasketConstants.BASKET_OPEN) });
                Iterator<Basket> result = baskets.iterator();
                // Only the first row returned is used; the query has no ordering. When nothing
                // matches, the else branch writes the EMPTY_BASKET marker so later calls in this
                // session do not query again.
                if ( result.hasNext() ) {
                    basket = result.next();
                    if ( sessionMgr.getCurrentSession().isLoggedIn() == false ) {

                        // the user is not logged in: strip the personal information from the Basket
                        Logger.debug(this,
                                        "BasketHandling::getBasket - wipe Basket to strip personal information because this user is not logged in");

                        // Pattern used throughout: lock the basket before changing it, and commit
                        // only when this call started the transaction, so an enclosing transaction
                        // keeps control of the commit.
                        boolean started = transactionHelper.begin();
                        {
                            ((BasketPO) basket).lock();
                            // wipe it
                            wipeBasket(basket);
                        }
                        if ( started ) {
                            transactionHelper.commit();
                        }

                    }
                    // if an old basket is found it needs to be written to the session dictionary
                    Logger.debug(this, "BasketHandling::getBasket - write Basket id to session");
                    writeBasketIDToSessionDict(aUser, aDomain, aType, basket);

                }
                else {
                    // mark on the sessiondictionary that there is no basket for this user+domain+type
                    // so that on the next call it does not have to go to the database
                    writeBasketIDToSessionDict(aUser, aDomain, aType, null);
                }

            }
        }

        // if we still couldn't get hold of a basket then lets see if there is a basket cookie
        // and try to restore a Basket from the cookie
        if ( basket == null ) {
            Logger.debug(this,
                            "BasketHandling::GetBasket-RestoreFromCookie - No Basket Found - try to restore a basket from cookie");

            boolean anonymousUser = userMgr.isAnonymousUser(aUser);
            Logger.debug(this, "BasketHandling::GetBasket-RestoreFromCookie - is anonymousUser:{}", anonymousUser);
            if ( sessionBased == false && anonymousUser ) {
                // try to restore the basket from the cookie
                basket = restoreBasketFromCookie(aUser, aDomain, aType);
                // restoreBasketFromCookie has already assigned the basket to aUser and rewritten
                // the session key. A cancelled basket (status 2) is dropped here. A basket in
                // history status is dropped by checkTimeBasedBasketValidity, which also removes
                // the session key.
                if ( basket != null ) {
                    // found successfully restored a basket from Cookie
                    if ( basket.getStatus() == 2 ) {
                        // a cancelled basket is not restored
                        basket = null;
                    }
                    else {
                        // ok, basket found, but is it time based expired?
                        basket = checkTimeBasedBasketValidity(basket, aUser, aDomain, aType, basketMgr);
                    }
                }
                // if we found a valid basket we need to wipe any personal information from it:
                if ( basket != null ) {
                    Logger.debug(this, "BasketHandling::GetBasket-RestoreFromCookie - basket successfully restored");
                    Logger.debug(this,
                                    "BasketHandling::GetBasket-RestoreFromCookie - remove the personal data from basket");

                    // A basket restored from a cookie is always wiped, even for a logged-in
                    // session. The database path above wipes only when the session is not logged
                    // in.
                    boolean started = transactionHelper.begin();
                    {
                        ((BasketPO) basket).lock();
                        wipeBasket(basket);
                    }
                    if ( started ) {
                        transactionHelper.commit();
                    }
                }
            }
        }
        else {
            // basket is found
            if ( sessionBased == false ) {
                // there is a Basket found, but is it time based expired?
                basket = checkTimeBasedBasketValidity(basket, aUser, aDomain, aType, basketMgr);
            }
            // if we found a valid basket
            if ( basket != null ) {
                // write cookie which holds information about the active Basket
                Logger.debug(this,
                                "BasketHandling::GetBasket-WriteToCookie - a valid basket exists, a cookie will be set");

                boolean anonymousUser = userMgr.isAnonymousUser(aUser);
                Logger.debug(this, "BasketHandling::GetBasket-WriteToCookie - is anonymousUser:{}", anonymousUser);
                // Writing the cookie again resets its max age to the full basket lifetime on each
                // successful lookup.
                if ( sessionBased == false && anonymousUser ) {
                    createBasketCookie(aDomain, basket);
                    Logger.debug(this,
                                    "BasketHandling::GetBasket-WriteToCookie - BasketCookie successfully created");
                }
                // the basket cookie is only kept for anonymous users
                if ( anonymousUser == false ) {
                    // Runs in both session-based and time-based mode. Only the cookie of aType is
                    // removed.
                    removeBasketCookie(aDomain, aType);
                    Logger.debug(this, "BasketHandling::GetBasket-removeBasketCookie - "
                                    + "Not a anonymous user, BasketCookie removed");
                }
            }
        }
        if ( basket == null ) {
            Logger.debug(this, "BasketHandling:GetBasket - returned null");
        }
        else {
            Logger.debug(this, "BasketHandling:GetBasket - returned Basket:{}", basket.getUUID());
        }
        return basket;
    }

    /**
     * Return an abandoned cart that has been found for the given user. If no such Basket could be found then the method
     * will return null. After a abandoned cart was found it is set to status open and the historydate to null.
     * 
     * @param aUser The user for who a basket will be loaded
     * @param aDomain
     * @param aType the type of the Basket to search for
     */
    protected Basket getAbandonedBasket(User aUser, Domain aDomain, int aType)
    {
        Basket basket = null;
        Logger.debug(this, "BasketHandling::getAbandonedBasket");

        BasketPOFactory basketFactory = (BasketPOFactory) NamingMgr.getInstance().lookupFactory(BasketPO.class);
        // Matches baskets in history status (1) that carry the string attribute AbandonedBasket
        // with the value "true". Only the first row returned is used.
        Collection<Basket> baskets = basketFactory.getObjectsBySQLJoin("BASKET_AV av",
                        "this.userid=? AND this.domainid=? AND this.type=? AND this.status=? AND "
                                        + "this.uuid = av.ownerid AND av.name=? AND av.stringvalue=?", new Object[] {
                                        aUser.getID(), aDomain.getUUID(), new Integer(aType),
                                        new Integer(1),
                                        "AbandonedBasket", "true" });

        Iterator<Basket> result = baskets.iterator();
        if ( result.hasNext() ) {
            basket = result.next();
            Logger.debug(this, "BasketHandling::getAbandonedBasket - abandoned basket found, restoring it");
            // Reopens the basket as status 0 and clears its history date before registering it
            // with the session.
            basket.setStatus(BasketConstants.BASKET_OPEN);
            basket.setHistoryDateNull(true);
            // if an old basket is found it needs to be written to the session dictionary
            Logger.debug(this, "BasketHandling::getAbandonedBasket - write abandoned basket id to session");
            writeBasketIDToSessionDict(aUser, aDomain, aType, basket);

        }

        if ( basket == null ) {
            Logger.debug(this, "BasketHandling:getAbandonedBasket - returned null");
        }
        else {
            Logger.debug(this, "BasketHandling:getAbandonedBasket - returned Basket:{}", basket.getUUID());
        }
        return basket;
    }

    /**
     * Checks if a Basket has expired and has to be moved to the Basket history.
     * 
     * @return The basket if it is open and not expired, else null
     */
    protected Basket checkTimeBasedBasketValidity(Basket basket, User aUser, Domain aDomain, int aType,
                    BasketMgr basketMgr) throws SystemException
    {
        Basket result = basket;
        // Any status other than 0 (open) means the basket is ignored. Only the session key is
        // removed; the basket itself is left unchanged.
        if ( 0 != basket.getStatus() ) {
            // a basket that is not open is ignored and removed from the session dictionary
            Logger.debug(this, "BasketHandling::checkTimeBasedBasketValidity - "
                            + "Existing Basket is not OPEN (maybe already ordered in another session?) - ignore it.");

            removeBasketIDFromSessionDict(aUser, aDomain, aType);
            result = null;
        }
        else {
            boolean isExpired = basketMgr.isBasketExpired(basket);
            if ( isExpired ) {
                // get rid of the old basket: it will be moved to the baskethistory
                Logger.debug(this,
                                "BasketHandling::checkTimeBasedBasketValidity - Existend Basket is expired; move it to history");

                // moveBasketToBasketHistory also removes the session key, so callers get null and
                // no stale id stays behind.
                boolean started = transactionHelper.begin();
                {
                    ((BasketPO) basket).lock();
                    moveBasketToBasketHistory(basket, 1);
                }
                if ( started ) {
                    transactionHelper.commit();
                }

                result = null;
            }
        }
        return result;
    }

    /**
     * Return an open cart that has been found for the given user. If no such Basket could be found then one will be
     * created.
     * 
     * @param aUser The user for who a basket will be created
     * @param aDomain The domain in which a new basket will be created
     * @param aType the type of the new basket
     * @return An open Basket (found or created)
     * @throws SystemException
     */
    protected Basket obtainBasket(User aUser, Domain aDomain, int aType) throws SystemException
    {
        Basket basket;
        Logger.debug(this, "BasketHandling::obtainBasket");
        basket = getBasket(aUser, aDomain, aType);

        // if we still don't have a basket then get us a fresh one:
        if ( basket == null ) {
            Logger.debug(this, "BasketHandling::obtainBasket - there was no existing basket; create a new one");
            // Can still return null when createNewBasket fails.
            basket = createNewBasket(aUser, aDomain, aType);
        }
        Logger.debug(this, "BasketHandling::obtainBasket - return existing or new basket");
        return basket;
    }

    /**
     * This method will change the state of the Basket so it will no longer occur as a Basket. The new status can either
     * be the history status (1) or the cancel status (2); any other value is replaced by the history status. The
     * HistoryDate will also be set by the method (to the current system time).
     * 
     * @param aBasket The basket to move
     * @param aStatus the new status of the basket
     */
    protected void moveBasketToBasketHistory(Basket aBasket, int aStatus) throws SystemException
    {
        Logger.debug(this, "BasketHandling::MoveBasketToBasketHistory");

        // Only 1 (history) and 2 (cancelled) are accepted; any other value, including 0, becomes
        // 1.
        if ( aStatus != 1 && aStatus != 2 ) {
            // make sure it is set correctly
            aStatus = 1;
        }

        aBasket.setHistoryDate(new Date());
        aBasket.setStatus(aStatus);

        // remove the dependent PLIs of all independent PLIs
        ConcatenationIterator<ProductLineItem> depPlis = new ConcatenationIterator<ProductLineItem>();
        // Dependent line items of every independent line item are chained into one iterator and
        // removed in a single call. The independent items stay on the basket.
        Iterator<ProductLineItem> items = aBasket.createIndependentProductLineItemsIterator();
        while ( items.hasNext() ) {
            ProductLineItem item = items.next();
            depPlis.addIterator(item.createDependentProductLineItemsIterator());
        }
        try
        {
            // A failed removal is only logged. History date and status are already set, so the
            // basket still counts as moved.
            basketMgr.removeProductLineItems(aBasket, depPlis);
        }
        catch (RemoveException rex) {
            Logger.debug(this, rex.getMessage(), rex);
        }

        // now that we have moved the basket to history status remove the basket from the session
        removeBasketIDFromSessionDict(aBasket.getUser(), aBasket.getDomain(), aBasket.getType());

        Logger.debug(this, "BasketHandling::MoveBasketToBasketHistory - Basket history date and status set");
    }

    /**
     * This method assignes a user to the basket. It also handles the appropriate changes to the session. The basket is
     * expected to be persistent.
     * 
     * @param aBasket The basket to set the user on
     * @param aUser The user to assign
     */
    protected void assignUserToBasket(Basket aBasket, User aUser) throws SystemException
    {
        // the basket key contains user information. when setting a new use that key needs to be updated.
        // remove the key before...
        removeBasketIDFromSessionDict(aBasket.getUser(), aBasket.getDomain(), aBasket.getType());
        aBasket.setUser(aUser);
        Profile profile = getProfileMgr().getProfile(aUser);
        // Without a profile the buyer number keeps its previous value.
        if ( profile != null ) {
            aBasket.setBuyerNo(profile.getDataSheet().getBusinessPartnerNo());
        }
        aBasket.setAnonymous(getUserMgr().isAnonymousUser(aUser));
        // and write it back to the session dictionary using the new key to assure it can be found again
        writeBasketIDToSessionDict(aUser, aBasket.getDomain(), aBasket.getType(), aBasket);
    }

    /**
     * Move all baskets of the given domain that have expired to the Basket history by calling
     * moveExpiredBasketsToBasketHistory(Domain, int, boolean, String).
     * 
     * @param aDomain the given domain
     * @throws com.cyrinor.beehive.core.capi.common.SystemException
     */
    protected void moveExpiredBasketsToBasketHistory(Domain aDomain, int aType) throws SystemException
    {
        moveExpiredBasketsToBasketHistory(aDomain, aType, false, null);
    }

    /**
     * Gather and move expired baskets to the history. Removes the basket information from the session dictionary.
     * 
     * @param aDomain The domain to handle
     * @param aType the type of basket to manage
     * @param checkTimeBasedOnly set to true if pre-filter for time-based baskets
     * @param maxNumberOfBaskets used to restrict the number of moved baskets
     * @throws com.cyrinor.beehive.core.capi.common.SystemException
     */
    protected void moveExpiredBasketsToBasketHistory(Domain aDomain, int aType, boolean checkTimeBasedOnly,
                    String maxNumberOfBaskets) throws SystemException
    {
        long basketLifetime = basketMgr.getBasketLifetimeMilliseconds(aDomain);
        long currentTime = (new Date()).getTime();
        // With checkTimeBasedOnly the query gets Boolean false for this filter; otherwise null,
        // which passes no value for it.
        Boolean based = checkTimeBasedOnly ? new Boolean(false) : null;
        // Cutoff passed to the query. For example, a lifetime of 3,600,000 ms at time T gives T
        // minus one hour.
        Date date = new Date(currentTime - basketLifetime);
        int cnt = getMaxMovedBaskets(basketMgr.getMaxBasketsMovedToBasketHistoryPerCleanup(aDomain), maxNumberOfBaskets);

        // A cap of zero or less means no cap: the loop runs until the iterator ends. The same cnt
        // is also passed to the query as its limit.
        boolean checkmax = cnt > 0;

        Iterator<Basket> baskets = basketQueryMgr.queryForBaskets(null, aDomain, aType, 0, -1,
                        based, null, date, null, null, -1, Integer.valueOf(cnt));
        try
        {
            while ( baskets.hasNext() ) {
                Basket basket = baskets.next();
                moveBasketToBasketHistory(basket, 1);

                // check if the maximum is reached, if a maximum was specified
                if ( checkmax && --cnt == 0 ) {
                    break;
                }
            }
        }
        finally {
            // Closed in finally so the query iterator is released after a break or an exception
            // from moveBasketToBasketHistory.
            ORMHelper.closeIterator(baskets);
        }

    }

    /**
     * Null or blank input gives the fallback; any text Integer.parseInt accepts wins, including 0
     * or negative values, which turn the cap off. Examples: "50" gives 50; " 50", "abc" and
     * "99999999999" all fail to parse and give the fallback.
     */
    public static int getMaxMovedBaskets(int fallback, String maxNumberBaskets)
    {
        // sanitize/overwrite basket moves cap
        if ( maxNumberBaskets == null || maxNumberBaskets.trim().equals("") ) {
            return fallback;
        }
        else {
            try {
                return Integer.parseInt(maxNumberBaskets);
            }
            catch (NumberFormatException e) {
                return fallback;
            }
        }

    }

    /**
     * Writes a basket uuid to the session dictionary using the user+domain+type combination as the key. It overwrites
     * any basket uuid found under this key. If the provided basket parameter is null then the entry will be updated
     * with the EMPTY_BASKET string.
     * 
     * @param aUser The user to associate the basket with
     * @param aDomain The domain of the basket
     * @param type the other part of the user+domain+type combination which identifies the cart
     * @param aBasket The basket or null
     * @throws com.cyrinor.beehive.core.capi.common.SystemException
     */
    protected void writeBasketIDToSessionDict(User aUser, Domain aDomain, int type, Basket aBasket)
                    throws SystemException
    {
        Session session = getCurrentSession();
        // Without a session nothing is stored and no error is raised; getBasket then cannot
        // remember the basket between calls.
        if ( session == null ) {
            Logger.debug(this, "getCurrentSession is null");
            return;
        }

        @SuppressWarnings("unchecked")
        Map<String,String> basketIDs = (Map<String,String>) session.getObject("BasketUUIDs");

        if ( basketIDs == null ) {
            basketIDs = new Hashtable<String, String>();
        }

        String key = createSessionBasketKey(aUser, aDomain, type);
        String val = (aBasket == null) ? (EMPTY_BASKET) : (aBasket.getUUID());

        Logger.debug(this, "BasketHandling writing basketID:{}key:{}", val, key);

        basketIDs.put(key, val);
        // Putting the map back is what stores a newly created map; it is also done when the map
        // already existed.
        session.putObject("BasketUUIDs", basketIDs);
    }

    /**
     * Returns the basket uuid string registered with the session under the user+domain+type combination provided.
     * Note: It may be that this method returns null because there is no basket logged for the provided combination.
     * Note: it may also be that there is a basket found, but it isn't valid any longer...
     * 
     * @param aUser The user to associate the basket with
     * @param aDomain The domain specifier
     * @param type
     * @return the basket uuid string or null if it can't be found
     * @throws com.cyrinor.beehive.core.capi.common.SystemException
     */
    protected String getBasketIDFromSessionDict(User aUser, Domain aDomain, int type) throws SystemException
    {
        Session session = getCurrentSession();
        if ( session == null ) {
            Logger.debug(this, "getCurrentSession is null");
            return null;
        }

        @SuppressWarnings("unchecked")
        Map<String,String> basketIDs = (Map<String,String>) session.getObject("BasketUUIDs");

        if ( basketIDs == null ) {
            Logger.debug(this, "current session.getObject(SESSION_BASKET_UUID_NAME) is null");
            return null;
        }

        String key = createSessionBasketKey(aUser, aDomain, type);

        String result = basketIDs.get(key);
        // The marker and a missing key both come back as null; areBasketRegisteredAtSessionDic is
        // what tells them apart.
        if ( EMPTY_BASKET.equals(result) ) {
            result = null;
        }
        else {
            Logger.debug(this, "BasketHandling got basketUUID:{} using key:{}", result, key);
        }
        return result;
    }

    /**
     * Return true, if a basket is registered under this (domain+user+type) combination at the session
     * dictionary.
     * 
     * @param aDomain
     * @return <b>true</b> if is basket is registered at the session dictionary
     */
    protected boolean areBasketRegisteredAtSessionDic(User aUser, Domain aDomain, int type)
    {
        Session session = getCurrentSession();
        if ( session == null ) {
            return false;
        }

        @SuppressWarnings("unchecked")
        Map<String,String> basketIDs = (Map<String,String>) session.getObject("BasketUUIDs");

        if ( basketIDs == null ) {
            return false;
        }

        String key = createSessionBasketKey(aUser, aDomain, type);

        String result = basketIDs.get(key);
        // True also for the EMPTY_BASKET marker.
        return result == null ? false : true;
    }

    /**
     * Removes the basket registered under this (domain+user+type) combination from the session dictionary.
     * 
     * @param aUser
     * @param aDomain the domain to remove current session entry for
     * @param type
     */
    protected void removeBasketIDFromSessionDict(User aUser, Domain aDomain, int type) throws SystemException
    {
        Session session = getCurrentSession();
        if ( session == null ) {
            return;
        }

        @SuppressWarnings("unchecked")
        Map<String,String> basketIDs = (Map<String,String>) session.getObject("BasketUUIDs");

        if ( basketIDs == null ) {
            return;
        }

        String key = createSessionBasketKey(aUser, aDomain, type);
        Logger.debug(this, "BasketHandling removing key:{}", key);
        // Also removes the EMPTY_BASKET marker, so the next getBasket queries the database again.
        basketIDs.remove(key);
        session.putObject("BasketUUIDs", basketIDs);
    }

    /**
     * This convenience method creates key strings for the dictionary of basket uuids. The current implementation uses
     * the combination of the user id, the domain uuid and the type to form a key.
     * 
     * @param aUser
     * @param aDomain
     * @param type
     * @return a key string for the provided user, domain and type
     * @throws com.cyrinor.beehive.core.capi.common.SystemException
     */
    protected String createSessionBasketKey(User aUser, Domain aDomain, int type) throws SystemException
    {
        // Format userID_domainUUID_type. For example, user ID U, domain UUID D and type 10 give
        // "U_D_10".
        return aUser.getID() + '_' + aDomain.getUUID() + '_' + type;
    }

    /**
     * This convenience method returns the current session.
     * 
     * @return the current session
     */
    protected Session getCurrentSession()
    {
        return sessionMgr.getCurrentSession();
    }

    /**
     * This convenience method returns the registered basketMgr instance.
     * 
     * @return The BasketMgr instance
     */
    protected BasketMgr getBasketMgr()
    {
        return this.basketMgr;
    }

    /**
     * This convenience method returns the registered profileMgr instance.
     * 
     * @return The ProfileMgr instance
     */
    protected ProfileMgr getProfileMgr()
    {
        return this.profileMgr;
    }

    /**
     * This convenience method returns the registered userMgr instance.
     * 
     * @return The UserMgr instance
     */
    protected UserMgr getUserMgr()
    {
        return this.userMgr;
    }

    /**
     * This convenience method returns the registered domainMgr instance.
     * 
     * @return The DomainMgr instance
     */
    protected DomainMgr getDomainMgr()
    {
        return this.domainMgr;
    }

    /**
     * This convenience method returns the basket type bound to this pipelet, which is determined by the pipelet
     * configuration property "BasketType".
     * 
     * @return the type of the basket this pipelet uses
     */
    protected int getConfiguredBasketType()
    {
        return this.basketType;
    }

    /**
     * Creates a Cookie to store in the Client Browser which allows to restore a Basket. The cookiename is based on
     * the cart cookie name and the Domain UUID. The Cookie-MaxAge is set to the basket lifetime. The value of the
     * Cookie contains the basketUUID.
     */
    protected void createBasketCookie(Domain aDomain, Basket aBasket)
    {
        long lifetimemilliseconds = basketMgr.getBasketLifetimeMilliseconds(aDomain);
        // convert lifetimemilliseconds to int value in seconds because Cookie expects an int
        int lifetime = (int) (lifetimemilliseconds / 1000);

        String cookieName = getBasketCookieName(aDomain, aBasket.getType());

        setCookie(cookieName, aBasket.getUUID(), lifetime, aDomain);
    }

    /**
     * Remove the cookie by setting the Time to live to 0. The cookie will be deleted immediately.
     */
    protected void removeBasketCookie(Domain aDomain)
    {
        // Type 10 is the regular default basket type, whose cookie name has no type suffix.
        removeBasketCookie(aDomain, 10);
    }

    /**
     * Remove the cookie (with the given type) by setting the Time to live to 0. The cookie will be deleted
     * immediately.
     */
    protected void removeBasketCookie(Domain aDomain, int aType)
    {
        String name = getBasketCookieName(aDomain, aType);

        // Goes through setCookie so path, domain and flags match the cookie that was set; a cookie
        // with a different path or domain would not replace it in the browser.
        setCookie(name, "", 0, aDomain);
    }

    /**
     * Sets the cookie with the given name, value, and valid for the time period in second in given domain.
     * 
     * @param name The cookie name
     * @param value The cookie value
     * @param maxAge The maximum age of this cookie in seconds. If positive, the cookie will expire after that many
     *            seconds have passed. Negative values indicate the default behaviour: the cookie is not stored
     *            persistently and will be deleted when the user web browser exits. A zero value causes the cookie to be
     *            deleted.
     * @param domain the domain to restrict the cookie for
     */
    private void setCookie(String name, String value, int maxAge, Domain domain)
    {
        Cookie cookie = new Cookie(name, value);

		// set the basket cookie path from configuration 
		cookie.setPath(config.getString("cyrinor.basket.cookie.path","/"));
		cookie.setMaxAge(maxAge);
		// set the basket cookie comment if configuration has been set
		cookie.setComment(config.getString("cyrinor.basket.cookie.comment"));
		// set the basket cookie HTTPONLY from configuration: default is true
		cookie.setHttpOnly(config.getBoolean("cyrinor.basket.cookie.httpOnly", true));
		// set the basket cookie SECURE from configuration: default is the secure setting of the request
		cookie.setSecure(config.getBoolean("cyrinor.basket.cookie.secure", Request.getCurrent().isSecure()));

        /*
         * check for a configured cookie domain override in the domain configuration
         * (configMgr must be injected)
         */
        Configuration domainConfig = configMgr.getConfiguration(domain);
        // Applied only when it is non-empty and occurs as a substring of the request's server
        // name. Otherwise the cookie carries no domain attribute and stays bound to the requesting
        // host.
        String cookieDomain = domainConfig.getString("cyrinor.basket.cookie.domain");
        String serverName = Request.getCurrent().getServletRequest().getServerName();
        // the cookie domain is only applied if it is not empty and contained in the server name
        if (cookieDomain != null && !cookieDomain.isEmpty() && serverName.contains(cookieDomain)) {
        	cookie.setDomain(cookieDomain);
        }
        
        // Guarded so the extra configuration and request lookups are only done when debug output
        // is on.
        if (Logger.isDebugEnabled())
        {
        	Logger.debug(this, "Basket cookie will be set for {} connections. It was configured as {} and request was {}.", 
        			(cookie.getSecure()) ? "SECURE" : "ALL",  
        			config.getBoolean("cyrinor.basket.cookie.secure"),
        			(Request.getCurrent().isSecure()) ? "secure (HTTPS)" : "HTTP");
        }
        getRequest().getServletResponse().addCookie(cookie);
    }

    /**
     * Return the current request object.
     * 
     * @return The request object
     */
    protected Request getRequest()
    {
        return Request.getCurrent();
    }

    /**
     * Try to restore a basket of the regular type from a cookie. In case a cookie is found AND if additionally a
     * valid basket could be obtained, then that basket will be assigned to the user. If an outdated cookie is found
     * that does not bare a valid cart this cookie will be removed and the method will return null.
     * 
     * @return A proficient basket pointer, or null
     */
    protected Basket restoreBasketFromCookie(User aUser, Domain aDomain)
    {
        return restoreBasketFromCookie(aUser, aDomain, 10);
    }
    
    /**
     * Try to restore a basket from a type specific cookie. In case a cookie is found AND if additionally a valid
     * basket could be obtained, then that basket will be assigned to the user. If an outdated cookie is found that
     * does not bare a valid cart this cookie will be removed and the method will return null.
     * 
     * @return A proficient basket pointer, or null
     */
    protected Basket restoreBasketFromCookie(User aUser, Domain aDomain, int aType)
    {
        // getCookies returns null, not an empty array, when the request carries no cookies.
        Cookie[] cookies = getRequest().getServletRequest().getCookies();

        // guard against getting a request with no cookie
        if ( cookies == null ) {
            return null;
        }

        String name = getBasketCookieName(aDomain, aType);
        for (int cIdx = 0; cIdx < cookies.length; cIdx++) {
            Cookie cookie = cookies[cIdx];

            // The first cookie with the matching name whose value resolves to a basket is used.
            // The basket's status is not checked here; getBasket checks it afterwards.
            if ( cookie.getName().equals(name) ) {
                Basket lBasket = basketMgr.resolveBasketFromID(cookie.getValue());
                if ( lBasket != null ) {
                    boolean started = transactionHelper.begin();
                    {
                        ((BasketPO) lBasket).lock();
                        // Rewrites the session key from the basket's previous user to aUser,
                        // inside a transaction with the basket locked.
                        assignUserToBasket(lBasket, aUser);
                    }
                    if ( started ) {
                        transactionHelper.commit();
                    }
                    return lBasket;
                }
                else {
                    // We found a cookie but the basketID could not be resolved to a basket...
                    // remove the cookie.
                    removeBasketCookie(aDomain, aType);
                }
            }
        }
        return null;
    }

    /**
     * This private method creates the name, under which basket will be retrieved.
     */
    private String getBasketCookieName(Domain aDomain)
    {
        return getBasketCookieName(aDomain, 10);
    }

    /**
     * This private method creates the name, under which basket will be retrieved; appends the type identifier in case
     * that is different from the regular default basket type
     */
    private String getBasketCookieName(Domain aDomain, int aType)
    {
        // Name is the cart cookie name, "-", then the domain UUID; types other than 10 add "-" and
        // the type. For example, cart name C and domain D give "C-D" for type 10 and "C-D-20" for
        // type 20.
        StringBuilder cookieName = new StringBuilder(basketMgr.getCartCookieName(aDomain));
        cookieName.append("-").append(aDomain.getUUID());
        if ( aType != 10 ) {
            cookieName.append("-").append(aType);
        }
        return cookieName.toString();
    }
    
    /**
     * wipe the personal data from a basket
     * 
     * @param basket the basket to wipe
     */
    protected void wipeBasket(Basket basket)
    {
        OrderProcessMgr orderProcessMgr = getOrderProcessMgr(basket);
        // remove PIIs from Basket
        java.util.Iterator<PaymentInstrumentInfo> piis = basket.createPaymentInstrumentInfoIterator();
        while ( piis.hasNext() ) {
            PaymentInstrumentInfo info = piis.next();
            basket.removeFromPaymentInstrumentInfo(info);
        }
        // remove addresses references from cart:
        basket.setInvoiceToAddressURNNull(true);
        basket.setShipToAddressURNNull(true);
        basket.setShipFromAddressURNNull(true);
        
        Iterator<ProductLineItem> plis = basket.createProductLineItemsIterator();

        // remove addresses references from line items
        while ( plis.hasNext() ) {
        	ProductLineItem pli = plis.next();
        	Product product = productMgr.getProductByProductRef(pli.getOfferProductRef());
        	// check if the product is a digital gift card; if not then only the address references are removed
        	
        	Iterator catalogCategories = product.createCatalogCategoriesIterator();
        	boolean isGiftCertificate = false;
        	while (!isGiftCertificate && catalogCategories.hasNext()) {
        		CatalogCategory cat = (CatalogCategory) catalogCategories.next();
        		// Case-insensitive match against the category name; one matching category of the
        		// offer product is enough.
        		if (cat.getName() != null && cat.getName().equalsIgnoreCase("ES_DigitalGiftCard")) {
        			isGiftCertificate = true;
        		}
        	}
        	if (isGiftCertificate) {
        		// gift card line items are removed from the basket
        		orderProcessMgr.removeProductLineItem(pli);
        	} else {
        		// remove references to addresses
                pli.setShipToAddressURNNull(true);
                pli.setShipFromAddressURNNull(true);
        	}
        }

        BasketPO basketPO = (BasketPO) basket;

        // remove all addresses of the basket!
        if ( basketPO.getBasketAddressesCount() > 0 ) {
            Iterator<BasketAddressPO> addresses = basketPO.createBasketAddressesIterator();
            while ( addresses.hasNext() ) {
                BasketAddressPO address = addresses.next();
                // remove it
                address.remove();
            }
        }
        
        // remove the basket step attribute
        basket.removeAttribute("BasketStep");
       
        // Remove the promotion codes that the customer has entered
        Iterator<ServiceLineItem> serviceLineItems = basket.createServiceLineItemsIterator();
		while (serviceLineItems.hasNext()) {
			ServiceLineItem sli = serviceLineItems.next();
			// Only service line items whose name starts with "Promotion Code: " are removed; the
			// null check guards items that have no name.
			if (!sli.getNameNull() && sli.getName().startsWith("Promotion Code: ")) {
				orderProcessMgr.removeServiceLineItem(sli); 
			}
		}
   }
    
    /**
     * Retrieves an OrderProcessMgr appropriate for the given PO.
     * 
     * @param basket
     * @return the correct OrderProcessMgr or null if it can't found one
     */
    protected OrderProcessMgr getOrderProcessMgr(Basket basket)
    {
        return OrderProcessMgrHelper.getOrderProcessMgr(basket);
    }

}
