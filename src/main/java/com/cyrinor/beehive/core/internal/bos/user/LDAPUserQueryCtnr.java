package com.cyrinor.beehive.core.internal.bos.user;

/** 
 * Container with search parameters for LDAP user queries.
 */
public class LDAPUserQueryCtnr extends AdvancedUserQueryBaseCtnr 
{
    /**
     * Null until setLDAPConnection is called; the constructor sets nothing.
     */
    private LDAPConnectionCtnr connection = null;
    
    private String objectClass = null;
    
    /**
     * A Boolean rather than a boolean, so null stands for "not set", distinct from false. Callers
     * unboxing getRecursive must handle null.
     */
    private Boolean recursive = null;
    
    /**
     * Constructs an instance of this container
     */
    public LDAPUserQueryCtnr()
    {

    }
    
    /**
     * Returns the connection to the external user registry (LDAP Server) to be used for the query.
     */
    public LDAPConnectionCtnr getLDAPConnection()
    {
        return this.connection;
    }
    
    /**
     * Returns the LDAP object class to search in.
     */
    public String getObjectClass()
    {
        return this.objectClass;
    }
    
    /**
     * Returns whether recursive search will be performed or not.
     */
    public Boolean getRecursive()
    {
        return this.recursive;
    }

    /**
     * Set the connection to the external user registry (LDAP server).
     * @param aConnectionCtnr the connection to the external user registry (LDAP server).
     */
    public void setLDAPConnection(LDAPConnectionCtnr aConnectionCtnr)
    {
        // Keeps the reference, so later changes to the connection container are seen by this
        // query.
        this.connection = aConnectionCtnr;
    }
    
    /**
     * Set the LDAP object class to be searched for objects.
     * @param anObjectClass the LDAP object class to be searched for objects.
     */
    public void setObjectClass(String anObjectClass)
    {
        this.objectClass = anObjectClass;
    }
    
    /**
     * Set whether recursive searches should be performed.
     * @param aState <code>true</code> if recursive searches should be performed.
     */
    public void setRecursive(Boolean aState)
    {
        this.recursive = aState;
    }
}
