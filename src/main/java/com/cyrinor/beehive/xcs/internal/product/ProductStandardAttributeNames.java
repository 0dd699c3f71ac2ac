package com.cyrinor.beehive.xcs.internal.product;

import java.util.HashSet;
import java.util.Set;

/**
 *	The ProductStandardAttributeNames enables the declaration of supported
 * 	names for standard attributes. SupportedNames defines the supported
 *  standard attributes. In this case, the supplierName, the manufacturerName
 *  and the unit are standard attributes and are declared as supported names. 
 *  
 */
public class ProductStandardAttributeNames
{
	// initialize an empty set
	private static Set<String> supportedNames = new HashSet<String>();
	
	// add strings to the set of supported names
	static
	{
		supportedNames.add("supplierName");	
		supportedNames.add("manufacturerName");
		supportedNames.add("unit");

	}

	/**
	 * Check if an attribute name is a supported standard attribute name.
	 *  
	 * @return true if name is supported
	 */
	public static boolean isSupportedName(String name)
	{
		// This is a case-sensitive exact match against supplierName, manufacturerName and unit,
		// and null yields false. The set is filled once in the static initializer and never
		// changed afterwards.
		if ( supportedNames.contains(name) )
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
