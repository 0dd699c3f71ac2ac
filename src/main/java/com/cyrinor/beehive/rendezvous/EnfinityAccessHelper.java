package com.cyrinor.beehive.rendezvous;

/** <b>Enfinity Access Helper Class</b>
 *
 * Provides access to the Enfinity Application Controller. An implementation
 * of this interface can be registered at {@link Rendezvous}.
 */
public interface EnfinityAccessHelper
   
{

   /**
    *  Returns the name of the site base directory of the active site.
    */
   public  java.lang.String getActiveSiteBaseDirectory(java.lang.String sitename);

   /**
    *  Site Compile Directory
    */
   public  java.lang.String getSitePageCompileDirectory(java.lang.String sitename);

   /**
    *  Cartridge Compile Directory
    */
   public  java.lang.String getCartridgePageCompileDirectory(java.lang.String cartridgename);

   /**
    *  get the Prefix for a jsp directory.
    */
   public  java.lang.String getJspDirPrefix();

   /**
    *  get the Cartridge directory identifier.
    */
   public  java.lang.String getCartridgeDirIdentifier();

   /**
    *  get the Site directory identifier.
    */
   public  java.lang.String getSiteDirIdentifier();
}
