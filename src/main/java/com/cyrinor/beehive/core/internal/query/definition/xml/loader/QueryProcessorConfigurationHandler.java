package com.cyrinor.beehive.core.internal.query.definition.xml.loader;

import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryProcessorConfiguration;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles the query processor configuration XML element.
 *
 */
public class QueryProcessorConfigurationHandler extends XMLHandler
{
	/**
	 * The configuration entry that QueryProcessorHandler has already added to the processor
	 * definition.
	 */
	private XMLQueryProcessorConfiguration configurationDefinition;

    /**
     * Constructor of the handler.
     *
     * @param mainHandler The reference to the main handler.
     * @param configurationDefinition The current processor configuration to receive the data.
     */
    public QueryProcessorConfigurationHandler(QueryFileHandler mainHandler, XMLQueryProcessorConfiguration configurationDefinition)
    {
        super(mainHandler, configurationDefinition, "processor-configuration");

        this.configurationDefinition = configurationDefinition;
    }

    /**
     * Checks for all properties of a processor configuration and throws an exception if not found.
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

		// The name is checked before the value. Both are required, and empty strings are accepted.
		String name = attributes.getValue("name");

        if (name == null)
        {
        	throw new SAXException("Incomplete query processor configuration declaration, attribute 'name' missing.");
        }

        String value = attributes.getValue("value");

        if (value == null)
        {
        	throw new SAXException("Incomplete query processor configuration declaration, attribute 'value' missing.");
        }

        // Nothing is set until both attributes are present, so a failed check leaves the entry
        // unchanged.
        this.configurationDefinition.setName(name);
        this.configurationDefinition.setValue(value);
	}
}
