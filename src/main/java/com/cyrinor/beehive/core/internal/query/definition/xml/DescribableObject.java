package com.cyrinor.beehive.core.internal.query.definition.xml;

/**
 * Base class of the query definition objects that can carry a description (the
 * <code>description</code> attribute of their element).
 * 
 */
public abstract class DescribableObject implements XMLQueryObject
{
    private String description;

    /**
     * Returns the description.
     * 
     * @return the description or null
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Sets the description.
     * 
     * @param description
     *            the description
     */
    public void setDescription(String description)
    {
        this.description = description;
    }
}
