package com.cyrinor.beehive.core.internal.runtime;

import com.cyrinor.beehive.runtime.internal.util.LicenseUtils;

/**
 * Wrapper delegating to the runtime system and license utilities.
 */
//TODO isn't SystemUtils from package com.cyrinor.beehive.runtime.internal.util the same class?
public class SystemUtils
{
    /**
     * Be aware that this method does <b>NOT</b> return the number of CPUs; instead it returns the number of CPUs
     * <b>available</b> for the current JVM.
     * 
     * @return int number of available CPUs
     */
    public static int getNumberOfCPUs()
    {
        // Forwards unchanged; any change to CPU counting belongs in the runtime util SystemUtils,
        // not in this wrapper.
        return com.cyrinor.beehive.runtime.internal.util.SystemUtils.getNumberOfAvailableCpus();
    }

    /**
     * Returns the mask of the CPUs used by this JVM.
     * 
     * @return long mask
     */
    public static long getCPUMask()
    {
        // The mask comes straight from the runtime util class; this wrapper adds no conversion.
        return com.cyrinor.beehive.runtime.internal.util.SystemUtils.getMaskOfUsedCpus();

    }
    
   /**
    * Generate a checksum for a given message content.
    * 
    * @param	messageContent     content data to generate a checksum for
    */
    public static String getChecksum(String messageContent)
    {
    	return LicenseUtils.getChecksum(messageContent);
	}

	/**
	 * Checks the current environment versus the licensed environment.
	 * 
	 * @param    licensefile     name of license text file
	 * 
	 * @return    the result code of the license check
	 */
	public static int checkLicense(String licensefile) {
		// The result code is passed through as is, so its meaning is defined by LicenseUtils.
		return LicenseUtils.checkLicense(licensefile);
	}
}
