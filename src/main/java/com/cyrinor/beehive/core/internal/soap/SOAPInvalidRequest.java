package com.cyrinor.beehive.core.internal.soap;

import com.cyrinor.beehive.core.rapi.soap.SOAPException;
import com.cyrinor.beehive.core.rapi.soap.SOAPFaultDetail;

/**
 * The <code>SOAPInvalidRequest</code> implements the SOAPException for the
 * SOAPInternal package and is a specialized exception for non valid requests.
 */
public class SOAPInvalidRequest extends SOAPException
{
       /**
    *
    * @param msg the <code>String</code> message
    * @param faultcode the <code>String</code> faultCode
    * @param detail the <code>SOAPFaultDetail</code> detail
    */
   public SOAPInvalidRequest(String msg, String faultcode, SOAPFaultDetail detail)
   {
      // Message, fault code and detail are handed unchanged to SOAPException.
      super(msg, faultcode, detail);
   }
}
