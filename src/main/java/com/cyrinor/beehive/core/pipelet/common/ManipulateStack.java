package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Iterator;
import java.util.Stack;

/**
 *  Pipelet that has a stack as input parameter. It can send elements to the stack or
 *  get elements from the stack depending on the configured process method.
 *  
 */
public class ManipulateStack extends Pipelet
{
	// --------------------------------------------------------------------------------------------
	// ----------------------------------- PUBLIC STATICS -----------------------------------------
	// --------------------------------------------------------------------------------------------
	
	/**
	 * The name variable translating the dictionary entry for the stack input parameter.
	 */
	public static final String IO_STACK_NAME = "Stack";
	
	/**
	 * The name variable translating the dictionary entry for the element to add to the
	 * stack input parameter. If the input parameter is not available, no exception is thrown.
	 * The parameter is irgnored in the processing.
	 */
	public static final String IO_ADDELEMENT_NAME = "AddElement";
	
	/**
	 * The name variable translating the dictionary entry for the iterator of elements to add
	 * to the stack.
	 */
	public static final String IO_ADDELEMENTS_NAME = "AddElements";
	
	/**
	 * The name variable translating the dictionary entry for the output parameter where the 
	 * element fetched from the stack is returned.
	 */
	public static final String IO_GETELEMENT_NAME = "GetElement";
	
	// --------------------------------------- privates -------------------------------------
	private String cfg_processMethod; 
	
	// --------------------------------------------------------------------------------------------
	// ----------------------------------- PUBLICS ------------------------------------------------
	// --------------------------------------------------------------------------------------------

	/**
	 * Initializes the pipelet.
	 * Overriden from the base Pipelet class.
	 * 
	 * @throws PipelineInitializationException thrown in case of configuration problems
	 * @throws SystemException thrown if an non-application exception occurs.
	 * 
	 * @see com.cyrinor.beehive.core.capi.pipeline.PipeletLifecycle#init()
	 */
	public void init() throws PipelineInitializationException, SystemException
	{
		// Only a missing or blank value is rejected. PUSH, PEEK and POP are matched later, exactly
		// and untrimmed, so " PUSH" passes init but is not treated as PUSH.
		cfg_processMethod = (String)getConfiguration().get("ProcessMethod");
		if ( cfg_processMethod == null || cfg_processMethod.trim().length() == 0)
		{
			throw new PipelineInitializationException ("Mandatory attribute 'ProcessMethod' was not " +
					"found in pipelet configuration.");
		}
	}
	
	/**
	 *	configuration parameter 'ProcessMethod': PUSH, PEEK or POP<br>
	 *	input parameter 'Stack': a java.util.Stack<br>
	 *	input parameter 'AddElement': any value you want to add to the stack<br>
	 *	input parameter 'AddElements': a java.util.Iterator of objects to add to the stack<br>
	 *	
	 *	output parameter 'GetElement': an object from the stack
	 *
	 * @param dict  pipeline dictionary containing the input parameters
	 * 
	 * @return 1 on success, 2 if an element is requested from an empty stack
	 * @throws PipeletExecutionException thrown in case of errors that occurred during execution
	 *                                   of the pipeletwhich requires rolling back potential 
	 *                                   pipeline transactions.
	 * @throws SystemException thrown if an nun-application exception occurs
	 *    
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException
	{
		Stack stack = (Stack)dict.get(IO_STACK_NAME);
		if (stack == null)
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + 
					IO_STACK_NAME + "' not available in pipeline dictionary.");
		}
		
		Object addElement = dict.get(IO_ADDELEMENT_NAME);
		// Both add inputs are read in every mode but used only by PUSH. AddElements must be an
		// Iterator if present, otherwise the cast fails.
		Iterator addElements = (Iterator)dict.get(IO_ADDELEMENTS_NAME);

		if ("PUSH".equals(cfg_processMethod))
		{
			// AddElement is pushed before the iterator's elements. With AddElement A and
			// AddElements [B, C], C ends on top.
			if (addElement != null)
				stack.push(addElement);
			
			if (addElements != null)
				while(addElements.hasNext())
				{
					// This consumes the iterator, so later users of the same Iterator see no
					// elements. Null elements are skipped and never pushed.
					Object o = addElements.next();
					if (o != null)
						stack.push(o);
				}
		}
		else
		{
			// Every method other than PUSH reaches this branch. An empty stack returns 2 before
			// the method is checked. A non-empty stack with an unrecognized method returns 1 and
			// sets no GetElement.
			if (stack.isEmpty())
			{
				return 2;
			}
			
			if ("POP".equals(cfg_processMethod))
			{
				// POP removes the top element from the caller's own Stack object. PEEK below
				// leaves the stack unchanged.
				dict.put(IO_GETELEMENT_NAME, stack.pop());
			}
			if ("PEEK".equals(cfg_processMethod))
			{
				dict.put(IO_GETELEMENT_NAME, stack.peek());
			}
		}
		
		return 1;
	}

}
