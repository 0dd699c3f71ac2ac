package com.cyrinor.beehive.core.internal.request;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * This is the factory class for implementing objects of class 
 * SessionInformation.
 */
public class SessionInformationPOFactory extends Factory
{   
    /**
     * Matches the class name returned by SessionInformationPO.getFactoryName.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.request.SessionInformationPO";   
    
    /**
     *  Constructor of the class.
     *  @param anEngine the engine for persistence
     *  @param aClassDescription the class description
     */
    public SessionInformationPOFactory(ORMEngine anEngine, ClassDescription aClassDescription)
    {
        super(anEngine, aClassDescription);
        // Fills the static descriptions shared by every SessionInformationPO; each new factory
        // overwrites them, and the PO accessors need them set before use. Each name passed here
        // must match an attribute name in the class description.
        SessionInformationPO.sessionIDAttribute             = aClassDescription.getAttributeDescription("sessionID");
        SessionInformationPO.domainIDAttribute              = aClassDescription.getAttributeDescription("domainID");
        SessionInformationPO.userIDAttribute                = aClassDescription.getAttributeDescription("userID");
        SessionInformationPO.authenticationStateAttribute   = aClassDescription.getAttributeDescription("authenticationState");
        SessionInformationPO.languageAttribute              = aClassDescription.getAttributeDescription("language");
        SessionInformationPO.currencyAttribute              = aClassDescription.getAttributeDescription("currency");
        SessionInformationPO.personalizationGroupIDAttribute = aClassDescription.getAttributeDescription("personalizationGroupID");
        SessionInformationPO.dictionaryAttribute            = aClassDescription.getAttributeDescription("dictionary");
        SessionInformationPO.expiresAttribute               = aClassDescription.getAttributeDescription("expires");
    }
    
    /**
     *  Creates a new 'SessionInformationObject'.
     * @return the created 'SessionInformation' object. 
     */
    public SessionInformationPO create(String sessionID,String domainID)
    {
        // The key pairs session ID and domain ID; both must be non-null, because the key's
        // hashCode and equals dereference them.
        SessionInformationPOKey key = new SessionInformationPOKey(sessionID,domainID);
        // No lookup is done first, so callers must not create a key that already exists.
        return (SessionInformationPO)getEngine().getPersistenceManager().createObject(key, getClassDescription());
    }
    
    public void remove(SessionInformationPOKey key)
    {
        // Removing a key that has no object is a no-op.
        SessionInformationPO po = getObjectByPrimaryKey(key);
        if (po != null)
        {
           po.remove();
        }
    }    

    /**
     *  Finds an existing 'SessionInformationObject' with specified SessionInformationPOKey.
     * @param key the object key
     * @return the 'SessionInformationObject' object 
     * @throws FinderException if the object could not be found
     */
    public SessionInformationPO findByPrimaryKey(SessionInformationPOKey key) throws FinderException
    {
        // Throws FinderException when nothing is found, while getObjectByPrimaryKey returns null
        // instead.
        return (SessionInformationPO) super.findByPrimaryKeyObject(key);
    }
    
    /**
     *  Get an existing 'SessionInformationObject' with specified SessionInformationPOKey.
     * @param key the object key
     * @return the 'SessionInformationObject' object, or null
     */
    public SessionInformationPO getObjectByPrimaryKey(SessionInformationPOKey key)
    {
        // Returns null when nothing is found, and never throws FinderException.
        return (SessionInformationPO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     *  Finds an existing 'SessionInformationObject' with specified SessionInformationPOKey.
     * @param key the object key
     * @param findmode the findmode
     * @return the 'SessionInformationObject' object 
     * @throws FinderException if the object could not be found
     */
    public SessionInformationPO findByPrimaryKey(SessionInformationPOKey key, FindMode findmode) throws FinderException
    {
        // Same as the one-argument form, with the lookup controlled by findmode.
        return (SessionInformationPO) super.findByPrimaryKeyObject(key, findmode);
    }
    
    
    /**
     *  Get an existing 'SessionInformationObject' with specified SessionInformationPOKey.
     * @param key the object key
     * @param findmode the findmode
     * @return the 'SessionInformationObject' object, or null
     */
    public SessionInformationPO getObjectByPrimaryKey(SessionInformationPOKey key, FindMode findmode)
    {
        // Same as the one-argument form, with the lookup controlled by findmode, and null when
        // nothing is found.
        return (SessionInformationPO) super.getObjectByPrimaryKeyObject(key, findmode);
    }
    
}
