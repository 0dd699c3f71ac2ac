package com.cyrinor.beehive.core.pipelet.property;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.platform.property.capi.PropertyGroupValue;
import com.cyrinor.platform.property.capi.model.PropertyDescriptor;
import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * This pipelet creates a collection of PropertyGroupValues from a map of parameters and a collection of PropertyGroupDescriptors.
 * The parameters map is a map of each property ID mapped to the required value
 */
public class CreatePropertyGroupValuesFromMap  extends Pipelet
{

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    @SuppressWarnings("unchecked")
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {

		// The casts are unchecked, so wrong element types in the map or collection fail later,
		// where the elements are used, not here.
		Map<String,Object> parameters = (Map<String,Object>) dict.getRequired("Parameters");
		Collection<PropertyGroupDescriptor> groupDescriptors = (Collection<PropertyGroupDescriptor>) dict.getRequired("PropertyGroupDescriptors");
		
		Collection<PropertyGroupValue> values = new ArrayList<PropertyGroupValue>();
		
		for (PropertyGroupDescriptor groupDescriptor : groupDescriptors)
		{

			PropertyGroupValue value = new PropertyGroupValue(groupDescriptor);
	
			for (PropertyDescriptor<?> propertyDescriptor: groupDescriptor.getProperties())
			{
				String propertyID = propertyDescriptor.getID();
				
				// A property ID missing from the map yields null, which is set like any other
				// value. Map keys with no matching descriptor are ignored.
				Object propertyValue = parameters.get(propertyID);
				value.setProperty(propertyDescriptor, propertyValue);
			}
			
			// One value is created per descriptor, in iteration order. An empty descriptor
			// collection produces an empty output collection.
			values.add(value);
		}
	
		dict.put("PropertyGroupValues",values);
		return 1;
    }
}
