package com.cyrinor.beehive.core.internal.property;

/**
 * Tells whether property values are validated after they were read.
 */
public enum ValidationMode
{
    /**
     * Read values are not validated.
     */
    NO_VALIDATION,

    /**
     * Read values are validated against the constraints of their property.
     */
    VALIDATE
}
