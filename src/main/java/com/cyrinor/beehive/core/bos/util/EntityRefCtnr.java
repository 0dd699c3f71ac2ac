package com.cyrinor.beehive.core.bos.util;

import java.io.Serializable;

/**
 * This class is used to refer to persistent objects also containing the domain ID of the containing domain.
 *
 */

public class EntityRefCtnr implements Serializable
{

    /**
     * UUID of the referred object.
     */
    private String entityID = null;

    /**
     * Domain ID of the referred object.
     */
    private String domainID = null;

    /**
     * Constructor initializing the container.
     *
     * @param anEntityID
     *            the persistent identifier of the entity, referred to by this
     *            object.
     * @param aDomainID
     *            the identifier of the domain referred to by this object.
     */
    public EntityRefCtnr(String anEntityID, String aDomainID)
    {
        // Both IDs are fixed here and there are no setters, so a reference never changes after
        // creation. Null values are kept as given.
        entityID = anEntityID;
        domainID = aDomainID;
    }

    /**
     * Retrieves the persistent identifier of the referred entity.
     *
     * @return the persistent identifier of the referred entity.
     */
    public String getEntityID()
    {
        return entityID;
    }

    /**
     * Retrieves the domain identifier of the referred entity.
     *
     * @return the domain identifier of the referred entity.
     */
    public String getDomainID()
    {
        return domainID;
    }

}
