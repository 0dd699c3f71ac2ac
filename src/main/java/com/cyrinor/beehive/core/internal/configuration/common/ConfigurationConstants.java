package com.cyrinor.beehive.core.internal.configuration.common;

/**
 * Interface defining concrete constants used for the configuration management
 * and configuration extensions.
 *   
 */
public interface ConfigurationConstants
{
    /** The constant for the 'startup' scope. */
    public static final String SCOPE_STARTUP = "startup";
    
    /** Scope identifier for configuration values provided by the instance relevant configuration.*/
    public static final String SCOPE_INSTANCE = "instance";
    
    /** Scope identifier for configuration values provided by the cluster relevant configuration.*/
    public static final String SCOPE_CLUSTER = "cluster";
    
    /** Scope identifier for configuration values provided by the domain relevant configuration.*/
    public static final String SCOPE_DOMAIN = "domain";
    
    /** Scope identifier for configuration values provided by the server relevant configuration.*/
    public static final String SCOPE_SERVER = "server";
    
    /** The constant for the identification of a missing domain. */
    public static final String NULL_DOMAIN = "null_domain";
    
    /** The constant for the identification of a missing app. */
    public static final String NULL_APP = "null_app";

    /** 
     * The constant is used to build an URI for the configuration finder, which will lookup for configuration files 
     * within the domain folder. 
     * Type: ConfigurationDomainFolderFinder
     */
    public static final String URI_SCHEME_DOMAIN_FOLDER = "ish-domainFolder";

    /** 
     * The constant is used to build an URI for the configuration finder, which will lookup for configuration files 
     * within the app folder.
     * Type: ConfigurationAppFolderFinder
     */
    public static final String URI_SCHEME_APP_FOLDER = "ish-appFolder";

    /**
     * The constant is used to build an URI for the configuration finder, which will lookup for configuration files 
     * within cartridge Folders.
     * Type: ConfigurationCartridgeFinder
     */
    public static final String URI_SCHEME_CARTRDIGES = "ish-cartridgeFolders";

    /** The constant is used to build an URI for the configuration finder, which will build a main preference id. */
    public static final String URI_SCHEME_PREFERENCE = "ish-preference";

    /** The constant is used to build an URI for the configuration finder, which will build host name. */
    public static final String URI_SCHEME_HOST_NAME = "ish-hostName";

    /** The constant is used to build an URI for the configuration finder, which will build a default preference id. */
    public static final String URI_SCHEME_DEFAULT_PREFERENCE = "ish-defaultPreference";

    /** The constant is used to build an URI for the configuration finder, which will build a application level preference id. */
    public static final String URI_SCHEME_APP_PREFERENCE = "ish-appPreference";
    
    /** The integer property used to define the reloading interval. */
    public static final String RELOADING_INTERVAL_KEY = "cyrinor.configuration.CheckSourceInterval";
    
    /** The boolean property used to define whether the reloading is enabled. */
    public static final String RELOADING_ENABLED_KEY = "cyrinor.configuration.CheckSource";
    
    /** The default reloading interval. */
    public static final Integer RELOADING_DEFAULT_INTERVAL = 60000;
    
    /** The constant for the separator used for the URI fragment. */
    public static final String FRAGMENT_SEPARATOR = "~";
 
    /** The constant for the character used for the separator in the fragment. */
    public static final String ENCODED_FRAGMENT_CHAR_SEPARATOR = "_";
}
