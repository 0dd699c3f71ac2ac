/*
 * Binds the engine initializer as a singleton and supplies engine configurations, switching them
 * to test mode once the static flag is set.
 */
package com.cyrinor.beehive.component.capi.module;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.cyrinor.beehive.component.capi.common.ComponentEngineInitializer;
import com.cyrinor.beehive.component.capi.require.ComponentEngineConfiguration;
import com.cyrinor.beehive.component.internal.common.EnfinityComponentEngineInitializerImpl;

import java.util.Properties;

import javax.inject.Singleton;

/**
 * Extension to inject the component engine configuration. Activates test mode
 * if requested at runtime.
 */
public class ComponentEngineConfigurationModule extends AbstractModule
{
	/**
	 * Static, so it spans every instance of this module; configurations provided earlier keep
	 * their mode.
	 */
	private static boolean TEST_MODE = false;

	/**
	 * Switches all configurations provided afterwards to test mode.
	 */
	public static void activateTestMode()
	{
		TEST_MODE = true;
	}

	@Override
	protected void configure()
	{
		bind(ComponentEngineInitializer.class)
				.to(EnfinityComponentEngineInitializerImpl.class).in(Singleton.class);
	}

	@Provides
	public ComponentEngineConfiguration getConfiguration()
	{
		// Empty but non-null properties make both settings read false, unlike the null case.
		ComponentEngineConfiguration config = new ComponentEngineConfiguration(new Properties());
		if (TEST_MODE)
		{
			// Only the test flag changes; preloading carries over.
			config = new ComponentEngineConfiguration(true, config.isPreloadingEnabled());
		}
		return config;
	}
}
