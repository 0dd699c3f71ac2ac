package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;

/**
 *
 * This exception is used when the logger is unavailable in the master controller.
 *
 */
public class LoggerNotAvailableException extends PipeletExecutionException
{
	/**
	 * Default constructor.
	 */
	public LoggerNotAvailableException()
	{
		// The message is fixed, and no cause is attached.
		super("Impex logger not available.");
	}

}
