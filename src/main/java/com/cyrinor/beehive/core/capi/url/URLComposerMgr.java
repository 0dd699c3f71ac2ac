package com.cyrinor.beehive.core.capi.url;

import com.cyrinor.beehive.core.capi.common.Manager;

/**
 * The URLComposerMgr provides access to the configured URLComposer implementation.
 */
public interface URLComposerMgr extends Manager
{

    /**
     * The registry name of the manager.
     */
    public static final String REGISTRY_NAME = "com.cyrinor.beehive.core.capi.url.URLComposerMgr";

    /**
     * Returns the URLComposer instance configured in the manager.
     *
     * @return configured URLComposer, never null.
     */
    public URLComposer getURLComposer();

}
