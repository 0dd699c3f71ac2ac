/*
 * Maps a model element to an extra cache key, plus a per-element flag.
 */
package com.cyrinor.beehive.emf.capi.loader;

import org.eclipse.emf.ecore.EObject;

public interface ElementCacheKeyProvider {

	String getCacheKey(EObject modelElement);

	boolean isMultiple(EObject modelElement);

}
