package com.cyrinor.beehive.core.internal.query.definition.xml;

/**
 * This utility class provides the XML information about declared query
 * parameters.
 * 
 * <p>
 * Sample parameter declaration
 * <xmp> 
 * <parameters>
 *   &lt;parameter name="object1" type="com.cyrinor.domain.TestBO" optional="true" processing="bind" /&gt;
 *   &lt;parameter name="object2" type="java.lang.String" optional="false" processing="none" /&gt;
 *   &lt;parameter name="object3" type="java.lang.Double" /&gt;
 * </parameters>
 * </xmp>
 * 
 * 
 */
public class XMLQueryParameterDefinition extends DescribableObject
{
    private String name;

    private String className;

    private String processing;

    /**
     * Optional stays false if setOptional is never called.
     */
    private boolean optional;

    /**
     * Setter for the name of the parameter.
     * 
     * @param the
     *            name of the parameter
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Setter for the type of the parameter.
     * 
     * @param the
     *            type of the parameter
     */
    public void setType(String className)
    {
        // The type text is stored unchanged, including any generic arguments. getType returns it
        // in full, and getClassName strips the arguments.
        this.className = className;
    }

    /**
     * Setter for the optional flag of the parameter
     * 
     * @param the
     *            optional of the parameter
     */
    public void setOptional(boolean optional)
    {
        this.optional = optional;
    }

    /**
     * Setter for the processing hint of the parameter
     * 
     * @param the
     *            processing hint of the parameter
     */
    public void setProcessing(String processing)
    {
        this.processing = processing;
    }

    /**
     * Getter for the name of the parameter
     * 
     * @return the name of the parameter
     */
    public String getName()
    {
        return name;
    }

    /**
     * Getter for the type name of the parameter
     * 
     * @return the type name of the parameter
     */
    public String getType()
    {
        return className;
    }

    /**
     * Getter for the class name of the parameter, without generic type arguments
     * 
     * @return the class name of the parameter
     */
    public String getClassName()
    {
        // The name is cut at the first '<'. For example, "java.util.List<java.lang.String>" gives
        // "java.util.List". Text with no '<', or with '<' at index 0, is returned unchanged. The
        // type must be set before this is called, or a NullPointerException follows.
        if (0 < className.indexOf('<'))
        {
            return className.substring(0, className.indexOf('<'));
        }
        else
            return className;
    }

    /**
     * Getter for the optional flag of the parameter
     * 
     * @return the optional flag of the parameter
     */
    public boolean getOptional()
    {
        return optional;
    }

    /**
     * Getter for the processing hint of the parameter
     * 
     * @return the processing hint of the parameter
     */
    public String getProcessing()
    {
        return processing;
    }
}
