/*
 * Supplies the row counts and column checks that the preparer uses to size the migration. Each
 * count uses the same anti-join filter as the matching worker query: no completeness record yet,
 * and a status that is neither NULL nor 2. The factory's ranges from 1 to the count therefore
 * match the workers' ROWNUM positions. When a COMPLETENESS column is missing, the count returns 0
 * without querying.
 */
package com.cyrinor.beehive.xcs.dbmigrate.preparer.product.productcompleteness;

import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;

/**
 * This class is responsible to provide SQL utility methods
 * to query information from the PRODUCT and DERIVEDPRODUCT
 * table.
 */
public class ProductTableSQLUtils
{
    public int getProductCnt()
    {
        // The column check comes first because the count query refers to p.completeness and would
        // fail once the column is dropped.
        if (!hasProductCompletenessCol())
        {
            Logger.debug(this, "There is no COMPLETENESS column in the PRODUCT table and so the migration will be skipped.");
            return 0;
        }

        // Any change to this filter must be made in the worker query too, or the ranges will not
        // line up with the row numbers.
        int productCnt = JDBCUtils.getSingleIntThroughJDBC(
            "SELECT count(*) " +
            "FROM product p " +
            "left join productcompleteness pc " +
            "ON (pc.domainid = p.domainid and pc.productid = p.uuid) " +
            "WHERE pc.productid IS NULL " +
            "and p.completeness IS NOT NULL " +
            "AND p.completeness <> 2 ",
            JDBCUtils.getDataSourceName("xcs"));

        return productCnt;
    }

    public int getDerivedProductCnt()
    {
        if (!hasDerivedProductCompletenessCol())
        {
            Logger.debug(this, "There is no COMPLETENESS column in the DERIVEDPRODUCT table and so the migration will be skipped.");
            return 0;
        }

        // Must stay in step with the derived-product worker query, which joins on baseproductid
        // and domainid.
        int derivedProductCnt = JDBCUtils.getSingleIntThroughJDBC(
            "SELECT count(*) " +
            "FROM derivedproduct dp " +
            "left join productcompleteness pc " +
            "ON (pc.domainid = dp.domainid and pc.productid = dp.baseproductid) " +
            "WHERE pc.productid IS NULL " +
            "and dp.completeness IS NOT NULL " +
            "AND dp.completeness <> 2 ",
            JDBCUtils.getDataSourceName("xcs"));

        return derivedProductCnt;
    }

    public boolean hasProductCompletenessCol()
    {
        // Looks up the current schema's columns in Oracle's user_tab_cols. Names are compared in
        // upper case, which is how Oracle stores unquoted identifiers.
        int cnt = JDBCUtils.getSingleIntThroughJDBC(
            "select count(*) from user_tab_cols WHERE TABLE_NAME = 'PRODUCT' AND COLUMN_NAME = 'COMPLETENESS' ",
            JDBCUtils.getDataSourceName("xcs"));
        return cnt > 0;
    }

    public boolean hasDerivedProductCompletenessCol()
    {
        // Same check as for PRODUCT, for the DERIVEDPRODUCT table; any count above 0 means the
        // column exists.
        int cnt = JDBCUtils.getSingleIntThroughJDBC(
            "select count(*) from user_tab_cols WHERE TABLE_NAME = 'DERIVEDPRODUCT' AND COLUMN_NAME = 'COMPLETENESS' ",
            JDBCUtils.getDataSourceName("xcs"));
        return cnt > 0;
    }
}
