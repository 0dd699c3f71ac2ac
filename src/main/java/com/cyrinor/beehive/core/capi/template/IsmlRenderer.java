package com.cyrinor.beehive.core.capi.template;

import com.cyrinor.beehive.core.capi.request.Request;

import java.io.IOException;
import java.util.Map;

/**
 * This interface describes a definition for an ISML renderer implementation.
 */
public interface IsmlRenderer {

    /**
     * Renders a template with the given inputs.
     * 
     * @param fileName       the file name where the ISML template is stored.
     * @param map            the map which contains all values to use in the ISML template
     *                       as string indexed object.
     * @param servletRequest the request the template is rendered for.
     * 
     * @exception IOException if any exception occurs.
     */
    public void renderTemplate(String fileName, Map<String, Object> map, Request servletRequest) throws IOException;
	
}
