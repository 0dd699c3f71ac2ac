package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * DBTable for dynamically created databases table for product type code changes
 * during product import.
 */
public class DBTableUpdatedTypeCode extends DBTable
{
    /**
     * Created eagerly when the class loads and shared by every caller. It must not hold state that
     * belongs to a single import run.
     */
    private static DBTableUpdatedTypeCode  table = new DBTableUpdatedTypeCode();

    /**
     * Private so that getInstance() is the only way to obtain the table definition.
     */
    private DBTableUpdatedTypeCode()
    {
        super("importupdatedtypecode");
        // add needed columns
        addColumn(new DBTableColumn("domainid", false));
        addColumn(new DBTableColumn("uuid",false));
        // Only typecode is declared with an explicit SQL type (INTEGER); domainid and uuid use the
        // column's default type.
        addColumn(new DBTableColumn("typecode", java.sql.Types.INTEGER, false));
    }

    /**
     * Returns the singleton instance.
     *
     * @return  the singleton instance.
     */
    public static DBTableUpdatedTypeCode getInstance()
    {
        return table;
    }
}
