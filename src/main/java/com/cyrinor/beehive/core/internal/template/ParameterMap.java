package com.cyrinor.beehive.core.internal.template;

import java.util.HashMap;

/**
 * Utility class to create <tt>Map</tt> instances that can be used
 * in the ISML context in special situations. ISML pipelets expect
 * <tt>Map</tt> instances with <tt>String</tt> as key. Unfortunately this
 * key is optional.
 * <p>
 * In addition, values provided in the ISML context can be multiple values
 * or arrays that have multiple references to the same element. The idea of
 * the <tt>Map</tt> used for ISML is that it can be accompanied with a
 * <tt>ValueConverter</tt> that converts such situations to a <tt>String</tt>
 * list or array. This element change is absolutely necessary in order to have
 * referential transparency if the ISML source code is changed from
 * <pre>
 * &lt;isprint value="Tom"&gt;
 * </pre>
 * to
 * <pre>
 * &lt;ismakemap&gt;
 * &lt;isobject object="value"&gt;
 * &lt;isaddvalue object="Tom"&gt;
 * &lt;/ismakemap&gt;
 * </pre>
 */

public class ParameterMap extends HashMap
{
    /**
     * Fills the map with the values supplied by entry. If the entry is null or if
     * the key of entry is null, a <tt>NullPointerException</tt> is thrown.
     */
    public ParameterMap addParameter(ParameterEntry entry)
    {
        // Checked here so a bad entry fails at once with a clear message instead of being stored.
        if (entry == null)
            throw new NullPointerException("Entry is null.");
        if (entry.getKey() == null)
            throw new NullPointerException("Entry key is null.");

        // A second entry with the same key replaces the first, and a null value is stored as is.
        // Returning this lets calls be chained.
        put(entry.getKey(), entry.getValue());

        return this;
    }
}
