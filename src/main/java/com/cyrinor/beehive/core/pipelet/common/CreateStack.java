package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Stack;

/**
 * This Pipelet creates a new stack object which will be stored in the PipelineDictionary
 * with key "Stack".
 * <p><b>Mapping of pipelet output parameters to pipeline dictionary keys:</b></p>
 * <table border="1">
 * <tr><td>Name</td><td>Type</td><td>Dictionary Access</td></tr>
 * <tr><td>Stack</td><td>Stack</td><td>setObject</td></tr>
 * </table>
 * 
 */
public class CreateStack extends Pipelet {

	public static final String IO_STACK_NAME = "Stack";
	
	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
	 */
	@Override
    public void init() throws PipelineInitializationException, SystemException {
		// nothing to do here
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	@SuppressWarnings("unchecked")
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException {
		// Each execution stores a new empty stack, replacing any existing "Stack" entry.
		dict.put(IO_STACK_NAME, new Stack());
		return 1;
	}

}
