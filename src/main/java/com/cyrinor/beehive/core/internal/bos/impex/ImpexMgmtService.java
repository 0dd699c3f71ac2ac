package com.cyrinor.beehive.core.internal.bos.impex;

import com.cyrinor.beehive.core.bos.util.CoreService;

import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * The <em>ImpexMgmtService</em> is used by certain EMC modules to manipulate Impex configuration settings, as well as starting
 * import and export operations.
 */
public interface ImpexMgmtService extends CoreService
{

	/** The name of the service instance within the service manager. */
	String SERVICE_NAME = "ImpexMgmtService";

	/**
	 * Provides a merged view of the system administered settings combined with the changes
	 * made vie EMC for a certain cartridge. This principle allows to keep changes made through <code>setConfiguration()</code>
	 * distinct to the system settings and work as overrides.
	 * <p>
	 * 
	 * @param aUnitName Name of the corresponding unit.
	 * @param aCartridgeName The name of the corresponding cartridge.
	 * @param aPropertyFileName The name of the corresponding property file.
	 * @param anEMCPropertyFileName Name of the EMC property file.
	 * 
	 * @return	Container that holds the configuration parameter and their current settings.
	 * @see ImpexConfigCtnr
	 * @throws RemoteException if remote error occurs
	 */
	public ImpexConfigCtnr getConfiguration(String aUnitName, String aCartridgeName, String aPropertyFileName,
			String anEMCPropertyFileName) throws RemoteException;

	/**
	 * Returns an array of possible configuration files of a unit.
	 *  
	 * @param aUnitName Name of the unit
	 * @return Array of strings.
	 * @throws RemoteException if remote error occurs
	 */
	public String[] getConfigurationFileNames(String aUnitName) throws RemoteException;
	
	/**
	 * Internally overrides some or all of the administered settings.
	 * The properties are stored in a separate file only containing the diff from the system settings.
	 * 
	 * @param aUnitName Name of the corresponding unit.
	 * @param aCartridgeName The name of the corresponding cartridge.
	 * @param aPropertyFileName The name of the corresponding property file.
	 * @param anEMCPropertyFileName Name of the EMC property file.
	 * @param anImpexConfigCtnr Container that holds the configuration parameter and their settings.
	 * @throws RemoteException if remote error occurs
	 */
	public void setConfiguration(String aUnitName, String aCartridgeName, String aPropertyFileName,
			String anEMCPropertyFileName, ImpexConfigCtnr anImpexConfigCtnr) throws RemoteException;

	/**
	 * Method starts the configured Export action for the given objects and properties with the given pipeline for the given domain
	 * configured to use the interactor for logging and progress handling.
	 * 
	 * @param anUUIDArray the UUIDs of the objects to be exported
	 * @param aDomainIDArray the domain, in which the objects reside
	 * @param theProperties theProperties to be passed to the export pipeline
	 * @param aPipelineName name of the export pipeline
	 * @param aPipelineDomainID name of the domain
	 * @param aClassName the optional name of the class implementing IObjectRetriever, which will provide the objects for the export
	 * 
	 * @return String value defining operation identifier
	 * @throws RemoteException if remote error occurs
	 */
	public String startExport(String[] anUUIDArray, String[] aDomainIDArray, Hashtable theProperties, String aPipelineName,
			String aPipelineDomainID, String aClassName) throws RemoteException;

	/**
	 * Method starts the configured Import action for the given domain with the given pipeline and the given properties configured to
	 * use the interactor for logging and progress handling.
	 * 
	 * @param theProperties theProperties to be passed to the import pipeline
	 * @param aPipelineName name of the import pipeline
	 * @param aPipelineDomainID name of the domain
	 * 
	 * @return String value defining operation identifier
	 * @throws RemoteException if remote error occurs
	 */
	public String startImport(Hashtable theProperties, String aPipelineName, String aPipelineDomainID) throws RemoteException;

	/**
	 * Method starts the configured Export action for the given stored query and properties with the given export pipeline.
	 * For logging and progress handling, the impex interactor will be used.
	 * 
	 * @param aQueryID the query to be executed, the objects will be exported
	 * @param aDomainIDArray the domain, in which the objects reside
	 * @param theProperties theProperties to be passed to the export pipeline
	 * @param aPipelineName name of the export pipeline
	 * @param aPipelineDomainID name of the domain
	 * @param aClassName the optional name of the class implementing IObjectRetriever, which will provide the objects for the export
	 * 
	 * @return String value defining operation identifier
	 * @throws RemoteException if remote error occurs
	 */
	public String startQueryExport(String aQueryID, String[] aDomainIDArray, Hashtable theProperties, String aPipelineName,
			String aPipelineDomainID, String aClassName) throws RemoteException;
}
