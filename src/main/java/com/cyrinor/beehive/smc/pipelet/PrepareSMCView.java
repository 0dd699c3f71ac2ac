/*
 * Puts the templates and menu selection read from the pipelet configuration into the dictionary,
 * then resolves the target server for the response. init must run before execute: it reads the
 * four configuration values once and rejects a missing WorkingTemplate, which is why execute can
 * put that value without a null check.
 */
package com.cyrinor.beehive.smc.pipelet;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

public class PrepareSMCView extends Pipelet
{
    public static final String CN_SELECTED_MENU_ITEM = "SelectedMenuItem";

    public static final String CN_SELECTED_SUB_MENU_ITEM = "SelectedSubMenuItem";

    public static final String CN_WORKING_TEMPLATE = "WorkingTemplate";

    public static final String CN_HEAD_TEMPLATE = "HeadTemplate";

    private String cfg_selectedMenuItem;

    private String cfg_selectedSubMenuItem;

    private String cfg_workingTemplate;

    private String cfg_headTemplate;

    public int execute(PipelineDictionary dict)
    {
        dict.put(CN_WORKING_TEMPLATE, cfg_workingTemplate);
        // Optional values are put only when configured, so a value already in the dictionary under
        // the same key is kept rather than overwritten with null.
        if (cfg_headTemplate != null)
        {
            dict.put(CN_HEAD_TEMPLATE, cfg_headTemplate);
        }
        if (cfg_selectedMenuItem != null)
        {
            dict.put(CN_SELECTED_MENU_ITEM, cfg_selectedMenuItem);
        }
        if (cfg_selectedSubMenuItem != null)
        {
            dict.put(CN_SELECTED_SUB_MENU_ITEM, cfg_selectedSubMenuItem);
        }
        // Runs the same logic as PrepareTargetServerID: a submitted TargetServerID is stored in
        // the session, otherwise it is restored from there, and the matching TargetServer is put.
        PrepareTargetServerID.prepareTargetServerID(dict);
        return PIPELET_NEXT;
    }

    @Override
	public void init() throws PipelineInitializationException
    {
        cfg_workingTemplate = (String)getConfiguration().get("WorkingTemplate");
        cfg_headTemplate = (String)getConfiguration().get("HeadTemplate");

        if (null == cfg_workingTemplate)
        {
            throw new PipelineInitializationException(
                            "Mandatory attribute 'WorkingTemplate' "
                                            + "not found in pipelet configuration.");
        }

        cfg_selectedMenuItem = (String)getConfiguration().get("SelectedMenuItem");
        cfg_selectedSubMenuItem = (String)getConfiguration().get("SelectedSubMenuItem");
    }
}
