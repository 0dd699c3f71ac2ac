package com.cyrinor.beehive.core.capi.search.ldap;

import java.util.HashMap;

/**
 * The LDAPConfiguration Interface has to be implemented by all PersistentObjects that
 *  need an LDAP-configuration.
 */
public interface LDAPConfiguration
{
    /**
     * Returns the authDN information.
     * 
     * @return the authDN.
     */
    String getAuthDN();

    /**
     * Returns the authPassword information.
     * 
     * @return the authPassword.
     */
    String getAuthPassword();

    /**
     * Returns the bindDN information.
     * 
     * @return the bindDN.
     */
    String getBindDN();

    /**
     * Returns the defaults information.
     * 
     * @return the defaults.
     */
    HashMap getDefaults();

    /**
     * Returns the hostname information.
     * 
     * @return the hostname.
     */
    String getHostName();

    /**
     * Returns the mapping information. 
     * 
     * @return the mapping.
     */
    HashMap getMapping();
    
    /**
     * Returns the port of the ldap server.
     * 
     * @return the port.
     */
    String getPort();
    
    /**
     * Returns the baseDN for the search.
     * 
     * @return the basedn.
     */
    String getSearchBaseDN();
    
}
