package com.cyrinor.beehive.core.capi.workflow;

/**
 * Constant exception that is thrown when another user has already accepted the activity prior to this user
 * 
 */
public class ActivityAlreadyAcceptedException extends Exception
{
    /**
     * Constructor
     * 
     * @param messageText the text of the error message associated with this exception
     */
    public ActivityAlreadyAcceptedException(String messageText) {
        // The message is passed to Exception unchanged; this exception never records a cause.
        super(messageText);
    }
}
