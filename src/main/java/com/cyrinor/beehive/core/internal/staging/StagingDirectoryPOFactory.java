package com.cyrinor.beehive.core.internal.staging;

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
 * Factory implementation for StagingDirectoryPO
 */
public class StagingDirectoryPOFactory extends Factory {

	/**
     * The unique name of this factory class. 
     */    
	public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.staging.StagingDirectoryPO";
	    
    /**
     * Constructs a StagingDirectoryPOFactory object from the given engine and classDescription.
     * This will be done by the ORMLayer. 
     *
     * @param engine the engine
     * @param classDescription the classDescription
     */
    public StagingDirectoryPOFactory(ORMEngine engine, ClassDescription classDescription) {
        super(engine, classDescription); 
        // This must run before any StagingDirectoryPO reads or writes its path, since every
        // instance uses this static description.
        StagingDirectoryPO.pathAttribute = classDescription.getAttributeDescription( "path" );
    }

    /**
     * Creates a new StagingDirectoryPO with the given UUID as primary key,
     * the given domainID and the given path.
     * @param UUID the UUID of the new entity
     * @param domainID the ID of the domain
     * @param path the path
     * @return the created StagingDirectoryPO 
     */
    public StagingDirectoryPO create(String UUID, String domainID, String path) {
        StagingDirectoryPOKey key = new StagingDirectoryPOKey(UUID);
        StagingDirectoryPO instance = (StagingDirectoryPO)getEngine().getPersistenceManager().createObject(key, getClassDescription());
		// The attributes are set directly rather than through setPath(), so onChange() is not
		// triggered while the object is being created.
		instance.setAttributeValue(StagingDirectoryPO.domainIDAttribute, domainID);
		instance.setAttributeValue(StagingDirectoryPO.pathAttribute, path);
        return instance;
    }

    /**
     * Creates a new StagingDirectoryPO within the given domain. 
     * @param domain the domain
     * @param path the path
     * @return the created StagingDirectoryPO
     */
    public StagingDirectoryPO create(Domain domain, String path) {
        // Each call generates a fresh UUID, so two calls with the same domain and path create two
        // separate entities.
        return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), path);
    }

    /** 
     * Removes/Deletes a StagingDirectoryPO specified by its primary key object.
     *
     * @param key the primary key object.
     */
    public void remove( StagingDirectoryPOKey key) {
        // A key that matches no object is ignored without an error.
        StagingDirectoryPO object = getObjectByPrimaryKey( key );
        if( object != null) {
            object.remove();
        }
    }
    
    /**
     * The Finder for finding/retrieving a StagingDirectoryPO.
     */    
    public StagingDirectoryPO findByPrimaryKey( StagingDirectoryPOKey key ) throws FinderException {
    	// Unlike getObjectByPrimaryKey, this throws FinderException instead of returning null when
    	// nothing is found.
    	return (StagingDirectoryPO)super.findByPrimaryKeyObject( key );
    }
 
    /**
     * The Finder for retrieving (not finding) a StagingDirectoryPO. If no object was found in the database 
     * null is returned.
     */    
    public StagingDirectoryPO getObjectByPrimaryKey( StagingDirectoryPOKey key ) {
    	return (StagingDirectoryPO)super.getObjectByPrimaryKeyObject( key );
    }
    
    /**
     * The Finder for finding/retrieving a StagingDirectoryPO using the given FindMode.
     */    
    public StagingDirectoryPO findByPrimaryKey( StagingDirectoryPOKey key, FindMode findMode) throws FinderException {
    	return (StagingDirectoryPO)super.findByPrimaryKeyObject( key, findMode );
    }
    
    /**
     * The Finder for retrieving (not finding) a StagingDirectoryPO using the given FindMode. If no object was found in the database 
     * null is returned.
     */    
    public StagingDirectoryPO getObjectByPrimaryKey( StagingDirectoryPOKey key, FindMode findMode) {
    	return (StagingDirectoryPO)super.getObjectByPrimaryKeyObject( key, findMode );
    }
    
    /**
     * Get all StagingDirectoryPO objects with the same DomainID 
     * @param value the DomainID.
     * @return the Enumeration of all StagingDirectoryPO objects 
     */
	public Enumeration findByDomainID( String value ) {
		// The enumeration wraps the collection returned by getObjectsByDomainID, so both return
		// the same objects.
		return Collections.enumeration( getObjectsByDomainID(value)  );
	}

    /**
     * Get all StagingDirectoryPO objects with the same DomainID 
     * @param value the DomainID.
     * @return the ORMObjectCollection of all StagingDirectoryPO objects 
     */
	public ORMObjectCollection getObjectsByDomainID( String value ) {
		return getEngine().getPersistenceManager().getObjectsByAttribute(value, StagingDirectoryPO.domainIDAttribute, getClassDescription());
	}

    /**
     * Get all StagingDirectoryPO objects with the same DomainID 
     * @param value the DomainID.
     * @param cacheMode a caching mode to load or store backing entities in a shared cache
     * @return the ORMObjectCollection of all StagingDirectoryPO objects 
     */
	public ORMObjectCollection getObjectsByDomainID( String value, CacheMode cacheMode ) {
		// The same lookup as above, with the given cache mode passed through to the persistence
		// manager.
		return getEngine().getPersistenceManager().getObjectsByAttribute(value, StagingDirectoryPO.domainIDAttribute, getClassDescription(),cacheMode);
	}
}
