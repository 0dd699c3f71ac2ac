package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.core.internal.domain.PersistentObjectBOExtensionImpl;

/**
 * Factory for PersistentObjectBOExtension
 * 
 */
public class PersistentObjectBOExtensionFactory
                extends AbstractBusinessObjectExtensionFactory<AbstractPersistentObjectBO<?>>
{

    /**
     * Constant for the ID of this extension.
     */
    public static final String EXTENSION_ID = "PersistentObjectBOExtension";

    /**
     * Constant for the class of this extension.
     */
    public static final Class<?> EXTENSION_CLASS = PersistentObjectBOExtensionImpl.class;

    /**
     * This method creates a BusinessObjectExtension for the BusinessObject passed in.
     * 
     * @param aBusinessObject A BusinessObject to create a BusinessObjectExtension for.
     * @return The created BusinessObjectExtension.
     */
    @Override
    public BusinessObjectExtension<AbstractPersistentObjectBO<?>> createExtension(AbstractPersistentObjectBO<?> aBusinessObject)
    {
        // Each call creates a new extension for the given business object; no prefix is involved
        // here.
        return new PersistentObjectBOExtensionImpl(EXTENSION_ID, aBusinessObject);
    }

    /**
     * This method returns the Class, this factory creates extensions for.
     * 
     * @return The Class, this factory creates extensions for.
     */
    @Override
    public Class<AbstractPersistentObjectBO<?>> getExtendedType()
    {
        // The raw class literal has to go through Class<?> to take the generic type; the cast is
        // unchecked.
        return (Class<AbstractPersistentObjectBO<?>>) (Class<?>) AbstractPersistentObjectBO.class;
    }

}
