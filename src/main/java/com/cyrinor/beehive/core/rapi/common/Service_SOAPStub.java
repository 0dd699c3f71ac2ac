package com.cyrinor.beehive.core.rapi.common;

import com.cyrinor.beehive.core.rapi.soap.ConnectionProperties;
import com.cyrinor.beehive.core.rapi.soap.SOAPStub;

/**
   Base stub implementation factoring out all common aspects of all
   stubs talking to <code>Service</code>.
*/
public  abstract class Service_SOAPStub extends SOAPStub
   implements Service
{
   /**
        Unique namespace of this SOAP package. Used for body block resolving.
     */
    private static final String
        BODYBLOCK_NAMESPACE_URI = "http://namespaces.example/soap/com/cyrinor/beehive/core/rapi/common";

    /**
     * @param props the connection properties
     */
    public Service_SOAPStub (ConnectionProperties  props)
    {
        // The connection properties go straight to SOAPStub; this class keeps no connection state
        // itself.
        super (props);
    }
    
    
    
}
