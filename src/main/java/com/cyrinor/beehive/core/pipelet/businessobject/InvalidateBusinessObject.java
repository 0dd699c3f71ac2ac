package com.cyrinor.beehive.core.pipelet.businessobject;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationHandler;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Collection;
import java.util.Iterator;

/**
 * This pipelet expects a
 * {@link com.cyrinor.beehive.businessobject.capi.AbstractBusinessObject}
 * (optional) and/or a collection of
 * {@link com.cyrinor.beehive.businessobject.capi.AbstractBusinessObject}
 * (optional) and invalidates them. If a
 * {@link com.cyrinor.beehive.businessobject.capi.AbstractBusinessObject} has
 * no {@link com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationHandler}
 * then the pipelet does nothing.
 * 
 */
public class InvalidateBusinessObject extends Pipelet
{
	
	/**
	 * Dictionary name for a
     * {@link com.cyrinor.beehive.businessobject.capi.AbstractBusinessObject}
	 * (optional) in the pipeline.
	 */
	public final static String DN_BUSINESS_OBJECT = "BusinessObject";

	/**
	 * Dictionary name for a {@link java.util.Collection} of
     * {@link com.cyrinor.beehive.businessobject.capi.AbstractBusinessObject}
	 * (optional) in the pipeline.
	 */
	public final static String DN_BUSINESS_OBJECTS = "BusinessObjects";
	

	/**
     * Invalidates the
     * {@link com.cyrinor.beehive.businessobject.capi.AbstractBusinessObject}
	 * provided in the pipeline dictionary and/or the entries of a
     * {@link java.util.Collection} of
     * {@link com.cyrinor.beehive.businessobject.capi.AbstractBusinessObject}
     * provided in the pipeline dictionary.
	 * 
	 * @param dict
	 * 
	 * @return The return port.
	 *         <code>PIPELET_NEXT</code>
	 */
    @SuppressWarnings("unchecked")
	public int execute(PipelineDictionary dict)
	{

		// This is optional. If we have found a business object invalidate it.
        AbstractBusinessObject businessObject = (AbstractBusinessObject)dict.getOptional(DN_BUSINESS_OBJECT);
		// A missing BusinessObject entry is passed on as null, and invalidate() skips null, so an
		// absent single object is not an error.
		invalidate(businessObject);
		
		Object businessObjects = dict.getOptional(DN_BUSINESS_OBJECTS);
		Iterator<? extends AbstractBusinessObject> i = null;
		// BusinessObjects may hold an Iterator as well as a Collection. An Iterator is used up
		// here and cannot be walked again afterwards. Any other type, or null, leaves i null, so
		// no entry is invalidated.
		if (businessObjects instanceof Iterator) 
        {
			i = (Iterator<? extends AbstractBusinessObject>) businessObjects;
		} 
        else if (businessObjects instanceof Collection) 
        {
         	i = ((Collection<? extends AbstractBusinessObject>)businessObjects).iterator();
		}
		
		if (i != null)
		{
			while (i.hasNext())
			{
                // Every element must be an AbstractBusinessObject. Another type throws
                // ClassCastException and ends the loop, and elements handled before it stay
                // invalidated.
                AbstractBusinessObject o = (AbstractBusinessObject)i.next();
				invalidate(o);	
			}
		}
				
		
		return PIPELET_NEXT;
	}
	
	
	
	
	/**
	 * This method invalidates the business object
	 * @param businessObject a
     *        {@link com.cyrinor.beehive.businessobject.capi.AbstractBusinessObject}
	 */
    private void invalidate(
        AbstractBusinessObject businessObject)
	{
		if (businessObject != null)
		{
            BusinessObjectInvalidationHandler h = businessObject.getInvalidationHandler();
			// Objects without an invalidation handler are silently skipped, as the class comment
			// states.
			if (h != null)
			{
				h.invalidate(businessObject);
			}
		}
		
	}

}
