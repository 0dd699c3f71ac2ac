package com.cyrinor.beehive.businessobject.capi;

import java.lang.reflect.Field;

/**
 * <p>
 * This factory interface has to be implemented by each extension for being able
 * to create it's own extension instances.
 * </p>
 * <p>
 * In the constructor factories may register listeners on business objects being
 * extended. A common application is to cache extensions and to discard them,
 * when business object will be deleted.
 * </p>
 * <p>
 * Create your own extension factory in case you need some more logic during
 * extension creation.
 * </p>
 */
public interface BusinessObjectExtensionFactory<B extends BusinessObject>
{
    /**
     * Names of static fields that the default methods below look up by reflection on the
     * implementing class.
     */
    String EXTENSION_CLASS = "EXTENSION_CLASS";

    String EXTENSION_ID = "EXTENSION_ID";

    /**
     * Create a new business object extension
     * 
     * @param businessObject
     *            the business object
     * @return the created business object extension
     */
    BusinessObjectExtension<B> createExtension(B businessObject);

    /**
     * @return Returns the class of the extended business object
     * 
     */
    Class<B> getExtendedType();

    /**
     * Returns true if the factory supports extending this business object.
     * Implementers may try to get configuration details to decide if and what
     * to extend.
     * 
     * @param bo
     *            the business objects that might be extended in the future
     * @return true if the factory is able to create an extension for this
     *         business object
     */
    boolean isApplicable(BusinessObject bo);

    /**
     * @return the id of the extension.
     */
    default String getExtensionID()
    {
        try
        {
            // getDeclaredFields returns only fields declared on the concrete class itself, not
            // inherited fields or the constants of this interface.
            Field[] declaredFields = getClass().getDeclaredFields();

            for( Field field : declaredFields )
            {
                if( EXTENSION_ID.equals(field.getName()) )
                {
                    // The field must be static and hold a String. An inaccessible field ends up as
                    // null through the catch below.
                    return (String)field.get(null);
                }
            }
        }
        catch( SecurityException | IllegalArgumentException | IllegalAccessException ex )
        {
            // Reflection failures give null, the same as when the field is absent.
            return null;
        }
        return null;
    }

    /**
     * @return the type of the extension.
     */
    default <E extends BusinessObjectExtension<B>> Class<E> getExtensionType()
    {
        try
        {
            Field[] declaredFields = getClass().getDeclaredFields();

            for( Field field : declaredFields )
            {
                if( EXTENSION_CLASS.equals(field.getName()) )
                {
                    // Raw cast; the field's value is not checked against E here.
                    return (Class)field.get(null);
                }
            }
        }
        catch( SecurityException | IllegalArgumentException | IllegalAccessException ex )
        {
            return null;
        }
        return null;
    }
}
