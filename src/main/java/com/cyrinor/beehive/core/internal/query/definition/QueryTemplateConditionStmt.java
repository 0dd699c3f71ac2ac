package com.cyrinor.beehive.core.internal.query.definition;

import com.cyrinor.beehive.core.capi.query.processor.QueryExecutionException;
import com.cyrinor.beehive.core.capi.query.processor.QueryStatement;
import com.cyrinor.beehive.core.internal.query.ParameterHolder;
import com.cyrinor.beehive.core.internal.query.QueryImpl;
import com.cyrinor.beehive.core.internal.query.QueryLoadInterceptor;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateConditionStmt;

import java.util.List;

/**
 * An {@link QueryTemplateStatement} that implements a condition with a true and a false branch.
 */
public class QueryTemplateConditionStmt extends QueryTemplateStatement {

    /**
     * This is the expression instantiated from the {@link XMLQueryTemplateConditionStmt#getExpression()}
     */
    private final String expression;

    /**
     * This is the statement run, if {@link #expression} resolves to <tt>true</tt>.
     */
    private final QueryTemplateStatementList trueBranch;

    /**
     * This is the statement run, if {@link #expression} resolves to <tt>false</tt>.
     */
    private final QueryTemplateStatementList falseBranch;

    /**
     * The constructor.
     * 
     * @param xmlClass
     * @param interceptor
     */
    public QueryTemplateConditionStmt(XMLQueryTemplateConditionStmt xmlClass, QueryLoadInterceptor interceptor) {
        // Both branches are built at load time, although only one of them runs per interpretation.
        this.expression = xmlClass.getExpression();
        this.trueBranch = new QueryTemplateStatementList(xmlClass.getTrueBranch(), interceptor);
        this.falseBranch = new QueryTemplateStatementList(xmlClass.getFalseBranch(), interceptor);
    }

    /**
     * @see com.cyrinor.beehive.core.internal.query.definition.QueryTemplateStatement#interpret(com.cyrinor.beehive.core.internal.query.ParameterHolder,
     *      com.cyrinor.beehive.core.internal.query.QueryImpl)
     */
    @Override
    public List<QueryStatement.Token> interpret(ParameterHolder parameters, QueryImpl query) {

        // A null object becomes false
        Object value = parameters.getValue(this.expression, Boolean.class);
        // An undefined expression selects the false branch.
        if (value == null) {
            value = Boolean.FALSE;
        }

        List<QueryStatement.Token> branchTokens = null;
        try {
            // A non-Boolean value skips both branches and falls through to the exception after the
            // finally block.
            if (value instanceof Boolean) {

                // Interpret the appropriate branch
                if (((Boolean) value)) {
                    // The assignment inside the return lets the finally block report the branch
                    // tokens.
                    return branchTokens = this.trueBranch.interpret(parameters, query);
                }

                return branchTokens = this.falseBranch.interpret(parameters, query);
            }
        } finally {
            // This runs on every path, including failures. branchTokens is still null when the
            // value was not Boolean or the branch threw.
            if (null != query.getInterpreterInterceptor()) {
                query.getInterpreterInterceptor()
                    .paramLookup(query, this, this.expression, null, value);
                query.getInterpreterInterceptor().interpreted(query, this, branchTokens);
            }
        }

        // Throw exception, if we don't have a boolean result
        throw new QueryExecutionException("The expression '" + this.expression
                                          + "' did not evaluate to a boolean but to " + value);
    }
}
