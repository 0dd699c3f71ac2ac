package com.cyrinor.beehive.xcs.capi.manufacturer.alias;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.domain.Domain;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Provides all functionality to maintain aliases for manufacturer names.
 */

public interface ManufacturerNameMgr extends Manager
{
	/**
	 * The value equals the fully qualified name of this interface. Moving or renaming the
	 * interface does not change it, so the two must be kept in step by hand.
	 */
	public static final String REGISTRY_NAME = "com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr";

	/**
	 * Checks if an alias for the specified name exists. If it does it is returned otherwise a new alias is created.
	 *
	 * @param theDomain domain for which the manufacturer name will be returned.
	 * @param theNameAlias String to be used as alias name.
	 * @return The manufacturernameAlias
	 * @throws CreateException
	 */
	public ManufacturerNameAlias createManufacturerNameAlias(Domain theDomain, String theNameAlias) throws CreateException;

	/**
	 * Creates a manufacturer name for the specified domain.
	 *
	 * @param theDomain
	 * @param theName
	 * @param theManufacturerNameAliasID
	 * @return ManufacturerName
	 * @throws CreateException
	 */
	public ManufacturerName createManufacturerName(
		Domain theDomain,
		String theName,
		String theManufacturerNameAliasID)
		throws CreateException;

	/**
	 * Returns all manufacturer name aliases that are assigned to the specified domain.
	 *
	 * @param theDomain domain for which the manufacturer name will be returned.
	 * @return Collection containing all manufacturer name aliases.
	 */
	public Collection<ManufacturerNameAlias> getAliases(Domain theDomain);

	/**
	 * Retrieves the manufacturer name alias for the specified name.
	 *
	 * @param theDomain domain for which the manufacturer name will be returned.
	 * @param theName to be checked.
	 * @return Manufacturer name alias for the specified name.
	 */
	public ManufacturerNameAlias getAliasForName(Domain theDomain, String theName);

	/**
	 * Retrieves the ID of the manufacturer name alias for the specified name.
	 *
	 * @param theDomain domain for which the manufacturer name will be returned.
	 * @param theName to be checked.
	 * @return ID of the manufacturer name alias for the specified name.
	 */
	public String getAliasIDForName(Domain theDomain, String theName);

	/**
	 * Retrieves the manufacturer name with the specified name.
	 *
	 * @param theDomain domain for which the manufacturer name will be returned.
	 * @param theName to be checked.
	 * @return ManufacturerName
	 */
	public ManufacturerName getManufacturerName(Domain theDomain, String theName);

	/**
	 * Creates a manufacturer name if it does not already exist and assigns it to an alias.
	 *
	 * @param theDomain domain for which the manufacturer name will be returned.
	 * @param theNameAlias Alias the manufacturer name will be assigned to.
	 * @param theName Manufacturer name to be assigned.
	 * @return ManufacturerName
	 * @throws CreateException
	 */
	public ManufacturerName assign(Domain theDomain, String theNameAlias, String theName) throws CreateException;

	/**
	 * Inserts collections of new products names into an alias. If the manufacturer name does not exist yet, it is created.
	 *
	 * @param theDomain domain for which the manufacturer name will be returned.
	 * @param nameAlias Alias for the manufactuerer name
	 * @param productNames Collection of product names to be assigned.
	 * @exception CreateException
	 */
	public Collection<ManufacturerName> assign(Domain theDomain, String nameAlias, Collection<String> productNames) throws CreateException;

	/**
	 * Inserts a collections of new products names into an alias. If the manufacturer name does not exist yet, it is created.
	 *
	 * @param theDomain domain for which the manufacturer name will be returned.
	 * @param nameAlias Alias for the manufactuerer name
	 * @param productNames Iterator (of type String) of product names to be assigned.
	 * @exception CreateException
	 */
	public Collection<ManufacturerName> assign(Domain theDomain, String nameAlias, Iterator<String> productNames) throws CreateException;

	/**
	 * Removes the specified manufacturer name and its association to the alias.
	 *
	 * @param theDomain domain for which the manufacturer name will be returned.
	 * @param theName of the manufacturer name to be removed.
	 * @exception RemoveException
	 */
	public void removeManufacturerName(Domain theDomain, String theName) throws RemoveException;

	/**
	 * Removes the specified manufacturer name alias and its association to the name.
	 *
	 * @param theDomain domain for which the manufacturer name will be returned.
	 * @param theAlias Alias object to be removed
	 * @exception RemoveException
	 */
	public void removeManufacturerNameAlias(Domain theDomain, ManufacturerNameAlias theAlias) throws RemoveException;

	/**
	 * Removes the specified collection of manufacturer names and its association to the alias.
	 *
	 * @param theDomain domain for which the manufacturer name will be returned.
	 * @param nameAlias Alias for the manufactuerer name
	 * @param productNames Collection of product names to be removed
	 */
	public void removeManufacturerNames(Domain theDomain, String nameAlias, Collection<String> productNames) throws RemoveException;

	/**
	 * Removes the specified collection of manufacturer names and its association to the alias.
	 *
	 * @param theDomain domain for which the manufacturer name will be returned.
	 * @param nameAlias Alias for the manufactuerer name
	 * @param productNames Iterator (of type String) of product names to be removed
	 */
	public void removeManufacturerNames(Domain theDomain, String nameAlias, Iterator<String> productNames) throws RemoveException;

	/**
	 * @param theDomain domain for which the manufacturer name will be returned.
	 * @return Collection (of type String) of names that are associated with the specified alias.
	 */
	public Collection<String> getManufacturerNameNames(Domain theDomain, String nameAlias);

	/**
	 * @param theDomain domain for which the manufacturer name will be returned.
	 * @return Collection (of type ManufacturerName) of names that are associated with the specified alias.
	 */
	public Collection<ManufacturerName> getManufacturerNames(Domain theDomain, ManufacturerNameAlias manufacturerNameAlias);

	/**
	 * @param theDomain domain for which the manufacturer name will be returned.
	 * @param theDelimiter
	 * @return String containing a list of names that are associated with the specified alias.
	 */
	public String getManufacturerNamesDelimitedString(Domain theDomain, String nameAlias, String theDelimiter);

	/**
	 * Retrieves all manufacturer names in followwing format.
	 * alias:\tname
	 * alias:\tname
	 *
	 * ...
	 * @param theDomain domain for which the manufacturer name will be returned.
	 * @return Collection
	 */
	public Collection<String> getAllManufacturerNames(Domain theDomain);

	/**
	 * Retrieves the ManufacturerName Alias for a given uuid
	 * @param theDomain domain for which the manufatcer name will be returned.
	 * @param theAliasUUID uuid of the alias to retrieve
	 * @return ManufacturerNameAlis
	 */
	public ManufacturerNameAlias getManufacturerNameAliasByUUID(Domain theDomain, String theAliasUUID);
	
	/**
	 * Retrieves the ManufacturerName Alias for a given alias name
	 * @param theDomain domain for which the manufatcer name will be returned.
	 * @param theAliasName name of the alias to retrieve
	 * @return ManufacturerNameAlis
	 */
	public ManufacturerNameAlias getManufacturerNameAliasByName(Domain theDomain, String theAliasName);

	/**
	 * Retrieves the ID of the ManufacturerName Alias for a given alias name
	 * @param theDomain domain for which the manufatcer name will be returned.
	 * @param theAliasName name of the alias to retrieve
	 * @return String
	 */
	public String getManufacturerNameAliasID(Domain theDomain, String theAliasName);
	
	/**
	 * Returns all assigned production names.
	 * @param theDomain domain for which the manufatcer name will be returned.
	 * @return Collection
	 */
	public Collection<String> getAssignedManufacturerNames(Domain theDomain);

	/**
	 * Returns all manufacturer name aliases.
	 * @param theDomain domain for which the manufatcer name will be returned.
	 * @return Collection
	 */
	public Collection<String> getAllManufacturerNameAliases(Domain theDomain);

	/**
	 * Returns a list of production names for select box usage.
	 * @param theDomain domain for which the manufatcer name will be returned.
	 * @return Collection
	 */
	public Collection<String> getManufacturerNamesToSelect(Domain theDomain);

	/**
	 * Returns all assigned manufatcerer names delimited by the specified character.
	 * @param theDomain domain for which the manufatcer name will be returned.
	 * @param theDelimiter specified delimiter to return the result.
	 * @return String
	 */
	public String getDelimitedAssignedManufacturerNames(Domain theDomain, String theDelimiter);

	/**
	 * Returns a map containing all assigned manufacturer names.
	 * @param theDomain domain for which the manufatcer name will be returned.
	 * @return Map 
	 */
	public Map<String, Boolean> getAssignedManufacturerNamesMap(Domain theDomain);
}
