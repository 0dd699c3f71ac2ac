package com.cyrinor.beehive.core.internal.query.definition.xml.loader;

import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryDefinition;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryParameterDefinition;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles the query parameters XML element.
 *
 */
public class QueryParametersHandler extends XMLHandler
{
    private XMLQueryDefinition queryDefinition;

    /**
     * Constructor of the handler.
     *
     * @param mainHandler The reference to the main handler.
     * @param queryDefinition The current query definition to receive the data.
     */
    public QueryParametersHandler(QueryFileHandler mainHandler, XMLQueryDefinition queryDefinition)
    {
        // The parameters element carries no data of its own, so the base handler gets no
        // definition object.
        super(mainHandler, null, "parameters");

        this.queryDefinition = queryDefinition;
    }

	/**
     * Generates sub-handlers for parameters and throws an exception for other elements.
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
        if ("parameter".equals(localName))
        {
        	// Each parameter element creates a new definition and adds it to the query before its
        	// attributes are checked. A missing name then aborts the parse.
        	XMLQueryParameterDefinition parameter = new XMLQueryParameterDefinition();
            this.queryDefinition.addQueryParameter(parameter);
            QueryParameterHandler handler =
                interceptSubHandler(new QueryParameterHandler(getMainHandler(), parameter));
            handler.startElement(uri, localName, qName, attributes);
        }
        else
        {
            // Only parameter children are allowed.
            throw new SAXException("Unexpected element: " + localName);
        }
    }
}
