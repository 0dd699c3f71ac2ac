package com.cyrinor.beehive.core.capi.impex;

import java.sql.Types;

/**
 * A DBTableColumn that has the type java.sql.Types.TIMESTAMP
 *
 */
public class DBTableTimestampColumn extends DBTableColumn
{
    /**
     * Constructs a DBTableTimestampColumn which has the type
     * java.sql.Types.TIMESTAMP.
     *
     * @param name the name of this column
     */
    public DBTableTimestampColumn(String name)
    {
        // Stays nullable, with no control file options.
        super(name, Types.TIMESTAMP);  
    }   
}
