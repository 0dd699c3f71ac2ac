package com.cyrinor.beehive.core.dbinit.preparer.database;

/**
 * <p>
 * Cartridge Database Indexes Preparer.
 * <p>
 */
public class CartridgeDatabaseIndexesPreparer extends DatabaseIndexesPreparer {

    @Override
    public boolean prepare() {
        // Runs only the per-class index scripts. Classes without a script are skipped and do not
        // count as failures.
        return prepareORMClasses();
    }

    /**
     * Override for default behaviour to allow use parameter on class.
     */
    @Override
    public boolean checkParameters() {
        return true;
    }
}
