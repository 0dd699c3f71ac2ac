package com.cyrinor.beehive.bts.pipelet.orderprocess.user;

import com.cyrinor.beehive.bts.capi.orderprocess.StaticAddress;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.pipelet.user.UserHandling;

/**
 * Updates an existing static address in place from the request values through the inherited
 * updateAddress. It creates nothing and leaves all address assignments of the container and line
 * items unchanged.
 */
@Deprecated
public class UpdateStaticAddress extends UserHandling
{
    /**
     * Input: The current address, as a StaticAddress in the DictionaryEntry.
     */
    public static final String DN_ADDRESS = "Address";

    /**
     * Execute method of the pipelet. Updates the StaticAddress object from the parameters of the
     * current HTTP request.
     * 
     * @param dict
     *            the dictionary containing the matching dictionary entry names.
     * 
     * @return the pipelet execution key
     * 
     * @exception com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException
     *                if the execution of the pipelet fails.
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *                if an unexpected error occurs.
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException
    {
        StaticAddress address = (StaticAddress)dict.get(DN_ADDRESS);
        if (address == null)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_ADDRESS
                                                + "' not available in pipeline dictionary.");
        }

        // Any exception from the update propagates to the pipeline.
        updateAddress(address, dict);

        return PIPELET_NEXT;
    }
}
