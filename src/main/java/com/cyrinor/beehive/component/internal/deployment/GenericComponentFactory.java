package com.cyrinor.beehive.component.internal.deployment;

import com.cyrinor.beehive.component.capi.common.ComponentContext;
import com.cyrinor.beehive.component.capi.common.ComponentEngine;
import com.cyrinor.beehive.component.capi.common.ComponentException;
import com.cyrinor.beehive.component.capi.configuration.ComponentConfiguration;
import com.cyrinor.beehive.component.capi.configuration.ComponentParameter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;

/**
 * This is the implementation of a generic java component factory. A generic
 * factory is able to support reflections based generic components 
 *  
 *
 */
public class GenericComponentFactory extends JavaBeanComponentFactory
{
	/**
	 * Parameters with this property name list extra interface class names for the proxy;
	 * configureComponent skips them.
	 */
	private static final String REQUIREMENT_INTERFACE = "interface";

	/**
	 * The registry name of this factory.
	 */
	public static final String REGISTRY_NAME = "GenericFactory";

	/**
	 * Creates GenericComponentFactory
	 * @param engine {@link ComponentEngine}
	 * @param config {@link ComponentConfiguration}
	 * @param context {@link ComponentContext}
	 */
	public GenericComponentFactory(ComponentEngine engine, ComponentConfiguration config, ComponentContext context)
	{
		super(engine, config, context);
	}

	@Override
	public Object createComponent()
	{
		try
		{
			@SuppressWarnings("unchecked")
			Class<InvocationHandler> genericClass = (Class<InvocationHandler>) getConfig().getImplementation()
							.getImplementationClass();
			InvocationHandler genericHandler = genericClass.newInstance();
			objectGraph.injectMembers(genericHandler);

			// A set is used because Proxy rejects an interface that is listed twice.
			Set<Class<?>> interfaces = new HashSet<Class<?>>();
			ClassLoader classLoader = this.getClass().getClassLoader();

			// The additional interface classes
			for (ComponentParameter p : getConfig().getParameters(REQUIREMENT_INTERFACE))
			{
				// The name is resolved through this factory's class loader, which also defines the
				// proxy, and it must name an interface.
				Class<?> serviceClass = classLoader.loadClass(p.getValue());
				interfaces.add(serviceClass);
			}

			// The interface used by the implementation
			Class<?>[] classInterfaces = genericClass.getInterfaces();
			for (int i = 0; i < classInterfaces.length; i++)
			{
				interfaces.add(classInterfaces[i]);
			}

			// The component is the proxy, not the handler. Setters are therefore looked up on the
			// proxy class, so configured properties need methods on one of the proxy interfaces.
			return Proxy.newProxyInstance(classLoader, interfaces.toArray(new Class[interfaces.size()]),
							genericHandler);
		}
		catch (Exception e)
		{
			throw new ComponentException(e);
		}
	}

	@Override
	public void configureComponent(Object instance)
	{
		for (ComponentParameter parameter : getConfig().getParameters())
		{
			if (!parameter.getPropertyName().equals(REQUIREMENT_INTERFACE))
				configureComponent(instance, parameter);
		}
	}
}
