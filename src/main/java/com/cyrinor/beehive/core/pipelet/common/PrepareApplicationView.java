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
 * Puts the working template, the selected menu item, the rendering type and
 * the permission map of the current session into the pipeline dictionary.
 */
public class PrepareApplicationView extends Pipelet
{

    /**
     * This variable stores the 'working template' that should be added to the
     * pipeline dictionary if the pipelet was successfully executed.
     */
    private String cfg_workingTemplate;

    /**
     * This variable stores the 'selected menu item' that should be added to
     * the pipeline dictionary if the pipelet was successfully executed.
     */
    private String cfg_selectedMenuItem;
    
    /**
     * This variable stores the 'rendering type' that should be added to
     * the pipeline dictionary if the pipelet was successfully executed.
     */
    private String cfg_renderingType;
    
    /**
     * This variable stores if the working template and the selected menu item
     * is dynamic or not
     */
    private boolean cfg_dynamic;

    @Inject
    private TemplateMgr templateMgr;

    @Inject
    private SessionMgr sessionMgr;

	/**
	 * Reference to the input variable ${PermissionMap} of the PrepareApplicationView pipelet
	 * @deprecated this property is no longer used
	 */
	@Deprecated
    public final static String IO_PERMISSIONMAP_NAME = "PermissionMap";
    
    /**
     * Pipelet configuration property name for the working template
     */
    public static final String CN_WORKING_TEMPLATE = "WorkingTemplate";
    /**
     * Pipelet configuration property name for the selected menu item
     */
    public static final String CN_SELECTED_MENU_ITEM = "SelectedMenuItem";
    /**
     * Pipelet configuration property name for the rendering type
     */
    public static final String CN_RENDERING_TYPE = "RenderingType";
    /**
     * Pipelet configuration property name for the dynamic option
     */
    public static final String CN_DYNAMIC = "Dynamic";


    /**
	 * Reference to the output variable ${WorkingTemplate} of the PrepareApplicationView pipelet
	 */
	public final static String DN_WORKING_TEMPLATE = "WorkingTemplate";
	/**
	 * Reference to the output variable ${SelectedMenuItem} of the PrepareApplicationView pipelet
	 */
	public final static String DN_SELECTED_MENU_ITEM = "SelectedMenuItem";
	/**
	 * Reference to the output variable ${RenderingType} of the PrepareApplicationView pipelet
	 */
	public final static String DN_RENDERING_TYPE = "RenderingType";
	/**
	 * Reference to the output variable ${PermissionMap} of the PrepareApplicationView pipelet
	 */
	public final static String DN_PERMISSION_MAP = "PermissionMap";
	/**
	 * Reference to the input variable ${WorkingTemplateSuffix} of the PrepareApplicationView pipelet
	 */
    public final static String DN_WORKING_TEMPLATE_SUFFIX = "WorkingTemplateSuffix";
    
    /**
     * Initialisiert die Konfigurationsparameter des Pipelets
     */
    @Override
    public void init ( )
          throws PipelineInitializationException, SystemException
    {
    	// When the pipelet configuration has no entry for a key, the field stays null. The
    	// fallbacks in this method and in execute() depend on that.
    	cfg_workingTemplate  = (String)getConfiguration().get(CN_WORKING_TEMPLATE);
    	cfg_selectedMenuItem = (String)getConfiguration().get(CN_SELECTED_MENU_ITEM);
    	cfg_renderingType    = (String)getConfiguration().get(CN_RENDERING_TYPE);
    	// new Boolean(String) is true only for "true", in any letter case. A missing or other
    	// value turns dynamic mode off.
    	cfg_dynamic = new Boolean((String)getConfiguration().get(CN_DYNAMIC)).booleanValue();
    	
    	// Template names use forward slashes. A backslash after the first character is rewritten,
    	// and the warning names the pipeline so the configuration can be corrected there.
    	if ( cfg_workingTemplate != null && cfg_workingTemplate.indexOf( "\\" ) > 0 )
    	{
    	  Logger.warn(this,
    	    "Check pipelet <PrepareApplicationView> in pipeline <{}>: " +
    	    "Replacing backslash characters in working template config parameter: {}",
    	    new Object[]{getPipelineName(), cfg_workingTemplate});
    	  			  
    	  cfg_workingTemplate = cfg_workingTemplate.replace( '\\', '/' );
    	}
    	
    	// RenderingType is never null after init, so execute() can always publish it. Both a
    	// missing and an empty value fall back to HTML.
    	if ( cfg_renderingType == null || cfg_renderingType.length() == 0 )
    	  cfg_renderingType = "HTML";
        
    }
    
	/**
	 * Fuehrt die Pipelet-Applikationslogik aus
	 * @param dict Pipeline-Dictionary
	 * @exception PipeletExecutionException wenn kein Working-Template oder keine Session gefunden wird
	 * @exception SystemException
	 */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException
    {
    	String workingTemplate;

    	// In dynamic mode, a WorkingTemplate already in the dictionary takes precedence over the
    	// configured one. Otherwise the configured value is used.
    	if ( (cfg_dynamic) && (dict.get(DN_WORKING_TEMPLATE) != null) )
    		workingTemplate = (String)dict.get(DN_WORKING_TEMPLATE);
		else
			workingTemplate = cfg_workingTemplate;
    	
    	// Fails when the chosen source yields no name, for example when dynamic mode is off and no
    	// WorkingTemplate is configured.
    	if ( workingTemplate == null )
    		throw new PipeletExecutionException( "Attribute 'WorkingTemplate' not found whether " +
				"in pipeline dictionary nor in pipelet configuration." );

    	// The suffix is applied after the source is chosen, so it works for both dictionary and
    	// configured names. Example: "Overview" with suffix "B2B" becomes "Overview_B2B" if that
    	// template exists.
    	if(dict.get(DN_WORKING_TEMPLATE_SUFFIX) != null) {
    		String suffix = dict.get(DN_WORKING_TEMPLATE_SUFFIX).toString();
    		workingTemplate = getWorkingTemplate(workingTemplate,suffix);
		}
		dict.put(DN_WORKING_TEMPLATE, workingTemplate);
    	
    	dict.put(DN_RENDERING_TYPE, cfg_renderingType);
    		    	
    	// In dynamic mode a non-null dictionary value is kept. Otherwise the configured item is
    	// written. If neither is present, the dictionary entry is left as it was.
    	String selectedMenuItem = (String)dict.get(DN_SELECTED_MENU_ITEM);
    	if ( (cfg_dynamic) && (selectedMenuItem != null) )
    		dict.put(DN_SELECTED_MENU_ITEM, selectedMenuItem);
		else if ( cfg_selectedMenuItem != null )
			dict.put(DN_SELECTED_MENU_ITEM, cfg_selectedMenuItem);
		
		// The template and rendering type are already in the dictionary when this check can still
		// throw.
		Session session = sessionMgr.getCurrentSession();
		
    	if ( session != null )
    	{
    		// PermissionMap is set only when the session holds a UserPermissionMap. Otherwise the
    		// dictionary entry is left untouched.
    		Object permMap  = session.getObject("UserPermissionMap");
    		if ( permMap != null )
    			dict.put(DN_PERMISSION_MAP,     permMap);
    	}
    	else
    		throw new PipeletExecutionException("Could not get current session.");
    	return PIPELET_NEXT;
    }

	/**
	 * Determines the template name with the given suffix if such a template exists
	 * in the current template directory.
	 * @param  workingTemplate     the name of the current working template
	 * @param  suffix     the extension of the template name
	 * @return the working template with extension or the current working template
	 */
	protected String getWorkingTemplate(String workingTemplate, String suffix) throws SystemException
	{
		// The suffixed name is looked up only in the current request's template directory.
		String templateDirectory = Request.getCurrent().getTemplateDirectory();

		// append the suffix to the template name
		String templateName = workingTemplate + "_" + suffix;
		
		// create a template identifier with the current template directory, e.g. /Site/en
		TemplateIdentifier tid = new TemplateIdentifier(templateName);
		// The template directory is passed as the identifier's language, so the lookup is scoped
		// to that directory.
		tid.setLanguage(templateDirectory);
		
		// if the template with the extension exists
		if (templateMgr.validateTemplateIdentifier(tid))
		{
			return templateName;
		}
		else
		{
			// Falls back to the unsuffixed name, so a missing variant never fails the request.
			return workingTemplate;
		}
	}
}
