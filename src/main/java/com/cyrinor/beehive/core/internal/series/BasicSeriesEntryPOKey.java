package com.cyrinor.beehive.core.internal.series;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * The <em>primary key class</em> <code>BasicSeriesEntryPOKey</code> represents a primary key instance for 
 * a persistent object of type <code>BasicSeriesEntryPO</code>.
 */
public class BasicSeriesEntryPOKey extends ORMObjectKey
{
    private static final long serialVersionUID = 1L;

    private String identifier;

    /**
     * Leaves identifier null. setIdentifier must be called before the key is hashed or compared,
     * or hashCode and equals throw NullPointerException.
     */
    public BasicSeriesEntryPOKey()
    {
    }

    public BasicSeriesEntryPOKey(final String identifier)
    {
        this.identifier = identifier;
    }

    /**
    * Read the value of the primary key attribute <em>identifier</em>
    *
    * @return   the value as <code>String</code>.
    *
    * @see      #setIdentifier
    */
    public String getIdentifier()
    {
        return identifier;
    }

    /**
    * Set the value of the primary key attribute <em>identifier</em>.
    * To protect the primary key, this method should NEVER be called
    * when the parent persistent object has already been created in
    * the persistent store!
    *
    * @param  value   the new value as <code>String</code>.
    *
    * @see    #getIdentifier
    */
    public void setIdentifier(String value)
    {
        // Changing the identifier changes hashCode, so a key already held in a hash map can no
        // longer be found there.
        identifier = value;
    }

    public int hashCode()
    {
        int hash = 0;
        // XOR with 0 makes the hash equal to identifier.hashCode().
        hash ^= identifier.hashCode();

        return hash;
    }

    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }

        // instanceof also accepts subclasses of this key.
        if ((anObject == null) || !(anObject instanceof BasicSeriesEntryPOKey))
        {
            return false;
        }

        BasicSeriesEntryPOKey that = (BasicSeriesEntryPOKey)anObject;

        if (! identifier.equals(that.identifier))
        {
            return false;
        }

        return true;
    }

    public String toString()
    {
        // For example, an identifier ORDER gives
        // "com.cyrinor.beehive.core.internal.series.BasicSeriesEntryPOKey[ORDER]".
        StringBuilder buf = new StringBuilder(this.getClass().getName());

        buf.append("[");   
        buf.append(identifier);
        buf.append("]");   

        return buf.toString();
    }
}
