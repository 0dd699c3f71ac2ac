package com.cyrinor.beehive.emf.core.resource;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * Factors handling of programmatic setup of a hierarchy of ResourceSets by
 * providing means of delegation.
 */
public class DelegatingResourceSet extends BeehiveResourceSet {
	/**
	 * The delegate of this resource set.
	 */
	private ResourceSet delegate;

	/**
	 * Returns the resource from the delegate, if there is one and the URI
	 * should be delegated; otherwise null.
	 */
	protected Resource delegatedGetResource(URI uri, boolean loadOnDemand) {
		// Returns null when there is no delegate or the URI is not delegated. Callers must then
		// handle the URI themselves.
		ResourceSet delegateRS = getDelegate();
		if (null != delegateRS && shouldDelegate(uri)) {
			return delegateRS.getResource(uri, loadOnDemand);
		}

		return null;
	}

	/**
	 * See if this resource set should take responsibility for accessing a
	 * resource identified by <em>uri</em>.
	 * 
	 * @param uri A Resource URI.
	 * @return True, if this resource set should delegate access to that URI to
	 *         the resource set returned by {@link #getDelegate()}.
	 */
	protected boolean shouldDelegate(URI uri) {
		// By default nothing is delegated. Subclasses override this to choose which URIs go to the
		// delegate.
		return false;
	}

	public ResourceSet getDelegate() {
		return delegate;
	}

	public void setDelegate(ResourceSet delegate) {
		this.delegate = delegate;
	}
}
