package com.cyrinor.beehive.core.internal.template;

import com.cyrinor.beehive.core.internal.url.URLParameter;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 * This class is designed to make sure the remote URL is inserted as is into
 * the application URL.  It takes any parameters that are not contained in
 * the URL to encode them (would convert & to &amp;) and add them to the
 * end of the URL.  The parameters that are contained in the URL are inserted
 * into the URL without encoding.
 * 
 * The order of the parameters is also guaranteed.  Standard URL encoding
 * will convert parameters into a Hashtable and store them without a guarenteed
 * order.  Preserving the original URL and appending the new parameters makes
 * sure the remote URL is as it was intended to be.
 * 
 * <b>NOTICE</b> It is imperitive to make sure the remote URL is encoded
 * for HTML.
 * 
 *
 */
public class RemoteURL
{

    /**
     * Holds the original URL passed in.  To be added to the application
     * URL later on.
     */
    private String originalURL;

    /**
     * Flags whether or not there are parameters already detected in the
     * remote URL.
     */
    private boolean originalParametersFlag = false;

    /**
     * Stores the new parameters that must be appended to the the remote URL
     * with proper URL encoding.
     */
    private Vector<URLParameter> params = new Vector<>();

    /**
     * This is the constructor for remote URL objects.  It takes in
     * the remote URL.
     * 
     * The remote URL should be encoded for HTML format.
     * 
     * @param originalURL Beginning URL to open session.
     * 
     * @throws    MalformedURLException If the original URL is not a valid URL.
     */
    public RemoteURL(String originalURL)
        throws MalformedURLException
    {
        this.originalURL = originalURL;

        // check if any parameters exist in the original URL
        String query = new URL(originalURL).getQuery();
        if (query != null )
        {
            originalParametersFlag = true;
        }
    }

    /**
     * This method returns the original URL code (The beginning remote URL). 
     * This method returns the URL without checking if the same values are already
     * written out.
     * 
     * @return The original remote URL that was sent to this object.
     */
    public String getOriginalURL()
    {
        return originalURL;
    }

    /**
     * Adds a parameter to the remote URL.  All URLs will be encoded if they
     * do not already exist in the remote URL.
     * 
     * @param     aName  Name of the parameter.
     * @param     aValue Value of the parameter.
     */
    public void addParameter(String aName, String aValue)
    {
        // A parameter with a null name or value is dropped silently.
        if (aName != null && aValue != null)
        {
            URLParameter param = new URLParameter(aName, aValue);
            // The Vector keeps insertion order, which is the order the parameters are encoded in.
            params.add(param);
        }
    }

    /**
     * This method block response for the URL parameters.  The method spits out
     * the beginning remote URL code with the appending string for the 
     * parameters.  The parameters are encoded and added to the remote URL.
     * 
     * @return  String  The remote URL code ready to be inserted into the HTML.
     * 
     * @exception MalformedURLException If the original URL is not a valid URL.
     */
    public String getModifiedURL()
        throws MalformedURLException
    {
        // With no added parameters, the original string is returned unchanged.
        if ( !params.isEmpty() )
        {
            return originalURL + getEncodedParameters();
        }
        else
        {
            return originalURL;
        }
    }

    /**
     * Returns a string with the parameters encoded into the URL format.
     * 
     * @return A string with the remote URL parameters.
     */
    private String getEncodedParameters()
    {
        if ( params.isEmpty() )
        {
            return "";
        }

        StringBuffer paramsStringBuffer = new StringBuffer();
        URLParameter.encodeURLParameters(params, paramsStringBuffer);
        // The '?' separator is prefixed only when the original URL had no query.
        return  originalParametersFlag ? "": paramsStringBuffer.insert(0,"?").toString();
    }
}
