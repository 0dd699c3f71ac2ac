/*
 * Caches a related domain ID per (domain ID, relation name, role) key inside a transactional LRU
 * map. All three overrides are synchronized. A put with a null value becomes a remove. Removal
 * also accepts a relation key or a relation, and drops both directional entries for it.
 */
package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.domain.Relation;
import com.cyrinor.beehive.foundation.util.TransactionalLRUHashMap;

/**
 * Implements a cache for domain relation IDs.
 */
public class DomainRelationsCache extends TransactionalLRUHashMap<DomainRelationCacheKey,String>
{
    private static final long serialVersionUID = 1L;

    @Override
    synchronized public String get(Object key)
    {
        // Any key of another type fails with IllegalArgumentException instead of returning null.
        if(!(key instanceof DomainRelationCacheKey))
        {
            throw new IllegalArgumentException("Illegal Cache access.");
        }
        return super.get(key);
    }

    @Override
    synchronized public String put(DomainRelationCacheKey key, String value)
    {
        // Storing no nulls keeps a null from get meaning "not cached".
        if(value == null)
        {
            return remove(key);
        }
        return super.put(key, value);
    }

    @Override
    synchronized public String remove(Object key)
    {
        // Relation keys and relations expand into their two directional cache keys; other keys use
        // plain map removal.
        if(key instanceof RelationPOKey)
        {
            RelationPOKey r = (RelationPOKey) key;
            String relationName = r.getRelationDefinitionName();

            return remove(r.getDomain1_ID(), r.getDomain2_ID(), relationName);
        }
        else if(key instanceof Relation)
        {
            Relation r = (Relation) key;
            String relationName = r.getRelationDefinitionName();

            return remove(r.getDomain1().getUUID(), r.getDomain2().getUUID(), relationName);
        }
        return super.remove(key);
    }

    private String remove(String domainID1, String domainID2, String relationName)
    {
        // Domain1 is keyed with role 2 and domain2 with role 1, so relation A to B named R drops
        // (A,R,2) and (B,R,1).
        DomainRelationCacheKey key1 = new DomainRelationCacheKey(domainID1, relationName, 2);
        DomainRelationCacheKey key2 = new DomainRelationCacheKey(domainID2, relationName, 1);

        String d1 = super.remove(key1);
        String d2 = super.remove(key2);

        // Returns the first removed value if present, otherwise the second.
        if(d1 == null)
            return d2;
        else
            return d1;
    }
}
