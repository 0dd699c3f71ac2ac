/*
 * Base for a template tag definition whose settings come from a Configuration: strictness, whether
 * the tag has a close tag, and comma-separated lists of parameter and return keys.
 * setConfiguration fills these fields and the getters expose them. Subclasses supply the open-tag
 * handling, while close-tag handling does nothing unless overridden.
 */
package com.cyrinor.beehive.core.internal.template.isml;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.common.Provider;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.internal.template.AbstractTemplate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.jsp.PageContext;

public abstract class CustomTag implements Provider
{

    protected Configuration configuration;
    protected String tagName;
    /**
     * Stays null until setConfiguration or a subclass assigns it; isStrict() unboxes it, so one of
     * those must run first.
     */
    protected Boolean isStrict;

    /**
     * Mutable lists that setConfiguration appends to, so calling it twice leaves duplicate keys.
     */
    protected List<String> parameterKeys = new ArrayList<String>();
    protected List<String> returnKeys = new ArrayList<String>();

    private boolean hasCloseTag;

    public CustomTag()
    {
        super();
    }

    /**
     * @return the configuration
     */
    public Configuration getConfiguration()
    {
        return configuration;
    }

    /**
     * @param config the configuration to set
     */
    public void setConfiguration(Configuration config)
    {
        this.configuration = config;
        this.isStrict = config.getBoolean("isStrict", Boolean.FALSE);
        this.hasCloseTag = config.getBoolean("hasCloseTag", Boolean.FALSE);

        final String configParameters = configuration.getString("parameters");
        if (configParameters != null)
        {
            // split at comma
            String[] parameters = configParameters.split(",");
            parameterKeys.addAll(Arrays.asList(parameters));
        }

        final String returnParameters = configuration.getString("returns");
        if (returnParameters != null)
        {
            // split at comma
            String[] returns = returnParameters.split(",");
            returnKeys.addAll(Arrays.asList(returns));

        }
    }

    /**
     * @return the tagName
     */
    public String getTagName()
    {
        return tagName;
    }

    /**
     * @param tagName the tagName to set
     */
    public void setTagName(String tagName)
    {
        this.tagName = tagName;
    }

    /**
     * @return the isStrict
     */
    public boolean isStrict()
    {
        return isStrict;
    }

    public Collection<String> getParameterKeys()
    {
        // Returns the list itself, so changes made by the caller affect this tag.
        return parameterKeys;
    }

    public Collection<String> getReturnKeys()
    {
        return returnKeys;
    }

    public boolean hasCloseTag()
    {
        return hasCloseTag;
    }

    /**
     * Empty by default, so only subclasses whose tags have a close tag need to override it.
     */
    public void processCloseTag(PageContext pageContext, ServletResponse response, AbstractTemplate template, int line)
                    throws IOException, ServletException
    {
        // do nothing;
    }

    public abstract void processOpenTag(PageContext pageContext, ServletResponse response, AbstractTemplate template,
                    int line) throws IOException, ServletException;

}
