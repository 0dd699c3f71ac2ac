package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Collection;
import java.util.Iterator;

/**
 *  This pipelet checks if an iterator contains at least one element. This pipelet
 * works for iterators, for collections and for other objects. If the specified
 * object is no instance of {@link Iterator} or of {@link Collection}, then the
 * pipelet return 'empty' too..
 */
public class CheckForEmptyIterator extends Pipelet
{
    /** Mandatory Iterator Object - dictionary name */
    public static final String IO_FILLEDITERATOR_NAME = "FilledIterator";

    /**
     * Default Constructor
     */
    public CheckForEmptyIterator()
    {
    }

    /** 
     * {@inheritDoc}
     */
    public void init() throws PipelineInitializationException, SystemException
    {
    }

    /** 
     * {@inheritDoc}
     */
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException, SystemException
    {
        // get the filled iterator object
        Object o = dict.get(IO_FILLEDITERATOR_NAME);

        // if the specified object is null, then return empty as well
        if(o == null)
        {
            return 2;
        }
        else if (o instanceof Iterator)
        {
            // if we got an iterator send empty if hasNext() returns false
            if (!((Iterator) o).hasNext())
            {
                return 2;
            }
        }
        else if (o instanceof Collection)
        {
            // if we got a collection check the isEmpty() method
            if (((Collection) o).isEmpty())
            {
                return 2;
            }
        }
        else
        {
            // if the specified object is no instance of Iterator nor of
            // Collection, then return empty as well
            return 2;
        }
        
        return PIPELET_NEXT;
    }
}
