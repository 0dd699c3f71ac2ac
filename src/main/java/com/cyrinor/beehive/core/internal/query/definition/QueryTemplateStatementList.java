/*
 * Turns a parsed XML template statement list into runtime template statements, and later expands
 * those statements into query tokens. Construction looks at the concrete type of each XML
 * statement and creates the matching QueryTemplate*Stmt in document order. Each converted pair is
 * reported to the optional load interceptor as it is added. XML comment statements are dropped,
 * and any unknown type stops construction. interpret asks each statement for its tokens in list
 * order and joins them, so the tokens follow the template's order.
 */
package com.cyrinor.beehive.core.internal.query.definition;

import com.cyrinor.beehive.core.capi.query.processor.QueryStatement;
import com.cyrinor.beehive.core.internal.query.ParameterHolder;
import com.cyrinor.beehive.core.internal.query.QueryImpl;
import com.cyrinor.beehive.core.internal.query.QueryLoadInterceptor;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateCallStmt;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateCommentStmt;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateConditionStmt;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateLoopStmt;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateSqlDialectConditionStmt;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateStatement;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateStatementList;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateTextStmt;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateVariableStmt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QueryTemplateStatementList
{
    /**
     * Holds the runtime statements in the same order as the XML source. The list is filled during
     * construction and read by interpret.
     */
    private ArrayList<QueryTemplateStatement> statements = new ArrayList<>();

    /**
     * Optional. It is null when the one-argument constructor is used, and then addStatement makes
     * no callbacks and the nested statements get null.
     */
    private QueryLoadInterceptor interceptor;

    public QueryTemplateStatementList(XMLQueryTemplateStatementList statementList)
    {
        this(statementList, null);
    }

    public QueryTemplateStatementList(XMLQueryTemplateStatementList statementList, QueryLoadInterceptor interceptorParam)
    {
        // Must be set before initializeStatements runs, because addStatement and the nested
        // statement constructors read this field during conversion.
        this.interceptor = interceptorParam;

        initializeStatements(statementList);
    }

    /**
     * Appends first and notifies second, so the interceptor sees a statement that is already in
     * the list. Without an interceptor this only appends.
     */
    protected void addStatement(XMLQueryTemplateStatement xmlStatement, QueryTemplateStatement queryStatement)
    {
        statements.add(queryStatement);

        if(interceptor != null)
        {
            interceptor.xmlDataConverted(xmlStatement, queryStatement);
        }
    }

    protected void initializeStatements(XMLQueryTemplateStatementList xmlTemplateStatementList)
    {
        // A null XML list gives an empty statement list, and interpret then returns an empty token
        // list.
        if(xmlTemplateStatementList == null)
        {
            return;
        }

        List<XMLQueryTemplateStatement> xmlStatements = xmlTemplateStatementList.getStatements();


        // The checks run in order and the first matching instanceof wins. An XML object matching
        // more than one listed type is therefore converted as the earliest match.
        for(XMLQueryTemplateStatement xmlStatement : xmlStatements)
        {
            if(xmlStatement instanceof XMLQueryTemplateTextStmt)
            {
                addStatement(
                                xmlStatement, 
                                new QueryTemplateTextStmt((XMLQueryTemplateTextStmt) xmlStatement));
            }
            else if(xmlStatement instanceof XMLQueryTemplateVariableStmt)
            {
                addStatement(
                                xmlStatement, 
                                new QueryTemplateVariableStmt((XMLQueryTemplateVariableStmt) xmlStatement));
            }
            else if(xmlStatement instanceof XMLQueryTemplateConditionStmt)
            {
                // Condition, loop and SQL dialect statements also receive the interceptor. Text,
                // variable and call statements are built from the XML object alone.
                addStatement(
                                xmlStatement, 
                                new QueryTemplateConditionStmt((XMLQueryTemplateConditionStmt) xmlStatement, interceptor));
            }
            else if(xmlStatement instanceof XMLQueryTemplateLoopStmt)
            {
                addStatement(
                                xmlStatement, 
                                new QueryTemplateLoopStmt((XMLQueryTemplateLoopStmt) xmlStatement, interceptor));
            }
            else if(xmlStatement instanceof XMLQueryTemplateCallStmt)
            {
                addStatement(
                                xmlStatement, 
                                new QueryTemplateCallStmt((XMLQueryTemplateCallStmt) xmlStatement));
            }
            else if(xmlStatement instanceof XMLQueryTemplateSqlDialectConditionStmt)
            {
                addStatement(
                                xmlStatement, 
                                new QueryTemplateSqlDialectConditionStmt((XMLQueryTemplateSqlDialectConditionStmt) xmlStatement, interceptor));
            }
            else if (xmlStatement instanceof XMLQueryTemplateCommentStmt)
            {
                // Ignore and skip comment statements
            }
            else
            {
                // An unhandled XML statement type aborts the whole conversion with an unchecked
                // exception that names its class, so no statement is skipped unnoticed.
                throw new RuntimeException("Missed type: " + xmlStatement.getClass().getName());
            }
        }
    }

    /**
     * Passes the same parameters and query to every statement. It builds a new token list on each
     * call, so the result is never shared with earlier calls.
     */
    public List<QueryStatement.Token> interpret(ParameterHolder parameters, QueryImpl query)
    {
        ArrayList<QueryStatement.Token> tokens = new ArrayList<>();

        Iterator<QueryTemplateStatement> iterator = statements.iterator();
        while (iterator.hasNext())
        {
            QueryTemplateStatement stmt = iterator.next();
            // Each statement's tokens are appended after those of all earlier statements, which
            // keeps template order in the result.
            tokens.addAll(stmt.interpret(parameters, query));
        }
        return tokens;
    }
}
