package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;

import javax.inject.Inject;

/**
 * This pipelet generates an UUID string.
 */
public class CreateUUID extends Pipelet
{
    /**
     * PipelineDictionary input/output parameter name of the UUID string.
     */
    public static final String IO_UUID_NAME = "UUID";

    /**
     * Injected by the framework; execute() does not check it for null, so the pipelet can only run
     * after injection has happened.
     */
    @Inject
    private UUIDGenerator uuidGen;

    /**
     * This method is called during initialization time. It provides the opportunity
     * to perform some heavyweight initialization at server startup time rather
     * than while processing the first request. Implementation of this method is optional.
     *
     * @throws  PipelineInitializationException
     *          This exception is thrown if the initialization fails.
     */
    @Override
    public void init() throws PipelineInitializationException, SystemException
    {
        // this method is part of the standard pipelet lifecycle, but not needed here
    }


    /**
     * Main execution method of the pipelet. The parameter <i>dict</i> is hashtable
     * equivalent line containing the paramter values of the pipelet. The implementation
     * of this method is mandatory.
     *
     * @param   dict
     *          The parameter <i>dict</i> is hashtable equivalent line containing the
     *          paramter values of the pipelet.
     * @return  Possible return values:
     *          <ul><li> PIPELET_NEXT (1) =&gt; next connector
     *          <li> PIPELET_ERROR(2)    =&gt; error connector
     *          <li> PIPELET_STATUS1      =&gt; status1 connector
     *          <li> PIPELET_STATUS2      =&gt; status2 connector
     *          </ul>
     *          It is possible to return other values from the pipelet but the pipelet
     *          DeveloperStudio will not show that.
     * @throws  PipeletExecutionException
     *          The typical control flow of pipelet execution is indcated as follows
     *          <ul>
     *          <li>If an error occurs interrupting the execution the clean way to communicate is to throw an exception</li>
     *          <li>This also includes exceptions that occur in Manager initialization or session retrieval.</li>
     *          </ul>
     */
    public int execute( PipelineDictionary dict ) throws PipeletExecutionException, SystemException
    {
        // A new UUID is created on every execution. Any "UUID" entry already in the dictionary is
        // overwritten, so a UUID passed in is never reused.
        String uuid = uuidGen.createUUIDString();
        dict.put(IO_UUID_NAME, uuid);
        // This pipelet has no error path. It always continues on the next connector unless the
        // generator or the dictionary throws.
        return PIPELET_NEXT;
    }
}
