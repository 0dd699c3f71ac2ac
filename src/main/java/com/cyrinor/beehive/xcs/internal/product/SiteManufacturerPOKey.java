/*
 * Composite primary key of a SiteManufacturerPO, made of a manufacturer name and a site ID.
 * Equality and hashing both use the two fields, so two keys match only when name and siteID are
 * both equal. The no-arg constructor and the setters can leave fields null, while hashCode and
 * equals dereference them. Both fields must therefore be set before a key is hashed or compared.
 */
package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

public class SiteManufacturerPOKey extends ORMObjectKey
{

    private static final long serialVersionUID = 1L;

    private String name;

    private String siteID;

    /**
     * Leaves name and siteID null until the setters are called.
     */
    public SiteManufacturerPOKey()
    {
        super();
    }

    public SiteManufacturerPOKey(String name, String siteID)
    {
        super();
        this.name = name;
        this.siteID = siteID;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getSiteID()
    {
        return siteID;
    }

    public void setSiteID(String siteID)
    {
        this.siteID = siteID;
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.common.ORMObjectKey#hashCode()
     */
    @Override
    public int hashCode()
    {
        int i = 0;
        // The hash is the XOR of both field hashes. For example, name "A" (65) and siteID "B" (66)
        // give 65 ^ 66 = 3, and the swapped key ("B","A") also gives 3. equals still tells the two
        // keys apart.
        i ^= name.hashCode();
        i ^= siteID.hashCode();
        return i;
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.common.ORMObjectKey#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }
        if ((anObject != null) && (anObject instanceof SiteManufacturerPOKey))
        {
            SiteManufacturerPOKey that = (SiteManufacturerPOKey) anObject;
            // A null name on this key throws NullPointerException. A null name on the other key
            // only yields false.
            if (!this.name.equals(that.name))
            {
                return false;
            }
            if (!this.siteID.equals(that.siteID))
            {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.common.ORMObjectKey#toString()
     */
    @Override
    public String toString()
    {
        // The result has the form "<class name>[name, siteID]", for example
        // "...SiteManufacturerPOKey[Acme, s1]".
        StringBuilder buf = new StringBuilder(getClass().getName());
        buf.append("[");
        buf.append(name);
        buf.append(", ");
        buf.append(siteID);
        buf.append("]");
        return buf.toString();
    }

}
