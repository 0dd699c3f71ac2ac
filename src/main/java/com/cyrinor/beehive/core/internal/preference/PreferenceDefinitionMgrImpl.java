package com.cyrinor.beehive.core.internal.preference;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.preference.DomainPreferenceMgr;
import com.cyrinor.beehive.core.capi.preference.Preference;
import com.cyrinor.beehive.core.capi.preference.PreferenceDefinition;
import com.cyrinor.beehive.core.capi.preference.PreferenceDefinitionMgr;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;

import java.util.Iterator;

import javax.inject.Inject;

/**
 * Creates, looks up and removes preference definitions. Names are unique, and every definition is
 * created in the system domain.
 */
public class PreferenceDefinitionMgrImpl implements PreferenceDefinitionMgr
{
    @Inject
    private PreferenceDefinitionPOFactory preferenceDefinitionPOFactory;
    
    @Inject
    private DomainPreferenceMgr domainPreferenceMgr; 
    
    @Inject
    private DomainMgr domainMgr;
    
    @Inject
    private UUIDGenerator uuidGen;
    
    /**
     * Static, so the system domain UUID is looked up once and then shared by every instance of
     * this manager.
     */
    private static String systemDomainID = null;
    
    /**
     * Creates a preference definition with an internally generated UUID.
     * 
     * @param name <code>String</code>, the name of the new preference definition
     * 
     * @return the PreferenceDefinition instance which has been created 
     * @exception CreateException - a preference definition for the given name could
     *      not be created because of the given name.
     */
    @Override
	public PreferenceDefinition createPreferenceDefinition(String name) throws CreateException
    {
        return createPreferenceDefinition(uuidGen.createUUIDString(), name);
    }
    
    /**
     * Creates a preference definition with a given UUID
     * 
     * @param uuid <code>String</code>, the uuid the preference definition instance gets
     * @param name <code>String</code>, the name of the new preference definition 
     * 
     * @return the PreferenceDefinition instance which has been created 
     * @exception CreateException if no name is given or a preference definition with this name already exists.
     */
    @Override
	public PreferenceDefinition createPreferenceDefinition(String uuid, String name) throws CreateException
    {
        if (name == null) 
        {
            throw new CreateException("Group name must be specified.");
        }
        // Names must be unique because definitions are fetched by name as an alternate key. A
        // second create with the same name throws instead of adding a duplicate.
        if (getPreferenceDefinition(name) != null)
        {
            throw new CreateException("A preference definition for " + name + " already exists.");
        }
        // New definitions always belong to the system domain, whichever domains later hold
        // preferences for them.
        PreferenceDefinitionPO preferenceDefinition = preferenceDefinitionPOFactory.create(uuid,getSystemDomainID(),name); 
        
        return preferenceDefinition;
    }
    
    /**
     * Gets the preference definition for the given name (as an alternative Key).
     * @param name the name of the searched preference definition
     * @return the preference definition instance or <code>null</code> if an
     * instance with the given name does not exist.
     */
    @Override
	public PreferenceDefinition getPreferenceDefinition(String name)
    {
        return preferenceDefinitionPOFactory.getObjectByAlternateKey(new PreferenceDefinitionPOAlternateKey(name));
    }
    
    /**
     * Removes a preference definition together with all its domain preferences.
     * @param definition The PreferenceDefinition to delete.
     * @exception RemoveException - the persistance layer was not able to remove the given 
     *  preference definition. 
     */
    @Override
	public void removePreferenceDefinition(PreferenceDefinition definition)
        throws RemoveException
    {
        if(definition!=null)
        {
            // Domain preferences are removed first, so none is left referring to a removed
            // definition. A null definition is ignored.
            Iterator<? extends Preference> it = definition.createDomainPreferencesIterator();            
            while(it.hasNext())
            {
                domainPreferenceMgr.removePreference(it.next());
            }
            ((PreferenceDefinitionPO)definition).remove();
        }
    }

    /**
     * Returns the GUID of the systemdomain.
     * 
     * @return String the GUID of the system domain
     */
    private String getSystemDomainID() throws SystemException
    {
        if (systemDomainID == null)
        {
            systemDomainID = domainMgr.getSystemDomain().getUUID();
        }
        return systemDomainID;
    }
}
