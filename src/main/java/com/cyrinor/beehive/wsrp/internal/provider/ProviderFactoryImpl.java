package com.cyrinor.beehive.wsrp.internal.provider;

/**
 * Factory for getting an instance of an object which provides access to any manager component.
 */
public class ProviderFactoryImpl implements ProviderFactory
{
    /**
     * Static, so every factory instance returns the same provider, created on the first
     * getProvider call.
     */
    private static ProviderImpl provider = null;
    
    /**
     * Constructor
     */
    public ProviderFactoryImpl()
    {
        super();
    }
    
    /**
     * @see com.cyrinor.beehive.wsrp.internal.provider.ProviderFactory#getProvider
     */
    public Provider getProvider()
    {
        if (provider == null)
        {
            provider = ProviderImpl.create();
        }
        
        return provider;
    }
}
