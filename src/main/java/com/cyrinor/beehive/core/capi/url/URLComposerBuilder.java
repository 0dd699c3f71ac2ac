package com.cyrinor.beehive.core.capi.url;

/**
 * Facade to create {@link URLComposer} instances.
 */
public interface URLComposerBuilder
{

    /**
     * Builds a {@link URLComposer} for the specified composer.
     *
     * @param composer which provides the core configuration
     * @return {@link URLComposer} slice configured with information from the specified composer
     */
    public URLComposer buildComposer(URLComposer composer);
}
