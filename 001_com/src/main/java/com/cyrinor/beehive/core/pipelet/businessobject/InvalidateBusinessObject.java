package com.cyrinor.beehive.core.pipelet.businessobject;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationHandler;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Collection;
import java.util.Iterator;

/**
 * This {@link Pipelet} invalidates the one (if {@link #DN_BUSINESS_OBJECT} is non-null) and
 * several (entries of {@link #DN_BUSINESS_OBJECTS}) {@link AbstractBusinessObject business objects}.
 * <p>
 * The latter can either be an object implementing the {@code java.util.Iterator} interface
 * providing all {@link AbstractBusinessObject business objects} for which an invalidation shall be performed or
 * an object implementing the {@code java.util.Collection} interface from which in any case the iterator
 * is obtained. This also means that only entries in the collection which are descendants of
 * {@link AbstractBusinessObject} can be invalidated.
 * 
 */
public class InvalidateBusinessObject extends Pipelet
{
    public static final String DN_BUSINESS_OBJECT = "BusinessObject";
    public static final String DN_BUSINESS_OBJECTS = "BusinessObjects";

    /**
     * invalidates the business objects.
     * @param dict the pipeline dictionary
     * @return the return code
     */
    @Override
    public int execute(PipelineDictionary dict) 
    {
        // The entry, when present, must be an AbstractBusinessObject or this cast throws
        // ClassCastException. A missing entry yields null, which invalidate ignores.
        AbstractBusinessObject businessObject = (AbstractBusinessObject) dict.getOptional(DN_BUSINESS_OBJECT);
        invalidate(businessObject);
        
        // A value that is neither an Iterator nor a Collection is ignored without notice.
        Object businessObjects = dict.getOptional(DN_BUSINESS_OBJECTS);
        Iterator<? extends AbstractBusinessObject> iterator = null;
        // An Iterator passed in is consumed by the loop below, so later pipeline steps see it
        // exhausted.
        if (businessObjects instanceof Iterator) 
        {
            iterator = (Iterator<? extends AbstractBusinessObject>) businessObjects;
        } 
        else if (businessObjects instanceof Collection) 
        {
            iterator = ((Collection<? extends AbstractBusinessObject>) businessObjects).iterator();
        }
        
        if (iterator != null) 
        {
            while (iterator.hasNext()) 
            {
                // The casts above are unchecked, so an element that is not an
                // AbstractBusinessObject throws ClassCastException only when reached. Earlier
                // elements have already been invalidated by then.
                invalidate(iterator.next());
            }
        }
        
        return 1;
    }

    /**
     * Invalidates the given business object.
     * @param businessObject the business object to invalidate
     */
    private void invalidate(AbstractBusinessObject businessObject)
    {
        if (businessObject != null) 
        {
            BusinessObjectInvalidationHandler invalidationHandler = businessObject.getInvalidationHandler();           
            
            // An object without an invalidation handler is skipped silently.
            if (invalidationHandler != null) 
            {
                invalidationHandler.invalidate(businessObject);
            }
        }
    }
}
