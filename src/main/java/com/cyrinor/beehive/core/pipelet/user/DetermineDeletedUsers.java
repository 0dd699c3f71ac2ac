package com.cyrinor.beehive.core.pipelet.user;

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

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This pipelet returns a block of deleted users in the system, i.e.
 * users that have been marked as deleted but have not yet been purged
 * from the system. The IDs of the deleted users are put into the
 * dictionary as an iterator under "DeletedUsers", or null if no
 * deleted users were found.
 * <p>
 * The following dictionary values can be set:
 * <ul>
 *   <li>BlockSize: The maximum number of users to be returned in this block</li>
 * </ul>
 */
public class DetermineDeletedUsers extends DetermineDeletedObjects {
   /**
    * The key to find the ID of the deleted user in the query result map.
    */
   private static final String  USER_ID = "USERID";

    /**
     * Dictionary name, BlockSize
     */
    public static final String DN_BLOCK_SIZE = "BlockSize";

    @Inject
    private CurrentApplicationProvider appProvider;

    /**
     * This is the main method called by the pipeline management for
     * this pipelet.
     *
     * @param aPipelineDictionary   dictionary describing the pipeline
     * @return the execution status
     * @exception SystemException Standard exception indicating system problems
     * @exception PipeletExecutionException Standard exception indicating problems
     */
    @Override
    public int execute(PipelineDictionary aPipelineDictionary)
        throws SystemException, PipeletExecutionException
    {
        // This starts from the inherited block size. A "BlockSize" value in the dictionary
        // overrides it for this run only.
        int blockSizeLocal = blockSize;

        // check pipeline dictionary for block size
        Integer blockSizeForJob = (Integer) aPipelineDictionary.get(DN_BLOCK_SIZE);

        // The dictionary value is cast, so it must be an Integer. A value of any other type fails
        // with a ClassCastException.
        if(blockSizeForJob != null)
            {
                try
                    {
                        blockSizeLocal = blockSizeForJob.intValue();
                    }
                catch(NumberFormatException e)
                    {
                        Logger.warn(this,  e.getMessage(), e);
                    }
            }

        // determine the deleted users that are ready to be purged
        Map<String, Object>   params = new HashMap<String, Object>();
        // BlockSize and the inherited clusterID are passed as parameters to the
        // "user/GetDeletedUsers" query.
        params.put("BlockSize", Integer.valueOf(blockSizeLocal));
        params.put("ClusterID", clusterID);

        // submit query
        try
            {

                // This uses the current application's query executor when there is one, and a
                // standalone executor otherwise.
                QueryExecutor executor = appProvider.get() != null ? appProvider.get().getQueryExecutor() : QueryExecutor.create();
                Iterator<String> userIDs = executor.executePageableQuery("user/GetDeletedUsers", params);

                // hasNext does not consume an element, so the stored iterator still starts at the
                // first ID.
                if(userIDs.hasNext())
                    {
                        aPipelineDictionary.put("DeletedUsers", userIDs);
                    }
                else
                    {
                        // An empty result is stored as null, not as an empty iterator, so callers
                        // test "DeletedUsers" for null.
                        aPipelineDictionary.put("DeletedUsers", null);
                    }
            }
        catch(QueryRejectedException e)
            {
                // A rejected query is treated like an empty result. "DeletedUsers" is null and the
                // pipelet still returns 1.
                Logger.error(this, e.getLocalizedMessage(), e);
                aPipelineDictionary.put("DeletedUsers", null);
            }

        return 1;
    }

    /**
    * No longer in use; always throws an exception.
    * @param count The number of users to mark as being purged by the current node.
    * @deprecated not longer in use
    */
   @Override
   protected String getQuery(int count) {
       // execute never calls this method.
       throw new IllegalStateException("This method is not longer in use.");
   }
}
