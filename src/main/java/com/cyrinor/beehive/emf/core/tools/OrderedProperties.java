package com.cyrinor.beehive.emf.core.tools;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;

/**
 * An extension of a properties to sort the entries for displaying.
 * Properties are automatically resorted if different view components
 * uses Enumerations to retrieve the content. This does e.g. often break
 * the format of property files, when the content of the properties is
 * stored in the same order as it was imported using the load method.
 */
public class OrderedProperties extends Properties {
    
	private static final long serialVersionUID = 3544949974241587762L;
	
	/**
     * Default constructor.
     */
    public OrderedProperties()
    {
        super();
    }

    /**
     * Constructor with default properties.
     */
    public OrderedProperties(Properties defaults) {
        super(defaults);
    }

    /**
     * Sort keys
     */
    @Override
    @SuppressWarnings("unchecked")
    public synchronized Enumeration keys() {
        // Sorts a snapshot of the keys in natural order, so keys must be mutually comparable or
        // TreeSet throws ClassCastException. Only keys() is sorted; keySet() and entrySet() keep
        // hash order.
        Collection c = new TreeSet(keySet());
        return new Vector(c).elements();
    }
}
