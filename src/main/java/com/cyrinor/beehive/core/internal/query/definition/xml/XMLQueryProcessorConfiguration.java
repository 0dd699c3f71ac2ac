package com.cyrinor.beehive.core.internal.query.definition.xml;

/**
 * One configuration value of a query processor.
 * <p>
 * Sample declaration
 * <xmp>
 * <processor-configuration name="tableName" value="AATestBO"/>
 * </xmp>
 * </p>
 * 
 */
public class XMLQueryProcessorConfiguration extends DescribableObject
{
    private String name;

    private String value;

    /**
     * @return the name of the configuration value
     */
    public String getName()
    {
        return name;
    }

    /**
     * @param name
     *            the name of the configuration value
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @return the configuration value
     */
    public String getValue()
    {
        return value;
    }

    /**
     * @param value
     *            the configuration value
     */
    public void setValue(String value)
    {
        this.value = value;
    }
}
