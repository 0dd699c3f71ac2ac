package com.cyrinor.component.service.capi.service;

/**
 * Base class of service definitions. A definition names the adapter class of a service and the
 * key under which the adapter is selected.
 */
public abstract class AbstractServiceDefinition implements ServiceDefinition
{
    private final Class<?> adapterClass;

    /**
     * @param adapterClass the class of the adapter that implements the service
     */
    protected AbstractServiceDefinition(Class<?> adapterClass)
    {
        if (adapterClass == null)
        {
            throw new IllegalArgumentException("The adapter class of a service definition must not be null.");
        }
        this.adapterClass = adapterClass;
    }

    @Override
    public Class<?> getAdapterClass()
    {
        return adapterClass;
    }

    /**
     * @return the key under which the adapter of this definition is selected
     */
    protected abstract String getAdapterSelectorKey();
}
