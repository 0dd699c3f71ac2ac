package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.orm.capi.common.ORMObject;

import java.lang.invoke.MethodType;
import java.lang.reflect.Method;

/**
 * Pipelet to update an attribute (a database table column value) of an ORMObject.
 * This pipelet calls a setter-method on the input object, the setter method name is
 * taken from the pipelet configuration and the value from the pipelet dictionary.
 * 
 */

public class UpdateNativeAttribute
    extends Pipelet
{

    /**
     * Configuration name of the setter method name
     */
    public static final String CN_SETTER_METHOD_NAME = "SetterMethodName";
    /**
     * Replaced in init by the configured value. Init rejects only a missing name, so an empty name
     * reaches the reflective lookup.
     */
    private String cfg_setterMethodName = "";
    
    /**
     * Dictionary Name for Object to update
     */
    public static final String DN_UPDATE_OBJECT = "UpdateObject";
    
    /**
     * Value to set
     */
    public static final String DN_VALUE = "Value";
    
    /**
     * 
     * @see Pipelet#execute(PipelineDictionary)
     */
    public int execute(PipelineDictionary dict)
    	throws PipeletExecutionException
    {
        // retrieve the attribute value of interest
        Object value = dict.get(DN_VALUE);
        
        // retrieve the objects which value will updated
        ORMObject updateObject = (ORMObject) dict.get(DN_UPDATE_OBJECT);
        // Checked before any reflection, so a missing object fails with this message rather than a
        // wrapped lookup error.
        if (updateObject == null)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_UPDATE_OBJECT + "' missing.");
        }

        try
        {
        	Method method = null;
        	try
        	{
        	    // getMethod needs the exact runtime class of the value and finds only public
        	    // methods. A setter declared with a supertype or primitive, such as setX(int) for
        	    // an Integer value, is not found here and falls through to resolveMethod.
        	    if(value == null) method = resolveMethod(updateObject, value);
        	    else method = updateObject.getClass().getMethod(cfg_setterMethodName, value.getClass());
        	}
        	catch(NoSuchMethodException nsme)
        	{
        		// try to find out the needed method
        	    method = resolveMethod(updateObject, value);
        	}
        	
            // The value is always passed as the single argument.
            method.invoke(updateObject, new Object[] { value });
            return 1;
        }
        catch (Exception e)
        {
            // Every failure is wrapped with the setter name: lookup misses, access errors, and
            // exceptions thrown by the setter itself, which arrive wrapped in
            // InvocationTargetException.
            throw new PipeletExecutionException("Error getting method by name: " + cfg_setterMethodName,e);
        }
        
    }
    
    /**
     * Finds a public method with the configured name whose parameter type matches the class of the value.
     * 
     * @param obj
     * @param value
     * @return the matching method
     */
    private Method resolveMethod(Object obj, Object value)
    	throws NoSuchMethodException
    {
    	Method method = null;
    	// getMethods covers public methods only, including inherited ones.
    	for(Method m : obj.getClass().getMethods())
    	{
    		if(m.getName().equals(cfg_setterMethodName))
    		{
    			// Only a setter of one parameter can take the value. Matching is by assignability;
    			// a primitive parameter is compared through its wrapper, so setX(int) matches an
    			// Integer value. A null value matches a non-primitive parameter.
    			Class<?>[] params = m.getParameterTypes();
    			if(params.length == 1 && (value == null ? !params[0].isPrimitive()
    			    : MethodType.methodType(params[0]).wrap().returnType().isInstance(value)))
    			{
    				method = m;
    			}
    		}
    	}
    	
    	// Reached when no public method with the configured name has a matching parameter. execute
    	// reports this as a PipeletExecutionException.
    	if(method == null) throw new NoSuchMethodException("Method not found: " + cfg_setterMethodName);
    	
    	return method;
    }
    
    /**
     * 
     * @see Pipelet#init()
     */
    public void init()
    throws PipelineInitializationException
	{
	    cfg_setterMethodName = (String) this.getConfiguration().get(CN_SETTER_METHOD_NAME);
	    
	    if(null == cfg_setterMethodName)
	    {
			throw new PipelineInitializationException("Mandatory attribute '"+ CN_SETTER_METHOD_NAME+"' not found in pipelet configuration.");
	    }
	}
    
}
