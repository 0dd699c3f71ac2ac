package com.cyrinor.beehive.app.capi;

import java.util.Collection;

/**
 * A set of Apps, found by their IDs.
 */
public interface AppRegistry
{
    /**
     * @param appID
     *            the ID of an App
     * @return the App, or null if the registry holds none of that ID
     */
    public App getApp(String appID);

    /**
     * @return all Apps of the registry
     */
    public Collection<App> getApps();
}
