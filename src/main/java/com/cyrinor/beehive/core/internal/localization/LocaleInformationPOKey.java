package com.cyrinor.beehive.core.internal.localization;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * Primary key of LocaleInformationPO. Identity is the locale ID alone.
 */
public class LocaleInformationPOKey extends ORMObjectKey
{
    private static final long serialVersionUID = 1L;
    private String localeID;

    /**
     * Leaves localeID null. It has to be set before hashCode or equals is used, since both
     * dereference it.
     */
    public LocaleInformationPOKey()
    {
        super();
    }

    public LocaleInformationPOKey(String localeID)
    {
        super();

        this.localeID = localeID;
    }

    public String getLocaleID()
    {
        return localeID;
    }

    public void setLocaleID(String value)
    {
        this.localeID = value;
    }

    /**
     * Returns the hashcode for this object.
     *
     * @return the hashcode for this object (of type <code>int</code>)
     */
    @Override
    public int hashCode()
    {
        int hash = 0;

        // The hash is simply the locale ID's string hash, because XOR with 0 leaves it unchanged.
        hash ^= this.localeID.hashCode();

        return hash;
    }

    /**
     * Returns the result of an equality comparison between two objects.
     *
     * @param anObject Any object
     * @return    <code>true</code>, if the keys are the same or have the same locale ID, otherwise <code>false</code>
     */
    @Override
    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }
        if (anObject == null || !(anObject instanceof LocaleInformationPOKey))
        {
            return false;
        }
        LocaleInformationPOKey that = (LocaleInformationPOKey) anObject;

        // Comparison is case-sensitive, so "de_DE" and "DE_de" are different keys.
        if (!this.localeID.equals(that.localeID)) { return false; }
        return true;
    }

    /**
     *  toString method for easier debugging
     *
     *  @return representing string for current class
     */
    @Override
    public String toString()
    {
        // For example, this yields
        // "com.cyrinor.beehive.core.internal.localization.LocaleInformationPOKey[de_DE]".
        StringBuilder buf = new StringBuilder(this.getClass().getName());
        buf.append("[");
        buf.append(this.localeID);
        buf.append("]");
        return buf.toString();
    }

}
