/*
 * Checks the Oracle type mapping for JDBC type names: the size and the " CHAR" suffix go into
 * VARCHAR2, DECIMAL, BOOLEAN, DATE and XML get fixed Oracle types, and ARRAY gets no mapping.
 */
package com.cyrinor.beehive.orm.oracle.internal.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.orm.capi.description.ColumnType;

class OracleTypeMappingTest
{
    @Test
    void jdbcTypesMapToOracleColumnTypes()
    {
        OracleTypeMapping mapping = new OracleTypeMapping();
        assertEquals("VARCHAR2(256 CHAR)", mapping.getDatabaseType(new ColumnType("VARCHAR", 256, -1, -1, " CHAR")).getType());
        assertEquals("NUMBER(38, 6)", mapping.getDatabaseType(new ColumnType("DECIMAL")).getType());
        assertEquals("NUMBER(1)", mapping.getDatabaseType(new ColumnType("BOOLEAN")).getType());
        assertEquals("TIMESTAMP(9)", mapping.getDatabaseType(new ColumnType("DATE")).getType());
        assertEquals("CLOB", mapping.getDatabaseType(new ColumnType("XML")).getType());
        assertNull(mapping.getDatabaseType(new ColumnType("ARRAY")));
        // The lower-case name "varchar" finds no mapping, so the lookup is case-sensitive.
        assertNull(mapping.getDatabaseType(new ColumnType("varchar", 10, -1, -1)));
    }
}
