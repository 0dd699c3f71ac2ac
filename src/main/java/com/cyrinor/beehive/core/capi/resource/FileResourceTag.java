package com.cyrinor.beehive.core.capi.resource;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.internal.resource.FileResource;
import com.cyrinor.beehive.core.internal.template.AbstractTemplate;
import com.cyrinor.beehive.core.internal.template.isml.CustomTag;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.jsp.PageContext;

/**
 * Custom ISML tag that creates a file resource and stores it in the
 * pipeline dictionary.
 */
public class FileResourceTag extends CustomTag
{

    /**
     * Process the start tag.
     * 
     * @param pageContext The JSP page context.
     * @param response The servlet response
     * @param isTemplate The currently executed isml template.
     * @param lineNr The line number of the tag to process
     * @exception IOException IO Exception
     * @exception ServletException Servlet Exception
     */
    @Override
    public void processOpenTag(PageContext pageContext,
                               ServletResponse response,
                               AbstractTemplate isTemplate,
                               int lineNr) throws IOException, ServletException
    {
        // get the current request
        Request request = Request.getCurrent();
        // Without a current request there is no pipeline dictionary, so the tag stores nothing.
        if (request == null)
        {
            return;
        }

        // get references to pipeline dictionary
        PipelineDictionary pd = request.getPipelineDictionary();

        // get resource name and file
        String name = (String) pd.get("name");
        // The file value is passed on as is, even when it is null. A non-String value under "name"
        // or "file" causes a ClassCastException at the cast.
        String file = (String) pd.get("file");

        // A null or empty name falls back to "Resource", so the resource is always stored under
        // some key.
        if (name == null || name.length() == 0)
        {
            name = "Resource"; //$NON-NLS-1$
        }

        // create the new resource and save it in the pipeline dictionary
        Resource resource = new FileResource(file, null, null);
        // Any existing dictionary entry with the same name is overwritten.
        pd.put(name, resource);
    }
}
