package com.cyrinor.beehive.orm.capi.query;

/**
 * The feature flags of the <code>SQLManager</code> interface.
 * <p>
 * Available feature detections:
 * <ul>
 *  <li>NullsLastFirst - DB can order NULL values (nulls last/first)</li>
 *  <li>Constraints - DB can handle constraints</li>
 *  <li>AutonomousTransaction - DB can handle autonomous transaction</li>
 * </ul>
 */
public enum SQLFeature
{
    /**
     * Each flag is queried through SQLManager.isSupported, answered per database.
     */
    NullsLastFirst,
    Constraints,
    AutonomousTransaction;
}
