package com.cyrinor.beehive.core.capi.url;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.foundation.url.HTTPUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * This class helps in modifying the URL. There can be more than one parameters in the
 * URL and this class helps in modifying any one of them
 */
public class URLBuilder
{
    private String urlWithoutParameters;
    /**
     * Holds one value per name, so later puts overwrite earlier ones. Being a HashMap, it gives no
     * defined parameter order in toString.
     */
    private Map<String, String> parametersMap;

    /**
     * This is the constructor of the class. It initializes the HashMap which holds
     * all the parameters in the URL
     */
    public URLBuilder()
    {
        parametersMap = new HashMap<String, String>();
    }

    /**
     * This method reads the URL and breaks it into different parameters which it stores
     * into different key and value pairs in the map.
     * 
     * @param strUrl the complete URL which needs to be parsed
     * @return itself, to allow method chaining on the same URLBuilder instance
     */
    public URLBuilder setUrl(String strUrl)
    {
        // The map is not cleared here, so a second setUrl merges its parameters into those already
        // present.
        if ((strUrl == null) || (strUrl.length() == 0))
        {
            urlWithoutParameters = "";
        }
        else
        {
            // The text before the first '?' becomes the base: "/p?a=1&b=2" gives base "/p" with
            // a=1 and b=2. Anything after a second '?' is ignored.
            StringTokenizer tokenizerQueryString = new StringTokenizer(strUrl, "?");
    
            urlWithoutParameters = tokenizerQueryString.nextToken();
    
            if (tokenizerQueryString.hasMoreTokens() == true)
            {
                String strQueryString = tokenizerQueryString.nextToken();
    
                if (strQueryString != null)
                {
                    StringTokenizer tokenizerNameValuePair = new StringTokenizer(strQueryString, "&");
    
                    while (tokenizerNameValuePair.hasMoreTokens() == true)
                    {
                        try
                        {
                            String strNameValuePair = tokenizerNameValuePair.nextToken();
                            StringTokenizer tokenizerValue = new StringTokenizer(strNameValuePair, "=");
    
                            String strName  = tokenizerValue.nextToken();
                            // A pair without a value, such as "flag" or "x=", throws
                            // NoSuchElementException and is skipped. "a=b=c" keeps "b". Values are
                            // stored as found, not decoded.
                            String strValue = tokenizerValue.nextToken();
    
                            parametersMap.put(strName, strValue);
                        }
                        catch (Throwable t)
                        {
                            Logger.debug(this, t.getMessage(), t);
                        }
                    }
                }
            }
        }

        return this;
    }

    /**
     * This method insert multiple parameters into the map.
     * 
     * @param mapParameters the Map which carries the new parameters name-value pairs.
     * @return itself, to allow method chaining on the same URLBuilder instance
     */
    public URLBuilder addParameters(Map<String, ?> mapParameters)
    {
        if (mapParameters == null)
        {
            return this;
        }
        
        for (Map.Entry<String, ?> entry : mapParameters.entrySet())
        {
            String strName  = entry.getKey();
            Object objValue = entry.getValue();
    
            if (objValue == null)
            {
                continue;
            }
            else if (objValue instanceof Object[])
            {
                // For arrays, only the first element is used.
                parametersMap.put(strName, HTTPUtils.encodeFormParameter(((Object[])objValue)[0].toString()));
            }
            else
            {
                // Values added here are form-encoded, while values parsed by setUrl are stored
                // raw, so toString appends both without further encoding.
                parametersMap.put(strName, HTTPUtils.encodeFormParameter(objValue.toString()));
            }
        }

        return this;
    }

    /**
     * This method inserts new key and value pair into the map.
     * 
     * @param strName  the name of the new parameter
     * @param strValue the value of the new parameter
     * 
     * @return itself, to allow method chaining on the same URLBuilder instance
     */
    public URLBuilder addParameter(String strName, String strValue)
    {
        if ((strName != null) && (strValue != null))
        {
            // A null name or null value is ignored instead of removing the parameter.
            parametersMap.put(strName, HTTPUtils.encodeFormParameter(strValue));
        }

        return this;
    }

    /**
     * This method removes a parameter from the parameters map.
     * 
     * @param strName the name of the parameter which needs to be removed
     * 
     * @return itself, to allow method chaining on the same URLBuilder instance
     */
    public URLBuilder removeParameter(String strName)
    {
        parametersMap.remove(strName);

        return this;
    }

    public String getParameter(String strName)
    {
        // Returns the stored, already-encoded form, or null if the name is absent.
        return parametersMap.get(strName);
    }

    /**
     * This method creates a URL by attaching all the parameters and their values to
     * the base URL and returns the new URL.
     */
    @Override
    public String toString()
    {
        StringBuffer bufQueryString = new StringBuffer();

        boolean bFirstTime = true;

        for (Map.Entry<String, String> entry : parametersMap.entrySet())
        {
            String strName  = entry.getKey();
            String strValue = entry.getValue();

            // Parameters with empty values are left out of the query string.
            if (strValue.length() == 0)
            {
                continue;
            }

            if (bFirstTime == true)
            {
                bFirstTime = false;
            }
            else
            {
                bufQueryString.append("&");
            }

            bufQueryString.append(strName);
            bufQueryString.append("=");
            bufQueryString.append(strValue);
        }

        // The '?' is only added when at least one parameter remains, so a URL with no parameters
        // ends without a trailing '?'.
        if (bufQueryString.length() > 0)
        {
            bufQueryString.insert(0, '?');
            bufQueryString.insert(0, urlWithoutParameters);

            return bufQueryString.toString();
        }
        else
        {
            return urlWithoutParameters;
        }
    }
 }
