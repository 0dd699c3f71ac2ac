package com.cyrinor.beehive.core.capi.environment;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.AttributeType;
import com.cyrinor.beehive.orm.capi.description.ColumnType;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * The ORMMgr interface provides access to the ORM engine. Internally, this is registered with
 * the registry and made accessible as a manager.
 */
public interface ORMMgr extends Manager
{
    /**
     * The fixed name under which this manager is registered at the naming manager.
     */
    String REGISTRY_NAME = "ORMMgr";

    /**
     * @return  class of type ORMEngine.
     */
    ORMEngine getORMEngine();


    /**
     * Releases the current Transaction and then the current Connection.
     */
    default void closeCurrentResources()
    {
        // Close order is transaction, then connection. The finally block closes the connection
        // even when closing the transaction throws, and that exception still propagates. If both
        // throw, the connection's exception replaces the transaction's.
        try
        {
            getORMEngine().getTransactionManager().closeCurrentTransaction();
        }
        finally
        {
            getORMEngine().getJDBCManager().closeCurrentConnection();
        }
    }


    /**
     * Adds a dynamic attribute to a concrete ORM-object class.
     *
     * @param objectClass name of the concrete {@link ORMObject}
     * @param attributeName name of the attribute
     * @param attributeType type of the attribute
     * @param attMapped      flag for mapping
     * @param handler attribute handler for the dynamic attribute
     * @param columnName name of the column
     * @param columnType type of the column
     */
    void addDynamicAttribute(Class<? extends ORMObject> objectClass, String attributeName,
                             AttributeType attributeType, boolean attMapped, AttributeHandler handler,
                             String columnName, ColumnType columnType);

    /**
     * Gets the list of ORM classes, which are supported by the given interface.
     *
     * @param objectInterface the name of the interface to be checked.
     * @return the list of classes.
     */
    List<String> getORMClasses(String objectInterface);

    /**
     * returns the current connection.
     *
     * @return      The current connection.
     * @throws SQLException     Any SQL exception.
     */
    default Connection getCurrentConnection() throws SQLException
    {
        // Looks up the engine and its JDBC manager on every call instead of holding a reference,
        // so it always reflects the engine currently returned.
        return getORMEngine().getJDBCManager().getCurrentConnection();
    }

    /**
     * returns the current transaction.
     *
     * @return      The current transaction.
     */
    default Transaction getCurrentTransaction()
    {
        // Delegates to the engine's transaction manager on every call, in the same way as
        // getCurrentConnection.
        return getORMEngine().getTransactionManager().getCurrentTransaction();
    }
}
