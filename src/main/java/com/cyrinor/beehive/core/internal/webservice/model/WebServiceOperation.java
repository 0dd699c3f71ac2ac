package com.cyrinor.beehive.core.internal.webservice.model;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class represents a web service operation description.
 * It contains a name, a set of parameter descriptions and a reference
 * to the return type.
 */

public class WebServiceOperation  implements Serializable
{
    private String name;
    private String documentation;
    /**
     * Parameters keep the order in which they were added, and getParameters returns them in that
     * order.
     */
    private Vector parameters = new Vector();
    /**
     * The return type is described by a WebServiceParameter and stays null until it is set.
     */
    private WebServiceParameter returnType;

    /**
     * Setter method of name
     * @param name operation name
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Getter method for the operation name
     *
     *
     * @return a string containing the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * Setter method for documentation
     * @param documentation operation documentation
     */
    public void setDocumentation(String documentation)
    {
        this.documentation = documentation;
    }

    /**
     * Getter method for documentation
     *
     *
     * @return a string containing the documentation
     */
    public String getDocumentation() 
    {
        return this.documentation;
    }

    /** Add something to the Parameters dynamic array of WebServiceParameter objects*/
    public void addToParameters(WebServiceParameter value) 
    {
        parameters.addElement(value);
    }

    /** Remove something from the Parameters dynamic array of WebServiceParameter objects*/
    public void removeFromParameters(WebServiceParameter value) 
    {
        // This removes only the first parameter equal to the value. Nothing happens if there is no
        // match.
        parameters.removeElement(value);
    }

    /** Obtain an enumeration for the Parameters dynamic array*/
    public Enumeration getParameters() 
    {
        // The enumeration reads the internal Vector directly rather than a copy.
        return parameters.elements();
    }

    /** Obtain a count of the number of contained parameter objects*/
    public int getParametersCount() 
    {
        return parameters.size();
    }

    /**
     * Setter method of the reference to the return type.
     * @param returnType operation return type
     */
    public void setReturnType(WebServiceParameter returnType) 
    {
        this.returnType = returnType;
    }

    /**
     * Getter method for the returnType
     *
     *
     * @return a WebServiceParameter containing the return type
     */
    public WebServiceParameter getReturnType() 
    {
        return this.returnType;
    }
}
