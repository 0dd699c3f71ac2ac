package com.cyrinor.beehive.core.capi.domain;

/**
 * Listener for application lifecycle events.
 */
public interface ApplicationLifecycleListener
{
    /**
     * Called when new application has been created.
     * @param application the currently created application
     */
    void applicationCreated(Application application);

    /**
     * Called before an application is being removed.
     * @param app the currently removed application.
     */
    void applicationRemoving(Application app);

    /**
     * Called when an application is migrated.
     * @param application the migrated application
     */
    void applicationMigrate(Application application);
}
