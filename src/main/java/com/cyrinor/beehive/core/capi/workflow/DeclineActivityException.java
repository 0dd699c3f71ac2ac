package com.cyrinor.beehive.core.capi.workflow;

/**
 * Constant exception that is thrown when the user added to the notification list tries to decline the activity
 * 
 */
public class DeclineActivityException extends Exception
{
    /**
     * Constructor
     * 
     * @param messageText the text of the error message associated with this exception
     */
    public DeclineActivityException(String messageText) {
        // The message goes to Exception as given; no cause is ever recorded here.
        super(messageText);
    }
}
