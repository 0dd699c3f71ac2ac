package com.cyrinor.beehive.core.internal.soap;

import com.cyrinor.beehive.core.rapi.soap.SOAPBody;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * Answer of the Skeleton on the Stub or the servlet which corresponds to a request.
 */
public class SOAPResponseBody extends SOAPBody
{

    private String method;
    
    private StringBuffer result;
	
    private String methodNamespaceURI;

    /**
     * Constructor
     * Constructs the ResponseBody with a reference to its request and the resulting StringBuffer
     */
    public SOAPResponseBody(SOAPRequestBody requestBody, StringBuffer result)
    {
        setGenericIdentifier("SOAP-ENV:Body");
        setNamespace("xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"");
        setMethod(requestBody.getMethodName() + "Response");
        setResult(result);
		setMethodNamespaceURI(requestBody.getMethodNamespaceURI());
    }

    /**
     * Constructor
     * Constructs the ResponseBody with a method, result and uri
     */
    public SOAPResponseBody(String methodName, String uri, StringBuffer result)
    {
        setGenericIdentifier("SOAP-ENV:Body");
        setNamespace("xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"");
        setMethod(methodName + "Response");
        setResult(result);
		setMethodNamespaceURI(uri);
    }
	
    public void setMethodNamespaceURI(String aMethodNS)
    {
		methodNamespaceURI = aMethodNS;
    }
	
    public String getMethodNamespaceURI()
    {
		return methodNamespaceURI;
    }

    public void setMethod(String aMethod)
    {
        method = aMethod;
    }

    public String getMethod()
    {
        return method;
    }

    public void setResult(StringBuffer aResult)
    {
        result = aResult;
    }

    public StringBuffer getResult()
    {
        return result;
    }

    /**
     * Writes the body with the method response element and the result.
     */
    @Override
    public void encode(PrintWriter out)
    {
        out.write("<" + getGenericIdentifier() + ">");
        out.write("<m:" + method);
		out.write(" xmlns:m=\"" + methodNamespaceURI + "\">");
        
        if (result != null)
        {
            out.write(result.toString());
        }
		
        out.write("</m:" + method + ">");
        out.write("</" + getGenericIdentifier() + ">");
    }

    /**
     * Decoding a response body is not supported.
     */
    @Override
    public void decode(Element root)
    {
        throw new UnsupportedOperationException();
    }
}
