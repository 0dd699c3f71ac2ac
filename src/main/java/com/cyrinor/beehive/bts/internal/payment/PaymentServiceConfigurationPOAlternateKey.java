package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.orm.capi.common.ORMObjectAlternateKey;

/**
 * The alternate key class for the ORM-Object <CODE>PaymentServiceConfigurationPO</CODE>.
 */
public class PaymentServiceConfigurationPOAlternateKey extends ORMObjectAlternateKey
{
    /** Version number for serialization */
    private static final long serialVersionUID = 1L;

    /**
     * ID and domainID together form the alternate key. Either part may be null.
     */
    private String ID;

    private String domainID;

    /**
     * This is the constructor for the key.
     */
    public PaymentServiceConfigurationPOAlternateKey()
    {
    }

    /**
     * This is the constructor for the key.
     * 
     * @param aID the ID part of the key
     * @param aDomainID the domainID part of the key
     */
    public PaymentServiceConfigurationPOAlternateKey(String aID, String aDomainID)
    {
        ID = aID;
        domainID = aDomainID;
    }

    public String getID()
    {
        return ID;
    }

    public void setID(String value)
    {
        ID = value;
    }

    public String getDomainID()
    {
        return domainID;
    }

    public void setDomainID(String value)
    {
        domainID = value;
    }

    /**
     * Returns whether the receiver is a null-key.
     * 
     * @return 'true' if the receiver is a null-key, 'false' otherwise
     */
    public boolean isNullKey()
    {
        // Only a key with both parts null is a null key. A key with one part set is not.
        return (ID == null && domainID == null);
    }

    @Override
    public int hashCode()
    {
        // Each non-null part is XORed in, and null parts contribute nothing. Equal parts cancel:
        // ID "a" with domainID "a" hashes to 0, the same as a null key.
        int hash = 0;
        
        if (ID != null)
        {
            hash ^= ID.hashCode();
        }

        if (domainID != null)
        {
            hash ^= domainID.hashCode();
        }

        return hash;
    }
    
    @Override
    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }
        
        // A null key equals nothing but itself, so two distinct null keys are never equal,
        // although both hash to 0.
        if (isNullKey())
        {
            return false;
        }

        if (anObject == null || !(anObject instanceof PaymentServiceConfigurationPOAlternateKey))
        {
            return false;
        }
       
        PaymentServiceConfigurationPOAlternateKey that = (PaymentServiceConfigurationPOAlternateKey)anObject;
        
        // Each part matches only an equal string, and null matches only null.
        if (this.ID != null && !this.ID.equals(that.ID))
        {
            return false;
        }

        if (this.ID == null && that.ID != null)
        {
            return false;
        }

        if (this.domainID != null && !this.domainID.equals(that.domainID))
        {
            return false;
        }

        if (this.domainID == null && that.domainID != null)
        {
            return false;
        }

        return true;        
    }
    
    @Override
    public String toString()
    {
        // Null parts print as "null", e.g. "...AlternateKey[abc, null]".
        StringBuilder buf = new StringBuilder("com.cyrinor.beehive.bts.internal.payment.PaymentServiceConfigurationPOAlternateKey[");

        buf.append(ID);
        buf.append(", ");
        buf.append(domainID);
        buf.append("]");

        return buf.toString();
    }
}
