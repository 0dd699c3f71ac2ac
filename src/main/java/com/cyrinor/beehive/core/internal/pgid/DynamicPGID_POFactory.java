package com.cyrinor.beehive.core.internal.pgid;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

/**
 * Factory for {@link DynamicPGID_PO}.
 */
public class DynamicPGID_POFactory extends Factory
{
    /**
     * Must match the fully qualified class name that DynamicPGID_PO.getFactoryName returns.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.pgid.DynamicPGID_PO"; //$NON-NLS-1$


    /**
     * Constructs a factory for instances of the persistent class {@link DynamicPGID_PO}.
     * 
     * @param engine
     *            Engine responsible for this factory.
     * @param descriptor
     *            Description of the appropriate persistent class.
     */
    public DynamicPGID_POFactory(ORMEngine engine, ClassDescription descriptor)
    {
        // After the super call this descriptor fills the static attribute descriptions of
        // DynamicPGID_PO. Those statics are shared by all instances, so constructing another
        // factory overwrites them.
        super(engine, descriptor);

        // load all necessary AttributeDescriptions
        DynamicPGID_PO.startDateAttribute = descriptor.getAttributeDescription("startDate"); //$NON-NLS-1$
        DynamicPGID_PO.endDateAttribute = descriptor.getAttributeDescription("endDate"); //$NON-NLS-1$
        DynamicPGID_PO.originDescriptionAttribute = descriptor.getAttributeDescription("originDescription"); //$NON-NLS-1$
    }


    /**
     * Creates the backing DynamicPGID_PO.
     * 
     * @param UUID
     *            The UUID to be used for this object
     * @param domainID
     *            The domain of this object
     * @return a reference to a newly created DynamicPGID_PO backing object.
     */
    public DynamicPGID_PO create(String UUID, String domainID)
    {
        // The given UUID becomes the primary key.
        DynamicPGID_POKey primaryKey = new DynamicPGID_POKey(UUID);

        DynamicPGID_PO result = (DynamicPGID_PO)getEngine().getPersistenceManager().createObject(primaryKey,
                        getClassDescription());

        // The domain ID is written directly on the new object; the result of setAttributeValue is
        // not checked and onChange is not called.
        result.setAttributeValue(DynamicPGID_PO.domainIDAttribute, domainID);

        return result;
    }


    /**
     * Convenience method to create a backing DynamicPGID_PO for a given Domain object.
     * 
     * @param domain
     *            The domain to which this backing object will belong
     * @return a DynamicPGID_PO backing object
     */
    public DynamicPGID_PO create(Domain domain)
    {
        // A new UUID is generated for each call; domain must be non-null.
        return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID());
    }


    /**
     * Removes the DynamicPGID_PO object with the given primary key.
     * 
     * @param primaryKey
     *            Primary Key of the DynamicPGID_PO object to be removed.
     */
    public void remove(DynamicPGID_POKey primaryKey)
    {
        // Removing a missing key does nothing, unlike findByPrimaryKey, which throws.
        DynamicPGID_PO po = getObjectByPrimaryKey(primaryKey);
        if (po != null)
        {
            po.remove();
        }
    }


    /**
     * Gets the DynamicPGID_PO with the given primary key. If there is no such persistent object, <code>FinderException</code>
     * will be thrown.
     * 
     * @param primaryKey
     *            Primary key of the DynamicPGID_PO object.
     * @return The DynamicPGID_PO with the given primary key, otherwise an exception.
     * @exception FinderException
     *                Thrown, if there is no persistent DynamicPGID_PO object with the given primary key,
     */
    public DynamicPGID_PO findByPrimaryKey(DynamicPGID_POKey primaryKey) throws FinderException
    {
        // Throws FinderException when no object exists; getObjectByPrimaryKey returns null
        // instead.
        return (DynamicPGID_PO)super.findByPrimaryKeyObject(primaryKey);
    }


    /**
     * Gets the DynamicPGID_PO with the given primary key. If there is no such persistent object, <code>null</code>
     * will be returned. See also {@link #findByPrimaryKey(DynamicPGID_POKey)}.
     * 
     * @param primaryKey
     *            Primary key of the DynamicPGID_PO object.
     * @return The DynamicPGID_PO backing object identified by the given primary key.
     */
    public DynamicPGID_PO getObjectByPrimaryKey(DynamicPGID_POKey primaryKey)
    {
        return (DynamicPGID_PO)super.getObjectByPrimaryKeyObject(primaryKey);
    }


    /**
     * Gets the DynamicPGID_PO with the given primary key using the give FindMode. See {@link #findByPrimaryKey(DynamicPGID_POKey)}.
     * 
     * @param primaryKey
     *            Primary key of the DynamicPGID_PO object.
     * @param findMode
     *            The FindMode to be used for retrieving the persistent object.
     * @return The DynamicPGID_PO with the given primary key, otherwise an exception.
     * @exception FinderException
     *                Thrown, if there is no persistent DynamicPGID_PO object with the given primary key,
     */
    public DynamicPGID_PO findByPrimaryKey(DynamicPGID_POKey primaryKey, FindMode findMode)
                    throws FinderException
    {
        return (DynamicPGID_PO)super.findByPrimaryKeyObject(primaryKey, findMode);
    }


    /**
     * Gets the DynamicPGID_PO with the given primary key using the give FindMode. See {@link #getObjectByPrimaryKey(DynamicPGID_POKey)}.
     * 
     * @param primaryKey
     *            Primary key of the DynamicPGID_PO object.
     * @param findMode
     *            The FindMode to be used for retrieving the persistent object.
     * @return The DynamicPGID_PO with the given primary key, otherwise <code>null</code>.
     */
    public DynamicPGID_PO getObjectByPrimaryKey(DynamicPGID_POKey primaryKey, FindMode findMode)
    {
        return (DynamicPGID_PO)super.getObjectByPrimaryKeyObject(primaryKey, findMode);
    }


    /**
     * Returns the objects with the given domainID.
     * 
     * @param domainID the domainID for which instances are demanded
     * @return An {@link Enumeration} of {@link DynamicPGID_PO} objects with the given domain.
     */
    public Enumeration findByDomainID(String domainID)
    {
        // Wraps the persistent collection from getObjectsByDomainID as an Enumeration.
        return Collections.enumeration(getObjectsByDomainID(domainID));
    }
    
    
    /**
     * Returns the objects with the given domainID.
     * 
     * @param domainID the domainID for which instances are demanded
     * @return A persistent collection of {@link DynamicPGID_PO} objects with the given domain.
     */
    public ORMObjectCollection getObjectsByDomainID(String domainID)
    {
        // Selects by the domainID attribute without a cache mode; use the overload to pass one.
        return getEngine().getPersistenceManager().getObjectsByAttribute(domainID, DynamicPGID_PO.domainIDAttribute, getClassDescription());
    }        
    
    
    /**
     * Returns the objects with the given domainID.
     * 
     * @param domainID the domainID for which instances are demanded
     * @param cacheMode the cache mode used to specify caching of the returned objects
     * @return A persistent collection of {@link DynamicPGID_PO} objects with the given domain.
     */
    public ORMObjectCollection getObjectsByDomainID(String domainID, CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(domainID, DynamicPGID_PO.domainIDAttribute, getClassDescription(), cacheMode);
    }  
}
