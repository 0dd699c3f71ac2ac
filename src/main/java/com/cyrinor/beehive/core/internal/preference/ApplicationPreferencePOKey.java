/*
 * Composite primary key for an application preference row: the pair of application UUID and
 * preference name, compared field by field and hashed from both. The no-argument constructor,
 * together with the setters, lets the key be filled in after construction.
 */
package com.cyrinor.beehive.core.internal.preference;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

public class ApplicationPreferencePOKey extends ORMObjectKey
{

	private static final long serialVersionUID = 1L;
	private String applicationUUID;

	private String preferenceName;

    public ApplicationPreferencePOKey()
    {
    }


    public ApplicationPreferencePOKey(String applicationUUID, String preferenceName)
    {
        this.applicationUUID = applicationUUID;
        this.preferenceName = preferenceName;
    }

    public String getApplicationUUID()
    {
        return applicationUUID;
    }


    public void setApplicationUUID(String value)
    {
        applicationUUID = value;
    }

    public String getPreferenceName()
    {
        return preferenceName;
    }


    public void setPreferenceName(String value)
    {
        preferenceName = value;
    }

    /**
     * XOR of the two field hashes, so both fields must be non-null here; because XOR is symmetric,
     * the keys ("a","b") and ("b","a") share a hash but are not equal.
     */
    public int hashCode()
    {
        int hash = 0;

        hash ^= applicationUUID.hashCode();
        hash ^= preferenceName.hashCode();

        return hash;
    }

    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }

        if (anObject != null && anObject instanceof ApplicationPreferencePOKey)
        {
            ApplicationPreferencePOKey that = (ApplicationPreferencePOKey)anObject;

            // Equality is case-sensitive String equality on both parts, checked in order.
            if (!applicationUUID.equals(that.applicationUUID)) return false;
            if (!preferenceName.equals(that.preferenceName)) return false;

            return true;
        }

        return false;
    }

    public String toString()
    {
        // Produces text such as the class name followed by "[uuid, name]".
        StringBuilder buf = new StringBuilder(this.getClass().getName());

        buf.append("[");

        buf.append(applicationUUID);
        buf.append(", ");
        buf.append(preferenceName);
        buf.append("]");

        return buf.toString();
    }

}
