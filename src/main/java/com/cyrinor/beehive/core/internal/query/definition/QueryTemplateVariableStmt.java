/*
 * Looks up one template variable by its object path in the parameters and turns the value into a
 * single token. The mode is fixed at construction: either a custom processing hint with the value,
 * the value's string form placed into the query text, or the value bound as a parameter. An
 * interceptor on the query is told about the lookup first and the produced token second.
 */
package com.cyrinor.beehive.core.internal.query.definition;

import com.cyrinor.beehive.core.capi.query.processor.QueryStatement;
import com.cyrinor.beehive.core.internal.query.ParameterHolder;
import com.cyrinor.beehive.core.internal.query.QueryImpl;
import com.cyrinor.beehive.core.internal.query.QueryStatementImpl;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateVariableStmt;

import java.util.ArrayList;
import java.util.List;

public class QueryTemplateVariableStmt extends QueryTemplateStatement
{
    private final String objectPath;
    /**
     * Non-null only in custom processing mode, where it selects the first branch of interpret.
     */
    private String customProcessing;
    private boolean isTextProcessing;

    public QueryTemplateVariableStmt(XMLQueryTemplateVariableStmt stmt)
    {
        this.objectPath = stmt.getObjectPath();

        // Custom processing takes precedence. The query-text flag is read only when custom
        // processing is off, so isTextProcessing stays false in custom mode.
        if(stmt.isCustomProcessing())
        {
            this.customProcessing = stmt.getCustomProcessingHint();
        }
        else
        {
            this.customProcessing = null;
            this.isTextProcessing = stmt.isQueryText();
        }
    }

    @Override
    public List<QueryStatement.Token> interpret(ParameterHolder parameters, QueryImpl query)
    {
        ArrayList<QueryStatement.Token> tokens = new ArrayList<>(1);
        QueryStatementImpl.TokenImpl token = new QueryStatementImpl.TokenImpl();

        // The value is fetched as a plain Object on every call, so each interpretation sees the
        // current parameter value.
        Object value = parameters.getValue(objectPath, Object.class);

        if(this.customProcessing != null)
        {
            token.setCustomProcessingHint(this.customProcessing, value);
        }
        else if(this.isTextProcessing)
        {
            // String concatenation never throws on null: a null value becomes the text null, and a
            // value of 42 becomes the text 42.
            token.setQueryText("" + value);
        }
        else
        {
            // By default the value travels as a parameter value on the token instead of being
            // written into the query text.
            token.setParameterValue(value);
        }

        tokens.add(token);

        if(null != query.getInterpreterInterceptor())
        {
            // The lookup is reported before the produced token, in that order.
            query.getInterpreterInterceptor().paramLookup(query, this, this.objectPath, null, value);
            query.getInterpreterInterceptor().interpreted(query, this, tokens);
        }

        return tokens;
    }
}
