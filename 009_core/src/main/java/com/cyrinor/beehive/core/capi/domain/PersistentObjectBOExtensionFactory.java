package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.core.internal.domain.PersistentObjectBOExtensionImpl;

/**
 * This class defines a BO extension factory for a {@link PersistentObject}.
 */
public class PersistentObjectBOExtensionFactory extends AbstractBusinessObjectExtensionFactory<AbstractPersistentObjectBO<?>>
{
    /**
     * Same value as PersistentObjectBOExtension.EXTENSION_ID; it is passed to every extension this
     * factory creates as its id.
     */
    public static final String EXTENSION_ID = "PersistentObjectBOExtension";

    /**
     * Creates an extension to given parent BO.
     *
     * @param parentBO  the BO to associate this extension with
     * @return the associated {@link PersistentObjectBOExtension}
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public BusinessObjectExtension<AbstractPersistentObjectBO<?>> createExtension(AbstractPersistentObjectBO<?> parentBO)
    {
        // The raw casts bridge the wildcard type AbstractPersistentObjectBO<?> into the
        // constructor and back to the generic return type. The unchecked warnings are suppressed
        // above.
        return (BusinessObjectExtension) new PersistentObjectBOExtensionImpl(EXTENSION_ID, (AbstractPersistentObjectBO) parentBO);
    }

    /**
     * Returns the class of the BO this extension is created for.
     *
     * @return the class of the BO this extension is created for.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public Class<AbstractPersistentObjectBO<?>> getExtendedType()
    {
        // A class literal cannot carry type arguments, so AbstractPersistentObjectBO.class is cast
        // through raw Class to the parameterized type.
        return (Class<AbstractPersistentObjectBO<?>>) (Class) AbstractPersistentObjectBO.class;
    }

}
