package com.cyrinor.beehive.core.internal.partition;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * primary PartitionTable business object (BO) key implementation.
 */
public class PartitionTablePOKey extends ExtensibleObjectPOKey
{
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor.
     */
    public PartitionTablePOKey()
    {
    }

    /**
     * Primary constructor to store BO with passing member attributes.
     *
     * @param UUID Inherited primary key of all persistent objects.
     *
     */
    public PartitionTablePOKey(String UUID)
    {
        super(UUID);
    }

}
