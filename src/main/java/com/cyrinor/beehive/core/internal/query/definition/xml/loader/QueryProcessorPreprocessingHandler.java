package com.cyrinor.beehive.core.internal.query.definition.xml.loader;

import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryPreprocessingDefinition;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles the query processor preprocessing XML element.
 *
 */
public class QueryProcessorPreprocessingHandler extends XMLHandler
{
	/**
	 * The entry that QueryProcessorHandler has already added to the processor definition.
	 */
	private XMLQueryPreprocessingDefinition preprocessingDefinition;

    /**
     * Constructor of the handler.
     *
     * @param mainHandler The reference to the main handler.
     * @param preprocessingDefinition The current preprocessing definition to receive the data.
     */
    public QueryProcessorPreprocessingHandler(QueryFileHandler mainHandler, XMLQueryPreprocessingDefinition preprocessingDefinition)
    {
        super(mainHandler, preprocessingDefinition, "processor-preprocessing");

        this.preprocessingDefinition = preprocessingDefinition;
    }

    /**
     * Checks for all properties of a processor preprocessing instruction and throws an exception if not found.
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

		// input, output and processing are all required and checked in this order, so the first
		// missing one is reported.
		String input = attributes.getValue("input");

        if (input == null)
        {
        	throw new SAXException("Incomplete query processor configuration declaration, attribute 'input' missing.");
        }

        String output = attributes.getValue("output");
        
        if (output == null) {
            throw new SAXException("Incomplete query processor configuration declaration, attribute 'output' missing.");
        }

        String processing = attributes.getValue("processing");

        if (processing == null)
        {
            throw new SAXException("Incomplete query processor configuration declaration, attribute 'processing' missing.");
        }

        // No setter runs until all three are present. Empty values are accepted.
        this.preprocessingDefinition.setInput(input);
        this.preprocessingDefinition.setOutput(output);
        this.preprocessingDefinition.setProcessing(processing);
	}
}
