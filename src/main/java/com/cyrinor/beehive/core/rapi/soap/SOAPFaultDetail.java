package com.cyrinor.beehive.core.rapi.soap;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The <code>SOAPFaultDetail</code> holds the detail of a SOAP fault: a message and the name of
 * the exception class that caused the fault.
 */
public class SOAPFaultDetail implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * The detail message
     */
    private String message;

    /**
     * The class name of the exception that caused the fault, may be null
     */
    private String type;

    /**
     * Constructor
     *
     * @param aMessage the detail message.
     */
    public SOAPFaultDetail(String aMessage)
    {
        this(aMessage, null);
    }

    /**
     * Constructor
     *
     * @param aMessage the detail message.
     * @param aType the class name of the exception that caused the fault.
     */
    public SOAPFaultDetail(String aMessage, String aType)
    {
        message = aMessage;
        type = aType;
    }

    /**
     * Returns the detail message
     */
    public String getMessage()
    {
        return message;
    }

    /**
     * Returns the class name of the exception that caused the fault, or null.
     */
    public String getType()
    {
        return type;
    }

    /**
     * Writes the detail element of a SOAP fault.
     *
     * @param out the <code>PrintWriter</code> object.
     */
    public void encode(PrintWriter out)
    {
        out.write("<detail>");
        if (message != null)
        {
            out.write("<message>" + SOAPFault.escape(message) + "</message>");
        }
        if (type != null)
        {
            out.write("<type>" + SOAPFault.escape(type) + "</type>");
        }
        out.write("</detail>");
    }

    /**
     * Reads a detail element written by {@link #encode(PrintWriter)}.
     *
     * @param detail the detail element, may be null.
     * @return the detail, or null if no element is given.
     */
    public static SOAPFaultDetail decode(Element detail)
    {
        if (detail == null)
        {
            return null;
        }
        String msg = null;
        String typ = null;
        for (Node node = detail.getFirstChild(); node != null; node = node.getNextSibling())
        {
            if (node.getNodeType() == Node.ELEMENT_NODE)
            {
                String name = node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
                if ("message".equals(name))
                {
                    msg = node.getTextContent();
                }
                else if ("type".equals(name))
                {
                    typ = node.getTextContent();
                }
            }
        }
        if (msg == null && typ == null)
        {
            msg = detail.getTextContent();
        }
        return new SOAPFaultDetail(msg, typ);
    }

    public String toString()
    {
        return type == null ? String.valueOf(message) : type + ": " + message;
    }
}
