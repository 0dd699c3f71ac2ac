package com.cyrinor.beehive.core.pipelet.staging.process;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.staging.process.StagingProcessMgr;

/**
 * This pipelet starts the staging resource worker
 * of the given staging process via the staging process manager.
 * <p><em>Uses the following pipelet dictionary parameters:</em>
 * <table width="80%" cellpadding="3" cellspacing="2" border="1">
 *  <tr>
 *    <td align="left" width="10%" valign="top"><b>Keyname</b></td>
 *    <td align="left" width="50%" valign="top"><b>Keyvalue description</b></td>
 *    <td align="left" width="5%" valign="top"><b>Requ.</b></td>
 *    <td align="left" width="5%" valign="top"><b>Type</b></td>
 *    <td align="left" width="35%" valign="top"><b>Examples, default value</b></td>
 *  </tr>
 *  <tr>
 *    <td align="left" valign="top"><em>StagingProcessID</em></td>
 *    <td align="left" valign="top">Identifier of the staging process.</td>
 *    <td align="center" valign="top">(x)</td>
 *    <td align="center" valign="top">String</td>
 *    <td align="left" valign="top">the UUID of the staging process</td>
 *  </tr>
 * </table>
 * <p/>
 * <p><em>Output parameters</em></p>
 * <table width="80%" cellpadding="3" cellspacing="2" border="1">
 *  <tr>
 *    <td align="left" width="10%" valign="top"><b>Keyname</b></td>
 *    <td align="left" width="50%" valign="top"><b>Keyvalue description</b></td>
 *    <td align="left" width="5%" valign="top"><b>Requ.</b></td>
 *    <td align="left" width="5%" valign="top"><b>Type</b></td>
 *    <td align="left" width="35%" valign="top"><b>Examples, default value</b></td>
 *  </tr>
 * </table>
 * <p/>
 * <p><em>Configuration parameters</em></p>
 * <table width="100%" cellpadding="3" cellspacing="2" border="1">
 *  <tr>
 *    <td align="left" width="10%" valign="top"><b>Keyname</b></td>
 *    <td align="left" width="50%" valign="top"><b>Keyvalue description</b></td>
 *    <td align="left" width="5%" valign="top"><b>Requ.</b></td>
 *    <td align="left" width="5%" valign="top"><b>Type</b></td>
 *    <td align="left" width="35%" valign="top"><b>Examples, default value</b></td>
 *  </tr>
 * </table>
 */
public class StartStagingResourceWorker extends Pipelet {
    
    /**
     * This is the only input; the pipelet has no configuration parameters.
     */
    private static final String DN_STAGING_PROCESS_ID = "StagingProcessID";

    /* The staging process manager */
    private StagingProcessMgr stagingProcessMgr;

    /**
     * init the pipelet
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    @Override
    public void init() throws PipelineInitializationException {
        // The manager is looked up once at initialization and reused for every execution.
        stagingProcessMgr = (StagingProcessMgr)NamingMgr.getInstance().lookupManager("StagingProcessMgr");
    }

    /**
     * The pipelet execution
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {
        
        String stagingProcessID = (String)dict.get(DN_STAGING_PROCESS_ID);
        // A missing ID throws. Unlike SetStagingState, the pipelet does not skip and continue.
        if (null == stagingProcessID) {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_STAGING_PROCESS_ID
                    + "' not available in pipeline dictionary.");
        }
        
        // Only the ID is passed on. Whether it names an existing process is not checked in this
        // pipelet.
        this.stagingProcessMgr.startStagingResourceWorker(stagingProcessID);
        
        // PIPELET_NEXT is returned whenever the manager call completes without throwing.
        return PIPELET_NEXT;
    }
}
