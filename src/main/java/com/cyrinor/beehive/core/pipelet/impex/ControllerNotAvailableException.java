package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;

/**
 * The ControllerNotAvailableException is thrown, if the controller is not
 * available for an execution
 *
 */
public class ControllerNotAvailableException extends PipeletExecutionException
{
	/**
	 * Create a new ControllerNotAvailableException
	 */
	public ControllerNotAvailableException()
	{
		// The message is fixed and no cause is attached, so callers get only this text.
		super("Controller not available.");
	}
}
