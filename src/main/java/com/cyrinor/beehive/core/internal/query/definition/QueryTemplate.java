/*
 * Top-level statement list of a query definition, which adds a result type and an SQL dialect read
 * from XML. The constructor maps the type string to one of the TYPE constants and defaults a
 * missing dialect to ANSI. matches compares that dialect case-insensitively against the requested
 * ones. interpret wraps the inherited list interpretation in aboutToBeInterpreted and interpreted
 * callbacks when the query has an interpreter interceptor.
 */
package com.cyrinor.beehive.core.internal.query.definition;

import com.cyrinor.beehive.core.capi.query.processor.QueryStatement;
import com.cyrinor.beehive.core.internal.query.ParameterHolder;
import com.cyrinor.beehive.core.internal.query.QueryImpl;
import com.cyrinor.beehive.core.internal.query.QueryLoadInterceptor;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplate;

import java.util.List;
import java.util.Optional;

/**
 * This class represents the definition of a query statement. There are different types of queries
 * as defined by the TYPE_* constants.
 */
public class QueryTemplate extends QueryTemplateStatementList {

    /**
     * Result kind of the template, chosen from the XML type attribute; a missing attribute gives
     * TYPE_NONE.
     */
    public final static int TYPE_NONE = 0;
    public final static int TYPE_COUNT = 1;
    public final static int TYPE_OBJECTS = 2;
    public final static int TYPE_COUNTEDOBJECTS = 3;
    
    private int type;
    private String sqlDialect;

    public QueryTemplate(XMLQueryTemplate xmlDefinition, QueryLoadInterceptor interceptor) throws QueryValidationException {
        // The superclass builds the statement list first, so an unsupported type is rejected only
        // after the statements have been constructed.
        super(xmlDefinition, interceptor);

        // The dialect is stored as written, with no case change; only a missing value becomes
        // "ANSI".
        sqlDialect = Optional.ofNullable(xmlDefinition.getSqlDialect()).orElse("ANSI");

        // The comparisons are case-sensitive, so "Count" is rejected as unsupported.
        String xmlType = xmlDefinition.getType();
        if (xmlType == null) {
            this.type = QueryTemplate.TYPE_NONE;
        } else if ("count".equals(xmlType)) {
            this.type = QueryTemplate.TYPE_COUNT;
        } else if ("objects".equals(xmlType)) {
            this.type = QueryTemplate.TYPE_OBJECTS;
        } else if ("countedobjects".equals(xmlType)) {
            this.type = QueryTemplate.TYPE_COUNTEDOBJECTS;
        } else {
            throw new QueryValidationException("Unsupported query template type '" + xmlType + "'.");
        }
    }
    
    /**
     * @return the one of the {@link QueryTemplate TYPE_*} constants.
     */
    public int getType() {
        return this.type;
    }

    /**
     * Gets the sql dialect.
     */
    public String getSqlDialect() {
        return this.sqlDialect;
    }

    /**
     * Checks if the given sql dialect is matching. Without a given dialect, ANSI is expected.
     */
    public boolean matches(String... sqlDialect) {
        
        // With no arguments or a null array, the result is true only when the template's own
        // dialect is ANSI in any letter case, such as "ansi".
        if (sqlDialect == null || sqlDialect.length == 0) {
            return "ANSI".equalsIgnoreCase(getSqlDialect());
        }
        
        boolean matches = false;
        // Returns on the first case-insensitive hit. Dialect "Oracle" with matches("mssql",
        // "ORACLE") becomes true at the second element; a null element never matches.
        for (String dialect : sqlDialect) {
            if (getSqlDialect().equalsIgnoreCase(dialect)) {
                matches = true;
                break;
            }
        }
        
        return matches;
    }

    @Override
    public List<QueryStatement.Token> interpret(ParameterHolder parameters, QueryImpl query) {

        if (null != query.getInterpreterInterceptor()) {
            query.getInterpreterInterceptor().aboutToBeInterpreted(query, this);
        }

        List<QueryStatement.Token> tokens = super.interpret(parameters, query);

        if (null != query.getInterpreterInterceptor()) {
            // Passes null in place of a statement, whereas the statement classes pass themselves
            // when reporting their tokens.
            query.getInterpreterInterceptor()
                .interpreted(query, null, tokens);
        }

        return tokens;
    }
    
    @Override
    public String toString() {
        String typeStr = "undefined";
        switch(this.type) {
            case TYPE_NONE: {
                typeStr = "none"; 
                break;
            }
            case TYPE_COUNT: {
                typeStr = "count"; 
                break;
            }
            case TYPE_OBJECTS: {
                typeStr = "objects"; 
                break;
            }
            case TYPE_COUNTEDOBJECTS: {
                typeStr = "countedobjects"; 
                break;
            }
            default: { break; }
        }
        // Example: a count template without a dialect prints "Type: count, SQL-Dialect: ANSI".
        return "Type: " + typeStr + ", SQL-Dialect: " + this.sqlDialect;
    }
}
