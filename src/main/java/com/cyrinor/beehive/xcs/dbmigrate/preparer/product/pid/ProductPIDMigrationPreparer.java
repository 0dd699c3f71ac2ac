/*
 * Database-init preparer that migrates PID attributes for all products and derived products in
 * parallel. checkParameters reads an optional thread count. migrate counts both tables, splits the
 * threads between them with ThreadRatio and cuts each table into row ranges with createThreads. It
 * then starts, joins and checks every worker. prepare does no work and returns false.
 */
package com.cyrinor.beehive.xcs.dbmigrate.preparer.product.pid;

import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class ProductPIDMigrationPreparer extends Preparer
{
    /**
     * Defaults to 8 threads and is replaced by the single optional parameter, so checkParameters
     * must run before migrate.
     */
    private int numberOfThreads = 8;

	@Override
	public boolean checkParameters()
	{
		if (getNumberOfParameters() > 1)
		{
			Logger.error(
					this,
					"Too much parameters: " + getNumberOfParameters()
							+ " Maximum one is supported. Please check the docs of the preparer.", new Object[] {});
			return false;
		}
		if (this.getNumberOfParameters() == 1)
		{
			String nrOfThreadsParam = this.getParameter(0);
			try
			{
			    numberOfThreads = Integer.parseInt(nrOfThreadsParam.trim());
			}
			catch (NumberFormatException nfe)
			{
				Logger.error(this, "The parameter nrOfThreads: {} is not an Integer.", new Object[] {
						this.getParameter(0) });
				return false;
			}
			// Requiring at least 2 threads lets ThreadRatio give each table a thread when both
			// have rows.
			if (numberOfThreads < 2)
			{
				Logger.error(this, "The parameter nrOfThreads: {} should be more than 1.",
						new Object[] { numberOfThreads });
				return false;
			}
		}
		return true;
	}

    @Override
    public boolean prepare()
    {
        return false;
    }

	@Override
	public boolean migrate()
	{
		// convert all products and derived products
		int productCnt = JDBCUtils.getSingleIntThroughJDBC("SELECT count(*) FROM product", JDBCUtils.getDataSourceName("xcs"));
		
        int derivedProductCnt = JDBCUtils.getSingleIntThroughJDBC("SELECT count(*) FROM derivedproduct", JDBCUtils.getDataSourceName("xcs"));
        
        ThreadRatio threadRatio = new ThreadRatio(productCnt, derivedProductCnt, numberOfThreads);
        
        Collection<MigratePIDThreadBase> threads = new ArrayList<MigratePIDThreadBase>();
        // Both lists share one collection, so all workers are started, joined and checked
        // together.
        threads.addAll(createThreads(productCnt, threadRatio.getProductThreadCnt(), false));
        threads.addAll(createThreads(derivedProductCnt, threadRatio.getDerivedProductThreadCnt(), true));

        // start threads only after all of them have been created
        for(MigratePIDThreadBase thread : threads)
        {
            thread.start();
        }
		// wait until threads have finished
		for(MigratePIDThreadBase thread : threads)
		{
			try
			{
			    thread.join();
			}
			catch (InterruptedException ex)
			{
				thread.interrupt();
			}
		}
		// check if an error happened while processing
		for(MigratePIDThreadBase thread : threads)
		{
		    // One recorded failure makes the whole migration return false, even though the other
		    // workers have each committed their own ranges.
		    if (thread.failure != null) 
		        {
                return false;
		        }
		}
		return true;
	}

	private Collection<MigratePIDThreadBase> createThreads(int productCnt, int maxThreadCount, boolean derivedProduct)
        {
            List<MigratePIDThreadBase> productThreads = new LinkedList<MigratePIDThreadBase>();
            // A table assigned zero threads gets no workers at all.
            if (maxThreadCount != 0)
            {
                // For example, 1000 products and 3 threads give 333 per thread and the ranges
                // 1-333, 334-666 and 667-1000, with the last thread taking the remainder.
                int productsPerThread = productCnt / maxThreadCount;
                // For example, 5 products and 8 threads give 0 per thread, so the single range is
                // 1-5.
                if (productsPerThread == 0)
                {
                	// fewer products than threads => only a single thread needed
                    productThreads.add(createThreadInstance(1, productCnt, derivedProduct));
                }
                else
                {
                    for (int i = 0; i < maxThreadCount; i++)
                    {
                        productThreads.add(createThreadInstance((i * productsPerThread) + 1, i == (maxThreadCount - 1) ? productCnt
                                        : (i + 1) * productsPerThread, derivedProduct));
                    }
                }
            }
            return productThreads;
        }
	
	private static MigratePIDThreadBase createThreadInstance(int startPos, int endPos, boolean derivedProduct)
	{
        if (derivedProduct)
        {
            return new MigrateDerivedProductPIDThread(startPos, endPos);
        }
        return new MigrateProductPIDThread(startPos, endPos);
	}

	private static class ThreadRatio
	{
	    private int prodThreadCnt;
	    private int derivedProdThreadCnt;

	    /**
	     * Splits totalThreads by the integer ratio of products to derived products. With no
	     * derived products, every thread goes to products.
	     */
	    ThreadRatio(int prodCnt, int derivedProdCnt, int totalThreads)
	    {
	        if (derivedProdCnt == 0)
	        {
	            prodThreadCnt = totalThreads;
	        }
	        else 
	        {
	            // For example, 9000 products, 1000 derived products and 8 threads give 8 / (1 + 9)
	            // = 0, raised to 1 derived thread with 7 for products. With 100 products and 400
	            // derived products, 100 / 400 = 0 gives 8 derived threads, which are capped to 7,
	            // leaving 1 for products.
	            derivedProdThreadCnt = totalThreads / (1 + prodCnt / derivedProdCnt);
	            if (derivedProdThreadCnt == 0)
	            {
	                derivedProdThreadCnt = 1;
	            }
	            // keep at least one thread for the products
	            if (prodCnt > 0 && derivedProdThreadCnt >= totalThreads && totalThreads > 1)
	            {
	                derivedProdThreadCnt = totalThreads - 1;
	            }
	            prodThreadCnt = (totalThreads - derivedProdThreadCnt);
	        }
	    }

	    public int getProductThreadCnt()
	    {
	        return prodThreadCnt;
	    }

	    public int getDerivedProductThreadCnt()
	    {
	        return derivedProdThreadCnt;
	    }
	}
	

}
