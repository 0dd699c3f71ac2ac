package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

import java.sql.Types;

/**
 * Metadata of the bundle assignment database table.
 */
public class DBTableBundleAssignment extends DBTable
{
    /**
     * Static instance of bundle assignment.
     */
    private static DBTableBundleAssignment table = new DBTableBundleAssignment();

    /**
     * Private constructor to create a bundle assignment database table of definitions.
     */
    private DBTableBundleAssignment()
    {
		// A single shared instance built at class load. Columns are registered in the order below.
		super("bundleassignment");

		// Only productid and bundleid pass false as the second argument. Columns without a type
		// use the DBTableColumn default.
		addColumn( new DBTableColumn( "productid", false ) );
		addColumn( new DBTableColumn( "bundleid", false ) );
		addColumn( new DBTableColumn( "quantityunit" ) );
		addColumn( new DBTableColumn( "quantityvalue" ) );
        addColumn( new DBTableColumn( "lastmodified", Types.TIMESTAMP) );
        addColumn( new DBTableColumn( "oca", Types.INTEGER) );
        addColumn( new DBTableColumn( "position", Types.DOUBLE) );
        addColumn( new DBTableColumn( "onlineflag", Types.INTEGER) );
        addColumn( new DBTableColumn( "domainid") );
    }

    /**
     * Return singleton instance of the bundle assignment table of definitions.
     *
     * @return singleton instance
     */
    public static DBTableBundleAssignment getInstance()
    {
        return table;
    }
}
