package com.cyrinor.beehive.core.internal.query.definition.xml.loader;

import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryDefinition;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryPreprocessingDefinition;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryProcessorConfiguration;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles the query processor XML element.
 *
 */
public class QueryProcessorHandler extends XMLHandler
{
    /**
     * Constructor of the handler.
     *
     * @param mainHandler The reference to the main handler.
     * @param queryDefinition The current query definition whose processor definition receives the data.
     */
    public QueryProcessorHandler(QueryFileHandler mainHandler, XMLQueryDefinition queryDefinition)
    {
        // The base handler is bound to the processor definition returned at construction time. The
        // field is assigned only after super, as Java requires.
        super(mainHandler, queryDefinition.getProcessorDefinition(), "processor");

        this.queryDefinition = queryDefinition;
    }

    /**
     * The query definition is kept rather than the processor definition itself, so every access
     * goes through getProcessorDefinition.
     */
    private XMLQueryDefinition queryDefinition;

    /**
     * Checks for the name property in a processor and throws an exception if not found.
     *
     * @param uri
     * @param localName
     * @param qName
     * @param attributes
     * @throws SAXException
     */
	@Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);

		// Only the name is read from the processor element, and it is required.
		String name = attributes.getValue("name");

        if (name == null)
        {
        	throw new SAXException("Incomplete query processor declaration, attribute 'name' missing.");
        }

        this.queryDefinition.getProcessorDefinition().setName(name);
	}

	/**
     * Generates sub-handlers for processor configurations and preprocessings
     * and throws an exception for other elements.
     *
     * @param uri
     * @param localName
     * @param qName
     * @param attributes
     * @throws SAXException
     */
	@Override
    public void startSubElement(String uri, String localName, String qName, Attributes attributes)
                    throws SAXException
    {
        if ("processor-configuration".equals(localName))
        {
        	// Each configuration is added to the processor definition before its handler checks
        	// name and value.
        	XMLQueryProcessorConfiguration configuration = new XMLQueryProcessorConfiguration();
            this.queryDefinition.getProcessorDefinition().addConfiguration(configuration);
            QueryProcessorConfigurationHandler handler =
                interceptSubHandler(new QueryProcessorConfigurationHandler(getMainHandler(), configuration));
            handler.startElement(uri, localName, qName, attributes);
        }
        else if ("processor-preprocessing".equals(localName))
        {
        	// Preprocessing entries are added the same way. Their attributes are checked by the
        	// sub-handler.
        	XMLQueryPreprocessingDefinition preprocessing = new XMLQueryPreprocessingDefinition();
            this.queryDefinition.getProcessorDefinition().addPreprocessing(preprocessing);
            QueryProcessorPreprocessingHandler handler =
                interceptSubHandler(new QueryProcessorPreprocessingHandler(getMainHandler(), preprocessing));
            handler.startElement(uri, localName, qName, attributes);
        }
        else
        {
            // Any other child of processor aborts the parse.
            throw new SAXException("Unexpected element: " + localName);
        }
    }
}
