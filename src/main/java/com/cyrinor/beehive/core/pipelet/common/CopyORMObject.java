package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.lang.reflect.Method;

/**
 * This pipelet calls the Object#copyInto(Object) method on the ORM objects in the
 * dictionary.
 */
public class CopyORMObject extends Pipelet
{
	public static final String DN_SOURCE_OBJECT = "SourceObject";
	
	public static final String DN_TARGET_OBJECT = "TargetObject";
	
	public static final String COPY_INTO_METHOD = "copyInto";
	
	/**
	 * This pipelet copies the Object usiong the copyInto method
	 *
	 * @return 1 if copy was successful
	 * @exception PipeletExecutionException the exception was caught in a pipelet
	 */
	public int execute(PipelineDictionary dict) throws PipeletExecutionException 
	{
		PersistentObject source = (PersistentObject) dict.get(DN_SOURCE_OBJECT);
		if(null == source)
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + DN_SOURCE_OBJECT
					+ "' not available in pipeline dictionary.");
		}
		
		PersistentObject target = (PersistentObject) dict.get(DN_TARGET_OBJECT);
		if(null == target)
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + DN_TARGET_OBJECT
					+ "' not available in pipeline dictionary.");
		}

		// Both objects must have exactly the same runtime class. A subclass instance is rejected
		// even though it would be assignable.
		if(! source.getClass().equals(target.getClass()))
		{
			throw new PipeletExecutionException(String.format(
					"Cannot copy object of type '%s' into object of type '%s'!", source.getClass(), target.getClass()));
		}
		
		try
		{
			// copyInto must be public and declared with exactly the target's class as parameter
			// type. A version taking a supertype is not found.
			Method copyMethod = source.getClass().getMethod(COPY_INTO_METHOD, target.getClass());
			copyMethod.invoke(source, target);
		}
		catch (Exception e)
		{
			// Any failure, including an exception thrown inside copyInto, is logged and rethrown.
			// There is no error exit code.
			Logger.error(this, e.getMessage(), e);
			throw new PipeletExecutionException(e);
		}
		
		// no error occurred
		return 1;
	}
}
