package com.cyrinor.beehive.core.internal.license;

/**
 * Exception to indicate errors in the license file.
 */

public class LicenseException extends Exception {

    /**
     * Create an exception.
     * 
     * @param message The message of the exception.
     */ 
    public LicenseException(String message)
    {
        // Thrown for any license that cannot be read, parsed or validated.
        super(message);
    }

    /**
     * Create an exception for a nested exception.
     * 
     * @param message the message of the exception.
     * @param ex second exception.
     */
    public LicenseException(String message, Exception ex)
    {
        // Keeps the parser or number-format failure as the cause.
        super(message, ex);
    }
}
