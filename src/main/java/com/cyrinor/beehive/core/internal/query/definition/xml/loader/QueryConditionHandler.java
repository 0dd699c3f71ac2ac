package com.cyrinor.beehive.core.internal.query.definition.xml.loader;

import com.cyrinor.beehive.core.internal.query.QueryLoadInterceptor;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateConditionStmt;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateStatementList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles the query template condition XML element.
 *
 */
public class QueryConditionHandler extends QueryStatementsHandler
{
    /**
     * Head of the if chain. Its expression comes from the template-if element itself.
     */
    private XMLQueryTemplateConditionStmt statement;
    /**
     * The condition that receives the next branch. It moves to each new if-elseif, so statements
     * after the last marker end up on the last condition of the chain.
     */
    private XMLQueryTemplateConditionStmt current;

    /**
     * Constructor of the handler.
     *
     * @param mainHandler       The reference to the main handler.
     * @param statement         The current template statement definition of the condition.
     */
    public QueryConditionHandler(QueryFileHandler mainHandler, XMLQueryTemplateConditionStmt statement)
    {
        super(mainHandler, "template-if");

        this.statement = statement;
        this.current = statement;
    }

    /**
     * Checks for the expression property in an if-statement and throws an Exception if not found.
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

		String expression = attributes.getValue("condition");

        if (expression == null)
        {
        	throw new SAXException("Incomplete query statement 'template-if', attribute 'condition' missing.");
        }

        this.statement.setExpression(expression);
	}

	/**
     * Ends the parsing tag.
     *
     * @param uri
     * @param localName
     * @param qName
     * @throws SAXException
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		// The base end handling runs first. closeBranch then assigns the statements collected
		// since the last marker; with no branch markers at all, everything goes into the true
		// branch.
		super.endElement(uri, localName, qName);

        // assign the statement elements
        closeBranch();
	}

	/**
     * Handles the 'if-elseif' and 'if-else' branches and delegates other elements to the statements handler.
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
        // if-elseif and if-else act as markers. The statements collected so far close the open
        // branch before the chain moves on.
        if ("if-elseif".equals(localName))
        {
            // close the current branch
            closeBranch();

            // check for 'if-elseif' after 'if-else'
            if (current.getFalseBranch() != null)
            {
                // After an if-else, closeBranch has just filled the false branch. This check
                // relies on closeBranch running before it.
                throw new SAXException("Invalid query statement 'template-if', 'if-elseif' is not allowed after 'if-else'.");
            }

            // create, add and jump on branch
            XMLQueryTemplateConditionStmt elseif = new XMLQueryTemplateConditionStmt();
            // The new condition becomes the false branch of the current one. Later branches attach
            // to it.
            current.setFalseBranch(elseif);
            current = elseif;

            String expression = attributes.getValue("condition");

            if (expression == null)
            {
            	throw new SAXException("Incomplete query statement 'template-if', attribute 'condition' missing.");
            }

            this.current.setExpression(expression);


            // The marker gets a plain XMLHandler. Branch content is taken from this handler's
            // statements in closeBranch.
            XMLHandler handler = interceptSubHandler(new XMLHandler(getMainHandler(), elseif, "if-elseif"));
            handler.startElement(uri, localName, qName, attributes);
        }
        else if ("if-else".equals(localName))
        {
            // close the current branch
            closeBranch();

            // if-else creates no condition. The next closeBranch puts the following statements
            // into the current condition's false branch, because its true branch is already set.
            XMLHandler handler = interceptSubHandler(new XMLHandler(getMainHandler(), null, "if-else"));
            handler.startElement(uri, localName, qName, attributes);
        }
        else
        {
            super.startSubElement(uri, localName, qName, attributes);
        }
	}

    /** Informs the interceptor and assigns the collected statements to the open branch of the current condition. */
    private void closeBranch()
    {
        // The interceptor is told before the statements are assigned.
        QueryLoadInterceptor interceptor = getMainHandler().getInterceptor();
        if(interceptor != null)
        {
            interceptor.closeBranch(this);
        }

        // close current content branch of the condition
        XMLQueryTemplateStatementList branch = getStatements();

        // The first close on a condition fills its true branch. Any later close on the same
        // condition writes its false branch.
        if (current.getTrueBranch() == null)
        {
            current.setTrueBranch(branch);
        }
        else
        {
            current.setFalseBranch(branch);
        }
    }
}
