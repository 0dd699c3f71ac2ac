package com.cyrinor.beehive.app.capi;

/**
 * The registry of all Apps of the server (the global component "AppEngine").
 */
public interface AppEngine extends AppRegistry
{
}
