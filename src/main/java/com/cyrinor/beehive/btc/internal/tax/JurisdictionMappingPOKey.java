package com.cyrinor.beehive.btc.internal.tax;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * JurisdictionMappingPOKey.<br>Criteria settings:<br>
 * *
 */
public class JurisdictionMappingPOKey extends ORMObjectKey
{

    /**
     * Constructor for a JurisdictionMappingPOKey.
     */
    public JurisdictionMappingPOKey()
    {
    }

    private static final long serialVersionUID = 1L;

    /**
     * hashCode and equals dereference all three fields, so none may be null once the key is hashed
     * or compared. The no-argument constructor leaves them null until the setters run.
     */
    public JurisdictionMappingPOKey(String country, String state, String domainID)
    {
        this.country = country;
        this.state = state;
        this.domainID = domainID;
    }
    private String country;
    private String state;
    private String domainID;

    /**
     * Returns the value of attribute 'country' of this 'JurisdictionMappingPO' instance.<br>
     */
    public String getCountry()
    {
        return this.country;
    }

    /**
     * Sets the value (aValue) of the attribute 'country' of this 'JurisdictionMappingPO' instance.<br>
     */
    public void setCountry(String aValue)
    {
        // These fields feed hashCode. Changing them after the key has been placed in a hash-based
        // collection makes it unfindable there.
        this.country = aValue;
    }

    /**
     * Returns the value of attribute 'state' of this 'JurisdictionMappingPO' instance.<br>
     */
    public String getState()
    {
        return this.state;
    }

    /**
     * Sets the value (aValue) of the attribute 'state' of this 'JurisdictionMappingPO' instance.<br>
     */
    public void setState(String aValue)
    {
        this.state = aValue;
    }

    /**
     * Returns the value of attribute 'domainID' of this 'JurisdictionMappingPO' instance.<br>
     */
    public String getDomainID()
    {
        return this.domainID;
    }

    /**
     * Sets the value (aValue) of the attribute 'domainID' of this 'JurisdictionMappingPO' instance.<br>
     */
    public void setDomainID(String aValue)
    {
        this.domainID = aValue;
    }

    public int hashCode()
    {
        int hash = 0;
        // XOR is order-independent. For example, country "A" with state "B" hashes the same as
        // country "B" with state "A", and equals still tells them apart.
        hash ^= this.country.hashCode();
        hash ^= this.state.hashCode();
        hash ^= this.domainID.hashCode();
        return hash;
    }

    public boolean equals(Object anObject)
    {
        // check identity
        if (this == anObject)
        {
            return true;
        }

        // protect against cross-hierarchy comparison
        if (anObject == null || anObject instanceof JurisdictionMappingPOKey == false)
        {
            return false;
        }

        JurisdictionMappingPOKey that = (JurisdictionMappingPOKey) anObject;

        // compare primitive attributes
        if (!this.country.equals(that.country))
        {
            return false;
        }
        if (!this.state.equals(that.state))
        {
            return false;
        }
        if (!this.domainID.equals(that.domainID))
        {
            return false;
        }

        return true;
    }
    /**
     * JurisdictionMappingPOKey string data string representation
     */
    public String toString()
    {
        // Produces, for example,
        // "com.cyrinor.beehive.btc.internal.tax.JurisdictionMappingPOKey[US, CA, " followed by
        // the domainID and "]".
        StringBuilder buf = new StringBuilder(getClass().getName());
        buf.append("[");
        buf.append(this.country);
        buf.append(", ");
        buf.append(this.state);
        buf.append(", ");
        buf.append(this.domainID);
        buf.append("]");
        return buf.toString();
    }

}
