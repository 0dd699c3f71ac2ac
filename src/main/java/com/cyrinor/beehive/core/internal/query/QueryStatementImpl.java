package com.cyrinor.beehive.core.internal.query;

import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.processor.QueryStatement;

import java.util.List;

/**
 * The implementation of a {@link QueryStatement}. This class is used by query
 * processor implementations.
 */
public class QueryStatementImpl implements QueryStatement {
    
    /**
     * The list is stored as passed and not copied, so later changes to it are visible here.
     */
    private List<Token> tokens;
    private Query query;

    /**
     * Creates the statement with the given query and list of tokens. 
     */
    public QueryStatementImpl(Query query, List<Token> tokens) {
        this.tokens = tokens;
        this.query = query;
    }
    /** 
     * {@inheritDoc}
     */
    public List<Token> getTokens() {
        return tokens;
    }
    /** 
     * {@inheritDoc}
     */
    public Query getQuery() {
        return query;
    }

    /** 
     * The implementation of a {@link QueryStatement.Token} used by query
     * processors.
     */
    public static class TokenImpl implements Token  {
        /**
         * The type codes are mutually exclusive. The default 0 matches none, so a new token
         * answers false to all three type checks.
         */
        private static final int TEXT = 1;
        private static final int BIND = 2;
        private static final int CUSTOM = 3;
        
        private String text = null;
        private Object value = null;
        /**
         * Package-private, so classes in this package can set the type without a setter.
         */
        int type;
        
        /** 
         * {@inheritDoc}
         */
        public boolean isQueryText() {
            return type == TEXT;
        }
        /** 
         * {@inheritDoc}
         */
        public String getQueryText() {
            return text;
        }
        /** 
         * {@inheritDoc}
         */
        public boolean isParameter() {
            return type == BIND;
        }
        /** 
         * {@inheritDoc}
         */
        public Object getParameterValue() {
            return value;
        }
        /**
         * Sets the normal query text.  
         */
        public void setQueryText(String text) {
            // Each setter switches the type but leaves the other field in place. For example,
            // setQueryText after setParameterValue keeps the old value.
            type = TEXT;
            this.text = text;
        }
        /**
         * Sets a query parameter.
         */
        public void setParameterValue(Object value) {
            type = BIND;
            this.value = value;
        }
        /**
         * Sets custom processing information for this token.
         */
        public void setCustomProcessingHint(String hint, Object value) {
            // The hint shares the text field and the object shares the value field. So
            // getQueryText returns the hint too, and getParameterValue returns the custom object.
            type = CUSTOM;
            this.text = hint;
            this.value = value;
        }
         /** 
         * {@inheritDoc}
         */
        public boolean isCustomProcessing() {
            return type == CUSTOM;
        }
        /** 
         * {@inheritDoc}
         */
        public String getCustomProcessingHint() {
            return text;
        }
        /** 
         * {@inheritDoc}
         */
        public Object getCustomObject() {
            return value;
        }
        
        /**
         * Returns a string only for debugging. 
         */
        public String toString() {
            return "TokenImpl [text=" + text + ", value=" + value + ", type=" + type + "]";
        }
    }
    
    /**
     * Returns a string only for developer debugging. 
     */
    public String toString() {
        return "QueryStatementImpl [tokens=" + tokens + ", query=" + query + "]";
    }
}
