package com.cyrinor.beehive.core.capi.management;

import com.cyrinor.beehive.core.capi.common.Provider;

/**
 * A Inspector is used by the EnfinityManagement to decide if a
 * AppServer should be shut down. It returns a
 * "intention" as a InspectionResult.
 *
 */
public interface Inspector extends Provider
{
	/**
	 * Enum for the inspection results that an Inspector can return.
	 */
	enum InspectionResult
	{
		/**
		 * Result to return if everything is ok.
		 */
		OK,

		/**
		 * Pause application server.
		 */
		PAUSE_APPSERVER,

        /**
		 * Stop the application server.
		 */
		STOP_APPSERVER
	}

    /**
     * Inspects result to see if the objects are ok or not.
     *
     * @return Result <code>InspectionResult</code>.
     */
    public abstract InspectionResult inspect();
}
