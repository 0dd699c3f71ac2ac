package com.cyrinor.beehive.core.pipelet.staging.process;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.StagingState;
import com.cyrinor.beehive.core.pipelet.staging.StagingPipelet;

/**
 * This pipelet sets a staging states of the given staging
 * process defined in the pipelet dictionary as
 * "StagingProcessID". The nodes that will get the new
 * state are taken from the components of the staging process.
 * The new staging state is defined within the pipelet configuration.
 * Optionally, the staging state also should be hold in the pipelet
 * dictionary as "StagingState".
 * <p><em>Uses the following pipelet dictionary parameters:</em></p>
 * <table width="80%" cellpadding="3" cellspacing="2" border="1">
 *  <tr>
 *    <td align="left" width="10%" valign="top"><b>Keyname</b></td>
 *    <td align="left" width="50%" valign="top"><b>Keyvalue description</b></td>
 *    <td align="left" width="5%" valign="top"><b>Requ.</b></td>
 *    <td align="left" width="5%" valign="top"><b>Type</b></td>
 *    <td align="left" width="35%" valign="top"><b>Examples, default value</b></td>
 *  </tr>
 *  <tr background="#CCCCCC">
 *    <td align="left" valign="top"><em>StagingProcessID</em></td>
 *    <td align="left" valign="top">The staging process identifier</td>
 *    <td align="center" valign="top">(x)</td>
 *    <td align="center" valign="top">String</td>
 *    <td align="left" valign="top">the UUID of the staging process</td>
 *  </tr>
 *  <tr>
 *    <td align="left" valign="top"><em>StagingState</em></td>
 *    <td align="left" valign="top">The staging state to be set.<br>
 *           This attribute is not mandatory. It is only used if the configuration
 *           parameter with the same name is missing. If it is missing or contains an
 *           unknown staging state, the default staging state
 *           <em>ERROR_INTERNAL</em> will be set.
 *    </td>
 *    <td align="center" valign="top">( )</td>
 *    <td align="center" valign="top">String</td>
 *    <td align="left" valign="top"><em>IN_PROCESSED</em>
 *    </td>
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
 *  <tr background="#CCCCCC">
 *    <td align="left" valign="top"><em>StagingState</em></td>
 *    <td align="left" valign="top">The staging state to be set.<br>
 *           This attribute is not mandatory. If it is missing the pipelet checks for
 *           a dictionary parameter with the same name and tries to convert it to the
 *           appropriate staging state. Otherwise the default staging state
 *           <em>ERROR_INTERNAL</em> will be set.
 *    </td>
 *    <td align="center" valign="top">( )</td>
 *    <td align="center" valign="top">String</td>
 *    <td align="left" valign="top"><em>READY_FOR_PROCESS</em>
 *    </td>
 *  </tr>
 * </table>
 */
public class SetStagingState extends StagingPipelet {

    /* Dictionary names */
    public static final String DN_STAGING_PROCESS_ID    = "StagingProcessID";
    /**
     * The dictionary key and the configuration key share the name "StagingState". The configured
     * value always wins, and the dictionary is read only when no configuration value was given.
     */
    public static final String DN_STAGING_STATE         = "StagingState";

    /* Configuration names */
    public static final String CN_IS_FINAL_STAGING_STATE   = "IsFinalStagingState";
    public static final String CN_STAGING_STATE            = "StagingState";

    /* The configured staging state */
    private StagingState cfg_state = null;

    /* The default staging state for failure */
    public static final StagingState DEFAULT_STAGING_STATE = StagingState.ERROR_INTERNAL;

    /**
     * init the pipelet
     */
    @Override
    public void init() throws PipelineInitializationException, SystemException {
        // A missing configuration value is allowed. It leaves cfg_state null, so execute falls
        // back to the dictionary and then to the default state.
        String cfg_stagingState = (String)this.getConfiguration().get(CN_STAGING_STATE);
        if (null != cfg_stagingState) {

            // An unknown configured name fails here at initialization, so execute never runs with
            // a bad configured state.
            cfg_state = this.getStagingStateMgr().getStagingStateByName(cfg_stagingState);
            if (null == cfg_state) {
                throw new PipelineInitializationException("Configuration attribute '" + CN_STAGING_STATE
                              + "' contains an unknown staging state: " + cfg_stagingState);
            }
        }
    }
    
    /**
     * The pipelet execution
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException {

        // get the staging state
        StagingState state = this.cfg_state;
        // Null means no state was configured, so the state is resolved on every call from the
        // dictionary.
        if (null == state) {

            String dictStagingState = (String)dict.get(DN_STAGING_STATE);
            if (null != dictStagingState) {

                // Unlike the configuration path, an unknown name from the dictionary is only
                // logged. The state stays null and the default applies below.
                state = this.getStagingStateMgr().getStagingStateByName(dictStagingState);
                if (null == state) {
                    Logger.debug(this, "Pipeline dictionary attribute '" + DN_STAGING_STATE
                                     + "' contains an unknown staging state: {}", dictStagingState);
                }
            } else {
                Logger.debug(this, "No valid '" + DN_STAGING_STATE + "' value found in configuration nor pipeline dictionary.");
            }
        }
        // This is reached when neither source gave a known state. After this block the state is
        // never null.
        if ( state == null ) {
            Logger.debug("Setting Default Staging State: {}", DEFAULT_STAGING_STATE.toString());
            state = DEFAULT_STAGING_STATE;
        }

        // get the staging process
        String stagingProcessID = (String)dict.get(DN_STAGING_PROCESS_ID);
        // A missing process ID is not an error. The pipelet logs it and returns PIPELET_NEXT
        // without changing any state.
        if ( stagingProcessID != null ) {

            StagingProcess process = this.getStagingProcessMgr().getStagingProcessByUUID(stagingProcessID);

            // An unknown process is not treated as an error either. It takes the same exit as
            // success, so the pipeline keeps running.
            if ( process == null ) {
                Logger.debug(this, "No staging process with identifier {} found.", stagingProcessID);
                return PIPELET_NEXT;
            }

            // set the state for the asociated nodes
            setStagingState(process, process.createComponentsIterator(), state);

        } else {
            Logger.debug(this, "No staging process is defined! Continue...");
        }

        return PIPELET_NEXT;
    }
}
