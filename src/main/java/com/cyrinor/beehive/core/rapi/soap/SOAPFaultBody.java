package com.cyrinor.beehive.core.rapi.soap;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The <code>SOAPFaultBody</code> is the body of a SOAP response that reports a fault.
 */
public class SOAPFaultBody extends SOAPBody
{
    /**
     * The fault of this body
     */
    private SOAPFault fault;

    /**
     * Constructor for decoding.
     */
    public SOAPFaultBody()
    {
        setGenericIdentifier("SOAP-ENV:Body");
    }

    /**
     * Constructor
     *
     * @param aFault the fault to write.
     */
    public SOAPFaultBody(SOAPFault aFault)
    {
        this();
        fault = aFault;
    }

    public SOAPFault getFault()
    {
        return fault;
    }

    /**
     * Writes the body with its Fault element.
     */
    @Override
    public void encode(PrintWriter out)
    {
        out.write("<" + getGenericIdentifier() + ">");
        if (fault != null)
        {
            fault.encode(out);
        }
        out.write("</" + getGenericIdentifier() + ">");
    }

    /**
     * Reads the first Fault element of the given body element.
     */
    @Override
    public void decode(Element root)
    {
        if (root != null)
        {
            setGenericIdentifier(root.getLocalName());
            setNamespace(root.getNamespaceURI());
            for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling())
            {
                if (node.getNodeType() == Node.ELEMENT_NODE && "Fault".equals(node.getLocalName()))
                {
                    fault = SOAPFault.decode((Element) node);
                    break;
                }
            }
        }
    }
}
