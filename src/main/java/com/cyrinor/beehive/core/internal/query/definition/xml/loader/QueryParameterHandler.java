package com.cyrinor.beehive.core.internal.query.definition.xml.loader;

import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryParameterDefinition;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles the query parameter XML element.
 *
 */
public class QueryParameterHandler extends XMLHandler
{
    private XMLQueryParameterDefinition parameterDefinition;

    /**
     * Constructor of the handler.
     *
     * @param mainHandler The reference to the main handler.
     * @param parameterDefinition The current query parameter definition to receive the data.
     */
    public QueryParameterHandler(QueryFileHandler mainHandler, XMLQueryParameterDefinition parameterDefinition)
    {
        super(mainHandler, parameterDefinition, "parameter");

        this.parameterDefinition = parameterDefinition;
    }

    /**
     * Checks for the name property in a parameter and throws an exception if not found.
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

		String name = attributes.getValue("name");

        // The name is the only required attribute of a parameter.
        if (name == null)
        {
        	throw new SAXException("Incomplete query parameter declaration, attribute 'name' missing.");
        }
        
        String type = attributes.getValue("type");

        // Only a missing type defaults to java.lang.String. An empty type is kept as it is.
        if (type == null)
        {
        	type = "java.lang.String";
        }
        
        String optional = attributes.getValue("optional");
        // processing is optional and may be stored as null.
        String processing = attributes.getValue("processing");

        this.parameterDefinition.setName(name);
        this.parameterDefinition.setType(type);
        // Boolean.valueOf is true only for "true", in any case. A missing attribute or a value
        // such as "yes" gives false.
        this.parameterDefinition.setOptional(Boolean.valueOf(optional));
        this.parameterDefinition.setProcessing(processing);
	}
}
