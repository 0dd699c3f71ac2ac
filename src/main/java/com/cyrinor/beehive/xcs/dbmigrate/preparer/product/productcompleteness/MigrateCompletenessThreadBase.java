package com.cyrinor.beehive.xcs.dbmigrate.preparer.product.productcompleteness;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 *
 * A worker thread responsible for processing a range of normal or derived products
 * and creating them completeness records based on their old "COMPLETENESS" status
 * stored in the PRODUCT or DERIVEDPROUCT tables respectively.
 *
 * The thread enables batch processing at the beginning, flushes after every 100
 * processed products and commits at the end.
 *
 * Further the implementation is highly reliant on the SQL code that correctly
 * picks which of the products can be proccessed by this thread. The code is
 * reasonable close to an SQL anti-join.
 *
 *
 */
public abstract class MigrateCompletenessThreadBase extends Thread
{
    /**
     * The connection is opened in run and closed in its finally block. Only this thread uses it.
     */
    private Connection con;

    /**
     * This is set only when run catches a Throwable. The preparer reads it after join(), which
     * makes the write visible.
     */
    private Throwable failure;

    private final int startPos;
    private final int endPos;

    /**
     * The constructor responsible for setting the start and end poins
     * of the range of products to process....
     * @param startPos
     * @param endPos
     */
    public MigrateCompletenessThreadBase(int startPos, int endPos)
    {
        this.startPos = startPos;
        this.endPos = endPos;
    }

    @Override
    public void run()
    {
        try
        {
            con = JDBCUtils.getConnection();

            // Every Throwable is caught and stored rather than escaping the thread, so the
            // preparer can detect the failure via getFailure.
            migrateProductCompleteness();
        }
        catch (Throwable th)
        {
            Logger.error(this, "Error migrating the completeness...", th);
            failure = th;
        }
        finally
        {
            JDBCUtils.close(con);
        }
    }

    private void migrateProductCompleteness() throws SQLException
    {
        PreparedStatement pStmt = null;
        ResultSet res = null;

        try
        {
            Logger.debug(this, "Updating products from {} to {}, ", startPos, endPos);
            pStmt = con.prepareStatement(getSQLQuery());
            // Parameters 1 and 2 are the inclusive bounds of "nr BETWEEN ? AND ?" in the subclass
            // query.
            pStmt.setInt(1, startPos);
            pStmt.setInt(2, endPos);
            res = pStmt.executeQuery();

            processBatch(res);
        }
        finally
        {
            JDBCUtils.close(res);
            JDBCUtils.close(pStmt);
        }
    }

    private void processBatch(ResultSet rs) throws SQLException
    {
        ORMMgr ormMgr = (ORMMgr) NamingMgr.getInstance().lookupManager("ORMMgr");
        Transaction txn = ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction();
        try
        {
            // Batch processing is enabled before begin and always switched off again in the
            // finally block, even on failure.
            txn.setBatchProcessingEnabled(true);
            txn.begin();
            Logger.debug(this, "Batch processing: {}", txn.isBatchProcessingEnabled());

            long startTime = System.currentTimeMillis();
            long flush = 0;

            int productsProcessed = 0;
            while (rs.next())
            {
                productsProcessed++;
                ProductFacade productFacade = getProductFacade(rs);
                if (productFacade == null)
                {
                    // A missing persistent object aborts the whole range. The transaction is
                    // marked rollback-only, commit is never reached, and run records the exception
                    // as the failure.
                    rs.close();
                    txn.markRollbackOnly();
                    throw new IllegalStateException("Unable to retrieve a PO object from the result set...");
                }

                productFacade.migrateCompleteness();

                // The transaction is flushed every 100 products, for example after 100, 200 and
                // 300. Any remainder is written by the commit below.
                if ((((productsProcessed % 100) == 0) && (productsProcessed > 0)))
                {
                    long flushStart = System.currentTimeMillis();
                    txn.flush();
                    flush += System.currentTimeMillis() - flushStart;

                    Logger.debug(this, "Flushing {} products.", productsProcessed);
                }
            }
            // The commit time is added to the flush total, so the logged "flush" value includes
            // the commit.
            long flushStart = System.currentTimeMillis();
            txn.commit();
            flush += System.currentTimeMillis() - flushStart;
            long duration = System.currentTimeMillis() - startTime;

            Logger.debug(this, "{} products processed, duration = {}, flush = {}", productsProcessed, duration, flush);
        }
        finally
        {
            txn.setBatchProcessingEnabled(false);
            ormMgr.closeCurrentResources();
        }
    }

    protected abstract String getSQLQuery();
    protected abstract ProductFacade getProductFacade(ResultSet rSet) throws SQLException;

    public Throwable getFailure()
    {
        return failure;
    }

    public int getStartPos()
    {
        return startPos;
    }

    public int getEndPos()
    {
        return endPos;
    }
}
