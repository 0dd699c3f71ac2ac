package com.cyrinor.beehive.core.capi.query.processor;

/**
 * Interface for a query parameter handler.
 */
public interface QueryParameterHandler {

    /**
     * Process the given parameter.
     * @param parameter the parameter to process.
     * @return the processed parameter.
     */
    public Object process(Object parameter);

}
