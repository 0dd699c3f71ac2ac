/*
 * Unchecked exception raised when turning a query template into tokens fails, for example when a
 * called sub-query cannot be loaded or a loop or call parameter has an unsupported type. Its four
 * constructors pass their arguments straight to RuntimeException.
 */
package com.cyrinor.beehive.core.internal.query.definition;

/**
 * Exception raised when interpreting a query template fails.
 */
@SuppressWarnings("serial")
public class QueryTemplateExecutionException extends RuntimeException {

    public QueryTemplateExecutionException() {
        super();
    }

    public QueryTemplateExecutionException(String message) {
        super(message);
    }

    public QueryTemplateExecutionException(Throwable cause) {
        super(cause);
    }

    public QueryTemplateExecutionException(String message, Throwable cause) {
        super(message, cause);
    }
}
