package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;

/**
 * This is the factory for the attributes extension for business objects.
 */
public class ExtensibleObjectBusinessObjectAttributesExtensionFactory
                extends AbstractBusinessObjectExtensionFactory<AbstractExtensibleObjectBO<?>>
{

    /**
     * Extension ID.
     */
    public static final String EXTENSION_ID = "BusinessObjectAttributes";

    /**
     * Separates the extension ID from the attribute name inside the stored name.
     */
    private static final String SEPERATOR = "#";
    /**
     * With these constants the prefix is "BusinessObjectAttributes#", so the attribute "Color" is
     * looked up on the object as "BusinessObjectAttributes#Color".
     */
    private static final String PREFIX = EXTENSION_ID + SEPERATOR;

    /**
     * Extension class.
     */
    public static final Class<?> EXTENSION_CLASS  = ExtensibleObjectBusinessObjectAttributesExtensionImpl.class;

    /**
     * This method creates a BusinessObjectExtension for the BusinessObject passed in.
     * 
     * @param aBusinessObject A BusinessObject to create a BusinessObjectExtension for.
     * @return The created BusinessObjectExtension.
     */
    @Override
    public BusinessObjectExtension<AbstractExtensibleObjectBO<?>> createExtension(AbstractExtensibleObjectBO<?> aBusinessObject)
    {
        // Each call builds a new extension bound to the given business object, and every one gets
        // the same prefix.
        return new ExtensibleObjectBusinessObjectAttributesExtensionImpl(EXTENSION_ID, aBusinessObject, PREFIX);
    }

    /**
     * This method returns the Class, this factory creates extensions for.
     * 
     * @return The Class, this factory creates extensions for.
     */
    @Override
    public Class<AbstractExtensibleObjectBO<?>> getExtendedType()
    {
        // A class literal cannot carry a type argument, so the raw class goes through Class<?> to
        // reach the generic type. The cast is unchecked.
        return (Class<AbstractExtensibleObjectBO<?>>) (Class<?>) AbstractExtensibleObjectBO.class;
    }
}
