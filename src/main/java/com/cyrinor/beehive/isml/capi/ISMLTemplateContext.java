package com.cyrinor.beehive.isml.capi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The context in which the ISML template engine looks up and renders templates: the locale and
 * its language keys, the servlet request and response, the ordered list of template sets to
 * search, the source checking settings and a set of named variables.
 */
public class ISMLTemplateContext
{
    private final String localeID;
    private final HttpServletRequest servletRequest;
    private final HttpServletResponse servletResponse;
    private final ServletContext servletContext;
    private final Set<String> languageKeys;
    private final String name;
    private final List<String> templateSetIDs;
    private final boolean developmentMode;
    private final int checkSourceInterval;
    private final boolean checkSourceModified;
    private final Map<String, Object> variables;

    /**
     * @param localeID the locale of the templates
     * @param servletRequest the current request
     * @param servletResponse the response the templates are rendered into
     * @param servletContext the servlet context for resource access
     * @param languageKeys the language directories to search, in this order
     * @param name the name of the context, e.g. the application
     * @param templateSetIDs the template sets to search, in this order
     * @param developmentMode whether template sources are checked for changes
     * @param checkSourceInterval the interval of the source checks in seconds
     * @param checkSourceModified whether a check compares the modification times
     * @param variables initial variables; they are copied
     */
    public ISMLTemplateContext(String localeID, HttpServletRequest servletRequest, HttpServletResponse servletResponse,
                    ServletContext servletContext, Set<String> languageKeys, String name, List<String> templateSetIDs,
                    boolean developmentMode, int checkSourceInterval, boolean checkSourceModified,
                    Map<String, Object> variables)
    {
        this.localeID = localeID;
        this.servletRequest = servletRequest;
        this.servletResponse = servletResponse;
        this.servletContext = servletContext;
        this.languageKeys = Collections.unmodifiableSet(new LinkedHashSet<String>(languageKeys));
        this.name = name;
        this.templateSetIDs = Collections.unmodifiableList(new ArrayList<String>(templateSetIDs));
        this.developmentMode = developmentMode;
        this.checkSourceInterval = checkSourceInterval;
        this.checkSourceModified = checkSourceModified;
        this.variables = (variables == null) ? new HashMap<String, Object>() : new HashMap<String, Object>(variables);
    }

    public String getLocaleID()
    {
        return this.localeID;
    }

    public HttpServletRequest getServletRequest()
    {
        return this.servletRequest;
    }

    public HttpServletResponse getServletResponse()
    {
        return this.servletResponse;
    }

    public ServletContext getServletContext()
    {
        return this.servletContext;
    }

    public Set<String> getLanguageKeys()
    {
        return this.languageKeys;
    }

    public String getName()
    {
        return this.name;
    }

    public List<String> getTemplateSetIDs()
    {
        return this.templateSetIDs;
    }

    public boolean isDevelopmentMode()
    {
        return this.developmentMode;
    }

    public int getCheckSourceInterval()
    {
        return this.checkSourceInterval;
    }

    public boolean isCheckSourceModified()
    {
        return this.checkSourceModified;
    }

    /**
     * @param variableName the name
     * @return the value of the variable, or <code>null</code>
     */
    public Object getVariable(String variableName)
    {
        return this.variables.get(variableName);
    }

    /**
     * Sets a variable; a <code>null</code> value removes it.
     *
     * @param variableName the name
     * @param value the value
     */
    public void setVariable(String variableName, Object value)
    {
        if (value == null)
        {
            this.variables.remove(variableName);
        }
        else
        {
            this.variables.put(variableName, value);
        }
    }

    @Override
    public String toString()
    {
        return "ISMLTemplateContext[" + this.name + ", " + this.localeID + ", " + this.templateSetIDs + "]";
    }
}
