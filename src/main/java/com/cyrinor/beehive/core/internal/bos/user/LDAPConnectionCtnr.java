package com.cyrinor.beehive.core.internal.bos.user;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Container objects for external users LDAP query configuration.
 */
public class LDAPConnectionCtnr implements Serializable
{
    /**
     * All string settings start as null until set. Defaults and mapping instead start as empty
     * tables, so their getters return a non-null table unless a setter passes null.
     */
    private String authDN = null;

    private String authPassword = null;
    
    private String bindDN = null;
    
    /**
     * As a Hashtable, this rejects null keys and values with a NullPointerException. Its contents
     * must also be serializable for this container to serialize.
     */
    private Hashtable defaults = new Hashtable();
    
    private String fileName = null;

    private String hostName = null;
    
    private Hashtable mapping = new Hashtable(); 
    
    /**
     * The port is kept as text, not a number; no parsing or range check happens here.
     */
    private String port = null;

    private String previousFileName = null;

    private String searchBaseDN = null;
    
    /**
     * Returns the authentivation DN of the external user registry.
     */
    public String getAuthDN()
    {
        return this.authDN;
    }

    /**
     * Returns the authentification password for the access to the external user registry.
     */
    public String getAuthPassword()
    {
        return this.authPassword;
    }

    /**
     * Returns the external user registry's DN to bind to.
     */
    public String getBindDN()
    {
        return this.bindDN;
    }
    
    /**
     * Returns the hastable with default values.
     */
    public Hashtable getDefaults()
    {
        // Returns the stored table itself, not a copy, so changes made by the caller act on this
        // container. getMapping behaves the same way.
        return this.defaults;
    }
    
    /**
     * Returns the name of this configuration file.
     * @return the name of the configuration file.
     */
    public String getFileName()
    {
        return this.fileName;
    }

    /**
     * Returns the name of the external user registry host.
     */
    public String getHostName()
    {
        return this.hostName;
    }

    /**
     * Returns the hashtable with field mappings.
     */
    public Hashtable getMapping()
    {
        return this.mapping;
    }

    /**
     * Returns the port of the external user registry host.
     */
    public String getPort()
    {
        return this.port;
    }

    /**
     * Returns the name of the previous configuration file.
     * @return the name of the previous configuration file.
     */
    public String getPreviousFileName()
    {
        return this.previousFileName;
    }

    /**
     * Returns the base DN of the external user registry where to search in.
     */
    public String getSearchBaseDN()
    {
        return this.searchBaseDN;
    }


    /**
     * Set the authentivation DN of the external user registry.
     * @param anAuthDN the authentivation DN of the external user registry.
     */
    public void setAuthDN(String anAuthDN)
    {
        this.authDN = anAuthDN;
    }

    /**
     * Set the authentification password of the external user registry.
     * @param anAuthPassword the authentification password of the external user registry.
     */
    public void setAuthPassword(String anAuthPassword)
    {
        this.authPassword = anAuthPassword;
    }

    /**
     * Set the external user registry's DN to bind to.
     * @param aBindDN the external user registry's DN to bind to.
     */
    public void setBindDN(String aBindDN)
    {
        this.bindDN = aBindDN;
    }

    /**
     * Set the hashtable with default values.
     * @param aMapping the hashtable with default values.
     */
    public void setDefaults(Hashtable aMapping)
    {
        // Stores the given table by reference; passing null makes getDefaults return null.
        this.defaults = aMapping;
    }

    /**
     * Set the name of the configuration file where this bean is stored.
     * @param aFileName the name of the configuration file where this bean is stored.
     */
    public void setFileName(String aFileName)
    {
        this.fileName = aFileName;
    }

    /**
     * Set the hostname of the external user registry.
     * @param aHostName the hostanme of the external user registry.
     */
    public void setHostName(String aHostName)
    {
        this.hostName = aHostName;
    }

    /**
     * Set the hashtable with the mapping between external LDAP and Beehive user attributes.
     * @param aMapping the hashtable with the mapping between external LDAP and Beehive user
     *                 attributes.
     */
    public void setMapping(Hashtable aMapping)
    {
        // As with setDefaults, the table is stored by reference and null is kept as null.
        this.mapping = aMapping;
    }

    /**
     * Set the name of the previous configuration file where this bean was stored.
     * @param aFileName the name of the previous configuration file where this bean was stored.
     */
    public void setPreviousFileName(String aFileName)
    {
        this.previousFileName = aFileName;
    }
    
    /**
     * Set the port of the external user registry.
     * @param aPort the port of the external user registry.
     */
    public void setPort(String aPort)
    {
        this.port = aPort;
    }
    
    /**
     * Set the base DN of the external users registry where to search.
     * @param aSearchBaseDN the seach base DN of the external users registry where to search.
     */
    public void setSearchBaseDN(String aSearchBaseDN)
    {
        this.searchBaseDN = aSearchBaseDN;
    }
}
