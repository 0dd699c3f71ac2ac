package com.cyrinor.beehive.core.internal.url;

import com.cyrinor.beehive.foundation.url.HTTPUtils;

import java.util.Vector;

/**
 * The class URLParameter represents an URL parameter.
 */
public class URLParameter
{
    private String name;
    private String encodedValue;
    private boolean nameEncoded = false;
    private static final String GET_SEPARATOR = "&";

    /**
     * Creates a new URLParameter object.
     * 
     * @param aName  the name of the parameter.
     * @param aValue the value of the parameter.
     */
    public URLParameter(String aName, String aValue)
    {
        this(aName, aValue, true);
    }

    /**
     * Creates a new URLParameter object.
     * 
     * @param aName  the name of the parameter.
     * @param aValue the value of the parameter.
     * @param encodeName false if the name is already encoded.
     */
    public URLParameter(String aName, String aValue, boolean encodeName)
    {
        // Null name or value is rejected before any encoding.
        if (aName == null || aValue == null)
        {
            throw new NullPointerException("Parameter is null.");
        }

        name = aName;
        nameEncoded = encodeName;
        // The flag decides the shape of encodedValue. With true, ("q", "x") stores "q=x". With
        // false, it stores only "x", and URLParameterSet later prefixes the encoded name.
        if (encodeName)
        {
            encodedValue = HTTPUtils.encodeFormParameter(name) + '=' + HTTPUtils.encodeFormParameter(aValue);
        }
        else
        {
            encodedValue = HTTPUtils.encodeFormParameter(aValue);
        }
    }

    /**
     * Creates a new URLParameter object.
     * 
     * @param aName   the name of the parameter.
     * @param values  the values for the parameter.
     */
    public URLParameter(String aName, String[] values)
    {
        if (aName == null || values == null)
        {
            throw new NullPointerException("Parameter is null.");
        }

        name = aName;
        // A multi-value parameter always includes its name, so it is marked as name-encoded.
        nameEncoded = true;
        StringBuffer buffer = new StringBuffer();
        // Each value repeats the name: ("c", {"1","2"}) gives "c=1&c=2". An empty array gives "".
        for ( int i = 0; i < values.length; i++ )
        {
            HTTPUtils.encodeFormParameter(name, buffer);
            buffer.append('=');
            HTTPUtils.encodeFormParameter(values[i], buffer);
            if (i < (values.length - 1))
            {
                buffer.append(GET_SEPARATOR);
            }
        }
        encodedValue = buffer.toString();
    }

    /**
     * Returns the name of the parameter
     * 
     * @return the name of the parameter.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Returns the encoded parameter
     * 
     * @return the encoded value, including the encoded name if the name is encoded.
     */
    @Override
    public String toString()
    {
        return encodedValue;
    }

    /**
     * Returns <code>true</code> if the name of this <code>URLParameter</code> object is already encoded.
     * 
     * @return boolean  <code>true</code> if name is already encoded.
     */
    public boolean isNameEncoded()
    {
        return nameEncoded;
    }

    /**
     * This method joins the encoded objects in the <code>Vector</code> <code>params</code>.
     * 
     * @param   params  a <code>Vector</code> of <code>URLParameter</code> objects.
     * @return  a <code>String</code> with encoded parameters.
     */
    public static String encodeURLParameters(Vector params)
    {
        if (params == null)
        {
            throw new NullPointerException("Parameter list is null.");
        }
        StringBuffer buffer = new StringBuffer();
        encodeURLParameters(params, buffer);
        return buffer.toString();
    }

    /**
     * This method joins the encoded objects in the <code>Vector</code> <code>params</code> and
     * appends them to <code>StringBuffer</code> <code>buffer</code>.
     * 
     * @param   params  a <code>Vector</code> of <code>URLParameter</code> objects.
     * @param   buffer  a <code>StringBuffer</code> to place the parameters with encoding.
     */
    public static void encodeURLParameters(Vector params, StringBuffer buffer)
    {
        if (params == null)
        {
            throw new NullPointerException("Parameter list is null.");
        }
        if (buffer == null)
        {
            throw new NullPointerException("StringBuffer is not set (null).");
        }

        // The separator goes only between elements, never after the last. Every element must be a
        // URLParameter or the cast fails.
        int n = params.size();
        int n1 = n - 1;
        for ( int i = 0; i < n; i++ )
        {
            // toString() is used as is, so a parameter built with encodeName false contributes
            // only its value here, without its name.
            buffer.append(((URLParameter)params.elementAt(i)).toString());
            if (i < n1)
            {
                buffer.append(GET_SEPARATOR);
            }
        }
    }
}
