package com.cyrinor.beehive.core.internal.localization;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectPO;
import com.cyrinor.beehive.core.capi.localization.LocalizationRepository;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

/**
 * Persistent object for localization repositories. A localization
 * repository represents a repository domain, an owning domain and
 * an application.
 *
 */
public class LocalizationRepositoryPO extends PersistentObjectPO implements LocalizationRepository
{
    
    /**
     * repositoryDomainID
     */
    public static AttributeDescription repositoryDomainIDAttribute = null;
    
    /**
     * appID
     */
    public static AttributeDescription appIDAttribute = null;
    
    
    /**
     * Constructed by the ORM factory with the primary key of the row.
     */
    public LocalizationRepositoryPO(ORMObjectFactory factory, LocalizationRepositoryPOKey key)
    {
        super(factory, key);
    }
    
    /**
     * Gets the Domain of the owner of this Localization repository
     *
     * @return the Domain of the owner of this Localization repository
     */
    @Override
    public Domain getOwningDomain()
    {
        // The owning domain is the inherited domain ID, not the repository domain ID.
        return getDomainMgr().getDomainByUUID(super.getDomainID());
    }
    
    /**
     * Gets the Domain of the repository domain
     *
     * @return  the Domain of the repository domain
     */
    @Override
    public Domain getRepositoryDomain()
    {
        return getDomainMgr().getDomainByUUID(getRepositoryDomainID());
    }




    /**
     * @see  com.cyrinor.beehive.core.capi.domain.PersistentObjectPO#getFactoryName()
     */
    @Override
    public String getFactoryName()
    {
        // The runtime class name is used, so a subclass reports its own name.
        return getClass().getName();
    }
    
    


    /**
     * Loads this persistent object.
     */
    @Override
    public void load()
    {
        // Loading is done by refreshing the attribute values.
        refresh();
    }

    /**
     * On change.
     * Invoked when object changes.
     *
     */
    @Override
    public void onChange()
    {
        super.onChange();
    }
    
    // attribute repositoryDomainID

    /**
    * Gets the value of the repositoryDomainID attribute.
    *
    * @return  the value of the repositoryDomainID attribute, or an empty string if it is not set.
    */
    public String getRepositoryDomainID()
    {
        String value = ((String)getAttributeValue(repositoryDomainIDAttribute));
        // A stored null is returned as an empty string. Use getRepositoryDomainIDNull to tell the
        // two apart.
        return (value != null) ? value : "";
    }
    
    /**
    * Sets the value of the repositoryDomainID attribute.
    *
    * @param   aValue New value of the attribute.
    */
    public void setRepositoryDomainID(String aValue)
    {
        // onChange runs only when setAttributeValue reports a change.
        if (setAttributeValue(repositoryDomainIDAttribute, aValue))
        {
            onChange();
        }
    }


    /**
    * Gets the null status of the repositoryDomainID attribute.
    */
    public boolean getRepositoryDomainIDNull()
    {
        return getAttributeValue(repositoryDomainIDAttribute) == null;
    }
    
    /**
    * Sets the repositoryDomainID attribute to null.
    *
    * @param   aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
    */
    public void setRepositoryDomainIDNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(repositoryDomainIDAttribute, null))
        {
            onChange();
        }
    }

    
    // attribute appID

    /**
    * Gets the value of the appID attribute.
    *
    * @return  the value of the appID attribute, or an empty string if it is not set.
    */
    @Override
    public String getAppID()
    {
        String value = ((String)getAttributeValue(appIDAttribute));
        // A stored null is returned as an empty string. Use getAppIDNull to tell the two apart.
        return (value != null) ? value : "";
    }
    
    /**
    * Sets the value of the appID attribute.
    *
    * @param   aValue New value of the attribute.
    */
    public void setAppID(String aValue)
    {
        if (setAttributeValue(appIDAttribute, aValue))
        {
            onChange();
        }
    }


    /**
    * Gets the null status of the appID attribute.
    */
    public boolean getAppIDNull()
    {
        return getAttributeValue(appIDAttribute) == null;
    }
    
    /**
    * Sets the appID attribute to null.
    *
    * @param   aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
    */
    public void setAppIDNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(appIDAttribute, null))
        {
            onChange();
        }
    }

    

    /**
     * Returns DomainMgr
     * @return DomainMgr
     */
    private DomainMgr getDomainMgr()
    {
        // Resolved through NamingMgr on each call rather than held in a field.
        return NamingMgr.getManager(DomainMgr.class);
    }
}
