package com.cyrinor.beehive.core.internal.template.isml;

import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.internal.template.AbstractTemplate;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.jsp.PageContext;

/**
 * A custom tag that renders by including the named template where the tag stands.
 */
public class TemplateCustomTag extends CustomTag
{

    protected String templateName;

    public TemplateCustomTag(String templateName)
    {
        super();
        this.templateName = templateName;
    }

    /**
     * @return the templateName
     */
    public String getTemplateName()
    {
        return templateName;
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.internal.template.isml.CustomTag#processOpenTag(javax.servlet.jsp.PageContext,
     * com.cyrinor.beehive.core.capi.request.ServletResponse, com.cyrinor.beehive.core.internal.template.AbstractTemplate,
     * int)
     */
    @Override
    public void processOpenTag(PageContext pageContext, ServletResponse response, AbstractTemplate template, int line)
                    throws IOException, ServletException
    {
        // Pending output is flushed first so it appears ahead of the included template's output.
        response.getWriter().flush();
        // specify line number, so included subtemplate may refer to correct source line in case of an error
        template.processLocalIncludeByServer(response, getTemplateName(), null, "" + line);
    }

}
