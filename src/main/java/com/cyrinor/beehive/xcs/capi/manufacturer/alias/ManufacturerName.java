package com.cyrinor.beehive.xcs.capi.manufacturer.alias;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;

/**
 * Offers methods for managing associations to aliases of manufacturer names.
 */
public interface ManufacturerName extends ExtensibleObject
{
	/**
	 * Returns the manufacturer name.
	 */
	public String getName();

	/**
	 * Sets the manufacturer name.
	 *
	 * @param theName Manufacturer name to be set
	 */
	public void setName(String theName);

	/**
	 * Is the ID of the manufacturer name alias for this object.
	 */
	public String getManufacturerNameAliasID();

	/**
	 * If this Manufacturer name does not belong to any alias true is returned, otherwise false.
	 */
	public boolean getManufacturerNameAliasIDNull();

	/**
	 * Is the alias object for this object.
	 */
	public ManufacturerNameAlias getManufacturerNameAlias();

	/**
	 * @param theManufacturerNameAlias alias object for this object
	 */
	public void setManufacturerNameAlias(ManufacturerNameAlias theManufacturerNameAlias);
}
