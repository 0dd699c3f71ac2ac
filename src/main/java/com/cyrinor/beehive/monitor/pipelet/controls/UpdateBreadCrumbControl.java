/*
 * Builds one breadcrumb entry per request and stores it in a `BreadCrumbControl` kept in the
 * session. `init` reads the entry's defaults and up to three parameter keys from the pipelet
 * configuration once. `execute` takes each entry value from the pipeline dictionary and uses the
 * configured default when the dictionary has none. It then records the entry as either the first
 * or the current entry and exposes the control under "BreadCrumbControl". Because the control
 * lives in the session, successive calls in the same session update the same object.
 */
package com.cyrinor.beehive.monitor.pipelet.controls;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.monitor.internal.controls.breadcrumb.BreadCrumbControl;
import com.cyrinor.beehive.monitor.internal.controls.breadcrumb.BreadCrumbEntry;

import java.util.HashMap;
import java.util.Map;

public class UpdateBreadCrumbControl extends Pipelet
{
    /**
     * Configured defaults, used only when the matching dictionary key is null.
     */
    String cfg_breadCrumbEntryID;
    String cfg_breadCrumbEntryPipelineName;
    String cfg_breadCrumbEntryPipelineStartNode;
    /**
     * Decides whether `execute` calls `setFirstEntry` or `setCurrentEntry`; it is fixed per
     * pipelet configuration, not per request.
     */
    boolean cfg_isFirstEntry = false;
    
    /**
     * Names under which dictionary values "BreadCrumbEntryPipelineParamValue1" to "…Value3" go
     * into the entry's parameter map; a null key leaves that slot out.
     */
    String cfg_pipelineParamKey1;
    String cfg_pipelineParamKey2;
    String cfg_pipelineParamKey3;
    
    /**
    * Pipelet initialization.
    */
    public void init() throws PipelineInitializationException
    {
        cfg_breadCrumbEntryID = (String)getConfiguration().get("BreadCrumbEntryID");
        cfg_breadCrumbEntryPipelineName = (String)getConfiguration().get("BreadCrumbEntryPipelineName");
        cfg_breadCrumbEntryPipelineStartNode = (String)getConfiguration().get("BreadCrumbEntryPipelineStartNodeName");
        // The `Boolean(String)` constructor yields true only for "true" in any letter case, so a
        // missing setting (null) or text such as "yes" gives false.
        cfg_isFirstEntry = new Boolean((String)getConfiguration().get("IsFirstEntry")).booleanValue();
        cfg_pipelineParamKey1 = (String)getConfiguration().get("BreadCrumbEntryPipelineParamKey1");
        cfg_pipelineParamKey2 = (String)getConfiguration().get("BreadCrumbEntryPipelineParamKey2");
        cfg_pipelineParamKey3 = (String)getConfiguration().get("BreadCrumbEntryPipelineParamKey3");
    }

    /**
    * Pipelet execution.
    *
    * @param dict the pipeline dictionary
    *
    * @return returns PIPELET_NEXT
    */
    public int execute(PipelineDictionary dict)
    {
        Session session = Request.getCurrent().getSession();
        // The control is created lazily and put into the session straight away, so later requests
        // in this session find and update this same instance.
        BreadCrumbControl breadCrumbControl = (BreadCrumbControl)session.getObject("SD_BreadCrumbControl");
        if ( breadCrumbControl == null )
        {
            breadCrumbControl = new BreadCrumbControl();
            session.putObject("SD_BreadCrumbControl", breadCrumbControl);
        }
        
        // A dictionary value overrides the configured one only when it is non-null; an empty
        // string still wins over the default.
        String breadCrumbEntryID = (String)dict.get("BreadCrumbEntryID");
        if ( breadCrumbEntryID == null )
        {
            breadCrumbEntryID = cfg_breadCrumbEntryID;
        }
        
        String breadCrumbEntryPipelineName = (String)dict.get("BreadCrumbEntryPipelineName");
        if ( breadCrumbEntryPipelineName == null )
        {
            breadCrumbEntryPipelineName = cfg_breadCrumbEntryPipelineName;
        }
        
        String breadCrumbEntryPipelineStartNode = (String)dict.get("BreadCrumbEntryPipelineStartNodeName");
        if ( breadCrumbEntryPipelineStartNode == null )
        {
            breadCrumbEntryPipelineStartNode = cfg_breadCrumbEntryPipelineStartNode;
        }

        // read parameter map
        Map breadCrumbEntryPipelineParams = new HashMap();

        // Example: with key1 configured as "ProcessID" and the dictionary holding "abc" for
        // "BreadCrumbEntryPipelineParamValue1", the map gets ProcessID→abc. If the value is
        // absent, the key is still stored with a null value. If two configured keys are equal, the
        // later slot overwrites the earlier one.
        if ( cfg_pipelineParamKey1 != null )
        {
            String pipelineParamValue = (String)dict.get("BreadCrumbEntryPipelineParamValue1");
            breadCrumbEntryPipelineParams.put(cfg_pipelineParamKey1,pipelineParamValue);
        }
        
        if ( cfg_pipelineParamKey2 != null )
        {
            String pipelineParamValue = (String)dict.get("BreadCrumbEntryPipelineParamValue2");
            breadCrumbEntryPipelineParams.put(cfg_pipelineParamKey2,pipelineParamValue);
        }
        
        if ( cfg_pipelineParamKey3 != null )
        {
            String pipelineParamValue = (String)dict.get("BreadCrumbEntryPipelineParamValue3");
            breadCrumbEntryPipelineParams.put(cfg_pipelineParamKey3,pipelineParamValue);
        }
        
        BreadCrumbEntry entry = new BreadCrumbEntry(breadCrumbEntryID,breadCrumbEntryPipelineName,
                                                    breadCrumbEntryPipelineStartNode,breadCrumbEntryPipelineParams);
        // Only the pipelet configuration picks the slot; the dictionary cannot switch an entry
        // between first and current.
        if ( cfg_isFirstEntry == true )
        {
            breadCrumbControl.setFirstEntry(entry);
        }
        else
        {
            breadCrumbControl.setCurrentEntry(entry);
        }
        
        // The session-held control is exposed so later pipeline steps can render the whole trail,
        // not only the entry added here.
        dict.put("BreadCrumbControl", breadCrumbControl);
        
        return PIPELET_NEXT;
    }
}
