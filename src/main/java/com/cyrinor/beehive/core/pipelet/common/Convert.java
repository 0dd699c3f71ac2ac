/*
 * Builds an instance of a class named in configuration by reflection, passing the dictionary
 * values Object1 to Object5 as constructor arguments. init resolves the class name once and keeps
 * the Class in a field. execute collects the arguments that are present, looks up the public
 * constructor whose parameter types equal their runtime classes, and stores the new object under
 * ResultObject.
 */
package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * This pipelet creates a new object of the given class with the give arguments.
 */
public class Convert extends Pipelet
{
	public static final String DN_OBJECT = "Object";
	public static final String DN_RESULT_OBJECT = "ResultObject";

	public static final String CN_RESULT_CLASS = "ResultClass";

	
	private Class clazz;
	
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		Object resultObject = null;
		
		// check if mandatory parameter are not null
		if(null == dict.get("Object1"))
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + "Object1" + "' not available in pipeline dictionary.");
		}

		// Absent slots are skipped, not passed as null, so setting only Object1 and Object3 makes
		// a two-argument call.
		List params = new ArrayList();
		for(int i=1; i<=5; ++i) 
		{
			Object param = dict.get(DN_OBJECT + i);
			if(param != null)
			{
				params.add(param);
			}			
		}		
		
		Class[] classes = new Class[params.size()];
		for(int i=0; i<classes.length; ++i)
		{
			// getConstructor matches these runtime classes exactly and does not try supertypes, so
			// an ArrayList argument won't find a constructor declared with a List parameter.
			classes[i] = params.get(i).getClass();
		}
		
		try
		{
			Constructor constructor = clazz.getConstructor(classes);
			resultObject = constructor.newInstance(params.toArray());
		}
		catch (NoSuchMethodException ex)
		{
			throw new PipeletExecutionException("Unknown constructor for class " + clazz.getName(), ex);
		}
		catch (Exception ex)
		{
			throw new PipeletExecutionException("Error instantiating class " + clazz.getName(), ex);
		}
		
		
		
		// success
		dict.put(DN_RESULT_OBJECT, resultObject);
		
		return 1;
	}

	@Override
	public void init() throws PipelineInitializationException
	{
		String cfg_resultClass = (String) getConfiguration().get(CN_RESULT_CLASS);
		if (null == cfg_resultClass)
		{
			throw new PipelineInitializationException("Mandatory attribute '" + CN_RESULT_CLASS
					+ "' not found in pipelet configuration.");
		}
		
		try
		{
			// The class is loaded once here, so a class name that cannot be resolved fails
			// initialization rather than each execution.
			clazz = Class.forName(cfg_resultClass);
		}
		catch (Exception ex)
		{
			throw new PipelineInitializationException(ex.getMessage());
		}
	}
}
