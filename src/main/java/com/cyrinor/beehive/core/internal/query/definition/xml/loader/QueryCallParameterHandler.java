package com.cyrinor.beehive.core.internal.query.definition.xml.loader;

import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateCallStmt;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles the query call parameter XML element.
 *
 */
public class QueryCallParameterHandler extends XMLHandler
{
	/**
	 * The call statement of the enclosing template-call element. Parameters are added to it
	 * directly.
	 */
	private XMLQueryTemplateCallStmt callStatement;

    /**
     * Constructor of the handler.
     *
     * @param mainHandler       The reference to the main handler.
     * @param callStatement     The current template call statement.
     */
    public QueryCallParameterHandler(QueryFileHandler mainHandler, XMLQueryTemplateCallStmt callStatement)
    {
        super(mainHandler, callStatement, "call-parameter");

		this.callStatement = callStatement;
    }

    /**
     * Checks for the name and value properties and adds the call parameter to the template call statement.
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

		// The name is checked before the value, so an element lacking both reports the missing
		// name.
		String name = attributes.getValue("name");

        if(name == null)
        {
        	throw new SAXException("Incomplete query statement 'call-parameter', attribute 'name' missing.");
        }

		String value = attributes.getValue("value");

        if(value == null)
        {
        	throw new SAXException("Incomplete query statement 'call-parameter', attribute 'value' missing.");
        }

        // Only missing attributes are rejected. Empty strings reach the statement unchanged.
        callStatement.addCallParameter(name, value);
	}
}
