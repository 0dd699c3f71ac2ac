package com.cyrinor.beehive.core.pipelet.staging.process;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.StagingState;
import com.cyrinor.beehive.core.capi.staging.process.StagingContext;
import com.cyrinor.beehive.core.capi.staging.process.StagingProcessMgr;
import com.cyrinor.beehive.core.capi.staging.process.StagingStateMgr;
import com.cyrinor.beehive.core.pipelet.staging.StagingPipelet;

import java.util.List;

/**
 * This pipelet sets a staging states of the given staging
 * process defined in the pipelet dictionary as
 * "StagingProcessID". The nodes that will get the new
 * state are taken from the staging context.
 * The new staging state is defined within the pipelet configuration.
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
 *    <td align="left" valign="top"><em>StagingContext</em></td>
 *    <td align="left" valign="top">The staging context of the staging groups to be set</td>
 *    <td align="center" valign="top">(x)</td>
 *    <td align="center" valign="top">StagingContext</td>
 *    <td align="left" valign="top"><em>StagingContext</em>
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
 *    <td align="left" valign="top"><em>UndoComponentsState</em></td>
 *    <td align="left" valign="top">The staging state to be set for all nodes and files
 *                               that should be undo afterwards.
 *    </td>
 *    <td align="center" valign="top">(x)</td>
 *    <td align="center" valign="top">String</td>
 *    <td align="left" valign="top"><em>ERROR</em>
 *    </td>
 *  </tr>
 *  <tr>
 *    <td align="left" valign="top"><em>NoneUndoComponentsState</em></td>
 *    <td align="left" valign="top">The staging state to be set for all nodes and files
 *                               that should be forwarded the next target node in the
 *                               event of an reader node error or an error of an undo operation.
 *    </td>
 *    <td align="center" valign="top">(x)</td>
 *    <td align="center" valign="top">String</td>
 *    <td align="left" valign="top"><em>IN_TRANSFER</em>
 *    </td>
 *  </tr>
 * </table>
 */
public class SetUndoStagingState extends StagingPipelet {

    /* Dictionry names */
    public static final String DN_STAGING_PROCESS_ID = "StagingProcessID";
    /**
     * The context must hold a "NoneUndoComponents" list and an "UndoComponents" list, because
     * execute iterates both.
     */
    public static final String DN_STAGING_CONTEXT    = "StagingContext";

    /* Configuration names */
    public static final String CN_NONE_UNDO_COMPONENTS_STATE = "NoneUndoComponentsState";
    public static final String CN_UNDO_COMPONENTS_STATE      = "UndoComponentsState";

    /* The staging process manager */
    private StagingProcessMgr stagingProcessMgr = null;
    private StagingStateMgr stagingStateMgr = null;

    /* staging states to be set */
    private StagingState undoState     = null;
    private StagingState noneUndoState = null;
    
    /**
     * init the pipelet
     */
    @Override
    public void init() throws PipelineInitializationException, SystemException {
        // Both managers are looked up once and kept in fields for every later execution.
        stagingProcessMgr = (StagingProcessMgr)NamingMgr.getInstance().lookupManager("StagingProcessMgr");
        stagingStateMgr   = (StagingStateMgr)NamingMgr.getInstance().lookupManager("StagingStateMgr");
        
        // Both configuration states are mandatory. A missing one fails initialization, so execute
        // can rely on undoState and noneUndoState being non-null.
        String cfg_undoComponentsState = (String)this.getConfiguration().get(CN_UNDO_COMPONENTS_STATE);
        if (null == cfg_undoComponentsState) {
            throw new PipelineInitializationException("Mandatory attribute '" + CN_UNDO_COMPONENTS_STATE
                        + "' not found in pipelet configuration.");
        }

        String cfg_noneUndoComponentsState = (String)this.getConfiguration().get(CN_NONE_UNDO_COMPONENTS_STATE);
        if (null == cfg_noneUndoComponentsState) {
            throw new PipelineInitializationException("Mandatory attribute '" + CN_NONE_UNDO_COMPONENTS_STATE
                        + "' not found in pipelet configuration.");
        }

        // Names are resolved only after both attributes are known to be present, so a missing
        // attribute is reported before an unknown one.
        this.undoState = stagingStateMgr.getStagingStateByName(cfg_undoComponentsState);
        if (null == this.undoState) {
            throw new PipelineInitializationException("Mandatory attribute '" + CN_UNDO_COMPONENTS_STATE
                        + "' contains an unknown staging state.");
        }
        
        this.noneUndoState = stagingStateMgr.getStagingStateByName(cfg_noneUndoComponentsState);
        if (null == this.noneUndoState) {
            throw new PipelineInitializationException("Mandatory attribute '" + CN_NONE_UNDO_COMPONENTS_STATE
                        + "' contains an unknown staging state.");
        }
    }

    /**
     * The pipelet execution
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException {

        // Unlike SetStagingState, missing input is an error here. The context, the process ID and
        // the process itself must all be present, or execution throws.
        StagingContext stagingContext = (StagingContext)dict.get(DN_STAGING_CONTEXT );
        if (null == stagingContext) {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_STAGING_CONTEXT
                        + "' not available in pipeline dictionary.");
        }

        String stagingProcessID = (String)dict.get(DN_STAGING_PROCESS_ID);
        if (null == stagingProcessID) {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_STAGING_PROCESS_ID
                        + "' not available in pipeline dictionary.");
        }

        // An ID that names no process throws instead of being skipped.
        StagingProcess process = stagingProcessMgr.getStagingProcessByUUID(stagingProcessID);
        if(process == null) {
            throw new PipeletExecutionException("Can not find a staging process with uuid: " + stagingProcessID);
        }

        // get lists from staging context
        List noneUndoComponents = (List)stagingContext.get("NoneUndoComponents");
        List undoComponents = (List)stagingContext.get("UndoComponents");

        // set the undo and none undo states
        setStagingState(process, undoComponents.iterator(), undoState);
        setStagingState(noneUndoComponents.iterator(), noneUndoState);
        
        return PIPELET_NEXT;
    }
}
