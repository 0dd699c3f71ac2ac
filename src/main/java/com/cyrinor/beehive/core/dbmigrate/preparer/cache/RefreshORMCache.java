package com.cyrinor.beehive.core.dbmigrate.preparer.cache;

/**
 * Migration variant of the ORM cache refresh preparer, which runs the
 * prepare step when called for migration.
 */
public class RefreshORMCache extends com.cyrinor.beehive.core.dbinit.preparer.cache.RefreshORMCache {

	/**
	 * Default constructor.
	 */
	public RefreshORMCache() {
	}

	/**
     * Calls the prepare method of the superclass.
     *
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#migrate()
     */
    public boolean migrate() {
    	// Migration performs the same cache refresh as initialization and passes on its result.
    	return super.prepare();
	}
}
