package com.cyrinor.beehive.core.internal.domain;

/**
 * This key is used to identify a relation between two domains in the cache 
 * The relation is always uni-directional.
 */
public class DomainRelationCacheKey
{
    /**
     * Identifies one direction of a relation: a domain, a relation definition name, and the role
     * that domain plays.
     */
    private String domainID;
    private String relationName;
    private int role;

    /**
     * Creates a new relationship cache key.
     *
     * @param domain1ID the domain ID of the domain associated with the role.
     * @param relationDefinitionName the name of the relationship to cache.
     * @param role the role of the domain in the uni-directional relationship.
     */
    public DomainRelationCacheKey(String domain1ID, String relationDefinitionName, int role)
    {
        this.domainID = domain1ID;
        this.relationName = relationDefinitionName;
        this.role = role;
    }

    /**
     * Determines whether or not the two objects are equal.
     *
     * @param obj the object to compare to this.
     */
    public boolean equals(Object obj)
    {
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof DomainRelationCacheKey))
        {
            return false;
        }

        DomainRelationCacheKey dck = (DomainRelationCacheKey) obj;
        // domainID and relationName must be non-null, because both are dereferenced here and in
        // hashCode.
        return (dck.domainID.equals(domainID) &&
                dck.relationName.equals(relationName) &&
                dck.role == role);
    }

    /**
     * Compute the hashcode for this object.
     *
     * @return the hash code for this object.
     */
    public int hashCode()
    {
        // Sum of the part hashes. For example, domainID hash 10, relationName hash 20 and role 2
        // give 32; the sum may overflow and wrap silently.
        return domainID.hashCode() + relationName.hashCode() + role;
    }
}
