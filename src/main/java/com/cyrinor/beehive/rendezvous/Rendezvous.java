package com.cyrinor.beehive.rendezvous;

/** <b>Rendezvous Helper Class</b>
 *
 * This class provides the possibility to register a class implementing
 * the EnfinityAccessHelper interface providing access to the Enfinity
 * Application Controller, or a class implementing the TomcatAccessHelper
 * interface providing access to Tomcat.
 */
public class Rendezvous
   
{

   /**
    * a class providing access to the Enfinity Application Controller
    */
   private static EnfinityAccessHelper enfinityAccessHelper = null;
      

   /**
    * registers a class providing access to the Enfinity Application Controller
    */
   public static void setEnfinityAccessHelper(EnfinityAccessHelper helper)
   {
      // Each call replaces any earlier helper, and passing null clears the registration. No check
      // is made on the argument.
      enfinityAccessHelper = helper;
   }


   /**
    * returns a registered class providing access to the Enfinity Application Controller
    */
   public static EnfinityAccessHelper getEnfinityAccessHelper()
   {
      // Returns null until a helper has been registered, so callers must handle that case.
      return enfinityAccessHelper;
   }


      
   /**
    * a class providing access to Tomcat
    */
   private static TomcatAccessHelper tomcatAccessHelper = null;

   /**
    * registers a class providing access to Tomcat
    */
   public static void setTomcatAccessHelper(TomcatAccessHelper helper)
   {
      // Each call replaces the earlier Tomcat helper, and null clears it.
      tomcatAccessHelper = helper;
   }



  /**
    * returns a registered class providing access to Tomcat
    */
   public static TomcatAccessHelper getTomcatAccessHelper()
   {
      // Null until setTomcatAccessHelper has been called with a helper.
      return tomcatAccessHelper;
   }

   
}
