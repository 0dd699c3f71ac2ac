/*
 * Routes an incoming SOAP call for the template service to a handler for that operation. The
 * handler decodes the argument elements under the method element, invokes the matching
 * TemplateService method on the supplied service object and writes its return value into an XML
 * string. dispatch picks the handler by exact method name and hands any other name to the
 * inherited dispatcher. Each handler reads arguments strictly by position, checking each element's
 * local name before decoding it. Bad or unexpected arguments become SOAPException with fault code
 * SOAP-ENV:Client; errors from the service call or from encoding its result use SOAP-ENV:Server.
 */
package com.cyrinor.beehive.core.rapi.template;

import com.cyrinor.beehive.core.rapi.common.Service_SOAPSkeleton;
import com.cyrinor.beehive.core.rapi.soap.SOAPException;
import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.w3c.dom.Element;

/**
 * Provides dispatching facilities for SOAP message to property <code>TemplateService</code> service
 * object API method invocations.
 *
 */
public class TemplateService_SOAPSkeleton extends Service_SOAPSkeleton
{
       
    /**
     * Compares methodName case-sensitively against the four operations handled here; for example
     * "lookupTemplate" goes to the four-argument handler, while "LookupTemplate" or any other name
     * falls through to the superclass. A handler's buffer holds only the encoded result element.
     */
    public StringBuffer dispatch(Object service, Element xml, String methodName)
        throws SOAPException
    {
        if (methodName.equals("getTemplateSets"))
        {
            return getTemplateSets(service, xml, methodName);
        }
        if (methodName.equals("getTemplateSet"))
        {
            return getTemplateSet(service, xml, methodName);
        }
        if (methodName.equals("getLocalizedTemplateSet"))
        {
            return getLocalizedTemplateSet(service, xml, methodName);
        }
        if (methodName.equals("lookupTemplate"))
        {
            return lookupTemplate(service, xml, methodName);
        }
        
        // Any other method name is delegated to the base skeleton so that its own handling
        // applies.
        return super.dispatch(service, xml, methodName);
    }
 
        
    /**
     * Handles getTemplateSets, which takes exactly one argument element, domainName, taken from
     * the method element through getFirstArgument.
     */
    private StringBuffer getTemplateSets(Object service, Element methodElement, String methodName)
        throws SOAPException 
    {
    
        XMLReader xmlreader = new XMLReader();
		Element paramElement = getFirstArgument(methodElement);

		// Arguments are matched by local name, so a namespace prefix is ignored: <x:domainName>
		// matches. Any other first element ends in a Client fault that quotes its full tag name,
		// prefix included.
		if (paramElement.getLocalName().equals("domainName"))
        {
            String p_domainName;
            try
            {
                p_domainName = xmlreader.readStringAsElement(paramElement);
            }
            catch(DecodeException dec)
            {
				// A value that cannot be decoded is the caller's fault, hence SOAP-ENV:Client,
				// with the DecodeException kept as the cause.
				throw new SOAPException("TemplateService::getTemplateSets(): decoding of method argument 'domainName' failed", "SOAP-ENV:Client", dec);
            }

			// The cast requires the passed service object to implement TemplateService. The result
			// is written into an in-memory StringWriter, so nothing is returned until encoding has
			// finished.
			TemplateService myService = (TemplateService) service;
            StringWriter xmlResult = new StringWriter();
            XMLWriter out = new XMLWriter(new PrintWriter(xmlResult));

            try
            {                
                // The service call and the encoding share one try block, so any exception from
                // getTemplateSets, including its declared checked ones, becomes a SOAP-ENV:Server
                // fault below.
                DTemplateSetInfo[] result = myService.getTemplateSets(p_domainName);
                out.printAsElement("result", result, true);
            }
            catch(EncodeException ex)
            {
				// EncodeException is caught before the general Exception clause. If the broader
				// clause came first, this one would be unreachable and the code would not compile.
				throw new SOAPException("TemplateService::getTemplateSets(): encoding of return value failed", "SOAP-ENV:Server", ex);
            }
            catch (Exception run)
            {
				throw new SOAPException("TemplateService::getTemplateSets(): exception occured during method invocation", "SOAP-ENV:Server", run);
            }

            // Writing through a PrintWriter records I/O errors instead of throwing them.
            // checkError is queried so that such a failure yields a Server fault rather than a
            // truncated result being returned.
            if (out.checkError())
            {
                throw new SOAPException("TemplateService::getTemplateSets(): encoding of return value failed", "SOAP-ENV:Server");
            }
        
            // Returns the StringWriter's own buffer, holding the single encoded result element.
            return xmlResult.getBuffer();
        }
        else
        {
            // Reached when the first argument is not domainName; the caller sent the wrong
            // parameter, so the fault code is SOAP-ENV:Client.
            throw new SOAPException("TemplateService::getTemplateSets(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }
    }
        
    /**
     * Handles getTemplateSet, whose one argument templateSetIdentifier is decoded as an object.
     * Decoding, invocation and fault mapping follow the same steps as getTemplateSets.
     */
    private StringBuffer getTemplateSet(Object service, Element methodElement, String methodName)
        throws SOAPException 
    {
    
        XMLReader xmlreader = new XMLReader();
		Element paramElement = getFirstArgument(methodElement);

		if (paramElement.getLocalName().equals("templateSetIdentifier"))
        {
            DTemplateSetIdentifier p_templateSetIdentifier;
            try
            {
                // readObjectAsElement yields a general object, which is cast to the identifier
                // type the service method takes.
                p_templateSetIdentifier = (DTemplateSetIdentifier) xmlreader.readObjectAsElement(paramElement);
            }
            catch(DecodeException dec)
            {
				throw new SOAPException("TemplateService::getTemplateSet(): decoding of method argument 'templateSetIdentifier' failed", "SOAP-ENV:Client", dec);
            }

			TemplateService myService = (TemplateService) service;
            StringWriter xmlResult = new StringWriter();
            XMLWriter out = new XMLWriter(new PrintWriter(xmlResult));

            try
            {                
                DTemplateSet result = myService.getTemplateSet(p_templateSetIdentifier);
                out.printAsElement("result", result, true);
            }
            catch(EncodeException ex)
            {
				throw new SOAPException("TemplateService::getTemplateSet(): encoding of return value failed", "SOAP-ENV:Server", ex);
            }
            catch (Exception run)
            {
				throw new SOAPException("TemplateService::getTemplateSet(): exception occured during method invocation", "SOAP-ENV:Server", run);
            }

            if (out.checkError())
            {
                throw new SOAPException("TemplateService::getTemplateSet(): encoding of return value failed", "SOAP-ENV:Server");
            }
        
            return xmlResult.getBuffer();
        }
        else
        {
            throw new SOAPException("TemplateService::getTemplateSet(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }
    }
        
    /**
     * Handles getLocalizedTemplateSet with two positional arguments, templateSetIdentifier
     * followed by localeId. Each position is checked in turn and fails with its own Client fault.
     */
    private StringBuffer getLocalizedTemplateSet(Object service, Element methodElement, String methodName)
        throws SOAPException 
    {
    
        XMLReader xmlreader = new XMLReader();
		Element paramElement = getFirstArgument(methodElement);

		if (paramElement.getLocalName().equals("templateSetIdentifier"))
        {
            DTemplateSetIdentifier p_templateSetIdentifier;
            try
            {
                p_templateSetIdentifier = (DTemplateSetIdentifier) xmlreader.readObjectAsElement(paramElement);
            }
            catch(DecodeException dec)
            {
				throw new SOAPException("TemplateService::getLocalizedTemplateSet(): decoding of method argument 'templateSetIdentifier' failed", "SOAP-ENV:Client", dec);
            }

            // Moves to the sibling after the first argument. The first argument is fully decoded
            // before the second is looked at, so a bad identifier is reported even when localeId
            // is also wrong.
            paramElement = getNextArgument(paramElement);
            if (paramElement.getLocalName().equals("localeId"))
            {
                String p_localeId;
                try
                {
                    p_localeId = xmlreader.readStringAsElement(paramElement);
                }
                catch(DecodeException dec)
                {
                	throw new SOAPException("TemplateService::getLocalizedTemplateSet(): decoding of method argument 'localeId' failed", "SOAP-ENV:Client", dec);
                }

			    // The service is reached only after both arguments have decoded, so a decoding
			    // failure never leads to a partial invocation.
			    TemplateService myService = (TemplateService) service;
                StringWriter xmlResult = new StringWriter();
                XMLWriter out = new XMLWriter(new PrintWriter(xmlResult));

                try
                {                
                    DTemplateSet result = myService.getLocalizedTemplateSet(p_templateSetIdentifier, p_localeId);
                    out.printAsElement("result", result, true);
                }
                catch(EncodeException ex)
                {
				    throw new SOAPException("TemplateService::getLocalizedTemplateSet(): encoding of return value failed", "SOAP-ENV:Server", ex);
                }
                catch (Exception run)
                {
				    throw new SOAPException("TemplateService::getLocalizedTemplateSet(): exception occured during method invocation", "SOAP-ENV:Server", run);
                }

                if (out.checkError())
                {
                    throw new SOAPException("TemplateService::getLocalizedTemplateSet(): encoding of return value failed", "SOAP-ENV:Server");
                }
            
                return xmlResult.getBuffer();
            }
            else
            {
                // Raised when the second element is not localeId.
                throw new SOAPException("TemplateService::getLocalizedTemplateSet(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
            }
        }
        else
        {
            // Raised when the first element is not templateSetIdentifier; for example, arguments
            // sent as localeId then templateSetIdentifier fail here, at the first check.
            throw new SOAPException("TemplateService::getLocalizedTemplateSet(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }
    }
        
    /**
     * Handles lookupTemplate, whose four arguments must arrive as name, path, domainName,
     * localeId. Each step advances with getNextArgument and checks the next local name, so the
     * nesting depth mirrors the argument position.
     */
    private StringBuffer lookupTemplate(Object service, Element methodElement, String methodName)
        throws SOAPException 
    {
    
        XMLReader xmlreader = new XMLReader();
		Element paramElement = getFirstArgument(methodElement);

		if (paramElement.getLocalName().equals("name"))
        {
            String p_name;
            try
            {
                p_name = xmlreader.readStringAsElement(paramElement);
            }
            catch(DecodeException dec)
            {
				throw new SOAPException("TemplateService::lookupTemplate(): decoding of method argument 'name' failed", "SOAP-ENV:Client", dec);
            }

            paramElement = getNextArgument(paramElement);
            if (paramElement.getLocalName().equals("path"))
            {
                String[] p_path;
                try
                {
                    // path is decoded through the generic object reader and cast to a String
                    // array, unlike the string arguments read with readStringAsElement.
                    p_path = (String[]) xmlreader.readObjectAsElement(paramElement);
                }
                catch(DecodeException dec)
                {
                 	throw new SOAPException("TemplateService::lookupTemplate(): decoding of method argument 'path' failed", "SOAP-ENV:Client", dec);
                }

                paramElement = getNextArgument(paramElement);
                if (paramElement.getLocalName().equals("domainName"))
                {
                    String p_domainName;
                    try
                    {
                        p_domainName = xmlreader.readStringAsElement(paramElement);
                    }
                    catch(DecodeException dec)
                    {
                        throw new SOAPException("TemplateService::lookupTemplate(): decoding of method argument 'domainName' failed", "SOAP-ENV:Client", dec);
                    }

                    paramElement = getNextArgument(paramElement);
                    if (paramElement.getLocalName().equals("localeId"))
                    {
                        String p_localeId;
                        try
                        {
                            p_localeId = xmlreader.readStringAsElement(paramElement);
                        }
                        catch(DecodeException dec)
                        {
                        	throw new SOAPException("TemplateService::lookupTemplate(): decoding of method argument 'localeId' failed", "SOAP-ENV:Client", dec);
                        }

			            TemplateService myService = (TemplateService) service;
                        StringWriter xmlResult = new StringWriter();
                        XMLWriter out = new XMLWriter(new PrintWriter(xmlResult));

                        try
                        {                
                            // All four decoded values are passed in the order the service method
                            // declares them.
                            DTemplateInfo result = myService.lookupTemplate(p_name, p_path, p_domainName, p_localeId);
                            out.printAsElement("result", result, true);
                        }
                        catch(EncodeException ex)
                        {
				            throw new SOAPException("TemplateService::lookupTemplate(): encoding of return value failed", "SOAP-ENV:Server", ex);
                        }
                        catch (Exception run)
                        {
			    		    throw new SOAPException("TemplateService::lookupTemplate(): exception occured during method invocation", "SOAP-ENV:Server", run);
                        }

                        if (out.checkError())
                        {
                            throw new SOAPException("TemplateService::lookupTemplate(): encoding of return value failed", "SOAP-ENV:Server");
                        }
            
                        return xmlResult.getBuffer();
                    }
                    else
                    {
                        // The else branches unwind in reverse: this one covers a wrong fourth
                        // element, and the following ones the third, second and first.
                        throw new SOAPException("TemplateService::lookupTemplate(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
                    }
                }
                else
                {
                    throw new SOAPException("TemplateService::lookupTemplate(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
                }
            }
            else
            {
                throw new SOAPException("TemplateService::lookupTemplate(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
            }
        }
        else
        {
            throw new SOAPException("TemplateService::lookupTemplate(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }
    }
}
