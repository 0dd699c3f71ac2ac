/*
 * Presents several model loaders as one, asking them in the order of the collection given to the
 * constructor, so earlier loaders take precedence. Single-element lookups return the first
 * non-null answer, or null when there are no loaders or none has a match. Collection lookups merge
 * the results of every loader in order and keep only the first element per key, where the key is
 * the qualified name, a loader's cache key or the containing model's name, depending on the
 * method. The list is copied at construction, so later changes to the caller's collection do not
 * reach it.
 */
package com.cyrinor.beehive.emf.internal.loader;

import com.cyrinor.beehive.emf.capi.loader.ElementCacheKeyProvider;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.beehive.emf.core.RegistryElement;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Uses given loaders to return the needed models.
 */
class CompoundModelLoader implements ModelLoader
{
    private final List<ModelLoader> singleLoaders;

    private final Logger logger;

    public CompoundModelLoader(Collection<ModelLoader> loaders)
    {
        singleLoaders = Collections.unmodifiableList(new LinkedList<ModelLoader>(loaders));
        logger = LoggerFactory.getLogger(this.getClass());
    }

    @Override
    public ReferenceableElement getReferencable(EClass eClass, String qualifiedName)
    {
        ReferenceableElement result = null;
        for(ModelLoader loader : this.singleLoaders)
        {
            result = loader.getReferencable(eClass, qualifiedName);
            if(result != null)
            {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<? extends ReferenceableElement> getReferencableElements(EClass eClass)
    {
        List<ReferenceableElement> result = new LinkedList<ReferenceableElement>();
        Set<String> allRefElementsNames = new HashSet<String>();
        for(ModelLoader loader : this.singleLoaders)
        {
        	Collection<? extends ReferenceableElement> refElements = loader.getReferencableElements(eClass);
        	for(ReferenceableElement refElement : refElements)
        	{
        		// Set.add returns false for a name already seen, so when two loaders both return
        		// "x", only the element from the earlier loader is kept.
        		if(allRefElementsNames.add(refElement.getQualifiedName()))
        		{
        			result.add(refElement);
        		}
        	}
        }
        return result;
    }

    @Override
    public EObject getElement(EClass eClass, String elementName)
    {
    	EObject result = null;
    	for(ModelLoader loader : this.singleLoaders)
        {
    		result = loader.getElement(eClass, elementName);
    		if(result != null) 
    		{
    			break;
    		}
        }
        return result;
    }

    @Override
    public Collection<? extends EObject> getElements(EClass eClass)
    {
        List<EObject> result = new LinkedList<EObject>();
        Set<String> allElementsNames = new HashSet<String>();
        for(ModelLoader loader : this.singleLoaders)
        {
        	Collection<? extends EObject> elements = loader.getElements(eClass);
        	// The cache key provider belongs to the loader that produced these elements, so keys
        	// are computed per loader; keys and qualified names share one set, so they can
        	// suppress each other.
        	ElementCacheKeyProvider ckProvider = loader.getCacheKeyProvider();
        	for(EObject element : elements)
        	{
        		if (ckProvider != null) 
        		{
        			if(allElementsNames.add(ckProvider.getCacheKey(element)))
            		{
            			result.add(element);
            		}
        		} 
        		else
        		{
        			// without a cache key provider only ReferenceableElements can be deduplicated by qualified name
        			if((element instanceof ReferenceableElement) && allElementsNames.add(((ReferenceableElement)element).getQualifiedName()))
            		{
            			// An element that is not a ReferenceableElement is left out when its
            			// loader has no cache key provider.
            			result.add(element);
            		}
        		}
        	}
        }
        return result;
    }

    @Override
    public Collection<? extends EObject> getElements(EClass eClass, String qualifiedName)
    {
        List<EObject> result = new LinkedList<EObject>();
        Set<String> allModelNames = new HashSet<String>();
        for(ModelLoader loader : this.singleLoaders)
        {
        	Collection<? extends EObject> elements = loader.getElements(eClass, qualifiedName);
        	for(EObject element : elements)
        	{
        		// Each element's container must be a RegistryElement, otherwise the cast throws
        		// ClassCastException.
        		String modelName = ((RegistryElement<?>)element.eContainer()).getName();
        		if((!allModelNames.contains(modelName)))
        		{
        			result.add(element);
        		}
        		else
        		{
        			logger.debug("Model with the name '{}' is overwritten.", modelName);  
        		}
        	}
        	// Model names are recorded only after this loader's elements are checked, so a loader
        	// never hides its own elements; example: if loader A holds model "m", an element of
        	// "m" from loader B is dropped and logged.
        	Collection<? extends RegistryElement<?>> regElements = loader.getModels();
        	for(RegistryElement<?> regElement : regElements)
        	{
        		allModelNames.add(regElement.getName());
        	}
        }
        return result;
    }

    @Override
    public Collection<? extends RegistryElement<?>> getModels()
    {
        // Models are concatenated without removing duplicates, unlike the other collection
        // lookups.
        List<RegistryElement<?>> result = new LinkedList<RegistryElement<?>>();
        for(ModelLoader loader : this.singleLoaders)
        {
        	Collection<? extends RegistryElement<?>> regElements = loader.getModels();
        	for(RegistryElement<?> regElement : regElements)
        	{
        		result.add(regElement);
        	}
        }
        return result;
    }

	@Override
	public ElementCacheKeyProvider getCacheKeyProvider() 
	{
		// Null signals no cache key support; the member loaders' own providers are used inside
		// getElements(EClass) instead.
		return null;
	}
}
