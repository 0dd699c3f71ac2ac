package com.cyrinor.beehive.xcs.pipelet.product;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceChangeEventMgr;

/**
 * Pipelet implementation of <code>RemoveUserFromProductPriceChangeEvents</code>.
 * This pipelet will remove the specified user from any registered product price change events.
 */

public class RemoveUserFromProductPriceChangeEvents extends Pipelet
{
    /**
     * Name of dictionary entry specifying the user.
     */
    public static final String DN_USER = "User";

    /**
     * this is the Manager, which handles ProductPriceChangeEvent-objects
     */
    private ProductPriceChangeEventMgr eventMgr = null;


    /**
     * This method performs initialization of the pipelet
     * @throws PipelineInitializationException thrown if an unexpected condition happens during initialization.
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        // The manager is looked up once when the pipelet is initialised and then reused by every
        // execute call on this instance.
        eventMgr = NamingMgr.getManager(ProductPriceChangeEventMgr.class);
    }


    /**
     * Main entry point.
     * @param dict pipeline dictionary instance
     *
     * @return pipelet return code
     * @throws PipeletExecutionException thrown if an unexpected condition happens during execution of the pipelet.
     */
    public int execute(PipelineDictionary dict) throws  PipeletExecutionException
    {
        User user = (User)dict.get( DN_USER );
        // A missing User throws an exception and aborts the pipeline. There is no error branch, so
        // a calling pipeline must always supply the User entry.
        if (null == user)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_USER +
                                                "' not available in pipeline dictionary.");
        }

        // The user is removed from every registered price change event in one call. The pipelet
        // then always continues on the next branch.
        eventMgr.removeUserFromChangeEvents( user );

        return PIPELET_NEXT;
    }

}
