/*
 * Loads the class named by ClassName and stores the property engine's group descriptor for it as
 * PropertyGroupDescriptor, exiting with 1. An unknown class name exits with 2 instead.
 */
package com.cyrinor.beehive.core.pipelet.property;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.platform.property.capi.PropertyEngine;
import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;

/**
 * Retrieves PropertyGroupDescriptor for a given class.
 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet
 */
public class GetPropertyGroupDescriptor extends Pipelet
{
    @Inject
    private PropertyEngine propertyEngine;

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        final String classname = (String) dict.getRequired("ClassName");
        final Class<?> propertyGroupInterface;
        try
        {
            // Class.forName(String) also initializes the class, so its static initializers run
            // here.
            propertyGroupInterface = Class.forName(classname);
        }
        catch (ClassNotFoundException e)
        {
        	// Exit 2 lets the pipeline branch on a bad name instead of failing, and
        	// PropertyGroupDescriptor is not written.
        	return 2;
        }

        final PropertyGroupDescriptor descriptor = propertyEngine.getPropertyGroupDescriptor(propertyGroupInterface);
        
        // The descriptor is stored as returned, without a null check.
        dict.put("PropertyGroupDescriptor", descriptor);
        
        return 1;
    }
}
