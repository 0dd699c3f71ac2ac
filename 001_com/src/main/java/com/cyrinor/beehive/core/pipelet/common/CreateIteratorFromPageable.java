package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.paging.PagingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/**
 * Create resettable sequence from pageable iterator.
 *
 * Mandatory input parameters:
 *     PageableIterator: The pageable iterator which will converted to the sequence.
 *
 * Output parameter:
 *     ResettableIterator: The created sequence.
 */
public class CreateIteratorFromPageable extends Pipelet
{
    /** 
     * Input dictionary name: PageableIterator.
     */
    public  static final String IO_PAGEABLEITERATOR_NAME  = "PageableIterator";
    
    /**
     * Output dictionary name: ResettableIterator.
     */
    public  static final String IO_RESETTABLEITERATOR_NAME  = "ResettableIterator";
    
    /**
     * Reference to the paging manager.
     */
    private PagingMgr pagingMgr = null;

    /** 
     * Initializes the pipelet.
     * @exception PipelineInitializationException
     * @exception SystemException
     */
    public void init() throws PipelineInitializationException, SystemException
    {
        // The manager is looked up once at init and reused for every execution.
        pagingMgr = (PagingMgr)NamingMgr.getInstance().lookupManager("PagingMgr");
    }

    /** 
     * Executes the pipelet.
     * @param dict       PipelineDictionary
     * @return           DO_CONTINUE is returned as return code.
     * @exception PipeletExecutionException
     * @exception SystemException
     */
    public int execute( PipelineDictionary dict ) 
            throws PipeletExecutionException, SystemException
    {  
        // search for mandatory parameter PageableIterator
        PageableIterator pageableIterator = 
                (PageableIterator)dict.get(IO_PAGEABLEITERATOR_NAME);
        
        // A missing iterator aborts execution with an exception instead of producing an empty
        // sequence.
        if(pageableIterator == null)
        {
            throw new PipeletExecutionException( 
                    "Mandatory input parameter '" + IO_PAGEABLEITERATOR_NAME 
                    + "' not available in pipeline dictionary.");
        }
        
        // Registration happens before conversion, so the pageable is registered under its ID by
        // the time the sequence is in the dictionary.
        pagingMgr.registerPageable(pageableIterator.getID(), pageableIterator);
        // The sequence goes under ResettableIterator, and the PageableIterator entry stays in the
        // dictionary.
        dict.put(IO_RESETTABLEITERATOR_NAME, pageableIterator.toSequence()); 
        
        return DO_CONTINUE;   
    }
}
