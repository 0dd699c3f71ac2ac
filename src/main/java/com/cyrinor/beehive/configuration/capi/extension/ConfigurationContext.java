package com.cyrinor.beehive.configuration.capi.extension;

import java.util.List;

/**
 * The context configuration values are looked up for, e.g. an application or a domain.
 */
public interface ConfigurationContext
{
    /**
     * @return the cartridges active in this context, in lookup order
     */
    List<String> getSelectedCartridges();

    /**
     * @return the resolver replacing references in values of this context
     */
    ReferenceResolver getResolver();

    /**
     * Sets the resolver replacing references in values of this context. The engine sets it before it
     * reads values for the context.
     *
     * @param resolver the resolver
     */
    void setResolver(ReferenceResolver resolver);
}
