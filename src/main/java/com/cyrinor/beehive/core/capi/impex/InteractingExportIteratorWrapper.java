/*
 * Adapts an Iterator, an Enumeration or a paged iterator to the export iterator. Each hasNext
 * first checks the controller for an abort request and ends iteration when one is found. Paged
 * sources are read across page boundaries, and each next adds one to the element's progress
 * counter. prepare registers the element name with a source count of 0.
 */
package com.cyrinor.beehive.core.capi.impex;

import com.cyrinor.beehive.core.capi.paging.PageableIterator;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class InteractingExportIteratorWrapper extends InteractingExportIterator
{
    protected Object wrapped;


    public InteractingExportIteratorWrapper(Object object, Controller controller,
                ImpexLogger logger, XMLStatistics xmlStatistics,  String elementName)
    {
	super(controller, logger, xmlStatistics, elementName);

	wrapped = object;
	// A null object fails both instanceof tests, so it is rejected here as well.
	if (! (wrapped instanceof Iterator || wrapped instanceof Enumeration))
	{    
	    throw new IllegalArgumentException("Wrong type of export object.");
	}
    }


    public boolean prepare()
    {
	if (!super.prepare())
	{    
	    return false;
	}

	if (wrapped == null)
	{    
	    return false;
	}

	xmlStatistics.addSourceCounter(elementName, 0);

	return true;
    }


    public boolean hasNext()
    {
	// an abort was requested: switch the controller into the aborting state
	if (controller.isStateRequest() && controller.getRequestedState() == 1)
	{
	    // The controller is switched to the requested state and the iterator reports the end of
	    // data, so the export loop stops at its next test.
	    controller.setState(1);
	    logger.logMessage(ImpexLogger.LOG_INFO, 
                              "core.impex.InteractingExportIteratorWrapper_W_ABORT");
	    return false;
	}
        
        // Tested before the plain Iterator branch so that paging is used when the object is both.
        if (wrapped instanceof PageableIterator)
        {
            PageableIterator iter = (PageableIterator)wrapped;
	    if (iter.hasNext()) 
            {
                return true;
            }
            
            // An exhausted page is not the end while further pages exist; the switch to the next
            // page happens in next.
            if(!iter.isLastPage())
            {
                return true;
            }
            return false;
	}
	else if (wrapped instanceof Iterator)
	{
	    return ((Iterator) wrapped).hasNext();
	}
	else if (wrapped instanceof Enumeration)
	{
	    return ((Enumeration)wrapped).hasMoreElements();
	}
	else
	{
	    logger.logMessage(ImpexLogger.LOG_ERROR, 
                              "core.impex.InteractingExportIteratorWrapper_E_INSTANCE",
	                       new Object[] { wrapped.getClass().getName() } );
	    return false;
	}
    }

    public java.lang.Object next()
      throws NoSuchElementException
    {

	// Counted before the element is fetched, so a call that throws is still counted.
	xmlStatistics.incrementProgressCounter(elementName);
	if (wrapped instanceof PageableIterator)
        {
            PageableIterator iter = (PageableIterator)wrapped;
            if(iter.hasNext())
            {
                return iter.next();
            }
            // On the last page with nothing left, next is still called on the iterator, and that
            // iterator's own end behaviour applies.
            if(!iter.isLastPage())
            {
                iter.setPage(iter.getNextPage());
            }
            return iter.next();
        }
	else if (wrapped instanceof Iterator)
	{
	    return ((Iterator) wrapped).next();
	}
	else if (wrapped instanceof Enumeration)
	{
	    return ((Enumeration) wrapped).nextElement();
	}
	else
	{
	    logger.logMessage(ImpexLogger.LOG_ERROR, 
                              "core.impex.InteractingExportIteratorWrapper_E_INSTANCE",
	                       new Object[] { wrapped.getClass().getName() } );
	    throw new NoSuchElementException();
	}
    }
}
