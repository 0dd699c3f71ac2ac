package com.cyrinor.beehive.core.capi.impex;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base class of {@link ImpexInteractor} implementations. It holds the registered
 * {@link XMLStatistics} and lists the element names they count.
 */
public abstract class AbstractImpexInteractorImpl implements ImpexInteractor
{
    /**
     * The registered statistics in registration order.
     */
    protected Vector<XMLStatistics> xmlStatistics = new Vector<XMLStatistics>();

    /**
     * Get all distinct Source Element names.
     * @return all distinct Source Element Names of all registered statistics
     */
    @Override
    public Enumeration getSourceElementNames()
    {
        // used as set: a name counted by several statistics is listed once
        Hashtable<Object, Object> allXMLElements = new Hashtable<Object, Object>();
        Enumeration<XMLStatistics> allXMLStats = xmlStatistics.elements();
        while (allXMLStats.hasMoreElements())
        {
            Enumeration allElements = allXMLStats.nextElement().getSourceCounterElementNames();
            while (allElements.hasMoreElements())
            {
                Object name = allElements.nextElement();
                allXMLElements.put(name, name);
            }
        }
        return allXMLElements.keys();
    }
}
