package com.cyrinor.beehive.core.capi.request;

/**
 * Defines how secure cookies should be handled by default.
 */
public enum AuthenticationSecurityMode
{
    SESSION("session"),
    SECURE_COOKIE_PREFERRED("secure_cookie_preferred"),
    SECURE_COOKIE_ONLY("secure_cookie_only");

    private String propertyValue;

    AuthenticationSecurityMode(String propertyValue)
    {
        this.propertyValue = propertyValue;
    }

    /**
     * Returns the property value.
     * 
     * @return
     */
    public String getPropertyValue()
    {
        return propertyValue;
    }

    /**
     * Returns the related authentication security mode.
     * 
     * @param property
     * @return
     * @throws IllegalArgumentException
     */
    public static AuthenticationSecurityMode fromProperty(String property) throws IllegalArgumentException
    {
        // Null and unknown values both raise IllegalArgumentException; there is no default mode.
        if (property == null)
        {
            throw new IllegalArgumentException("Property must not be null.");
        }

        for (AuthenticationSecurityMode v : values())
        {
            // The argument is trimmed and matched ignoring case, so " Secure_Cookie_Only " yields
            // SECURE_COOKIE_ONLY.
            if (v.getPropertyValue().equalsIgnoreCase(property.trim()))
            {
                return v;
            }
        }

        throw new IllegalArgumentException("Unknown authentications security mode '" + property + "'.");
    }
}
