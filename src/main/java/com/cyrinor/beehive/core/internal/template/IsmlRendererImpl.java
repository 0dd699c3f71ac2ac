/*
 * Renders a named template with a caller-supplied model: renderTemplate resets the response and
 * installs the model as the request's pipeline dictionary. It then asks the injected TemplateMgr
 * to execute the template against the servlet request and response.
 */
package com.cyrinor.beehive.core.internal.template;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.template.IsmlRenderer;
import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;
import com.cyrinor.beehive.core.capi.template.TemplateMgr;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;

import java.io.IOException;
import java.util.Map;

import javax.inject.Inject;
import javax.servlet.ServletException;

/**
 * This class implements the IsmlRenderer interface.
 */
public class IsmlRendererImpl implements IsmlRenderer
{

	@Inject
	private TemplateMgr templateMgr;

	/**
	 * @see com.cyrinor.beehive.core.capi.template.IsmlRenderer#renderTemplate(java.lang.String, Map, Request)
	 */
	@Override
	public void renderTemplate(String aTemplateName, Map<String, Object> aModel, Request request) throws IOException
	{
		// Discards anything already buffered, so the response carries only the template's output.
		request.getServletResponse().clearBuffer();
		request.getServletResponse().setDefaultContentType("text/html");

		TemplateIdentifier template = new TemplateIdentifier(aTemplateName);
		TemplateExecutionConfig config = new TemplateExecutionConfig(true);

		// all data in the local pipeline dictionary, so that
		// calls to the pipeline parameters in the template uses
		// the same binding mechanism
		request.setPipelineDictionary(createPipelineDictionary(aModel));
		try
		{
			// The dictionary must already be set at this point, because the template reads its
			// parameters through the request's pipeline dictionary.
			templateMgr.executeTemplate(template, request.getServletRequest(), request.getServletResponse(), config);
		}
		catch (ServletException e)
		{
			// ServletException is wrapped because the method declares only IOException; an
			// IOException from execution propagates unchanged.
			throw new SystemException(e);
		}
	}

	private PipelineDictionary createPipelineDictionary(Map<String, Object> aModel)
	{
		// Copies the model's entries into a fresh dictionary, so the template sees each value
		// under its model key.
		PipelineDictionary aDictionary = new PipelineDictionaryImpl();
		aDictionary.putAll(aModel);
		return aDictionary;
	}

}
