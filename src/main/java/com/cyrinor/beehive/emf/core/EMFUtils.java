package com.cyrinor.beehive.emf.core;

import com.cyrinor.beehive.emf.core.tools.ArrayTools;
import com.cyrinor.beehive.emf.core.tools.EMFResourceTools;
import com.cyrinor.beehive.emf.core.tools.StringTools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EGenericType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EObjectEList;
import org.eclipse.emf.ecore.util.EcoreEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper utility class for Eclipse EMF tasks.
 */

@SuppressWarnings("nls")
public class EMFUtils {
    
    private final static Logger logger = LoggerFactory.getLogger(EMFUtils.class);
    
    /**
     * Returns the parent of the element.
     * @param element The element to get the parent for.
     * @return Parent or null in case there is no parent available.
     */
    public static EObject getContainer(EObject element) {
    	// Exceptions thrown by eContainer are logged and turned into null, so the loops below end
    	// at such a node.
    	if (null != element) {
    		try {
				return element.eContainer();
			}
    		catch (Exception e) {
				logger.error("An unexpected exception occured while determining the parent of element " + element, e);
			}
    	}
    	return null;
    }
    
    /**
     * Helper method to create an {@link EList} instance for a given element.
     * In other words: it provides ane easy to use singleton collection
     * @param <T> The element type.
     * @param element The element to add to a new {@link EList}.
     * @return {@link EList} instance.
     */
    public static <T extends EObject> EList<T> singletonList(T element) {
    	// A null element gives an empty, modifiable list.
    	EList<T> l = new org.eclipse.emf.common.util.BasicEList<T>(1);
    	if (null != element) l.add(element);
    	return l;
    }

    
    /**
     * Throws ClassCastException when the resolved type is a data type rather than an EClass. It
     * returns null when either argument is null.
     */
    public static EClass getReferencedEType(EObject element, EReference feature) {
		return (EClass) getActualEType(element, feature);
    }

    
    /**
     * Returns the actual type of the feature for the given object.
     * @return Actual type of the feature or null in case that can not be determined (like if the element or the feature are null).
     */
	
	public static EClassifier getActualEType(EObject element, EStructuralFeature feature) {
		if (null != element) {
			return getActualEType(element.eClass(), feature);
		}
		return null;
	}

	/**
	 * Resolves a feature typed by a type parameter. It takes the first type argument found in a
	 * generic supertype that extends the feature's containing class and fits the feature's raw
	 * bound. Otherwise it falls back to the declared eType.
	 */
	public static EClassifier getActualEType(EClass elementClass, EStructuralFeature feature) {
		if (null != elementClass && null != feature) {
			EGenericType genericType = feature.getEGenericType();
			// figure out the actual type - based on the definition
			if (null != genericType && null != genericType.getETypeParameter() && null != feature.getEContainingClass()) {
				for (EGenericType genType : elementClass.getEAllGenericSuperTypes()) {
					if (genType.getERawType() instanceof EClass && feature.getEContainingClass().isSuperTypeOf((EClass) genType.getERawType())) {
						for (EGenericType typeArgument : genType.getETypeArguments()) {
							if (null != typeArgument.getEClassifier()
									&& (!(genericType.getERawType() instanceof EClass)
											|| !(typeArgument.getEClassifier() instanceof EClass) || ((EClass) genericType
											.getERawType()).isSuperTypeOf((EClass) typeArgument.getEClassifier()))) {
								return typeArgument.getEClassifier();
							}
						}
					}
				}
			}

			// else type structure will be taken from feature
			return feature.getEType();
		}
		return null;
	}

	
    /**
     * Returns the given element or its nearest parent in the hierarchy that is of the expected class.
     * This method is usually used to navigate through the hierarchy
     * to find an indirect parent.
     * @param eObject Element to return the parent for.
     * @param expectedClass Class the parent is expected to be of.
     * @return Parent object or null if there is no parent or it is not of expected
     * type.
     */
    @SuppressWarnings("unchecked")
    public static <E extends EObject> E getParent(EObject eObject, EClass expectedClass) {
        try {
            // The element itself counts as a match, so a match can be the starting object rather
            // than a container.
            if (null != eObject && null != expectedClass) {
                while (null != eObject) {
                    if (expectedClass.isInstance(eObject)) {
                        return (E) eObject;
                    }
                    eObject = getContainer(eObject);
                }
            }
        } catch (Exception ex) {
            // The object logged here is the last element visited, not the one passed in.
            logger.error("An unexpected error occured computing the parent of " + eObject + " of type " + expectedClass);
        }
        return null;
    }
    @SuppressWarnings("unchecked")
    public static <T> T getParent(EObject eObject, Class<T> expectedClass) {
        if (null != eObject && null != expectedClass) {
            while (null != eObject) {
                if (expectedClass.isInstance(eObject)) {
                    return (T) eObject;
                }
                eObject = getContainer(eObject);
            }
        }
        return null;
    }

    /**
     * Helper to check if a list of objects contains some proxies.
     * @return true in case there are some proxies in the given list; false otherwise.
     */
    public static boolean containsProxy(List<? extends EObject> elements) {
        // the list of objects may happen to be null
        Object[] nonResolved = getBasicArray(elements);
        if (!ArrayTools.isEmpty(nonResolved)) {
            for (Object eObject : nonResolved) {
                // or it may contain some null objects
                if (null != eObject && ((EObject) eObject).eIsProxy()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Allows to basic remove an object from a list.
     * For {@link EObjectEList}s the index of the object is looked up without resolving
     * proxies and the object is removed by that index; other lists use the common
     * {@link List#remove(Object)}.
     * @param elements List the object is contained in.
     * @param eObject Object to be throw out ;-)
     * @return true in case the object was actually removed.
     */
    public static boolean basicRemove(EList<?> elements, EObject eObject) {
        if (null != elements && null != eObject) {
            if (elements instanceof org.eclipse.emf.ecore.util.EObjectEList<?>) {
                int i = ((org.eclipse.emf.ecore.util.EObjectEList<?>) elements).basicIndexOf(eObject);
                // basicIndexOf compares without resolving proxies. Removing by that index keeps
                // the rest of the list unresolved too.
                if (-1 != i) { //Then we just need to remove the object for the index.
                    return null != elements.remove(i);
                }
                return false;
            }
            return elements.remove(eObject);
        }
        return false;
    }
    
    /**
     * Get resource of an object. 
     * This method assumes that the object has been loaded to a resource - no on-demand loading is performed. 
     * In case the object is a Resource itself it is just returned.
     * 
     * @param eObject the object to get the resource for.
     * @return the given object or its resource.
     */
    public static Resource getResource(Notifier eObject) {
        Resource resource = null;
        if (eObject instanceof Resource) {
            resource = (Resource) eObject;
        } else if (eObject instanceof EObject) {
            try {
            	EObject actualEObject = (EObject) eObject;
            	
                // Proxies have an valid URI set and do not have a resource!
				if (!CommonTools.exists(actualEObject)) { // indicates a proxy
					URI uri = getURI(actualEObject);
	                if (null != uri) {
	                    ResourceSet rs = getResourceSet(getContainer(actualEObject));
	                    if (null != rs) {
	                        // Looks up only a resource that is already loaded; false keeps the
	                        // lookup from loading it.
	                        Resource r = rs.getResource(uri.trimFragment(), false);
	                        if (null != r) {
	                            return r;
	                        }
	                    }
	                }
				}
                resource = ((EObject) eObject).eResource();
                if (null == resource) {
                    // Walks up the containment chain until some ancestor has a resource. At the
                    // top, getContainer returns null and the call returns null.
                    return getResource(getContainer((EObject) eObject));
                }
            } catch (Exception ex) {
                logger.error("Could not get resource of " + eObject, ex);
            }
        }
        return resource;
    }
    
    /**
     * Returns the resource set of the notifier in case that is available.
     * In case the notifier itself is resource set than it is returned.
     * @return Resource set for the object or the object itself.
     */
    public static ResourceSet getResourceSet(Notifier eObject) {
        // A resource set is returned as is. Any other notifier goes through its resource, and the
        // result is null when there is none.
        if (eObject instanceof ResourceSet) {
            return (ResourceSet) eObject;
        }
        
		Resource r = getResource(eObject); 
        return null != r ? r.getResourceSet() : null;
    }

    /**
     * For a proxy this is the proxy URI with its fragment. For any other object it is only the URI
     * of its resource, with no fragment.
     */
    public static URI getURI(EObject eObject) {
        if (null != eObject) {
            if (eObject.eIsProxy()) {
                return ((InternalEObject) eObject).eProxyURI();
            }
            Resource r = getResource(eObject);
            return null != r ? r.getURI() : null;
        }
        return null;
    }

    /**
     * Resolves an object based on its URI.
     * The resource of the object is loaded on demand.
     */
    public static EObject getEObject(ResourceSet rs, URI uri) {
        if (null != rs && null != uri) {
            try {
                // Loads the target resource on demand if it is not yet in the resource set.
                return rs.getEObject(uri, true);
            } catch (Exception e) {
                logger.error("An unexpected error occured while resolving an element by uri: " + uri + " from resource set: " + rs, e);
            }
        }
        return null;
    }
    
    public static EObject getEObject(Resource r, String fragment) {
        if (null != r && null != fragment) {
            try {
                return r.getEObject(fragment);
            } catch (Exception e) {
                // An IllegalArgumentException from fragment resolution yields null without
                // logging. Any other failure is logged.
                if (!(e instanceof IllegalArgumentException)) { // not loud in this case
                    logger.error("An unexpected error occured while resolving an element by uri fragment: '" + fragment + "' from resource :" + r, e);
                }
            }
        }
        return null;
    }

    /**
     * Helper method that takes an element of an {@link EcoreEList} that might be
     * unresolved as it is recommended to handle lists by EMF
     * so {@link EcoreEList}s are not resolved when the resulting code does not require this...
     */
    @SuppressWarnings("unchecked")
    public static <T extends EObject> T getUnresolvedListElement(List<T> elements, int i) {
    	if (elements instanceof EcoreEList) {
    		// Reads the backing data array directly, so a proxy comes back unresolved. The array
    		// can be longer than size(), so i must stay below size() or a null may come back.
    		return (T) ((EcoreEList<T>) elements).data()[i];
    	}
    	return elements.get(i); 
    }

    public static <E extends EObject> E getSimilarEObject(ResourceSet similarResourceSet, E similarTarget) {
    	if (null != similarResourceSet && null != similarTarget) {
    	    // object just lies in desired resource set!
    	    if (similarResourceSet == getResourceSet(similarTarget)) {
    		return similarTarget;
    	    }
    		
            // The URI includes the fragment. Only the resource part is used to find the resource,
            // and the fragment is then resolved in it.
            URI uri = EcoreUtil.getURI(similarTarget);
            if (null != uri) {
                URI normalizedURI = EMFResourceTools.normalize(getResourceSet(similarTarget), uri, false);
                Resource r = similarResourceSet.getResource(uri.trimFragment(), false);
                // The normalized URI is tried only when it differs from the raw one and the raw
                // lookup found nothing. Neither lookup loads a resource.
                if (null == r && !uri.equals(normalizedURI)) {
                    r = similarResourceSet.getResource(normalizedURI.trimFragment(), false);
                }
                if (null != r) {
                    try {
    					@SuppressWarnings("unchecked")
						E object = (E) r.getEObject(uri.fragment());
    					return object;
                    } catch (ClassCastException e) {
                    	logger.error("Unable to obtain similar element of " + similarTarget, e);
                    } catch (Exception e) {
                    	// ignore others
                    }
                }
            }
    	}
    	return null;
    }


    @SuppressWarnings("unchecked")
    public static <T extends EObject> void addUnique(List<T> elements, T e) {
        if (null != elements && null != e) {
            // Neither branch checks for duplicates. BasicEList.addUnique skips the uniqueness
            // test, so the caller must make sure e is not already in the list.
            if (elements instanceof BasicEList<?>) {
                ((BasicEList<T>) elements).addUnique(e);
            } else {
                elements.add(e);
            }
        }
    }

    /**
     * Returns an exisiting adapter or creates a new instance of an adapter if required.
     * @return Adapter of the given class registered at the object.
     */
    public static <T extends Adapter> T getOrCreateAdapter(Notifier eObject, Class<T> adaptingClass) throws IllegalArgumentException {
        T adapter = getExistingAdapter(eObject, adaptingClass);

        if (null == adapter) {
            try {
                // Requires a public no-argument constructor. Reflection failures are rethrown as
                // IllegalArgumentException, and other exceptions from the constructor propagate
                // unchanged.
                adapter = adaptingClass.newInstance();
                registerAdapter(eObject, adapter);
            } catch (InstantiationException e) {
                throw new IllegalArgumentException("Unable to create adapter of class " + adaptingClass + " for element " + eObject, e);
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException("Unable to create adapter of class " + adaptingClass + " for element " + eObject, e);
            } catch (SecurityException e) {
                throw new IllegalArgumentException("Unable to create adapter of class " + adaptingClass + " for element " + eObject, e);
            }
        }
        return adapter;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Adapter> T getExistingAdapter(Notifier eObject, Class<?> adaptingClass) {
        if (null != eObject && null != adaptingClass) {
            try {
                List<Adapter> adapters = eObject.eAdapters();
                int size = adapters.size();
                Adapter adapter;
                // The indexed loop reads the live adapter list. If the list shrinks during the
                // scan, the IndexOutOfBoundsException is swallowed and null is returned rather
                // than rescanning.
                for (int i = 0; i < size; i++) {
                    adapter = adapters.get(i);
                    if (adaptingClass.isInstance(adapter)) {
                        return (T) adapter;
                    }
                }
            } catch (IndexOutOfBoundsException iobe) {
            	// ignore it! - re-processing the same list is too critical
            }
        }
        return null;
    }

    public static void registerAdapter(Notifier eObject, Adapter adapter) {
        if (null != eObject && null != adapter) {
            // Locks the adapter list so the contains test and the add run together, which keeps an
            // adapter from being registered twice.
            synchronized (eObject.eAdapters()) {
                if (!eObject.eAdapters().contains(adapter)) {
                    try {
                        eObject.eAdapters().add(adapter);
                    } catch (IndexOutOfBoundsException iobe) {
                        logger.error("Problems adding adapter " + adapter + " for " + eObject, iobe);
                    } catch (ConcurrentModificationException cme) {
                    	logger.error("Problems adding adapter " + adapter + " for " + eObject, cme);
					}
                }
            }
        }
    }

    public static void unRegisterAdapter(Adapter adapter) {
        if (null != adapter) {
            // Uses the adapter's current target. If the adapter is not attached anywhere, the
            // target is null and nothing is removed.
            EMFUtils.unRegisterAdapter(adapter.getTarget(), adapter);
        }
    }

    public static boolean unRegisterAdapter(Notifier eObject, Adapter adapter) {
        if (null != eObject && null != adapter) {
            try {
            	//Try to do it the easy way
            	return eObject.eAdapters().remove(adapter);
            }
            catch (Exception e) {
	            synchronized (eObject.eAdapters()) {
	                int i = getBasicList(eObject.eAdapters()).indexOf(adapter);
	                // Checks the index against the current size, because the list may have changed
	                // since indexOf ran.
	                if (-1 != i && i < eObject.eAdapters().size()) {
	                    getBasicList(eObject.eAdapters()).remove(i);
	                    return true;
	                }
	            }
            }
        }
        return false;
    }
    
	/**
	 * Unregisters your adapter from the given object by adapter class. 
	 * It removes ALL adapters of the specified class from the object.
	 * 
	 * @param eObject Object to remove the adapters from.
	 * @param adapterClass Class of the adapters to be removed.
	 */
	public static <T extends Adapter> void unRegisterAdapter(Notifier eObject, Class<T> adapterClass) {
		if (null != eObject && null != adapterClass) {
			synchronized (eObject.eAdapters()) {
				// getExistingAdapter returns the first match, so this loops until no adapter of
				// the class remains.
				T adapter = getExistingAdapter(eObject, adapterClass);
				while (null != adapter) {
					unRegisterAdapter(eObject, adapter);
					adapter = getExistingAdapter(eObject, adapterClass);
				}
			}
		}
	}

    /**
     * Helper that provides a simple list iterator.
     * @param elements The list to iterate over.
     * @return ListIterator for the given list or an empty list iterator in case the list
     * is null.
     */
    @SuppressWarnings("unchecked")
    public static <T> ListIterator<T> getBasicIterator(List<T> elements) {
        if (null != elements) {
            if (elements instanceof org.eclipse.emf.ecore.util.EcoreEList<?>) {
                return ((org.eclipse.emf.ecore.util.EcoreEList<T>) elements).basicListIterator();
            }
            return elements.listIterator();
        }
        // A null list yields an empty iterator, so callers need no null check.
        return Collections.<T>emptyList().listIterator();
    }

    /**
     * Returns the data array of the given list elements or an empty object array
     * in case this was not possible.
     * Warning it is important to add that the list may contain non-resolved proxies!!!
     * @return Data of the list elements or an empty array.
     */
    public static Object[] getBasicArray(List<?> elements) {
        if (null != elements) {
            if (!(elements instanceof EcoreEList<?>)) {
                return elements.toArray();
            }
            
            // Returns the list's own backing array. It may hold unresolved proxies and unused null
            // slots past size(), which is why callers check each entry for null.
            Object[] data = ((EcoreEList<?>) elements).data();
            if (null != data) {
                return data;
            }
        }
        return new Object[0];
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> getBasicList(List<T> elements) {
        // An empty or null list is replaced by the shared immutable empty list, and adding to it
        // throws.
        if (!ArrayTools.isEmpty(elements)) {
            if (elements instanceof org.eclipse.emf.ecore.util.EcoreEList<?>) {
                return ((org.eclipse.emf.ecore.util.EcoreEList<T>) elements).basicList();
            }
            return elements;
        }
        return Collections.emptyList();
    }

    /**
     * Returns the value of the given feature of the element.
     * @return Value of the feature related to the element or null if this could not be determined.
     */
    public static Object getFeatureValue(EObject eObject, String feature) {
        if (null != eObject && StringTools.hasContent(feature)) {
            return getFeatureValue(eObject, eObject.eClass().getEStructuralFeature(feature));
        }
        return null;
    }

    public static Object getFeatureValue(EObject eObject, EStructuralFeature feature) {
        return getFeatureValue(eObject, feature, true);
    }

    public static Object getFeatureValue(EObject eObject, EStructuralFeature feature, boolean resolve) {
        // The membership test keeps eGet from throwing for a feature that does not belong to the
        // object's class; null is returned instead.
        if (null != eObject && null != feature && eObject.eClass().getEAllStructuralFeatures().contains(feature)) {
            return eObject.eGet(feature, resolve);
        }
        return null;
    }
    
	public static EObject getRootElement(Notifier notifier) {
		if (notifier instanceof ResourceSet) { // this is a resource set...
			// Only the first resource of the set is searched.
			return getRootElement((Notifier) ArrayTools.getFirst(((ResourceSet) notifier).getResources()));
		}
		if (notifier instanceof Resource) { // this is a resource - return the resource contents first element...
			return getRoot((Resource) notifier); 
		}
		if (notifier instanceof EObject) { // this is an EObject - search the root of the hierarchy
			return getRoot((EObject) notifier);
		}
		return null;
	}

	/**
	 * Returns the top level element of the resource.
	 */
	@SuppressWarnings("unchecked")
	public static <E extends EObject> E getRoot(Resource r) {
		return (E) getRoot(r, EObject.class);
	}
	@SuppressWarnings("unchecked")
	public static <E extends EObject> E getRoot(Resource r, Class<E> elementClass) {
		if (null != r) {
			return getElementByType(r.getContents(), elementClass);
		}
		return null;
	}
	
	/**
	 * Returns the top most element of the root hierarchy of the given element - maybe the very element itself.
	 * @return The very EObject of the hierarchy or null.
	 */
	public static EObject getRoot(EObject element) {
		EObject parent = getContainer(element);
		// Stops at the first element held directly by a resource, even when that element still has
		// a container in another resource.
		while (parent != null && null == EMFResourceTools.getDirectResource(element)) {
			element = parent;
			parent = getContainer(element);
		}
		return element;
	}
	
	
	/**
	 * Returns true in case two non-null elements are equal or have the same URI.
	 * In other words: if both have the same URI they are identical so we optimize that as in many cases EMF provides
	 * only one instance of an element per URI...
	 */
	public static boolean equals(EObject e1, EObject e2) {
		if (null != e1 && null != e2) {
			// Identical or equal objects match at once. Otherwise both URIs are compared.
			if (e1.equals(e2)) return true; //This does exactly what we want to do
			//last option to deal with duplicates, when more than one instance per uri is used
			return CommonTools.equals(EcoreUtil.getURI(e1), EcoreUtil.getURI(e2));
		}
		return false;
	}
	
    /**
     * Returns the first element of the list of the given type or null in case there is no.
     * @param list List the element should be retrieved for.
     * @param elementClass Class of the element to be filtered for.
     * @return Element found of expected type or null.
     */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T extends EObject> T getElementByType(Collection<? extends EObject> list, Class<T> elementClass) {
		if (null != list && null != elementClass) {
			if (list instanceof BasicEList) {
				try {
					Object[] data = ((BasicEList) list).data();
					if (null != data) {
						//The check for null is to comply to other loops we had adding unique elements.
						for (int i = 0; i < data.length && null != data[i]; i++) {
							if (elementClass.isInstance(data[i])) {
								// Fetching through get(i) instead of data[i] resolves the element
								// if it is a proxy. The type test above ran on the unresolved
								// entry.
								return (T) ((List) list).get(i); //We do that to ensure real resolution if required.
							}
						}
					}
					// With no match in the data array, the result is null. The iterator scan below
					// runs only if reading the array threw.
					return null;
				} catch (Exception e) {
					// ignore - go brute force now
				}
			}
			//Hmmm -- it is too complicated to deal with some proxies resolving - that what leads to doing it here!!
			//The simplest way is the brute force way :) :) :)
			Object element;
			Iterator<? extends EObject> li = list.iterator();
			while (li.hasNext()) {
				element = li.next();
        		if (elementClass.isInstance(element)) {
        			return (T) element;
        		}
			}
		}
		return null;
	}
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static <T extends EObject> T getElementByType(Collection<T> list, EClass elementClass) {
    	if (null != list && null != elementClass) {
    		if (list instanceof BasicEList) {
    			try {
    				Object[] data = ((BasicEList<?>) list).data();
    				if (null != data) {
    					//The check for null is to comply to other loops we had adding unique elements.
    					for (int i = 0; i < data.length && null != data[i]; i++) {
    						if (elementClass.isInstance(data[i])) {
    							return (T) ((List) list).get(i); //We do that to ensure real resolution if required.
    						}
    					}
    				}
    				return null;
    			} catch (Exception e) {
    				// ignore - go brute force now
    			}			
    		}
    		//Hmmm -- it is too complicated to deal with some proxies resolving - that what leads to doing it here!!
			//The simplest way is the brute force way :) :) :)
    		for (T element : list) { //At least we will be careful to check for each element - matter of fact - Ecore works in the same way!!!
        		if (elementClass.isInstance(element)) {
        			return element;
        		}
        	}
    	}
    	return null;
    }
    
	/**
	 * Returns all elements of the given type within an object ineteres hierarchy.
	 * 
	 * @param parent The start parent to search the hierarchy for.
	 * @param elementClass Class of the objects.
	 * @return A list of objects that are within the hierarchy of the given element and match
	 * the expected type.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends EObject> List<T> getAllElementsByType(EObject parent, Class<T> elementClass) {
		List<T> matchingElements = null;
		if (null != parent && null != elementClass) {
			//The TreeIterator can be considered as the most accessible - returns only not null elements...
			TreeIterator allProperContents = EcoreUtil.getAllProperContents(parent, false);
			while (allProperContents.hasNext()) {
				EObject eObject = (EObject) allProperContents.next();
				if (elementClass.isInstance(eObject)) {
					if (null == matchingElements) {
						matchingElements = new ArrayList<T>();
					}
					matchingElements.add((T) eObject);
				}
			}			
		}
		// With no match, the shared immutable empty list is returned, so callers must not add to
		// the result.
		if (null != matchingElements) {			
			return matchingElements;
		}
		return Collections.emptyList();
	}
	
	/**
	 * Filters the given parent for the children of the expected type.
	 * @param parent Parent to filter for children.
	 * @param elementClass Type of the children to filter for.
	 * @return List of matching elements or an empty list if no matching element could be found.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends EObject> List<T> getElementsByType(EObject parent, Class<T> elementClass) {
		List<T> matchingElements = null;
		if (null != parent && null != elementClass) {
			for (EObject child : parent.eContents()) {
				if (elementClass.isInstance(child)) {
					if (null == matchingElements) {
						matchingElements = new ArrayList<T>();
					}
					matchingElements.add((T) child);
				}
			}			
		}
		// Only direct children are checked, in eContents order; the parent itself is never
		// included.
		if (null != matchingElements) {			
			return matchingElements;
		}
		return Collections.emptyList();
	}

	public static EStructuralFeature getFeature(EObject eObject, String name) {
		if (null != eObject) {
			return getFeature(eObject.eClass(), name);
		}
		return null;
	}

	public static EStructuralFeature getFeature(EClass eClass, String name) {
		if (null != eClass && StringTools.hasContent(name)) {
			// An exact name match wins. Otherwise the first feature, in getEAllStructuralFeatures
			// order, whose name matches ignoring case is returned.
			EStructuralFeature feature = eClass.getEStructuralFeature(name);
			if (null == feature) {
				for (EStructuralFeature f : eClass.getEAllStructuralFeatures()) {
					if (name.equalsIgnoreCase(f.getName())) {
						return f;
					}
				}
			}
			
			return feature;
		}
		return null;
	}

	/**
	 * Resolves the setting for the given object for a given feature.
	 * Unlike {@link InternalEObject#eSetting(EStructuralFeature)} 
	 * no exception is thrown if the EObject ins not of the expected class.
	 * Instead the feature is looked up by name and null is returned if there is none.
	 * @param eObject Object to get the setting from.
	 * @param feature Feature to get the setting for.
	 * @return Setting or null if no setting could be found.
	 */
	public static EStructuralFeature.Setting getSetting(EObject eObject, EStructuralFeature feature) {
		if (null != eObject && null != feature) {
			try {
				return ((InternalEObject) eObject).eSetting(feature);
			
			} catch (IllegalArgumentException e) {
				// feature does not belong to the object's class - fall back to a lookup by name
				EStructuralFeature namedFeature = EMFUtils.getFeature(eObject.eClass(), feature.getName());
				if (null != namedFeature) {
					return ((InternalEObject) eObject).eSetting(namedFeature);
				}
			}
		}
		return null;
	}

	public static EStructuralFeature.Setting getEqualsAwareSetting(EObject eObject, EStructuralFeature feature) {
		EStructuralFeature.Setting setting = getSetting(eObject, feature);
		if (null != setting) {
			return new DelegatingSetting(setting);
		}
		return null;
	}

	public static EStructuralFeature.Setting getEqualsAwareSetting(EObject eObject, String featureName) {
		if (null != eObject) {
			EStructuralFeature.Setting setting = EMFUtils.getSetting(eObject, EMFUtils.getFeature(eObject.eClass(), featureName));
			if (null != setting) {
				return new DelegatingSetting(setting);
			}
		}
		return null;
	}

	public static EStructuralFeature.Setting toEqualsAwareSetting(EStructuralFeature.Setting setting) {
		// An existing DelegatingSetting is returned as is, so it is never wrapped twice.
		if (null != setting && !(setting instanceof DelegatingSetting)) {
			return new DelegatingSetting(setting);
		}
		return setting;
	}
	
	/**
	 * Checks whether the given parent is the element itself or one of its containers.
	 * 
	 * @param parent Potential parent of the element.
	 * @param element Element whose hierarchy is searched.
	 * @return true in case the parent is found in the hierarchy of the element.
	 */
	public static boolean isInHierarchy(EObject parent, EObject element) {
		if (null != parent && null != element) {
			EObject container = element;
			while (null != container) {
				// Compares with equals, starting from the element itself, so parent == element
				// returns true.
				if (parent.equals(container)) {
					return true;
				}
				container = getContainer(container);
			}
		}
		return false;
	}
	
	
	/**
	 * Returns the element with the same path the given one has but from the given resource.
	 * @param resource The resource to search for the element in.
	 * @param eObject Element the similar one should be found.
	 * @return Similar element.
	 */
	public static <E extends EObject> E getEqualEObject(Resource resource, E eObject) {
		if (null != resource && null != eObject) {
			// we do need a lookup with respect to value comparison - the ecore-way
			String path = null != getResource(eObject) ? getResource(eObject).getURIFragment(eObject) : resource.getURIFragment(eObject);
			EObject equalElement = resource.getEObject(path);
			// Requires the exact same runtime class; a subclass instance does not count as equal.
			if (null != equalElement && equalElement.getClass().equals(eObject.getClass())) {
				// is it the expected class?
				@SuppressWarnings("unchecked")
				E element = (E)equalElement;
				return element;
			}
		}
		return null;
	}
	
	/**
	 * Offers an improved copy method.
	 * 
	 * @param eObject
	 * @return a new copy, or null in case the input was null.
	 * 
	 */
	public static <E extends EObject> E copy(E eObject) {
		// sanity check for faster exit
		if (null == eObject) return eObject;
		
		Resource r = EMFUtils.getResource(eObject);
		// Copying the whole resource keeps the element's references within that resource.
		// EcoreUtil.copy is used only when there is no proper resource or the element is not found
		// in the copy.
		if (EMFResourceTools.isProperResource(r)) {
			// copy the whole resource and look up the equal element in the copy
			r = EMFResourceTools.createCopy(r, EMFResourceTools.createResourceSet());
			if (null != r) {
				E similar = EMFUtils.getEqualEObject(r, eObject);
				if (null != similar) {
					return similar;
				}
			}
		}
		@SuppressWarnings("unchecked")
		E copy = EcoreUtil.copy(eObject);
		return copy;
	}

	/**
	 * Copies the attributes (all!!!) from the source to the target object.
	 * Once again: ALL!!!
	 * @return always the target object;
	 */
	public static <E extends EObject> E copyAttributes(EObject source, E target) {
		if (CommonTools.exists(source) && CommonTools.exists(target)) {
			Object value;
			// Goes by the target's attributes, so the source's class must have every one of them,
			// or eGet fails.
			for (EAttribute attribute : target.eClass().getEAllAttributes()) {
				value = source.eGet(attribute);
				target.eSet(attribute, value);
			}
		}
		return target;
	}
	
	/**
	 * @param notifier Notifier will be notified about the notification.
	 * @param notification Notification to notify about.
	 */
	public static void notify(final Notifier notifier, final Notification notification) {
		if (null != notifier && null != notification) {
			// Any exception from a listener is logged by handleException and is not passed to the
			// caller.
			SafeRunner.run(new ISafeRunnable() {
				
				@Override
				public void run() throws Exception {
					notifier.eNotify(notification);
				}
				
				@Override
				public void handleException(Throwable exception) {
					logger.error("An error occured notifying: " + notifier + ", notification: " + notification, exception);
				}
			});
		}
	}
	
}
