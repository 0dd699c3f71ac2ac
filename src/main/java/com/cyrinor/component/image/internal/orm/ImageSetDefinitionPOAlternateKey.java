package com.cyrinor.component.image.internal.orm;

import com.cyrinor.beehive.orm.capi.common.ORMObjectAlternateKey;

/**
 * Class to represent the unique alternate key of an ImageSetDefinitionPO
 */
public class ImageSetDefinitionPOAlternateKey extends ORMObjectAlternateKey
{
    private static final long serialVersionUID = 1L;

    /** key attribute */
    private String ID;

    /** key attribute */
    private String domainID;

    /**
     * Constructor of the key.
     */
    public ImageSetDefinitionPOAlternateKey()
    {
    }

    /**
     * Creates the key of its parts. All parts are required.
     */
    public ImageSetDefinitionPOAlternateKey(String ID, String domainID)
    {
        this.ID = ID;
        this.domainID = domainID;
    }

    /**
     * @return the ID attribute of this key
     */
    public String getID()
    {
        return ID;
    }

    /**
     * @param avalue the new value of the ID attribute
     */
    public void setID(String avalue)
    {
        ID = avalue;
    }

    /**
     * @return the domainID attribute of this key
     */
    public String getDomainID()
    {
        return domainID;
    }

    /**
     * @param avalue the new value of the domainID attribute
     */
    public void setDomainID(String avalue)
    {
        domainID = avalue;
    }

    /**
     * @return <code>true</code> if a part of the key is not set
     */
    @Override
    public boolean isNullKey()
    {
        return ID == null || domainID == null;
    }

    @Override
    public int hashCode()
    {
        int h = 0;
        h = 31 * h + (ID != null ? ID.hashCode() : 0);
        h = 31 * h + (domainID != null ? domainID.hashCode() : 0);
        return h;
    }

    @Override
    public boolean equals(Object objectToCompareWith)
    {
        if (this == objectToCompareWith)
        {
            return true;
        }
        if (!(objectToCompareWith instanceof ImageSetDefinitionPOAlternateKey))
        {
            return false;
        }
        ImageSetDefinitionPOAlternateKey that = (ImageSetDefinitionPOAlternateKey)objectToCompareWith;
        return java.util.Objects.equals(ID, that.ID)
            && java.util.Objects.equals(domainID, that.domainID);
    }

    @Override
    public String toString()
    {
        return getClass().getName() + "[" + ID + ", " + domainID + "]";
    }
}
