package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This pipelet creates an Array from the elements provided by the Iterator.
 * The Iterator has to be passed through the dictionary parameter "Iterator" and the array
 * object will be stored back into the dictionary parameter "Array". An error
 * is thrown by the pipelet if the incoming Iterator is not of type Iterator.
 */
public class CreateArrayFromIterator extends Pipelet 
{
	public static final String CN_COMPONENT_TYPE = "ComponentType";
	private String cfg_componentType = "";
	
	public static final String DN_ITERATOR = "Iterator";
	public static final String DN_ARRAY = "Array";
	
	private Class<?> componentClazz;

	public int execute(PipelineDictionary dict) throws PipeletExecutionException {
		
		Iterator<?> iterator = (Iterator<?>)dict.get(DN_ITERATOR);
		
		// check input parameter
		if (null == iterator)
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + DN_ITERATOR +
				"' not available in pipeline dictionary.");
		}
		
		// unwind iterator
		List<Object> elementList = new LinkedList<Object>();
		// The iterator is fully consumed. The list is needed because the array length is known
		// only when iteration ends.
		while(iterator.hasNext())
		{
			elementList.add(iterator.next());
		}
		
		// The component type comes from init and is Object when ComponentType is unset or empty.
		// An empty iterator gives a zero-length array, not null.
		Object elementArray = Array.newInstance(this.componentClazz, elementList.size());
		
		// set element items of result array
		int index = 0;
		for(Object element: elementList)
		{
			try
			{
				// An element that does not fit the component type throws and aborts the pipelet,
				// and nothing is stored under Array.
				Array.set(elementArray, index++, element);
			}
			catch (IllegalArgumentException iae)
			{
				throw new PipeletExecutionException("Unable to store one of the elements into the array. "
						+ "Element: " + element, iae);
			}		
		}
		
		dict.put(DN_ARRAY, elementArray);
		return 1;
	}
	
	
	@Override
	public void init() throws PipelineInitializationException 
	{
		this.cfg_componentType = (String)this.getConfiguration().get(CN_COMPONENT_TYPE);
		
		// Class.forName needs a fully qualified name. Primitive names such as 'int' are not
		// resolved and fail init.
		if(cfg_componentType == null || cfg_componentType.isEmpty())
		{
			this.componentClazz = Object.class;
		}
		else
		{
			try 
			{
				componentClazz = Class.forName(cfg_componentType);
			}
			catch (ClassNotFoundException ex) 
			{
				throw new PipelineInitializationException("Cannot resolve component type", ex);
			}
		}
	}
	
	

}
