package com.cyrinor.beehive.core.capi.query.processor;

import com.cyrinor.beehive.foundation.util.ConHashMap;

/**
 * Abstract implementation of a query processor.
 */
public abstract class AbstractQueryProcessor implements QueryProcessor {

    /**
     * Concurrent map with the specialized QueryParameterHandler.
     */
    private ConHashMap parameterHandlers = new ConHashMap();
    
    /**
     * Returns a QueryParameterHandler, which can process the parameter.
     * @param processing the name of the processing hint.
     * @return the registered handler or <code>null</code>
     */
    public QueryParameterHandler getParameterHandler(String processing) {
        // The map is private and filled only by addParemeterHandler, so this cast always holds. An
        // unknown hint yields null.
        return (QueryParameterHandler)this.parameterHandlers.get(processing);
    }
    
    public void addParemeterHandler(String processing, QueryParameterHandler handler) {
        this.parameterHandlers.put(processing, handler);
    }

}
