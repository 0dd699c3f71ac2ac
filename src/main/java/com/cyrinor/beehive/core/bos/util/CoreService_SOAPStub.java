package com.cyrinor.beehive.core.bos.util;

import com.cyrinor.beehive.core.rapi.soap.ConnectionProperties;

/** 
 * Service stub for interactions with the generic services provided by the
 * BOS core.
 */
public class CoreService_SOAPStub
	extends BOService_SOAPStub implements CoreService
{
	/**
	 * Name of the SOAP namespace for the core services.
	 */
	private static final String BODYBLOCK_NAMESPACE_URI = "http://soap.vendor.example/namespaces/soap/com/cyrinor/beehive/core/bos/util";
	
	/**
	 * Constructor.
	 * 
	 * @param props The connection properties.
	 */
	public CoreService_SOAPStub(ConnectionProperties props)
	{
		// Connection setup is inherited from BOService_SOAPStub; this class only adds the
		// CoreService type.
		super(props);
	}

}
