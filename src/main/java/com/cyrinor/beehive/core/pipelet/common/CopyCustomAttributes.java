package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Collection;
import java.util.Iterator;

/**
 * This pipelet copies the custom attributes of one ExtensibleObject
 * to another ExtensibleObject.
 */
public class CopyCustomAttributes
	extends Pipelet
{
	public static final String IO_CUSTOMATTRIBUTES_NAME = "CustomAttributes";
	public static final String IO_EXTENSIBLEOBJECT_NAME = "ExtensibleObject";
	
	/**
	 * Constructor for CopyCustomAttributes.
	 */
	public CopyCustomAttributes() 
	{
		super();	
	}

	/**
	 * This methode initializes the pipelet.
	 *
	 * @exception PipelineInitializationException the exception was caught in a pipelet
	 * @exception SystemException the exception was caught in a pipelet
	 */
	@Override
	public void init() 
		throws PipelineInitializationException, SystemException
	{
		// Implementier bzw. erweitere diese Methode bei Bedarf.
	}
			
	/**
	 * This methode execute the pipelet.
	 *
	 * @return 1 
	 * @exception PipeletExecutionException the exception was caught in a pipelet
	 * @exception SystemException the exception was caught in a pipelet
	 */
	public int execute(PipelineDictionary dict) 
		throws PipeletExecutionException, SystemException
	{
		Object customAttributes = dict.get(IO_CUSTOMATTRIBUTES_NAME);
		if (customAttributes == null)
			throw new PipeletExecutionException("Mandatory input parameter '" + IO_CUSTOMATTRIBUTES_NAME + 
					"' not available in pipeline dictionary.");

		ExtensibleObject extensibleObject = (ExtensibleObject) dict.get(IO_EXTENSIBLEOBJECT_NAME);
		if (extensibleObject == null)
			throw new PipeletExecutionException("Mandatory input parameter '" + IO_EXTENSIBLEOBJECT_NAME + 
					"' not available in pipeline dictionary.");
		
		Iterator it = null;
		// CustomAttributes may be a Collection or an Iterator. Any other type fails with
		// ClassCastException at the cast below.
		if ( customAttributes instanceof Collection )
		{
			it = ((Collection) customAttributes).iterator();
		}
		else
		{
			// An Iterator passed in is consumed here and cannot be walked again by later pipeline
			// steps.
			it = (Iterator) customAttributes;
		}
		while (it.hasNext())
		{
			try
			{
				// Every element must be an AttributeValue. A CreateException skips only that
				// element and copying goes on; any other exception ends the loop.
				extensibleObject.putAttributeValue((AttributeValue) it.next());
			}
			catch (CreateException ce)
			{
				Logger.error(this, "Error while copy CustomAttributes!!! - " ,  ce);
			}
		}
		
		return 1;
	}
}
