package com.cyrinor.beehive.core.capi.query.processor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Exception which is thrown in case that the database rejected a query, e.g. because a text
 * search expands to too many terms (Oracle error DRG-51030). Unlike
 * {@link QueryExecutionException} it is checked, so callers can report the rejection to the
 * user.
 */
public class QueryRejectedException extends Exception {

    /**
     * Matches database error codes such as "DRG-51030" or "ORA-00942".
     */
    private static final Pattern ERROR_CODE = Pattern.compile("\\b[A-Z]{3}-\\d{5}\\b");

    /**
     * The database error code, or null if none is found.
     */
    private final String errorCode;

    /**
     * Constructor for QueryRejectedException.
     * 
     * @param originalException the exception of the rejected query execution
     */
    public QueryRejectedException(Throwable originalException) {
        super(originalException);
        String code = null;
        // The codes may be in the message of the exception or of its causes. A database reports
        // the most specific code last, e.g. "ORA-29902: ... ORA-20000: ... DRG-51030: ...", so
        // the last code found is kept.
        for (Throwable t = originalException; t != null; t = t.getCause()) {
            if (t.getMessage() != null) {
                Matcher m = ERROR_CODE.matcher(t.getMessage());
                while (m.find()) {
                    code = m.group();
                }
            }
        }
        this.errorCode = code;
    }

    /**
     * Returns the database error code that made the query be rejected.
     * 
     * @return the error code, e.g. "DRG-51030", or null if the cause names none
     */
    public String getErrorCode() {
        return errorCode;
    }
}
