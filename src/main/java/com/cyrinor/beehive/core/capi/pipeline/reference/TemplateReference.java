package com.cyrinor.beehive.core.capi.pipeline.reference;

import com.cyrinor.beehive.core.internal.template.Template;
import com.cyrinor.beehive.pipeline.capi.PipelineElementReference;

/**
 * TemplateReference describes a specific template resource.
 */
public class TemplateReference implements PipelineElementReference<Template>
{
    // --------------------------------------------------------------------------
    //
    //      Data Members
    //
    private String template;

    // --------------------------------------------------------------------------
    //
    //      Operations
    //
    /**
    * returns the corresponding template of this reference.
    *
    * @return    a reference to a template
    */
    public String getTemplate()
    {
        return template;
    }

    public Template getReferencedElement()
    {
        return null;
    }

    /**
     * The reference string is stored as given and returned unchanged by getTemplate, which is null
     * until this is called.
     */
    public void setReferenceString(String referenceString)
    {
        template = referenceString;
    }

}
