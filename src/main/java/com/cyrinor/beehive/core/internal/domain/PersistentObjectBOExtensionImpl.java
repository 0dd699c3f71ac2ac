package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.domain.AbstractPersistentObjectBO;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;

/**
 * A default extension implementation supporting all required features.
 */
public class PersistentObjectBOExtensionImpl extends AbstractBusinessObjectExtension<AbstractPersistentObjectBO<?>>
                implements PersistentObjectBOExtension
{
    /**
     * @param extensionID the ID of the defined extension
     * @param extendedObject the object extended by this extension
     */
    public PersistentObjectBOExtensionImpl(String extensionID, AbstractPersistentObjectBO<?> extendedObject)
    {
        // Binds the extension ID to the business object whose persistent object it exposes.
        super(extensionID, extendedObject);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension#getPersistentObject()
     */
    @Override
    public <P extends PersistentObject> P getPersistentObject()
    {
        // The cast is unchecked. P is chosen by the caller, so a wrong P only fails with
        // ClassCastException where the result is used.
        return ((AbstractPersistentObjectBO<P>)getExtendedObject()).getPersistentObject();
    }
}
