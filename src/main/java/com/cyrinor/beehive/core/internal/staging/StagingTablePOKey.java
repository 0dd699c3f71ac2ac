/*
 * Primary key for staging tables that only passes the given UUID to its parent key.
 */
package com.cyrinor.beehive.core.internal.staging;

@SuppressWarnings("nls")
public class StagingTablePOKey extends StagingEntityPOKey
{
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    public StagingTablePOKey()
    {
    }

    public StagingTablePOKey(String UUID)
    {
        super(UUID);
    }
}
