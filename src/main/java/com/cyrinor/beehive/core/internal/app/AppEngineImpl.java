package com.cyrinor.beehive.core.internal.app;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.app.capi.AppEngine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The engine of all Apps of the server (the global component "AppEngine"): the Apps added to it, found by
 * their IDs, in the order they were added.
 */
public class AppEngineImpl implements AppEngine
{
    /**
     * The Apps by their IDs.
     */
    private final Map<String, App> apps = new LinkedHashMap<String, App>();

    /**
     * Adds an App; an App of the same ID is replaced.
     *
     * @param app the App
     */
    public synchronized void addApp(App app)
    {
        if (app.getID() == null)
        {
            throw new IllegalArgumentException("The ID of app " + app + " is not set.");
        }
        apps.put(app.getID(), app);
    }

    @Override
    public synchronized App getApp(String appID)
    {
        return appID == null ? null : apps.get(appID);
    }

    @Override
    public synchronized Collection<App> getApps()
    {
        return Collections.unmodifiableList(new ArrayList<App>(apps.values()));
    }
}
