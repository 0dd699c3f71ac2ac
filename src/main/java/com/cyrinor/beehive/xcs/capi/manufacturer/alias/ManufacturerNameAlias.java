package com.cyrinor.beehive.xcs.capi.manufacturer.alias;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;

import java.util.Iterator;

/**
 * Offers methods for managing aliases of manufacturer names.
 */
public interface ManufacturerNameAlias extends ExtensibleObject
{
	/**
	 * Returns the alias.
	 * @return alias
	 */
	public String getNameAlias();

	/**
	 * Sets the alias.
	 *
	 * @param nameAlias Alias name as String.
	 */
	public void setNameAlias(String nameAlias);

	/**
	 * Checks if the manufacturer name is contained in this alias.
	 *
	 * @param theManufacturerName Manufacturer name to be checked.
	 */
	public boolean isInManufacturerNames(ManufacturerName theManufacturerName);

	/**
	 * @return Number of manufacturer names assigned to this alias.
	 */
	public int getManufacturerNamesCount();

	/**
	 * @return iterator over the manufacturer names assigned to this alias
	 */
	public Iterator<ManufacturerName> createManufacturerNamesIterator();
}
