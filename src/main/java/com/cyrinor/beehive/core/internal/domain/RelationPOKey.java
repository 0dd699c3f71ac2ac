package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * Relation technical primary key. Use as parameter to persistence manager methods.
 */
public class RelationPOKey extends ORMObjectKey
{
    /**
	 * Serial Version UID.
	 */
	private static final long serialVersionUID = 1L;

	/** First domain object ID. */
    private String domain1_ID;

    /** Second domain object ID. */
    private String domain2_ID;

    /** Name of relation definition (business key). */
    private String relationDefinitionName;

    /**
     * Empty constructor.
     */
    public RelationPOKey()
    {
        // empty
    }

    /**
     * Constructor.
     * 
     * @param domain1ID ID of the first domain object.
     * @param domain2ID ID of the second domain object.
     * @param name name of the relation definition.
     */
    public RelationPOKey(String domain1ID, String domain2ID, String name)
    {
        // Values are stored as given. hashCode and equals dereference all three fields, so each
        // must be non-null before the key is hashed or compared.
        domain1_ID = domain1ID;
        domain2_ID = domain2ID;
        relationDefinitionName = name;
    }

    /**
     * @return value of domain1_ID.
     */
    public String getDomain1_ID()
    {
        return domain1_ID;
    }

    /**
     * @param value new value of domain1_ID.
     */
    public void setDomain1_ID(String value)
    {
        // Changing a field of a key already held in a hash-based collection changes its hash, so
        // the entry can no longer be found under that key.
        domain1_ID = value;
    }

    /**
     * @return value of domain2_ID.
     */
    public String getDomain2_ID()
    {
        return domain2_ID;
    }

    /**
     * @param value new value of domain2_ID.
     */
    public void setDomain2_ID(String value)
    {
        domain2_ID = value;
    }

    /**
     * @return name of relation definition.
     */
    public String getRelationDefinitionName()
    {
        return relationDefinitionName;
    }

    /**
     * @param value name of relation definition.
     */
    public void setRelationDefinitionName(String value)
    {
        relationDefinitionName = value;
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode()
    {
        // XOR ignores field order. Keys with domain1 and domain2 swapped hash alike, and equal
        // domain IDs cancel each other out; equals still tells such keys apart.
        int hash = 0;

        hash ^= domain1_ID.hashCode();
        hash ^= domain2_ID.hashCode();
        hash ^= relationDefinitionName.hashCode();

        return hash;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }

        if (anObject != null && anObject instanceof RelationPOKey)
        {
            RelationPOKey that = (RelationPOKey) anObject;

            if (!domain1_ID.equals(that.domain1_ID))
            {
                return false;
            }

            if (!domain2_ID.equals(that.domain2_ID))
            {
                return false;
            }

            if (!relationDefinitionName.equals(that.relationDefinitionName))
            {
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * {@inheritDoc}
     */
    public String toString()
    {
        // Output is the runtime class name followed by [domain1, domain2, name], so a subclass
        // shows its own name.
        StringBuilder buf = new StringBuilder(this.getClass().getName());
        buf.append("[");
        buf.append(domain1_ID);
        buf.append(", ");
        buf.append(domain2_ID);
        buf.append(", ");
        buf.append(relationDefinitionName);
        buf.append("]");
        return buf.toString();
    }
}
