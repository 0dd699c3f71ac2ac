package com.cyrinor.beehive.core.internal.template;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.isml.capi.ISMLTemplateContext;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The ISML template context factory creates the context for
 * the bean interface implementations, the template and
 * the resources.
 */
public interface ISMLTemplateContextFactory
{
    /**
     * Declaration of the CURRENT variable of the factory implementation in the AppContext.
     */
    public static final String CURRENT = "ISMLTemplateContextFactory";

    /**
     * Creates a ISMLTemplateContext for template execution.
     * @param appCtx
     *            The application context for the current request.
     * @param servletRequest
     *            current http servlet request
     * @param servletResponse
     *            current http servlet response
     * @param servletContext
     *            servlet context for resource access
     * @return ISMLTemplateContext
     */
    ISMLTemplateContext create(AppContext appCtx, HttpServletRequest servletRequest, HttpServletResponse servletResponse, ServletContext servletContext);
}
