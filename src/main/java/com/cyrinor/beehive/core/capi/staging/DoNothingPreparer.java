package com.cyrinor.beehive.core.capi.staging;

import com.cyrinor.beehive.core.capi.staging.process.StagingPreparationException;
import com.cyrinor.beehive.core.dbinit.preparer.staging.StagingTablePreparer;

/**
 * Preparer for the staging entities that have not been typed or are not relevant on the live system.
 */
public class DoNothingPreparer extends StagingTablePreparer
{
    /**
     * Default constructor.
     *
     */
    public DoNothingPreparer()
    {
        // Both constructors only delegate to the superclass. The two environment methods below are
        // empty on purpose, so this preparer does no preparation or removal work for its table.
        super();
    }

    /**
     * Constructor that sets the name of the table to which 
     * this preparer is assigned to.
     * 
     * @param aTableName
     *            the given table name
     */
    public DoNothingPreparer(String aTableName)
    {
        // The table name is passed to StagingTablePreparer unchanged.
        super(aTableName);
    }

    /**
     * Do nothing method for preparing the environment.
     *
     */
    @Override
    public void prepareEnvironment() throws StagingPreparationException
    { }

    /**
     * Do nothing method for removing the environment.
     *
     */
    @Override
    public void removeEnvironment() throws StagingPreparationException
    { }
}
