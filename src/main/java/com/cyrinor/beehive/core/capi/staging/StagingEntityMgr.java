package com.cyrinor.beehive.core.capi.staging;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.locking.Resource;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Instances implementing this interface are used to access
 * staging groups, staging tables and staging directories.
 * 
 *
 */
public interface StagingEntityMgr extends Manager
{
    /**
     * The name of this manager within the global naming context.
     */
    public static final String REGISTRY_NAME = "StagingEntityMgr";


    /**
     * Returns the staging group with the given name id.
     * 
     * @param aName
     *            the name of the staging group
     * @return the staging group object
     * @exception SystemException
     */
    public StagingGroup getStagingGroupByName(String aName) throws SystemException;


    /**
     * Returns the staging group with the given uuid.
     * 
     * @param anUUID
     *            the UUID id of the staging group
     * @return the staging group object
     * @exception SystemException
     */
    public StagingGroup getStagingGroupByUUID(String anUUID) throws SystemException;


    /**
     * Returns a collection of staging group objects.
     * 
     * @return a collection of staging group objects.
     */
    public Collection getStagingGroups();


    /**
     * Returns a collection of staging group objects within the same domain
     * as the staging domain of the staging process.
     * 
     * @param aStagingProcess the current staging process
     * 
     * @return a collection of staging group objects within the same domain as staging process
     */
    public Collection getStagingGroups(StagingProcess aStagingProcess);


    /**
     * Returns a collection of database staging groups.
     * 
     * @return a collection of database staging groups.
     */
    public Collection getDatabaseStagingGroups();


    /**
     * Returns a collection of file system staging groups.
     * 
     * @return a collection of file system staging groups.
     */
    public Collection getFileSystemStagingGroups();


    /**
     * Creates an iterator over all staging group objects associated with a specifc domain.
     * 
     * @param aDomain
     *            the domain for which the staging group must be returned
     * 
     * @return the staging group iterator.
     */
    public Iterator createStagingGroupIterator(Domain aDomain);


    /**
     * Creates an iterator over all registered staging groups.
     * 
     * @return the staging group iterator.
     */
    public Iterator createStagingGroupIterator();


    /**
     * Creates a vector over all staging groups associated with a specific domain.
     * 
     * @param aDomain the domain for which the staging group must be returned
     * @return a vector with the staging groups associated with a domain.
     * @throws SystemException 
     * @throws FinderException 
     * 
     */
    public Vector createStagingGroupVector(Domain aDomain) throws SystemException, FinderException;
    
    
    /**
     * Creates a vector of staging groups belonging to sites.
     * 
     * @return a vector with the staging groups.
     * @throws SystemException 
     * @throws FinderException 
     * 
     */
    public Vector createSiteStagingGroupVector() throws SystemException, FinderException;
    
    
    /**
     * Creates a vector of staging groups belonging to unit domain.
     * 
     * @return a vector with the staging groups.
     * @throws SystemException 
     * @throws FinderException 
     * 
     */
    public Vector createUnitStagingGroupVector() throws SystemException, FinderException;

    
    /**
     * Returns the staging table with the given name.
     * 
     * @param aName
     *            the name of the staging table
     * @return the staging table object
     * @exception SystemException
     */
    public StagingTable getStagingTableByTableName(String aName) throws SystemException;


    /**
     * Creates an iterator over all registered staging directories.
     * 
     * @return the staging dirs iterator.
     * @throws SystemException 
     * @throws FinderException 
     * 
     */
    public Iterator createStagingDirectoriesIterator() throws SystemException, FinderException;


    /**
     * Creates an iterator over all staging tables associated with a specific staging group.
     * 
     * @param aStagingGroupID
     *            the staging group for which the staging tables must be returned
     * 
     * @return the staging table iterator.
     */
    public Iterator createStagingTablesIterator(String aStagingGroupID);


    /**
     * Creates an iterator over all registered staging tables.
     * 
     * @return the staging table iterator.
     */
    public Iterator createStagingTablesIterator();


    /**
     * Returns all staging tables and staging views that are not yet enabled
     * for staging.
     * <p>
     * This method creates a classification of all tables and views that
     * are visible from the current database user that are referenced by
     * staging tables and staging views but not enabled for staging.
     * These recommendations are the result of the dependency information
     * available within the database.
     * 
     * @return
     *  a collection of <code>String</code> objects describing all required
     *  staging entities that have to be added to staging groups.
     */
    public Collection getUnpreparedStagingEntities();


    /**
     * Returns all registered staging table replicators.
     * 
     * @return the staging table replicators.
     * @throws SystemException 
     */
    public Iterator createTableReplicatorsIterator() throws SystemException;
    
    
    /**
     * Returns an iterator over all table replicators for a given
     * staging group. 
     * @param stagingGroup the staging group to create the iterator over
     * @return an iterator over all table replicators in a given staging group
     * @throws SystemException 
     */
    public Iterator<TableReplicator> createTableReplicatorsIterator(StagingGroup stagingGroup) throws SystemException;


    /**
     * Returns the table replicator for the given staging table.
     * 
     * @param aStagingTable a staging table.
     * @return the table replicator.
     * @throws SystemException 
     */
    public TableReplicator getTableReplicator(StagingTable aStagingTable) throws SystemException;


    /**
     * Returns the staging directory for the given path.
     * 
     * @param aPath the path value
     * @return the directory object.
     * @exception SystemException
     */
    public StagingDirectory getStagingDirectoryByPath(String aPath) throws SystemException;
    

	/**
	 * This method creates a new staging group for the given site with the provided
	 * content type. A site is used as the default domain type.
	 * <p>
	 * The following content types are supported:
	 * <ul><li>{@link StagingGroup#CONTENT_TYPE_FILE_SYSTEM}</li>
	 * <li>{@link StagingGroup#CONTENT_TYPE_DATABASE}</li></ul>
	 *
	 * @param aName the name of the staging group
	 * @param aContentType the content type of the staging group
	 * @return the new staging group
	 * @see {@link StagingGroupConstants}
     */
	public StagingGroup createStagingGroup(String aName, String aContentType);
	
	
	/**
	 * This method creates a new staging group for the given domain type
	 * with the provided content type.
	 * <p>
	 * The following content types are supported:
	 * <ul><li>{@link StagingGroup#CONTENT_TYPE_FILE_SYSTEM}</li>
	 * <li>{@link StagingGroup#CONTENT_TYPE_DATABASE}</li></ul>
	 * <p>
	 * The following domain types are supported:
	 * <ul><li>{@link StagingGroup#DOMAIN_TYPE_UNIT}</li>
	 * <li>{@link StagingGroup#DOMAIN_TYPE_SITE}</li></ul>
	 *
	 * @param aName the name of the staging group
	 * @param aContentType the content type of the staging group
	 * @param aDomainType the domain type of the staging group
	 * @return the new staging group
	 * @see {@link StagingGroupConstants}
	 */
	public StagingGroup createStagingGroup(String aName, String aContentType, String aDomainType);
	

	/**
     * This method creates a new staging group for the given domain type with the
     * content type set to {@link StagingGroup#CONTENT_TYPE_FILE_SYSTEM}.
     * <p>
     * The following domain types are supported:
     * <ul><li>{@link StagingGroup#DOMAIN_TYPE_UNIT}</li>
     * <li>{@link StagingGroup#DOMAIN_TYPE_SITE}</li></ul>
     *
     * @param aName the name of the staging group
     * @param aDomainType the domain type of the staging group
     * @return the new staging groups
     * @see {@link StagingGroupConstants}
	 */
	@Deprecated
	public StagingGroup createFileSystemStagingGroup(String aName, String aDomainType);
	

	/**
     * This method creates a new staging group for the given domain type with the
     * content type set to {@link StagingGroup#CONTENT_TYPE_DATABASE}.
     * <p>
     * The following domain types are supported:
     * <ul><li>{@link StagingGroup#DOMAIN_TYPE_UNIT}</li>
     * <li>{@link StagingGroup#DOMAIN_TYPE_SITE}</li></ul>
     *
     * @param aName the name of the staging group
     * @param aDomainType the domain type of the staging group
     * @return the new staging groups
     * @see {@link StagingGroupConstants}
	 */
	@Deprecated
	public StagingGroup createDatabaseStagingGroup(String aName, String aDomainType);
	

	/**
	 * Assigns the processor resource object to the given staging group.
	 *
	 * @param aStagingProcessorResource an associated processor resource object
	 * @param aStagingGroup the staging group object
	 * @throws CreateException 
	 * @throws SystemException 
	 */
	public void assignResourceToStagingGroup(Resource aStagingProcessorResource, StagingGroup aStagingGroup)
		throws SystemException, CreateException;
    
	
	/**
	 * Removes the given staging group from the system. All staging group references will be removed too.
	 * Finally the staging group will be marked as removed and database will be updated. Before the staging take
	 * place, the associated resource need to be removed prior this operation.
	 * 
	 * @param aStagingGroup the staging group to be deleted.
	 */
    public void removeStagingGroup(StagingGroup aStagingGroup);


    /**
     * Removes the given staging entity from its staging group
     * and the underlying DBTable from the database.
     * 
     */
    public void removeStagingEntity(StagingEntity aStagingEntity);


    /**
     * Creates a new staging directory object in a staging group.
     * 
     * @param aName the name of the staging directory
     * @param aStagingGroup the staging group
     * @return the new staging directory
     */
    public StagingDirectory createStagingDirectory(String aName, StagingGroup aStagingGroup);
    
    /**
     * Creates a new staging directory object in a staging group with staging path.
     * 
     * @param aName the name of the staging directory
     * @param aPath the path of the staging directory
     * @param aStagingGroup the staging group
     * @return the new staging directory
     */
    public StagingDirectory createStagingDirectory(String aName, String aPath, StagingGroup aStagingGroup);


    /**
     * Creates a new staging table object in a staging group.
     * 
     * @param aName the name of the staging table
     * @param aStagingGroup the staging group
     * @param aLiveSuffix a suffix for the corresponding DBTable in the live system
     * @return the new staging table
     */
    public StagingTable createStagingTable(String aName, StagingGroup aStagingGroup, String aLiveSuffix);
    

    /**
     * Creates a new staging table object in a staging group with the given table name and a given suffix for the corresponding
     * DBTable in the live system.
     * 
     * @param aName the name of the staging table
     * @param aTableName the table name
     * @param aStagingGroup the staging group
     * @param aLiveSuffix a suffix for the corresponding DBTable in the live system
     * @return the generated staging entity
     */
    public StagingTable createStagingTable(String aName, String aTableName, StagingGroup aStagingGroup, String aLiveSuffix);
    

	/**
	 * Creates a new staging materialized view object in a staging group.
	 * 
	 * @param name the name of the materialized view
	 * @param staginGroup the staging group
	 * @return the new staging materialized view
	 */
    public StagingMView createStagingMView(String name, StagingGroup staginGroup);
    
    /**
     * Creates a new staging materialized view object
     * @param aName the name of the materialized view
     * @param aLiveSuffix a suffix for the corresponding mat.view in the live system
     * @param staginGroup the staging group
     * @return the new staging materialized view
     */
    public StagingMView createStagingMView(String aName, String aLiveSuffix, StagingGroup staginGroup);


    /**
     * Returns the staging view by the name of the view.
     * 
     * @param name the name of the view
     * @return the staging materialized view
     */
    public StagingMView getStagingMViewByName(String name);
}
