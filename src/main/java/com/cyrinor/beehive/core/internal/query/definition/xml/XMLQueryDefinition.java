package com.cyrinor.beehive.core.internal.query.definition.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * This class reflects the info from a query definition XML file. It contains
 * all information about a data base query.
 * <p />
 * The query definition file should contain one definition of a data base query
 * together with the information needed to make it usable. This are the
 * following parts:
 * <ol>
 * <li>An unique name for the query in the context of one query group
 * <li>A declaration of the parameters of the query. This specifies the
 * parameter's names, types and the way they are declared in the query template.
 * <li>A declaration of the possible return mappings for the query.
 * <li>A declaration of the expected query processor and the parameters to
 * initialize it
 * <li>The query template. This is a sequence of query fragments. The processor
 * is responsible for the correct interpretation of this template. It will in
 * the most cases have support for nested fragments which determine the
 * behaviour of the fragment.
 * </ol>
 * <p>
 * Below is a sample query file which sums up all possible query file elements.
 * <code>
 * <query>
 * &lt;description&gt;...&lt;/description&gt;
 * &lt;parameters&gt;
 * 		&lt;parameter name="object" type="com.cyrinor.domain.Cart" optional="true" processing="bind"/&gt;
 * 	&lt;/parameters&gt;
 * &lt;return-mappings&gt;
 * 		&lt;return-mapping name="cart" type="bo-orm"&gt;
 * 			&lt;return-attribute name="active"/&gt;
 * 		&lt;/return-mapping&gt;
 * &lt;/return-mappings&gt;
 * &lt;processor name="com.cyrinor.persistency.GenericQueryProcessor"&gt;
 *      &lt;processor-configuration name="tableName" value="SOCart"/&gt;
 * 		&lt;processor-preprocessing input="object" processing="config" output="config-key"/&gt;
 * &lt;/processor&gt;
 * &lt;template type="objects"&gt;
 * 		&lt;template-variable value="config-key" processing="bind"/&gt;
 * 		...
 * &lt;/template&gt;
 * &lt;/query&gt;
 * </code>
 * </p>
 * There will be a dedicated tree of objects for every part of the query file.
 * <p>
 * Please note that this class only contains the information of the query file
 * of the corresponding query definition. It's not responsible for the
 * validation of this information in context of processor or connector (like
 * database connection) where the query will be executed. The validation is
 * done in the component {@code QueryDefinition}.
 * 
 * 
 */
public class XMLQueryDefinition extends DescribableObject
{

    /**
     * This list holds the definitions for the parameters this query expects.
     */
    private List<XMLQueryParameterDefinition> queryParameters = new ArrayList<XMLQueryParameterDefinition>();

    /**
     * The list of return mappings this query supports.
     */
    private List<XMLQueryReturnMappingDefinition> queryReturnMappings = new ArrayList<XMLQueryReturnMappingDefinition>();

    /**
     * <p>
     * This object contains the configuration of the processor which should be
     * used for the execution of the query.
     * </p>
     * <p>
     * The processor is the component which is responsible for the correct
     * interpretation of the query fragment.
     * </p>
     * <p>
     * The configuration contains the concrete processor class, regarding
     * configuration values and an optional preprocessing specification.
     * </p>
     */
    private XMLQueryProcessorDefinition processorDefinition = new XMLQueryProcessorDefinition();

    /**
     * The list of templates in this query
     */
    private List<XMLQueryTemplate> queryTemplates = new ArrayList<XMLQueryTemplate>();

    /**
     * Adds a query parameter definition to the list
     * 
     * @param param
     *            the query parameter definition
     */
    public void addQueryParameter(XMLQueryParameterDefinition param)
    {
        // Parameters are kept in the order they are added. Neither null nor duplicate names are
        // rejected.
        queryParameters.add(param);
    }

    /**
     * Adds a query return mapping definition to the list
     * 
     * @param param
     *            the query return mapping definition
     */
    public void addQueryReturnMapping(XMLQueryReturnMappingDefinition param)
    {
        // Return mappings are kept in the order they are added. Duplicate names are not rejected.
        queryReturnMappings.add(param);
    }

    /**
     * Getter for the processor definition.
     * 
     * @return the processorDefinition
     */
    public XMLQueryProcessorDefinition getProcessorDefinition()
    {
        // The processor definition is created with this object and has no setter. It is never
        // null, even for a file without a processor element, and callers fill it through this
        // reference.
        return processorDefinition;
    }

    /**
     * Adds a query template
     * 
     * @param template
     *            a query template
     */
    public void addQueryTemplate(XMLQueryTemplate template)
    {
        // Several templates can be held. Each carries its own type and SQL dialect.
        queryTemplates.add(template);
    }

    /**
     * Returns the defined query parameter
     * 
     * @return a list with query parameter definitions
     */
    public List<XMLQueryParameterDefinition> getQueryParameters()
    {
        // This returns the internal list rather than a copy, so changes made by a caller alter
        // this definition.
        return queryParameters;
    }

    /**
     * Returns the defined query return mappings
     * 
     * @return a list with query return mapping definitions
     */
    public List<XMLQueryReturnMappingDefinition> getQueryReturnMappings()
    {
        // This returns the internal list, so changes made by a caller alter this definition.
        return queryReturnMappings;
    }

    /**
     * Returns the query templates
     * 
     * @return template objects
     */
    public List<XMLQueryTemplate> getQueryTemplates()
    {
        // This returns the internal list, so changes made by a caller alter this definition.
        return queryTemplates;
    }
}
