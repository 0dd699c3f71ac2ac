package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.domain.AbstractPersistentObjectBO;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.internal.domain.PersistentObjectBOExtensionImpl;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.address.capi.AddressBOUpdateExtension;

/**
 * Business object of a persistent address (profile, basket or static address). Its URN is the
 * address ID. Besides the extensions of the registered factories it always offers the persistent
 * object extension and the update extension.
 */
public class AddressBOImpl extends AbstractPersistentObjectBO<Address> implements AddressBO
{
    private AddressBOUpdateExtension<AddressBOImpl> updateExtension;
    private PersistentObjectBOExtension persistentObjectExtension;

    /**
     * @param address the persistent address
     * @param context the business object context
     */
    public AddressBOImpl(Address address, BusinessObjectContext context)
    {
        super(address, context);
    }

    @Override
    public String getURN()
    {
        return getPersistentObject().getAddressID();
    }

    @Override
    public String getEMail()
    {
        return getPersistentObject().getEMail();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <E> E getExtension(Class<E> extensionType)
    {
        E extension = super.getExtension(extensionType);
        if (extension != null)
        {
            return extension;
        }
        if (extensionType.isAssignableFrom(AddressBOUpdateExtensionImpl.class))
        {
            if (updateExtension == null)
            {
                updateExtension = new AddressBOUpdateExtensionImpl(this);
            }
            return (E)updateExtension;
        }
        if (extensionType.isAssignableFrom(PersistentObjectBOExtensionImpl.class))
        {
            if (persistentObjectExtension == null)
            {
                persistentObjectExtension = new PersistentObjectBOExtensionImpl(PersistentObjectBOExtension.EXTENSION_ID, this);
            }
            return (E)persistentObjectExtension;
        }
        return null;
    }
}
