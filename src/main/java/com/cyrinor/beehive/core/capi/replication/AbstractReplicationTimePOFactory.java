package com.cyrinor.beehive.core.capi.replication;

import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * An ORM factory class for the time of a last replication.
 * 
 * 
 */
public class AbstractReplicationTimePOFactory extends com.cyrinor.beehive.core.capi.common.Factory
{
	
    /**
     * Constant FACTORY_NAME for implicit usage of an ORM factory (get from this
     * Factory).
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.capi.replication.AbstractReplicationTimePO";
    
    
    /**
     * Creates a new factory.
     * 
     * @param anEngine
     *        the ORM engine of this factory.
     * @param aClsDescr
     *        the class description of this factory
     */
    public AbstractReplicationTimePOFactory(ORMEngine anEngine, ClassDescription aClsDescr)
    {
        // The base Factory is set up first. The attribute lookups below use only aClsDescr.
        super(anEngine, aClsDescr);

        // These descriptions go into static fields of the PO class, so all PO instances share
        // them. The most recently constructed factory overwrites them. Until a factory is
        // constructed, they stay null.
        AbstractReplicationTimePO.RT_UUIDAttribute = aClsDescr.getAttributeDescription("RT_UUID");
        AbstractReplicationTimePO.replicationTargetIDAttribute = aClsDescr.getAttributeDescription("replicationTargetID");
        AbstractReplicationTimePO.lastReplicationTimeAttribute = aClsDescr.getAttributeDescription("lastReplicationTime");
        // oca and lastModified back the OCA concurrency control described on the PO class.
        AbstractReplicationTimePO.ocaAttribute = aClsDescr.getAttributeDescription("oca");
        AbstractReplicationTimePO.lastModifiedAttribute = aClsDescr.getAttributeDescription("lastModified");
    }
    
    
    /** 
     * Finds the PO by its primary key.
     * A <code>FinderException</code> will be thrown if the object cannot
     * be found with the primary key.
     * 
     * @param key The unique PO key.
     * 
     * @return The object by key.
     * 
     * @throws FinderException
     */
    public AbstractReplicationTimePO findByPrimaryKey(AbstractReplicationTimePOKey key)
        throws FinderException
    {
        // The cast relies on the class description mapping this key type to an
        // AbstractReplicationTimePO subclass.
        return (AbstractReplicationTimePO)super.findByPrimaryKeyObject(key);
    }


    /** 
     * Gets the PO by its primary key.
     * In contrast to the {@link #findByPrimaryKey(AbstractReplicationTimePOKey)} method
     * the method does not trow a FinderException in case the object cannot be found.
     * 
     * @param key The unique PO key.
     * 
     * @return The object by key or <b>null</b>.
     */
    public AbstractReplicationTimePO getObjectByPrimaryKey(AbstractReplicationTimePOKey key)
    {
        // Returns null where findByPrimaryKey would throw a FinderException.
        return (AbstractReplicationTimePO)super.getObjectByPrimaryKeyObject(key);
    }
    /** 
     * Finds the PO by its primary key.
     * A <code>FinderException</code> will be thrown if the object cannot
     * be found with the primary key.
     * 
     * @param key The unique PO key.
     * @param findMode The optional parameter for the {@link com.cyrinor.beehive.orm.capi.common.FindMode}
     * of the transaction. The parameter can be null.
     * 
     * @return The object by key.
     * 
     * @throws FinderException
     */
    public AbstractReplicationTimePO findByPrimaryKey(AbstractReplicationTimePOKey key, com.cyrinor.beehive.orm.capi.common.FindMode findMode)
        throws FinderException
    {
        // findMode may be null and is passed on unchanged to the base factory.
        return (AbstractReplicationTimePO)super.findByPrimaryKeyObject(key, findMode);
    }


    /** 
     * Gets the PO by its primary key.
     * In contrast to the {@link #findByPrimaryKey(AbstractReplicationTimePOKey)} method
     * the method does not trow a FinderException in case the object cannot be found.
     * 
     * @param key The unique PO key.
     * @param findMode The optional parameter for the {@link com.cyrinor.beehive.orm.capi.common.FindMode}
     * of the transaction. The parameter can be null.
     * 
     * @return The object by key or <b>null</b>.
     */
    public AbstractReplicationTimePO getObjectByPrimaryKey(AbstractReplicationTimePOKey key, com.cyrinor.beehive.orm.capi.common.FindMode findMode)
    {
        return (AbstractReplicationTimePO)super.getObjectByPrimaryKeyObject(key, findMode);
    }

}
