/*
 * Defines the import table for variable variation attributes of a product master, tied to
 * VariableVariationAttributePO through the extensible-object base. One eagerly built instance is
 * shared: the private constructor names the table and registers its columns, and callers reach it
 * through getInstance.
 */
package com.cyrinor.beehive.xcs.internal.impex.product;

import java.sql.Types;

import com.cyrinor.beehive.core.capi.impex.DBTableColumn;
import com.cyrinor.beehive.core.capi.impex.DBTableExtensibleObject;
import com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePO;

/**
 * DBTable for the variable variation attribute of a product master
 */
public class DBTableVariableVariationAttribute extends DBTableExtensibleObject
{
    /**
     * Built when the class loads, so the constructor runs once and all callers share one column
     * list.
     */
    private static DBTableVariableVariationAttribute  table = new DBTableVariableVariationAttribute();

    private DBTableVariableVariationAttribute()
    {
        super("variablevariationattribute", VariableVariationAttributePO.class.getName());
        addColumn(new DBTableColumn("uuid", false));
        addColumn(new DBTableColumn("domainid", false));
        addColumn(new DBTableColumn("name", false));
        // Columns given a java.sql.Types value declare an explicit SQL type; the others pass only
        // a boolean flag.
        addColumn(new DBTableColumn("localizedflag", Types.INTEGER));
        addColumn(new DBTableColumn("valuetype", Types.INTEGER));
        addColumn(new DBTableColumn("productmasterid", false));
        addColumn(new DBTableColumn("lastmodified", Types.TIMESTAMP));
        addColumn(new DBTableColumn("oca", Types.INTEGER));
        addColumn(new DBTableColumn("position", Types.DOUBLE));
        addColumn(new DBTableColumn("presentationoption", true));
        addColumn(new DBTableColumn("presentationprodattrname", true));
    }

    /**
     * Returns the singleton instance of the class.
     * 
     * @return the singleton instance of the class.
     */
    public static DBTableVariableVariationAttribute getInstance()
    {
        // Needs no lazy creation or locking, since the field is set at class load.
        return table;
    }
}
