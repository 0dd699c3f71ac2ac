package com.cyrinor.beehive.core.rapi.common;

import com.cyrinor.beehive.core.internal.soap.SOAPSkeleton;
import com.cyrinor.beehive.core.rapi.soap.SOAPException;

import org.w3c.dom.Element;

/**
   Base implementation for SOAP skeletons.
*/
public abstract class Service_SOAPSkeleton extends SOAPSkeleton
{

        /**
       Dispatches the given method call.

       @param      pService    The interface implementor service.
       @param      pRootElement The body block root element.
       @param      pLocalName  The local name of the method to invoke
       @return     The response produced by the dispatch
       @throws     SOAPException Iff a processing error occurs
       @see        org.w3c.dom.Element
    */
   public StringBuffer dispatch (
       Object        pService,
       Element       pRootElement,
       String        pLocalName
   ) throws SOAPException
   {
       // Forwards unchanged, so dispatch behaves exactly as in SOAPSkeleton and returns its
       // response buffer.
       return (super.dispatch (pService, pRootElement, pLocalName));
   }
    
   

}
