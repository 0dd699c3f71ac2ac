package com.cyrinor.platform.extension.capi;

import com.cyrinor.beehive.emf.capi.loader.EMFEngineContext;

import java.util.Collections;
import java.util.List;

/**
 * The context extensions are looked up in: the cartridges of an application, in lookup order, and the ID of
 * the application.
 */
public class ExtensionContext implements EMFEngineContext
{
    private final List<String> cartridgeNames;
    private final String contextId;

    public ExtensionContext(List<String> cartridgeNames, String contextId)
    {
        this.cartridgeNames = Collections.unmodifiableList(cartridgeNames);
        this.contextId = contextId;
    }

    @Override
    public List<String> getCartridgeNames()
    {
        return cartridgeNames;
    }

    @Override
    public String getContextId()
    {
        return contextId;
    }

    @Override
    public String toString()
    {
        return contextId + cartridgeNames;
    }
}
