package com.cyrinor.beehive.core.internal.url;

/**
 * The interface {@link URLPathProvider} defines path information that can be 
 * used as constant values by any URL implementation. Providing those path 
 * information as implementation of an application service reduces the 
 * coupling of final URL implementation and path information.
 *
 */
public interface URLPathProvider 
{
    /**
     * returns the URL prefix that will be used.
     * 
     * @return  the String value of the defined URL prefix
     */
    public String getUrlPrefix();
    
    /**
     * returns the standard path of beehive application. 
     * 
     * @return  the standard path String
     */
    public String getStandardPath();

    /**
     * returns the servlet path of beehive application.
     * 
     * @return  the servlet path String
     */
    public String getServletPath();

    /**
     * returns the static path of beehive application.
     * 
     * @return  the static path String
     */
    public String getStaticPath();

    /**
     * returns the dist path of beehive application.
     * 
     * @return  the dist path String
     */
    public String getDistPath();
    
    /**
     * returns the wsrp path of beehive application.
     * 
     * @return  the wsrp path String
     */
    public String getWsrpPath();
    
    /**
     * returns the rest path of beehive application.
     * 
     * @return	the rest path String
     */
    public String getRestPath();
    
    /**
     * returns the web analytics statistics path of beehive application.
     * 
     * @return	the web analytics path
     */
    public String getWaStatisticsPath();
    
    /**
     * returns the web analytics status path of beehive application.
     * 
     * @return	the web analytics status path
     */
    public String getWaStatusPath();
}
