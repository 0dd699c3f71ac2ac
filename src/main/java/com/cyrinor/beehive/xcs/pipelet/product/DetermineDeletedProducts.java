package com.cyrinor.beehive.xcs.pipelet.product;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.CurrentApplicationProvider;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.query.QueryExecutor;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.beehive.core.pipelet.common.DetermineDeletedObjects;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.xcs.internal.product.DeletedProductPO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * This pipelet searches the product deleted beans in database and returns the
 * identifying data of the deleted products.
 * The identifying data is returned as iterators over the
 * values of the primary keys.
 *
*/
public class DetermineDeletedProducts extends DetermineDeletedObjects
{
    /**
     * Supplies the current application, whose query executor is preferred when present.
     */
    @Inject
    private CurrentApplicationProvider appProvider;

    /** Constant which identifies the input parameter for Block Size */
    public static final String DN_BLOCK_SIZE = "BlockSize";
    /**
     * Executes this pipelet
     *
     * @param aPipelineDictionary a pipeline dictionary to run this pipelet on
     * @return 1, or 2 if the query was rejected
     */
    public int execute(PipelineDictionary aPipelineDictionary)
        throws SystemException, PipeletExecutionException
    {
        // The inherited default applies unless the dictionary supplies a "BlockSize".
        int blockSizeLocal = blockSize;
        Integer blockSizeForJob = (Integer)aPipelineDictionary.get(DN_BLOCK_SIZE);
        if (blockSizeForJob != null)
        {
            try
            {
                blockSizeLocal = blockSizeForJob.intValue();
            }
            catch(NumberFormatException e)
            {
                Logger.warn(this, e.getMessage(), e);
            }
        }

        //Create vectors for the data
        Iterator<DeletedProductPO> deletedProducts = null;
        Vector<String> productSKUs = new Vector<>();
        Vector<String> productDomainNames = new Vector<>();
        Vector<String> productIDs = new Vector<>();

        // Named parameters of the "product/GetDeletedProducts" query: block size and cluster ID.
        Map<String, Object> params = new HashMap<>();
        params.put(DN_BLOCK_SIZE, blockSizeLocal);
        params.put("ClusterID", clusterID);
        try
        {
            QueryExecutor executor;
            // Outside an application context, a freshly created executor is used instead.
            if (appProvider.get() != null)
            {
                executor = appProvider.get().getQueryExecutor();

            }
            else
            {
                executor = QueryExecutor.create();
            }

            deletedProducts = executor.executeObjectsQuery("product/GetDeletedProducts", params);
        }
        catch (QueryRejectedException e)
        {
            Logger.error(this, e.getLocalizedMessage(),e );

            // On rejection, exit 2 is taken and none of the three result keys is written.
            return 2;
        }
        // collect the identifying data of the deleted products

            while (deletedProducts.hasNext())
            {
                DeletedProductPO deletedProduct = deletedProducts.next();
                String sku = deletedProduct.getSku();
                String domainName = deletedProduct.getDomainName();
                String productID = deletedProduct.getProductID();

                Logger.debug(this, "xcs.Debug", new Object[] {"Determined deleted product: sku = " + sku + ", domain = " + domainName});
                // The three vectors are filled in step, so the same index refers to the same
                // deleted product.
                productSKUs.addElement(sku);
                productDomainNames.addElement(domainName);
                productIDs.addElement(productID);
            }


        // An empty result stores null rather than an empty iterator, so later steps must test for
        // null.
        aPipelineDictionary.put("DeletedProductSKUs", productSKUs.size() > 0 ? Iterators.createIterator(productSKUs) : null);
        aPipelineDictionary.put("DeletedProductDomainNames",
            productDomainNames.size() > 0 ? Iterators.createIterator(productDomainNames) : null);
        aPipelineDictionary.put("DeletedProductProductIDs", productIDs.size() > 0 ? Iterators.createIterator(productIDs) : null);

        return 1;
    }

    /**
     * No longer in use; always throws an IllegalStateException.
     *
     * @param aBlockSize the number of values maximally returned by the query
     * @return never returns normally
     */
    protected String getQuery(int aBlockSize)
    {
        // Any call fails at once; the query is now run by name in execute.
        throw new IllegalStateException("This method is not longer in use.");

    }
}
