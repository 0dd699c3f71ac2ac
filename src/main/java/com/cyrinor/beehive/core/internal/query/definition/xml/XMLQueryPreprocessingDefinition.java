package com.cyrinor.beehive.core.internal.query.definition.xml;

/**
 * A preprocessing step of a query processor: the parameter handler named by
 * <code>processing</code> turns the query parameter <code>input</code> into the value
 * <code>output</code>.
 * <p>
 * Sample declaration
 * <xmp>
 * <processor-preprocessing input="object" processing="config" output="config-key"/>
 * </xmp>
 * </p>
 * 
 */
public class XMLQueryPreprocessingDefinition extends DescribableObject
{
    private String input;

    private String output;

    private String processing;

    /**
     * @return the name of the input parameter
     */
    public String getInput()
    {
        return input;
    }

    /**
     * @param input
     *            the name of the input parameter
     */
    public void setInput(String input)
    {
        this.input = input;
    }

    /**
     * @return the name of the output value
     */
    public String getOutput()
    {
        return output;
    }

    /**
     * @param output
     *            the name of the output value
     */
    public void setOutput(String output)
    {
        this.output = output;
    }

    /**
     * @return the name of the parameter handler
     */
    public String getProcessing()
    {
        return processing;
    }

    /**
     * @param processing
     *            the name of the parameter handler
     */
    public void setProcessing(String processing)
    {
        this.processing = processing;
    }
}
