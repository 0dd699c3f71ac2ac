package com.cyrinor.beehive.core.internal.url;

import com.cyrinor.beehive.core.capi.url.URLParameterInformation;
import com.cyrinor.beehive.foundation.url.HTTPUtils;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * The URL Parameter info reads the parameters out of the query of the URL.
 */
public class URLParameterInformationImpl implements URLParameterInformation
{

    /**
     * Delimiter for url parameters.
     */
    private static final String PARAMETER_SET_DELIMITER = "&";

    /**
     * Delimiter for key value pairs in the url parameter set.
     */
    private static final String PARAMETER_KEY_VALUE_DELIMITER = "=";

    /**
     * A map containing the urls parameters as key value pairs.
     */
    private final Map<String, String> urlParameters;

    /**
     * @param url The URL to analyze
     */
    public URLParameterInformationImpl(final URL url)
    {
        // The url must not be null. getQuery() is null when the URL has no query.
        this.urlParameters = extractParameters(url.getQuery());
    }

    /**
     * Extracts the url parameters from the query string. The parameters are key value pairs delimited by '&', while
     * key and value are delimited by '='. Values are decoded; a key without value is mapped to <code>null</code>.
     * 
     * @param query the query part of the URL
     * @return the url parameters as key value pairs
     */
    protected Map<String, String> extractParameters(String query)

    {
        // Both null and empty queries share the immutable empty map.
        if (query == null || query.isEmpty())
        {
            return Collections.emptyMap();
        }
        Map<String, String> extractedParameters = new HashMap<>();

        // StringTokenizer skips empty tokens, so "a=1&&b=2" yields two entries.
        StringTokenizer st = new StringTokenizer(query, PARAMETER_SET_DELIMITER);
        while (st.hasMoreTokens())
        {

            String token = st.nextToken();
            // Only the first '=' splits, so "a=b=c" maps a to "b=c". "a" and "a=" both map to null.
            // For a repeated key, the last occurrence wins. Keys are stored undecoded.
            String[] splitted = token.split(PARAMETER_KEY_VALUE_DELIMITER, 2);
            if (splitted.length == 1 || splitted[1].isEmpty())
            {
                // This could be a valid case if query is ?abc with no key and value assigned
                extractedParameters.put(splitted[0], null);
            }
            else
            {
                extractedParameters.put(splitted[0], HTTPUtils.decodeFormParameter(splitted[1]));
            }

        }

        return extractedParameters;
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.url.URLParameterInformation#isEmpty()
     */
    @Override
    public boolean isEmpty()
    {
        return this.urlParameters.isEmpty();
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.url.URLParameterInformation#size()
     */
    @Override
    public int size()
    {
        return this.urlParameters.size();
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.url.URLParameterInformation#getParameters()
     */
    @Override
    public Map<String, String> getParameters()
    {
        // Callers get a read-only view and cannot change the parsed parameters.
        return Collections.unmodifiableMap(urlParameters);
    }

}
