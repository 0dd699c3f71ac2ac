package com.cyrinor.beehive.xcs.dbmigrate.preparer.productset;

import com.cyrinor.beehive.xcs.dbinit.preparer.ProductSharingPreparer;

public class ProductSharingMigrationPreparer extends ProductSharingPreparer
{
    /**
     * Do not execute the prepare step.
     */
    @Override
    public boolean prepare()
    {
        return false;
    }

    /**
     * Runs the prepare step of the parent class as the migration step.
     */
    @Override
    public boolean migrate()
    {
        // The parent's prepare logic runs only during migration, and its result is passed through
        // unchanged.
        return super.prepare();
    }
}
