package com.cyrinor.beehive.component.capi.require;

import java.util.Properties;

/**
 * A configuration holder for ComponentEngine instances.
 */
public class ComponentEngineConfiguration
{
	private final boolean isTest;
	private final boolean preload;

	/**
	 * Configuration constraint keys
	 */
	private static final String CK_ISTEST = "cyrinor.componentengine.testMode";
	private static final String CK_PRELOAD = "cyrinor.componentengine.preloadMode";

	/**
	 * Create a basic component engine configuration object. <br>
	 * List of parameters:
	 * <ul>
	 * <li>isTestMode (= false)</li>
	 * <li>preloadMode (= false)</li>
	 * </ul>
	 * 
	 * @param properties
	 */
	public ComponentEngineConfiguration(Properties properties)
	{
		boolean tmp_isTest = false;
		// With null properties preloading is on; with properties that lack the key it is off.
		boolean tmp_preload = true;

		if (properties != null)
		{
			// Matching ignores case, so "TRUE" and "True" count; any other value, or a missing
			// key, gives false.
			tmp_isTest = properties.getProperty(CK_ISTEST, "false").toLowerCase().equals("true");
			tmp_preload = properties.getProperty(CK_PRELOAD, "false").toLowerCase().equals("true");
		}
		isTest = tmp_isTest;
		preload = tmp_preload;
	}

	/**
	 * Direct constructor for testing purpose.
	 */
	public ComponentEngineConfiguration(boolean tmp_isTest, boolean tmp_preload)
	{
		isTest = tmp_isTest;
		preload = tmp_preload;
	}

	/**
	 * @return True if the test mode is set.
	 */
	public boolean isTest()
	{
		return isTest;
	}

	/**
	 * @return True if the preloading mode is set
	 */
	public boolean isPreloadingEnabled()
	{
		return preload;
	}
}
