package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.impex.DBTableAttributeValue;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * <p>
 * DBTableVariableVariationAttributeAttributeValue holds the definition of needed
 * columns for the attribute value table with relation to variable variation
 * attributes.
 * </p>
 */
public class DBTableVariableVariationAttributeAttributeValue extends DBTableAttributeValue
{
    /**
     * Created eagerly when the class loads and shared by every caller. getInstance() always
     * returns this same object.
     */
    private static DBTableVariableVariationAttributeAttributeValue table = new DBTableVariableVariationAttributeAttributeValue();

    private DBTableVariableVariationAttributeAttributeValue()
    {
        // This is the attribute value table for variable variation attributes. The base class
        // supplies its generic columns.
        super("variablevariationatt_av");
        // domainid is added on top of the columns that DBTableAttributeValue defines. It uses the
        // name-only constructor, so no type or flag is given here.
        addColumn(new DBTableColumn("domainid"));
    }

    /**
     * Direct load is not available for this table.
     * 
     * @see com.cyrinor.beehive.core.capi.impex.DBTable#isDirectLoadAvailable()
     */
    @Override
    public boolean isDirectLoadAvailable()
    {
        // Always false, whatever the table contents. Callers checking this flag will never choose
        // direct load for this table.
        return false;
    }

    /**
     * Returns the singleton instance of the class.
     * 
     * @return the singleton instance of the class.
     */
    public static DBTableVariableVariationAttributeAttributeValue getInstance()
    {
        return table;
    }
}
