package com.cyrinor.beehive.core.capi.staging;

import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.mbean.StagingConnectionPoolMBean;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineSetIdentifier;
import com.cyrinor.beehive.core.rapi.staging.IdentificationException;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.naming.NamingException;

/**
 * The staging manager handles staging specific functionality.
 */
public interface StagingMgr extends Manager
{ 
	/**
	 * The manager name for use with the naming subsystem for registration.
	 */
	public static final String REGISTRY_NAME = "StagingMgr";



	/**
	 * Returns the database connection pool mbean.
	 * 
	 * @return a connection pool mbean instance
	 */
	public StagingConnectionPoolMBean getConnectionPool();


	/**
	 * Returns the type of the staging system.
	 * 
	 * @return the type of the staging system
	 */
	public String getStagingSystemType();


	/**
	 * Returns the name of the database link for the 
	 * current staging system.
	 *
	 * @return the name of the database link.
	 */
	public String getDatabaseLinkName();


	/**
	 * Returns the name of the editing system database schema.
	 * 
	 * @return the name of the editing system database schema.
	 */
	public String getEditingSchemaName();
	
	
	/**
	 * Verifies if the editing system is configured properly.
	 * 
	 * @return <code>true</code> if the editing system is configured, otherwise <code>false</code>.
	 */
	public boolean isEditingSystemConfigured();	
	
	
	/**
	 * Returns the web server url that allows access to comp files.
	 *
	 * @return the web server url for comp file access.
	 */
	public String getWebServerURL();
	
	
	/**
	 * Returns the web server url that allows access to comp files.
	 *
	 * @return the web server url for comp file access.
	 */
	public String getDistServletURL();
	
	/**
     * Returns the web server url that allows access to comp files.
     * 
     * @param domainName the name of the domain
     * @param targetSystem the target system
     * @param stagingDirectoryPath the staging directory path (null, if ignored)
     * @return the web server url for comp file access.
     */
	public String getDistServletURL(String domainName, TargetSystem targetSystem, String stagingDirectoryPath);
	
	
	/**
	 * Returns the web server url that allows access to comp files excluding DistServlet.
	 *
	 * @return the web server url for comp file access.
	 */
	public String getDownloadURL();
	
	
	/**
	 * Returns the web server url that allows access to comp files excluding DistServlet.
	 *
	 * @return the web server url for comp file access.
	 */
	public String getDownloadURL(String domainName, TargetSystem targetSystem, String stagingDirectoryPath);	
    
     
	/**
	 * Checks that permission ID that is stored in the identification table for the current staging system.
	 * If the given permission ID is valid, the existing permission ID is deleted from the identification table
	 * all other existing permission IDs are invalidated. If the given permission ID is invalid,
	 * an IdentificationException is thrown.
	 * 
	 * @param aPermissionID the permission ID to check
	 * @throws IdentificationException
	 *             if the permission ID is invalid
	 * @throws SQLException
	 */
	public void checkPermissionID(String aPermissionID) throws IdentificationException, SQLException;
	
	
	/**
	 * Creates a permission ID that is stored in the permission identification table.
	 * The existing permission ID is deleted from the identification table and all other existing permission
	 * IDs are invalidated if threre exists any.
     *
     * @return the permission ID
	 * @throws SQLException
	 */
	public String createPermissionID() throws SQLException;    
     
	
	/**
	 * Fires a cache refresh event to the associated invalidators.
	 * @throws IOException
	 */
	public void fireRefreshCacheEvent() throws IOException;
    
    
	/**
	 * Fires a cache refresh event to the associated invalidators.
	 * 
	 * @param aSetOfCacheNames the set of cache names
	 * @throws IOException
	 */
	public void fireRefreshCacheEvent(Set<String> aSetOfCacheNames) throws IOException;

    
	/**
	 * Fires a reload templates event to the associated invalidators.
     * 
	 * @param aVector a vector of template names to reload
     * @throws IOException 
	 */
    public void fireReloadTemplatesEvent(Vector<String> aVector) throws IOException;


	/**
     * Fires a reload pipeline set event to the associated invalidators.
     * 
     * @param aVector a vector of tpipeline set identifiers
     * @throws IOException 
     */
    public void fireReloadPipelineSetsEvent(Vector<DPipelineSetIdentifier> aVector) throws IOException;

    
	/**
     * Fires a reload localization event to the associated invalidators.
     * 
     * @param aVector a vector of locale names to reload
     * @throws IOException 
     */
    public void fireReloadLocalizationEvent(Vector<String> aVector) throws IOException;


    /**
     * Fires a switch directory event to the associated invalidators.
     * 
     * @throws IOException 
     */
    public void fireSwitchDirectoryEvent() throws IOException;
     
    /**
     * Fires a event to free resources on the associated application servers
     * 
     * @throws IOException
     */
    public void fireFreeResourcesEvent() throws IOException;
    
	
	/**
	 * This returns the process component object with the specified enumeration.
	 *
	 * @param aState the state of the wanted component
	 * @return a staging process component object
	 * @throws SystemException
	 * @throws FinderException
	 */
    public StagingProcessComponent getStagingProcessComponentPO(StagingProcessComponentState aState) throws SystemException, FinderException;
    
	
	/**
	 * Returns the previous replication process for the given start date
	 * and the given staging group.
	 * 
	 * @param aStartDate the start date of the process
	 * @param aStagingGroup the staging group to process
     * @return the matching staging process
	 * @throws SystemException 
	 * @throws FinderException 
	 */
    public StagingProcess getPreviousReplicationProcess(Date aStartDate, StagingGroup aStagingGroup) throws SystemException, FinderException;
    
	
	/**
	 * Returns the previous staging process component for the given
	 * staging process component.
	 * 
	 * @param aProcessComponent the current staging process component.
	 * @return the previous staging process component
	 * @throws SystemException 
	 * @throws FinderException 
	 */
    public StagingProcessComponent getPreviousStagingProcessComponent(StagingProcessComponent aProcessComponent) throws SystemException, FinderException;


	/**
	 * Returns the previous sucessfull staging process component for the given staging component.
	 * 
	 * @param aProcessComponent the current process component
	 * @return the previous successful process component
	 * @throws SystemException 
	 * @throws FinderException 
	 */
    public StagingProcessComponent getPreviousReplicationComponent(StagingProcessComponent aProcessComponent) throws SystemException, FinderException;


    /**
	 * Returns the start date of the previous staging process for the given
	 * staging process component.
	 * 
	 * @param aProcessComponent the current staging process component
	 * @return the matching staging process date
	 * @throws SystemException 
	 * @throws FinderException 
	 */
    public Date getPreviousStagingStartDate(StagingProcessComponent aProcessComponent) throws SystemException, FinderException;
    

    /**
	 * This returns the staging state of the previous staging process for the given
	 * staging process component.
	 * 
	 * @param aProcessComponent the current staging process component
	 * @return the matching staging state
	 * @throws SystemException 
	 * @throws FinderException 
	 */
    public String getPreviousStagingState(StagingProcessComponent aProcessComponent) throws SystemException, FinderException;


    /**
	 * This returns the expired staging and deletion data object timestamp for the given domain and
	 * differ between XML and CAPI data on request.
     * 
     * @param aDomain the staging domain to calculate the deletion date
     * @param aStagingGroup the staging group of the current process component.
     * @return the deletion date
     * @throws SQLException 
     * @throws SystemException 
	 */
    public Date getExpiredDeletionDate(Domain aDomain, StagingGroup aStagingGroup)  throws SQLException, SystemException;
    
    
    /**
     * Returns the current staging process.
     * 
     * @return the current staging process
     */
    public StagingProcess getCurrentStagingProcess() throws SystemException;
    
	
	/**
	 * Returns a connection to the configured CAPI database.
	 * @return the database connection
     * @throws SQLException 
     * @throws NamingException 
	 */
    public Connection getDBConnection() throws SQLException, NamingException;
    

	/**
	 * Returns a collection of all table replicators that matches the given
	 * staging process. This method considers the enabled staging groups
	 * per domain registered within the given staging process.
	 * 
     * @param aStagingProcess the staging process providing registered domains
     * @return an iterator over all enabled replicators
	 * @throws SystemException 
     */
    public Iterator<TableReplicator> createTableReplicatorsIterator(StagingProcess aStagingProcess) throws SystemException;


	/**
	 * Creates an iterator over all domains configured for staging
	 * in the given staging process.
	 * 
	 * @param aStagingProcess a staging process
	 * @return an iterator of all domains to stage
	 * @throws SystemException 
	 */
    public Iterator<Domain> createStagingDomainsIterator(StagingProcess aStagingProcess) throws SystemException;


	/**
	 * Creates an Iterator of {@link com.cyrinor.beehive.core.capi.staging.StagingProcessComponent} 
     * objects for the given domain and the current staging process from the editing system.
     *
	 * @param aDomain the domain for which the process components must be retrieved
     * @return the component iterator
     * @throws SystemException
	 */
    public Iterator<StagingProcessComponent> createProcessComponentsIterator(Domain aDomain) throws SystemException;
    
    
    /**
     * Returns the domain name of the editing system domain.
     * 
     * @param statement the JDBC statement to execute the query 
     * @param aDomainName the domain ID used in the live system
     * @return the domain name in the editing system
     * @throws SQLException
     */
    public String getDomainNameFromEditingSystem(Statement statement, String aDomainName) throws SQLException;


    /**
     * Retrieves the editing system site name for the given live system domain name.
     * 
     * @param connection the JDBC connection to execute the query  
     * @param aSiteName the domain name used in the live system
     * @return the site name in the editing system
     * @throws SQLException
     */
    public String getSiteNameFromEditingSystem(Connection connection, String aSiteName) throws SQLException;


	/**
	 * Returns the EntityBean name associated with the staging table.
	 * @param aStagingTable
	 * @return the Bean name this table updates (source table relevant!)
	 * @throws SystemException 
	 * @throws FinderException 
	 */
	public String getEntityBeanName(StagingTable aStagingTable) throws SystemException, FinderException;
}
