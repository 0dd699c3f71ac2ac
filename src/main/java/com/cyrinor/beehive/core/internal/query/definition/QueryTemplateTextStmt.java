/*
 * Holds one literal piece of query text taken from the template. Interpreting it emits that text
 * as a single token and reports the token list to the query's interpreter interceptor when one is
 * set.
 */
package com.cyrinor.beehive.core.internal.query.definition;

import com.cyrinor.beehive.core.capi.query.processor.QueryStatement;
import com.cyrinor.beehive.core.internal.query.ParameterHolder;
import com.cyrinor.beehive.core.internal.query.QueryImpl;
import com.cyrinor.beehive.core.internal.query.QueryStatementImpl;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateTextStmt;

import java.util.ArrayList;
import java.util.List;

public class QueryTemplateTextStmt extends QueryTemplateStatement
{
    private final String text;
    
    public QueryTemplateTextStmt(XMLQueryTemplateTextStmt stmt)
    {
        // Reads the text once at construction. interpret uses this stored copy and never goes back
        // to the XML object.
        this.text = stmt.getText();
    }

    public String getText()
    {
        return this.text;
    }
    
    @Override
    public List<QueryStatement.Token> interpret(ParameterHolder parameters, QueryImpl query)
    {
        // Capacity is one because exactly one token is produced. The parameters are not consulted
        // for plain text.
        ArrayList<QueryStatement.Token> tokens = new ArrayList<>(1);
        QueryStatementImpl.TokenImpl token = new QueryStatementImpl.TokenImpl();
        token.setQueryText(this.text);
        tokens.add(token);

        // The interceptor is optional on the query. When present, it receives the same list object
        // that is returned to the caller.
        if(null != query.getInterpreterInterceptor())
        {
            query.getInterpreterInterceptor().interpreted(query, this, tokens);
        }

        return tokens;
    }

    @Override
    public String toString()
    {
        return "QueryTemplateTextStmt [text=" + text + "]";
    }
    
    
}
