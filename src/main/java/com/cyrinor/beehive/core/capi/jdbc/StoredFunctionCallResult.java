package com.cyrinor.beehive.core.capi.jdbc;

import java.sql.SQLException;
import java.util.List;

/**
 * Wrapper object to return the result of a stored function call.<BR>
 * This object can finally be no more specific and contains only Objects.
 */
public class StoredFunctionCallResult extends StoredProcedureCallResult
{
    private Object result = null;

    public StoredFunctionCallResult(List<Object[]> resultRows, long duration, String output) {
        super(resultRows, duration, output);
        // The row list also becomes the result, so getResult returns the same List; the super
        // constructor marks the call successful.
        result = resultRows;
    }
    
    public StoredFunctionCallResult(Object result, long duration, String output)
    {
        this(result, duration, output, null);
    }
    
    public StoredFunctionCallResult(long duration, SQLException reason) {
        // With a null result the call counts as failed; success depends only on whether a result
        // is present.
        this(null, duration, null, reason);
    }
    
    /**
     * The call is treated as successful if a result is given.
     */
    public StoredFunctionCallResult(Object result, long duration, String output, SQLException reason) {
        super(null != result, duration, output, reason);
        this.result = result;
    }
    
    /**
     * returns the result
     */
    public Object getResult()
    {
        return result;
    }
}
