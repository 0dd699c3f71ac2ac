/*
 * Worker thread that migrates PID attributes for one range of product rows inside a single batched
 * ORM transaction. run opens a JDBC connection, and migrateProductClobs binds start and end to the
 * subclass query. addBatch then walks the rows, asks the subclass for a ProductFacade per row and
 * applies the manufacturer, seller and supplier rules to each one. Errors are stored in the public
 * failure field instead of being rethrown, so whoever starts the thread must join it and then read
 * failure.
 */
package com.cyrinor.beehive.xcs.dbmigrate.preparer.product.pid;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.lang3.StringUtils;

abstract class MigratePIDThreadBase extends Thread
{

    /**
     * Opened and closed by run on this thread; migrateProductClobs relies on run having set it
     * first.
     */
    private Connection con;
    /**
     * Inclusive 1-based row numbers bound to the BETWEEN placeholders; for example 1 and 250
     * select the first 250 rows in ROWID order.
     */
    protected final int start;
    protected final int end;
    /**
     * Stays null after a successful run and holds the caught error otherwise; it is written by
     * this thread and should be read only after join.
     */
    public Throwable failure;

	public MigratePIDThreadBase(int startParam, int endParam)
	{
		this.start = startParam;
		this.end = endParam;
	}

	@Override
	public void run()
	{
		try
		{
			con = JDBCUtils.getConnection();
			migrateProductClobs();
		}
		catch (Throwable th)
		{
			// Catching Throwable keeps any error from escaping the thread; the error is logged and
			// recorded in failure instead.
			Logger.error(this, "Error filling CLOB: ", th);
			failure = th;
		}
		finally
		{
			JDBCUtils.close(con);
		}
	}

    private void migrateProductClobs() throws SQLException, ParserConfigurationException, TransformerException
    {
        PreparedStatement pStmt = null;
        ResultSet res = null;
        try
        {
            // statement/resultset is closed anyway via the finally block below
            Logger.debug(this, "Updating products from {} to {}, ",
                            new Object[] { start, end });
            // Placeholder 1 is the lower bound and placeholder 2 the upper bound of this thread's
            // row range.
            pStmt = con.prepareStatement(getSQLQuery());
            pStmt.setInt(1, start);
            pStmt.setInt(2, end);
            res = pStmt.executeQuery();
            addBatch(res);
        }
        finally
        {
            JDBCUtils.close(res);
            JDBCUtils.close(pStmt);
        }
    }

    private int addBatch(ResultSet rs) throws SQLException, ParserConfigurationException, TransformerException
    {
        ORMMgr ormMgr = (ORMMgr) NamingMgr.getInstance().lookupManager("ORMMgr");
        Transaction txn = ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction();
        // Batch processing is switched on before begin, so it applies to the one transaction that
        // covers the whole range.
        txn.setBatchProcessingEnabled(true);
        txn.begin();
        Logger.debug(this, "Batch processing: {}", new Object[] { txn.isBatchProcessingEnabled() });
        long startTime = System.currentTimeMillis();
        long flush = 0;
        int productsProcessed = 0;
        while (rs.next())
        {
            // The counter rises before the null check, so rows whose product cannot be loaded
            // still count toward the flush interval and the logged total.
            productsProcessed++;

            ProductFacade productFacade = getProductFacade(rs);
            if (productFacade == null)
                continue;

            processProductManufacturer(productFacade);
            processProductSeller(productFacade);
            processProductSupplier(productFacade);

            // Flushes after rows 100, 200, 300 and so on, and adds the flush time to flush for the
            // final log line. A null row skips this check through continue, so a multiple of 100
            // that falls on such a row gets no flush.
            if (productsProcessed % 100 == 0 && productsProcessed > 0)
            {
                Logger.debug(this, "Flushed {} products.", new Object[] { productsProcessed });
                long flushStart = System.currentTimeMillis();
                txn.flush();
                flush += System.currentTimeMillis() - flushStart;
            }
        }
        long flushStart = System.currentTimeMillis();
        // One commit covers the whole range, and its time is also counted in flush; duration spans
        // the loop plus the commit.
        txn.commit();
        flush += System.currentTimeMillis() - flushStart;
        long duration = System.currentTimeMillis() - startTime;
        Logger.info(this, "{} products processed, duration = {}, flush = {}", new Object[] { productsProcessed, duration, flush });
        txn.setBatchProcessingEnabled(false);
        ormMgr.closeCurrentResources();
        return productsProcessed;
    }

    /**
     * Must return a query with two int placeholders, for the start and end row numbers, whose
     * leading columns getProductFacade reads.
     */
    protected abstract String getSQLQuery();

    /**
     * Returning null means the row's product could not be loaded; addBatch then skips the row.
     */
    protected abstract ProductFacade getProductFacade(ResultSet rSet) throws SQLException;

    /**
     * Manufacturer name and SKU PIDs are removed only when they equal the column value. A non-null
     * PID against a null or different column value is kept and logged.
     */
    private void processProductManufacturer(ProductFacade product)
    {
        String colManufName = product.getManufacturerName();
        String pidManufName = product.getPIDAttribute(PIDsEnum.MANUFACTURER_NAME);
        String colManufSKU = product.getManufacturerSKU();
        String pidManufSKU = product.getPIDAttribute(PIDsEnum.MANUFACTURER_SKU);
        if (pidManufName != null)
        {
            // the PID is only removed if it matches the column value
            if (StringUtils.equals(colManufName, pidManufName))
            {
                product.removePIDAttribute(PIDsEnum.MANUFACTURER_NAME);
            }
            else
            {
                Logger.warn(this, "Leaving the PID for manufacturer name because pid and column value are not equal! PID {} column {}", new Object[]{ pidManufName, colManufName});
            }
        }
        if (pidManufSKU != null)
        {
            if (StringUtils.equals(colManufSKU, pidManufSKU))
            {
                product.removePIDAttribute(PIDsEnum.MANUFACTURER_SKU);
            }
            else
            {
                Logger.warn(this, "Leaving the PID for manufacturer sku because pid and column value are not equal! PID {} column {}", new Object[]{ pidManufSKU, colManufSKU});
            }

        }
    }

    /**
     * Passes every custom attribute name to both seller removers; the facade removes only names
     * containing a seller prefix and leaves other attributes in place.
     */
    private void processProductSeller(ProductFacade product)
    {
        for (Iterator<AttributeValue> customAttributes = product.getCustomAttributes().iterator(); customAttributes
                .hasNext();)
        {
            AttributeValue attr = customAttributes.next();
            String attrName = attr.getName();
            product.removeSeller(attrName);
            product.removeSellerSKU(attrName);
        }
    }

    /**
     * Unlike the manufacturer case, supplier PIDs are not compared. Each present PID is written to
     * the supplier field and then removed.
     */
    private void processProductSupplier(ProductFacade product)
    {
        String pidSupplierName = product.getPIDAttribute(PIDsEnum.SUPPLIER_NAME);
        String pidSupplierSKU = product.getPIDAttribute(PIDsEnum.SUPPLIER_SKU);
        if (pidSupplierName != null)
        {
            product.setSupplierName(pidSupplierName);
            product.removePIDAttribute(PIDsEnum.SUPPLIER_NAME);
        }
        if (pidSupplierSKU != null)
        {
            product.setSupplierSKU(pidSupplierSKU);
            product.removePIDAttribute(PIDsEnum.SUPPLIER_SKU);
        }
    }

}
