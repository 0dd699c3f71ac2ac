package com.cyrinor.beehive.core.internal.localization;

import com.cyrinor.beehive.orm.capi.common.ORMObjectAlternateKey;

/**
 *  Alternate key class for LocalizationRepositoryPO
 */
public class LocalizationRepositoryPOAlternateKey extends ORMObjectAlternateKey
{

    private static final long serialVersionUID = 1L;


    /**
    * ID of the owning domain of the localization repository.
    */
    private String domainID;

    /**
    * ID of the application of the localization repository.
    */
    private String appID;

    /**
     * Default constructor.
     */
    public LocalizationRepositoryPOAlternateKey()
    {
        super();
    }

    /**
     * Constructor.
     *
     * @param domainID
     * @param appID
     */
    public LocalizationRepositoryPOAlternateKey(String domainID, String appID)
    {
        // No validation is done. If both values are null the result is a null key, which equals no
        // other key.
        this.domainID = domainID;
        this.appID = appID;
    }

    /**
     * Get method for domainID.
     *
     * @return returns the value of domainID
     */
    public String getDomainID()
    {
        return this.domainID;
    }

    /**
     * Set method for domainID.
     *
     * @param value
     *       value for this attribute.
     */
    public void setDomainID(String value)
    {
        this.domainID = value;
    }

    /**
     * Get method for appID.
     *
     * @return returns the value of appID
     */
    public String getAppID()
    {
        return this.appID;
    }

    /**
     * Set method for appID.
     *
     * @param value
     *       value for this attribute.
     */
    public void setAppID(String value)
    {
        this.appID = value;
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.common.ORMObjectAlternateKey#isNullKey()
     */
    public boolean isNullKey()
    {
        // A key is null only when both fields are null. A key with one field set still takes part
        // in comparisons.
        return( domainID == null &&
                appID == null &&
                true);
    }

    /**
     * Method for key hashing.
     *
     * @return the hash code of this key.
     */
    @Override
    public int hashCode()
    {
        // XOR of the field hashes, where a null field adds nothing. Swapped values give the same
        // hash, and identical values in both fields cancel to 0. Equal keys still hash alike.
        int hash = 0;
        if (domainID != null)
        {
            hash = hash ^ domainID.hashCode();
        }
        if (appID != null)
        {
            hash = hash ^ appID.hashCode();
        }
        return(hash);
    }

    /**
     * Method for key comparison.
     *
     * @param anObject
     *       the object to be compared.
     * @return true if anObject is equal to this.
     */
    @Override
    public boolean equals(Object anObject)
    {
        // The identity check comes before the null-key check, so a null key equals only itself.
        if(this == anObject)
        {
            return true;
        }

        // check for a null key - if so, we cannot be equal!
        if(isNullKey())
        {
            return false;
        }

        if (anObject != null &&
            anObject instanceof com.cyrinor.beehive.core.internal.localization.LocalizationRepositoryPOAlternateKey)
        {
            com.cyrinor.beehive.core.internal.localization.LocalizationRepositoryPOAlternateKey that =
                (com.cyrinor.beehive.core.internal.localization.LocalizationRepositoryPOAlternateKey)anObject;

            // Fields are compared null-safely: two null fields match, while a null and a non-null
            // field never do.
            if (domainID != null && !domainID.equals(that.domainID))
            {
                return false;
            }
            if (domainID == null && that.domainID != null)
            {
                return false;
            }
            if (appID != null && !appID.equals(that.appID))
            {
                return false;
            }
            if (appID == null && that.appID != null)
            {
                return false;
            }
            return true;
        }
        else
            return false;
    }

    /**
     * Method for generating key String.
     *
     * @return The key encoded as String.
     */
    @Override
    public String toString()
    {
        // Unset fields appear as "null" after the fully qualified class name.
        StringBuilder buf = new StringBuilder("com.cyrinor.beehive.core.internal.localization.LocalizationRepositoryPOAlternateKey[");
        buf.append(domainID);
        buf.append(", ");
        buf.append(appID);
        buf.append("]");
        return buf.toString();
    }
}
