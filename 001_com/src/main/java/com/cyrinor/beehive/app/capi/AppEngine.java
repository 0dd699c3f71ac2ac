package com.cyrinor.beehive.app.capi;

/**
 * The registry of all Apps of the server (the global component "AppEngine").
 */
public interface AppEngine extends AppRegistry
{
    /**
     * Adds an App to the engine; an App of the same ID is replaced.
     *
     * @param app
     *            the App
     */
    public void addApp(App app);
}
