package com.cyrinor.beehive.component.capi.module;

import com.google.inject.PrivateModule;
import com.cyrinor.beehive.component.capi.common.ComponentEngine;
import com.cyrinor.beehive.component.capi.common.ComponentValidator;
import com.cyrinor.beehive.component.capi.require.ComponentLogger;
import com.cyrinor.beehive.component.internal.common.ComponentContextManagerImpl;
import com.cyrinor.beehive.component.internal.common.ComponentEngineImpl;
import com.cyrinor.beehive.component.internal.common.ComponentLoggerImpl;
import com.cyrinor.beehive.component.internal.configuration.ComponentConfigurationValidator;
import com.cyrinor.beehive.component.internal.deployment.ComponentFactoryManagerImpl;
import com.cyrinor.beehive.component.internal.description.ComponentDescriptionManagerImpl;
import com.cyrinor.beehive.component.internal.description.ComponentDescriptorManagerImpl;

import javax.inject.Singleton;

/**
 * Extension of a guice module for the component engine. The extension is a
 * private module binding the component engine objects and exposing only the
 * component engine itself.
 */
public class ComponentModule extends PrivateModule
{
	/**
	 * Only ComponentEngine leaves this private module; the managers, validator and logger are
	 * injectable only inside it.
	 */
	@Override
	protected void configure()
	{
		// root component instances
		bind(ComponentEngineImpl.class).in(Singleton.class);

		// internal component engine components
		bind(ComponentDescriptorManagerImpl.class);
		// Unscoped, so each injection point gets its own manager instance.
		bind(ComponentDescriptionManagerImpl.class);
		bind(ComponentFactoryManagerImpl.class);
		bind(ComponentContextManagerImpl.class);

		// public facade
		bind(ComponentValidator.class).to(ComponentConfigurationValidator.class);
		// The logger is a singleton within this private injector, so all internal components share
		// one instance.
		bind(ComponentLogger.class).to(ComponentLoggerImpl.class).in(Singleton.class);
		// ComponentEngineImpl is a singleton, so the exposed ComponentEngine is the same instance
		// that internal components inject.
		bind(ComponentEngine.class).to(ComponentEngineImpl.class);

		// expose the public facade
		expose(ComponentEngine.class);
	}
}
