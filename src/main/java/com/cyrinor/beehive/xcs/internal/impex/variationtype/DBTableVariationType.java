/*
 * Describes the variationtype database table for the import and export framework. A single
 * instance, reached through getInstance, lists a uuid key column and seven further columns, and
 * ties the table to the VariationTypePO class.
 */
package com.cyrinor.beehive.xcs.internal.impex.variationtype;

import java.sql.Types;

import com.cyrinor.beehive.core.capi.impex.DBTableColumn;
import com.cyrinor.beehive.core.capi.impex.DBTableExtensibleObject;
import com.cyrinor.beehive.core.capi.impex.DBTableKeyColumn;
import com.cyrinor.beehive.xcs.internal.productvariation.VariationTypePO;

public class DBTableVariationType extends DBTableExtensibleObject
{

    /**
     * Built once when the class loads; the private constructor keeps this the only instance.
     */
    private static DBTableVariationType table = new DBTableVariationType();

    private DBTableVariationType()
    {
        super("variationtype", VariationTypePO.class.getName());
        addColumn(new DBTableKeyColumn("uuid"));
        addColumn(new DBTableColumn("domainid",false));
        addColumn(new DBTableColumn("name",false));
        addColumn(new DBTableColumn("attributename",false));
        addColumn(new DBTableColumn("localizedflag",Types.INTEGER));
        addColumn(new DBTableColumn("valuetype",Types.INTEGER,false));
        addColumn(new DBTableColumn("lastmodified",Types.TIMESTAMP));
        addColumn(new DBTableColumn("oca", Types.INTEGER));
    }

    public static DBTableVariationType getInstance()
    {
        return table;
    }
}
