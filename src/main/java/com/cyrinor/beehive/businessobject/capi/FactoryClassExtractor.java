package com.cyrinor.beehive.businessobject.capi;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A helper class which is able to extract the extension type and extension ID from a {@link BusinessObjectExtensionFactory}.
 * The reflectively read values are cached.
 */
public class FactoryClassExtractor
{
    /**
     * Caches are keyed by factory class. ConcurrentHashMap accepts no null values, so a missing
     * field is cached as a sentinel instead.
     */
    private static final Map<Class<?>, String> extensionIDs = new ConcurrentHashMap<Class<?>, String>();
    private static final Map<Class<?>, Class<?>> extensionTypes = new ConcurrentHashMap<Class<?>, Class<?>>();

    private static final String NOT_FOUND_ID = "__NOT_FOUND__";
    /**
     * Object.class marks "no field". A factory whose EXTENSION_CLASS is Object.class is therefore
     * reported as null.
     */
    private static final Class<?> NOT_FOUND_CLASS = Object.class;
    private static final String EXTENSION_CLASS = "EXTENSION_CLASS";
    private static final String EXTENSION_ID = "EXTENSION_ID";
    
    private static final Logger LOGGER = LoggerFactory.getLogger(FactoryClassExtractor.class);

	/**
	 * Reads the field EXTENSION_ID from the given {@link BusinessObjectExtensionFactory}. This method use reflection and provides
	 * impementation of {@link EnhancedBusinessObjectExtensionFactory} without implementing the interface.
	 *
	 * @param in the {@link BusinessObjectExtensionFactory} class to use to get the extension ID from extension factory,
     *      never {@code null}.
	 * @return the ID or {@code null}.
     * @throws IllegalArgumentException
     *             When parameter in is not defined or field can't accessed.
	 */
	public static String getExtensionID(Class<?> in)
	{
        if (in == null)
        {
            throw new IllegalArgumentException("Required parameter 'in' not defined.");
        }

	    String result = extensionIDs.get(in);
	    if (result != null)
	    {
	        // Identity comparison, which matches the sentinel constant stored by the put below.
	        return (result == NOT_FOUND_ID) ? null: result;
	    }
	    
	    // Concurrent first calls for the same class may each read the field. The later put
	    // overwrites the earlier one.
	    result = readExtensionID(in);
	    extensionIDs.put(in, (result == null) ? NOT_FOUND_ID : result);
	    if (result == null)
	    {
	        LOGGER.debug("BOExtensionFactory '{}' doesn't provide an extension identifier " +
	                    "(could leads to performance problems).", in.getName());
	    }
		return result;
	}
	
    /**
     * Reads the field EXTENSION_ID of the given class from itself or its superclass.
     * @param in the input class.
     * @return the value of field EXTENSION_ID or {@code null} if no field exists.
     * @throws IllegalArgumentException
     *             When field can't accessed.
     * @throws NullPointerException
     *             If reflective access to the field refer to {@code null}.
     */
    private static String readExtensionID(Class<?> in)
    {
        if (in == null)
        {
            return null;
        }

        // Only fields declared by this class are checked. The first class up the superclass chain
        // that declares EXTENSION_ID wins, and interface constants are never searched.
        for (Field field : in.getDeclaredFields())
        {
            if (EXTENSION_ID.equals(field.getName()))
            {
                try
                {
                    field.setAccessible(true);

                    // Reads a static field. An instance field makes get(null) throw
                    // NullPointerException, and a non-String value throws ClassCastException.
                    return (String) field.get(null);
                }
                catch (IllegalArgumentException | IllegalAccessException e)
                {
                    throw new IllegalArgumentException("Can't access factory class to retrieve EXTENSION_ID.", e);
                }
            }
        }

        // The chain ends with null after Object, which yields null for "no field".
        Class<?> s = InheritanceHelper.getSuperclass(in);
        return readExtensionID(s);
    }

	/**
	 * Reads the field EXTENSION_CLASS from the given {@link BusinessObjectExtensionFactory}. This method use reflection and provides
	 * checks for {@link EnhancedBusinessObjectExtensionFactory}.
	 *
	 * @param in the {@link BusinessObjectExtensionFactory} class to use to get the extension class from extension factory,
     *      never {@code null}.
	 * @return the extension class or {@code null}.
     * @throws IllegalArgumentException
     *             When parameter in is not defined or field can't accessed.
	 */
	public static Class<?> getExtensionType(Class<?> in)
	{
        if (in == null)
        {
            throw new IllegalArgumentException("Required parameter 'in' not defined.");
        }

	    Class<?> result = extensionTypes.get(in);
	    if (result != null)
	    {
	        return NOT_FOUND_CLASS.equals(result) ? null: result;
	    }
	    
	    result = readExtensionType(in);
	    extensionTypes.put(in, (result == null) ? NOT_FOUND_CLASS : result);
	    if (result == null)
	    {
	        LOGGER.debug("BOExtensionFactory '{}' doesn't provide an extension class " +
	                    "(could leads to performance problems).", in.getName());
	    }

	    return result;
	}
	
    private static Class<?> readExtensionType(Class<?> in)
    {
        if (in == null)
        {
            return null;
        }
        
        // Same rules as for EXTENSION_ID: a static field holding a Class, searched along the
        // superclass chain only.
        for (Field field : in.getDeclaredFields())
        {
            if (EXTENSION_CLASS.equals(field.getName()))
            {
                try
                {
                    field.setAccessible(true);

                    return (Class<?>) field.get(null);
                }
                catch (IllegalArgumentException | IllegalAccessException e)
                {
                    throw new IllegalArgumentException("Can't access factory class to retrieve EXTENSION_CLASS.", e);
                }
            }
        }

        Class<?> s = InheritanceHelper.getSuperclass(in);
        return readExtensionType(s);
    }
}
