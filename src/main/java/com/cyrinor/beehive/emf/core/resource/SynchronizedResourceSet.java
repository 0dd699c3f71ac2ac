/*
 * Extends the standard EMF resource set and marks each overridden lookup, creation and map
 * accessor synchronized on the set itself before delegating unchanged to the superclass. Two
 * threads that ask for the same URI with loadOnDemand therefore run one after the other rather
 * than interleaved, and the same lock covers creation, object lookup by URI and swapping the
 * URI-to-resource map.
 */
package com.cyrinor.beehive.emf.core.resource;

import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

/**
 * A resource set whose lookup, creation and loading of resources is synchronized on the set, so
 * several threads may share it.
 */
public class SynchronizedResourceSet extends ResourceSetImpl
{
	public SynchronizedResourceSet()
	{
		super();
	}

	@Override
	public synchronized Resource getResource(URI uri, boolean loadOnDemand)
	{
		return super.getResource(uri, loadOnDemand);
	}

	@Override
	public synchronized Resource createResource(URI uri)
	{
		return super.createResource(uri);
	}

	@Override
	public synchronized Resource createResource(URI uri, String contentType)
	{
		return super.createResource(uri, contentType);
	}

	@Override
	public synchronized EObject getEObject(URI uri, boolean loadOnDemand)
	{
		return super.getEObject(uri, loadOnDemand);
	}

	@Override
	public synchronized EList<Resource> getResources()
	{
		// Only fetching the list holds the lock; reading or changing the returned list afterwards
		// happens outside this method.
		return super.getResources();
	}

	@Override
	public synchronized Map<URI, Resource> getURIResourceMap()
	{
		return super.getURIResourceMap();
	}

	@Override
	public synchronized void setURIResourceMap(Map<URI, Resource> uriResourceMap)
	{
		super.setURIResourceMap(uriResourceMap);
	}
}
