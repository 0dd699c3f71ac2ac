/*
 * Adapts AttributeValuePersistenceHandler to business objects. Group-mapping and group-support
 * calls are forwarded to a privately created delegate, and value calls first unwrap the business
 * object to its ExtensibleObject. The delegate is created with new rather than by the injector, so
 * start must run before values are read or written; otherwise its injected fields, such as the
 * EncryptionManager, stay empty.
 */
package com.cyrinor.beehive.core.internal.property.persistence;

import com.google.inject.Injector;
import com.cyrinor.beehive.core.capi.domain.AbstractExtensibleObjectBO;
import com.cyrinor.platform.property.capi.PropertyGroupValue;
import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;
import com.cyrinor.platform.property.capi.persistence.PersistenceHandler;
import com.cyrinor.platform.property.capi.persistence.property.PropertyGroupMapping;

import java.util.Collection;

import javax.inject.Inject;

public class BOAttributeValuePersistenceHandler implements PersistenceHandler<AbstractExtensibleObjectBO<?>>
{
    @Inject
    private Injector injector;

    /**
     * Holds all group mappings; apart from the injector, this class keeps no state of its own.
     */
    private AttributeValuePersistenceHandler delegate = new AttributeValuePersistenceHandler();

    public void start()
    {
        injector.injectMembers(delegate);
    }

    public Collection<PropertyGroupMapping> getGroupMappings()
    {
        return delegate.getGroupMappings();
    }

    public void setGroupMappings(Collection<PropertyGroupMapping> groupMappings)
    {
        delegate.setGroupMappings(groupMappings);
    }

    public void addPropertyGroup(PropertyGroupMapping mapping)
    {
        delegate.addPropertyGroup(mapping);
    }

    public boolean isOwnerSupported(Object owner)
    {
        // Checks the wrapper type here rather than asking the delegate, which accepts
        // ExtensibleObject owners instead.
        return owner instanceof AbstractExtensibleObjectBO<?>;
    }

    public boolean isGroupSupported(PropertyGroupDescriptor propertyGroup)
    {
        return delegate.isGroupSupported(propertyGroup);
    }

    @Override
    public PropertyGroupValue getValue(AbstractExtensibleObjectBO<?> owner, PropertyGroupDescriptor propertyGroup)
    {
        return delegate.getValue(owner.getExtensibleObject(), propertyGroup);
    }

    @Override
    public void setValue(AbstractExtensibleObjectBO<?> owner, PropertyGroupValue value)
    {
        delegate.setValue(owner.getExtensibleObject(), value);
    }

    @Override
    public void removeValue(AbstractExtensibleObjectBO<?> owner, PropertyGroupDescriptor propertyGroup)
    {
        delegate.removeValue(owner.getExtensibleObject(), propertyGroup);
    }
}
