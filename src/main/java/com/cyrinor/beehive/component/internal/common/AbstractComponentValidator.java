package com.cyrinor.beehive.component.internal.common;

import com.cyrinor.beehive.component.capi.common.ComponentValidationException;
import com.cyrinor.beehive.component.capi.common.ComponentValidator;
import com.cyrinor.beehive.component.capi.require.ComponentEngineConfiguration;
import com.cyrinor.beehive.component.capi.require.ComponentLogger;

/**
 * An abstract base validator class. It holds the reference to
 * ComponentEngineImpl in order to access the engine configuration during the
 * validation.
 */
public abstract class AbstractComponentValidator implements ComponentValidator
{
	private final ComponentEngineImpl engine;

	public AbstractComponentValidator(ComponentEngineImpl engine)
	{
		this.engine = engine;
	}

	protected ComponentLogger getLogger()
	{
		return engine.getLogger();
	}

	protected ComponentEngineConfiguration getEngineConfiguration()
	{
		return engine.getConfiguration();
	}

	/**
	 * This method is used to decide whether an exception is fired or a warning
	 * logged.
	 * 
	 * @param msg
	 */
	protected void error(String msg)
	{
		// decide between exceptions and logging - only useful for unit tests
		if (getEngineConfiguration().isTest())
		{
			// In test mode error() returns normally, so callers must not rely on it to stop
			// execution.
			getLogger().warn(this, msg);
		}
		else
		{
			throw new ComponentValidationException(msg);
		}
	}

	/**
	 * This method is used to decide whether an exception is fired or a warning
	 * logged. An additional parameter for the causing exception is passed in.
	 * 
	 * @param msg
	 * @param ex
	 */
	protected void error(String msg, Exception ex)
	{
		// decide between exceptions and logging - only useful for unit tests
		if (getEngineConfiguration().isTest())
		{
			// The exception goes into warn's varargs arguments, not to a Throwable overload.
			getLogger().warn(this, msg, ex);
		}
		else
		{
			throw new ComponentValidationException(msg, ex);
		}
	}
}
