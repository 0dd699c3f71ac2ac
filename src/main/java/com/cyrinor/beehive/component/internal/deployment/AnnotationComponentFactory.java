package com.cyrinor.beehive.component.internal.deployment;

import com.cyrinor.beehive.component.capi.common.ComponentContext;
import com.cyrinor.beehive.component.capi.common.ComponentEngine;
import com.cyrinor.beehive.component.capi.configuration.ComponentConfiguration;
import com.cyrinor.beehive.component.capi.configuration.ComponentParameter;

import java.lang.reflect.Method;

/**
 * Component Factory for Annotation based Components
 * 
 * Factory implementation creates, configures and starts components 
 * that defines the requirements with annotations.
 */

public class AnnotationComponentFactory extends AbstractComponentFactory {

	/**
	 * Creates AnnotationComponentFactory
	 * @param engine {@link ComponentEngine}
	 * @param config {@link ComponentConfiguration} for a component
	 * @param context {@link ComponentContext} of the component
	 */
    public AnnotationComponentFactory(ComponentEngine engine, ComponentConfiguration config, ComponentContext context) {
        super(engine, config, context);
    }

    @Override
    protected Method getConfigureMethod(Object instance, ComponentParameter parameter) {

        // The setter is taken from the parameter description; the instance is not inspected.
        return parameter.getMethod();
    }

    @Override
    protected Method getStartMethod(Object instance) {
        // Start and stop methods come from the implementation description, not from the instance.
        // A null result skips the call.
        return getConfig().getImplementation().getStartMethod();
    }

    @Override
    protected Method getStopMethod(Object instance) {
        return getConfig().getImplementation().getStopMethod();
    }
}
