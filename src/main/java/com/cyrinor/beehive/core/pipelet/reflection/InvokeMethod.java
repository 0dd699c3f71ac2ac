package com.cyrinor.beehive.core.pipelet.reflection;

import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.foundation.util.ResettableIterator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Pipelet can be used to invoke a method on a given object by
 * the methodname.
 *
 * The methodname may end with the sign which is used for regular
 * expression in strings (like '$' to describe the end of string).
 */
public class InvokeMethod extends Pipelet
{
	/**
	 * Name of the input parameters/configuration parameter
	 * object to invoke the method on.
	 */
	public static final String DN_OBJECT = "Object";
	
    /**
     * Name of the input parameter/configuration parameter
     * and configuration object to invoke.
     */
	public static final String DN_METHOD_NAME = "MethodName";

	/**
	 * configuration parameter to invoke the method
	 */
	public static final String CN_METHOD_NAME = "MethodName";
	private String cfg_methodName = "";
	
    /**
     * Name of the input parameters/configuration parameter
     * the list of methodnames as String seperated with ";"
     * to invoke.
     */
	public static final String DN_METHOD_NAMES_ITERATOR = "MethodNames";

	/**
	 * configuration parameter to invoke methods
	 */
	public static final String CN_METHOD_NAMES = "MethodNames";
	private String cfg_methodNames = "";
	private ResettableIterator cfg_methodNamesIterator = null;
	
    /**
     * Name of the configuration parameters describing
     * a regular expression to identify methodnames to
     * invoke.
     */
	public static final String CN_METHOD_NAME_FILTER = "MethodNameFilter";
	private String cfg_methodNameFilter = "";
	
	
	/**
	 * Method executes the pipelet method.
	 * 
	 * @param 	dict				Pipeline dictionary for inputs and outputs
	 * @return 	PIPELET_NEXT 	Pipelet execution successful
	 */
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		// get target object from dictionary
		Object object = dict.get(DN_OBJECT);
		if (null == object)
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + DN_OBJECT + "' not available in pipeline dictionary.");
		}
		Logger.log(
			LogScope.DEBUG,
			"core",
			this,
			"core.Debug",
			"'" + DN_OBJECT + "' (" + object + ")"
			);
		
		// read method names from dictionary which needs to be executed
		String methodName = (String)dict.get(DN_METHOD_NAME);
		// A dictionary value takes precedence; the configured name is used only when none is
		// given. After init the cfg_ fields hold null when the entry is not configured.
		if ((methodName == null) && (cfg_methodName != null))
		{
		    methodName = cfg_methodName;
		}
		Iterator methodNames = (Iterator)dict.get(DN_METHOD_NAMES_ITERATOR);
		// The configured iterator is null when "MethodNames" is absent or holds no names, so a
		// dictionary iterator is then the only source.
		if ((methodNames == null) && (cfg_methodNamesIterator != null))
		{
		    // the configured iterator is reused, so start again from its first entry
		    cfg_methodNamesIterator.reset();
		    methodNames = cfg_methodNamesIterator;
		}

		// check configuration parameter
		if ((methodName == null) && (methodNames == null) && (cfg_methodNameFilter == null))
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + DN_METHOD_NAME + "' or '" + DN_METHOD_NAMES_ITERATOR + "' or '" + CN_METHOD_NAME_FILTER + "' not available in pipeline dictionary or configuration at runtime.");
		}

		// if a single method should be invoked
		if (methodName != null)
		{
			// All three sources run in turn, so a method selected by more than one of them is
			// invoked once per match.
			Iterator iterator = getClassMethod(object.getClass(), methodName);
			if (iterator != null)
			{
				// invoke all methods presented as iterator
				while (iterator.hasNext())
				{
					invokeMethod(object, (Method)iterator.next());
				}
			}
		}
		
		// if multiple methods should be invoked
		if (methodNames != null)
		{
			// invoke all methodnames given by iterator
			while (methodNames.hasNext())
			{
				String mName = (String)methodNames.next();
				Iterator iterator = getClassMethod(object.getClass(), mName);
				if (iterator != null)
				{
					// invoke all methods presented as iterator
					while (iterator.hasNext())
					{
					    invokeMethod(object, (Method)iterator.next());
					}
				}
			}
		}
	
		// if methods matching the configured filter should be invoked
		if (cfg_methodNameFilter != null)
		{
			// search for methods which are specified by the filter
			Iterator iterator = getClassMethod(object.getClass(), cfg_methodNameFilter);
			if (iterator != null)
			{
				// invoke all methods presented as iterator
				while (iterator.hasNext())
				{
				    invokeMethod(object, (Method)iterator.next());
				}
			}
		}
	
		// A method that throws fails the pipelet; one that cannot be accessed is only logged,
		// so this is reached even if no method ran.
		return PIPELET_NEXT;
	}
	
	/**
	 * Method to initialize configuration parameter
	 */
	public void init()
	{
		cfg_methodNameFilter = (String)getConfiguration().get(CN_METHOD_NAME_FILTER);
		
		cfg_methodNames = (String)getConfiguration().get(CN_METHOD_NAMES);
		cfg_methodName = (String)getConfiguration().get(CN_METHOD_NAME);
        
        //create iterator for configured list
        if (cfg_methodNames != null)
        {
            // StringTokenizer skips empty tokens and does not trim, so "a;;b" yields "a" and "b",
            // and "a; b" yields "a" and " b".
            StringTokenizer st = new StringTokenizer(cfg_methodNames, ";");
            ArrayList list = new ArrayList();
            
            while (st.hasMoreElements())
            {
            	list.add(st.nextToken());
            }
            
            // A value of "" or ";;" leaves the iterator null, the same as not configuring the
            // list.
            if (!list.isEmpty())
            {
                cfg_methodNamesIterator = Iterators.createResettableIterator(list.iterator());
            }
        }
	}
	
    /**
     * Method returns the method object of a given class by its
     * methodname. If the class has no such method the iterator is empty. 
     *
     * @param clazz 					the class to search in for methods
     * @param methodNamePattern 		String-based control structure defining the searched methods.
     * @return ArrayList[Method]		Iterator containing the desired methods
     */
	private Iterator getClassMethod(Class clazz, String methodNamePattern)
	{
	    ArrayList result = new ArrayList(); // empty list as default value
		
		Logger.log(
			LogScope.DEBUG,
			"core",
			this,
			"core.Debug",
			"Determine class: " + clazz.getName()
			);
        
        // Only public methods of the object's runtime class, including inherited ones, are
        // searched.
        Method[] methods = clazz.getMethods();
        String methodName  = null;
        String methodModifier = null;
        String argv = null;
        
        // Detects a pattern that already ends in a parenthesised group, which is then left
        // unchanged.
        Pattern postfix = Pattern.compile("\\(.*\\)$");
        
        // check whether the method name pattern ends with () indicates methods without
        // parameter otherwise add expression to ensure no additional parameters. A pattern
        // that ends with the sign for end is kept as it is: "getName$" matches only names
        // ending in "getName".
        Matcher methodNameMatcher = postfix.matcher(methodNamePattern);
        if (!methodNameMatcher.find() && !methodNamePattern.endsWith("$"))
        {
        	methodNamePattern+= ".*()$";
        }
        
        // The name is compiled as a regular expression, so an invalid one raises
        // PatternSyntaxException out of execute.
        Pattern methodPattern = Pattern.compile(methodNamePattern);
        
        for (int i = 0; i < methods.length; i++)
        {
            Method method = methods[i];
            Class retType = method.getReturnType();
            methodName    = method.getName();
            
            methodModifier = Modifier.toString(method.getModifiers());
            
            // Arguments are never listed, so the debug line always shows "()".
            argv = "";
            
            // check whether method fits the pattern
            methodNameMatcher = methodPattern.matcher(methodName);
	        if (methodNameMatcher.find() && method.getParameterTypes().length == 0)
	        {           
		    Logger.log(
			    LogScope.DEBUG,
			    "core",
			    this,
			    "core.Debug",
			    "Determine method:"   + "  " + 
			    methodModifier        + " " + 
			    retType               + " " + 
			    methodName            + "(" +
			    argv                  + ");"
			    );
	            
	            result.add(method);
            }
        }
        
        return result.iterator();
	}
	
	/**
	 * Method to invoke a method on object.
	 *
	 * @param object		Object on which the method should be invoked.
	 * @param method		Method which should be invoked on
	 */
	private boolean invokeMethod(Object object, Method method) throws PipeletExecutionException
	{         
        if (method != null)
		{
	        String cName = object.getClass().getName();
	        
	        Logger.log(
		        LogScope.DEBUG,
				"core",
				this,
				"core.Debug",
				"try to invoke method: " + cName +
				"." + method.getName() + "()"
				);
	        
        	// The method is invoked without arguments; getClassMethod selects only methods
        	// that take none.
        	try
        	{ 
        		// if no exception thrown then return true
                method.invoke(object);        
                return true;
        	}
        	catch (InvocationTargetException e)
        	{
    	        Logger.log(
    		        LogScope.ERROR,
    				"core",
    				this,
    				"core.Error",
    				e,
    				"invoke method - invocation target exception: " + e
    				);
    	        throw new PipeletExecutionException("Method '" + method.getName() + "' failed.", e.getTargetException());
        	} 
        	catch (IllegalAccessException e)
        	{
    	        Logger.log(
    		        LogScope.ERROR,
    				"core",
    				this,
    				"core.Error",
    				e,
    				"invoke method - illegal access exception: " + e
    				);
        	}
		}
        // Returns false for a null method or for a method that cannot be accessed.
        return false;
	}
	
	

}
