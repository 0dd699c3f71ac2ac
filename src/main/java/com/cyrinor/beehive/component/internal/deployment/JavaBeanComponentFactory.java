package com.cyrinor.beehive.component.internal.deployment;

import com.cyrinor.beehive.component.capi.common.ComponentContext;
import com.cyrinor.beehive.component.capi.common.ComponentEngine;
import com.cyrinor.beehive.component.capi.common.ComponentException;
import com.cyrinor.beehive.component.capi.configuration.ComponentConfiguration;
import com.cyrinor.beehive.component.capi.configuration.ComponentParameter;

import java.lang.reflect.Method;

/**
 * This is the implementation of a java bean java component factory. It known how to 
 *  create and intialize classic java bean components. It assumes a default constructor 
 *  that can be used to create a new object instance. 
 * 
 */
public class JavaBeanComponentFactory extends AbstractComponentFactory
{
	/**
	 * The registry name of this factory.
	 */
	public static final String REGISTRY_NAME = "JavaBeanFactory";

	/**
	 * Creates JavaBeanComponentFactory
	 * @param engine {@link ComponentEngine}
	 * @param config {@link ComponentConfiguration}
	 * @param context {@link ComponentContext}
	 */
	public JavaBeanComponentFactory(ComponentEngine engine, ComponentConfiguration config, ComponentContext context)
	{
		super(engine, config, context);
	}

	@Override
	protected Method getConfigureMethod(Object instance, ComponentParameter parameter)
	{
		// Many-valued properties use "add", others "set"; property "timeout" gives setTimeout, and
		// a many-valued "listener" gives addListener.
		String setter = (parameter.isMany() ? "add" : "set") + toFirstUpper(parameter.getPropertyName());

		Class<?> referenceClass = getConfig().getParameterClass(parameter.getPropertyName());
		if (null == referenceClass)
		{
			throw new ComponentException("Cant get class for contract: " + parameter.getContractName());
		}
		logger.debug(this, "reference class : {} ", referenceClass.getCanonicalName());

		Class<?> componentClass = instance.getClass();

		Method m = null;
		try
		{
			/*
			 * first try to get method only checking the actual parameter class
			 */
			m = componentClass.getMethod(setter, new Class<?>[] { referenceClass });
			return m;
		}
		catch (NoSuchMethodException e)
		{
			/*
			 * if no method could be found, try again, getting a method
			 * declaration within a generic class applying the actual parameter
			 * to a generic method.
			 */
			logger.debug(
						this,
						"Method {} (applicable for component parameter {}) not found in class {}, trying generics now.",
						setter, parameter.getPropertyName(), componentClass.getCanonicalName());
			m = getMethodFromGenericClass(componentClass, parameter, referenceClass);
			if (null != m)
			{
				return m;
			}
			throw new ComponentException("cant find setter in class or superclass: " + setter, e);
		}
		catch (Exception e)
		{
			throw new ComponentException(e);
		}
	}

	private String toFirstUpper(String name)
	{
		// Only the first character is changed: "url" gives "Url" and "URL" stays "URL"; an empty
		// name throws StringIndexOutOfBoundsException.
		return Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}

	@Override
	public Method getStartMethod(Object instance)
	{
		// A null or empty name means no start step. Otherwise a public no-argument method must
		// exist, inherited ones included, or a ComponentException is thrown instead of skipping.
		String methodName = getConfig().getImplementation().getStartMethodName();
		if ((methodName != null) && (!methodName.isEmpty()))
		{
			Class<?> componentClass = instance.getClass();
			try
			{
				return componentClass.getMethod(methodName);
			}
			catch (Exception e)
			{
				throw new ComponentException(e);
			}
		}
		return null;
	}

	@Override
	public Method getStopMethod(Object instance)
	{
		String methodName = getConfig().getImplementation().getStopMethodName();
		if ((methodName != null) && (!methodName.isEmpty()))
		{
			Class<?> componentClass = instance.getClass();
			try
			{
				return componentClass.getMethod(methodName);
			}
			catch (Exception e)
			{
				throw new ComponentException(e);
			}
		}
		return null;
	}

	/**
	 * this routine loops over all methods of the class applicable for the
	 * supplied parameters and checks if there is such a method delivered by a
	 * generic declaration of a class extended from the class
	 * 
	 * @param genericComponentClass the class for which a method must be found
	 * @param parameter the parameter corresponding to the methodname
	 * @param referenceClass a base class of the parameter
	 * @return the matching method or null if none was found
	 */
	private Method getMethodFromGenericClass(Class<?> genericComponentClass, ComponentParameter parameter, Class<?> referenceClass)
	{
		String setter = (parameter.isMany() ? "add" : "set") + toFirstUpper(parameter.getPropertyName());
		logger.debug(this, "Looping through all methods of class {}, searching for a method with name {}",
					genericComponentClass.getCanonicalName(), setter);
		// getMethods has no fixed order, so when several methods qualify, which one is returned is
		// not defined.
		for (Method m : genericComponentClass.getMethods())
		{
			if (m.getName().equals(setter))
			{
				final Class<?>[] arguments = m.getParameterTypes();
				logger.debug(this, "Found method {} in class {}, method parameters (count={}): {}, {}, {}, {}, {}",
							setter, genericComponentClass.getCanonicalName(), Integer.toString(arguments.length),
							(arguments.length > 0) ? arguments[0].getCanonicalName() : "---",
							(arguments.length > 1) ? arguments[1].getCanonicalName() : "---",
							(arguments.length > 2) ? arguments[2].getCanonicalName() : "---",
							(arguments.length > 3) ? arguments[3].getCanonicalName() : "---",
							(arguments.length > 4) ? arguments[4].getCanonicalName() : "---");
				// Only single-argument methods with the setter name are considered.
				if (arguments.length == 1)
				{
					// The method accepts the reference class or one of its supertypes. The
					// alternative branch accepts an Object parameter only when the generic
					// signature differs from the erased one, as with set(T).
					if (arguments[0].isAssignableFrom(referenceClass))
					{
						logger.debug(this,
									"Method {} in class {}, match for method parameter: {} isAssignableFrom {}",
									setter, genericComponentClass.getCanonicalName(), arguments[0]
													.getCanonicalName(), referenceClass.getCanonicalName());
						return m;
					}
					else if (arguments[0].getCanonicalName().equals(Object.class.getCanonicalName())
									&& !m.toString().equals(m.toGenericString()))
					{
						logger.debug(this,
									"Method {} in class {}, possible match for method parameter because of generics: actual parameter {}, method.toString() {}, method.toGenericString() {}",
									setter, genericComponentClass.getCanonicalName(), referenceClass
													.getCanonicalName(), m.toString(), m.toGenericString());
						// The value is passed as is, so any type mismatch shows up only when the
						// method is invoked.
						return m;
					}
					else
					{
						logger.debug(
									this,
									"Method {} is probably not a generic method: argument {}, method.toString() {}, method.toGenericString() {}",
									setter, arguments[0].getCanonicalName(), m.toString(), m.toGenericString());
					}
				}
			}
		}
		logger.debug(this, "No applicable method {} (applicable for component parameter {}) found in class {}!",
					setter, parameter.getPropertyName(), genericComponentClass.getCanonicalName());
		// A null result makes getConfigureMethod throw a ComponentException.
		return null;
	}
}
