package com.cyrinor.beehive.core.capi.query.processor;

import com.cyrinor.beehive.core.capi.query.Query;

import java.util.List;

/**
 * A query statement is a creater from a query object and represents the statement which is send to the database.
 */
public interface QueryStatement {

    /**
     * A query statement is parsed into a list of tokens, which represent the content of the
     * statement.
     */
    public List getTokens();
    
    /**
     * The original query is used to get access to the context information
     * for a statement object.
     * 
     * @return Query
     */
    public Query getQuery();
    
    /**
     * Token inside of a query statement.
     */
    public interface Token {
        
        /**
         * Returns true, if the token is a query text portion, which can be extracted
         * by a call to getQueryText().
         * @return boolean
         */
        public boolean isQueryText();
        
        /**
         * Returns the query text portion of the token.
         * @return String
         */
        public String getQueryText();
        
        /**
         * Returns true, if the token is a parameter, which can be extracted by
         * calling getParameterValue().
         * @return boolean
         */
        public boolean isParameter();
        
        /**
         * Returns the parameter value of the token.
         * @return Object
         */
        public Object getParameterValue();
        
        /**
         * Returns true, if the token needs custom processing.
         * @return boolean
         */
        public boolean isCustomProcessing();
        
        /**
         * Returns the custom processing hint of the parameter.
         * @return String
         */
        public String getCustomProcessingHint();
        
        /**
         * Returns the custom object.
         * @return Object
         */
        public Object getCustomObject();
    }
    
}
