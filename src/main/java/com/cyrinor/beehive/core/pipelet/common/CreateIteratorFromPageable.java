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
 * To be able to provide any iterator to the JSP layer that is always resettable, this pipelet
 * converts a given pageable iterator into a sequence object of the pageable iterator and registers
 * the pageable iterator at the paging manager. This sequence object can be easily
 * converted into an resettable iterator and used as input for generic looping
 * pipelets. As a result the JSP developer might obtain an iterator that is resettable.
 *
 */
public class CreateIteratorFromPageable extends Pipelet {
	
	public static final String IO_PAGEABLEITERATOR_NAME = "PageableIterator";
	public static final String IO_RESETTABLEITERATOR_NAME = "ResettableIterator";
	private PagingMgr pagingMgr = null;

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
	 */
	@Override
    public void init() throws PipelineInitializationException, SystemException {
		NamingMgr namingMgr = NamingMgr.getInstance();
		pagingMgr = (PagingMgr)namingMgr.lookupManager("PagingMgr");
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	@SuppressWarnings("unchecked")
	@Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException {
		// obtain mandatory attributes
		PageableIterator pageableIterator = (PageableIterator)dict.get(IO_PAGEABLEITERATOR_NAME);
		
		// The pageable iterator is mandatory; nothing is registered or stored without it.
		if (pageableIterator == null) {
			throw new PipeletExecutionException("Mandatory input parameter '" + IO_PAGEABLEITERATOR_NAME + "' not available in pipeline dictionary.");
		}
		
		// register pageable at paging manager
		pagingMgr.registerPageable(pageableIterator.getID(), pageableIterator);

		// convert pageable iterator into sequence
		Object sequence = pageableIterator.toSequence();
		
		// store the sequence
		dict.put(IO_RESETTABLEITERATOR_NAME, sequence);

		return 1;
	}

}
