package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;
import com.cyrinor.beehive.core.capi.template.TemplateMgr;

import javax.inject.Inject;

/**
 * This class is a pipelet that provides the configuration values for the
 * working template, selected menu item and the rendering type dynamic by a
 * pipeline dictionary value or configured statically.
 */
public class PrepareApplicationView extends Pipelet
{

    /**
     * used to load the templates for the rendering process
     */
    @Inject
    private TemplateMgr templateMgr;
    
    /**
     * used to get current session 
     */
    @Inject
    private SessionMgr sessionMgr;

    /**
     * attribute fetched from the configuration
     */
    private String cfg_workingTemplate;

    /**
     * attribute fetched from the configuration
     */
    private String cfg_selectedMenuItem;

    /**
     * attribute fetched from the configuration
     */
    private String cfg_renderingType;

    /**
     * attribute fetched from the configuration
     */
    private boolean cfg_dynamic;

    /**
     * The permission map which includes permission key from current user
     * 
     * @deprecated
     */
    @Deprecated
    public static final String IO_PERMISSIONMAP_NAME = "PermissionMap";

    /*
     * The pipelet configuration contains the following keys.
     */
    /**
     * Key for configuration parameter.
     */
    public static final String CN_WORKING_TEMPLATE = "WorkingTemplate";

    /**
     * Key for configuration parameter.
     */
    public static final String CN_SELECTED_MENU_ITEM = "SelectedMenuItem";

    /**
     * Key for configuration parameter.
     */
    public static final String CN_RENDERING_TYPE = "RenderingType";

    /**
     * Key for configuration parameter to mark parameter as
     * linked in the corresponding pipeline dictionary.
     */
    public static final String CN_DYNAMIC = "Dynamic";

    /*
     * The pipelet dictionary contains the following keys.
     */
    /**
     * Key for pipeline dictionary attribute.
     */
    public static final String DN_WORKING_TEMPLATE = "WorkingTemplate";

    /**
     * Key for pipeline dictionary attribute.
     */
    public static final String DN_SELECTED_MENU_ITEM = "SelectedMenuItem";

    /**
     * Key for pipeline dictionary attribute.
     */
    public static final String DN_RENDERING_TYPE = "RenderingType";

    /**
     * Key for pipeline dictionary attribute.
     */
    public static final String DN_PERMISSION_MAP = "PermissionMap";

    /**
     * Key for pipeline dictionary attribute.
     */
    public static final String DN_WORKING_TEMPLATE_SUFFIX = "WorkingTemplateSuffix";

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    public void init() throws PipelineInitializationException, SystemException
    {
        // Each configuration value is read once here and reused by every execute call; a missing
        // entry leaves the field null.
        cfg_workingTemplate = (String)getConfiguration().get(CN_WORKING_TEMPLATE);
        cfg_selectedMenuItem = (String)getConfiguration().get(CN_SELECTED_MENU_ITEM);
        cfg_renderingType = (String)getConfiguration().get(CN_RENDERING_TYPE);
        // new Boolean(String) is true only for "true" in any letter case, so a missing or
        // misspelled Dynamic entry means static mode.
        cfg_dynamic = new Boolean((String)getConfiguration().get(CN_DYNAMIC)).booleanValue();

        // Backslashes in the configured template path become forward slashes once at init, with a
        // warning naming the pipeline, so execute never sees them.
        if ((cfg_workingTemplate != null) && (cfg_workingTemplate.indexOf("\\") > 0))
        {
            Logger.warn(this,
                        "Check pipelet <PrepareApplicationView> in pipeline <{}>: Replacing backslash "
                                        + "characters in working template config parameter: {}",
                        getPipelineName(),
                        cfg_workingTemplate);
            cfg_workingTemplate = cfg_workingTemplate.replace('\\', '/');
        }

        // A missing or empty rendering type falls back to "HTML", so execute always puts a
        // non-null rendering type.
        if ((cfg_renderingType == null) || (cfg_renderingType.length() == 0))
            cfg_renderingType = "HTML";
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException, SystemException
    {
        // Start from the configured template; in dynamic mode a non-null dictionary value
        // overrides it, so the configuration acts as the fallback.
        String workingTemplate = cfg_workingTemplate;
        if (cfg_dynamic)
        {
            if (dict.get(DN_WORKING_TEMPLATE) != null)
            {
                workingTemplate = (String)dict.get(DN_WORKING_TEMPLATE);
            }
        }
        else
        {
            workingTemplate = cfg_workingTemplate;
        }
        // Neither the dictionary nor the configuration supplied a template, so fail instead of
        // writing null and rendering nothing.
        if (workingTemplate == null)
        {
            throw new PipeletExecutionException("Attribute '" + CN_WORKING_TEMPLATE
                                                            + "' not found whether in pipeline dictionary nor in "
                                                            + "pipelet configuration.");
        }

        // Any object works as suffix through toString. Example: "inc/Main" with suffix "de" gives
        // "inc/Main_de" if that template validates, else "inc/Main" unchanged.
        if (dict.get(PrepareApplicationView.DN_WORKING_TEMPLATE_SUFFIX) != null)
        {
            String suffix = dict.get(PrepareApplicationView.DN_WORKING_TEMPLATE_SUFFIX).toString();
            workingTemplate = getWorkingTemplate(workingTemplate, suffix);
        }

        // The resolved template is written back under the same key it may have been read from,
        // replacing the dictionary input.
        dict.put(PrepareApplicationView.DN_WORKING_TEMPLATE, workingTemplate);
        // The rendering type always comes from the configuration, even in dynamic mode.
        dict.put(PrepareApplicationView.DN_RENDERING_TYPE, cfg_renderingType);

        String selectedMenuItem = (String)dict.get(PrepareApplicationView.DN_SELECTED_MENU_ITEM);

        // In dynamic mode a dictionary value is kept. Otherwise the configured item is put when
        // set; if both are null, whatever the dictionary already holds stays.
        if (cfg_dynamic && (selectedMenuItem != null))
        {
            dict.put(PrepareApplicationView.DN_SELECTED_MENU_ITEM, selectedMenuItem);
        }
        else if (cfg_selectedMenuItem != null)
        {
            dict.put(PrepareApplicationView.DN_SELECTED_MENU_ITEM, cfg_selectedMenuItem);
        }

        // A current session is required here, even though it is only used for the optional
        // permission map.
        Session session = sessionMgr.getCurrentSession();
        if (session == null)
        {
            throw new PipeletExecutionException("Could not get current session.");
        }

        // Copied from the session attribute "UserPermissionMap" to "PermissionMap" only when
        // present; when absent, any earlier dictionary value is left in place.
        Object permMap = session.getObject("UserPermissionMap");

        if (permMap != null)
        {
            dict.put(DN_PERMISSION_MAP, permMap);
        }

        return PIPELET_NEXT;
    }

    /**
     * Checks whether a template file with the working template with the given
     * suffix exists. In the case, that the template exits, the appended suffix
     * is returned. In the other case the origin working template is returned 
     * without a suffix.
     * 
     * @param workingTemplate the working template name
     * @param suffix the suffix to append
     * @return the suffixed template name if it exists, otherwise the working template
     */
    protected String getWorkingTemplate(String workingTemplate, String suffix) throws SystemException
    {
        // The current request's template directory is set as the identifier's language, so the
        // suffixed variant must exist for that directory to be chosen.
        String templateDirectory = Request.getCurrent().getTemplateDirectory();
        String templateName = workingTemplate + '_' + suffix;
        TemplateIdentifier tid = new TemplateIdentifier(templateName);
        tid.setLanguage(templateDirectory);

        if (templateMgr.validateTemplateIdentifier(tid))
        {
            return templateName;
        }
        else
        {
            return workingTemplate;
        }
    }
}
