package com.cyrinor.beehive.core.internal.query.definition.xml.loader;

import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateCallStmt;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles the query template call XML element.
 *
 */
public class QueryCallHandler extends XMLHandler
{
    /**
     * Shared with the call-parameter and call-addall sub-handlers, which add their data to this
     * same statement.
     */
    private XMLQueryTemplateCallStmt statement;

    /**
     * Constructor of the handler.
     *
     * @param mainHandler       The reference to the main handler.
     * @param callStatement     The current template statement definition to receive the data.
     */
    public QueryCallHandler(QueryFileHandler mainHandler, XMLQueryTemplateCallStmt callStatement)
    {
        super(mainHandler, callStatement, "template-call");

        this.statement = callStatement;
    }

    /**
     * Reads the call target or extension point of the template call statement.
     * Exactly one of both attributes must be given.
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

        String callTarget = attributes.getValue("name");
        String callExtensionPoint = attributes.getValue("extension");

        // Exactly one of 'name' and 'extension' must be present. Giving neither or both aborts the
        // parse.
        if (callTarget == null && callExtensionPoint == null)
        {
            throw new SAXException(
                    "Incomplete query statement 'template-call', "
                    + "one of the attributes " + "'name' or 'extension is required.");
        }
        else if (callTarget != null && callExtensionPoint != null)
        {
            throw new SAXException(
                    "Error in query statement 'template-call', "
                    + "only one of the the attributes 'name' or 'extension must be used.");
        }

        // Both setters always run, so the absent attribute is stored as null. For example,
        // name="X" gives call target X and extension point null.
        statement.setCallTarget(callTarget);
        statement.setCallExtensionPoint(callExtensionPoint);
	}

    /**
     * Generates sub-handlers for call parameters and throws an exception for other elements.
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
        // Nested elements arrive here, not in startElement. Each sub-handler is created first and
        // then given the same start event, so it reads its own attributes.
        if ("call-parameter".equals(localName))
        {
            QueryCallParameterHandler handler = interceptSubHandler(new QueryCallParameterHandler(getMainHandler(), this.statement));
            handler.startElement(uri, localName, qName, attributes);
        }
		else if ("call-addall".equals(localName))
		{
			QueryCallAddAllHandler handler = interceptSubHandler(new QueryCallAddAllHandler(getMainHandler(), this.statement));
			handler.startElement(uri, localName, qName, attributes);
		}
        else
        {
            // Any other child of template-call aborts the parse.
            throw new SAXException("Unexpected element: " + localName);
        }
    }
}
