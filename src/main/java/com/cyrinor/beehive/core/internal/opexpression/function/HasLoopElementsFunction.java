/*
 * Reports whether the first argument still has elements: an iterator or enumeration with more, or
 * a non-empty collection or array; anything else gives false.
 */
package com.cyrinor.beehive.core.internal.opexpression.function;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.lang.reflect.Array;

public class HasLoopElementsFunction extends AbstractOPFunction
{
	protected Object service(Object passedArgs[])
	{
		if ((passedArgs != null)  && (passedArgs.length >= 1)) 
		{
			Object object =  passedArgs[0];
			if (object instanceof Iterator)
			{
				// Only hasNext is asked, so the iterator is not advanced and stays usable
				// afterwards.
				return ((Iterator) object).hasNext();
			}
			else if (object instanceof Enumeration)
			{
				return ((Enumeration) object).hasMoreElements();
			}
			else if (object instanceof Collection)
			{
				return (((Collection) object).size() > 0);
			}
			else if (object != null && object.getClass().isArray())
			{
				// Array.getLength also covers primitive arrays such as int[].
				return (Array.getLength(object) > 0);
			}
		}
		
		// Default is that when nothing specified, false is returned.
		return Boolean.FALSE;
	}
}
