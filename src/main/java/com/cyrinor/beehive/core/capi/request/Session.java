package com.cyrinor.beehive.core.capi.request;

import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.user.User;

import java.util.Iterator;

/**
 * The Session Object. The Session contains the data about an individual visitor
 * of an application. It can also be identified as a Buyer or a Seller. The
 * Session <b>must</b> reflect the data that changes even for the <b>same</b>
 * user. In order to have data specific for a user, implement the
 * {@link com.cyrinor.beehive.core.capi.user.User} class with the data.<br>
 * The expire time can be configured by using property
 * <code>MaxInactiveInterval</code>.
 * <p>
 * <b>Note</b>: It is not possible to inspect the current state of the Session
 * object. This is completely managed by the caller: The caller instantiates the
 * object with the appropriate data stream and restores/persists the Session by
 * operating on the current state. The complete management of the underlying
 * data is performed by the caller.
 * </p>
 */
public interface Session
{
    /**
     * Authentication states for setAuthenticationState and getAuthenticationState. NOT_LOGGED_IN
     * is 0, so an int state that was never set reads as not logged in. These are separate from the
     * mode constants below. LOGGED_IN and TRANSIENT are both 1, so a stored int cannot tell which
     * group it came from. Keep each value with the method it belongs to.
     */
    static final int NOT_LOGGED_IN = 0x00000000;
    /**
     * The only other authentication state. Nothing in the interface maps it to isLoggedIn, which
     * is a separate boolean set through setLoggedIn. The two must be kept consistent by whoever
     * sets them.
     */
    static final int LOGGED_IN     = 0x00000001;

    /**
     * Session modes for setMode, getMode and isValidMode. They are three plain values, not bit
     * flags: VOLATILE is 0, so it cannot be combined with another mode or tested with a mask.
     * Compare modes with ==.
     */
    static final int VOLATILE   = 0x00000000;
    /**
     * Shares the value 1 with LOGGED_IN. Passing an authentication constant to setMode compiles
     * and would be read as TRANSIENT.
     */
    static final int TRANSIENT  = 0x00000001;
    /**
     * The highest mode value. isValidMode is expected to accept only 0, 1 and 2, so adding a mode
     * means widening that check in every implementation.
     */
    static final int PERSISTENT = 0x00000002;

    /**
     * Saves the value in the Persistent/Volatile Dictionary. The settings of
     * the object by <code>setAttributePersistent</code> decides in which
     * Dictionary the value is saved, either in the Persistent Dictionary or in
     * the Volatile Dictionary.<br>
     * Default is Volatile.<br>
     * As soon as a Session is restored from the persistence layer, only the
     * entries from the Persistent Dictionary are available.<br>
     * <p> If a value is saved for a key that is already present in a wrong
     * Dictionary, an Exception is thrown. For example when you try to save a
     * value represented by the key <code>x</code>
     * saved in the Volatile Dictionary by saving it 
     * (as a Persistent value) in the Persistent Dictionary.<br>
     * This arrangement is necessary to suppress the automatic session
     * synchronization between Volatile Dictionary and some other ones,
     * for instance, an Overwrite dictionary. </p>
     * 
     * @param key the key
     * @param value the value
     */
    void putObject(String key, Object value);

    /**
     * Returns the value of the Session Dictionary. If there is no entry with
     * this key, <code>null</code> is returned.
     *
     * @param key the key
     * @return the value
     * @see #putObject(String, Object)
     */
    Object getObject(String key);

    /**
     * Removes the value from the Session Dictionary. If there is no entry with
     * this key, nothing happens.
     *
     * @param key the key
     * @see #putObject(String, Object)
     */
    void removeObject(String key);

    /**
     * Sets the user object of the Session. If this <code>user</code> is not
     * <code>null</code>, the user has been logged in to the current session.
     *
     * @param user the user
     */
    void setUser(User user);

    /**
     * Returns the user object of the Session. If this is not <code>null</code>,
     * the user has been logged in to the current session.
     *
     * @return the user
     */
    User getUser();

    /**
     * Determine whether the user is logged in.
     *
     * @return <code>true</code> if the user is logged in, else
     *         <code>false</code>
     */
    boolean isLoggedIn();

    /**
     * Sets the <emph>logged in </emph> status of the user in regard to this
     * session.
     *
     * @param loggedIn
     *            the <emph>loggedin</emph> to set
     */
    void setLoggedIn(boolean loggedIn);

    /**
     * Set the locale of the Session. The value of this field is retrieved in
     * order to set the current locale of the request. If a valid
     * <code>locale</code> is saved as Session attribute, it is used for
     * authenticated users. <br/>
     * <br/>
     * The <code>locale</code> set by the user will not overwrite a
     * <code>locale</code> specified in the URL. <br/>
     * Note: There is no functionality to determine the browser
     * <code>locale</code> (or <code>locales</code>).
     *
     * @return the locale
     * @see com.cyrinor.beehive.core.capi.request.Session#setLocale(
     *      com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     * @see com.cyrinor.beehive.core.capi.request.Request
     * 
     * @deprecated
     */
    @Deprecated
    LocaleInformation getLocale();

    /**
     * The locale set in this session.
     *
     * @param locale the locale
     * @see com.cyrinor.beehive.core.capi.request.Session#getLocale()
     * @see com.cyrinor.beehive.core.capi.request.Request
     * 
     * @deprecated
     */
    @Deprecated
    void setLocale(LocaleInformation locale);

    /**
     * Returns the language id extracted from the accessed URL. Use this as locale
     * only as fallback when locale from session or localeinformation is null.
     * 
     * For example:
     * an accessed url http://localhost:8080/CYRINOR/servlet/WFS/Inventory-Site/-/en_US/ViewOrganisationUser_56-Start
     * contains locale en_US encoded in url, the function will return "en_US" if
     * the return value is rendered in the iSML-page.
     * 
     * @return url encoded locale 
     * 
     * @deprecated
     */
    @Deprecated
    String getURLLanguageID();

    /**
     * Returns the currency of the Session. If this is not valid, the session
     * does not have a valid currency of this application, or could not be fixed
     * with information from the user.
     * 
     * @return the currency code
     * @see com.cyrinor.beehive.core.capi.request.Session#setCurrencyCode(java.lang.String)
     * @see com.cyrinor.beehive.core.capi.request.Request
     * 
     * @deprecated
     */
    @Deprecated
    String getCurrencyCode();

    /**
     * Define the currency code of the Session.
     *
     * @param currencyCode the currency code of the session
     * @see com.cyrinor.beehive.core.capi.request.Session#getCurrencyCode()
     * @see com.cyrinor.beehive.core.capi.request.Request
     * 
     * @deprecated
     */
    @Deprecated
    void setCurrencyCode(String currencyCode);

    /**
     * Returns the current currency. If this is not valid, the session does not
     * have a valid currency of this application, or could not be fixed with
     * information from the user.
     * 
     * @return the currency
     * @deprecated
     */
    @Deprecated
    Currency getCurrency();

    /**
     * Sets the current currency of the Session.
     * 
     * @param currency the currency
     * @deprecated
     */
    @Deprecated
    void setCurrency(Currency currency);

    /**
     * Returns the id of the Personalization Group saved in the session. The
     * Personalization Group is identified either by the request parameter
     * <code>CatalogID</code> or by a user-specific saved override Dictionary.
     *
     * @see com.cyrinor.beehive.core.capi.request.Session#setPersonalizationGroupID(java.lang.String)
     * @see com.cyrinor.beehive.core.capi.request.Request
     *
     * @return the personalization group id
     */
    String getPersonalizationGroupID();

    /**
     * Set the ID of the Personalization Group for the Session. The expression
     * <i>Personalization Group </i> relates directly to the former
     * terms <i>catalog</i> or <i>shop</i>.
     *
     * @param pgid the id of personalization group
     * @see com.cyrinor.beehive.core.capi.request.Session#getPersonalizationGroupID()
     * @see com.cyrinor.beehive.core.capi.request.Request
     */
    void setPersonalizationGroupID(String pgid);

    /**
     * Returns The Time Zone ID of the Session. It is only defined if a pipeline
     * has set <code>TimeZoneID</code> in the pipeline dictionary before. It
     * identifies the savedTimeZone object of the Session.
     *
     * @return the timezone id
     * @see com.cyrinor.beehive.core.capi.request.Session#setTimeZoneID(java.lang.String)
     */
    String getTimeZoneID();

    /**
     * Sets the ID of the Time Zone Object.
     *
     * @param timezoneID the ID of the time zone
     */
    void setTimeZoneID(String timezoneID);

    /**
     * Returns the Authentication State, e.g. the Login/Logout state. It can be
     * either > Login or > Logout.<br>
     * After instantiation, the status is > Logout.
     *
     * @return the authentication state
     * @see com.cyrinor.beehive.core.capi.request.Session#setAuthenticationState(int)
     */
    int getAuthenticationState();

    /**
     * Sets the Authentication State of the Session. The state is evaluated by
     * the pipeline that a user has a valid authentication for a specific
     * Session.
     *
     * @param authenticationState the authentication state
     */
    void setAuthenticationState(int authenticationState);

    /**
     * Set the mode of the Session. The modes can be either
     * <code>Session.VOLATILE</code>, <code>Session.TRANSIENT</code> or
     * <code>Session.PERSISTENT</code>. Only persistent sessions are saved to
     * the database, or DWR, depending on the Application Server configuration.
     * For detailed discussion see the concept of Session Persistence.
     *
     * @param mode the mode
     */
    void setMode(int mode);

    /**
     * Get the mode of the Session. Possible modes are:
     * <code>Session.VOLATILE</code>, <code>Session.TRANSIENT</code>,
     * <code>Session.PERSISTENT</code>. Only persistent Sessions are updated in
     * the log before closing the Session. For detailed discussion see the
     * concept of Session Persistence.
     *
     * @return the mode
     */
    int getMode();

    /**
     * Checks the <code>mode</code>. The valid modes are
     * <code>Session.VOLATILE</code>, <code>Session.TRANSIENT</code>,
     * <code>Session.PERSISTENT</code>.
     *
     * @param mode the mode
     * @return <code>true</code> if the mode is valid, otherwise
     *         <code>false</code>
     */
    boolean isValidMode(int mode);

    /**
     * Returns the DomainID where the Session has been created.
     *
     * @return the domain ID
     */
    String getDomainID();

    /**
     * Returns the ID of the Session. This corresponds to the session ID sent
     * with the cookie.
     *
     * @return the session id
     */
    String getSessionID();

    /**
     * Registers a <code>sessionObserver</code> to this Session. If the Session
     * terminates, all stored observers will be informed, for example to clean
     * up local Session variables. A <code>sessionObserver</code> will only be
     * created if a session has actually been created.
     *
     * @param observer the session observer
     */
    void registerObserver(SessionObserver observer);

    /**
     * Destroys the Session and all created objects in the Session. This method
     * is called after removing the session from the persist cache.<br>
     * <b>Note</b>: If necessary, the Session has to be finished with a
     * {@link com.cyrinor.beehive.core.capi.request.Request#doRestart(
     *String,com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary,boolean)}
     * call before an endSession is performed before. Finish the call with the
     * third argument <code>closeSession == true</code> to close the session
     * immediately.
     */
    void sessionTerminated();

    /**
     * Sets the timeout interval in seconds after which a session is
     * invalidated.
     *
     * @param secondsBetweenRequests the timeout interval in seconds.
     *
     */
    void setMaxInactiveInterval(int secondsBetweenRequests);

    /**
     * Returns the timeout interval in seconds after which a session is
     * invalidated.
     *
     * @return timeout interval in seconds
     */
    int getMaxInactiveInterval();

    /**
     * Returns the last time the client sent a request associated with this
     * session. Returned are the number of milliseconds since midnight January
     * 1, 1970 GMT. Actions that the session manager should categorize as client
     * requests (e.g. a servlet invocations in a web application) will update
     * the accessed time.
     *
     * @return time representing the last time the client sent a request
     *         associated with this session
     */
    long getLastAccessedTime();

    /**
     * Creates an iterator over all dictionary keys in this session
     *
     * @return the iterator
     */
    Iterator createDictionaryKeyIterator();

    /**
     * Mark the session as data changed.
     *
     * @param dataChanged the value
     */
    void setDataChanged(boolean dataChanged);

    /**
     * Mark the session as data dictionary changed.
     *
     * @param dictChanged the value
     */
    void setDictChanged(boolean dictChanged);

    /**
     * Sets the synchronization flag for the session.
     *
     * @param synchronizationFlag the new value
     */
    void setSynchronizationFlag(boolean synchronizationFlag);

    /**
     * A synchronization with the second level cache is forced.
     *
     * @return the synchronization flag
     */
    boolean getSynchronizationFlag();

    /**
     * This flag indicates whether the session being monitored needs to be
     * restored from the secondary cache or persistent store on the next access.
     *
     * @return <code>true</code> or <code>false</code>
     */
    boolean isRestoringRequired();

    /**
     * Returns <code>false</code>, if no current request has been created, e.g.
     * setRestoreRequiredFlag() in SessionMgrImpl is called from an asynchronous
     * remote update.
     *
     * @return yes/no
     */
    boolean hasCurrentRequests();
    
    /**
     * Puts a new or replaces a transient object inside the transient object cache of
     * this session. All objects in this cache get lost whenever this session is synchronized
     * to the persistence layer. An object is put into the transient objects cache by this
     * method if the <b>key</b> isn't empty. Storing of this session has no effect on this
     * cache. The objects kept in this cache are available as long as this session is active.
     * 
     * @param key a key by which the object can be accessed later. 
     * @param object the object to be stored.
     * 
     * @see Session#getTransientObject(String)
     * @see Session#removeTransientObject(String)
     * @see Session#clearTransientObjectsContainer()
     */
    void putTransientObject(String key, Object object);
    
    /**
     * Gets the transient object identified by its key. Returns null if
     * no object with this key exists in this session's transient objects cache.
     * The objects kept in this cache are available as long as this session is active.
     * 
     * @param key a key by which the object can be accessed several times.
     * @return the transient object or null
     * 
     * @see Session#putTransientObject(String, Object)
     * @see Session#removeTransientObject(String)
     * @see Session#clearTransientObjectsContainer()
     */
    Object getTransientObject(String key);

    /**
     * Removes the transient object identified by its key from the transient objects cache.
     * The objects kept in this cache are available as long as this session is active.
     * 
     * @param key the key of the object to be removed
     * 
     * @see Session#getTransientObject(String)
     * @see Session#putTransientObject(String, Object)
     * @see Session#clearTransientObjectsContainer()
     */
    void removeTransientObject(String key);

    /**
     * Removes all entries and contained objects from the transient objects cache. The
     * transient objects cache is empty afterwards. Its garbage collection is
     * initiated.
     * The objects kept in this cache are available as long as this session is active.
     * 
     * @see Session#getTransientObject(String)
     * @see Session#putTransientObject(String, Object)
     * @see Session#removeTransientObject(String)
     */
    void clearTransientObjectsContainer();
}
