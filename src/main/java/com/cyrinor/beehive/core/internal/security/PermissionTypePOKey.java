package com.cyrinor.beehive.core.internal.security;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * Primary key of the PermissionTypePO class.
 * 
 * @generated
 * @see PermissionTypePO
 */
public class PermissionTypePOKey extends ORMObjectKey
{

    private static final long serialVersionUID = 1L;

    private String ID;

    /**
     * Used by ORM for internal purpose only.
     * 
     * @public
     */
    public PermissionTypePOKey()
    {
        super();
    }

    /**
     * Constructs a new PermissionTypePOKey instance.
     * 
     * @param ID
     *            This primary key is a foreign key of class PermissionTypePO.
     * @public
     */
    public PermissionTypePOKey(String ID)
    {
        super();
        this.ID = ID;
    }

    /**
     * Returns the ID of this PermissionTypePOKey.
     * 
     * @return The ID of this PermissionTypePOKey.
     * @public
     */
    public String getID()
    {
        return ID;
    }

    /**
     * Sets the ID of this PermissionTypePOKey.
     * 
     * @param value
     *            The ID for this PermissionTypePOKey.
     * @public
     */
    public void setID(String value)
    {
        this.ID = value;
    }

    /**
     * Implements the general contract for this object and is compatible with
     * the equals method in this class.
     * 
     * @return An integer hash value of this PermissionTypePOKey instance.
     * @public
     */
    public int hashCode()
    {

        int hash = 0;

        hash ^= ID.hashCode();

        return hash;

    }

    /**
     * Implements the general contract for this object. This implementation
     * returns true if the argument is an instance of the PermissionTypePOKey
     * class and its attributes are equal to the attributes of this
     * PermissionTypePOKey instance.
     * 
     * @return true if the anObject argument is equals to this instance.
     * @public
     */
    public boolean equals(Object anObject)
    {

        if (this == anObject)
        {
            return true;
        }

        if (anObject != null && anObject instanceof PermissionTypePOKey)
        {

            PermissionTypePOKey that = (PermissionTypePOKey) anObject;

            if (!this.ID.equals(that.ID))
            {
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Returns the concatenated attributes of this PermissionTypePOKey.
     * 
     * @return String A String conatained this PermissionTypePOKey instance.
     * @public
     */
    public String toString()
    {

        StringBuilder buf = new StringBuilder(this.getClass().getName());
        buf.append("[");
        buf.append(this.ID);
        buf.append("]");

        return buf.toString();
    }

}
