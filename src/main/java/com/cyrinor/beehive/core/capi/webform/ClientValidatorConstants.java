package com.cyrinor.beehive.core.capi.webform;

/**
 * Definitions of constants for client side validation.
 */
public interface ClientValidatorConstants
{
    /** the name of the resource containing the global client validators definitions */
    String GLOBAL_CLIENT_VALIDATOR_RESOURCE_NAME = "GlobalClientValidators";

    /** Seperator between server side validator and client side validator resources filenames. */
    public String RECOURCE_NAME_SEPERATOR = "-";
}
