package com.cyrinor.beehive.orm.capi.query;

import com.cyrinor.beehive.orm.capi.common.ORMObjectAlternateKey;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;
import com.cyrinor.beehive.orm.capi.description.TableDescription;
import com.cyrinor.beehive.orm.capi.engine.Manager;
import com.cyrinor.beehive.orm.capi.mapping.AttributeMapping;
import com.cyrinor.beehive.orm.capi.mapping.ClassMapping;
import com.cyrinor.beehive.orm.capi.mapping.RelationMapping;
import com.cyrinor.beehive.orm.internal.common.LockMode;
import com.cyrinor.beehive.orm.internal.jdbc.DMLOperation;
import com.cyrinor.beehive.orm.internal.state.ObjectState;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * The SQL manager interface provides several specific DML methods.
 * Additionally, it enables the adaptation to some specific DBMS
 * capabilities.<br>
 * There are particular methods used by the <code>DMLBuffer</code>
 * class. The <code>SQLManager</code> supports a transparent update
 * concept in this area. To use atomic column values the SQL update
 * concept is used (Example: "update abc set size = size + 1").
 * As inserts and updates are performed in the same way using DML
 * buffers, allocation of atomic column values does not require
 * a database access; database columns which are not used by the
 * insert DML statement will be initialized by a default value.
 * <p>
 * Note: The defaults for not specified atomic column values have to
 * be specified in clone methods, too (! OBJECT_CHANGED)
 */
public interface SQLManager extends Manager
{
    /**
     * Creates a prepared statement for schema generation.
     *
     * @param table a TableDescription to be created in the database
     */
    PreparedStatement createCreateTableStatement(TableDescription table)
    throws SQLException;

    /**
     * Creates a prepared statement for schema generation.
     *
     * @param table a TableDescription to be dropped from the database
     */
    PreparedStatement createDropTableStatement(TableDescription table)
    throws SQLException;

    /**
     * Creates a PreparedStatement that deletes all objects of a ClassMapping.
     *
     * @param classMapping the ClassMapping
     */
    PreparedStatement createDeleteAllInstancesStatement(ClassMapping classMapping)
    throws SQLException;


    /**
     * Creates a PreparedStatement that stores the given object state.
     *
     * @param objectState an ObjectState
     * @param classMapping the ClassMapping of the ObjectState
     */
    PreparedStatement createInsertStatement(ObjectState objectState, ClassMapping classMapping)
    throws SQLException;

    /**
     * Creates a PreparedStatement that updates the given object state.
     *
     * @param objectState an ObjectState
     * @param classMapping the ClassMapping of the ObjectState
     */
    PreparedStatement createUpdateStatement(ObjectState objectState, ClassMapping classMapping)
    throws SQLException;

    /**
     * Creates a PreparedStatement that deletes the given object state.
     *
     * @param objectState an ObjectState
     * @param classMapping the ClassMapping of the ObjectState
     */
    PreparedStatement createDeleteStatement(ObjectState objectState, ClassMapping classMapping)
    throws SQLException;

    /**
     * Creates a PreparedStatement for the given DMLOperation
     *
     * @param objectState an ObjectState
     * @param classMapping the corresponding ClassMapping
     * @param operation the DMLOperation
     */
    PreparedStatement createDMLStatement(ObjectState objectState, ClassMapping classMapping, DMLOperation operation)
    throws SQLException;

    /**
     * Creates a PreparedStatement for the given ORMObjectKey
     *
     * @param key the ORMObjectKey
     * @param classMapping the corresponding ClassMapping
     * @param lockMode the LockModes
     * @param timeout the lock timeout for SELECT ... FOR UPDATE
     * @param cached a flag telling if this query is issued because of a cache miss
     */
    PreparedStatement createFindByPrimaryKeyStatement(ORMObjectKey key, ClassMapping classMapping,
                                                      LockMode lockMode, long timeout, boolean cached)
    throws SQLException;

    /**
     * Creates a PreparedStatement for the given ORMObjectAlternateKey
     *
     * @param key the ORMObjectAlternateKey
     * @param classMapping the corresponding ClassMapping
     * @param lockMode the LockModes
     * @param timeout the lock timeout for SELECT ... FOR UPDATE
     */
    PreparedStatement createFindByAlternateKeyStatement(ORMObjectAlternateKey key, ClassMapping classMapping,
                                                        LockMode lockMode, long timeout)
    throws SQLException;

    /**
     * Creates a PreparedStatement that instantiates all objects of a ClassMapping.
     *
     * @param classMapping the ClassMapping
     */
    PreparedStatement createFindAllInstancesStatement(ClassMapping classMapping)
    throws SQLException;

    /**
     * Creates a PreparedStatement that instantiates all objects of a ClassMapping
     * having a given SQLWhere clause.
     *
     * @param where the where clause
     * @param params the parameter array
     * @param classMapping the ClassMapping
     */
    PreparedStatement createFindBySQLWhereStatement(String where, Object[] params, ClassMapping classMapping)
    throws SQLException;

    /**
     * Creates a PreparedStatement that instantiates all objects of a ClassMapping
     * having a given join and SQLWhere clause.
     *
     * @param join the join clause
     * @param where the where clause
     * @param params the parameter array
     * @param classMapping the ClassMapping
     */
    PreparedStatement createFindBySQLJoinStatement(String join, String where, Object[] params, ClassMapping classMapping)
    throws SQLException;

    /**
     * Creates a PreparedStatement that instantiates all objects of a class given a AttributeMapping and an AttributeValue
     *
     * @param value an attribute value
     * @param mapping the AttributeMapping
     */
    PreparedStatement createFindByAttributeStatement(Object value, AttributeMapping mapping)
    throws SQLException;

    /**
     * Creates a PreparedStatement that instantiates all objects of a class given an ObjectState and a RelationMapping
     *
     * @param objectState an ObjectState
     * @param mapping the RelationMapping
     */
    PreparedStatement createFindByForeignKeyStatement(ObjectState objectState, RelationMapping mapping)
    throws SQLException;

    /**
     * Creates a PreparedStatement that retrieves the value of the given AttributeMapping
     *
     * @param objectState an ObjectState
     * @param mapping the AttributeMapping
     */
    PreparedStatement createFindAttributeStatement(ObjectState objectState, AttributeMapping mapping)
    throws SQLException;

    /**
     * Checks if the database supports the given feature.
     *
     * @param aFeature the SQL feature
     * @return true if the feature is supported, otherwise false
     */
    boolean isSupported(SQLFeature aFeature);
}
