/*
 * Splices the tokens of other query definitions into the current template. With a call target it
 * interprets that one query. Otherwise it interprets every query the current query lists for the
 * extension point, concatenating their tokens in list order. Each called query is loaded through
 * the current one, receives the call parameters as single values or as all string-keyed entries of
 * a map, and then has its first template interpreted. The result can optionally be wrapped in
 * begin and end comments. Interceptor callbacks report lookups, parameter sets, and the start and
 * end of each sub-query.
 */
package com.cyrinor.beehive.core.internal.query.definition;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.query.processor.QueryStatement;
import com.cyrinor.beehive.core.internal.query.ParameterHolder;
import com.cyrinor.beehive.core.internal.query.QueryImpl;
import com.cyrinor.beehive.core.internal.query.QueryStatementImpl;
import com.cyrinor.beehive.core.internal.query.QueryTemplateInterpreter;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateCallStmt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * If a call target is specified the statement only invoke or call other query statements (a statement
 * defined in a XML file) as defined in the query manager.
 *
 */
public class QueryTemplateCallStmt extends QueryTemplateStatement {

    /**
     * Invoke a statement by end with this target name 
     */
    private final String callTarget;

    /**
     * Invoke all statement who are defined in the invoke declaration for this extension point.
     * So all invoke declaration are included in the query at this point.
     */
    private final String callExtensionPoint;
    
    /**
     * Applied in list order to every loaded sub-query. Each entry must be a value parameter or a
     * parameter map, otherwise interpretation fails.
     */
    private final ArrayList<XMLQueryTemplateCallStmt.XMLCallParameter> callParameters;
    
    /**
     * Add a comment with name of the integrated template name into the query string.
     */
    public static boolean addIncludedTemplateComment = false;

    public QueryTemplateCallStmt(XMLQueryTemplateCallStmt xmlClass) {
        this.callTarget = xmlClass.getCallTarget();
        this.callExtensionPoint = xmlClass.getCallExtensionPoint();
        // Only setting both is rejected. With neither set, interpret takes the extension-point
        // path with a null name.
        if (this.callTarget != null && this.callExtensionPoint != null) {
            throw new IllegalArgumentException();
        }
        this.callParameters = xmlClass.getParameters();
    }

    /**
     * @see com.cyrinor.beehive.core.internal.query.definition.QueryTemplateStatement#interpret(com.cyrinor.beehive.core.internal.query.ParameterHolder, com.cyrinor.beehive.core.internal.query.QueryImpl)
     */
    @SuppressWarnings("resource")
    @Override
    public List<QueryStatement.Token> interpret(ParameterHolder parameters, QueryImpl query) {
        // A call target takes precedence and yields exactly one sub-query's tokens.
        if (this.callTarget != null) {
            final List<QueryStatement.Token> tokens = this.interpret(parameters, query, callTarget);
            if (null != query.getInterpreterInterceptor()) {
                query.getInterpreterInterceptor().interpreted(query, this, tokens);
            }
            
            return tokens;
        } 
        
        // An extension point with no listed queries gives an empty token list, which is still
        // reported to the interceptor.
        final ArrayList<QueryStatement.Token> tokens = new ArrayList<QueryStatement.Token>(0);
        final List<String> templates = query.getQueryExtensions(this.callExtensionPoint);
        for (String template : templates) {
            tokens.addAll(this.interpret(parameters, query, template));
        }
        if (null != query.getInterpreterInterceptor()) {
            query.getInterpreterInterceptor().interpreted(query, this, tokens);
        }
        return tokens;
    }

    private List<QueryStatement.Token> interpret(ParameterHolder parameters, QueryImpl query, String target) {

        // Sub-queries are resolved through the calling query; a name it cannot load aborts the
        // whole interpretation with that name in the message.
        QueryImpl subQuery = query.loadQuery(target);
        if (null == subQuery) {
            throw new QueryTemplateExecutionException("Could not load sub-query '" + target + "'");
        }

        // check processor name issue
        if (!subQuery.getQueryDefinition().getProcessorName().equals(query.getQueryDefinition().getProcessorName())) {
            // A processor mismatch only logs a warning; the sub-query is still interpreted and its
            // tokens are used.
            QueryDefinition subDef = subQuery.getQueryDefinition();
            QueryDefinition def = query.getQueryDefinition();
            Logger.warn(this, "The query {} with the processor {} calls the query {} with the different processor {}.", def.getId(), def.getProcessorName(), subDef.getId(), subDef.getProcessorName());
        }
        
        // ensure that all properties are copied into the sub query
        for (XMLQueryTemplateCallStmt.XMLCallParameter param : callParameters) {
            if (param instanceof XMLQueryTemplateCallStmt.XMLCallValueParameter) {
                XMLQueryTemplateCallStmt.XMLCallValueParameter valueParameter = (XMLQueryTemplateCallStmt.XMLCallValueParameter) param;
                // The value expression is evaluated against the caller's parameters, and the
                // result is set on the sub-query even when it is null.
                Object value = parameters.getValue(valueParameter.getValue(), Object.class);
                
                if (null != query.getInterpreterInterceptor()) {
                    query.getInterpreterInterceptor().paramLookup(query, this, valueParameter.getValue(), null, value);
                    query.getInterpreterInterceptor().paramSet(query, subQuery, this, valueParameter.getName(), valueParameter.getValue(), value);
                }
                
                subQuery.setParameter(valueParameter.getName(), value);
            } else if (param instanceof XMLQueryTemplateCallStmt.XMLCallParameterMap) {
                XMLQueryTemplateCallStmt.XMLCallParameterMap mapParameter = (XMLQueryTemplateCallStmt.XMLCallParameterMap) param;
                // The looked-up value is checked against Map below before its entries are copied.
                Object value = parameters.getValue(mapParameter.getMap(), Map.class);
                if (null != query.getInterpreterInterceptor()) {
                    query.getInterpreterInterceptor().paramLookup(query, this, mapParameter.getMap(), null, value);
                }
                
                // A null map copies nothing and is not an error.
                if (value != null) {
                    // add all entries of the map
                    if (!(value instanceof Map)) {
                        throw new QueryTemplateExecutionException("The value for '"
                                                                  + mapParameter.getMap()
                                                                  + "' in a template call is of type '"
                                                                  + value.getClass().getName()
                                                                  + "', but expected is a 'java.util.Map'.");
                    }
                    
                    Map<?,?> values = (Map)value;
                    for (Map.Entry<?, ?> ve : values.entrySet()) {
                        // Entries with a null key are skipped silently, while any other non-String
                        // key fails the call. For example, {"a"=1, null=2} sets only "a" on the
                        // sub-query.
                        if (ve.getKey() != null) {
                            if (!(ve.getKey() instanceof String)) {
                                throw new QueryTemplateExecutionException("A map for a call-addall statement must contain "
                                                                          + "only strings as keys, but the current map retrieved by '"
                                                                          + mapParameter.getMap()
                                                                          + "' does contain at least one object of type '"
                                                                          + ve.getKey().getClass().getName()
                                                                          + "'.");
                            }

                            if (null != query.getInterpreterInterceptor()) {
                                query.getInterpreterInterceptor()
                                     .paramSet(query, subQuery, this, (String) ve.getKey(),
                                               mapParameter.getMap(), ve.getValue());
                            }

                            subQuery.setParameter((String) ve.getKey(), ve.getValue());
                        }
                    }
                }
            } else {
                // A parameter of neither known type stops interpretation with an exception that
                // carries no message.
                throw new RuntimeException();
            }
        }

        if (null != query.getInterpreterInterceptor()) {
            query.getInterpreterInterceptor().subQueryAboutToBeInterpreted(query, subQuery);
        }

        List<QueryStatement.Token> tokens = null;
        // Only the first template of the called definition is interpreted; any further templates
        // are ignored here.
        QueryTemplate template = subQuery.getQueryDefinition().getTemplates().get(0);
        try {
            // The comment tokens are inserted into the returned list itself, at index 0 and at the
            // end.
            tokens = QueryTemplateInterpreter.interpret(template, subQuery).getTokens();
            if (addIncludedTemplateComment) {
                QueryStatementImpl.TokenImpl token = new QueryStatementImpl.TokenImpl();
                token.setQueryText("/* begin_query " + target + " */");
                tokens.add(0, token);
                
                token = new QueryStatementImpl.TokenImpl();
                token.setQueryText("/* end_query " + target + " */");
                tokens.add(token);
            }
        } finally {
            // Runs in finally, so subQueryInterpreted is reported even when interpretation throws,
            // and in that case with tokens still null.
            if (null != query.getInterpreterInterceptor()) {
                query.getInterpreterInterceptor().subQueryInterpreted(query, subQuery, tokens);
            }
        }

        return tokens;
    }
        
}
