package com.cyrinor.beehive.core.internal.opexpression.function;

import java.lang.reflect.Constructor;

import com.cyrinor.beehive.core.capi.log.Logger;

/**
 * This class constructs an object of a given type using a given array of
 * arguments. The constructor is looked up by the runtime classes of
 * these arguments.
 */
public class ConstructorFunction extends AbstractOPFunction
{
	// specifies a number of packages to search in when the class name
	// is only the class name without any packages.
	private static String[] searchPackages = {
			"java.lang", "java.math", "java.text", 
			"com.cyrinor.beehive.foundation.quantity"};

	@SuppressWarnings("rawtypes")
	protected Object service(Object passedArgs[])
	{
		// The first argument is the class name; any further arguments are passed to the
		// constructor.
		if (passedArgs.length == 0)
		{
			throw new IllegalArgumentException("Illegal argument count in ConstructorFunction: " + passedArgs.length);
		}
		if (passedArgs[0] == null)
		{
			throw new IllegalArgumentException("Illegal parameter in ConstructorFunction: " + passedArgs[0]);
		}
		try
		{
			String clazzName = passedArgs[0].toString();
			Class clazz = null;
			
			//try for the class name with package as a canonical class name
			try
			{
				// A fully qualified name is tried first. The package search below runs only if
				// this lookup fails.
				clazz = Class.forName(clazzName);
			}
			catch (ClassNotFoundException cnfe)
			{
				// a second try using the package search array
				boolean found = false;
				int i = 0;
				// Packages are tried in array order and the first hit wins, so a simple name found
				// in java.lang is never looked up in later packages.
				while (i < searchPackages.length)
				{
					try
					{
						clazz = Class.forName(searchPackages[i] + "." + clazzName);
						found = true;
						break;
					}
					catch (ClassNotFoundException e)
					{
						Logger.debug(this, e.getMessage(), e);
					}
					i++;
				}
				if (!found)
				{
					throw new ClassNotFoundException(clazzName);
				}
			}
			if (passedArgs.length == 1)
			{
				return clazz.newInstance();
			}
			else if (passedArgs.length > 1)
			{
				Class[] types = new Class[passedArgs.length - 1];
				Object[] initArguments = new Object[passedArgs.length - 1];
				for (int i = 1; i < passedArgs.length; i++)
				{
					// getConstructor() needs an exact match on parameter types. For example, an
					// Integer argument does not select a constructor declared with int or Number.
					types[i - 1] = passedArgs[i].getClass();
					initArguments[i - 1] = passedArgs[i];
				}
				Constructor constructor = clazz.getConstructor(types);
				return constructor.newInstance(initArguments);
			}
			else
			{
				return null;
			}
		}
		catch (Exception e)
		{
			// Every checked and reflective failure is rethrown unchecked, including an unknown
			// class name.
			throw new RuntimeException(e);
		}
	}
}
