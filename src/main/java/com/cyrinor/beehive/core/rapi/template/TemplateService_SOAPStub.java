/*
 * Client-side proxy that implements TemplateService by turning each call into a SOAP request body
 * and the response back into a return value. Each method writes an opening element named after the
 * operation, with prefix m bound to the namespace constant. It then appends one element per
 * argument, in the order the server skeleton reads them, and closes the element. The body goes to
 * the inherited dispatchMethodCall under the service name TemplateService, and the result element
 * of the response payload is decoded and cast to the method's return type. Exceptions raised while
 * extracting the result are rethrown as the declared types where they match; any other exception
 * is wrapped in SOAPException.
 */
package com.cyrinor.beehive.core.rapi.template;

import com.cyrinor.beehive.core.rapi.common.NoSuchDomainException;
import com.cyrinor.beehive.core.rapi.common.NoSuchLocaleException;
import com.cyrinor.beehive.core.rapi.common.Service_SOAPStub;
import com.cyrinor.beehive.core.rapi.soap.ConnectionProperties;
import com.cyrinor.beehive.core.rapi.soap.SOAPException;
import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLConnection;
import java.rmi.RemoteException;

import org.w3c.dom.Element;

/**
 * A SOAP client service proxy for transmitting XML wrapped requests to the
 * back-end service:
 * <code>
 *		<BR>com.cyrinor.beehive.core.rapi.template.TemplateService</BR>
 * </code>.
 * For receiving the response messages and extracting the encoded return values, the request
 * target business object or service object API must provide the Service_SOAPSkeleton
 *
 * @see com.cyrinor.beehive.core.rapi.template.TemplateService
 */
public class TemplateService_SOAPStub extends Service_SOAPStub implements TemplateService
{

    /**
     * Namespace URI bound to the m prefix on every operation element this stub writes.
     */
    private final static String BODYBLOCK_NAMESPACE_URI = "http://soap.namespaces.example/core/rapi/template";
    
    public TemplateService_SOAPStub(ConnectionProperties props)
    {
        super(props);
    }
        
    /**
     * Sends getTemplateSets with a single domainName argument and decodes the reply as an array of
     * template set infos.
     */
    public DTemplateSetInfo[] getTemplateSets(String domainName)
        throws NoSuchDomainException, RemoteException
    {
        StringWriter xmlCall = new StringWriter();
        XMLWriter xmlwriter = new XMLWriter(new PrintWriter(xmlCall));
  
        // The opening tag is written piece by piece; for this method it yields <m:getTemplateSets
        // xmlns:m="..."> with the namespace constant as the attribute value. The closing tag below
        // must repeat the same prefixed name.
        xmlwriter.write("<");
        xmlwriter.write("m");
        xmlwriter.write(":getTemplateSets");
        xmlwriter.write(" xmlns:");
        xmlwriter.write("m");
        xmlwriter.write("=\"");
        xmlwriter.write(BODYBLOCK_NAMESPACE_URI);
        xmlwriter.write("\">");
               
        try
        {
            // The element must be named domainName, because the server side matches arguments by
            // local name and position.
            xmlwriter.printAsElement("domainName", domainName, true);
        }
        catch (EncodeException ex)
        {
            // Argument encoding fails before anything is sent, so it is reported as a Client
            // fault.
            throw new SOAPException("TemplateService: encoding of arguments failed", "SOAP-ENV:Client", ex);
        }
    
        xmlwriter.write("</");
        xmlwriter.write("m");
        xmlwriter.write(":getTemplateSets");
        xmlwriter.write(">");

        // Hands the body built above, together with the service name, to the inherited
        // dispatchMethodCall. getPayload then reads the response from the returned connection.
        URLConnection soapConnection = dispatchMethodCall("TemplateService", xmlCall.getBuffer());
        
        Element payload = getPayload(soapConnection);

        Element resultElement = null;
        try
        {
            // Any exception thrown by getResultElement is sorted below. The declared exceptions
            // reach the caller under their own types, and any other is wrapped as a Client fault.
            resultElement = getResultElement(payload);
        }
        catch(Exception ex)
        {
            // NoSuchDomainException is tested before RemoteException, so it is rethrown as its
            // own, more specific declared type.
            if (ex instanceof NoSuchDomainException)
            {
                throw (NoSuchDomainException) ex;
            }
            else if (ex instanceof RemoteException)
            {
                throw (RemoteException) ex;
            }
            else
            {
                throw new SOAPException("TemplateService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
            }
        }

        try
        {
            XMLReader reader = new XMLReader();
            // The decoded object is cast to the return type. A DecodeException here means the
            // result element could not be read, and it becomes a Client fault.
            return (DTemplateSetInfo[]) reader.readObjectAsElement(resultElement);
        }
        catch (DecodeException ex)
        {
            throw new SOAPException("TemplateService: decoding of return value failed", "SOAP-ENV:Client", ex);
        }
    }
        
    /**
     * Follows the same request and response sequence as getTemplateSets, with one
     * templateSetIdentifier argument and a single DTemplateSet as result.
     */
    public DTemplateSet getTemplateSet(DTemplateSetIdentifier templateSetIdentifier)
        throws NoSuchDomainException, RemoteException
    {
        StringWriter xmlCall = new StringWriter();
        XMLWriter xmlwriter = new XMLWriter(new PrintWriter(xmlCall));
  
        xmlwriter.write("<");
        xmlwriter.write("m");
        xmlwriter.write(":getTemplateSet");
        xmlwriter.write(" xmlns:");
        xmlwriter.write("m");
        xmlwriter.write("=\"");
        xmlwriter.write(BODYBLOCK_NAMESPACE_URI);
        xmlwriter.write("\">");
               
        try
        {
            xmlwriter.printAsElement("templateSetIdentifier", templateSetIdentifier, true);
        }
        catch (EncodeException ex)
        {
            throw new SOAPException("TemplateService: encoding of arguments failed", "SOAP-ENV:Client", ex);
        }
    
        xmlwriter.write("</");
        xmlwriter.write("m");
        xmlwriter.write(":getTemplateSet");
        xmlwriter.write(">");

        URLConnection soapConnection = dispatchMethodCall("TemplateService", xmlCall.getBuffer());
        
        Element payload = getPayload(soapConnection);

        Element resultElement = null;
        try
        {
            resultElement = getResultElement(payload);
        }
        catch(Exception ex)
        {
            if (ex instanceof NoSuchDomainException)
            {
                throw (NoSuchDomainException) ex;
            }
            else if (ex instanceof RemoteException)
            {
                throw (RemoteException) ex;
            }
            else
            {
                throw new SOAPException("TemplateService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
            }
        }

        try
        {
            XMLReader reader = new XMLReader();
            return (DTemplateSet) reader.readObjectAsElement(resultElement);
        }
        catch (DecodeException ex)
        {
            throw new SOAPException("TemplateService: decoding of return value failed", "SOAP-ENV:Client", ex);
        }
    }
        
    /**
     * Sends templateSetIdentifier then localeId, the order in which the server reads them. This is
     * the only method here that also lets NoSuchLocaleException through.
     */
    public DTemplateSet getLocalizedTemplateSet(DTemplateSetIdentifier templateSetIdentifier, String localeId)
        throws NoSuchDomainException, NoSuchLocaleException, RemoteException
    {
        StringWriter xmlCall = new StringWriter();
        XMLWriter xmlwriter = new XMLWriter(new PrintWriter(xmlCall));
  
        xmlwriter.write("<");
        xmlwriter.write("m");
        xmlwriter.write(":getLocalizedTemplateSet");
        xmlwriter.write(" xmlns:");
        xmlwriter.write("m");
        xmlwriter.write("=\"");
        xmlwriter.write(BODYBLOCK_NAMESPACE_URI);
        xmlwriter.write("\">");
               
        try
        {
            xmlwriter.printAsElement("templateSetIdentifier", templateSetIdentifier, true);
            xmlwriter.printAsElement("localeId", localeId, true);
        }
        catch (EncodeException ex)
        {
            throw new SOAPException("TemplateService: encoding of arguments failed", "SOAP-ENV:Client", ex);
        }
    
        xmlwriter.write("</");
        xmlwriter.write("m");
        xmlwriter.write(":getLocalizedTemplateSet");
        xmlwriter.write(">");

        URLConnection soapConnection = dispatchMethodCall("TemplateService", xmlCall.getBuffer());
        
        Element payload = getPayload(soapConnection);

        Element resultElement = null;
        try
        {
            resultElement = getResultElement(payload);
        }
        catch(Exception ex)
        {
            // Each declared checked exception is tested in turn and rethrown under its own type
            // before the RemoteException case and the SOAPException fallback.
            if (ex instanceof NoSuchDomainException)
            {
                throw (NoSuchDomainException) ex;
            }
            else if (ex instanceof NoSuchLocaleException)
            {
                throw (NoSuchLocaleException) ex;
            }
            else if (ex instanceof RemoteException)
            {
                throw (RemoteException) ex;
            }
            else
            {
                throw new SOAPException("TemplateService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
            }
        }

        try
        {
            XMLReader reader = new XMLReader();
            return (DTemplateSet) reader.readObjectAsElement(resultElement);
        }
        catch (DecodeException ex)
        {
            throw new SOAPException("TemplateService: decoding of return value failed", "SOAP-ENV:Client", ex);
        }
    }
        
    /**
     * Writes four argument elements whose names and order (name, path, domainName, localeId) must
     * match what the server-side handler expects by position.
     */
    public DTemplateInfo lookupTemplate(String name, String[] path, String domainName, String localeId)
        throws NoSuchDomainException, RemoteException
    {
        StringWriter xmlCall = new StringWriter();
        XMLWriter xmlwriter = new XMLWriter(new PrintWriter(xmlCall));
  
        xmlwriter.write("<");
        xmlwriter.write("m");
        xmlwriter.write(":lookupTemplate");
        xmlwriter.write(" xmlns:");
        xmlwriter.write("m");
        xmlwriter.write("=\"");
        xmlwriter.write(BODYBLOCK_NAMESPACE_URI);
        xmlwriter.write("\">");
               
        try
        {
            xmlwriter.printAsElement("name", name, true);
            // The String array is encoded as a single path element by the same printAsElement call
            // used for the string arguments.
            xmlwriter.printAsElement("path", path, true);
            xmlwriter.printAsElement("domainName", domainName, true);
            xmlwriter.printAsElement("localeId", localeId, true);
        }
        catch (EncodeException ex)
        {
            throw new SOAPException("TemplateService: encoding of arguments failed", "SOAP-ENV:Client", ex);
        }
    
        xmlwriter.write("</");
        xmlwriter.write("m");
        xmlwriter.write(":lookupTemplate");
        xmlwriter.write(">");

        URLConnection soapConnection = dispatchMethodCall("TemplateService", xmlCall.getBuffer());
        
        Element payload = getPayload(soapConnection);

        Element resultElement = null;
        try
        {
            resultElement = getResultElement(payload);
        }
        catch(Exception ex)
        {
            if (ex instanceof NoSuchDomainException)
            {
                throw (NoSuchDomainException) ex;
            }
            else if (ex instanceof RemoteException)
            {
                throw (RemoteException) ex;
            }
            else
            {
                throw new SOAPException("TemplateService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
            }
        }

        try
        {
            XMLReader reader = new XMLReader();
            // The result is decoded as a single DTemplateInfo.
            return (DTemplateInfo) reader.readObjectAsElement(resultElement);
        }
        catch (DecodeException ex)
        {
            throw new SOAPException("TemplateService: decoding of return value failed", "SOAP-ENV:Client", ex);
        }
    }
        
}
