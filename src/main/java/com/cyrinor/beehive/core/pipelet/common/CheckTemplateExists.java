package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;
import com.cyrinor.beehive.core.capi.template.TemplateMgr;

import javax.inject.Inject;

/**
 *	Pipelet checks if the specified template exists.
 *	<p>
 */
public class CheckTemplateExists extends Pipelet 
{

    /** dictionary name of the template name */
    public static final String DN_TEMPLATE_NAME = "TemplateName";

    /** dictionary name of the template suffix */
    public static final String DN_SUFFIX = "Suffix";

    /** dictionary name of the working template */
    public static final String DN_WORKING_TEMPLATE = "WorkingTemplate";

    /**
     * The template manager
     */
    @Inject
    private TemplateMgr templateMgr;

	/**
	 * Execute the pipelet.
	 */
	public int execute(PipelineDictionary dict) 
    {
        String suffix = (String) dict.getOptional(DN_SUFFIX);
        String templateName = (String)dict.getRequired(DN_TEMPLATE_NAME);

        // get the template directory from request 
        String templateDirectory = Request.getCurrent().getTemplateDirectory();

        // create a template identifier with the template name
        TemplateIdentifier tid = new TemplateIdentifier(templateName);
        tid.setLanguage(templateDirectory);

        // check if such a template exists
        if (templateMgr.validateTemplateIdentifier(tid)) 
        {
            // put WorkingTemplate to the dictionary
            dict.put(DN_WORKING_TEMPLATE, templateName); 
           	return PIPELET_NEXT;
        }

        // check if a suffix is given
        if (null != suffix) 
        {
            // create template name with suffix
            String templNameWithSuffix = templateName + "_" + suffix;
            TemplateIdentifier tid2 = new TemplateIdentifier(templNameWithSuffix);
            tid2.setLanguage(templateDirectory);
            
            // check if such a template exists
            if (templateMgr.validateTemplateIdentifier(tid2)) 
            {
                // put template name with suffix to the dictionary
                dict.put(DN_WORKING_TEMPLATE, templNameWithSuffix); 
            	return PIPELET_NEXT;
            }
        }

        Logger.error(this, "ERROR: Template " + templateName + " not found in current request scope");
        return PIPELET_ERROR;
	}

}
