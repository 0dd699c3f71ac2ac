package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.Service_SOAPSkeleton;
import com.cyrinor.beehive.core.rapi.soap.SOAPException;

import org.w3c.dom.Element;

/**
 * SOAP dispatcher and skeleton class for interface PipelineService.
 *
 */
public class PipelineService_SOAPSkeleton extends com.cyrinor.beehive.core.rapi.common.Service_SOAPSkeleton
{
	/**
	 * SOAP dispatcher method.
	 *
	 * @param service  reference to actual service implementation class
	 * @param xml      DOM XML document for incoming request
	 * @param methodName method name
	 * @return StringBuffer
	 * @throws SOAPException if the invoked method fails
	 */
    public StringBuffer dispatch( Object service, Element xml, String methodName ) throws SOAPException 
    {
    	// Method names are matched exactly and case-sensitively. Each name maps to exactly one
    	// skeleton, so the order of these tests does not change the outcome. A null methodName
    	// throws NullPointerException on the first test.
    	if(methodName.equals("getPipelineSetInfos"))
        	return getPipelineSetInfos( service, xml, methodName );  
    	if(methodName.equals("getPipelineInfos"))
        	return getPipelineInfos( service, xml, methodName );  
    	if(methodName.equals("getPipeline"))
        	return getPipeline( service, xml, methodName );  
    	if(methodName.equals("setPipeline"))
        	return setPipeline( service, xml, methodName );  
    	if(methodName.equals("deletePipeline"))
        	return deletePipeline( service, xml, methodName );  
    	if(methodName.equals("reloadPipeline"))
        	return reloadPipeline( service, xml, methodName );  
    	if(methodName.equals("reloadPipelines"))
        	return reloadPipelines( service, xml, methodName );  
    	if(methodName.equals("getPipeletSetInfos"))
        	return getPipeletSetInfos( service, xml, methodName );  
    	if(methodName.equals("getPipelets"))
        	return getPipelets( service, xml, methodName );  
    	if(methodName.equals("reloadPipelets"))
        	return reloadPipelets( service, xml, methodName );
        
        // Any name not listed above, including one that differs only in case, is passed on to the
        // base skeleton.
        return super.dispatch ( service, xml, methodName );

    }


	/**
	 * Skeleton for the corresponding interface method.
	 *
	 * @param  service  current opened service
	 * @param  methodElement current DOM xml method element 
	 * @param  methodName method name
	 * @return StringBuffer  xml encoded answer
	 * @throws SOAPException is thrown, in case of trouble during invocation or encoding of return values.
	 */
	private StringBuffer  getPipelineSetInfos ( Object  service, Element  methodElement, String  methodName )		   	
															throws SOAPException 
	{
		// Arguments are read by position, not looked up by name. The first child element must be
		// domainName and the sibling after it must be localeId; swapping them gives a Client
		// fault. Children after the last expected argument are never read, so extra arguments are
		// ignored.
		java.lang.String p_domainName;
		java.lang.String p_localeId;

		com.cyrinor.beehive.foundation.xmlutil.XMLReader xmlreader = new com.cyrinor.beehive.foundation.xmlutil.XMLReader();
		Element paramElement = Service_SOAPSkeleton.getFirstArgument( methodElement );

		// The local name is compared, so a namespace prefix on the argument element does not
		// matter. The fault text shows the full tag name, prefix included.
		if (!paramElement.getLocalName().equals("domainName"))
			throw new SOAPException( "PipelineService::getPipelineSetInfos(): " +
        		"not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
		
		try
		{
			p_domainName = xmlreader.readStringAsElement ( paramElement );
		}
		catch( com.cyrinor.beehive.foundation.xmlutil.DecodeException dec )
		{
			// A decoding failure gets the Client fault code because the request content is at
			// fault. Everything after decoding (service call, encoding, writing) uses the Server
			// code instead.
			throw new SOAPException("PipelineService::getPipelineSetInfos(): decoding of method argument 'domainName' failed", "SOAP-ENV:Client", dec);
		}

		paramElement = Service_SOAPSkeleton.getNextArgument( paramElement );

		if (!paramElement.getLocalName().equals("localeId"))
			throw new SOAPException( "PipelineService::getPipelineSetInfos(): " +
        		"not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
		
		try
		{
			p_localeId = xmlreader.readStringAsElement ( paramElement );
		}
		catch( com.cyrinor.beehive.foundation.xmlutil.DecodeException dec )
		{
			throw new SOAPException("PipelineService::getPipelineSetInfos(): decoding of method argument 'localeId' failed", "SOAP-ENV:Client", dec);
		}

		PipelineService  myService  = (PipelineService)service; 
		// The answer is built in memory and handed back only after writing has finished, so a
		// failure part way through throws instead of returning partial XML.
		java.io.StringWriter xmlResult = new java.io.StringWriter();
		com.cyrinor.beehive.foundation.xmlutil.XMLWriter out = new com.cyrinor.beehive.foundation.xmlutil.XMLWriter(new java.io.PrintWriter(xmlResult));

		// The service call and the encoding of its result share one try block, so a failure in
		// either step ends in a Server fault and never in a partly written answer being returned.
		try
		{
			DPipelineSetInfo [] result = myService.getPipelineSetInfos(   p_domainName,  p_localeId );
			out.printAsElement( "result", result, true );
		}
		catch ( com.cyrinor.beehive.foundation.xmlutil.EncodeException ex )
		{
			// Because this handler comes before the Exception handler, encoding failures keep
			// their own message instead of being reported as invocation failures.
			throw new SOAPException("PipelineService::getPipelineSetInfos(): encoding of return value failed", "SOAP-ENV:Server", ex);
		}
		catch ( java.lang.Exception run )
		{
			// Any other exception from the service, checked or runtime, becomes a Server fault
			// with the original exception attached as cause.
			throw new SOAPException("PipelineService::getPipelineSetInfos(): exception occured during method invocation", "SOAP-ENV:Server", run);
		}

		// The PrintWriter beneath the XMLWriter does not throw when a write fails; it only sets an
		// error flag. This check is the only place such a failure shows up, so it has to follow
		// every write and come before the buffer is returned.
		if(out.checkError())
			throw new SOAPException("PipelineService::getPipelineSetInfos(): encoding of return value failed", "SOAP-ENV:Server");

        // getBuffer returns the StringWriter's own StringBuffer, not a copy; nothing writes to it
        // after this point.
        return(xmlResult.getBuffer() );
	}

	/**
	 * Skeleton for the corresponding interface method.
	 *
	 * @param  service  current opened service
	 * @param  methodElement current DOM xml method element 
	 * @param  methodName method name
	 * @return StringBuffer  xml encoded answer
	 * @throws SOAPException is thrown, in case of trouble during invocation or encoding of return values.
	 */
	private StringBuffer  getPipelineInfos ( Object  service, Element  methodElement, String  methodName )		   	
															throws SOAPException 
	{
		DPipelineSetIdentifier p_pipelineSetIdentifier;
		java.lang.String p_localeId;

		com.cyrinor.beehive.foundation.xmlutil.XMLReader xmlreader = new com.cyrinor.beehive.foundation.xmlutil.XMLReader();
		Element paramElement = Service_SOAPSkeleton.getFirstArgument( methodElement );

		// The first argument is decoded as an object with readObjectAsElement, not as a string,
		// and must be named pipelineSetIdentifier.
		if (!paramElement.getLocalName().equals("pipelineSetIdentifier"))
			throw new SOAPException( "PipelineService::getPipelineInfos(): " +
        		"not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
		
		try
		{
			p_pipelineSetIdentifier = (DPipelineSetIdentifier)xmlreader.readObjectAsElement ( paramElement );
		}
		catch( com.cyrinor.beehive.foundation.xmlutil.DecodeException dec )
		{
			throw new SOAPException("PipelineService::getPipelineInfos(): decoding of method argument 'pipelineSetIdentifier' failed", "SOAP-ENV:Client", dec);
		}

		paramElement = Service_SOAPSkeleton.getNextArgument( paramElement );

		// The second argument must be the sibling directly after pipelineSetIdentifier and must be
		// named localeId.
		if (!paramElement.getLocalName().equals("localeId"))
			throw new SOAPException( "PipelineService::getPipelineInfos(): " +
        		"not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
		
		try
		{
			p_localeId = xmlreader.readStringAsElement ( paramElement );
		}
		catch( com.cyrinor.beehive.foundation.xmlutil.DecodeException dec )
		{
			throw new SOAPException("PipelineService::getPipelineInfos(): decoding of method argument 'localeId' failed", "SOAP-ENV:Client", dec);
		}

		PipelineService  myService  = (PipelineService)service; 
		java.io.StringWriter xmlResult = new java.io.StringWriter();
		com.cyrinor.beehive.foundation.xmlutil.XMLWriter out = new com.cyrinor.beehive.foundation.xmlutil.XMLWriter(new java.io.PrintWriter(xmlResult));

		try
		{
			DPipelineInfo [] result = myService.getPipelineInfos(   p_pipelineSetIdentifier,  p_localeId );
			out.printAsElement( "result", result, true );
		}
		catch ( com.cyrinor.beehive.foundation.xmlutil.EncodeException ex )
		{
			throw new SOAPException("PipelineService::getPipelineInfos(): encoding of return value failed", "SOAP-ENV:Server", ex);
		}
		catch ( java.lang.Exception run )
		{
			throw new SOAPException("PipelineService::getPipelineInfos(): exception occured during method invocation", "SOAP-ENV:Server", run);
		}

		if(out.checkError())
			throw new SOAPException("PipelineService::getPipelineInfos(): encoding of return value failed", "SOAP-ENV:Server");

        return(xmlResult.getBuffer() );
	}

	/**
	 * Skeleton for the corresponding interface method.
	 *
	 * @param  service  current opened service
	 * @param  methodElement current DOM xml method element 
	 * @param  methodName method name
	 * @return StringBuffer  xml encoded answer
	 * @throws SOAPException is thrown, in case of trouble during invocation or encoding of return values.
	 */
	private StringBuffer  getPipeline ( Object  service, Element  methodElement, String  methodName )		   	
															throws SOAPException 
	{
		DPipelineIdentifier p_identifier;

		com.cyrinor.beehive.foundation.xmlutil.XMLReader xmlreader = new com.cyrinor.beehive.foundation.xmlutil.XMLReader();
		Element paramElement = Service_SOAPSkeleton.getFirstArgument( methodElement );

		// Only one argument is expected; elements after identifier are never read.
		if (!paramElement.getLocalName().equals("identifier"))
			throw new SOAPException( "PipelineService::getPipeline(): " +
        		"not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
		
		try
		{
			p_identifier = (DPipelineIdentifier)xmlreader.readObjectAsElement ( paramElement );
		}
		catch( com.cyrinor.beehive.foundation.xmlutil.DecodeException dec )
		{
			throw new SOAPException("PipelineService::getPipeline(): decoding of method argument 'identifier' failed", "SOAP-ENV:Client", dec);
		}

		PipelineService  myService  = (PipelineService)service; 
		java.io.StringWriter xmlResult = new java.io.StringWriter();
		com.cyrinor.beehive.foundation.xmlutil.XMLWriter out = new com.cyrinor.beehive.foundation.xmlutil.XMLWriter(new java.io.PrintWriter(xmlResult));

		try
		{
			DPipeline result = myService.getPipeline(   p_identifier );
			// The DPipeline is written as a single result element, in the same shape the array
			// results use.
			out.printAsElement( "result", result, true );
		}
		catch ( com.cyrinor.beehive.foundation.xmlutil.EncodeException ex )
		{
			throw new SOAPException("PipelineService::getPipeline(): encoding of return value failed", "SOAP-ENV:Server", ex);
		}
		catch ( java.lang.Exception run )
		{
			throw new SOAPException("PipelineService::getPipeline(): exception occured during method invocation", "SOAP-ENV:Server", run);
		}

		if(out.checkError())
			throw new SOAPException("PipelineService::getPipeline(): encoding of return value failed", "SOAP-ENV:Server");

        return(xmlResult.getBuffer() );
	}

	/**
	 * Skeleton for the corresponding interface method.
	 *
	 * @param  service  current opened service
	 * @param  methodElement current DOM xml method element 
	 * @param  methodName method name
	 * @return StringBuffer  xml encoded answer
	 * @throws SOAPException is thrown, in case of trouble during invocation or encoding of return values.
	 */
	private StringBuffer  setPipeline ( Object  service, Element  methodElement, String  methodName )		   	
															throws SOAPException 
	{
		DPipelineIdentifier p_identifier;
		DPipeline p_pipeline;

		com.cyrinor.beehive.foundation.xmlutil.XMLReader xmlreader = new com.cyrinor.beehive.foundation.xmlutil.XMLReader();
		Element paramElement = Service_SOAPSkeleton.getFirstArgument( methodElement );

		// Two arguments are required, identifier first and pipeline second; a request that sends
		// only one of them fails at the second name check.
		if (!paramElement.getLocalName().equals("identifier"))
			throw new SOAPException( "PipelineService::setPipeline(): " +
        		"not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
		
		try
		{
			p_identifier = (DPipelineIdentifier)xmlreader.readObjectAsElement ( paramElement );
		}
		catch( com.cyrinor.beehive.foundation.xmlutil.DecodeException dec )
		{
			throw new SOAPException("PipelineService::setPipeline(): decoding of method argument 'identifier' failed", "SOAP-ENV:Client", dec);
		}

		paramElement = Service_SOAPSkeleton.getNextArgument( paramElement );

		if (!paramElement.getLocalName().equals("pipeline"))
			throw new SOAPException( "PipelineService::setPipeline(): " +
        		"not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
		
		try
		{
			// The pipeline argument is decoded as a whole object before the service is called, so
			// a decoding failure leaves the stored pipeline untouched.
			p_pipeline = (DPipeline)xmlreader.readObjectAsElement ( paramElement );
		}
		catch( com.cyrinor.beehive.foundation.xmlutil.DecodeException dec )
		{
			throw new SOAPException("PipelineService::setPipeline(): decoding of method argument 'pipeline' failed", "SOAP-ENV:Client", dec);
		}

		PipelineService  myService  = (PipelineService)service; 
		java.io.StringWriter xmlResult = new java.io.StringWriter();
		com.cyrinor.beehive.foundation.xmlutil.XMLWriter out = new com.cyrinor.beehive.foundation.xmlutil.XMLWriter(new java.io.PrintWriter(xmlResult));

		try
		{
			myService.setPipeline( p_identifier,  p_pipeline );
    		// setPipeline returns nothing, so an empty result element is written and the answer
    		// still carries a result element. No EncodeException handler is needed here because
    		// printAsElement is not used.
    		out.write("<result/>");
		}
		catch ( java.lang.Exception run )
		{
			// Any exception from the service becomes a Server fault with the cause attached.
			throw new SOAPException("PipelineService::setPipeline(): exception occured during method invocation", "SOAP-ENV:Server", run);
		}

		// The only write here is the empty result element, so this check reports whether that
		// write reached the buffer.
		if(out.checkError())
			throw new SOAPException("PipelineService::setPipeline(): encoding of return value failed", "SOAP-ENV:Server");

        return(xmlResult.getBuffer() );
	}

	/**
	 * Skeleton for the corresponding interface method.
	 *
	 * @param  service  current opened service
	 * @param  methodElement current DOM xml method element 
	 * @param  methodName method name
	 * @return StringBuffer  xml encoded answer
	 * @throws SOAPException is thrown, in case of trouble during invocation or encoding of return values.
	 */
	private StringBuffer  deletePipeline ( Object  service, Element  methodElement, String  methodName )		   	
															throws SOAPException 
	{
		DPipelineIdentifier p_identifier;

		com.cyrinor.beehive.foundation.xmlutil.XMLReader xmlreader = new com.cyrinor.beehive.foundation.xmlutil.XMLReader();
		Element paramElement = Service_SOAPSkeleton.getFirstArgument( methodElement );

		if (!paramElement.getLocalName().equals("identifier"))
			throw new SOAPException( "PipelineService::deletePipeline(): " +
        		"not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
		
		try
		{
			p_identifier = (DPipelineIdentifier)xmlreader.readObjectAsElement ( paramElement );
		}
		catch( com.cyrinor.beehive.foundation.xmlutil.DecodeException dec )
		{
			throw new SOAPException("PipelineService::deletePipeline(): decoding of method argument 'identifier' failed", "SOAP-ENV:Client", dec);
		}

		PipelineService  myService  = (PipelineService)service; 
		java.io.StringWriter xmlResult = new java.io.StringWriter();
		com.cyrinor.beehive.foundation.xmlutil.XMLWriter out = new com.cyrinor.beehive.foundation.xmlutil.XMLWriter(new java.io.PrintWriter(xmlResult));

		try
		{
			myService.deletePipeline( p_identifier );
    		// deletePipeline returns nothing, so only an empty result element is written.
    		out.write("<result/>");
		}
		catch ( java.lang.Exception run )
		{
			throw new SOAPException("PipelineService::deletePipeline(): exception occured during method invocation", "SOAP-ENV:Server", run);
		}

		if(out.checkError())
			throw new SOAPException("PipelineService::deletePipeline(): encoding of return value failed", "SOAP-ENV:Server");

        return(xmlResult.getBuffer() );
	}

	/**
	 * Skeleton for the corresponding interface method.
	 *
	 * @param  service  current opened service
	 * @param  methodElement current DOM xml method element 
	 * @param  methodName method name
	 * @return StringBuffer  xml encoded answer
	 * @throws SOAPException is thrown, in case of trouble during invocation or encoding of return values.
	 */
	private StringBuffer  reloadPipeline ( Object  service, Element  methodElement, String  methodName )		   	
															throws SOAPException 
	{
		DPipelineIdentifier p_identifier;

		com.cyrinor.beehive.foundation.xmlutil.XMLReader xmlreader = new com.cyrinor.beehive.foundation.xmlutil.XMLReader();
		Element paramElement = Service_SOAPSkeleton.getFirstArgument( methodElement );

		if (!paramElement.getLocalName().equals("identifier"))
			throw new SOAPException( "PipelineService::reloadPipeline(): " +
        		"not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
		
		try
		{
			p_identifier = (DPipelineIdentifier)xmlreader.readObjectAsElement ( paramElement );
		}
		catch( com.cyrinor.beehive.foundation.xmlutil.DecodeException dec )
		{
			throw new SOAPException("PipelineService::reloadPipeline(): decoding of method argument 'identifier' failed", "SOAP-ENV:Client", dec);
		}

		PipelineService  myService  = (PipelineService)service; 
		java.io.StringWriter xmlResult = new java.io.StringWriter();
		com.cyrinor.beehive.foundation.xmlutil.XMLWriter out = new com.cyrinor.beehive.foundation.xmlutil.XMLWriter(new java.io.PrintWriter(xmlResult));

		try
		{
			myService.reloadPipeline( p_identifier );
    		// reloadPipeline returns nothing, so only an empty result element is written.
    		out.write("<result/>");
		}
		catch ( java.lang.Exception run )
		{
			throw new SOAPException("PipelineService::reloadPipeline(): exception occured during method invocation", "SOAP-ENV:Server", run);
		}

		if(out.checkError())
			throw new SOAPException("PipelineService::reloadPipeline(): encoding of return value failed", "SOAP-ENV:Server");

        return(xmlResult.getBuffer() );
	}

	/**
	 * Skeleton for the corresponding interface method.
	 *
	 * @param  service  current opened service
	 * @param  methodElement current DOM xml method element 
	 * @param  methodName method name
	 * @return StringBuffer  xml encoded answer
	 * @throws SOAPException is thrown, in case of trouble during invocation or encoding of return values.
	 */
	private StringBuffer  reloadPipelines ( Object  service, Element  methodElement, String  methodName )		   	
															throws SOAPException 
	{
		DPipelineSetIdentifier p_setIdentifier;

		com.cyrinor.beehive.foundation.xmlutil.XMLReader xmlreader = new com.cyrinor.beehive.foundation.xmlutil.XMLReader();
		Element paramElement = Service_SOAPSkeleton.getFirstArgument( methodElement );

		// The argument element here is named setIdentifier, unlike getPipelineInfos, which expects
		// pipelineSetIdentifier for the same kind of value.
		if (!paramElement.getLocalName().equals("setIdentifier"))
			throw new SOAPException( "PipelineService::reloadPipelines(): " +
        		"not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
		
		try
		{
			p_setIdentifier = (DPipelineSetIdentifier)xmlreader.readObjectAsElement ( paramElement );
		}
		catch( com.cyrinor.beehive.foundation.xmlutil.DecodeException dec )
		{
			throw new SOAPException("PipelineService::reloadPipelines(): decoding of method argument 'setIdentifier' failed", "SOAP-ENV:Client", dec);
		}

		PipelineService  myService  = (PipelineService)service; 
		java.io.StringWriter xmlResult = new java.io.StringWriter();
		com.cyrinor.beehive.foundation.xmlutil.XMLWriter out = new com.cyrinor.beehive.foundation.xmlutil.XMLWriter(new java.io.PrintWriter(xmlResult));

		try
		{
			myService.reloadPipelines( p_setIdentifier );
    		// reloadPipelines returns nothing, so only an empty result element is written.
    		out.write("<result/>");
		}
		catch ( java.lang.Exception run )
		{
			throw new SOAPException("PipelineService::reloadPipelines(): exception occured during method invocation", "SOAP-ENV:Server", run);
		}

		if(out.checkError())
			throw new SOAPException("PipelineService::reloadPipelines(): encoding of return value failed", "SOAP-ENV:Server");

        return(xmlResult.getBuffer() );
	}

	/**
	 * Skeleton for the corresponding interface method.
	 *
	 * @param  service  current opened service
	 * @param  methodElement current DOM xml method element 
	 * @param  methodName method name
	 * @return StringBuffer  xml encoded answer
	 * @throws SOAPException is thrown, in case of trouble during invocation or encoding of return values.
	 */
	private StringBuffer  getPipeletSetInfos ( Object  service, Element  methodElement, String  methodName )		   	
															throws SOAPException 
	{
		java.lang.String p_domainName;

		com.cyrinor.beehive.foundation.xmlutil.XMLReader xmlreader = new com.cyrinor.beehive.foundation.xmlutil.XMLReader();
		Element paramElement = Service_SOAPSkeleton.getFirstArgument( methodElement );

		// Only domainName is read here; unlike getPipelineSetInfos there is no localeId argument,
		// and any localeId sent is ignored.
		if (!paramElement.getLocalName().equals("domainName"))
			throw new SOAPException( "PipelineService::getPipeletSetInfos(): " +
        		"not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
		
		try
		{
			p_domainName = xmlreader.readStringAsElement ( paramElement );
		}
		catch( com.cyrinor.beehive.foundation.xmlutil.DecodeException dec )
		{
			throw new SOAPException("PipelineService::getPipeletSetInfos(): decoding of method argument 'domainName' failed", "SOAP-ENV:Client", dec);
		}

		PipelineService  myService  = (PipelineService)service; 
		java.io.StringWriter xmlResult = new java.io.StringWriter();
		com.cyrinor.beehive.foundation.xmlutil.XMLWriter out = new com.cyrinor.beehive.foundation.xmlutil.XMLWriter(new java.io.PrintWriter(xmlResult));

		try
		{
			DPipeletSetInfo [] result = myService.getPipeletSetInfos(   p_domainName );
			out.printAsElement( "result", result, true );
		}
		catch ( com.cyrinor.beehive.foundation.xmlutil.EncodeException ex )
		{
			throw new SOAPException("PipelineService::getPipeletSetInfos(): encoding of return value failed", "SOAP-ENV:Server", ex);
		}
		catch ( java.lang.Exception run )
		{
			throw new SOAPException("PipelineService::getPipeletSetInfos(): exception occured during method invocation", "SOAP-ENV:Server", run);
		}

		if(out.checkError())
			throw new SOAPException("PipelineService::getPipeletSetInfos(): encoding of return value failed", "SOAP-ENV:Server");

        return(xmlResult.getBuffer() );
	}

	/**
	 * Skeleton for the corresponding interface method.
	 *
	 * @param  service  current opened service
	 * @param  methodElement current DOM xml method element 
	 * @param  methodName method name
	 * @return StringBuffer  xml encoded answer
	 * @throws SOAPException is thrown, in case of trouble during invocation or encoding of return values.
	 */
	private StringBuffer  getPipelets ( Object  service, Element  methodElement, String  methodName )		   	
															throws SOAPException 
	{
		DPipeletSetIdentifier p_pipeletSetIdentifier;

		com.cyrinor.beehive.foundation.xmlutil.XMLReader xmlreader = new com.cyrinor.beehive.foundation.xmlutil.XMLReader();
		Element paramElement = Service_SOAPSkeleton.getFirstArgument( methodElement );

		// The argument must be named pipeletSetIdentifier and is decoded as an object.
		if (!paramElement.getLocalName().equals("pipeletSetIdentifier"))
			throw new SOAPException( "PipelineService::getPipelets(): " +
        		"not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
		
		try
		{
			p_pipeletSetIdentifier = (DPipeletSetIdentifier)xmlreader.readObjectAsElement ( paramElement );
		}
		catch( com.cyrinor.beehive.foundation.xmlutil.DecodeException dec )
		{
			throw new SOAPException("PipelineService::getPipelets(): decoding of method argument 'pipeletSetIdentifier' failed", "SOAP-ENV:Client", dec);
		}

		PipelineService  myService  = (PipelineService)service; 
		java.io.StringWriter xmlResult = new java.io.StringWriter();
		com.cyrinor.beehive.foundation.xmlutil.XMLWriter out = new com.cyrinor.beehive.foundation.xmlutil.XMLWriter(new java.io.PrintWriter(xmlResult));

		try
		{
			DPipelet [] result = myService.getPipelets(   p_pipeletSetIdentifier );
			// The DPipelet array is written under a single result element, like the other array
			// results.
			out.printAsElement( "result", result, true );
		}
		catch ( com.cyrinor.beehive.foundation.xmlutil.EncodeException ex )
		{
			throw new SOAPException("PipelineService::getPipelets(): encoding of return value failed", "SOAP-ENV:Server", ex);
		}
		catch ( java.lang.Exception run )
		{
			throw new SOAPException("PipelineService::getPipelets(): exception occured during method invocation", "SOAP-ENV:Server", run);
		}

		if(out.checkError())
			throw new SOAPException("PipelineService::getPipelets(): encoding of return value failed", "SOAP-ENV:Server");

        return(xmlResult.getBuffer() );
	}

	/**
	 * Skeleton for the corresponding interface method.
	 *
	 * @param  service  current opened service
	 * @param  methodElement current DOM xml method element 
	 * @param  methodName method name
	 * @return StringBuffer  xml encoded answer
	 * @throws SOAPException is thrown, in case of trouble during invocation or encoding of return values.
	 */
	private StringBuffer  reloadPipelets ( Object  service, Element  methodElement, String  methodName )		   	
															throws SOAPException 
	{
		// This method takes no arguments, so the method element's children are not read at all;
		// any arguments sent are ignored.
		PipelineService  myService  = (PipelineService)service; 
		java.io.StringWriter xmlResult = new java.io.StringWriter();
		com.cyrinor.beehive.foundation.xmlutil.XMLWriter out = new com.cyrinor.beehive.foundation.xmlutil.XMLWriter(new java.io.PrintWriter(xmlResult));

		try
		{
			myService.reloadPipelets( );
    		// reloadPipelets returns nothing, so only an empty result element is written.
    		out.write("<result/>");
		}
		catch ( java.lang.Exception run )
		{
			throw new SOAPException("PipelineService::reloadPipelets(): exception occured during method invocation", "SOAP-ENV:Server", run);
		}

		if(out.checkError())
			throw new SOAPException("PipelineService::reloadPipelets(): encoding of return value failed", "SOAP-ENV:Server");

        return(xmlResult.getBuffer() );
	}

}
