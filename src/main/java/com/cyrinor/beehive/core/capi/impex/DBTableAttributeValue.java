/*
 * Defines the column layout of a table with one row per attribute value of an extensible object.
 * The constructor reads the text column width from a property, then registers fifteen columns in a
 * fixed order, so DBTable.addColumn numbers them 0 to 14.
 */
package com.cyrinor.beehive.core.capi.impex;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.sql.Types;

/**
 * Table to store custom atrributes and direct attributes storing  of ExtensibleObjects.
 */
public class DBTableAttributeValue extends DBTable
{
    /**
     * Initializes the new Table 'tableName'.
     * @param tableName the name of the table
     */
    public DBTableAttributeValue(String tableName)
    {
        super(tableName);
        // Kept when parsing fails; the property lookup also defaults to "131072", so this fallback
        // matters only when the property holds a non-number such as "abc".
        long textMaxLen = 131072L;
        String textMaxLenString =  PropertyMgr.getInstance().getProperty("cyrinor.sqlldr.textValueMaxLen", 
                                                                     "131072");
        try {
            textMaxLen = Long.parseLong(textMaxLenString);
            Logger.debug(this, "Using '{}' for 'cyrinor.sqlldr.textvaluesize'.", textMaxLen);

        } catch (NumberFormatException ex) {
            Logger.warn(this, "Ignoring invalid value '{}' for 'cyrinor.sqlldr.textvaluesize'"
                              + ". Using default of '131072'.", 
                              textMaxLenString);
        }
        // Order sets the indices: ownerid gets 0 and oca gets 14, so reordering these calls shifts
        // every column index.
        addColumn(new DBTableColumn("ownerid", false));
        addColumn(new DBTableColumn("name", false));
        addColumn(new DBTableColumn("localeid", false));
        addColumn(new DBTableColumn("localizedflag", Types.INTEGER));
        addColumn(new DBTableColumn("type", Types.INTEGER, false));
        addColumn(new DBTableColumn("intvalue", Types.INTEGER));
        addColumn(new DBTableColumn("doublevalue", "FLOAT EXTERNAL (126)"));
        addColumn(new DBTableColumn("stringvalue", "CHAR(4000)"));
        addColumn(new DBTableColumn("decimalvalue", Types.DECIMAL));
        addColumn(new DBTableColumn("datevalue", Types.TIMESTAMP));
        // For example, a property value of "65536" gives the control file options "CHAR(65536)".
        addColumn(new DBTableColumn("textvalue", "CHAR("+ textMaxLen + ")"));
        addColumn(new DBTableColumn("objectvalue"));
        addColumn(new DBTableColumn("objecttype"));
        addColumn(new DBTableColumn("lastmodified", Types.TIMESTAMP));
        addColumn(new DBTableColumn("oca", Types.INTEGER));
    }
}
