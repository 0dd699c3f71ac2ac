package com.cyrinor.beehive.rendezvous;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Implementations are registered through Rendezvous.setTomcatAccessHelper. Callers should treat a
 * port of 0 as not yet known.
 */
public interface TomcatAccessHelper
   
{


   /**
    *  returns the current Port of the Tomcat Server, as far as it is known
    *
    *  returns 0 if Port is not known in the moment
    */

   public int getPort();
   
   /**
    *  returns a dummy Request to work around API restrictions
    */
   
   public HttpServletRequest getDummyServletRequest();


   /**
    *  returns a dummy response to work around API restrictions
    */
   
   public HttpServletResponse getDummyServletResponse();


   /**
    * 
    * returns true if a Tomcat Connector can be requested 
    */
   public boolean isConnectorAvailable(); 


}
