/*
 * Base for export iterators that carry a controller, logger, statistics and element name.
 * Subclasses supply hasNext and next, and prepare checks and fills in these shared fields.
 */
package com.cyrinor.beehive.core.capi.impex;

import java.util.Iterator;

public abstract class InteractingExportIterator implements Iterator
{
    protected XMLStatistics xmlStatistics;
    protected String elementName;
    protected Controller controller;
    protected ImpexLogger logger;


    public InteractingExportIterator(Controller controller,
		ImpexLogger logger, XMLStatistics xmlStatistics, String elementName)
    {
	this.controller = controller;
	this.logger = logger;
	this.xmlStatistics = xmlStatistics;
	this.elementName = elementName;
    }


    /**
     * Fails without a controller or a logger. Missing statistics are replaced by a fresh
     * XMLStatistics, and a null or empty element name becomes "unknown".
     */
    public boolean prepare()
    {
	if ( controller == null)
	{
	  return false;
	}
	if (logger == null)
	{   
	    return false;
	}
	if (xmlStatistics == null)
	{    
	    xmlStatistics = new XMLStatistics ();
	}
	if (elementName == null || "".equals (elementName))
	{
	    elementName = "unknown";
	}

	return true;
    }


    public void reset()
    {
    }


    /**
     * Returns this same object, so the "clone" shares its position.
     */
    public java.util.Iterator cloneIterator()
    {
	return this;
    }


    public Iterator toSequence()
    {
	return null;
    }


    public void remove() throws UnsupportedOperationException
    {
	throw new UnsupportedOperationException();
    }

}
