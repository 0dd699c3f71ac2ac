package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;

/**
 * Sets a dynamic template as the template of the current pipeline dictionary.
 */
public class SetDynamicTemplate extends Pipelet {
    /**
     * The dictionary name of the template requested in the input dictionary.
     */
    public static final String IO_DYNAMICTEMPLATE_NAME =
            "DynamicTemplate";

    /**
     * The default dynamic template name used if the template is not set
     * in the input dictionary.
     */
    private String cfg_defaultDynamicTemplate;

    /**
      * Initializes the pipelet.
      *
      * @throws PipelineInitializationException
      *             pipelet initialization failed
      * @throws SystemException
      *             other exception occurred
      */
    public void init()
        throws PipelineInitializationException, SystemException
    {
        // The configured default is read once here and reused for every execution. It is null when
        // the attribute is absent, and execute then treats it like a missing input.
        cfg_defaultDynamicTemplate =
            (String)getConfiguration().get("DefaultDynamicTemplate");
    }

    /**
     * This method is called by the runtime system for every execution of the
     * pipelet. The method is the universal way of passing execution control
     * to the pipelet. Therefore all arguments are passed from the runtime
     * system as field of the pipelet dictionary.
     *
     * @param dict Pipelet dictionary with data used in pipelet
     * @return Pipelet execution result
     * @throws PipeletExecutionException
     *             A runtime error occurred while pipelet execution
     * @throws SystemException
     *             A core error occurred while pipelet execution
     */
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException, SystemException
    {
        // A dictionary value wins even when it is blank. A blank value is not replaced by the
        // default; it is rejected below.
        String dynamicTemplate = (String)dict.get(IO_DYNAMICTEMPLATE_NAME);
        // use default template, if no template is specified in dictionary
        if (dynamicTemplate == null)
        {
            dynamicTemplate = cfg_defaultDynamicTemplate;
        }
        // This check comes after the fallback, so either source can satisfy it. A name of only
        // whitespace counts as missing, but the untrimmed name is what gets passed on.
        if (dynamicTemplate == null || dynamicTemplate.trim().length() <= 0)
        {
            throw new PipeletExecutionException(
                "Mandatory input parameter '" + SetDynamicTemplate.IO_DYNAMICTEMPLATE_NAME +
                "' neither available in pipeline dictionary nor configured as config value.");
        }

        // set the template identifier for current pipeline dictionary
        dict.setTemplate(new TemplateIdentifier(dynamicTemplate));
        return PIPELET_NEXT;
    }
}
