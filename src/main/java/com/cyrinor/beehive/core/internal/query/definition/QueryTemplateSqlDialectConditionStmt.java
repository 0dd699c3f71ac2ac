package com.cyrinor.beehive.core.internal.query.definition;

import com.cyrinor.beehive.core.capi.jdbc.JDBCDataSourceMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.query.processor.QueryStatement;
import com.cyrinor.beehive.core.internal.jdbc.JDBCDataSourceMgrImpl;
import com.cyrinor.beehive.core.internal.query.ParameterHolder;
import com.cyrinor.beehive.core.internal.query.QueryImpl;
import com.cyrinor.beehive.core.internal.query.QueryInterpreterInterceptor;
import com.cyrinor.beehive.core.internal.query.QueryLoadInterceptor;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateSqlDialectConditionStmt;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * Could be used in a query template to support different sql dialects with different native sql statements.
 * 
 *
 */
public class QueryTemplateSqlDialectConditionStmt extends QueryTemplateStatement {
    
    /**
     * Set by NamingMgr.injectMembers in the constructor. If nothing is injected it stays null and
     * getSqlDialect falls back to the static dialect.
     */
    @Inject
    private JDBCDataSourceMgr sourceMgr;

    /**
     * This is the name of the sql dialect for which the statements should be appended.
     */
    private String sqlDialectName;

    /**
     * This is the statement list requested by sql dialect {@link #sqlDialectName}
     */
    private QueryTemplateStatementList sqlDialectSpecificStm;

    /**
     * Constructor, injects the data source manager.
     * @param stmt
     * @param interceptor
     */
    public QueryTemplateSqlDialectConditionStmt(XMLQueryTemplateSqlDialectConditionStmt stmt,
                                                QueryLoadInterceptor interceptor) {
        super();
        this.sqlDialectName = stmt.getSqlDialectName();
        this.sqlDialectSpecificStm = new QueryTemplateStatementList(stmt.getSqlDialectStm(), interceptor);
        NamingMgr.injectMembers(this);
    }

    /**
     * Adds content to token list if query is run with the sql dialect fitting with {@link #sqlDialectName}. 
     * 
     * @param parameters
     * @param query
     * @return the list of tokens extended with sql dialect specific tokens.
     */
    @Override
    public List<QueryStatement.Token> interpret(ParameterHolder parameters, QueryImpl query) {
        
        // Comparison is null-safe but case-sensitive, so "ansi" does not match "ANSI", unlike
        // QueryTemplate.matches.
        if (StringUtils.equals(this.sqlDialectName, this.getSqlDialect())) {
            List<QueryStatement.Token> tokens = this.sqlDialectSpecificStm.interpret(parameters, query);
            QueryInterpreterInterceptor interceptor = query.getInterpreterInterceptor();
            if (null != interceptor) {
                // The dialect is reported under the literal key "sqlDialectName", not a parameter
                // lookup.
                interceptor.paramLookup(query, this, "sqlDialectName", null, this.sqlDialectName);
                interceptor.interpreted(query, this, tokens);
            }
            return tokens;
        }
        
        // A non-matching dialect returns an immutable empty list and makes no interceptor call.
        return Collections.emptyList();
    }

    protected String getSqlDialect() {
        // Lookup order is the injected manager, then the static dialect, then "ANSI". A manager
        // value is used as returned, even when null.
        String result = "ANSI";
        
        if (sourceMgr != null) {
            result = sourceMgr.getSqlDialect();
        } else {
            String dialect = JDBCDataSourceMgrImpl.getStaticSqlDialect();
            if (dialect != null) {
                result = dialect;
            }
        }
        
        return result;
    }
    
}
