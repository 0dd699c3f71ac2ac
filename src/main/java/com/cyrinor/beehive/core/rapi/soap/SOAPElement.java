package com.cyrinor.beehive.core.rapi.soap;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * The <code>SOAPElement</code> is the base of all parts of a SOAP message. It holds the tag name
 * (generic identifier) and the namespace of the element, and it encodes the element as XML text
 * and decodes it from a DOM structure.
 */
public abstract class SOAPElement
{
    /**
     * The tag name of the element
     */
    private String genericIdentifier;

    /**
     * The namespace of the element
     */
    private String namespace;

    /**
     * Constructor
     */
    public SOAPElement()
    {
        super();
    }

    /**
     * Sets the tag name of the element
     *
     * @param anIdentifier the <code>String</code> tag name.
     */
    public void setGenericIdentifier(String anIdentifier)
    {
        genericIdentifier = anIdentifier;
    }

    /**
     * Returns the tag name of the element
     *
     * @return the <code>String</code> tag name.
     */
    public String getGenericIdentifier()
    {
        return genericIdentifier;
    }

    /**
     * Sets the namespace of the element
     *
     * @param aNamespace the <code>String</code> namespace.
     */
    public void setNamespace(String aNamespace)
    {
        namespace = aNamespace;
    }

    /**
     * Returns the namespace of the element
     *
     * @return the <code>String</code> namespace.
     */
    public String getNamespace()
    {
        return namespace;
    }

    /**
     * Encodes (marshals) the element and writes it out
     *
     * @param out the <code>PrintWriter</code> object.
     */
    public abstract void encode(PrintWriter out);

    /**
     * Decodes (unmarshals) the element out of the DOM structure
     *
     * @param root the <code>Element</code> object.
     */
    public abstract void decode(Element root);
}
