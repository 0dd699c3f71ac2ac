package com.cyrinor.beehive.core.internal.opexpression.lookup;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.objectpath.PrimitiveWrapperHelper;
import com.cyrinor.beehive.core.internal.opexpression.parser.OPFunction;
import com.cyrinor.beehive.core.internal.opexpression.parser.SimpleNode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Lookupmethod which uses reflection to access methods of an object
 */
public class ReflectionLookupMethod extends AbstractLookupMethod
{
	
	private String methodPrefix;
	private String methodSuffix;
	
	/**
	 * Default mode: inaccessible methods are retried only through public class and interface
	 * declarations.
	 */
	public final static int INNER_CLASS_BY_INTERFACE       = 0;
	/**
	 * Also allows setAccessible(true) as a last resort, and only for methods that are plain public
	 * or public static.
	 */
	public final static int INNER_CLASS_BY_ACCESSIBLE_FLAG = 1;
	private int innerClassMode;
	
	/**
	 * Constructor
	 * 
	 * @param methodPrefix	prefix of method name
	 * @param methodSuffix	suffix of method name
	 * @param innerClassMode mode how to look for interface methods, see INNER_CLASS_BY_* constants
	 */
	public ReflectionLookupMethod(String methodPrefix, String methodSuffix, int innerClassMode)
	{
		this.methodPrefix = methodPrefix;
		this.methodSuffix = methodSuffix;
		this.innerClassMode = innerClassMode;
	}
	
	/**
	  * Constructor
	  * 
	  * @param methodPrefix	prefix of method name
	  * @param methodSuffix	suffix of method name
	  */
	public ReflectionLookupMethod(String methodPrefix, String methodSuffix)
	{
		// use default inner class mode
		this(methodPrefix, methodSuffix, INNER_CLASS_BY_INTERFACE);
	}
		
	/**
	 * Adds the configured prefix or suffix only when it is missing, so only names carrying both
	 * can be called. With prefix "get", "Name" becomes "getName" and "getName" stays as it is. A
	 * null prefix or suffix is skipped.
	 */
	private String getSecureMethodName(String methodName)
	{
		StringBuffer secBuf = null;
		
		if (null != methodPrefix && !methodName.startsWith(methodPrefix))
		{
			secBuf = new StringBuffer();
			secBuf.append(methodPrefix);
			secBuf.append(methodName);
		}
		if (null != methodSuffix && !methodName.endsWith(methodSuffix))
		{
			if (null == secBuf)
			{
				secBuf = new StringBuffer();
				secBuf.append(methodName);
			}
			secBuf.append(methodSuffix);
		}
		
		if (null == secBuf)
		{
			return methodName;
		}
		else
		{
			return secBuf.toString();
		}
	}
	
	/**
	 * get method from object implementor and execute it
	 */
	private Object executeMethod(Object baseObject, String methodName, Object[] arguments) throws IllegalArgumentException, SecurityException, IllegalAccessException, InvocationTargetException, NoSuchMethodException
	{
		// The name is rewritten before matching, so a raw expression name never reaches a method
		// without the prefix and suffix.
		Method method = getMethod(baseObject, getSecureMethodName(methodName), arguments);
		
		if (null != method)
		{
			return invoke(baseObject, method, arguments);
		}
		else
		{
			// lookupObject catches this and logs it, leaving the context's current object null.
			throw new NoSuchMethodException();
		}
	}
	
	/**
	 * invoke method on object implementor
	 */
	private Object invoke(Object baseObject, Method method, Object[] arguments) throws IllegalArgumentException, InvocationTargetException, IllegalAccessException, NoSuchMethodException
	{
		Object ret = null;
		try
		{
			// Java throws IllegalAccessException for a public method declared in a non-public
			// class. The fallback below retries through public declarations of the same signature.
			ret = method.invoke(baseObject, arguments);
		} 
		catch (IllegalAccessException e)
		{
			/*
			 *  Sometimes the method is declared in an interface and an a class implementing that interface.
			 *  In this case we try to invoke the method on implementor  The implementor class must be public
			 *  we have to go the reflection way as we have no typed access on the implementor class...
			 */
			String methodName = method.getName();
			Class[] parameterTypes = method.getParameterTypes();
			
			for (Class currentClass = baseObject.getClass(); null != currentClass; currentClass = currentClass.getSuperclass())
			{
				try 
				{
					Method m = currentClass.getMethod(methodName, parameterTypes);
					// Skips the method that just failed, because invoking it again would fail the
					// same way.
					if (!m.equals(method))
					{
						ret = m.invoke(baseObject, arguments);
						return ret;
					}
				}
				catch (NoSuchMethodException ex2)
				{
					Logger.debug(this, ex2.getMessage(), ex2);					
				}
				catch (IllegalAccessException ex2)
				{
					Logger.debug(this, ex2.getMessage(), ex2);					
				}
				
				// Interfaces are tried for each class level before moving on to the superclass.
				Class[] interfaces = currentClass.getInterfaces();
				for (int ii = 0; ii < interfaces.length; ii++)
				{
					try
					{
						Method m = interfaces[ii].getMethod(methodName, parameterTypes);
						ret = m.invoke(baseObject, arguments);
						return ret;						
					} 
					catch (NoSuchMethodException ex2)
					{
						Logger.debug(this, ex2.getMessage(), ex2);					
					}
					catch (IllegalAccessException ex2)
					{
						Logger.debug(this, ex2.getMessage(), ex2);					
					}
				}
			}
			
			// Modifiers must equal exactly PUBLIC (1) or PUBLIC|STATIC (9). A public final method
			// (17) is excluded.
			if (innerClassMode == INNER_CLASS_BY_ACCESSIBLE_FLAG
				&& (method.getModifiers() == Modifier.PUBLIC || method.getModifiers() == (Modifier.PUBLIC | Modifier.STATIC)))
			{
				// try access via setAccesible flag for inner classes (which are not accepted via interface methods) 
				try 
				{
					method.setAccessible(true); 
					ret = method.invoke(baseObject, arguments); 
					return ret; 
				} 
				catch (SecurityException ex2) 
				{ 
					// if exception is throws, then e is the exception which is relevant here
					Logger.warn(this, ex2.getMessage(), ex2);
				}			
			}
			
			// i we cannot find any implementing class or inner class access was not possible throw original exeption
			throw e;
		}
		return ret;
	}

	/**
	 * find method matching the name and the given arguments
	 */
	private Method getMethod(Object baseObject, String methodName, Object[] arguments)
	{
		// A null result is allowed and yields no match.
		Method[] methods = FastReflectionHelper.getMethods(baseObject.getClass());
		
		if (null != methods)
		{
			for (int ii = 0; ii < methods.length; ii++)
			{
				if (methods[ii].getName().equals(methodName))
				{
					Class[] types = methods[ii].getParameterTypes();
					boolean matching = false;
					
					// Null arguments come from a plain identifier, which matches only
					// zero-parameter methods. An empty array from a function with no children
					// matches through the length check below.
					if (null == arguments && types.length == 0)
					{
						return methods[ii];
					}
					else if (null != arguments && types.length == arguments.length)
					{
						matching = true;
						for (int jj = 0; jj < types.length; jj++)
						{
							// A null argument never matches, because its runtime type cannot be
							// checked.
							if (arguments[jj] == null)
							{
								matching = false;
								break;
							}
							if (!types[jj].isAssignableFrom(arguments[jj].getClass()))
							{
								// A primitive parameter accepts its wrapper, so int takes Integer.
								// No widening happens: a Long argument does not match int.
								if (types[jj].isPrimitive())
								{
									Class<?> wrapperClass = PrimitiveWrapperHelper.wrap(types[jj]);							 
									if (wrapperClass.isAssignableFrom(arguments[jj].getClass()))
									{
										continue;
									}
								}								
								matching = false;
								break;
							}
						}
					}
					
					if (matching)
					{
						// The first match in the returned array order wins among overloads that
						// both fit.
						return methods[ii];
					}
				}
			}
		}
		
		return null;		
	}
	
	/**
	 * @see com.cyrinor.beehive.core.internal.opexpression.lookup.AbstractLookupMethod#lookupObject(LookupContext, Object)
	 */
	@Override
    public LookupContext lookupObject(LookupContext context, Object value)
	{
		Object baseObject = context.getCurrent();
		
		// only lookup context for object which are not null
		if (null != baseObject && null != value)
		{
			LookupContext response = null;
			Object lookupObject = null;
			
			try
			{
				response = new LookupContext();
				Object[] arguments = null;
				String methodName = null;
				
				if (value instanceof OPFunction)
				{
					OPFunction ismlFunction = (OPFunction) value;
					arguments = new Object[ismlFunction.jjtGetNumChildren()];
					for (int ii = 0; ii < ismlFunction.jjtGetNumChildren(); ii++)
					{
						// Arguments are taken from the child nodes' stored values, in child order.
						arguments[ii] = ((SimpleNode) ismlFunction.jjtGetChild(ii)).jjtGetValue();
					}
					methodName = ismlFunction.image;
				}
				else
				{
					// A plain identifier leaves arguments null, so only no-argument methods can
					// match.
					methodName = value.toString();
				}
					
				lookupObject = executeMethod(baseObject, methodName, arguments);
				
				// Only a null return sets failed. The exception paths below just log, so failed
				// stays unset while current is null.
				if (null == lookupObject)
				{
					response.setFailed(true);
				}
			}
			catch (SecurityException e)
			{
				// ignore
				Logger.debug(this, "Lookup for '{}' in context of '{}' failed: {}", value, baseObject, e.toString());				
			}
			catch (IllegalArgumentException e)
			{
				// ignore
				Logger.debug(this, "Lookup for '{}' in context of '{}' failed: {}", value, baseObject, e.toString());
			}
			catch (IllegalAccessException e)
			{
				// ignore
				Logger.debug(this, "Lookup for '{}' in context of '{}' failed: {}", value, baseObject, e.toString());				
			}
			catch (InvocationTargetException e)
			{
				// ignore
				Logger.debug(this, "Lookup for '{}' in context of '{}' failed: {}", value, baseObject, e.toString());				
			}
			catch (NoSuchMethodException e)
			{
				// ignore
				Logger.debug(this, "Lookup for '{}' in context of '{}' failed: {}", value, baseObject, e.toString());				
			}
			
			response.setCurrent(lookupObject);
			return response;
		}
		else
		{
			return LookupContext.EMPTY_LOOKUP_CONTEXT;
		}
	}
}
