package com.cyrinor.beehive.core.capi.impex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is an intermediate super class for all ImpEx
 * elements, that are based on extensible entities.
 * ExtensibleElementBusinessObject provides facilities like {@link #addExtensionElement(ElementBusinessObject)}
 * to encapsulate the addition of an extension element to the extensible element and
 * {@link #getExtensionElements(Class)} to reveal the associated extension element itself.   
 */
public abstract class ExtensibleElementBusinessObject extends com.cyrinor.beehive.core.capi.impex.ElementBusinessObject
{
	/**
	 * Map containing all extension element objects.
	 * 	Key: Element class
	 *  Value: Value element objects as collection
	 */
	private Map<Class<? extends ElementBusinessObject>, Collection<ElementBusinessObject>> extensionElements;

	/**
	 * Constructs a new ExtensibleElementBusinessObject object.
	 */
	public ExtensibleElementBusinessObject()
	{
		extensionElements = new HashMap<Class<? extends ElementBusinessObject>, Collection<ElementBusinessObject>>();		
	}
	
    /**
     * Adds the {@code extensionElement} to the list of extension elements.
     * 
     * @param extensionElement the extension element to add
     */
    public void addExtensionElement(final ElementBusinessObject extensionElement)
	{
		// The key is the runtime class, so subclasses of one element type are stored under
		// separate keys, and lookups need the exact class.
		@SuppressWarnings("unchecked")
		final Class<? extends ElementBusinessObject> extensionElemClass = (Class<? extends ElementBusinessObject>) extensionElement.getClass();

		// The first element of a class creates its list. The ArrayList keeps insertion order and
		// allows duplicates.
		if (extensionElements.get(extensionElemClass) == null)
		{
			Collection<ElementBusinessObject> elements = new ArrayList<ElementBusinessObject>();
			extensionElements.put(extensionElemClass, elements);
		}
		
		extensionElements.get(extensionElemClass).add(extensionElement);
	}
    
    
    /**
     * Returns all extension elements with the class {@code extensionElementClass}.
     * 
     * @param extensionElementClass the class of the searched extension elements
     * @return a collection of all ExtensibleElement having the class {@code extensionElementClass}. If no such element
     * was found null will be returned. To remove all ExtensionElements have a look at {@link #clearExtensionElements()}
     */
	@SuppressWarnings("unchecked")
    public <T extends ElementBusinessObject> Collection<T> getExtensionElements(final Class<T> extensionElementClass)
	{
		// Returns the live list, or null when nothing was added for that exact class. Adding to
		// the returned collection changes this element.
		return (Collection<T>) (Collection<?>) extensionElements.get(extensionElementClass);
	}
	
	protected void clearExtensionElements()
	{
	    // The inherited clear() does not call this, so extension elements survive clear() unless a
	    // subclass calls this method.
	    extensionElements.clear();
	}

}
