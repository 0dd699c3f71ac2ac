/*
 * Template-backed tag whose strictness, name and key lists come from constructor arguments instead
 * of a Configuration.
 */
package com.cyrinor.beehive.core.internal.template.isml;

import java.util.Arrays;

public class DynamicTemplateCustomTag extends TemplateCustomTag
{

    /**
     * @param templateName
     */
    public DynamicTemplateCustomTag(String tagName, boolean strict, String[] parameters, String[] returnvalues,
                    String templateName)
    {
        super(templateName);
        this.isStrict = strict;
        this.tagName = tagName;

        if (parameters != null)
        {
            // Swaps in a fixed-size list backed by the caller's array; a null argument keeps the
            // empty default list.
            parameterKeys = Arrays.asList(parameters);
        }
        if (returnvalues != null)
        {
            returnKeys = Arrays.asList(returnvalues);
        }
    }

}
