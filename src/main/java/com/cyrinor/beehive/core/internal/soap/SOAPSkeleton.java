package com.cyrinor.beehive.core.internal.soap;

import com.cyrinor.beehive.core.rapi.soap.SOAPException;
import com.cyrinor.beehive.core.rapi.soap.SOAPFaultDetail;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A skeleton instance contains the methods to produce valid method calls using the methods and arguments given the
 * request SOAP XML. It is the counterpart of the stub, and is auto generated.
 */
public abstract class SOAPSkeleton
{
    /**
     * Name of the called method.
     */
    public String methodName = "";
    /**
     * Uri of the called method.
     */
    public String methodURI = "";

    /**
     * method will be overwritten
     */
    public StringBuffer dispatch(Object service, Element xml, String methodName)
        throws SOAPException
    {
        SOAPFaultDetail detail = 
            new SOAPFaultDetail("The requested method is not implemented");
        throw new SOAPException("SOAPSkeleton: method not found", 
            "SOAP-ENV:Client", detail);
    }

    /**
     * method will be overwritten
     */
    public StringBuffer dispatch(Object service, String methodName)
        throws SOAPException
    {
        SOAPFaultDetail detail = 
            new SOAPFaultDetail("The requested method is not implemented");
        throw new SOAPException("SOAPSkeleton: method not found", 
                "SOAP-ENV:Client", detail);
    }

    /**
     * Creates the stream a serialized parameter value is read from. Only classes of the platform's
     * own packages and of java.lang, java.util and java.math, and java.net.URL (a staging target
     * system's web server), are resolved, arrays by their element type; any other class and every
     * proxy class is refused before it is loaded.
     */
    protected static ObjectInputStream createParameterStream(InputStream in)
        throws IOException
    {
        return new ObjectInputStream(in)
        {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc)
                throws IOException, ClassNotFoundException
            {
                String name = desc.getName();
                // "[[Ljava.lang.String;" is judged as java.lang.String; "[I" is a primitive array.
                String element = name.replaceFirst("^\\[+L?", "").replaceFirst(";$", "");
                String pkg = element.substring(0, Math.max(element.lastIndexOf('.'), 0));
                if (!(name.startsWith("[") && element.length() == 1)
                    && !pkg.equals("java.lang") && !pkg.equals("java.util") && !pkg.equals("java.math")
                    && !pkg.startsWith("com.cyrinor.beehive.") && !name.equals("java.net.URL"))
                {
                    throw new InvalidClassException(name, "class not permitted in parameter data");
                }
                return super.resolveClass(desc);
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces)
                throws IOException, ClassNotFoundException
            {
                throw new InvalidClassException("proxy class not permitted in parameter data");
            }
        };
    }

    /**
     * gets the first argument from the method
     */
    protected static Element getFirstArgument(Element methodElement)
        throws SOAPException
    {
        Element argument = null;
        
        if (methodElement != null)
        {
            NodeList arguments = methodElement.getChildNodes();
            Node aNode = null;
            
            for (int i = 0; (aNode = arguments.item(i)) != null; i++)
            {
                if (aNode.getNodeType() == Node.ELEMENT_NODE)
                {
                    argument = (Element)aNode;
                    break;
                }
            }
            if (argument == null)
            {
                SOAPFaultDetail detail = 
                    new SOAPFaultDetail("A required argument was not found");
                throw new SOAPException("SOAPSkeleton: firstArgument not found", 
                    "SOAP-ENV:Client", detail);
            }
            else
            {
                return argument;
            }
        }
        else
        {
            SOAPFaultDetail detail = 
                new SOAPFaultDetail("A required argument was not found");
            throw new SOAPException("SOAPSkeleton: firstArgument not found", 
                "SOAP-ENV:Client", detail);
        }
    }

    /**
     * Gets the next element which is an argument in the xml structure.
     */
    protected static Element getNextArgument(Element predecessor)
        throws SOAPException
    {
        if (predecessor != null)
        {
            Node argument = predecessor.getNextSibling();
            while ((argument != null)&&(argument.getNodeType() != (Node.ELEMENT_NODE)))
            {
                argument = argument.getNextSibling();
            }
            
            if (argument == null || argument.getNodeType() != (Node.ELEMENT_NODE))
            {
                SOAPFaultDetail detail = 
                    new SOAPFaultDetail("A required argument was not found");
                throw new SOAPException("SOAPSkeleton: nextArgument not found", 
                        "SOAP-ENV:Client", detail);
            }
            else
            {
                return (Element)argument;
            }
        }
        else
        {
            SOAPFaultDetail detail = 
                new SOAPFaultDetail("A required argument was not found");
            throw new SOAPException("SOAPSkeleton: nextArgument not found", 
                "SOAP-ENV:Client", detail);
        }
    }
}
