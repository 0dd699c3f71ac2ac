package com.cyrinor.beehive.core.bos.util;

import com.cyrinor.beehive.core.rapi.common.Service_SOAPStub;
import com.cyrinor.beehive.core.rapi.soap.ConnectionProperties;

/** 
 * Service stub for interactions with the generic services provided by the
 * BOS core.
 */
public class BOService_SOAPStub
	extends Service_SOAPStub implements BOService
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
	public BOService_SOAPStub(ConnectionProperties props)
	{
		// Connection handling is inherited; this stub adds only the BOService type to
		// Service_SOAPStub.
		super(props);
	}

}
