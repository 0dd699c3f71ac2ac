package com.cyrinor.beehive.core.internal.query.definition.xml.loader;

import com.cyrinor.beehive.core.internal.query.QueryLoadInterceptor;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateCallStmt;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateCommentStmt;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateConditionStmt;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateLoopStmt;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateSqlDialectConditionStmt;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateStatementList;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateTextStmt;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateVariableStmt;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles an XML element that holds query template statements: text, template-variable,
 * template-if, template-loop, template-call, template-comment and sql-dialect. Each statement is
 * appended to the statement list of the handler.
 *
 */
public class QueryStatementsHandler extends XMLHandler
{
    /**
     * The list that receives the statements.
     */
    private XMLQueryTemplateStatementList statements;

    /**
     * The text read since the last statement element.
     */
    private StringBuilder text = new StringBuilder();

    /**
     * Constructor of the handler, the statements are collected in a new list.
     *
     * @param mainHandler The reference to the main handler.
     * @param elementName The local name of the handled element.
     */
    public QueryStatementsHandler(QueryFileHandler mainHandler, String elementName)
    {
        this(mainHandler, elementName, new XMLQueryTemplateStatementList());
    }

    /**
     * Constructor of the handler.
     *
     * @param mainHandler The reference to the main handler.
     * @param elementName The local name of the handled element.
     * @param statements The list to receive the statements.
     */
    public QueryStatementsHandler(QueryFileHandler mainHandler, String elementName, XMLQueryTemplateStatementList statements)
    {
        super(mainHandler, statements, elementName);

        this.statements = statements;
    }

    /**
     * Returns the statements collected so far, and collects the following statements in a new list.
     *
     * @return The list of the statements collected since the last call.
     */
    public XMLQueryTemplateStatementList getStatements()
    {
        addText();
        XMLQueryTemplateStatementList result = this.statements;
        this.statements = new XMLQueryTemplateStatementList();
        return result;
    }

    /**
     * Collects the text as a text statement.
     *
     * @param ch
     * @param start
     * @param length
     * @throws SAXException
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        QueryLoadInterceptor interceptor = getMainHandler().getInterceptor();
        if (interceptor != null)
        {
            interceptor.textParsing(this, ch, start, length);
        }
        this.text.append(ch, start, length);
    }

    /**
     * Creates the statement of a statement element and the handler of the element.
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
        addText();

        if ("template-variable".equals(localName))
        {
            String value = attributes.getValue("value");
            if (value == null)
            {
                throw new SAXException("Incomplete query statement 'template-variable', attribute 'value' missing.");
            }
            String processing = attributes.getValue("processing");

            XMLQueryTemplateVariableStmt statement = new XMLQueryTemplateVariableStmt();
            statement.setObjectPath(value);
            // a variable without processing attribute is a bind variable
            statement.setProcessing(processing == null ? XMLQueryTemplateVariableStmt.BIND : processing);
            this.statements.append(statement);
            XMLHandler handler = interceptSubHandler(new XMLHandler(getMainHandler(), statement, "template-variable"));
            handler.startElement(uri, localName, qName, attributes);
        }
        else if ("template-if".equals(localName))
        {
            XMLQueryTemplateConditionStmt statement = new XMLQueryTemplateConditionStmt();
            this.statements.append(statement);
            QueryConditionHandler handler = interceptSubHandler(new QueryConditionHandler(getMainHandler(), statement));
            handler.startElement(uri, localName, qName, attributes);
        }
        else if ("template-loop".equals(localName))
        {
            XMLQueryTemplateLoopStmt statement = new XMLQueryTemplateLoopStmt();
            this.statements.append(statement);
            QueryLoopHandler handler = interceptSubHandler(new QueryLoopHandler(getMainHandler(), statement));
            handler.startElement(uri, localName, qName, attributes);
        }
        else if ("template-call".equals(localName))
        {
            XMLQueryTemplateCallStmt statement = new XMLQueryTemplateCallStmt();
            this.statements.append(statement);
            QueryCallHandler handler = interceptSubHandler(new QueryCallHandler(getMainHandler(), statement));
            handler.startElement(uri, localName, qName, attributes);
        }
        else if ("template-comment".equals(localName))
        {
            XMLQueryTemplateCommentStmt statement = new XMLQueryTemplateCommentStmt();
            this.statements.append(statement);
            CommentHandler handler = interceptSubHandler(new CommentHandler(getMainHandler(), statement));
            handler.startElement(uri, localName, qName, attributes);
        }
        else if ("sql-dialect".equals(localName))
        {
            String name = attributes.getValue("name");
            if (name == null)
            {
                throw new SAXException("Incomplete query statement 'sql-dialect', attribute 'name' missing.");
            }
            XMLQueryTemplateSqlDialectConditionStmt statement = new XMLQueryTemplateSqlDialectConditionStmt();
            XMLQueryTemplateStatementList list = new XMLQueryTemplateStatementList();
            statement.setSqlDialectName(name);
            statement.setSqlDialectStm(list);
            this.statements.append(statement);
            QueryStatementsHandler handler = interceptSubHandler(new QueryStatementsHandler(getMainHandler(), "sql-dialect", list));
            handler.startElement(uri, localName, qName, attributes);
        }
        else
        {
            throw new SAXException("Unexpected element: " + localName);
        }
    }

    /**
     * Ends the element; the remaining text becomes the last statement.
     *
     * @param uri
     * @param localName
     * @param qName
     * @throws SAXException
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        addText();
        super.endElement(uri, localName, qName);
    }

    /**
     * Appends the text read since the last statement as a text statement.
     */
    private void addText()
    {
        if (this.text.length() == 0)
        {
            return;
        }
        XMLQueryTemplateTextStmt statement = new XMLQueryTemplateTextStmt();
        statement.setText(this.text.toString());
        this.text.setLength(0);
        this.statements.append(statement);

        QueryLoadInterceptor interceptor = getMainHandler().getInterceptor();
        if (interceptor != null)
        {
            interceptor.textAdded(statement, this);
        }
    }

    /**
     * Handles the template-comment element, whose text is the comment.
     */
    private static class CommentHandler extends XMLHandler
    {
        private XMLQueryTemplateCommentStmt statement;

        private StringBuilder comment = new StringBuilder();

        CommentHandler(QueryFileHandler mainHandler, XMLQueryTemplateCommentStmt statement)
        {
            super(mainHandler, statement, "template-comment");
            this.statement = statement;
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException
        {
            this.comment.append(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException
        {
            super.endElement(uri, localName, qName);
            this.statement.setText(this.comment.toString());
        }
    }
}
