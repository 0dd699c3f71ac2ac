package com.cyrinor.beehive.core.internal.objectpath;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;

/**
 * The SessionDictionaryLookup class represents the algorithm for
 * lookup path items from a dictionary implemented with the session.
 * <p>
 * This class is not thread safe.
 */
public class SessionDictionaryLookup extends LookupMethod
{
    /**
     * Any mode other than USE_FULL_NAME behaves as USE_CURRENT_NAME.
     */
    public static final int USE_FULL_NAME    = 0;
    public static final int USE_CURRENT_NAME = 1;
    
    private String          keyPrefix;
    
    private boolean         useFullName;

    /**
     * Constructor for using by Object path manager.
     * 
     * @param keyPrefix
     *            prefix to change on the path entry name
     * @param mode
     *            strategy to use the object path names
     */
    public SessionDictionaryLookup(String keyPrefix, int mode)
    {
        super();
        setKeyPrefix(keyPrefix);
        setMode(mode);
    }

    /**
     * Method to change the prefix of the dictionary key.
     * 
     * @param keyPrefix
     *            prefix to change
     */
    public void setKeyPrefix(String keyPrefix)
    {
        this.keyPrefix = keyPrefix;
    }

    /**
     * Method to get the actual prefix of the dictionary key.
     * 
     * @return actual prefix
     */
    public String getKeyPrefix()
    {
        return this.keyPrefix;
    }

    /**
     * Set mode to change the object path name into the dictionary name.
     * 
     * @param mode
     *            strategy to use the object path names
     */
    public void setMode(int mode)
    {
        this.useFullName = mode == USE_FULL_NAME;
    }
    
    /**
     * Method to get actual mode from object path name usage.
     * 
     * @return mode to use on object path name.
     */
    public int getMode()
    {
        return this.useFullName ? USE_FULL_NAME : USE_CURRENT_NAME;
    }
    
    /**
     * Lookup entry point for dictionary lookup.
     */
    @Override
    public LookupContext lookupObject(LookupContext context, ObjectPath path)
    {
        if (path == null)
        {
            return context;
        }
        
        // The key is the optional prefix followed by the full path name or the single item name.
        // For example, prefix "dict_" and name "Basket" give "dict_Basket".
        String name = this.useFullName ? path.getFullName() : path.getName();
        if (this.keyPrefix != null)
        {
            name = this.keyPrefix + name;
        }

        Session session = null;
        try
        {
            // A failure to get the session manager or the current session is only logged here.
            SessionMgr sessionMgr = (SessionMgr) NamingMgr.getInstance().lookupManager("SessionMgr");
            session = sessionMgr.getCurrentSession();
        }
        catch(Exception exp)
        {
            Logger.error(this, "[core] Exception", exp);
        }
        
        Object result = session != null ? session.getObject(name) : null;
        // A missing entry sets the current object to null, which ends a sequence lookup.
        context.setCurrent(result);
        // In full-name mode one hit resolves the whole path, so the context is finished. In
        // current-name mode the following items are still resolved.
        if (result != null && this.useFullName)
        {
            context.setFinished();
        }
        return context;
    }
}
