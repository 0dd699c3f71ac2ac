package com.cyrinor.beehive.orm.capi.query;

import com.cyrinor.beehive.orm.capi.description.TableDescription;
import com.cyrinor.beehive.orm.capi.engine.Manager;

/**
 * A <code>QueryManager</code> manages several complex queries
 * required by the persistent layer or tools running on top of
 * the persistent layer.<br>
 * It provides queries with more complex or specific behavior
 * than provided by the finder objects as provided for the
 * persistent classes.
 */
public interface QueryManager extends Manager
{
    /**
     * Creates the passed in table description in the current connected
     * database.
     *
     * @param description table description
     */
    void executeCreateTableQuery(TableDescription description);

    /**
     * Drops the passed in table description from the current connected
     * database.
     *
     * @param description the table description
     */
    void executeDropTableQuery(TableDescription description);

    /**
     * Remove all instances of the corresponding table from the current connected database.
     *
     * @param description the table description
     */
    void removeAllObjects(TableDescription description);

    /**
     * Suppressing lazy loading
     *
     * The executing of some ORM features require that all delayed loads are performed immediately.
     * ORM features as schema modification or persistent manager migration fail if there are
     * loads pending.
     *
     * To avoid a possibly complex load cycle transaction handling the delayed loads are
     * performed with a serialized transaction. Delayed loads are remembered during one
     * serialized transaction, and NOT performed during a separate serialized transaction!
     * Calling this method makes sure that neither a current serialized transaction
     * performs delayed loads, nor that further serialized transaction suppress them.
     *
     * Loads which are not delayed are not suppressed. If a table is to be written to
     * immediately the table has to be read to determine out-dated cache entries using
     * not delayed loads. Otherwise a collision during copy/block or merge/block transaction
     * handling may occur.
     *
     * This method can only be called by an ORM (optimization) feature, and has to be
     * called in a separate persistent manager transaction. In addition to this, an
     * unconditional invalidating transaction has to be performed OUTSIDE THE ORM and
     * all calls to the persistent manager must be stopped. Otherwise a complete cache
     * cleanup of used tables cannot be guaranteed.
     *
     * Note: The non-delayed loads in the separate transaction may have to be processed
     * with the RemoteDeletedAction TreatAsTransient or ReportAsError (depending
     * on what happens in the unconditional invalidating transaction).
     *
     * @fmt.implementation
     *
     * @internal
     */
    void suppressLazyLoadingForCurrentConnection();
}
