package com.cyrinor.beehive.core.internal.url;

import com.cyrinor.beehive.foundation.url.HTTPUtils;

/**
 * This class represents a type of URL action the service action
 */
public class URLServiceAction extends URLPipelineAction
{

    /******************************** 
     * constructors                 *
     ********************************/

    /**
     * default constructor
     */
    public URLServiceAction()
    {
    }

    /**
     * Constructor.
     * @param anAction an action string
     * @param aServerGroup a server group string
     * @param aDomain an domain name string
     * @param aLocale a locale string
     * @param aCurrency a currency string
     * @param anAppUrlIdentifier a application url identifier string
     */
    public URLServiceAction(String anAction, String aServerGroup, String aDomain, String aLocale, String aCurrency,
                    String anAppUrlIdentifier)
    {
        // URLPipelineAction holds all the fields. This class changes only how the path is read and
        // how the URL segments are laid out.
        super(anAction, aServerGroup, aDomain, aLocale, aCurrency, anAppUrlIdentifier);
    }

    /**
     * Constructor.
     * @param anAction an action string
     * @param aServerGroup a server group string
     * @param aDomain an domain name string
     * @param aLocale a locale string
     * @param aCurrency a currency string
     */
    public URLServiceAction(String anAction, String aServerGroup, String aDomain, String aLocale, String aCurrency)
    {
        super(anAction, aServerGroup, aDomain, aLocale, aCurrency);
    }

    /**
     * Constructor.
     * @param anAction an action string
     * @param aServerGroup a server group string
     * @param aDomain an domain name string
     * @param aLocale a locale string
     */
    public URLServiceAction(String anAction, String aServerGroup, String aDomain, String aLocale)
    {
        super(anAction, aServerGroup, aDomain, aLocale);
    }

    /**
     * Constructor.
     * @param anAction an action string
     * @param aServerGroup a server group string
     * @param aDomain an domain name string
     */
    public URLServiceAction(String anAction, String aServerGroup, String aDomain)
    {
        super(anAction, aServerGroup, aDomain);
    }

    /**
     * Constructor.
     * @param anAction an action string
     * @param aServerGroup a server group string
     */
    public URLServiceAction(String anAction, String aServerGroup)
    {
        super(anAction, aServerGroup);
    }

    /**
     * Constructor.
     * @param anAction an action string
     */
    public URLServiceAction(String anAction)
    {
        super(anAction);
    }

    /******************************** 
     * action methods               *
     ********************************/

    /**
     * Retrieves the path of the service, without a leading slash.
     * @return the path of the service, or an empty string if none is set
     */
    public String getPath()
    {
        // The service path is kept in the pipeline field of the superclass.
        String path = getPipeline();
        if (null != path)
        {
            // only the leading slash needs to be dropped if present
            if(path.startsWith("/"))
            {
                // Dropping the slash keeps toStringBuffer from writing a double slash after its
                // own separator. For example, "/svc/x" becomes "svc/x".
                return path.substring(1);
            }
            else
            {
                return path;
            }
        }
        else
        {
            return "";
        }
    }

    /**
     * Appends an action string to the string buffer.
     * NOTE: The appended string MUST NOT contain ANY query string component!
     * @param buffer string buffer. 
     * @return address of string buffer.
     */
    @Override
    public StringBuffer toStringBuffer(StringBuffer buffer)
    {
        // The segment order is fixed: /group/domain/locale/appurlid/currency/path. For example,
        // "/G/D/en_US/app/USD/svc/x". The first five segments are path-encoded. The service path
        // is appended as returned by getPath, without encoding.
        buffer.append('/');
        HTTPUtils.encodePathInfo(getServerGroup(), buffer);
        buffer.append('/');
        HTTPUtils.encodePathInfo(getDomain(), buffer);
        buffer.append('/');
        HTTPUtils.encodePathInfo(getLocale(), buffer);
        buffer.append('/');
        HTTPUtils.encodePathInfo(getAppUrlIdentifier(), buffer);        
        buffer.append('/');
        HTTPUtils.encodePathInfo(getCurrency(), buffer);
        buffer.append('/');
        buffer.append(getPath());
        return buffer;
    }

}
