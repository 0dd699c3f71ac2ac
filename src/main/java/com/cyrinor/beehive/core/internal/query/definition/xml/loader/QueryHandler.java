package com.cyrinor.beehive.core.internal.query.definition.xml.loader;

import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryDefinition;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplate;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles the query definition XML element.
 *
 */
public class QueryHandler extends XMLHandler
{
    /**
     * The definition of the whole file. Each sub-handler writes a different part of it.
     */
    private XMLQueryDefinition queryDefinition;

    /**
     * Constructor of the handler.
     *
     * @param mainHandler The reference to the main handler.
     * @param queryDefinition The current query definition to receive the data.
     */
    public QueryHandler(QueryFileHandler mainHandler, XMLQueryDefinition queryDefinition)
    {
        super(mainHandler, queryDefinition, "query");

        this.queryDefinition = queryDefinition;
    }

	/**
     * Generates sub-handlers for parameters, return mappings, processor and templates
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
        // Each child gets its own sub-handler, which is then given the same start event to read
        // its attributes.
        if ("parameters".equals(localName))
        {
            QueryParametersHandler handler =
                interceptSubHandler(new QueryParametersHandler(getMainHandler(), this.queryDefinition));
            handler.startElement(uri, localName, qName, attributes);
        }
        else if ("return-mappings".equals(localName))
        {
            QueryReturnHandler handler =
                interceptSubHandler(new QueryReturnHandler(getMainHandler(), this.queryDefinition));
            handler.startElement(uri, localName, qName, attributes);
        }
        else if ("processor".equals(localName))
        {
            // No new object is created for processor. Its handler writes into the definition's
            // existing processor definition.
            QueryProcessorHandler handler =
                interceptSubHandler(new QueryProcessorHandler(getMainHandler(), this.queryDefinition));
            handler.startElement(uri, localName, qName, attributes);
        }
        else if ("template".equals(localName))
        {
        	// Each template element adds a new template, registered before its handler reads the
        	// attributes. A rejected template aborts the whole parse.
        	XMLQueryTemplate template = new XMLQueryTemplate();
            this.queryDefinition.addQueryTemplate(template);
            QueryTemplateHandler handler =
                interceptSubHandler(new QueryTemplateHandler(getMainHandler(), template));
            handler.startElement(uri, localName, qName, attributes);
        }
        else
        {
            // Any other child of query aborts the parse.
            throw new SAXException("Unexpected element: " + localName);
        }
    }
}
