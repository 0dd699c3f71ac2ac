/*
 * Runs the completeness migration as a migrate-only preparer; prepare refuses to run. migrate
 * counts the eligible PRODUCT and DERIVEDPRODUCT rows, splits the configured thread count between
 * the two tables through ThreadRatioCalculator, and builds range workers with the thread factory.
 * It starts every worker, then joins them, and only then checks for failures. The old COMPLETENESS
 * columns are dropped only when nothing failed, or when there was nothing to migrate. Once a
 * column is gone its count reads 0, so a later run migrates nothing more for that table.
 */
package com.cyrinor.beehive.xcs.dbmigrate.preparer.product.productcompleteness;

import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.jdbc.StoredProcedureCallResult;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The ProductCompletenessMigrationPreparer is able to create
 * product completeness entries for all of the products instances
 * stored in the database.
 *
 */
public class ProductCompletenessMigrationPreparer extends Preparer
{
    /**
     * The default number of threads to use
     */
    private int numberOfThreads = 8;

    /**
     * Set by the constructor; it can be replaced through the setter, for example with a stub that
     * returns fixed counts.
     */
    private ProductTableSQLUtils productTableSQLUtils;

    private CompletenessThreadFactory threadFactory;

    /**
     * Installs the default collaborators. Callers may swap them through the setters before migrate
     * runs.
     */
    public ProductCompletenessMigrationPreparer()
    {
        setProductTableSQLUtils(new ProductTableSQLUtils());
        setThreadFactory(new CompletenessThreadFactoryImpl());
    }

    /**
     * Accepts zero or one parameter, the thread count. " 4 " is trimmed and gives 4, "abc" fails
     * parsing, and "1" parses but is rejected by the minimum of 2. Any rejection returns false.
     */
    @Override
    public boolean checkParameters()
    {
        if (getNumberOfParameters() > 1)
        {
            Logger.error(this, "Too much parameters: " + getNumberOfParameters()
                + " Maximum one is supported. Please check the docs of the preparer.");
            return false;
        }

        if (getNumberOfParameters() == 1)
        {
            String nrOfThreadsParam = getParameter(0);
            try
            {
                numberOfThreads = Integer.parseInt(nrOfThreadsParam.trim());
            }
            catch (NumberFormatException nfe)
            {
                Logger.error(this, "The parameter nrOfThreads: {} is not an Integer.", getParameter(0));
                return false;
            }
            if (numberOfThreads < 2)
            {
                Logger.error(this, "The parameter nrOfThreads: {} should be more than 1.", numberOfThreads);
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean prepare()
    {
        // Always fails, so the preparer does nothing in prepare mode.
        Logger.error(this, "This preparer is able to migrate only");

        return false;
    }

    @Override
    public boolean migrate()
    {
        // Both counts are taken once, before any thread exists. Each count is 0 when its table no
        // longer has the COMPLETENESS column.
        int productCnt = getProductTableSQLUtils().getProductCnt();
        int derivedProductCnt = getProductTableSQLUtils().getDerivedProductCnt();

        // With nothing to migrate, the columns are still dropped. dropCompletenessColumn checks
        // each column first, so a rerun after the drop issues no DDL.
        if (productCnt == 0 && derivedProductCnt == 0)
        {
            Logger.debug(this, "There are no products to be migrated, assuming success...");

            // drop the old completeness column
            dropCompletenessColumn();

            return true;
        }

        // The two thread counts it yields are only upper limits passed to the factory.
        ThreadRatioCalculator threadRatio = new ThreadRatioCalculator(productCnt, derivedProductCnt, numberOfThreads);
        Collection<MigrateCompletenessThreadBase> threads = new ArrayList<>();
        threads.addAll(
                    getThreadFactory().createThreads(
                        productCnt,
                        threadRatio.getProductThreadCnt(),
                        CompletenessThreadFactory.TableEnum.PRODUCT
                    )
        );
        // Taken from the list size because the factory can return fewer threads than asked. For
        // example, 3 products with 4 threads give a single thread, and a count of 0 gives none.
        int productThreads = threads.size();

        threads.addAll(
                    getThreadFactory().createThreads(
                        derivedProductCnt,
                        threadRatio.getDerivedProductThreadCnt(),
                        CompletenessThreadFactory.TableEnum.DERIVEDPRODUCT
                    )
        );
        // The derived threads are the ones added after the product threads.
        int derivedProductThreads = threads.size() - productThreads;

        Logger.debug(this, "Starting the migration of {} PRODUCT-s and {} DERIVEDPRODUCT-s with {} and {} threads correspondlingly.",
            productCnt, derivedProductCnt, productThreads, derivedProductThreads);

        // start all of the threads
        for (MigrateCompletenessThreadBase thread : threads)
        {
            // Every worker is started before any join, so all ranges run at the same time on their
            // own connections.
            thread.start();
        }

        // join all of the threads
        for (MigrateCompletenessThreadBase thread : threads)
        {
            try
            {
                // Joining in list order still waits for every thread, since each join blocks until
                // that thread ends.
                thread.join();
            }
            catch (InterruptedException ex)
            {
                // Restores the interrupt on the joined thread and returns false without checking
                // failures or dropping columns.
                thread.interrupt();
                Logger.error(this,
                    "The preparer failed because the thread was interrupted. The preparer cannot survive interrupts...");
                return false;
            }
        }

        // find whether any of the threads has reported a failure
        for (MigrateCompletenessThreadBase thread : threads)
        {
            // Failures are stored by each worker's run method. The first one found aborts with
            // false and leaves the COMPLETENESS columns in place. A rerun then selects only
            // products that still lack a completeness record.
            if (thread.getFailure() != null)
            {
                Logger.error(this, "Unsuccessful migration because at least one failure is reported: ", thread.getFailure());
                return false;
            }
        }

        // drop the old completeness column
        dropCompletenessColumn();

        // Reached only after every worker has finished with no recorded failure.
        return true;
    }

    private ProductTableSQLUtils getProductTableSQLUtils()
    {
        return productTableSQLUtils;
    }

    /**
     * Set the product table SQL utility instance. This is a setter injection.
     * @param productTableSQLUtils the product table sql
     */
    public void setProductTableSQLUtils(ProductTableSQLUtils productTableSQLUtils)
    {
        // Setter injection for the count and column-check helper that migrate and
        // dropCompletenessColumn use.
        this.productTableSQLUtils = productTableSQLUtils;
    }

    private CompletenessThreadFactory getThreadFactory()
    {
        return threadFactory;
    }

    /**
     * The setter injection for the thread factory
     * @param threadFactory the CompletenessThreadFactory instance
     */
    public void setThreadFactory(CompletenessThreadFactory threadFactory)
    {
        // Setter injection for the factory that migrate uses to build the workers.
        this.threadFactory = threadFactory;
    }

    /**
     * A setter injection for the number of threads.
     */
    public void setNumberOfThreads(int numberOfThreads)
    {
        // Unlike the parameter path in checkParameters, this setter does not enforce the minimum
        // of 2.
        this.numberOfThreads = numberOfThreads;
    }

    public int getNumberOfThreads()
    {
        return numberOfThreads;
    }

    /**
     * Drop the completeness column so that the product status is used
     * only from the ProductCompleteness table.
     * This method is responsible for calling the stored procedure
     * to drop the COMPLETENESS column of the PRODUCT and DERIVEDPRODUCT
     * tables.
     */
    private void dropCompletenessColumn()
    {
        // The same procedure is called once per table. The bind values are the table name, the
        // ALTER clause, and a third value that is passed through as given.
        String procedureCall = "staging_ddl.alter_table(?, ?, ?)";
        Object[] bindValues = new Object[] {"product", "drop column completeness", "-904"};
        // Each column is checked before it is dropped, so a table whose column is already gone is
        // skipped.
        if (getProductTableSQLUtils().hasProductCompletenessCol())
        {
            executeStoredProcedureWithDbmsOutput(procedureCall, bindValues);
        }
        if (getProductTableSQLUtils().hasDerivedProductCompletenessCol())
        {
            bindValues = new Object[] {"derivedproduct", "drop column completeness", "-904"};
            executeStoredProcedureWithDbmsOutput(procedureCall, bindValues);
        }
    }

    /**
     * Returns true only when the call reports success. An unsuccessful result or an SQLException
     * is logged and gives false, and the connection is closed in every case.
     */
    private boolean executeStoredProcedureWithDbmsOutput(String procedureCall, Object[] bindValues)
    {
        Connection con = null;
        try
        {
            // Opens a separate connection for the DDL call, apart from the workers' connections.
            con = JDBCUtils.getCartridgeConnection("xcs");
            StoredProcedureCallResult result = JDBCUtils.executeStoredProcedureWithDbmsOutput(
                con, procedureCall, bindValues);
            if (!result.isSuccess())
            {
                Logger.error(
                    this, "Stored procedure call {} fails!", procedureCall, result.getReason());
                return false;
            }
            else
            {
                Logger.debug(
                    this, "DBMS_OUTPUT of {}: {}", procedureCall, result.getDbmsOutput());
            }
        }
        catch (SQLException e)
        {
            Logger.error(this, "Stored procedure call {} fails!", procedureCall, e);
            return false;
        }
        finally
        {
            JDBCUtils.close(con);
        }
        return true;
    }
}
