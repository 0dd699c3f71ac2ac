/*
 * Runs one stored procedure repeatedly, once per value or row of values taken from iterators that
 * the pipeline dictionary holds under each configured parameter name. init must run first, because
 * it loads the procedure name, the parameter definitions and the null policy that execute relies
 * on. execute collects one iterator per definition and then uses either the single-iterator loop
 * or the lockstep loop, which zips the iterators into rows by position. Each value or row is
 * converted to bind values and passed to the inherited procedure call. An SQLException is logged
 * and returns PIPELET_ERROR, while iterators of unequal length are only logged and end the loop.
 */
package com.cyrinor.beehive.core.pipelet.database;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This pipelet represents the stored procedure call with iteration over input parameters.
 *
 */
public class ExecuteStoredProcedureLoop
extends ExecuteStoredProcedure
{
	/**
	 * Default constructor...
	 *
	 */
	public ExecuteStoredProcedureLoop()
	{
	}

	/**
	 * Initialize this pipelet. Initialize the stored procedure name, the parameter
     * definitions and the null parameter policy.
     *
     * @throws PipelineInitializationException Exception during initialisation...
     */
    public void init()
    throws PipelineInitializationException, SystemException
    {
        initStoredProcedureName();
        initParameterDefinition();
        // Rejected here because both execution paths read values from at least one iterator.
        if (getParameterDefinitions().isEmpty())
        {
            throw new PipelineInitializationException("Illegal parameter definition.");
        }
        initAllowNullParameter();
    }

    /**
     * The real work is done here.
     *
     * @return constant value.
     * @throws SystemException Exception during execution...
     * @throws PipeletExecutionException Exception during execution...
     */
    public int execute(PipelineDictionary pipelineDictionary)
    throws SystemException, PipeletExecutionException
    {
    	// The list holds one iterator per definition in definition order, so index i pairs with
    	// getParameterDefinition(i). A missing dictionary entry aborts the run before any
    	// procedure call.
    	List parameterIterators = getParameterIterators(pipelineDictionary);
    	try
    	{
    		if (isSingleParameter(parameterIterators))
    		{
    			executeStoredProcedure((Iterator) parameterIterators.get(0));
    		}
    		else
    		{
    			executeStoredProcedure(parameterIterators);
    		}
    		// Also reached after a synchronization error in the multi-parameter path, because that
    		// error is only logged and nothing is thrown.
    		return PIPELET_NEXT;
    	}
    	catch(SQLException e)
    	{
    		Logger.log(LogScope.ERROR, "core", 
				this, "core.Exception", e);
    		// Calls made before the failing one have already been executed, and any values left in
    		// the iterators stay unread.
    		return PIPELET_ERROR;  	
    	}
    }
    
    private void executeStoredProcedure(Iterator parameterIterator)
    throws SQLException
    {
    	SPParameter parameterDefinition = getParameterDefinition(0);
    	// One array is reused for every call, and each pass overwrites slot 0 before executing.
    	Object[] parameterObjectArray = new Object[1];
    	while (parameterIterator.hasNext())
    	{
    		Object parameter = parameterIterator.next();
	    	if (parameter == null)
	    	{
            	// When nulls are disallowed the value is skipped. For example, values [5, null, 7]
            	// lead to two calls, bound with the converted 5 and 7.
            	if (!allowNullParameter())
            	{
                	Logger.log(LogScope.WARN, "core", 
                			this, "core.Warning", 
                			"Ignore null parameter. Will not execute procedure " + 
                					getStoredProcedureName() + 
                					" for this parameter.");
                	// jump to next element
                	continue;
            	}
            	// handle the null parameter here
            	parameterObjectArray[0] = null;
	    	}
	    	else
	    	{
	    		parameterObjectArray[0] = convert2BindValue(parameter, parameterDefinition);
	    	}
	        // bind values set, execute the stored procedure
            executeStoredProcedure(createProcedureCallForBinds(), parameterObjectArray);
    	}
    }
    
    /**
     * Zips the iterators into rows, where row k holds the k-th value of each iterator. For A=[1,2]
     * and B=[x,y] it calls with {1,x} and then {2,y}. On the third pass A is exhausted, B is
     * exhausted too, so done is set and no call is made.
     */
    private void executeStoredProcedure(List parameterIterators)
    throws SQLException
    {
    	int numParameters = parameterIterators.size();
    	Object[] parameterObjectArray = null;
    	boolean done = false;
    	boolean error = false;
    	while (!done && !error)
    	{
    		parameterObjectArray = new Object[getParameterDefinitions().size()];
	    	for (int i=0; i<numParameters && !done; ++i)
	    	{
	    		Iterator parameterIterator= (Iterator)parameterIterators.get(i);
	    		if (parameterIterator.hasNext())
	    		{
	    			SPParameter parameterDefinition = getParameterDefinition(i);
	    	    	Object parameter = parameterIterator.next();
	    	        if (parameter == null)
	    	        {
	    	            // handle null parameter
	    	            if (!allowNullParameter())
	    	            {
	    	                // ignore this parameter
	    	                Logger.log(LogScope.WARN, "core", 
	    	                		this, "core.Warning", 
		                			"Ignore null parameter. Will not execute procedure " + 
		                					getStoredProcedureName() + 
		                					" for this parameter.");
	    	                // skip the remaining iterators' values of this row to keep them in step
	    	                if (!synchronizeParameterIterators(parameterIterators, i))
	    	                {
	    	                	logSynchronizationError();
	    	                    // A later iterator ran out while the row was being skipped, so the
	    	                    // rows can no longer line up. The outer loop ends without
	    	                    // throwing.
	    	                    error = true;
	    	                }
	    	                // A null array marks the row as skipped, so the check after the loop
	    	                // makes no call. With nulls disallowed and A=[1,null,3], B=[x,y,z],
	    	                // row 2 stops at A and y is discarded, so only {1,x} and {3,z} run.
	    	                parameterObjectArray = null;
	    	                // jump to next row
	    	                break;
	    	            }
	    	            // handle the null parameter here
	    	            parameterObjectArray[i] = null;
	    	        }
	    	        else
	    	        {
	    	    	    parameterObjectArray[i] = convert2BindValue(parameter, parameterDefinition);
	    	        }
	    		}
	    		else
	    		{
	    			// one iterator is exhausted, all others must be exhausted as well
		    		if (!processedAllParameters(parameterIterators))
		    		{
		    			logSynchronizationError();
	                    error = true;
	                }
	    			// Set even when leftover values were found, so the outer loop stops in either
	    			// case.
	    			done = true;
		    	}
	    	}
	        // bind values set, execute the stored procedure
	        if (!error && !done && parameterObjectArray!=null)
	        {
	            // Runs only for a complete row, so it is skipped after exhaustion, after a
	            // synchronization error or for a skipped row.
	            executeStoredProcedure(createProcedureCallForBinds(), parameterObjectArray);
	        }
    	}
    }
    
    /**
     * Advances every iterator after position by one value, which discards the rest of the current
     * row. Iterators up to position have already consumed theirs. Returns false at the first
     * iterator that has no value left, leaving the earlier ones advanced.
     */
    private boolean synchronizeParameterIterators(List parameterIterators, int position)
    {
    	int size = parameterIterators.size();
    	for (int i=position+1; i<size; i++)
    	{
    		Iterator parameterIterator = (Iterator)parameterIterators.get(i);
    		if (!parameterIterator.hasNext())
    		{
    			return false;
    		}
    		else
    		{
    			parameterIterator.next();
    		}
    	}
    	return true;
    }

	private void logSynchronizationError() 
	{
		Logger.log(LogScope.ERROR, "core", 
				this, "core.StdInfo1", "Parameter iterators differs in size.");
	}

	/**
	 * True only when no iterator has a value left, which separates a normal end from iterators of
	 * different lengths.
	 */
	private boolean processedAllParameters(List parameterIterators) 
	{
		int size = parameterIterators.size();
		for (int i=0; i<size; i++)
		{
			Iterator parameters = (Iterator)parameterIterators.get(i);
			if (parameters.hasNext())
			{
				return false;
			}
		}
		return true;
	}

	private List getParameterIterators(PipelineDictionary dictionary) 
	throws PipeletExecutionException
	{
		List parameterDefinitions = getParameterDefinitions();
		List parameterIterators = new ArrayList(parameterDefinitions.size());
		int size = parameterDefinitions.size();
		for (int i=0; i<size; i++)
		{
			SPParameter parameterDefinition = getParameterDefinition(i);
	    	String parameterName = parameterDefinition.name;
	    	// The dictionary value must be an Iterator, and any other type fails the cast with
	    	// ClassCastException.
	    	Iterator parameterIterator = (Iterator)dictionary.get(parameterName);
	        if (parameterIterator == null)
	        {
	            throw new PipeletExecutionException("Parameters for parameter name '" + 
	            		parameterName + 
	            		"' not found in dictionary.");
	        }
	        parameterIterators.add(parameterIterator);
		}
		return parameterIterators;
	}
	
	private boolean isSingleParameter(List parameterIterators)
	{
		return (parameterIterators.size() == 1);
	}
}
