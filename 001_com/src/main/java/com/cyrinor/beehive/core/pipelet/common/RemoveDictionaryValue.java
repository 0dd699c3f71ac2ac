package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/**
 * This Pipelet removes a Dictionary Value
 * <p>
 * <p>
 * The following configuration parameters should be used:
 * <ul>
 * <li><B>Key</B>Name of the Value to be removed</li>
 * </ul>
 */
public class RemoveDictionaryValue extends Pipelet
{
    /**
     * Name of the Value to be removed
     */
    private String cfg_key;

    /**
     * Optional; any value other than exactly "true" means a plain dictionary removal.
     */
    private String cfg_removeFormValues;

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    public void init() throws PipelineInitializationException, SystemException
    {
        cfg_key = (String)getConfiguration().get("Key");

        // A blank key is rejected at init, so execute always has a name to remove.
        if ((cfg_key == null) || (cfg_key.trim().length() == 0))
            throw new PipelineInitializationException("Mandatory attribute 'Key' was not found in pipelet "
                                                      + "configuration.");

        cfg_removeFormValues = (String)getConfiguration().get("RemoveFormValues");
    }

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException, SystemException
    {
        // Exact, case-sensitive "true" is needed; "TRUE" falls through to the plain dictionary
        // removal.
        if ((cfg_removeFormValues != null) && (cfg_removeFormValues.equals("true")))
            dict.removeFormValues(cfg_key);
        else
            dict.remove(cfg_key);

        return PIPELET_NEXT;
    }
}
