package com.cyrinor.beehive.core.rapi.template;

import com.cyrinor.beehive.core.common.DObject;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Has attributes: <ul><li>directories</li>
 * <li>templateInfos</li>
 * </ul>
 */
public class DTemplateSet extends DObject implements Serializable
{
	/**
	 * The lists are public fields and may be set to null from outside, so every method below
	 * treats a null list as empty.
	 */
	private static final long serialVersionUID = 1L;

	/** The value of the attribute directories for this object */
	public Vector directories = new Vector(1);

	/** The value of the attribute templateInfos for this object */
	public Vector templateInfos = new Vector(1);

	public DTemplateSet()
	{
		super();
	}

	/** Add a new value to the attribute directories for this object. */
	public void addToDirectories(DTemplateDirectory value)
	{
		// A null list is recreated on the first add rather than failing.
		if ( directories == null )
		{
			directories = new Vector(2);
		}
		directories.addElement(value);
	}


	/** Removes a value from the attribute directories for this object. */
	public void removeFromDirectories(DTemplateDirectory value)
	{
		// Removing from a null list does nothing. removeElement drops only the first equal
		// element, so duplicates need one call each.
		if ( directories == null )
		{
			return;
		}
		directories.removeElement(value);
	}


	/**
	 * Get a enumeration of directories for this object.
	 *
	 * @return	Enumeration of DTemplateDirectory objects
	 */
	public Enumeration getDirectories()
	{
		Enumeration iter;
		// A null list yields an empty enumeration, never null.
		if ( directories == null )
		{
			iter = Iterators.createEmptyEnumeration();
		} else {
			iter = directories.elements();
		}
		return iter;
	}


	/**
	 * Get the number of elements in directories for this object.
	 */
	public int getDirectoriesCount()
	{
		if ( directories == null )
		{
			return 0;
		}
		return directories.size();
	}
	

	/** Add a new value to the attribute templateInfos for this object. */
	public void addToTemplateInfos(DTemplateInfo value)
	{
		// Same rule as addToDirectories: a null list is recreated on add.
		if ( templateInfos == null )
		{
			templateInfos = new Vector(2);
		}
		templateInfos.addElement(value);
	}


	/** Removes a value from the attribute templateInfos for this object. */
	public void removeFromTemplateInfos(DTemplateInfo value)
	{
		// Same rule as removeFromDirectories: no-op on a null list, first equal element only.
		if ( templateInfos == null )
		{
			return;
		}
		templateInfos.removeElement(value);
	}


	/**
	 * Get a enumeration of templateInfos for this object.
	 *
	 * @return	Enumeration of DTemplateInfo objects
	 */
	public Enumeration getTemplateInfos()
	{
		Enumeration iter;
		// A null list yields an empty enumeration, never null.
		if ( templateInfos == null )
		{
			iter = Iterators.createEmptyEnumeration();
		} else {
			iter = templateInfos.elements();
		}
		return iter;
	}


	/**
	 * Get the number of elements in templateInfos for this object.
	 */
	public int getTemplateInfosCount()
	{
		if ( templateInfos == null )
		{
			return 0;
		}
		return templateInfos.size();
	}
}
