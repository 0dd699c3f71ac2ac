package com.cyrinor.beehive.core.internal.request;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.core.internal.storage.Storage;
import com.cyrinor.beehive.core.internal.storage.StorageException;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionActivationListener;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;
import javax.servlet.http.HttpSessionContext;
import javax.servlet.http.HttpSessionEvent;

import org.apache.commons.codec.binary.Hex;

/**
 * This class implements the <code>javax.servlet.http.HttpSession</code>
 * interface for the storefront application.
 * 
 * @see com.cyrinor.beehive.core.internal.storage.Storage
 */
public class StorefrontSession extends SessionImpl implements HttpSession
{
    /** Static string used in Unique Session ID */
    public static final String STOREFRONT_PREFIX = "SF";

    /**
     * Starts true in the constructor and turns false on the first setLastAccessedTime call;
     * isNew() reports it.
     */
    private        boolean                                               isNew;
    /**
     * Once true, attribute access and isNew() throw IllegalStateException and a further
     * invalidate() only logs a warning. The shown code never resets it.
     */
    private        boolean                                               isInvalidated            = false;
    /**
     * Starts true so the first restore() can do a full restore; see restore() for when it is
     * cleared.
     */
    private        boolean                                               restoreRequired          = true;
    /**
     * Keyed by attribute name, and holds only values that implement the listener interface, next
     * to the general dictionary. Hashtable rejects null keys and values.
     */
    private        Hashtable<String, HttpSessionBindingListener>         bindingListeners;
    private        Hashtable<String, HttpSessionActivationListener>      activationListeners;

	private        ServletContext                                        servletContext           = null;

	private        String                                                secureToken;
	/**
	 * Read without a lock in hasSecureTokenBeenAccepted(). Volatile makes a write from one request
	 * thread visible to others. The shown code only ever sets it to true.
	 */
	private volatile boolean                                             secureTokenAccepted      = false;

    /** Special flag is set true when 'preventPersistentMode()' method is called. */
    private        boolean                                               preventPersistentStorage = false;

	/**
	 * Algorithm name passed to SecureRandom.getInstance. If the runtime lacks it,
	 * createSecureToken falls back to a UUID.
	 */
	private static String                                                RNG                      = "SHA1PRNG";


    public StorefrontSession(String aSessionID, String aDomainID, User user)
    {
        // call super
        super(aSessionID, aDomainID, user);

        // init binding listeners
        bindingListeners = new Hashtable<String,HttpSessionBindingListener>(5);
        // Kept apart from bindingListeners because an attribute may implement either or both
        // interfaces. The capacity of 5 is only the initial size.
        activationListeners = new Hashtable<String,HttpSessionActivationListener>(5);

        // set isNew flag for storefront session
        isNew = true;

        // set the invalidate flag to false
        isInvalidated = false;
    }

    /**
     *  @return the secure token string for this session
     */
    String getSecureToken()
    {
    	return secureToken;
    }

    /**
     * Sets a secure token string for this session.
     *
     * @param token - a secure token string for this session
     * @throws IllegalStateException - if this session already has a secure token. Tokens
     * 				cannot be reset or replaced once set.
     */
    synchronized void setSecureToken(String token)
    {
		// A token can be set once, and a second call fails even with the same value. Synchronized
		// so two callers cannot both see null and both set it.
		if (secureToken != null) {
			throw new IllegalStateException("The session already has a secure token.");
		}
		secureToken = token;
    }

    /**
     * Assigns a new token and returns it. On the normal path, 32 random bytes become 64 lowercase
     * hex characters. On the fallback path the token is a UUID string, so callers must not rely on
     * a fixed length or format.
     */
    synchronized String createSecureToken()
    {
    	// try to generate it using a secure RNG
    	try {
			byte[] tokenBytes = new byte[32];
			SecureRandom secureRandom = SecureRandom.getInstance(RNG);
			secureRandom.nextBytes(tokenBytes);
			secureToken = Hex.encodeHexString(tokenBytes);
		}
    	// or default to UUID if there's a problem
		catch (NoSuchAlgorithmException ex) {
			Logger.error(this, "Invalid random number generator algorithm: '" + RNG + "'.", ex);
			secureToken = UUIDMgr.getInstance().createUUIDString();
		}

		return secureToken;
    }

    /**
     * @return whether the secure token for this session has been accepted.
     */
    boolean hasSecureTokenBeenAccepted()
    {
    	return secureTokenAccepted;
    }

    /**
     * Call once a secure token has been accepted.
     */
    void secureTokenHasBeenAccepted()
    {
    	// The shown code has no way back to false, so acceptance lasts for the life of this
    	// object.
    	secureTokenAccepted = true;
    }

    /**
     * Checks if the passed mode is a valid
     * <code>StorefrontSession</code> mode.
     * 
     * @param  mode  storefront session mode to check
     * 
     * @return  <code>true</code> if the passed mode is valid,
     *          <code>false</code> otherwise
     * 
     */
    @Override
    public boolean isValidMode(int mode)
    {
        // Valid modes are 0, 1 and 2. Mode 2 is the one that store() persists and that triggers
        // activation callbacks.
        return ((mode == 0) || 
                (mode == 1) || 
                (mode == 2));
    }

    /**
     * Get the unique session ID for this session.
     * 
     * @return  the unique session ID for this session
     * 
     */
    @Override
	public String getUniqueSessionID()
    {
        // use only the first 24 chars of session id
        String sessionID = getSessionID().substring(0, Math.min(getSessionID().length(), 24));
        // create a unique session id consisting
        // of the session type prefix and the session id
        return STOREFRONT_PREFIX + sessionID;
    }

    /**
     * This method is called to inform the session that it has been terminated.
     *
     */
    @Override
	public void sessionTerminated()
    {
    	// first perform the core session termination actions
    	super.sessionTerminated();

    	// then invalidate (call back listeners)
        invalidate();
    }

    /**
     * This method is called to set the servlet context for a newly
     * created session.
     */
    public void setServletContext(ServletContext ctx)
    {
    	servletContext = ctx;
    }

    public ServletContext getServletContext()
    {
    	return servletContext;
    }

    /**
     * Returns the object associated with the name in this session.
     * The given name must not be <tt>null</tt>. 
     * 
     * @param name a string specifying the name of the object
     * @return the object with the specified name
     * @exception IllegalStateException if this method is called on an
     * already invalidated session
     * @see HttpSession#getAttribute(String)
     */
    public Object getAttribute(String name) throws IllegalStateException
    {
        // Checked before any read so that access after invalidate() fails with
        // IllegalStateException, as HttpSession specifies.
        if (isInvalidated)
        {
            throw new IllegalStateException("Session is invalid");
        }
        return getObject(name);
    }

    /**
     * Returns an Enumeration of String objects 
     * containing the names of the objects bound to this session. 
     *
     * @return an Enumeration of String objects specifying the 
     * names of all the objects bound to this session
     * @exception IllegalStateException if this method is called on an
     * already invalidated session
     * @see HttpSession#getAttributeNames
     */
    public Enumeration getAttributeNames() throws IllegalStateException
    {
        if (isInvalidated)
        {
            throw new IllegalStateException("Session is invalid");
        }
        // Returns the keys of the underlying dictionary, including attributes stored without
        // listeners.
        return dictionary.keys();
    }

   /**
    * Binds an object to this session, using the name specified. 
    * If an object of the same name is already bound to the session,
    * the object is replaced. <p>
    *
    * If the value passed in is null, this has the same effect as calling 
    * removeAttribute(). <p>
    * 
    * If the value passed is a HttpSessionBindingListener then the method
    * valueBound is called to notify the listener.
    *
    * @param name the name to which the object is bound; 
    * cannot be null
    * @param object the object to be bound, may be null to ensure that no object
    * with the name exists
    * @exception IllegalStateException if this method is called on an
    * already invalidated session
    * 
    * @see HttpSession#setAttribute(String, Object)
    */
    public void setAttribute(String name, Object object) throws IllegalStateException
    {
        if (isInvalidated)
        {
            throw new IllegalStateException("Session is invalid");
        }
        
        // a null object removes the attribute
        if (object == null)
        {
            // A null value removes the attribute, so unbind callbacks run exactly as for
            // removeAttribute.
            removeAttribute(name);
            return;
        }
        
        // put the object into the dictionary of this session
        putObject(name, object);

        // type HttpSessionbindingListener
        if (object instanceof HttpSessionBindingListener)
        {
            HttpSessionBindingListener listener = (HttpSessionBindingListener)object;

            // The value is already in the dictionary before any callback, so a listener that reads
            // the session in valueBound finds itself bound.
            if (bindingListeners.get(name) != null)
            {
                // unbind the replaced listener and bind the new one
                HttpSessionBindingListener oldListener = bindingListeners.put(name, listener);
                // Hashtable.put returns the previous listener, which is non-null here because get
                // just found one. The old listener learns of its unbinding before the new one
                // learns of its binding.
                oldListener.valueUnbound(new HttpSessionBindingEvent(this, name));
                listener.valueBound(new HttpSessionBindingEvent(this, name));
            }
            else
            {
                bindingListeners.put(name, listener);
                listener.valueBound(new HttpSessionBindingEvent(this, name));                
            }
        }
        else
        {
            // a value that is not a binding listener still unbinds a listener it replaces
            HttpSessionBindingListener replacedListener = bindingListeners.remove(name);
            if (replacedListener != null)
            {
                replacedListener.valueUnbound(new HttpSessionBindingEvent(this, name));
            }
        }
        
        // type HttpSessionActivationListener
        if (object instanceof HttpSessionActivationListener)
        {
            // Only recorded here. Activation callbacks fire later in restore() and store(), and
            // only while the mode is 2.
            activationListeners.put(name, (HttpSessionActivationListener)object);
        }
        else
        {
            activationListeners.remove(name);
        }
    }

    /**
     * Removes the object bound with the specified name from this session. 
     * If the session does not have an object bound with the specified name,
     * this method does nothing.
     * 
     * @param name the name of the object to remove from this session
     * @exception IllegalStateException if this method is called on an
     * already invalidated session
     */
    public void removeAttribute(String name) throws IllegalStateException
    {
        if (isInvalidated)
        {
            throw new IllegalStateException("Session is invalid");
        }

        // remove from dictionary of this session
        removeObject(name);

        // type HttpSessionbindingListener
        Object value = bindingListeners.remove(name);
        // Unbinding is signalled only for names that held a binding listener. Other names see only
        // the dictionary removal.
        if (value != null)
        {
            HttpSessionBindingListener listener =
                (HttpSessionBindingListener)value;
            listener.valueUnbound(new HttpSessionBindingEvent(this, name));
        }

        // type HttpSessionActivationListener
        activationListeners.remove(name);
    }

   /**
     * Returns a string containing the unique identifier assigned
     * to this session. 
     * @return a string specifying the identifier assigned to this session
     * @see HttpSession#getId()
     */
    @Override
    public String getId()
    {
        return getSessionID();
    }

    /**
     * Sets the last accessed time of the session.
     */
    @Override
    public void setLastAccessedTime(long time)
    {
        super.setLastAccessedTime(time);
        // Any access-time update, whatever its value, marks the session as known to the client.
        isNew = false;
    }

     /**
     * @deprecated
     * @see HttpSession#getSessionContext()
     */
    @Deprecated
	public HttpSessionContext getSessionContext()
    {
        // Ignore.  See javax.servlet.http.HttpSession#getSessionContext().
        return null;
    }

    /**
     * @deprecated
     * @see HttpSession#getAttribute(String)
     */
    @Deprecated
	public Object getValue(String name) throws IllegalStateException
    {
        return getAttribute(name);
    }

    /**
     * @deprecated
     * @see HttpSession#setAttribute(String, Object)
     */
    @Deprecated
	public void putValue(String name, Object value) throws IllegalStateException
    {
        setAttribute(name, value);
    }

    /**
     * @deprecated
     * @see HttpSession#removeAttribute(String)
     */
    @Deprecated
	public void removeValue(String name) throws IllegalStateException
    {
        removeAttribute(name);
    }

    /**
     * @deprecated
     * @see HttpSession#getAttributeNames()
     */
    @Deprecated
	public String[] getValueNames() throws IllegalStateException
    {
        // Same guard as getAttributeNames, kept because this path reads the dictionary directly.
        if (isInvalidated)
        {
            throw new IllegalStateException("Session is invalid");
        }
        
        // The array is sized from size() before iterating. Names come in the dictionary's key
        // order.
        int n = dictionary.size();
        String[] names = new String[n];
        int i = 0;

        Iterator<String> keyIterator = dictionary.keySet().iterator();
        while (keyIterator.hasNext())
        {
            names[i++] = keyIterator.next();
        }
        
        return names;
    }

    /**
     * Invalidates the session and unbinds any objects bound to it.
     * Calling it on an already invalidated session only logs a warning.
     */
    public void invalidate() throws IllegalStateException
    {
        // if this storefront session is already invalidated
        // log a warning and return
        if (isInvalidated)
        {
            // A second call only warns. This also stops recursion when a listener's valueUnbound
            // calls invalidate() again.
            Logger.warn(this, "Storefront session '{}' will be invalidated again", getSessionID());
            return;
        }

        // set invalidated to true
        isInvalidated = true;

        // destroy all bindings
        // callback on an HTTP binding listener
        if (bindingListeners.size() > 0)
        {
            // The flag is already set, so a listener that touches attributes during valueUnbound
            // gets IllegalStateException. Each listener is unbound once, and then the table is
            // cleared.
            Enumeration<String> bindings = bindingListeners.keys();
            while (bindings.hasMoreElements())
            {
                String  name = bindings.nextElement();
                HttpSessionBindingListener value = bindingListeners.get(name);
                value.valueUnbound(new HttpSessionBindingEvent(this, name));
            }
            bindingListeners.clear();
        }

        // destroy all activation listeners
        if (activationListeners.size() > 0)
        {
            // Activation listeners get no callback on invalidation; they are just dropped.
            activationListeners.clear();
        }
    }

    /**
     * Returns true if the client does not yet know about the session.
     * @return true if the server has created a session, but the client has not
     * yet joined.
     * @exception IllegalStateException if this method is called on an
     * already invalidated session
     */
    public boolean isNew() throws IllegalStateException
    {
        if (isInvalidated)
        {
            throw new IllegalStateException("Session invalid");
        }
        return isNew;
    }

    /**
     *  Check if restore of session is required.
     *
     * @return true if restore required, false otherwise
     */
    @Override
    public boolean isRestoringRequired()
    {
    	return restoreRequired;
    }

    /**
     * Restores the session from the given storage. <p>
     *
     * A full restore is done while a restore is required and the session
     * mode persists. Otherwise the session is only restored if its
     * synchronization flag is set.
     *
     * @param  aStorage  the storage to restore the session from
     * @return true if this session has been restored
     * 
     */
    @Override
    public synchronized boolean restore(Storage aStorage)
    {
        // A full restore happens only for modes above 0 while restoreRequired holds. Otherwise the
        // storage is read only when the synchronization flag is set.
        boolean rtn = false;
            
        if (restoreRequired && getMode() > 0)
        {
        	// After a full restore, restoreRequired stays true only if restoreState returned true
        	// and the SessionMgr has restored-session checks enabled. A false result clears it,
        	// while a StorageException leaves it set so the next call tries again.
        	try
        	{
	            // restore the session from the storage
				rtn = aStorage.restoreState(this);

	            // if the activiation of the session was persistent then callback
				// the activation listener (after successful restore)
				if (getMode() == 2 && rtn)
				{
	            	// Listeners receive sessionDidActivate only in mode 2 and only when
	            	// restoreState returned true. Each listener gets its own event.
	            	if (activationListeners.size() > 0)
	            	{
						Enumeration<String> actListeners = activationListeners.keys();
		            	while (actListeners.hasMoreElements())
		            	{
	                        String name = actListeners.nextElement();
                            HttpSessionActivationListener value = activationListeners.get(name);
	                        value.sessionDidActivate(new HttpSessionEvent(this));
	                    }
	                }
	            }

                // reset the restoreRequired flag
        		restoreRequired = rtn && ((SessionMgrImpl)NamingMgr.getInstance().lookupManager("SessionMgr")).isCheckRestoredSessionsEnabled();
        	}
        	catch (StorageException e)
        	{
                Logger.error(this, "[core] Exception", e);
        	}
        }
        else if (getSynchronizationFlag())
        {
            // if the session is not restored and there are copy information...
           	try
        	{
                // restore() is synchronized, so this read and the clearing of the flag do not
                // interleave with another restore of this session.
                rtn = aStorage.restoreState(this);
                // Cleared only after restoreState returns normally. On a StorageException the flag
                // stays set, and the next restore() reads again.
                setSynchronizationFlag(false);

                // if the activiation of the session was persistent then callback
                // the activation listener (after successful restore)
                if (getMode() == 2 && rtn)
                {
                    if (activationListeners.size() > 0)
                    {
                        Enumeration<String> actListeners = activationListeners.keys();
                        while (actListeners.hasMoreElements())
                        {
                            String name = actListeners.nextElement();
                            HttpSessionActivationListener value = activationListeners.get(name);
                            value.sessionDidActivate(new HttpSessionEvent(this));
                        }
                    }
                }
            }
            catch (StorageException e)
            {
                Logger.error(this, "[core] Exception", e);
            }
        }

        return rtn;
    }

    /**
     * Stores the session in the given storage. The session is
     * only stored if the mode is <code>PERSISTENT</code>. In this case the
     * <code>sessionWillPassivate</code> callbacks of the specified session
     * activation listeners are called. This method is not synchronized.
     * 
     * @param  aStorage  the storage to store the session in
     * 
     */
    @Override
    public void store(Storage aStorage)
    {
        // only persistent sessions are stored
        if (getMode() == 2)
        {
            // Listeners are told before storeState, so anything they change for passivation goes
            // into the stored state.
            if (activationListeners.size() > 0)
            {
                Enumeration<String> actListeners = activationListeners.keys();
                while (actListeners.hasMoreElements())
                {
                    String name = actListeners.nextElement();
                    HttpSessionActivationListener value = activationListeners.get(name);
                    value.sessionWillPassivate(new HttpSessionEvent(this));
                }
            }

            try
            {
                // Failures are logged, not thrown, so the caller cannot tell a stored session from
                // a failed one.
                aStorage.storeState(this);
            }
            catch (StorageException e)
            {
                Logger.error(this, "[core] Exception", e);
            }
        }
    }

    /**
     * Removes this session from the given storage. <p>
     *
     * This method is not synchronized.
     *
     * @param  aStorage  the storage to remove the session from
     * @return <code>true</code> if this session has been removed, otherwise
     *         <code>false</code>
     * 
     */
    @Override
    public boolean remove(Storage aStorage)
    {
        boolean rtn = false;
        try
        {
            // A StorageException is logged and reported as false, the same result as a removal the
            // storage declined.
            rtn = aStorage.removeState(this);
        }
        catch (StorageException e)
        {
            Logger.error(this, "[core] Exception", e);
        }
        return rtn;
    }

    /**
     * Prevent to set session mode to 'PERSISTENT' mode by calling 'setMode' method. 
     * There are cases where application context requires such behavior. 
     * For example if user is already logged in and enter 'user name' and 'password', 
     * session mode should not be set to 'PERSISTENT' to prevent several occurrence of 
     * 'Already Bound' when 'User' object is put in the session, that holds references 
     * to 'Stack' object.
     */
    public void preventPersistentMode() {
        // This blocks only later setMode(2) calls. If the session is already in mode 2, the mode
        // and the flag stay unchanged.
        if(getMode() != 2){
            Logger.debug(this, "Prevent persistent session mode for session '{}'", getSessionID());
            preventPersistentStorage = true;        
        } else {
            Logger.warn(this, "StorefrontSession.preventPersistentMode() called while session is already set to PERSISTENT mode");            
        }
    }

    /**
     * Set the mode of the session.
     * 
     * @param newMode  mode of the session
     */
    @Override
    public synchronized void setMode(int newMode)
    {
        // The request is dropped without an exception, so the mode stays as it was. Every other
        // mode change goes through.
        if (newMode == 2 && preventPersistentStorage) {
            Logger.debug(this, "Set session '{}' to PERSISTENT while 'preventPersistentMode()' is already called.", getSessionID());
            return;
        }
        super.setMode(newMode);
    }

}
