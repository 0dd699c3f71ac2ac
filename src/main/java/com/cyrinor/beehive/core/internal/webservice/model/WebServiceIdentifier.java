/*
 * Identifies a web service by its name together with the identifier of the web service set it
 * belongs to. Equality and hashing are defined over those two fields, so instances can serve as
 * keys.
 */
package com.cyrinor.beehive.core.internal.webservice.model;

import java.io.Serializable;

public class WebServiceIdentifier implements Serializable
{
    private static final long serialVersionUID = -1189083951998995999L;

    private String name;
    private WebServiceSetIdentifier webServiceSetIdentifier;
    
    /**
     * Determines equality by web service set identifier and name
     * 
     * @param o other WebServiceIdentifier
     * @return true if objects are equals
     */
    @Override
    public boolean equals(Object o)
    {
        // Anything that is not a WebServiceIdentifier, including null, is unequal.
        if (o instanceof WebServiceIdentifier)
        {
            WebServiceIdentifier other = (WebServiceIdentifier)o;

            // compare the web service set identifiers first, then the names
            if (!((webServiceSetIdentifier == null && other.webServiceSetIdentifier == null) ||
                 (webServiceSetIdentifier != null && webServiceSetIdentifier.equals(other.webServiceSetIdentifier)) ||
                 (other.webServiceSetIdentifier != null && other.webServiceSetIdentifier.equals(webServiceSetIdentifier))))
            {
                 // The set identifiers differ unless both are null or one equals the other.
                 return false;
            }

            // Names follow the same rule, so two identifiers whose set and name are both null are
            // equal.
            if ( (name == null && other.name == null) ||
                 (name != null && name.equals(other.name)) ||
                 (other.name != null && other.name.equals(name)))
            {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the same two fields as equals, with 0 for null, so equal identifiers hash alike;
        // with both fields null the result is 31 * (31 * 1 + 0) + 0 = 961.
        result = prime
                        * result
                        + ((webServiceSetIdentifier == null) ? 0
                                        : webServiceSetIdentifier.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    public void setName(String name)
    {
        this.name = name;
    }
    
    public String getName()
    {
        return name;
    }


    /** Sets the webServiceSetIdentifier property */
    public void setWebServiceSetIdentifier(WebServiceSetIdentifier webServiceSetIdentifier)
    {
        this.webServiceSetIdentifier = webServiceSetIdentifier;
    }
    
    /** Getter method for the webServiceSetIdentifier property */
    public WebServiceSetIdentifier getWebServiceSetIdentifier()
    {
        return webServiceSetIdentifier;
    }
    
}
