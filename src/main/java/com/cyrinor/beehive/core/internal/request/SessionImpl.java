package com.cyrinor.beehive.core.internal.request;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectPO;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.log.MDC;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionLoginObserver;
import com.cyrinor.beehive.core.capi.request.SessionObserver;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryStore;
import com.cyrinor.beehive.core.internal.storage.Storage;
import com.cyrinor.beehive.core.internal.user.LoginStatusCarrier;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class represent the implementation of a Session.
 */
@SuppressWarnings("nls")
public abstract class SessionImpl implements Session, SessionLoginObserver {
    

    /**
     * Session ID.
     */
    private String sessionID = null;

    /**
     * mode
     */
    private int sessionMode = 0;

    /**
     * domain ID, indicates the domain this session is bound to
     */
    private String domainID = null;

    /**
     * expiration time of the session as read from the database
     */
    private long dbExpires;

    /**
     * hashtable to keep the session objects
     */
    public Hashtable<String, Object> dictionary;

    /**
     * flag to indicate a changed session dictionary
     * <p>
     * will be set to true if session dictionary is changed, is used by
     * persistence implementations of SessionManager to decide if session
     * dictionary can be stored (set to false)
     * </p>
     */
    public boolean dictChanged = false;

    /**
     * flag to indicate a changed session data
     * <p>
     * will be set to true if session data like locale or currency is changed, is
     * used by persistence implementations of SessionManager to decide if session
     * can be stored (set to false)
     * </p>
     */
    public boolean dataChanged = false;

	/**
     * the user bound with this session
     */
    private User currentUser = null;

    /**
     * the personalization group id of this session
     */
    private String pgid = null;

    /**
     * the login state of the bound user (1 = logged in, 0 = logged out).
     */
    private int authenticationState = 0;

    /**
     * a vector containing all the session observers registered
     */
    private Vector<SessionObserver> observers = null;

    /**
     * a set containing all the session login observers registered
     */
    private Set<SessionLoginObserver> loginObservers;
 
    /**
     * pipeline dictionary store for the keeping of internal pipeline dictionaries
     */
    private PipelineDictionaryStore pipelineDictionaryStore = null;

    /**
     * Time when session instance was created.
     */
    private long creationTime;

    /**
     * Time when session instance was last accessed.
     */
    private long lastAccess;

    /**
     * Time until when session remains valid, after last usage.
     */
    private int timeOut = 30 * 60 * 1000; // 30 minutes

    /**
     * the number of requests currently working on this session
     */
    private int currentRequestCount = 0;

    /**
     * flag to indicate if the session has been synchronized within the current
     * domain
     */
    private volatile boolean synchronizationFlag;
    /**
     * Reference to the {@link LoginStatusCarrier} - used to notify login status
     * change events
     */
    private final transient LoginStatusCarrier loginStatusCarrier;

    private final TransactionSynchronizationHandler txnHandler;


    /**
     * Unlike the dictionary, these values neither raise a change flag nor are turned into handles.
     * As a ConcurrentHashMap it rejects null keys and values with a NullPointerException.
     */
    private final Map<String, Object> transientContainer;



    /**
     * Constructs and initializes a new Session object using the
     * provided parameter
     * @param aSessionID ID of the SessionImpl
     * @param aDomainID ID of the domain
     * @param user the user for this session
     */
    protected SessionImpl(String aSessionID, String aDomainID, User user) {

        this.sessionID = aSessionID;
        this.domainID = aDomainID;
        this.loginStatusCarrier = LoginStatusCarrier.getInstance();

        this.dictionary = new Hashtable<String, Object>();
        this.observers = new Vector<SessionObserver>();
        this.loginObservers = new HashSet<SessionLoginObserver>();
        this.transientContainer = new ConcurrentHashMap<String, Object>();
        this.creationTime = System.currentTimeMillis();
        this.lastAccess = this.creationTime;
        // A new session starts with both change flags set, so it counts as changed until a
        // persistence implementation clears them.
        this.dataChanged = true;
        this.dictChanged = true;
        this.synchronizationFlag = false;
        // This runs while loginObservers is still the fresh empty set, so no login observer hears
        // about the initial user.
        this.setUser(user);
        this.txnHandler = new TransactionSynchronizationHandler();
    }


    /**
     * Returns the session's ID
     * @return ID of the Session
     */
    public String getSessionID() {
        return this.sessionID;
    }

    /**
     * Returns a unique string for the session. This might be the session ID
     * or a combination of the session ID and a domain ID.
     * @return A unique string describing the session. The case of the string
     * will not be changed within this significance of the sessionID.
     */
    public abstract String getUniqueSessionID();

    /**
     * Adds a new object to the session dictionary
     * @param anIdentifier Identifier of the object
     * @param anObject the object to be stored in the process context
     */
    public void putObject(String anIdentifier, Object anObject) {

        // implementation note:
        // The session dictionary has two roles:
        // 1.) Session local context dictionary
        // 2.) Session kernel data store
        // While 1.) only needs variable, transient storage, role 2.) also
        // includes persistent data.
        // This session-internal persistene support is implemented via a simple
        // indirection: Any persistent object put into the session dictionary
        // will be converted into a LocalPOHandle.

        if (anIdentifier == null) {
            // Hashtable would throw on a null key or value, so both are dropped silently here; a
            // null value does not remove the entry either.
            return;
        }

        if (anObject == null) {
            return;
        }

        Object dictionaryValue;

        // Persistent objects are kept as a handle made of factory name and primary key, so
        // getObject reloads them instead of returning the instance put in.
        if (anObject instanceof PersistentObjectPO) {
            dictionaryValue = this.createLocalHandle((PersistentObjectPO) anObject);
        } else {
            dictionaryValue = anObject;
        }

        // Hashtable.put returns the previous value. The flag is raised only when the stored value
        // differs by equals, so putting an equal value again leaves the dictionary unchanged for
        // persistence.
        if (!dictionaryValue.equals(this.dictionary.put(anIdentifier, dictionaryValue))) {
            this.dictChanged = true;
        }
    }

    /**
     * Returns the object identified by the id from the session dictionary
     * @param anIdentifier Identifier of the object
     */
    public Object getObject(String anIdentifier) {

        Object object = null;

        if (this.dictionary != null) {

            final Object dictionaryEntry = this.dictionary.get(anIdentifier);

            // The session dictionary may hold a handle. Try to resolve it.
            // If the dictionary content is not a LocalPOHandle then the content
            // instance can be used directly.
            if (dictionaryEntry != null) {

                // A handle is resolved on every read. A lookup failure or an object missing in the
                // database yields null instead of an exception.
                if (dictionaryEntry instanceof LocalPOHandle) {

                    try {

                        object = ((LocalPOHandle) dictionaryEntry).getPOObject();

                    } catch (SystemException rex) {
                        return null;
                    }

                    if (object == null) {
                        Logger
                                .debug(
                                        this,
                                       "ISH-CORE-1181: Warning: Trying to get persistent object with UUID '{}' from session dictionary which does not exists in database",
                                       ((LocalPOHandle) dictionaryEntry).getPrimaryKey().toString());
                    }
                } else {
                    object = dictionaryEntry;
                }
            }
        }
        return object;
    }

    /**
     * Removes the object from the session dictionary
     * @param anIdentifier Identifier of the object
     */
    public void removeObject(String anIdentifier) {
        // Removing an absent key leaves dictChanged untouched.
        if (this.dictionary.remove(anIdentifier) != null) {
            this.dictChanged = true;
        }
    }

    /**
     * Returns an Iterator of all keys stored in the dictionary.
     * @return Iterator of the dictionary
     */
    public Iterator<String> createDictionaryKeyIterator() {

        return Iterators.createIterator(this.dictionary.keys());
    }

    /**
     * Set this session to the new user and log out the
     * current user, if there is any present.
     * @param aNewUser the new user
     */
    public synchronized void setUser(User aNewUser) {

        // Null and an equal user are ignored, so observers and the login state are only touched on
        // a real change.
        if (aNewUser == null || aNewUser.equals(this.currentUser)) {
            return;
        }

        // put the previous user bound with this session into the logging MDC
        MDC.put("user", this.currentUser);
        
        // The carrier and the logout observers see the previous user (null on the first call)
        // before the field switches. The login observers see the new one afterwards.
        loginStatusCarrier.notifyUserChanged(aNewUser, this.currentUser);
        this.userLoggedOut(this, this.currentUser);
        this.currentUser = aNewUser;
        // The state is then forced to logged out. If it was logged in, this also clears the
        // personalization group ID.
        this.userLoggedIn(this, aNewUser);

        // Reset the authentication state (logged out).
        this.setAuthenticationState(0);
       
        
    }

    /**
     * Returns the Instance of the User bound with this session
     * @return the user object bound to this session
     */
    public User getUser() {
        return this.currentUser;
    }

    /**
     * Checks the login status of the user bound to this session.
     * @return true if logged in, else false
     */
    public boolean isLoggedIn() {
        return (this.authenticationState == 1);
    }

    /**
     * Changes the login status of this session.
     * @param loggedIn true if logged in, else false
     */
    public void setLoggedIn(boolean loggedIn) {
        this.setAuthenticationState((loggedIn) ? 1 : 0);
    }

    /**
     * Returns the login status of this session.
     * @return the authentication state (1 = logged in, 0 = logged out)
     */
    public int getAuthenticationState() {
        return this.authenticationState;
    }

    /**
     * Changes the login status of this session.
     * @param aState a state, the valid states are: 1 (logged in) and
     *            0 (logged out)
     */
    public synchronized void setAuthenticationState(int aState) {
        // Values other than 0 and 1 are ignored, and so is setting the current state again. Only a
        // real change marks the data changed.
        if (((aState == 1) || (aState == 0)) && (this.authenticationState != aState)) {
            this.authenticationState = aState;
            this.dataChanged = true;

            // Logging out drops the personalization group ID; see setPersonalizationGroupID for
            // the response header this may set.
            if (aState == 0) {
                this.setPersonalizationGroupID(null);
            }
        }
    }

    /**
     * Returns the locale bound with this session
     * @return the locale object bound to this session
     * @deprecated At minimum returning the locale of the session is
     *             not thread save and switching the locale must happen in a
     *             request context
     */
    @Deprecated
	public LocaleInformation getLocale() {
        // The locale, language and currency accessors read and write the current request, not
        // state held by this session.
        return Request.getCurrent().getLocale();
    }

    /**
     * Set a new locale for this session
     * @param aLocale the new locale object
     * @deprecated Switching the locale must happen in a request
     *             context
     */
    @Deprecated
    public void setLocale(LocaleInformation aLocale) {
        Request.getCurrent().setLocale(aLocale);
    }

    /**
     * Returns the current language id
     * @return the current language id
     * @deprecated At minimum returning the languageID is not thread
     *             save and switching the locale must happen in a
     *             request context
     */
    @Deprecated
	public String getURLLanguageID() {
        return Request.getCurrent().getURLLanguageID();
    }

    /**
     * Gets the currency code for this session
     * @return the currency code for this session
     * @deprecated At minimum returning the currency code is not
     *             thread save and switching the locale must happen in a request
     *             context
     */
    @Deprecated
	public String getCurrencyCode() {
        return Request.getCurrent().getCurrencyCode();
    }

    /**
     * Sets a new currency code for this session
     * @param aCurrencyCode The currency code to set
     * @deprecated Switching the currency must happen in a request
     *             context
     */
    @Deprecated
	public void setCurrencyCode(String aCurrencyCode) {
        Request.getCurrent().setCurrencyCode(aCurrencyCode);
    }

    /**
     * Returns the currency object of the current request.
     * @return the currency object
     * @deprecated At minimum returning the currency is not thread
     *             save and switching the locale must happen in a request
     *             context
     */
    @Deprecated
	public Currency getCurrency() {
        return Request.getCurrent().getCurrency();
    }

    /**
     * Sets a new currency for this session
     * @param aCurrency The currency to set
     * @deprecated Switching the currency must happen in a request
     *             context
     */
    @Deprecated
	public void setCurrency(Currency aCurrency) {
        Request.getCurrent().setCurrency(aCurrency);
    }

    /**
     * Returns the personalization group id of this session.
     * @return the personalization group id
     */
    public String getPersonalizationGroupID() {
        return this.pgid;
    }

    /**
     * Sets the personalization group id of this session.
     * @param pgid the personalization group id
     */
    public void setPersonalizationGroupID(String pgid) {

        // Null to null changes nothing. Dropping an existing ID needs a current request, because
        // its response gets a header.
        if (pgid == null) {

            if (this.pgid != null) {
                this.pgid = pgid;
                this.dataChanged = true;

                ServletResponse response = Request.getCurrent().getServletResponse();

                // The header X-IS-SPGID with value "X" is set only when an existing group ID is
                // dropped.
                response.setHeader("X-IS-SPGID", "X");
            }
        } else if (!pgid.equals(this.pgid)) {
            // Only a different value marks the data changed.
            this.pgid = pgid;
            this.dataChanged = true;
        }
    }

    /**
     * Returns the identifier of the time zone for user bound with this session.
     * @return the identifier
     */
    public String getTimeZoneID() {
        return (String) this.getObject("TimeZoneID");
    }

    /**
     * Sets the identifier of the time zone for user bound with this session.
     * @param timeZoneID the identifier
     */
    public void setTimeZoneID(String timeZoneID) {
        // The time zone lives in the dictionary, so setting or clearing it raises dictChanged, not
        // dataChanged.
        if (timeZoneID != null) {
            this.putObject("TimeZoneID", timeZoneID);
        } else {
            this.removeObject("TimeZoneID");
        }
    }

    /**
     * Raises the mode of the session. When the session leaves the initial
     * mode, its state is restored by the session manager.
     * @param newMode the new mode to set
     */
    public synchronized void setMode(int newMode) {
        // The mode only rises. Lower, equal or invalid modes are ignored.
        if ((newMode <= this.sessionMode) || !this.isValidMode(newMode)) {
            return;
        }

        // The session state is restored only once, when the session leaves mode 0. The mode is set
        // first so the restore runs under the new mode. A failed restore is only logged, and the
        // new mode stays.
        if (this.sessionMode == 0) {
            this.sessionMode = newMode;
            try {
                ((SessionMgrImpl) NamingMgr.getInstance().lookupManager("SessionMgr")).restoreSessionState(this);
            } catch (SystemException re) {
                Logger.debug(this, "ISH-CORE-1185: Can't restore session state.", re);
            }
        } else {
            this.sessionMode = newMode;
        }
    }

    /**
     * Gives the mode of the session - e.g. the current persistence layer.
     * @return the mode of the session
     */
    public int getMode() {
        return this.sessionMode;
    }

    /**
     * Indicates whether a certain session mode is valid for this session.
     * @param mode the mode to test
     * @return true if the mode is valid for this session
     */
    public abstract boolean isValidMode(int mode);

    // SessionObserver FRAMWORK METHODS

    /**
     * Register a new session observer.
     */
    public void registerObserver(SessionObserver aSessionObserver) {

        // Null and an already registered observer are ignored, so each observer gets
        // sessionTerminated once.
        if (aSessionObserver != null) {

            if (!this.observers.contains(aSessionObserver)) {
                this.observers.addElement(aSessionObserver);
            }
        }
    }

    /**
     * Replaces the set that userLoggedIn and userLoggedOut forward to.
     */
    void setLoginObservers(Set<SessionLoginObserver> loginObservers) {
        this.loginObservers = loginObservers;
    }

    public String getDomainID() {
        return this.domainID;
    }

    /**
     * Returns the domain bound with this session.
     * @return the domain with this session
     * @throws SystemException if the resolving of the domain fails
     */
    public Domain getDomain() throws SystemException {
        Domain domain = null;
        // Without a domain ID, null is returned and no lookup is made.
        if (this.domainID != null) {
            domain = NamingMgr.getManager(DomainMgr.class).resolveDomainFromID(this.domainID);
        }

        return domain;
    }

    /**
     * Returns the PipelineDictionaryStore which is used for the keeping of
     * internal pipeline DictionaryStore
     * @return the PipelineDictionaryStore which is used for the keeping of
     *         internal pipeline DictionaryStore
     */
    public synchronized PipelineDictionaryStore getPipelineDictionaryStore() {

        // Created on first use. The method is synchronized so concurrent callers share one store.
        if (this.pipelineDictionaryStore == null) {
            this.pipelineDictionaryStore = new PipelineDictionaryStore();
        }

        return this.pipelineDictionaryStore;
    }

    public void setDataChanged(boolean aBoolean) {
        this.dataChanged = aBoolean;
    }

    public void setDictChanged(boolean aBoolean) {
        this.dictChanged = aBoolean;
    }

    /**
     * Does nothing by default.
     * @param aStorage the Storage to store the Context in
     */
    public void store(Storage aStorage) {
    }

    /**
     * Does nothing by default.
     * @param aStorage the Storage to restore the Context from
     * @return always false
     */
    public boolean restore(Storage aStorage) {
        return false;
    }

    /**
     * Does nothing by default.
     * @param aStorage the Storage to remove the Context from
     * @return always false
     */
    public boolean remove(Storage aStorage) {
        return false;
    }

    /**
     * This method is called by the <code>SessionManager</code> after a time-out
     * has been detected and the session is going to terminate. All SessionObservers
     *  within the <code>Session</code> will be called.
     */
    public void sessionTerminated() {

        SessionObserver anObserver;

        // Observers are called in registration order. An exception from one skips the rest and the
        // log line.
        Enumeration<SessionObserver> observerIterator = this.observers.elements();

        while (observerIterator.hasMoreElements()) {
            anObserver = observerIterator.nextElement();
            anObserver.sessionTerminated(this);
        }

        Logger.debug(this, "ISH-CORE-1186: Session {} terminated.", this.sessionID);
    }

    public long getCreationTime() {
        return this.creationTime;
    }

    /**
     * Returns the in-memory time of the last access.
     */
    public long getLastAccessedTime() {
        return this.lastAccess;
    }

    /**
     * Sets the in-memory time of the last access.
     * 
     * @param time
     */
    public void setLastAccessedTime(long time) {
        this.lastAccess = time;
    }

    /**
     * Returns the expiration time as read from the database.
     * 
     * @return the expiration time in the database
     */
    public long getDBExpires() {
        return this.dbExpires;
    }

    /**
     * This method sets the dbExpires value which is read from the database. So it is the time
     * in the database for this session.
     *  
     * @param time the time from database
     */
    public void setDBExpires(long time) {
        this.dbExpires = time;
    }

    /**
     * Set the maximum value for the session validation.
     * @param interval The new maximum interval
     */
    public void setMaxInactiveInterval(int interval) {
        // The interval is in milliseconds, as the default of 30 * 60 * 1000 = 1,800,000 shows.
        this.timeOut = interval;
    }

    /**
     * Returns the maximum value for the session validation.
     */
    public int getMaxInactiveInterval() {
        return this.timeOut;
    }

    /**
     * Called after request processing is started for this session.
     */
    public synchronized void incrementCurrentRequestCount() {
        // Synchronized so concurrent requests do not lose counts. The getters read the field
        // without locking.
        this.currentRequestCount++;
    }

    /**
     * Called before request processing has ended for this session.
     */
    public synchronized void decrementCurrentRequestCount() {
        this.currentRequestCount--;
    }

    /**
     * Returns the number of request processing working on data associated with
     * this session.
     */
    public int getCurrentRequestCount() {
        return this.currentRequestCount;
    }

    /**
     * Returns true iff <code>this.currentRequestCount</code> is greater than zero.
     */
    public boolean hasCurrentRequests() {
        // A count of zero or below means no request is working on the session.
        return (this.currentRequestCount > 0);
    }

    /***************************************************************************
     * Helper methods
     **************************************************************************/

    /**
     * This method creates a local PO handle out of a PersistentObjectPO.
     * @param obj PersisteneObjectPO value
     * @return LocalPOHandle
     */
    private LocalPOHandle createLocalHandle(PersistentObjectPO obj) {

        // Returns null when the handle cannot be built; the failure is only logged.
        LocalPOHandle handle = null;
        try {
            handle = new LocalPOHandle(obj.getFactoryName(), obj.getPrimaryKey());
        } catch (SystemException ex) {
            Logger.debug(this, "ISH-CORE-1187: Can't create locale handle.", ex);
        }
        return handle;
    }

    /**
     * The field is volatile, so a change is seen by other threads without locking.
     */
    public void setSynchronizationFlag(boolean syncFlag) {

        this.synchronizationFlag = syncFlag;
    }

    public boolean getSynchronizationFlag() {

        return this.synchronizationFlag;
    }

    @SuppressWarnings("unused")
    public boolean isRestoringRequired() {
        return false;
    }

    /***************************************************************************
     * Transaction Synchronization Methods
     **************************************************************************/

    /**
     * Returns the transaction synchronization handler of this session.
     */
    public TransactionSynchronizationHandler getTransactionSynchronizationHandler() {

        return this.txnHandler;
    }

    
    @Override
    public void putTransientObject(String aKey, Object aValue) {

        transientContainer.put(aKey, aValue);
        
    }


    @Override
    public Object getTransientObject(String aKey) {

        return transientContainer.get(aKey);
    }


    @Override
    public void removeTransientObject(String aKey) {

        transientContainer.remove(aKey);
        
    }


    @Override
    public void clearTransientObjectsContainer() {

        transientContainer.clear();
        
    }


    @Override
    public void userLoggedIn(Session session, User user) {
        // The session forwards login events to every registered observer. With the default HashSet
        // the call order is not defined.
        loginObservers.forEach(loginObserver -> loginObserver.userLoggedIn(session, user));
    }


    @Override
    public void userLoggedOut(Session session, User user) {
        loginObservers.forEach(loginObserver -> loginObserver.userLoggedOut(session, user));
    }

    
 }
