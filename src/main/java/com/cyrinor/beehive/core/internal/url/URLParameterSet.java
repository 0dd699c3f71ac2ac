package com.cyrinor.beehive.core.internal.url;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.foundation.url.HTTPUtils;

import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;

/**
 * The class URLParameterSet represents an ordered set of URLParameters.
 */
public class URLParameterSet
{
    /**
     * Insertion order is kept, and duplicate names are allowed.
     */
    private Vector<URLParameter> params = new Vector<URLParameter>(5);
    private static final String PARAM_SEPARATOR = "&";
    private static final String PARAM_EQUALS = "=";

    /**
     * Adds a new parameter to the set of url parameters.
     * 
     * @param param the URLParameter to add.
     * @return URLParameterSet  a reference to this.
     */
    public URLParameterSet addURLParameter(URLParameter param)
    {
        if (param == null)
        {
            throw new NullPointerException("URL parameter is null.");
        }

        // An empty name is dropped with only a debug log, so chained calls keep working. A
        // whitespace-only name is accepted here, unlike in the String overload.
        if (param.getName().isEmpty())
        {
            Logger.debug(this, "Error adding the parameter with empty key and value \"{}\" to the URL.", param.getName(),
                            new IllegalArgumentException("The parameter 'key' must not empty."));
            return this;
        }

        add(param);
        return this;
    }

    /**
     * Ads a new parameter to the set of url parameters.
     * 
     * @param key  the name of the URLParameter to add.
     * @param val the value of the URLParameter to add.
     * @return URLParameterSet  a reference to this.
     */
    public URLParameterSet addURLParameter(String key, String val)
    {
        // A null, empty or whitespace-only key is dropped. A null value with a valid key still
        // throws from the URLParameter constructor.
        if (!StringUtils.isBlank(key))
        {
            add(new URLParameter(key, val));
        }
        else
        {
            Logger.debug(this, "Error adding the parameter with empty key and value \"{}\" to the URL.", val, 
                            new IllegalArgumentException("The parameter 'key' must not empty."));
        }
        return this;
    }

    /**
     * Converts the set of URLParameter to an array.
     * 
     * @return an <code>URLParameter[]</code>.
     */
    public URLParameter[] toArray()
    {
        URLParameter[] array = new URLParameter[params.size()];
        // The array is a snapshot. Changing it does not affect the set.
        params.copyInto(array);

        return array;
    }

    /**
     * Converts the set of URLParameter to a string.
     * 
     * @return a string representation of this URLParameterSet.
     */
    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        addParameterSetToBuffer(buffer);

        return buffer.toString();
    }

    /**
     * Adds the set of URLParameter to the given <code>StringBuffer</code>.
     */
    public void toStringBuffer(StringBuffer buffer)
    {
        if (buffer == null)
        {
            // A null buffer throws IllegalArgumentException here, not NullPointerException as in
            // the other null checks.
            throw new IllegalArgumentException("StringBuffer is null.");
        }

        addParameterSetToBuffer(buffer);
    }

    /**
     * Returns an iterator.
     * 
     * @return an iterator iterating (in order) over the
     * parameters of the set.
     */
    public Iterator<URLParameter> iterator()
    {
        return params.iterator();
    }

    /**
     * Removes the supplied <code>url</code> parameter.
     * 
     * @param param the URLParameter to remove
     * @return <code>true</code> if URLParameterSet was affected by removal of element
     *         <code>false</code> otherwise.
     */
    public boolean remove(URLParameter param)
    {
        // URLParameter does not override equals, so only the very same instance is removed.
        return params.remove(param);
    }

    /**
     * Adds a URLParameter object to the vector.
     * 
     * @param urlParameter the <code>URLParameter</code> to add.
     */
    private void add(URLParameter urlParameter)
    {
        params.addElement(urlParameter);
    }

    /**
     * Adds a URLParameter object to the <code>StringBuffer</code>.
     * 
     * @param urlParameter a <code>URLParameter</code> object to add.
     * @param paramBuf the <code>StringBuffer</code> in which the parameters will be added.
     */
    private void addParameterToBuffer(URLParameter urlParameter, StringBuffer paramBuf)
    {
        // A name-encoded parameter already holds "name=value". For the others only the value is
        // stored, so the name is encoded here: ("q", "x", false) gives "q=x".
        if (urlParameter.isNameEncoded())
        {
            paramBuf.append(urlParameter.toString());
        }
        else
        {
            HTTPUtils.encodeFormParameter(urlParameter.getName(), paramBuf);
            paramBuf.append(PARAM_EQUALS);
            paramBuf.append(urlParameter.toString());
        }
    }

    /**
     * Adds the set of <code>URLParameter</code> to the <code>Buffer</code>.
     * 
     * @param buf the <code>StringBuffer</code> in which the parameters will be added.
     */
    private void addParameterSetToBuffer(StringBuffer buf)
    {
        Iterator<URLParameter> i = iterator();
        // The separator goes only between entries, so an empty set yields "".
        boolean first = true;

        while (i.hasNext())
        {
            // Add the entries.
            if (!first)
            {
                buf.append(PARAM_SEPARATOR);
            }
            else
            {
                first = false;
            }
            URLParameter up = i.next();

            addParameterToBuffer(up, buf);
        }
    }
    
    /**
     * Returns <code>true</code> if the set does not contain any URLParameter.
     * 
     * @return boolean <code>true</code> if the paramater set is empty.
     */
    public boolean isEmpty()
    {
        Iterator<URLParameter> iterator = iterator();
        if (!iterator.hasNext())
        {
            return true;
        }
        return false;
    }

}
