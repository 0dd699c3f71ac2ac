/*
 * Serves as the primary key of LicenseTransactionPO, holding a single UUID string. Equality and
 * hash depend only on that string, so two keys built separately from the same UUID match.
 */
package com.cyrinor.beehive.core.internal.license.counting;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

public class LicenseTransactionPOKey extends ORMObjectKey
{
    private static final long serialVersionUID = 1L;

    private String UUID;

    /**
     * Leaves UUID null; hashCode and equals dereference it, so setUUID must be called before the
     * key is compared or hashed.
     */
    public LicenseTransactionPOKey()
    {
    }

    public LicenseTransactionPOKey(String UUID)
    {
        this.UUID = UUID;
    }

    public String getUUID()
    {
        return UUID;
    }

    public void setUUID(String value)
    {
        UUID = value;
    }

    /**
     * XOR into 0 leaves UUID.hashCode() unchanged.
     */
    public int hashCode()
    {
        int hash = 0;
        hash ^= UUID.hashCode();
        return hash;
    }

    public boolean equals(Object anObject)
    {
        if(this == anObject)
            return true;
        if(anObject != null && anObject instanceof LicenseTransactionPOKey)
        {
            LicenseTransactionPOKey that = (LicenseTransactionPOKey)anObject;
            if(!UUID.equals(that.UUID))
                return false;
            return true;
        } else
        {
            return false;
        }
    }

    public String toString()
    {
        StringBuilder buf = new StringBuilder(getClass().getName());
        buf.append("[");
        buf.append(UUID);
        buf.append("]");
        return buf.toString();
    }
}
