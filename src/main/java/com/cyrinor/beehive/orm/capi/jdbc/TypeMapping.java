package com.cyrinor.beehive.orm.capi.jdbc;

import com.cyrinor.beehive.orm.capi.description.ColumnType;

/**
 * The <code>TypeMapping</code> interface defines a
 * map from an attribute column type to a new database specific column
 * type. It is used to define the appropriate column type for mapping
 * attributes to the physical database.
 */
public interface TypeMapping
{
    /**
     * Gets the supported database column type that corresponds the give
     * column type.
     * @param type representative of the java object type.
     * @return the supported database column type.
     */
    ColumnType getDatabaseType(ColumnType type);
}
