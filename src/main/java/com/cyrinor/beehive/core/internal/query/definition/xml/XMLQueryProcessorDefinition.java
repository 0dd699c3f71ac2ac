package com.cyrinor.beehive.core.internal.query.definition.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the definition for a query processor. Contains all
 * attributes which are needed for a query processor.
 * 
 * <p>
 * Sample processor declaration
 * <xmp> 
 * <processor name="com.cyrinor.persistency.GenericQueryProcessor"&gt; 
 *   <processor-configuration name="tableName" value="AATestBO"/&gt;
 *   <processor-preprocessing input="object" processing="config" output="config-key"/&gt; 
 * &lt;/processor&gt;
 * </xmp>
 * </p>
 * 
 * 
 */
public class XMLQueryProcessorDefinition extends DescribableObject
{

    /**
     * The name of the query processor class.
     */
    private String name;

    /**
     * Configuration parameters of the processor.
     */
    private List<XMLQueryProcessorConfiguration> configurations = new ArrayList<XMLQueryProcessorConfiguration>();

    /**
     * The query processor preprocessings which must be done.
     */
    private List<XMLQueryPreprocessingDefinition> preprocessings = new ArrayList<XMLQueryPreprocessingDefinition>();

    /**
     * Setter for the name of the query processor class.
     * 
     * @param name
     *            the name of the query processor class
     */
    public void setName(String name)
    {
        // This holds the processor class name and stays null until set.
        this.name = name;
    }

    /**
     * Add one processor configuration to the query processor.
     * 
     * @param configuration
     *            one specific query processor config element;
     */
    public void addConfiguration(XMLQueryProcessorConfiguration configuration)
    {
        // Configurations are kept in the order added. Entries with the same name are all kept.
        this.configurations.add(configuration);
    }

    /**
     * Add one processor preprocessing to the query processor.
     * 
     * @param preprocessing
     *            one specific query processor preprocessing element;
     */
    public void addPreprocessing(XMLQueryPreprocessingDefinition preprocessing)
    {
        // Preprocessings are kept in the order added, and nothing here checks their inputs or
        // outputs.
        this.preprocessings.add(preprocessing);
    }

    /**
     * Getter for name field.
     * 
     * @return the name of the query processor class
     */
    public String getName()
    {
        return name;
    }

    /**
     * Getter for config fiels
     * 
     * @return the config
     */
    public List<XMLQueryProcessorConfiguration> getConfigurations()
    {
        // This returns the internal list rather than a copy, so callers can change the
        // configurations directly.
        return configurations;
    }
    
    /**
     * 
     * @return the list of preprocessings defined for this processorr
     */
    public List<XMLQueryPreprocessingDefinition> getPreprocessings()
    {
        // This returns the internal list rather than a copy, so callers can change the
        // preprocessings directly.
        return preprocessings;
    }
}
