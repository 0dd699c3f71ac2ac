/*
 * Composite primary key of a manufacturer, made of a name and a domain ID. equals and hashCode
 * compare by value, so two keys built separately from the same strings find the same object. Both
 * parts can be changed through setters, so a key must not be changed while it is held in a
 * hash-based collection.
 */
package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * The primary key class for <code>class ManufacturerPO</code>.
 *
 *
 */
public class ManufacturerPOKey extends ORMObjectKey
{
    // ---------------------------------------------------------------------------

    private static final long serialVersionUID = 1L;
    // ---------------------------------------------------------------------------

    private String name;
    private String domainID;

    /**
     * Leaves both parts null; set both before calling hashCode or equals, because both dereference
     * them.
     */
    public ManufacturerPOKey()
    {
    }

    public ManufacturerPOKey(String name, String domainID)
    {
        this.name = name;
        this.domainID = domainID;
    }

    /**
     * Getter of attribute <code>name</code>.
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * Setter of attribute <code>name</code>.
     */
    public void setName(String aValue)
    {
        this.name = aValue;
    }

    /**
     * Getter of attribute <code>domainID</code>.
     */
    public String getDomainID()
    {
        return this.domainID;
    }

    /**
     * Setter of attribute <code>domainID</code>.
     */
    public void setDomainID(String aValue)
    {
        this.domainID = aValue;
    }

    public int hashCode()
    {
        int hash = 0;

        // XOR makes the hash independent of order: name "a" with domainID "b" hashes the same as
        // name "b" with domainID "a", and equals tells them apart. Two identical parts cancel out
        // to 0.
        hash ^= this.name.hashCode();
        hash ^= this.domainID.hashCode();

        return hash;
    }

    public boolean equals(Object anObject)
    {
        if (this == anObject)
            return true;
        // Instances of subclasses also pass this check and are compared by their two parts.
        if ((anObject == null) || !(anObject instanceof ManufacturerPOKey))
            return false;

        ManufacturerPOKey that = (ManufacturerPOKey) anObject;

        // Comparison is case-sensitive and requires this key's name to be non-null.
        if (!this.name.equals(that.name))
            return false;
        if (!this.domainID.equals(that.domainID))
            return false;

        return true;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // For name n1 and domainID d1 the result is the class name followed by "[n1, d1]".
        StringBuilder buf = new StringBuilder(this.getClass().getName());
        buf.append("[");
        buf.append(this.name);
        buf.append(", ");
        buf.append(this.domainID);
        buf.append("]");
        return buf.toString();
    }

}
