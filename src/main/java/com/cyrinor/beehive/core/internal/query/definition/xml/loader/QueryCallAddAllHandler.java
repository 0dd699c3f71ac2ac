package com.cyrinor.beehive.core.internal.query.definition.xml.loader;

import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateCallStmt;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles the query call add all parameter XML element.
 *
 */
public class QueryCallAddAllHandler extends XMLHandler
{
	/**
	 * The template call statement of the enclosing template-call element. The map name is added to
	 * that statement rather than kept here.
	 */
	private XMLQueryTemplateCallStmt callStatement;

    /**
     * Constructor of the handler.
     *
     * @param mainHandler       The reference to the main handler.
     * @param callStatement     The current template call statement.
     */
    public QueryCallAddAllHandler(QueryFileHandler mainHandler, XMLQueryTemplateCallStmt callStatement)
    {
        super(mainHandler, callStatement, "call-addall");

		this.callStatement = callStatement;
    }

    /**
     * Checks for the map property and adds it as call parameter map to the template call statement.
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

		// Only a missing attribute is rejected. An empty map name is passed on unchanged.
		String map = attributes.getValue("map");

        if(map == null)
        {
        	throw new SAXException("Incomplete query statement 'call-addall', attribute 'map' missing.");
        }

        callStatement.addCallParameterMap(map);
	}
}
