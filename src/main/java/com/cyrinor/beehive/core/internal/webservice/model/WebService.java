package com.cyrinor.beehive.core.internal.webservice.model;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class represents a web service. It contains simple
 * String attributes and collections of operations and properties.
 */

public class WebService implements Serializable
{
    /**
     * Obtain the operations for this web service.
     * @param operationName requested operation name
     * @return WebServiceOperation or null if not found
     */
    public WebServiceOperation getOperation (String operationName)
    {
        // This is a linear, case-sensitive search that returns the first match. A null name never
        // matches, because equals(null) is false.
        for (int i = 0; i < operations.size(); i++)
        {
            WebServiceOperation op = (WebServiceOperation) operations.elementAt(i);
            if (op.getName().equals(operationName))
            {
                return op;
            }
        }
        return null;
    }
    
    
    /**
     * Obtains a specific web service property.
     * @param name the property name
     * @return the property with the given name or null if not found
     */
    public WebServiceProperty getProperty(String name)
    {
        // This uses the same first-match rule as getOperation, so if addToProperties added
        // duplicate names, only the first one is visible.
        for (int i=0;i < properties.size(); i++)
        {
            WebServiceProperty prop = (WebServiceProperty)properties.elementAt(i); 
            if (prop.getName().equals(name))
            {
                return prop;
            }
        }
        return null;
    }

    
    /**
     * Sets a specific web service property.
     * @param name the property name
     * @param value the property value
     */
    public void setProperty(String name, String value)
    {
        // Updating an existing property in place keeps names unique when they are set through this
        // method. addToProperties makes no such check.
        WebServiceProperty prop = getProperty(name);
        if (prop==null)
        {
            // create new property if not yet existing
            prop = new WebServiceProperty();
            prop.setName(name);
            prop.setValue(value);
            
            // add the new value
            properties.addElement(prop);
        }
        else
        {
            // transfer value only
            prop.setValue(value);   
        }
    }

    
    /**
     * returns the pipeline name that should be used for the execution
     * of this web service.
     * @return the pipeline name
     */
    public String getPipelineName()
    {
        // The pipeline name is an ordinary property. It therefore appears in getProperties and is
        // lost if that property is removed.
        WebServiceProperty prop = getProperty("PipelineName");
        return (prop==null ? null : prop.getValue());
    }

    
    /**
     * Sets the pipeline name that should be used for the execution
     * of this web service.
     */
    public void setPipelineName(String pipelineName)
    {
        setProperty("PipelineName",pipelineName);
    }
    
    
    private String documentation;   
    private String provider;
    private String style;
    private String namespace;

    /**
     * These untyped Vectors hold WebServiceOperation and WebServiceProperty objects. Any other
     * type fails at the cast in getOperation or getProperty.
     */
    private Vector operations = new Vector();
    private Vector properties = new Vector();
    private WebServiceIdentifier webServiceIdentifier;

    /**
     * Default constructor
     */
    public WebService()
    {
        super();
    }

    /** Setter method for the documentation */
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
        return documentation;
    }

    /** Setter method for provider property */
    public void setProvider(String provider)
    {
        this.provider = provider;
    }

    /**
     * Getter method for Provider
     *
     *
     * @return a string containing the provider
     */
    public String getProvider()
    {
        return provider;
    }

    /** Setter method for style property */
    public void setStyle(String style)
    {
        this.style = style;
    }

    /**
     * Getter method for Style
     *
     *
     * @return a string containing the style
     */
    public String getStyle()
    {
        return style;
    }

    /** Setter method for namespace property */
    public void setNamespace(String namespace)
    {
        this.namespace = namespace;
    }

    /**
     * Getter method for Namespace
     *
     *
     * @return a string containing the namespace
     */
    public String getNamespace()
    {
        return namespace;
    }

    /** Add something to the Operations dynamic array of operation objects*/
    public void addToOperations(WebServiceOperation value) 
    {
        operations.addElement(value);
    }

    /** Remove something from the Operations dynamic array of operation objects*/
    public void removeFromOperations(WebServiceOperation value) 
    {
        // This removes only the first element equal to the value. Nothing happens if no element
        // matches.
        operations.removeElement(value);
    }

    /** Obtain an enumeration for the Operations dynamic array*/
    public Enumeration getOperations()
    {
        // The enumeration reads the internal Vector directly rather than a copy.
        return operations.elements();
    }

    /** Obtain a count of the number of contained operation objects*/
    public int getOperationsCount() 
    {
        return operations.size();
    }

    /** Add something to the Properties dynamic array of property objects*/
    public void addToProperties(WebServiceProperty value) 
    {
        properties.addElement(value);
    }

    /** Remove something from the Properties dynamic array of property objects*/
    public void removeFromProperties(WebServiceProperty value) 
    {
        properties.removeElement(value);
    }

    /** Obtain an enumeration for the Properties dynamic array*/
    public Enumeration getProperties()
    {
        return properties.elements();
    }

    /** Obtain a count of the number of contained property objects*/
    public int getPropertiesCount() 
    {
        return properties.size();
    }

    /**
     * Set the identifier of this web service.
     */
    public void setWebServiceIdentifier(WebServiceIdentifier webServiceIdentifier)
    {
        this.webServiceIdentifier = webServiceIdentifier;
    }

    /**
     * Get the identifier of this web service.
     */
    public WebServiceIdentifier getWebServiceIdentifier()
    {
        return this.webServiceIdentifier;
    }
}
