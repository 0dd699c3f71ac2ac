package com.cyrinor.beehive.core.internal.query.definition.xml.loader;

import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplate;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles the query template XML element.
 *
 */
public class QueryTemplateHandler extends QueryStatementsHandler
{
    /**
     * The template that receives the type, the SQL dialect and the statements.
     */
    private XMLQueryTemplate template;

    /**
     * Constructor of the handler.
     *
     * @param mainHandler The reference to the main handler.
     * @param template The current query template to receive the data.
     */
    public QueryTemplateHandler(QueryFileHandler mainHandler, XMLQueryTemplate template)
    {
        super(mainHandler, "template", template);

        this.template = template;
    }

    /**
     * Reads the type and the SQL dialect of the template.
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

        this.template.setType(attributes.getValue("type"));
        this.template.setSqlDialect(attributes.getValue("sqlDialect"));
    }
}
