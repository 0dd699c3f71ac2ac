/*
 * Repeats a body statement list once per element of a parameter collection, inserting a separator
 * list between consecutive elements. The collection is looked up by iterator name and converted
 * with createIterator. Each element is then put under the alias name in a child parameter holder,
 * which both the body and the separator are interpreted against. A missing collection yields no
 * tokens, and an unsupported collection type fails. Interceptor callbacks mark the lookup, the
 * start and end of each loop entry, and the final token list.
 */
package com.cyrinor.beehive.core.internal.query.definition;

import com.cyrinor.beehive.core.capi.query.processor.QueryStatement;
import com.cyrinor.beehive.core.internal.query.ParameterHolder;
import com.cyrinor.beehive.core.internal.query.QueryImpl;
import com.cyrinor.beehive.core.internal.query.QueryInterpreterInterceptor;
import com.cyrinor.beehive.core.internal.query.QueryLoadInterceptor;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateLoopStmt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The statement for a loop handling.
 */
public class QueryTemplateLoopStmt extends QueryTemplateStatement {

    /**
     * This is the name of the iterator to use
     */
    private final String iteratorName;

    /**
     * This is the alias name to use
     */
    private final String aliasName;

    /**
     * This is the statement executed for each iteration of the enumerator identified by
     * {@link #iteratorName}.
     */
    private final QueryTemplateStatementList statement;

    /**
     * This is the separator used between any two iteration.
     */
    private final QueryTemplateStatementList separator;

    /**
     * The constructor.
     * 
     * @param xmlLoop
     * @param interceptor
     */
    public QueryTemplateLoopStmt(XMLQueryTemplateLoopStmt xmlLoop, QueryLoadInterceptor interceptor) {
        this.iteratorName = xmlLoop.getIterator();
        this.aliasName = xmlLoop.getAliasName();
        // Body and separator are built once here and reinterpreted on every iteration.
        this.statement = new QueryTemplateStatementList(xmlLoop.getStatement(), interceptor);
        this.separator = new QueryTemplateStatementList(xmlLoop.getSeparator(), interceptor);
    }

    /**
     * @see com.cyrinor.beehive.core.internal.query.definition.QueryTemplateStatement#interpret(com.cyrinor.beehive.core.internal.query.ParameterHolder,
     *      com.cyrinor.beehive.core.internal.query.QueryImpl)
     */
    @Override
    public List<QueryStatement.Token> interpret(ParameterHolder parameters, QueryImpl query) {

        // get iterator
        ArrayList<QueryStatement.Token> r = new ArrayList<QueryStatement.Token>();

        // A null result skips the loop entirely, so the statement contributes an empty token list.
        Object iteratorObject = parameters.getValue(this.iteratorName, Iterable.class);

        QueryInterpreterInterceptor interpreterInterceptor = query.getInterpreterInterceptor();
        if (null != interpreterInterceptor) {
            query.getInterpreterInterceptor().paramLookup(query, this, this.iteratorName, this.aliasName, iteratorObject);
        }

        if (iteratorObject != null) {

            // check/transform to iterator
            Iterator<?> iterator = QueryTemplateStatement.createIterator(iteratorObject);
            
            // Types createIterator does not accept, such as a String or a Map, end here with the
            // offending class name in the message.
            if (iterator == null) {
                throw new QueryTemplateExecutionException("Dictionary object for '"
                                                          + this.iteratorName
                                                          + "' is of an invalid iterator type: '"
                                                          + iteratorObject.getClass().getName()
                                                          + "'.");
            }

            // copy parameters to be able to override the dictionary object
            ParameterHolder aliasedParameters = parameters.createChild(this.iteratorName, iterator);

            // A plain Iterator parameter is used as-is and consumed, so interpreting the same
            // query again over that iterator produces no loop entries.
            while (iterator.hasNext()) {
                Object value = iterator.next();

                // set value in alias
                aliasedParameters.put(this.aliasName, value);

                if (null != interpreterInterceptor) {
                    interpreterInterceptor.loopEntry(query, this, this.aliasName, this.iteratorName, value);
                }

                // run statement
                r.addAll(this.statement.interpret(aliasedParameters, query));

                // run separator
                if (iterator.hasNext()) {
                    // The separator runs only when another element follows, with the alias still
                    // bound to the element just processed. For [1, 2, 3] this gives body,
                    // separator, body, separator, body: three bodies and two separators.
                    r.addAll(this.separator.interpret(aliasedParameters, query));
                }

                if (null != interpreterInterceptor) {
                    // endLoopEntry fires after the separator, so a loop entry's callbacks enclose
                    // both its body and its trailing separator.
                    interpreterInterceptor.endLoopEntry(query, this, this.aliasName, this.iteratorName);
                }
            }
        }

        if (null != interpreterInterceptor) {
            // Reported even when the collection was null, in which case the list is empty.
            interpreterInterceptor.interpreted(query, this, r);
        }

        return r;
    }
}
