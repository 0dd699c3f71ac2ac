package com.cyrinor.beehive.core.dbinit.preparer.database;

/**
 * <p>
 * Cartridge Database Constraints Preparer.
 * <p>
 */
public class CartridgeDatabaseConstraintsPreparer extends DatabaseConstraintsPreparer {

    @Override
    public boolean prepare() {
        // Runs only the per-class constraint scripts, then postProcess. A failure in either step
        // makes the result false.
        boolean result = prepareORMClasses();
        if (!postProcess()) {
            return false;
        }
        return result;
    }

    /**
     * Override for default behaviour to allow use parameter on class.
     */
    @Override
    public boolean checkParameters() {
        return true;
    }
}
