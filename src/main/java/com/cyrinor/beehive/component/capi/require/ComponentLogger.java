package com.cyrinor.beehive.component.capi.require;

/**
 * Provides methods to deliver log information.
 */
public interface ComponentLogger
{
	/**
	 * Report an error message.
	 */
	void error(Object source, String msg);

	/**
	 * Report an error message and an exception.
	 */
	void error(Object source, String msg, Throwable ex);

	/**
	 * Report a warn message. This is more weak than an error but has a similar
	 * meaning.
	 */
	void warn(Object source, String msg, Object... args);

	/**
	 * Report a debug message. This is useful for information only.
	 */
	void debug(Object source, String msg, Object... args);
}
