package com.cyrinor.beehive.core.internal.query.definition.xml.loader;

import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateLoopStmt;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateStatementList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles the query template loop XML element.
 *
 */
public class QueryLoopHandler extends XMLHandler
{
    /**
     * The loop statement, filled from the template-loop attributes and its two child lists.
     */
    private XMLQueryTemplateLoopStmt statement;

    /**
     * Constructor of the handler.
     *
     * @param mainHandler       The reference to the main handler.
     * @param loopStatement     The current loop statement definition of the condition.
     */
    public QueryLoopHandler(QueryFileHandler mainHandler, XMLQueryTemplateLoopStmt loopStatement)
    {
        super(mainHandler, loopStatement, "template-loop");

        this.statement = loopStatement;
    }

    /**
     * Checks for the iterator and alias properties in a loop-statement and throws an Exception if not found.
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

		// Both iterator and alias are required. Empty values are accepted.
		String iterator = attributes.getValue("iterator");

        if (iterator == null)
        {
        	throw new SAXException("Incomplete query statement 'template-loop', attribute 'iterator' missing.");
        }

		String alias    = attributes.getValue("alias");

        if (alias == null)
        {
        	throw new SAXException("Incomplete query statement 'template-loop', attribute 'alias' missing.");
        }

        // Both attributes are checked before either is set, so a rejected element leaves the
        // statement unchanged.
        this.statement.setIterator(iterator);
        this.statement.setAliasName(alias);
	}

	/**
     * Checks for statements and separator in starting elements and opens them properly.
     *
     * @param uri
     * @param localName
     * @param qName
     * @param attributes
     * @throws SAXException
     */
	@Override
	public void startSubElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
        if ("loop-statement".equals(localName))
        {
        	// A fresh list is attached before its content is parsed. A second loop-statement calls
        	// the setter again with another new list.
        	XMLQueryTemplateStatementList stmt = new XMLQueryTemplateStatementList();
        	this.statement.setStatement(stmt);
        	QueryStatementsHandler handler = interceptSubHandler(new QueryStatementsHandler(getMainHandler(), "loop-statement", stmt));
            handler.startElement(uri, localName, qName, attributes);
        }
        else if ("loop-separator".equals(localName))
        {
        	// The separator follows the same pattern. A loop without loop-separator never calls
        	// setSeparator.
        	XMLQueryTemplateStatementList stmt = new XMLQueryTemplateStatementList();
        	this.statement.setSeparator(stmt);
        	QueryStatementsHandler handler = interceptSubHandler(new QueryStatementsHandler(getMainHandler(), "loop-separator", stmt));
            handler.startElement(uri, localName, qName, attributes);
        }
        else
        {
            // Any other child aborts the parse, including statements placed directly in
            // template-loop.
            throw new SAXException("Unexpected element: " + localName);
        }
	}
}
